/*
 * Tests OnlineUserServiceImpl: users stored under keys are read back, listed by key prefix and
 * removed, and a bitmap counts users by setting, recounting and clearing bit positions.
 */
package com.prilavan.online.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prilavan.online.service.OnlineUserService;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class OnlineUserServiceImplTest {

	private final OnlineUserService onlineUserService = OnlineUserServiceImpl.getInstance();

	@Test
	public void usersAreRegisteredListedByPrefixAndRemoved() {
		onlineUserService.setUser("users:alice", "alice");
		onlineUserService.setUser("users:bob", "bob");
		assertEquals("alice", onlineUserService.getUser("users:alice"));
		assertEquals(new TreeSet<String>(Arrays.asList("users:alice", "users:bob")),
				new TreeSet<Object>(onlineUserService.queryAllOnline("users:")));

		onlineUserService.removeUser("users:alice");
		assertNull(onlineUserService.getUser("users:alice"));
		// After the removal only bob is left, so a one-element list can be compared in order.
		assertEquals(Arrays.asList("users:bob"), onlineUserService.queryAllOnline("users:"));
		onlineUserService.removeUser("users:bob");
	}

	@Test
	public void theBitmapCountsOnlineUsers() {
		// removeUser also clears the bitmap key, so the count starts at 0 on every run.
		onlineUserService.removeUser("bits:users");
		assertEquals(Integer.valueOf(0), onlineUserService.getBitUser("bits:users"));
		onlineUserService.setBitUser("bits:users", 3);
		onlineUserService.setBitUser("bits:users", 70);
		// Setting position 70 twice still counts once, so the count is 2.
		onlineUserService.setBitUser("bits:users", 70);
		assertEquals(Integer.valueOf(2), onlineUserService.getBitUser("bits:users"));
		// Clearing position 3 leaves only 70 set, which gives a count of 1.
		onlineUserService.removeBitUser("bits:users", 3);
		assertEquals(Integer.valueOf(1), onlineUserService.getBitUser("bits:users"));
	}
}
