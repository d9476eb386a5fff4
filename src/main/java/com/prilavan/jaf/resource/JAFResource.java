/*
 * Reads strings from the JAFResource bundle for the default locale and recodes them. getProperty
 * passes each value through GBToUnicode, and UnicodeToGB performs the opposite recoding.
 */
package com.prilavan.jaf.resource;

import java.util.Locale;
import java.util.ResourceBundle;

public class JAFResource {
	ResourceBundle rs = ResourceBundle.getBundle("com.prilavan.jaf.resource.JAFResource", Locale
			.getDefault());
	/**
	 * 读取资源文件中的值并转换编码
	 * @param key
	 *            键
	 * @return String
	 */
	public String getProperty(String key) {
		return GBToUnicode(rs.getString(key));
	}
	/**
	 * 字符串编码转换的实现方法
	 * @param strIn
	 *            原字符串
	 * @return String
	 */
	public String UnicodeToGB(String strIn) {
		String strOut = null;
		if (strIn == null || strIn.equals("")) {
			return null;
		}
		try {
			byte[] b = strIn.getBytes("GB2312");
			strOut = new String(b, "8859_1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOut;
	}

	/**
	 * 字符串编码转换的实现方法
	 * @param strIn
	 *            原字符串
	 * @return String
	 */
	public String GBToUnicode(String strIn) {
		String strOut = null;
		if (strIn == null || strIn.equals("")) {
			return null;
		}
		try {
			// Each char maps to one byte here, and the bytes are then decoded as GB2312. Null or
			// empty input, or a failed conversion, yields null.
			byte[] b = strIn.getBytes("8859_1");
			strOut = new String(b, "GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOut;
	}
}
