/*
 * Runs the shared checks against the default single-server service and against the sharded
 * service, and checks that a closed sharded pool is rebuilt on the next call. It also checks that
 * with the shipped flags, sessions and online users are written through the single-server
 * singleton.
 */
package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilavan.cache.service.RedisService;
import com.prilavan.online.service.impl.OnlineUserServiceImpl;

import org.junit.Test;

/**
 * Single-server mode (the shipped settings) and the sharded pool, in the default test JVM.
 */
public class RedisServiceImplTest {

	@Test
	public void singleServerModeKeepsEveryValue() throws Exception {
		RedisService redisService = RedisServiceImpl.getInstance();
		assertTrue(redisService instanceof RedisServiceImpl);
		RedisServiceCheck.checkOperations(redisService);
		RedisServiceCheck.checkAFailedCallKeepsItsConnection(redisService);
	}

	@Test
	public void shardedPoolKeepsEveryValueOnBothShards() throws Exception {
		RedisService redisService = RedisShareServiceImpl.getInstance();
		RedisServiceCheck.checkOperations(redisService);
		// Closes the static pool directly; the set that follows returns true only if the service
		// builds a new pool instead of failing on the closed one.
		RedisConnection.shardedJedisPool.close();
		assertTrue("a closed sharded pool is built again", redisService.set("t:s", "v"));
		assertEquals("v", redisService.get("t:s"));
	}

	@Test
	public void theFlagsPickTheSingleServerForEveryService() {
		SessionServiceImpl.getInstance().login("backend", "single");
		OnlineUserServiceImpl.getInstance().setUser("online:backend", "single");
		RedisService single = RedisServiceImpl.getInstance();
		assertSame(single, RedisServiceImpl.getInstance());
		// Values written by the session and online-user services are read back through this one
		// instance, showing that both use the single server.
		assertTrue("single".equals(single.get("_LOGINbackend")));
		assertTrue("single".equals(single.getEntity("online:backend")));
	}
}
