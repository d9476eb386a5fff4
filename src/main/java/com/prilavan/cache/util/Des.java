/*
 * Runs three DES/ECB passes over the UTF-8 bytes of the data, each pass under its own key and over
 * the previous pass's ciphertext, then hex-encodes the result; with no random input, equal
 * arguments always give equal output.
 */
package com.prilavan.cache.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密工具类
 */
public class Des {

	/**
	 * 依次用第一、第二、第三个密钥做DES加密，结果以十六进制字符串返回。
	 * 同样的输入每次得到同样的结果，可用作cookie名称。
	 */
	public static String strEnc(String data, String firstKey, String secondKey, String thirdKey) {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		try {
			for (String key : new String[] { firstKey, secondKey, thirdKey }) {
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				// 密钥不足8字节时补0，超出部分不用
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
				// PKCS5 padding adds 1 to 8 bytes on each pass, so a 7-byte input grows to 8, then
				// 16, then 24 bytes, which is 48 hex characters.
				bytes = cipher.doFinal(bytes);
			}
		} catch (Exception e) {
			throw new IllegalStateException("DES加密失败", e);
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
