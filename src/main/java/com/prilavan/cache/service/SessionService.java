/*
 * Declares the session operations the cache layer offers: storing, reading, extending, checking
 * and removing session values, handling random codes, and recording which session id a user is
 * logged in with. It holds no state and sets no call order of its own.
 */
package com.prilavan.cache.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Methods that take a response and a request work on the session of that HTTP exchange, while get,
 * isExist, getEntity, setEntity, isLogin and login work from a bare key or user id and need no
 * request at all.
 */
public interface SessionService {

    /**
     * 设置session
     */
    boolean setSession(HttpServletResponse response, HttpServletRequest request, String key, Object value,
                       String randCode);

    /**
     * 延迟
     */
    void delaySesssion(HttpServletResponse response, HttpServletRequest request, String key);

    /**
     * 获取session
     */
    Object getSession(HttpServletResponse response, HttpServletRequest request, String key);

    /**
     * 获取session
     */
    Object get(String key);

    /**
     * 设置session
     */
    void set(HttpServletResponse response, HttpServletRequest request, String key, Object value);

    /**
     * 设置session
     */
    void setRandomCode(HttpServletResponse response, HttpServletRequest request, String randomCode, String key);

    /**
     * 获取session
     */
    String getRandCode(HttpServletResponse response, HttpServletRequest request, String randomCode);

    /**
     * 判断session是否存在
     */
    boolean isExist(String key);

    /**
     * 判断session是否存在
     */
    boolean isExistSession(HttpServletResponse response, HttpServletRequest request, String key);

    /**
     * 判断session是否存在
     */
    boolean isExistSessionDelay(HttpServletResponse response, HttpServletRequest request, String key);

    /**
     * 删除session
     */
    boolean removeSession(HttpServletResponse response, HttpServletRequest request, String key);

    /**
     * 用户是否存在
     */
    String isLogin(String userId);

    /**
     * 用户登录
     */
    void login(String userId, String sessionid);

    /**
     * 获取对象
     */
    Object getEntity(String keyId);

    /**
     * 设置对象到Session
     */
    void setEntity(String userId, Object obj);

    /**
     * 从缓存中，根据id号取标示码
     */
    String getKey(HttpServletRequest request, String key);

    /**
     * 从缓存中，根据id号取随机码
     */
    String getRandKey(HttpServletRequest request, String key);
}
