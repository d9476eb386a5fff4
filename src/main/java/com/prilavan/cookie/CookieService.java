package com.prilavan.cookie;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得与设置cookie
 * 
 */
public interface CookieService {

	/**
	 * setCookie(添加cookie). <br/>
	 * 
	 * @param response
	 * @param request
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	void setCookie(HttpServletResponse response, HttpServletRequest request, String key, String value);

	/**
	 * getCookie(根据键获得cookie). <br/>
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param key
	 *            String
	 * @return cookie中的值
	 */
	String getCookie(HttpServletRequest request, String key);

	/**
	 * deleteCookie(清空cookie). <br/>
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param key
	 *            String
	 */
	void deleteCookie(HttpServletRequest request, HttpServletResponse response, String key);

	/**
	 * getIpAddr(获得ip地址). <br/>
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return ip地址
	 */
	String getIpAddr(HttpServletRequest request);

	/**
	 * setLoginCookie(设置登录cookie). <br/>
	 * 
	 * @param response
	 *            HttpServletResponse
	 * @param request
	 *            HttpServletRequest
	 * @param value
	 *            String 值
	 */
	void setLoginCookie(HttpServletResponse response, HttpServletRequest request, String value);

	/**
	 * getLoginIsCookie(获得登录cookie). <br/>
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return boolean
	 */
	boolean getLoginIsCookie(HttpServletRequest request, HttpServletResponse response);

}
