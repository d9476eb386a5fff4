/*
 * Runs under the Sentinel settings, where RedisServiceImpl.getInstance returns the
 * RedisMasterSlaveServiceImpl singleton. It checks the shared operations, that a failed call keeps
 * its connection, and that login markers and online users are stored on the master while the
 * single-server pool stays null.
 */
package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.prilavan.online.service.impl.OnlineUserServiceImpl;

import org.junit.Test;

/**
 * isSlaveCache=true (JAFResource_xs.properties): every service reaches the master that the
 * Sentinel names.
 */
public class SentinelModeTest {

	@Test
	public void sentinelModeKeepsEveryValue() throws Exception {
		assertSame(RedisMasterSlaveServiceImpl.getInstance(), RedisServiceImpl.getInstance());
		RedisServiceCheck.checkOperations(RedisServiceImpl.getInstance());
		RedisServiceCheck.checkAFailedCallKeepsItsConnection(RedisServiceImpl.getInstance());
	}

	@Test
	public void sessionsAndOnlineUsersGoThroughTheSentinel() {
		SessionServiceImpl.getInstance().login("backend", "sentinel");
		OnlineUserServiceImpl.getInstance().setUser("online:backend", "sentinel");
		// Reading through RedisMasterSlaveServiceImpl directly shows the services wrote to the
		// Sentinel's master.
		assertEquals("sentinel", RedisMasterSlaveServiceImpl.getInstance().get("_LOGINbackend"));
		assertEquals("sentinel", RedisMasterSlaveServiceImpl.getInstance().getEntity("online:backend"));
		assertNull("the single-server pool is never built", RedisConnection.jedisPool);
	}
}
