package com.zk.common.guard;

/**
 * Loads the guard's helper classes by name from the class path. Their class files would come
 * encrypted; nothing is decrypted here, so a class the class path lacks is not found.
 */
public class FileUtil {

	public static Class<?> getEncryptClassLoader(String className) throws ClassNotFoundException {
		// The class is initialized on load, so its static blocks run here.
		return Class.forName(className, true, FileUtil.class.getClassLoader());
	}
}
