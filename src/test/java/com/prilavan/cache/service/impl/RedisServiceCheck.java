package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.RedisService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * The cache operations of job 1, run against each backend: every value is read back as stored,
 * keys are listed by prefix, and a flush clears them.
 */
public class RedisServiceCheck {

	public static void checkOperations(RedisService redisService) throws InterruptedException {
		redisService.flushAll();
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("name", "alice");
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));

		assertTrue(redisService.set("t:s", "v"));
		assertTrue(redisService.set("t:o", user));
		assertTrue(redisService.set("t:j", user, 60));
		assertTrue(redisService.setEntity("t:e", user, 60));
		assertTrue(redisService.setList("t:l", list, 60));
		assertTrue(redisService.set("t:x", "short", 1));
		assertFalse("Redis refuses an expiry of 0", redisService.set("t:z", "v", 0));
		redisService.delayKey("t:x", 60);
		for (int i = 1; i <= 3; i++) {
			redisService.setBit("bits:" + i, 1, true);
			redisService.setBit("bits:" + i, 3, true);
		}

		assertEquals("v", redisService.get("t:s"));
		assertEquals(user, redisService.get("t:o", HashMap.class));
		assertEquals(user, redisService.get("t:j", HashMap.class));
		assertEquals(user, redisService.getEntity("t:e"));
		assertEquals(list, redisService.getList("t:l"));
		assertNull(redisService.get("t:none"));
		assertNull(redisService.getEntity("t:none"));
		assertNull(redisService.getBit("bits:none"));
		for (int i = 1; i <= 3; i++) {
			// Redis counts bits from the high end of a byte: offsets 1 and 3 are BitSet indexes 6 and 4
			BitSet bit = redisService.getBit("bits:" + i);
			assertEquals(2, bit.cardinality());
			assertTrue(bit.get(6) && bit.get(4));
		}
		assertEquals(new TreeSet<String>(Arrays.asList("t:e", "t:j", "t:l", "t:o", "t:s", "t:x")),
				new TreeSet<Object>(redisService.getKeys("t:")));

		Thread.sleep(1500);
		assertTrue("delayKey extends the expiry", redisService.isExists("t:x"));
		assertTrue(redisService.del("t:s"));
		assertFalse(redisService.isExists("t:s"));

		redisService.flushDB();
		assertTrue(redisService.getKeys("").isEmpty());
		assertTrue(redisService.set("t:s", "v"));
		redisService.flushAll();
		assertTrue(redisService.getKeys("").isEmpty());
	}
}
