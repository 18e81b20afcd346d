package com.zk.common.util;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.LocaleUtils;

public class PageUtil {

	private static final Pattern I18N_KEY = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * Replaces each "${key}" in the text by its message in the install language; a key with no
	 * message stays as written.
	 */
	public static String i18n(String text) {
		// An unset system.language makes toLocale return null, and getBundle then throws.
		Locale locale = LocaleUtils.toLocale(EnvironmentUtil.getInstallLanguage());
		ResourceBundle bundle = ResourceBundle.getBundle("i18n/messages", locale);
		Matcher matcher = I18N_KEY.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String key = matcher.group(1);
			// group() is the whole "${key}", so an unknown key is written back unchanged.
			String message = bundle.containsKey(key) ? bundle.getString(key) : matcher.group();
			// quoteReplacement keeps a "$" or "\" in a message from being read as a group
			// reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(message));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * The request is not consulted; the install language alone decides.
	 */
	public static String i18n(HttpServletRequest request, String text) {
		return i18n(text);
	}
}
