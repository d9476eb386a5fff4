/*
 * Stores per-user session values either in Redis or, when the inherited isCache flag is off, in
 * the servlet HttpSession. A cached session is found through a browser cookie whose name is the
 * result of Des.strEnc on fixed arguments. setSession writes a fresh cookie value and stores the
 * object under getKey(...) plus that value. getSession, isExistSession, isExistSessionDelay and
 * removeSession read the cookie back to rebuild the same Redis key. getInstance must run first,
 * because it assigns the shared static redisService that every other method uses.
 */
package com.prilavan.cache.service.impl;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.service.SessionService;
import com.prilavan.cache.util.Des;
import com.prilavan.cache.util.PrintLog;
import com.prilavan.cookie.CookieService;
import com.prilavan.cookie.CookieServiceImpl;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class SessionServiceImpl extends ConstantResource implements SessionService{
	
	private static SessionService sessionService = null;

	private static RedisService redisService=null;
	
	public static final String _RANDOMCODE = "_RANDOMCODE";

	public static final String _USERID = "USERID";

	public static final String _LOGIN = "_LOGIN";
	
	public static final String _SYMBOL="_";
	
	/**
	 * ConstantResource.sessionTime multiplied by 60 (for example 30 becomes 1800). It is passed as
	 * the expiry argument to the setEntity, set and delayKey calls below.
	 */
	public static final Integer sessionTime = ConstantResource.sessionTime*60;
	
	public static CookieService cookieService = new CookieServiceImpl();	
	
	public final static String HTTPS = "https";
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Fills 16 random bytes and hex-encodes them into a 32-character lowercase string. The mask b
	 * & 0xff turns a negative byte into 0..255, so %02x always prints two digits; byte -1 becomes
	 * "ff".
	 */
	private static String newToken(){
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes){
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	
	/**
	 * The service singleton is created once. In master-slave mode (isSlaveCache) the Redis service
	 * is fetched again on every call. Otherwise the first cluster or standalone instance, chosen
	 * by isShareCache, is kept.
	 */
	public static SessionService getInstance(){
		if(sessionService == null)
			sessionService =  new SessionServiceImpl();
		//判断是使用主从还是分片集群
		if(isSlaveCache){
			redisService = RedisMasterSlaveServiceImpl.getInstance();
		}else{
			if(redisService == null){
				redisService = isShareCache?RedisClusterServiceImpl.getInstance():RedisServiceImpl.getInstance();
			}
		}
		return sessionService;
	}
	
	@Override
	public boolean setSession(HttpServletResponse response, HttpServletRequest request,String key,Object value,String cookieValue) {
		boolean flag = false;
		//判断是否开启缓存
		if(isCache){
			long timec = System.currentTimeMillis();
			// The cookie value is the caller's value, the current millis and a new token. For
			// example "u1" + "123" + token. Each call gives a different value, so the key stored
			// by an earlier call is no longer reached through the cookie.
			String sessionValue = cookieValue+timec+newToken();
			//设置或重置用户的cookie
			cookieService.setCookie(response, request, Des.strEnc("jafUser", "1", "2", "3"),sessionValue);
			//设置key值
			String resultKey = getKey(request, key)+sessionValue;
			redisService.setEntity(resultKey,value,sessionTime);
			flag= true;
		}else{
			//如果没有开启缓存，走默认的session绑定
			if(request.getSession()!=null){
				request.getSession().setAttribute(key,value);
				flag= true;
			}
		}
		return flag;
	}

	@Override
	public void delaySesssion(HttpServletResponse response, HttpServletRequest request,String key) {
		//设置过期时间
		redisService.delayKey(key, sessionTime);		
	}

	@Override
	public Object getSession(HttpServletResponse response, HttpServletRequest request,String key) {
		//判断是否开启缓存
		if(isCache){
			// Reads the cookie written by setSession, so the key matches only while the browser
			// still sends that cookie.
			String cookieValue = cookieService.getCookie(request, Des.strEnc("jafUser", "1", "2", "3"));
			//设置key值
			String resultKey = getKey(request, key)+cookieValue;
			return redisService.getEntity(resultKey);
		}else{
			return request.getSession().getAttribute(key);
		}
	}

	@Override
	public void setRandomCode(HttpServletResponse response, HttpServletRequest request,String key,String value) {	
		//判断是否开启缓存
		if(isCache){
			// The key starts with the servlet session id, so captcha codes stay separate per HTTP
			// session even when they are held in Redis.
			redisService.set(getRandKey(request, key), value,sessionTime);
		}else{
			request.getSession().setAttribute(key,value);
		}
	}

	/**
	 * get, set and isExist use the given key as is, with no prefix or cookie part. set stores
	 * without an expiry argument.
	 */
	public Object get(String key) {
		return redisService.get(key);
	}

	public void set(HttpServletResponse response,HttpServletRequest request,String key,Object value) {
		redisService.set(key, value);
	}

	@Override
	public String getRandCode(HttpServletResponse response, HttpServletRequest request,String key) {	
		if(isCache){
			Object code = redisService.get(getRandKey(request, key));
			// Gives "" instead of null when no code is stored, in both branches.
			return code==null?"":code.toString();
		}else{
			return request.getSession().getAttribute(key)==null?"":request.getSession().getAttribute(key).toString();
		}
	
	}

	@Override
	public boolean isExistSession(HttpServletResponse response, HttpServletRequest request,String key) {
		//判断是否开启缓存
		if(isCache){
			String cookieValue = cookieService.getCookie(request, Des.strEnc("jafUser", "1", "2", "3"));
			return redisService.isExists(getKey(request, key)+cookieValue);
		}else{
			if (request.getSession().getAttribute(key)!=null)
				return true;
			else
				return false;
		}
	}

	@Override
	public boolean isExistSessionDelay(HttpServletResponse response, HttpServletRequest request, String key) {
		//判断是否开启缓存
		if(isCache){
			//返回是否存在Session，同时并设置过期时间
			String cookieValue = cookieService.getCookie(request, Des.strEnc("jafUser","1","2","3"));
			// Without a cookie the method returns false and makes no Redis call.
			boolean createKey = StringUtils.isNotEmpty(cookieValue);
			if(createKey){
				String resultKey = getKey(request, key)+cookieValue;
				if(redisService.isExists(resultKey)){
					// When the key exists its expiry is pushed back by sessionTime, so each check
					// keeps an active session alive.
					delaySesssion(response, request, resultKey);
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			if (request.getSession().getAttribute(key)!=null)
				return true;
			else
				return false;
		}
	}
	

	@Override
	public boolean isExist(String key) {
		return redisService.isExists(key);
	}

	public boolean removeSession(HttpServletResponse response,HttpServletRequest request,String key) {
		//判断是否开启缓存
		if(isCache){
			String cookieValue = cookieService.getCookie(request, Des.strEnc("jafUser","1","2","3"));
			boolean createKey = StringUtils.isNotEmpty(cookieValue);
			if(createKey){
				String resultKey = getKey(request, key)+cookieValue;
				PrintLog.print("删除key:"+resultKey);
				PrintLog.print("删除cooke:"+Des.strEnc("jafUser","1","2","3"));
				//回收Cookie
				if(response != null){
					cookieService.deleteCookie(request, response, Des.strEnc("jafUser","1","2","3"));
				}
				//删除key
				return redisService.del(resultKey);
			}else{
				return false;
			}
		}else{
			// Without the cache, the whole HttpSession is invalidated, not just the one attribute.
			request.getSession().removeAttribute(key);
			request.getSession().invalidate();
			return true;
		}
	}
	
	/**
	 * 获取一个Key对应的对象
	 * @param key
	 * @return
	 * 
	 */
	public Object getEntity(String key){
		return redisService.getEntity(key);
	}
	
	/**
	 * 设置一个Key 
	 * @param key
	 * @param value
	 * 
	 */
	public void setEntity(String key,Object value){
		// Entries written here expire after sessionTime.
		redisService.setEntity(key,value,sessionTime);
	}

	public String isLogin(String key) {
		if(isCache){
			// Login flags live under "_LOGIN" + key. The method gives "" when the cache is off or
			// no flag is stored.
			Object o = redisService.get((new StringBuffer().append(_LOGIN)).append(key).toString());
			if(o!=null)
			return o.toString();
		}
		return "";
	}

	public void login(String key, String value) {
		if(isCache){
			// Written without an expiry argument, and does nothing when the cache is off.
			redisService.set((new StringBuffer().append(_LOGIN)).append(key).toString(),value);
		}
	}
	
	/**
	 * 用户Key
	 * @param request
	 * @param key
	 * @return
	 * 
	 */
	public String getKey(HttpServletRequest request,String key){
		// Builds the key from the key argument alone; for example "user" gives "USERID_user_". The
		// request is not read.
		return (new StringBuffer(_USERID)).append(_SYMBOL).append(key).append(_SYMBOL).toString();
	}
	
	
	/**
	 * 验证码Key：会话ID + _RANDOMCODE_ + key
	 * @param request
	 * @param key
	 * @return
	 * 
	 */
	public String getRandKey(HttpServletRequest request,String key){
		String sessionTid = request.getSession().getId();
		// The constant already starts with "_", so session id "abc" and key "login" give
		// "abc_RANDOMCODE_login".
		return (new StringBuffer(sessionTid)).append(_RANDOMCODE).append(_SYMBOL).append(key).toString();
	}

	
}
