/*
 * Holds the assertions that every backend test shares. checkOperations wipes the store, writes
 * strings, objects, entities, lists, bits and expiring keys, reads each one back, lists keys by
 * prefix and ends with flushes that leave nothing behind. checkAFailedCallKeepsItsConnection
 * watches the Redis server's connection count across a command that fails.
 */
package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.util.ProcessStringUils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.TreeSet;

import redis.clients.jedis.Jedis;

/**
 * The cache operations, run against each backend: every value is read back as stored,
 * keys are listed by prefix, and a flush clears them.
 */
public class RedisServiceCheck {

	/**
	 * Starts with flushAll so that keys from earlier tests or modes cannot show up in the prefix
	 * listing; the sleep below makes every call take at least 1.5 s.
	 */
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
		// Extends t:x from 1 s to 60 s before the sleep; without this, t:x would be gone after 1.5
		// s and the isExists check would fail.
		redisService.delayKey("t:x", 60);
		// Three bitmaps each get offsets 1 and 3 set, so each must read back with exactly two
		// bits.
		for (int i = 1; i <= 3; i++) {
			redisService.setBit("bits:" + i, 1, true);
			redisService.setBit("bits:" + i, 3, true);
		}

		assertEquals("v", redisService.get("t:s"));
		// get with a class decodes into a HashMap, so the stored map comes back equal entry by
		// entry.
		assertEquals(user, redisService.get("t:o", HashMap.class));
		assertEquals(user, redisService.get("t:j", HashMap.class));
		assertEquals(user, redisService.getEntity("t:e"));
		assertEquals(list, redisService.getList("t:l"));
		// A missing key gives null from get, getEntity and getBit alike, not an empty value.
		assertNull(redisService.get("t:none"));
		assertNull(redisService.getEntity("t:none"));
		assertNull(redisService.getBit("bits:none"));
		for (int i = 1; i <= 3; i++) {
			// the offsets given to setBit are the BitSet's indexes
			BitSet bit = redisService.getBit("bits:" + i);
			assertEquals(2, bit.cardinality());
			assertTrue(bit.get(1) && bit.get(3));
		}
		// Sorted sets make the comparison ignore the order getKeys uses; t:z is missing because
		// its zero-expiry set failed, and the bits: keys do not match the t: prefix.
		assertEquals(new TreeSet<String>(Arrays.asList("t:e", "t:j", "t:l", "t:o", "t:s", "t:x")),
				new TreeSet<Object>(redisService.getKeys("t:")));

		// 1.5 s is past the original 1 s expiry of t:x, so only the delayKey call can keep it
		// alive.
		Thread.sleep(1500);
		assertTrue("delayKey extends the expiry", redisService.isExists("t:x"));
		assertTrue(redisService.del("t:s"));
		assertFalse(redisService.isExists("t:s"));

		// Each flush is checked on its own, and a key is written again between them so that
		// flushAll has something to clear.
		redisService.flushDB();
		assertTrue(redisService.getKeys("").isEmpty());
		assertTrue(redisService.set("t:s", "v"));
		redisService.flushAll();
		assertTrue(redisService.getKeys("").isEmpty());
	}

	/**
	 * A command that fails gives its pooled connection back once: the next call reuses it, and the
	 * server (the first of JAF.constant.server, also the Sentinel's master) sees no new connection.
	 */
	public static void checkAFailedCallKeepsItsConnection(RedisService redisService) {
		// Opens its own direct connection, to the first host and port in the comma-separated
		// lists, so its stats queries do not go through the service's pool.
		Jedis admin = new Jedis(ProcessStringUils.processColumnNames(ConstantResource.ip)[0],
				Integer.parseInt(ProcessStringUils.processColumnNames(ConstantResource.port)[0]));
		try {
			// A successful set first, so the pool already holds an open connection before the
			// count is read.
			assertTrue(redisService.set("t:s", "v"));
			String before = connectionsReceived(admin);
			// Redis rejects the zero expiry; the get that follows must reuse the same connection,
			// which leaves total_connections_received unchanged.
			assertFalse(redisService.set("t:z", "v", 0));
			assertEquals("v", redisService.get("t:s"));
			assertEquals(before, connectionsReceived(admin));
		} finally {
			admin.close();
		}
	}

	private static String connectionsReceived(Jedis admin) {
		// Takes the text between total_connections_received: and the CRLF that ends the line in
		// the INFO stats reply, compared as a string so nothing is parsed.
		return admin.info("stats").split("total_connections_received:")[1].split("\r\n")[0];
	}
}
