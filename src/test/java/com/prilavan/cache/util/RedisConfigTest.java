/*
 * Tests RedisConfig.getPara against the bundled cacheConfig.xml: a known code gives its value, an
 * unknown one gives null and a blank one throws IllegalArgumentException. When the file is renamed
 * away, a forced reload still returns the last values.
 */
package com.prilavan.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

public class RedisConfigTest {

	@Test
	public void paramsComeFromTheShippedCacheConfig() throws Exception {
		assertEquals("true", RedisConfig.getPara("isCache"));
		assertNull(RedisConfig.getPara("noSuchCode"));
		assertEquals("true", Stdout.capture(() -> RedisConfig.main(new String[0])).trim());
	}

	@Test
	public void aReloadWithoutTheFileKeepsTheLastValues() throws Exception {
		assertEquals("true", RedisConfig.getPara("isCache"));
		File file = new File(RedisConfig.class.getResource("cacheConfig.xml").toURI());
		File away = new File(file.getPath() + ".away");
		// Moves the real file aside and always moves it back in finally, so a failed assertion
		// cannot leave the resource missing for later tests.
		assertTrue(file.renameTo(away));
		try {
			// the next call reloads at once instead of after the 100 s interval
			Field lastLoadTime = RedisConfig.class.getDeclaredField("lastLoadTime");
			lastLoadTime.setAccessible(true);
			lastLoadTime.setLong(null, 0L);
			assertEquals("true", RedisConfig.getPara("isCache"));
		} finally {
			away.renameTo(file);
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void aBlankCodeIsRefused() {
		RedisConfig.getPara(" ");
	}
}
