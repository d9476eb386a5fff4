/*
 * Turns objects into Java-serialized bytes and back with Commons Lang; serialize needs a
 * Serializable argument, or the cast throws ClassCastException.
 */
package com.prilavan.cache.util;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;

/**
 * Java序列化工具类
 */
public class SerializeUtil {

	/**
	 * 对象序列化为字节
	 */
	public static byte[] serialize(Object object) {
		return SerializationUtils.serialize((Serializable) object);
	}

	/**
	 * 字节反序列化为对象，key不存在时传入null，返回null
	 */
	public static Object unserialize(byte[] bytes) {
		return bytes == null ? null : SerializationUtils.deserialize(bytes);
	}
}
