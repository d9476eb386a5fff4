/*
 * Serves string settings read from the cacheConfig.xml resource that sits beside this class.
 * getPara loads them into a static map on first use, and parses the file again once the last
 * successful load is older than interval. reloadDom merges the code and value attributes of each
 * para/item pair into that map.
 */
package com.prilavan.cache.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RedisConfig {
	private static HashMap prop = null;
	private static long lastLoadTime;
	/**
	 * Milliseconds between reloads. If the file loaded at t=0, a call at t=100000 still uses the
	 * map, and a call at t=100001 parses the file again.
	 */
	private static long interval = 100000L;

	public static String getPara(String paras) throws IllegalArgumentException {
		if (paras == null || paras.trim().length() == 0) {
			throw new IllegalArgumentException("Parameter's value invalid.");
		} else {
			long currentTime = System.currentTimeMillis();
			if (prop == null || currentTime - lastLoadTime > interval) {
				reloadDom();
			}
			// A missing key yields null. The cast to String holds because the private map only
			// ever receives attribute strings.
			Object obj = prop.get(paras);
			if (obj != null) {
				return (String) obj;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void reloadDom() {
		// Entries are only overwritten and never cleared, so a key deleted from the file keeps its
		// last value.
		if (prop == null)
			prop = new HashMap();
		SAXBuilder builder = new SAXBuilder();
		Document read_doc = null;
		try {
			InputStream in = RedisConfig.class.getResourceAsStream("cacheConfig.xml");
			read_doc = builder.build(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 文件缺失或格式错误时保留上次读取的值，下次调用再重读
		if (read_doc == null) {
			return;
		}
		Element rootElement = read_doc.getRootElement();
		// 壹级键点
		List list = rootElement.getChildren("para");
		for (Iterator i = list.iterator(); i.hasNext();) {
			Element current = (Element) i.next();
			// 获得para的子节点元素item
			List item = current.getChildren("item");
			Attribute code;
			Attribute value;
			for (Iterator j = item.iterator(); j.hasNext();) {
				Element init = (Element) j.next();
				code = init.getAttribute("code");
				value = init.getAttribute("value");
				prop.put(code.getValue(), value.getValue());
			}
		}
		lastLoadTime = System.currentTimeMillis();
	}

	public static void main(String[] args) {
		String ss = RedisConfig.getPara("isCache");
		System.out.println(ss);
	}
}
