/*
 * Keeps one static copy of the JAFResource bundle for the default locale, where JAFResource looks
 * it up per instance. main only forces the first load.
 */
package com.prilavan.jaf.resource;

import java.util.Locale;
import java.util.ResourceBundle;

public class JAFResourceCache {
	static ResourceBundle rs = null;

	/**
	 * 首次调用时加载资源文件，之后返回缓存的对象
	 * @return ResourceBundle
	 */
	public static ResourceBundle getCache() {
		if (rs == null) {
			rs = ResourceBundle.getBundle(
					"com.prilavan.jaf.resource.JAFResource", Locale.getDefault());
		}
		return rs;
	}

	public static void main(String[] args) {
		getCache();
	}
}
