/*
 * Checks that every reader of JAFResource.properties returns the shipped values: JAFResource, the
 * JAFResourceCache singleton, EwebConstantCache's fields and ConstantResource's statics. It also
 * checks that GB2312 text read as ISO-8859-1 is converted back, and that an unknown key throws
 * MissingResourceException.
 */
package com.prilavan.jaf.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.impl.ConstantResource;

import java.util.MissingResourceException;

import org.junit.Test;

/**
 * The readers of the shipped JAFResource.properties.
 */
public class JAFResourceTest {

	@Test
	public void everyReaderSeesTheShippedSettings() {
		assertEquals("jafmaster", new JAFResource().getProperty("JAF.constant.sentinelName"));
		assertEquals("jafmaster", JAFResourceCache.getCache().getString("JAF.constant.sentinelName"));
		// getCache returns the same instance on every call.
		assertSame(JAFResourceCache.getCache(), JAFResourceCache.getCache());

		EwebConstantCache eweb = new EwebConstantCache();
		assertEquals(10, eweb.MONITORPOINTCOUNT);
		assertEquals("Security", eweb.SYSTEMNAME);
		assertEquals("127.0.0.1", eweb.uploadip);
		// An empty value is kept as an empty string in REPORTDIR.
		assertEquals("", eweb.REPORTDIR);
		assertNull("an empty value reads as null", eweb._s1);
		assertEquals("jdbc/jaf", eweb.GetSystemValue("JAF.constant.jndiname"));

		assertTrue(ConstantResource.isCache);
		// sessionTime is read as an Integer, 30 in the shipped file.
		assertEquals(Integer.valueOf(30), ConstantResource.sessionTime);
		assertEquals("127.0.0.1,127.0.0.1", ConstantResource.ip);
	}

	@Test
	public void valuesAreReDecodedFromGB2312() throws Exception {
		JAFResource jaf = new JAFResource();
		// Builds the string a GB2312 file gives when read as ISO-8859-1, one char per byte;
		// GBToUnicode reverses this and UnicodeToGB produces it.
		String raw = new String("中文".getBytes("GB2312"), "ISO-8859-1");
		assertEquals("中文", jaf.GBToUnicode(raw));
		assertEquals(raw, jaf.UnicodeToGB("中文"));
		// An empty string converts to null.
		assertNull(jaf.GBToUnicode(""));
	}

	@Test(expected = MissingResourceException.class)
	public void anUnknownKeyIsMissing() {
		new EwebConstantCache().GetSystemValue("JAF.constant.none");
	}
}
