package com.prilavan.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RedisConfigTest {

	@Test
	public void paramsComeFromTheShippedCacheConfig() throws Exception {
		assertEquals("true", RedisConfig.getPara("isCache"));
		assertNull(RedisConfig.getPara("noSuchCode"));
		assertEquals("true", Stdout.capture(() -> RedisConfig.main(new String[0])).trim());
	}

	@Test(expected = IllegalArgumentException.class)
	public void aBlankCodeIsRefused() {
		RedisConfig.getPara(" ");
	}
}
