/*
 * Runtime-retained marker for classes or methods; RepeatSubmitInterceptor honours it only on a
 * target-class method whose name matches the invoked one.
 */
package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 限制重复提交
 * Target注解用来指定被修饰的Annotation能用于修饰哪些程序单元
 * Documented注解用来指定被修饰的Annotation类将被javadoc工具提取成文档
 * Retention注解用来指定被修饰的Annotation类中的注解信息可以保留到哪个阶段，
 * 可取值有RetentionPolicy.SOURCE（只在源文件中有效）、
 * RetentionPolicy.CLASS（在class文件中有效）、RetentionPolicy.RUNTIME（运行时有效）
 *
 */
@Documented
@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RepeatSubmitLimit {
	// When false, the interceptor runs the method without the duplicate-token check.
	boolean value() default true;
}
