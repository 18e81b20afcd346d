package com.zk.common.util;

public class OpSystemUtil {

	/**
	 * Whether the running JVM is a 64-bit one (its native libraries must match it).
	 */
	public static boolean isJdk64() {
		// A JVM that does not set this property makes the method return false.
		return "64".equals(System.getProperty("sun.arch.data.model"));
	}
}
