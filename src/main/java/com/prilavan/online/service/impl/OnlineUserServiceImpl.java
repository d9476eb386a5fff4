/*
 * Stores online-user entries and per-key bit sets in Redis by passing each call to one shared
 * RedisService. Entries expire after the session time, and online counts are the number of set
 * bits. getInstance must run before any instance method, since only it fills the static
 * redisService field.
 */
package com.prilavan.online.service.impl;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.service.impl.ConstantResource;
import com.prilavan.cache.service.impl.RedisServiceImpl;
import com.prilavan.cache.service.impl.SessionServiceImpl;
import com.prilavan.online.service.OnlineUserService;

import java.util.List;

public class OnlineUserServiceImpl extends ConstantResource implements OnlineUserService {

    private static RedisService redisService = null;

    private static OnlineUserService onlineUserService = null;


    /**
     * Builds the singleton and the Redis handle lazily, each on its first call, and later calls
     * return the same instance.
     */
    public static OnlineUserService getInstance(){
        if (onlineUserService == null) {
            onlineUserService = new OnlineUserServiceImpl();
        }

        if (redisService == null) {
            redisService = RedisServiceImpl.getInstance();
        }

        return onlineUserService;
    }

    public Object getUser(String key) {
        return redisService.getEntity(key);
    }

    public void setUser(String key, Object value) {
        // Expiry uses SessionServiceImpl.sessionTime, so user entries lapse after the same time as
        // sessions.
        redisService.setEntity(key, value, SessionServiceImpl.sessionTime);
    }

    public void removeUser(String key) {
        redisService.del(key);
    }

    public List queryAllOnline(String key) {
        return redisService.getKeys(key);
    }

    public Integer getBitUser(String key) {
        // A null result gives 0; otherwise the count is the number of set bits, so bits 3 and 7
        // set gives 2.
        return redisService.getBit(key) == null ? 0 : redisService.getBit(key).cardinality();
    }

    public void setBitUser(String key, long value) {
        redisService.setBit(key, value, true);
    }

    public void removeBitUser(String key, long value) {
        // Clears one bit and keeps the key, so the count drops by one only if that bit was set.
        redisService.setBit(key, value, false);
    }
}
