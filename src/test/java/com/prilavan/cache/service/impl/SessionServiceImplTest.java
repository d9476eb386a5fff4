/*
 * Covers the cache-on settings. setSession stores the value in Redis and writes a cookie named
 * SESSION_COOKIE, and a later request is matched to the session only through that cookie. Captcha
 * codes are tied to the servlet session's id. Plain keys, entities and login markers go directly
 * to Redis.
 */
package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.SessionService;
import com.prilavan.cache.util.Des;
import com.prilavan.cache.util.SessionCache;

import java.util.UUID;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Cache on (the shipped settings): sessions, captcha codes and login markers live in Redis.
 */
public class SessionServiceImplTest {

	/**
	 * strEnc gives the same output for the same arguments, so this matches the cookie name that
	 * setSession writes, which the lookups below rely on.
	 */
	static final String SESSION_COOKIE = Des.strEnc("jafUser", "1", "2", "3");

	private final SessionService sessionService = SessionServiceImpl.getInstance();

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	@Test
	public void aLoginSessionIsFoundFromALaterRequestsCookies() {
		MockHttpServletResponse loginResponse = new MockHttpServletResponse();
		assertTrue(sessionService.setSession(loginResponse, new MockHttpServletRequest(), "abcjafUser", "alice", "r1"));
		Cookie cookie = loginResponse.getCookie(SESSION_COOKIE);
		// The cookie value begins with the r1 argument, and the Redis key holding the session is
		// built from the session key and the full cookie value, as the ttl check further down
		// relies on.
		assertTrue(cookie.getValue().startsWith("r1"));
		String key = "USERID_abcjafUser_" + cookie.getValue();

		MockHttpServletRequest later = new MockHttpServletRequest();
		// Only the login response's cookies are copied into the new request; no servlet session is
		// shared.
		later.setCookies(loginResponse.getCookies());
		assertEquals("alice", sessionService.getSession(response, later, "abcjafUser"));
		assertEquals("alice", SessionCache.getAttribute(later, "abcjafUser"));
		assertTrue(sessionService.isExistSession(response, later, "abcjafUser"));
		// Shortens the ttl to 5 s first, so a ttl above 5 afterwards can only come from
		// isExistSessionDelay renewing it.
		RedisServiceImpl.getInstance().delayKey(key, 5);
		assertTrue(sessionService.isExistSessionDelay(response, later, "abcjafUser"));
		assertTrue("isExistSessionDelay extends the expiry", RedisServiceImpl.getInstance().getJedis().ttl(key) > 5);

		assertTrue(sessionService.removeSession(response, later, "abcjafUser"));
		// removeSession also expires the cookie by writing it with Max-Age 0.
		assertEquals(0, response.getCookie(SESSION_COOKIE).getMaxAge());
		// The later request still carries the old cookie, so null here shows the Redis value
		// itself is gone.
		assertNull(sessionService.getSession(response, later, "abcjafUser"));
		assertFalse(sessionService.isExistSession(response, later, "abcjafUser"));
	}

	@Test
	public void sessionCacheRemoveSessionDeletesTheSessionWithoutAResponse() {
		MockHttpServletResponse loginResponse = new MockHttpServletResponse();
		sessionService.setSession(loginResponse, new MockHttpServletRequest(), "abcjafUser", "alice", "r2");
		MockHttpServletRequest later = new MockHttpServletRequest();
		later.setCookies(loginResponse.getCookies());
		assertEquals("alice", SessionCache.getAttribute(later, "abcjafUser"));

		// No response is passed; the request still holds its cookie, yet afterwards getSession
		// finds nothing.
		SessionCache.removeSession(later, "abcjafUser");
		assertNull(sessionService.getSession(response, later, "abcjafUser"));
		assertFalse(sessionService.isExistSession(response, later, "abcjafUser"));
	}

	@Test
	public void aRequestWithoutTheCookieHasNoSession() {
		// The session exists, but the stranger request has no cookie, so every lookup fails and
		// removeSession reports false.
		sessionService.setSession(response, new MockHttpServletRequest(), "abcjafUser", "alice", "r1");
		MockHttpServletRequest stranger = new MockHttpServletRequest();
		assertNull(sessionService.getSession(response, stranger, "abcjafUser"));
		assertFalse(sessionService.isExistSession(response, stranger, "abcjafUser"));
		assertFalse(sessionService.isExistSessionDelay(response, stranger, "abcjafUser"));
		assertFalse(sessionService.removeSession(response, stranger, "abcjafUser"));
	}

	@Test
	public void captchaCodesBelongToTheirServletSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Random session ids keep this code apart from any other test's keys and give the second
		// request an id of its own.
		request.setSession(new MockHttpSession(null, UUID.randomUUID().toString()));
		sessionService.setRandomCode(response, request, "img", "1234");
		assertEquals("1234", sessionService.getRandCode(response, request, "img"));

		MockHttpServletRequest other = new MockHttpServletRequest();
		other.setSession(new MockHttpSession(null, UUID.randomUUID().toString()));
		assertEquals("", sessionService.getRandCode(response, other, "img"));
	}

	@Test
	public void loginMarkersAndPlainKeys() throws Exception {
		sessionService.login("42", "sid-42");
		assertEquals("sid-42", sessionService.isLogin("42"));
		assertEquals("", sessionService.isLogin("unknown-" + UUID.randomUUID()));

		// set accepts a non-string value; get and SessionCache.getAttribute both return it as the
		// string 42.
		sessionService.set(response, new MockHttpServletRequest(), "plain", 42);
		assertEquals("42", sessionService.get("plain"));
		assertEquals("42", SessionCache.getAttribute("plain"));

		sessionService.setEntity("entity", "value");
		assertTrue(sessionService.isExist("entity"));
		assertEquals("value", sessionService.getEntity("entity"));
		// The same ttl trick: shorten to 5 s so that a ttl above 5 shows delaySesssion renewed the
		// key named directly, even though the request has no cookie.
		RedisServiceImpl.getInstance().delayKey("entity", 5);
		sessionService.delaySesssion(response, new MockHttpServletRequest(), "entity");
		assertTrue(RedisServiceImpl.getInstance().getJedis().ttl("entity") > 5);
		assertFalse(sessionService.isExist("entity-" + UUID.randomUUID()));
	}
}
