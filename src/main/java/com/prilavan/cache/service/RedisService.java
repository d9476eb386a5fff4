package com.prilavan.cache.service;

import java.util.BitSet;
import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.ShardedJedis;

/**
 * Redis缓存公用类
 */
public interface RedisService {
    /**
     * 单机版获取
     *
     *
     */
    public Jedis getJedis();

    /**
     * 主从同步
     *
     *
     */
    public ShardedJedis getShardedJedis();

    /**
     * 集群获取获取
     *
     *
     */
    public JedisCluster getJedisCluster();

    /**
     * 设置不过期的key（字符串）
     */
    public boolean set(String key, String value);

    /**
     * 设置不过期的对象
     */
    boolean set(String key, Object obj);

    /**
     * 获取对象
     */
    Object getEntity(String key);

    /**
     * 设置对象
     */
    boolean setEntity(String key, Object obj, int seconds);

    /**
     * 设置过期的key(字符串)
     */
    boolean set(String key, String value, int seconds);

    /**
     * 设置list值
     */
    boolean setList(String key, Object list, int seconds);

    /**
     * 设置过期的key(对象)
     */
    public boolean set(String key, Object obj, int seconds);

    /**
     * 得到String值
     */
    public String get(String key);

    /**
     * 获取list值
     */
    Object getList(String key);

    /**
     * 通过key获取对象
     */
    public Object get(String key, Class clazz);

    /**
     * 删除key
     */
    public boolean del(String key);

    /**
     * 是否存在
     */
    boolean isExists(String key);

    /**
     * 延时
     */
    void delayKey(String key, Integer seconds);

    /**
     * 查找所有的key
     */
    List getKeys(String key);

    /**
     * 位图存储
     */
    void setBit(String key, long offset, boolean value);

    /**
     * 获取位图
     */
    BitSet getBit(String key);

    /**
     * 清空所有的缓存
     */
    void flushAll();

    /**
     * 清空当前的缓存
     */
    void flushDB();
}
