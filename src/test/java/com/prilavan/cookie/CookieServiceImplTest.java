/*
 * Tests CookieServiceImpl. Cookies get path / and the configured max age, and are marked Secure
 * when the request is secure or its Referer uses https. A cookie is found by name among several,
 * and deleting one writes an expired copy. The IP comes from the Host header, and the login cookie
 * counts only when a session exists.
 */
package com.prilavan.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.impl.SessionServiceImpl;
import com.prilavan.cache.util.Des;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CookieServiceImplTest {

	private final CookieService cookieService = new CookieServiceImpl();

	private final MockHttpServletRequest request = new MockHttpServletRequest();

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	@Test
	public void cookiesAreSetReadAndDeleted() {
		// Upper-case HTTPS still marks the cookie Secure, so the scheme is compared ignoring case.
		request.addHeader("Referer", "HTTPS://example.org/login");
		cookieService.setCookie(response, request, "k", "v");
		Cookie cookie = response.getCookie("k");
		assertTrue(cookie.getSecure());
		assertEquals("/", cookie.getPath());
		assertEquals(CookieServiceImpl.cookieMaxAge.intValue(), cookie.getMaxAge());

		MockHttpServletRequest plain = new MockHttpServletRequest();
		plain.addHeader("Referer", "http://example.org/login");
		MockHttpServletResponse plainResponse = new MockHttpServletResponse();
		cookieService.setCookie(plainResponse, plain, "k", "v");
		assertFalse(plainResponse.getCookie("k").getSecure());

		MockHttpServletRequest overHttps = new MockHttpServletRequest();
		overHttps.setSecure(true);
		overHttps.addHeader("Referer", "http://example.org/login");
		MockHttpServletResponse httpsResponse = new MockHttpServletResponse();
		cookieService.setCookie(httpsResponse, overHttps, "k", "v");
		assertTrue("a request over https marks it Secure whatever its Referer", httpsResponse.getCookie("k").getSecure());

		// A missing cookie reads as an empty string, not null.
		assertEquals("", cookieService.getCookie(plain, "k"));
		// The wanted cookie comes second, so getCookie must search the array rather than take the
		// first entry.
		plain.setCookies(new Cookie("other", "x"), cookie);
		assertEquals("v", cookieService.getCookie(plain, "k"));
		cookieService.deleteCookie(plain, plainResponse, "k");
		// plainResponse already holds the earlier k cookie at index 0, so the deleting copy with
		// Max-Age 0 and path / is at index 1.
		assertEquals(0, plainResponse.getCookies()[1].getMaxAge());
		assertEquals("/", plainResponse.getCookies()[1].getPath());
	}

	@Test
	public void theIpComesFromTheHostHeader() {
		// A null request and a request without a Host header both give 127.0.0.1.
		assertEquals("127.0.0.1", cookieService.getIpAddr(null));
		assertEquals("127.0.0.1", cookieService.getIpAddr(request));
		request.addHeader("host", "10.1.2.3:8080");
		assertEquals("101238080", cookieService.getIpAddr(request));
	}

	@Test
	public void theLoginCookieCountsOnlyWithALiveSession() {
		assertFalse(cookieService.getLoginIsCookie(request, response));

		cookieService.setLoginCookie(response, request, "abc");
		request.setCookies(response.getCookies());
		// The login cookie alone is not enough: getLoginIsCookie also needs a live session.
		assertFalse("no session yet", cookieService.getLoginIsCookie(request, new MockHttpServletResponse()));

		SessionServiceImpl.getInstance().setSession(response, request, "abcjafUser", "alice", "r1");
		// The request carries both cookies, the one named SESSIONNAME and the one named by
		// Des.strEnc of jafUser; the session key begins with abc, the value given to
		// setLoginCookie.
		request.setCookies(response.getCookie(CookieServiceImpl.SESSIONNAME),
				response.getCookie(Des.strEnc("jafUser", "1", "2", "3")));
		assertTrue(cookieService.getLoginIsCookie(request, new MockHttpServletResponse()));
	}
}
