/*
 * Turns any object into JSON text, with a new Gson on each call.
 */
package com.zk.common.util;

import com.google.gson.Gson;

public class JsonUtil {

	public static String beanToJson(Object bean) {
		return new Gson().toJson(bean);
	}
}
