/*
 * Converts objects to JSON and back through one static Gson instance that both methods share.
 */
package com.prilavan.cache.util;

import com.google.gson.Gson;

/**
 * JSON转换工具类，由Gson完成转换
 */
public class JSONHelper {

	private static final Gson gson = new Gson();

	/**
	 * 对象转换为JSON字符串
	 */
	public static String bean2json(Object bean) {
		return gson.toJson(bean);
	}

	/**
	 * JSON字符串转换为指定类型的对象，null 返回 null
	 */
	public static Object json2Object(String json, Class clazz) {
		return gson.fromJson(json, clazz);
	}
}
