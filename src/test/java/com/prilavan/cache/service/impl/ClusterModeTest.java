/*
 * Runs under the cluster settings, where RedisServiceImpl.getInstance hands back the
 * RedisClusterServiceImpl singleton. It checks that the shared cache operations, login markers and
 * online users all land in the cluster, and that the single-server pool is never created.
 */
package com.prilavan.cache.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.prilavan.online.service.OnlineUserService;
import com.prilavan.online.service.impl.OnlineUserServiceImpl;

import java.util.Arrays;

import org.junit.Test;

/**
 * isShareCache=true (JAFResource_xc.properties, seed nodes in sentinelServer/sentinelPort): every
 * service reaches the Redis Cluster.
 */
public class ClusterModeTest {

	@Test
	public void clusterModeKeepsEveryValue() throws Exception {
		assertSame(RedisClusterServiceImpl.getInstance(), RedisServiceImpl.getInstance());
		RedisServiceCheck.checkOperations(RedisServiceImpl.getInstance());
	}

	@Test
	public void sessionsAndOnlineUsersGoToTheCluster() {
		SessionServiceImpl.getInstance().login("backend", "cluster");
		OnlineUserService onlineUserService = OnlineUserServiceImpl.getInstance();
		for (String user : new String[] { "alice", "bob", "carol" }) {
			onlineUserService.setUser("cluster:online:" + user, user);
		}
		// login stores the session id under _LOGIN followed by the user name, so backend's marker
		// is read from _LOGINbackend.
		assertEquals("cluster", RedisClusterServiceImpl.getInstance().get("_LOGINbackend"));
		assertEquals("bob", RedisClusterServiceImpl.getInstance().getEntity("cluster:online:bob"));
		// The list is compared in order, so the keys must come back as alice, bob, carol, which is
		// both their insertion order and their alphabetical order.
		assertEquals(Arrays.asList("cluster:online:alice", "cluster:online:bob", "cluster:online:carol"),
				onlineUserService.queryAllOnline("cluster:online:"));
		assertNull("the single-server pool is never built", RedisConnection.jedisPool);
	}
}
