package com.zk.common.util;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.reflections.Reflections;

public class ClassUtil {

	/**
	 * The no-package overload scans this package and all its subpackages.
	 */
	private static final String DEFAULT_PACKAGE = "com.zk";

	/**
	 * The folder the project's own classes load from, ending in "/".
	 */
	public static String getClassPath() {
		try {
			// Going through toURI decodes escapes such as %20 in the path, which the URL's own
			// path text would keep.
			return new File(ClassUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI())
					.getPath() + "/";
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The folder of the config_&lt;prefix&gt;.properties files that PropertiesUtil.setProperty rewrites.
	 */
	public static String getModifyConfPath() {
		return getClassPath() + "conf/modify";
	}

	public static Set<Class<?>> getTypesAnnotatedWith(Class<? extends Annotation> annotation) {
		return getTypesAnnotatedWith(annotation, DEFAULT_PACKAGE);
	}

	public static Set<Class<?>> getTypesAnnotatedWith(Class<? extends Annotation> annotation, String packageName) {
		// Each call builds a new Reflections, which scans the package on the class path again.
		return new Reflections(packageName).getTypesAnnotatedWith(annotation);
	}

	/**
	 * The fields declared by the class and by each of its superclasses, the class's own first.
	 */
	public static Field[] getDeclaredFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// The loop stops before Object. An interface has no superclass, so only its own fields
		// come back. A field that shadows a superclass field appears twice, once per class.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields.toArray(new Field[fields.size()]);
	}
}
