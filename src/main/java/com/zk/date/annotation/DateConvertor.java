package com.zk.date.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an IDateConvertor; DateTransUtils finds it under its name (the system.dateType setting).
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DateConvertor {

	/**
	 * This is the value the system.dateType setting is matched against, e.g. "thai".
	 */
	String name();
}
