/*
 * Offers static shortcuts over the shared SessionService instance. Each request-based call passes
 * null as the first argument, so callers need only the request and the key.
 */
package com.prilavan.cache.util;

import com.prilavan.cache.service.SessionService;
import com.prilavan.cache.service.impl.SessionServiceImpl;
import com.prilavan.cookie.CookieService;
import com.prilavan.cookie.CookieServiceImpl;

import javax.servlet.http.HttpServletRequest;

/**
 * 存放session数据
 */
public class SessionCache {

	private static SessionService sessionService = SessionServiceImpl.getInstance();

	public static CookieService cookieService = new CookieServiceImpl();

	public static Object getAttribute(HttpServletRequest request, String key) {
		return sessionService.getSession(null, request, key);
	}

	public static String getAttribute(String key) {
		// Looks up by key alone, with no request, and returns the stored object's toString, so a
		// null result throws NullPointerException.
		return sessionService.get(key).toString();
	}

	/**
	 * removeSession(清除session值). <br/>
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param key
	 *            String
	 */
	public static void removeSession(HttpServletRequest request, String key) {
		sessionService.removeSession(null, request, key);
	}

}
