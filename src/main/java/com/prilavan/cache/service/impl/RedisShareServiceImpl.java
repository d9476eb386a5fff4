/*
 * Provides the RedisService cache operations over a ShardedJedis connection, which spreads keys
 * across several Redis servers. Single-key commands go through ShardedJedis, which sends each one
 * to the shard that owns the key. flushAll, flushDB and getKeys loop over getAllShards, because
 * they act on whole servers rather than one key. Each method borrows the connection from the
 * static instance and returns it in finally. Failures are logged and mapped to false, null, a
 * partial list or nothing.
 */
package com.prilavan.cache.service.impl;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.util.JSONHelper;
import com.prilavan.cache.util.PrintLog;
import com.prilavan.cache.util.SerializeUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ShardedJedis;

public class RedisShareServiceImpl extends RedisConnection implements RedisService{
	
	/**
	 * Shared by getInstance and every instance method: each operation obtains its ShardedJedis
	 * from this object.
	 */
	private static RedisService redisService=null;
	
	/**
	 * Creates the instance on the first call and returns the same object on later calls; unlike
	 * RedisServiceImpl.getInstance, it checks no mode flags.
	 */
	public static RedisService getInstance(){
		if (redisService == null) {
			redisService =  new RedisShareServiceImpl();
		}
		return redisService;
	}
	
	/**
	 * 以字符串类型在集群中存放KEY、VALUE
	 */
	public boolean set(String key, String value) {
		ShardedJedis j  =null;
		try {
			j  =redisService.getShardedJedis();	
			// null and "" are both stored as "", so Jedis never receives a null value.
			value=StringUtils.isEmpty(value)? "":value;
			j.set(key, value);
		} catch (Exception e) {
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
			// Only the message is logged here, not the stack trace, unlike setEntity.
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}			
		}
		return true;
	}
	
	/**
	 * 以实体类型在集群中存放KEY、VALUE、过期时间
	 */
	
	public boolean setEntity(String key, Object obj, int seconds) {
		ShardedJedis j=null;
		try {
			j=redisService.getShardedJedis();
			// Serialized bytes under the key's default-charset bytes, so getEntity or getList must
			// be used to read the value back, not get(key).
			j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
			
		}
		return true;
	}
	
	/**
	 * 以实体类型根据KEY从集群中获取VALUE
	 */
	public Object getEntity(String key) {
		ShardedJedis j =null;
		try {
			j = redisService.getShardedJedis();
			// The byte key routes to the same shard that setEntity wrote to, so the value is found
			// there.
			return SerializeUtil.unserialize(j.get(key.getBytes()));
		} catch (Exception e) {
			PrintLog.println("获取"+key+"失败!"+",错误信息："+e.getMessage());
			return null;
		}	finally{
			if(j!=null){
				returnResource(j);
			}			
		}
		
	}
	
	/**
	 * 以字符串类型在集群中存放KEY、VALUE、过期时间
	 */

	public boolean set(String key, String value, int seconds) {
		ShardedJedis j=null;
		try {
			 j =redisService.getShardedJedis();
			value=StringUtils.isEmpty(value)? "":value;
			j.setex(key, seconds, value);
		} catch (Exception e) {
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
		return true;
	}

	/**
	 * 以JSON形式在集群中存放KEY、VALUE、过期时间
	 */
	
	public boolean set(String key, Object obj, int seconds) {
		ShardedJedis j=null;
		try {
			 j =redisService.getShardedJedis();
			// The object is stored as JSON text; get(key, clazz) reverses this.
			String value=JSONHelper.bean2json(obj);
			j.setex(key, seconds, value);
		} catch (Exception e) {
			PrintLog.println("获取"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
		return true;
	}
	
	/**
	 * 以JSON形式在集群中存放KEY、VALUE
	 */
	
	
	public boolean set(String key, Object obj) {
		ShardedJedis j=null;
		try {
			 j =redisService.getShardedJedis();
			String value=JSONHelper.bean2json(obj);
			j.set(key, value);
		} catch (Exception e) {
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
			
		}
		return true;
	}
	
	/**
	 * 以字符串类型根据KEY从集群中取数据
	 */
	public String get(String key) {
		String obj = null;
		ShardedJedis j=null;
		try {
			 j = redisService.getShardedJedis();
			// 先判断一次key存不存在
			if(j==null || !j.exists(key)){
				return null;
			}
			obj = j.get(key);
			
		} catch (Exception e) {
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());			
			// obj is set only after a successful GET, so this is null on any failure.
			return obj;
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
		return obj;
	}
	
	public Object get(String key, Class clazz) {
		ShardedJedis jedis = null;
		try {
			jedis = redisService.getShardedJedis();
			String value = jedis.get(key);
			// No existence check, so a missing key passes a null string to json2Object.
			return JSONHelper.json2Object(value, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			if(jedis !=null){
				returnResource(jedis);
			}
		}
	}

	@Override
	public void flushAll() {
		ShardedJedis j=null;
		try {
			j = redisService.getShardedJedis();
			// FLUSHALL is sent to each shard's Jedis in turn; if one shard throws, the shards
			// after it in the loop are not flushed.
			for (Jedis jedis : j.getAllShards()) {
				jedis.flushAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("清除缓存失败!"+",错误信息："+e.getMessage());
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
	}

	@Override
	public void flushDB() {
		ShardedJedis j=null;
		try {
			j = redisService.getShardedJedis();
			// Each shard clears only its currently selected database.
			for (Jedis jedis : j.getAllShards()) {
				jedis.flushDB();
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("刷新缓存失败!"+",错误信息："+e.getMessage());
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
	}

	
	/**
	 * 从集群中删除KEY
	 */
	public boolean del(String key) {
		ShardedJedis j=null;
		try {
			j = redisService.getShardedJedis();
			j.del(key);
		} catch (Exception e) {
			PrintLog.println("删除"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
		return true;
	}
	
	/**
	 * 判断key是否存在
	 */
	
	public boolean isExists(String key) {
		ShardedJedis j =null;
		try {
			j = redisService.getShardedJedis();
			return j.exists(key);
		} catch (Exception e) {
			PrintLog.println("判断是否存在:"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
	}
	
	
	/**
	 * 延迟过期时间
	 */
	public void delayKey(String key, Integer seconds) {
		ShardedJedis j= null;
		try {
			j =redisService.getShardedJedis();
			// seconds is unboxed for the call; a null value throws inside the try and is only
			// logged.
			j.expire(key, seconds);
		} catch (Exception e) {
			PrintLog.println("延迟:"+key+"失败!"+",错误信息："+e.getMessage());
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}

	}


	/**
	 * 获取list
	 */
	
	public Object getList(String key) {
		ShardedJedis jedis=null;
		try {
			jedis = redisService.getShardedJedis();
			jedis.get(key);
			// Reads with the byte-array key that setList used, and deserializes the value with
			// SerializeUtil.
			return SerializeUtil.unserialize(jedis.get(key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(jedis!=null){
				returnResource(jedis);
			}
		}
		
	}			
	
	
	/**
	 * 根据KEY - VALUE 过期时间设置队列
	 */
	
	
	public boolean setList(String key, Object obj, int seconds) {
		ShardedJedis j=null;
		try {
			j =redisService.getShardedJedis();
			// Stored exactly as in setEntity: serialized bytes under key bytes, with a TTL in
			// seconds.
			j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
			return false;
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
		return true;

	}
	

	@Override
	public List getKeys(String key) {
		List keys = new ArrayList();
		ShardedJedis j=null;
		try {
			j = redisService.getShardedJedis();
			// A prefix is matched on every shard: for "user:" each server runs KEYS "user:*", and
			// the results are appended in shard order.
			for (Jedis jedis : j.getAllShards()) {
				keys.addAll(jedis.keys(key+"*"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
		// If a shard fails partway through, the keys already gathered from earlier shards are
		// still returned, so the list may be partial but is never null.
		return keys;
	}


	@Override
	public void setBit(String key, long value, boolean flag) {
		ShardedJedis j=null;
		try {
			j = redisService.getShardedJedis();
			// The string key routes to the shard that owns it; the bit at offset value is set to
			// flag.
			j.setbit(key, value, flag);
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置"+key+"失败!"+",错误信息："+e.getMessage());
		}finally{
			if(j!=null){
				returnResource(j);
			}
		}
	}

	@Override
	public BitSet getBit(String key) {
		BitSet bit = null;
		ShardedJedis j = null;
		try {
			j = redisService.getShardedJedis();
			 // getBit reads with a byte-array key, and the inherited toBitSet converts the bytes;
			 // on failure bit stays null and null is returned.
			 bit =  toBitSet(j.get(key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置" + key + "失败!"+",错误信息："+e.getMessage());
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return bit;
	}
}
