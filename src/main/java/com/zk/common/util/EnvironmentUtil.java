/*
 * Every getter reads one system.* key through PropertiesUtil.getValue; isDevMode and
 * pinSupportLetter are true only for the exact text "true", so a missing key or "TRUE" gives
 * false.
 */
package com.zk.common.util;

/**
 * Reads the environment settings of init.properties.
 */
public class EnvironmentUtil {

	public static String getInstallLanguage() {
		return PropertiesUtil.getValue("system.language");
	}

	public static String getSysLongDataFmt() {
		return PropertiesUtil.getValue("system.longDateFormat");
	}

	public static String getSysShortDataFmt() {
		return PropertiesUtil.getValue("system.shortDateFormat");
	}

	public static boolean isDevMode() {
		return "true".equals(PropertiesUtil.getValue("system.devMode"));
	}

	public static boolean pinSupportLetter() {
		return "true".equals(PropertiesUtil.getValue("system.pinSupportLetter"));
	}
}
