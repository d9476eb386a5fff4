/*
 * Checks the cache-off settings, where SessionServiceImpl keeps sessions and captcha codes as
 * attributes of the servlet HttpSession. A later request sees a value only when it carries the
 * same session object, and removal invalidates that whole session. No cookie is written. Both
 * tests share the response field, but neither relies on its cookies.
 */
package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.SessionService;
import com.prilavan.cache.util.SessionCache;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * isCache=false (JAFResource_xn.properties): sessions and captcha codes live in the servlet
 * HttpSession, and no cookie is issued.
 */
public class CacheOffModeTest {

	private final SessionService sessionService = SessionServiceImpl.getInstance();

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	@Test
	public void sessionsLiveInTheHttpSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertTrue(sessionService.setSession(response, request, "abcjafUser", "alice", "r1"));
		// Nothing is written as a cookie: in this mode the servlet session, not a cookie, links a
		// later request to the value.
		assertEquals(0, response.getCookies().length);

		MockHttpSession session = (MockHttpSession) request.getSession();
		MockHttpServletRequest later = new MockHttpServletRequest();
		// Giving the later request the first request's MockHttpSession is what lets it find alice;
		// a fresh request gets its own empty session and finds nothing.
		later.setSession(session);
		assertEquals("alice", sessionService.getSession(response, later, "abcjafUser"));
		assertTrue(sessionService.isExistSession(response, later, "abcjafUser"));
		assertTrue(sessionService.isExistSessionDelay(response, later, "abcjafUser"));
		assertFalse(sessionService.isExistSession(response, new MockHttpServletRequest(), "abcjafUser"));

		assertTrue(sessionService.removeSession(response, later, "abcjafUser"));
		// removeSession invalidates the entire HttpSession, so every other attribute on it is lost
		// too.
		assertTrue(session.isInvalid());
		assertNull(sessionService.getSession(response, new MockHttpServletRequest(), "abcjafUser"));
		// isLogin gives an empty string, not null, for a user with no login marker.
		assertEquals("", sessionService.isLogin("42"));
	}

	@Test
	public void captchaCodesAndSessionCacheUseTheHttpSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		sessionService.setRandomCode(response, request, "img", "1234");
		assertEquals("1234", sessionService.getRandCode(response, request, "img"));
		// A request whose session holds no code gets an empty string, not null.
		assertEquals("", sessionService.getRandCode(response, new MockHttpServletRequest(), "img"));

		MockHttpSession session = (MockHttpSession) request.getSession();
		assertEquals("1234", SessionCache.getAttribute(request, "img"));
		// SessionCache.removeSession also invalidates the whole servlet session, not just the img
		// attribute.
		SessionCache.removeSession(request, "img");
		assertTrue(session.isInvalid());
	}
}
