/*
 * Calls the library once from a main method: it caches a string with an expiry, registers two
 * online users and lists them by key prefix, then records a login and reads it back, printing each
 * result through PrintLog.
 */
package com.prilavan.example;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.service.SessionService;
import com.prilavan.cache.service.impl.RedisServiceImpl;
import com.prilavan.cache.service.impl.SessionServiceImpl;
import com.prilavan.cache.util.PrintLog;
import com.prilavan.online.service.OnlineUserService;
import com.prilavan.online.service.impl.OnlineUserServiceImpl;

/**
 * 示例：Web应用如何调用本库（先运行 redis-start.sh 启动本机的Redis）
 */
public class SecurityExample {

	public static void main(String[] args) {
		RedisService redisService = RedisServiceImpl.getInstance();
		// The third argument is the expiry in seconds, so the greeting lasts one minute.
		redisService.set("example:greeting", "hello", 60);
		PrintLog.print("缓存读取 example:greeting = " + redisService.get("example:greeting"));

		OnlineUserService onlineUserService = OnlineUserServiceImpl.getInstance();
		onlineUserService.setUser("example:online:alice", "alice");
		onlineUserService.setUser("example:online:bob", "bob");
		// queryAllOnline matches keys by prefix, so both example:online: keys are listed.
		PrintLog.print("在线用户 = " + onlineUserService.queryAllOnline("example:online:"));
		PrintLog.print("在线用户 alice = " + onlineUserService.getUser("example:online:alice"));

		SessionService sessionService = SessionServiceImpl.getInstance();
		sessionService.login("alice", "session-1");
		// With the cache on, this prints session-1, the value given to login; with the cache off
		// the tests expect an empty string.
		PrintLog.print("登录标记 alice = " + sessionService.isLogin("alice"));
	}
}
