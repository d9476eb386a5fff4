/*
 * Reads and writes cookies for a servlet request and ties the login cookie to the shared session
 * store. setCookie writes the cookie for setLoginCookie and getLoginIsCookie, so each of them
 * issues it with path / and the same max age and Secure rules. getLoginIsCookie reads the jafUser
 * cookie back, renews it, and then checks the session keyed by its value.
 */
package com.prilavan.cookie;

import com.prilavan.cache.service.SessionService;
import com.prilavan.cache.service.impl.ConstantResource;
import com.prilavan.cache.service.impl.SessionServiceImpl;
import com.prilavan.cache.util.PrintLog;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * cookie操作类
 * 
 */
public class CookieServiceImpl implements CookieService {

	// Cookie最大保存时间
	public static Integer cookieMaxAge = ConstantResource.sessionTime.intValue() * 60 * 24 * 365;
	public static final String USER_LOGIN = "user_login";
	public static final String SESSIONNAME = "jafUser";
	private SessionService sessionService = SessionServiceImpl.getInstance();

	@Override
	public void setCookie(HttpServletResponse response, HttpServletRequest request, String key, String value) {
		Cookie userCookie = new Cookie(key, value);
		// Max age is in seconds. With sessionTime 30 it is 30*60*24*365 = 15768000.
		userCookie.setMaxAge(cookieMaxAge);
		userCookie.setPath("/");

		// A request that came over https marks the cookie Secure, whatever its Referer says.
		userCookie.setSecure(request.isSecure());
		String referer = request.getHeader("Referer");
		// A Referer starting with "https" in any case also marks it Secure, for an https page
		// whose request reached the server over plain http.
		if (StringUtils.isNotEmpty(referer) && referer.length() > 5) {
			String head = referer.substring(0, 5);
			if (SessionServiceImpl.HTTPS.equals(head.toLowerCase())) {
				userCookie.setSecure(true);
			}
		}
		response.addCookie(userCookie);
		PrintLog.print("设置" + key + ";cookie成功");
	}

	public String getCookie(HttpServletRequest request, String key) {
		String result = "";
		Cookie[] cookies = request.getCookies();
		if (cookies != null && cookies.length > 0) {
			for (Cookie cookie : cookies) {
				// Scans every cookie, so when names are duplicated the last one wins. An absent
				// cookie gives an empty string, not null.
				if (key.equals(cookie.getName())) {
					result = cookie.getValue();
				}
			}
			return result;
		} else {
			return result;
		}
	}

	@Override
	public void deleteCookie(HttpServletRequest request, HttpServletResponse response, String key) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			Cookie cookie;
			PrintLog.print("正在删除cookie:" + key + "...");
			for (int i = 0, l = cookies.length; i < l; i++) {
				cookie = cookies[i];
				if (cookie.getName().equals(key)) {
					// The path / must match setCookie's path for the browser to replace that
					// cookie, and max age 0 deletes it. Only the first match is handled, and
					// nothing is sent when the request lacks the cookie.
					cookie = new Cookie(key, null);
					cookie.setPath("/");
					cookie.setMaxAge(0);
					response.addCookie(cookie);
					return;
				}
			}
		}
	}

	@Override
	public String getIpAddr(HttpServletRequest request) {
		if (request != null) {
			// 取host头，去掉其中的冒号和点
			return request.getHeader("host") == null ? "127.0.0.1" : request.getHeader("host").replaceAll(":", ".")
					.replaceAll("\\.", "");
		} else {
			return "127.0.0.1";
		}
	}

	@Override
	public boolean getLoginIsCookie(HttpServletRequest request, HttpServletResponse response) {
		// 是否存在cookie
		String result = this.getCookie(request, CookieServiceImpl.SESSIONNAME);
		if (StringUtils.isEmpty(result)) {
			return false;
		} else {
			// 从新设置cookie的生命周期
			setCookie(response, request, CookieServiceImpl.SESSIONNAME, result);
			// A cookie value of abc checks the session key abcjafUser.
			return sessionService.isExistSessionDelay(response, request, result + CookieServiceImpl.SESSIONNAME);
		}

	}

	@Override
	public void setLoginCookie(HttpServletResponse response, HttpServletRequest request, String value) {
		setCookie(response, request, SESSIONNAME, value);
	}

}
