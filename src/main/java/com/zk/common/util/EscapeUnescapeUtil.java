package com.zk.common.util;

public class EscapeUnescapeUtil {

	/**
	 * Escapes what "like" reads as wildcards ("%", "_") and the escape character itself.
	 */
	public static String transferredMeaning(String value) {
		// Backslashes are escaped first, or the ones added for % and _ would be doubled. For
		// example, a_b% becomes a\_b\%.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}
}
