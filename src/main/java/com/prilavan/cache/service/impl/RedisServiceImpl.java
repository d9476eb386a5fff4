/*
 * Provides the RedisService cache operations against a single Redis server through Jedis, and
 * picks which RedisService implementation the process uses. getInstance chooses a sentinel,
 * cluster or single-server implementation from the inherited isSlaveCache and isShareCache flags
 * and keeps it in a static field. Every operation borrows a Jedis connection from that stored
 * instance, runs one command and returns the connection in a finally block. Failures are caught,
 * logged and turned into false, null, an empty list or nothing, so callers never see the
 * exception.
 */
package com.prilavan.cache.service.impl;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.util.JSONHelper;
import com.prilavan.cache.util.PrintLog;
import com.prilavan.cache.util.SerializeUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;

public class RedisServiceImpl extends RedisConnection implements RedisService {
	
	/**
	 * Shared by getInstance and every instance method: each operation fetches its connection from
	 * this object, not from this.
	 */
	private static RedisService redisService = null;

	/**
	 * 利用单例模式获取实例
	 */
	public static RedisService getInstance(){
		// The sentinel flag is tested first, so if both flags are true the sentinel implementation
		// wins. Once the field is set, later calls return it without re-reading either flag.
		if(isSlaveCache){
			if (redisService == null) {
				PrintLog.print("正在启用redis哨兵模式...");
				redisService = RedisMasterSlaveServiceImpl.getInstance();
			}
		}else if (isShareCache) {
			if (redisService == null) {
				PrintLog.print("正在启用redis缓存集群模式...");
				PrintLog.print("集群服务信息："+sentinelServer);
				redisService = RedisClusterServiceImpl.getInstance();
			}
		} else {
			if (redisService == null) {
				redisService = new RedisServiceImpl();
			}
		}
		return redisService;
	}

	
	/**
	 * 以字符串类型存放KEY、VALUE
	 */
	public boolean set(String key, String value) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// StringUtils.isEmpty is true for both null and "", so a null value is stored as an
			// empty string instead of being passed to Jedis.
			value = StringUtils.isEmpty(value) ? "" : value;
			j.set(key, value);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				// Runs on success and on failure, so a connection borrowed before an exception is
				// still handed back.
				returnResource(j);
			}
		}
		return true;
	}

	
	/**
	 * 以实体类型存放KEY、VALUE、过期时间
	 */
	public boolean setEntity(String key, Object obj, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// The object is stored as SerializeUtil bytes under the key's bytes in the platform
			// default charset, and Redis expires it after seconds.
			j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!"+",请检查是否redis是否启动，错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return true;
	}
	
	
	/**
	 * 以实体类型根据KEY获取VALUE
	 */
	public Object getEntity(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// A missing key makes the byte-array get return null, which is passed straight to
			// SerializeUtil.unserialize.
			return SerializeUtil.unserialize(j.get(key.getBytes()));
		} catch (Exception e) {
			PrintLog.println("获取" + key + "失败!"+",请检查是否redis是否启动，错误信息："+e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
	}


	/**
	 * 以字符串类型根据KEY、VALUE、过期时间存放数据
	 */
	public boolean set(String key, String value, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			value = StringUtils.isEmpty(value) ? "" : value;
			j.setex(key, seconds, value);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!"+",请检查是否redis是否启动，"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return true;
	}


	/**
	 * 以实体类型根据KEY、VALUE、过期时间存放数据
	 */
	@Override
	public boolean set(String key, Object obj, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// Stored as JSON text, so it must be read back with get(key, clazz) rather than
			// getEntity, which expects serialized bytes.
			String value = JSONHelper.bean2json(obj);
			j.setex(key, seconds, value);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!"+",请检查是否redis是否启动，"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return true;
	}

	
	/**
	 * 以字符串类型根据KEY、VALUE存放数据
	 */
	public boolean set(String key, Object obj) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			String value = JSONHelper.bean2json(obj);
			j.set(key, value);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败,请检查是否redis是否启动，错误信息："+ e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return true;
	}

	
	/**
	 * 以字符串类型根据KEY取数据
	 */
	public String get(String key) {
		String obj = null;
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// 先判断一次key存不存在
			if(j==null || !j.exists(key)){
				return null;
			}
			obj = j.get(key);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败,请检查是否redis是否启动，"+",错误信息："+e.getMessage());
			e.printStackTrace();
			// obj is assigned only after a successful GET, so on failure this returns null.
			return obj;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return obj;
	}
	
	
	/**
	 * 以实体类型根据KEY取数据
	 */
	@Override
	public Object get(String key, Class clazz) {
		Jedis jedis = null;
		try {
			jedis = redisService.getJedis();
			// No existence check here, so a missing key gives a null string to json2Object.
			String value = jedis.get(key);
			return JSONHelper.json2Object(value, clazz);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败,请检查是否redis是否启动，"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return null;
		}finally {
			if (jedis != null) {
				returnResource(jedis);
			}
		}
	}


	/**
	 * 删除redis
	 */
	public boolean del(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.del(key);
		} catch (Exception e) {
			PrintLog.println("删除" + key + "失败!"+",请检查是否redis是否启动"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return true;
	}


	/**
	 * 判断key是否存在
	 */
	public boolean isExists(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			return j.exists(key);
		} catch (Exception e) {
			PrintLog.println("判断是否存在:" + key + "失败!"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
	}


	/**
	 * 延迟对象过期时间
	 */
	public void delayKey(String key, Integer seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// seconds is unboxed for the call; a null value throws inside the try and is only
			// logged.
			j.expire(key, seconds);
		} catch (Exception e) {
			PrintLog.println("延迟:" + key + "失败!" +",错误信息："+ e.getMessage());
			e.printStackTrace();
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}

	}

	/**
	 * 根据KEY取对象
	 */
	@Override
	public Object getList(String key) {
		System.out.println(key);
		Jedis jedis = null;
		try {
			jedis = redisService.getJedis();
			jedis.get(key);
			// Read with a byte-array key because setList and setEntity store serialized bytes
			// under key.getBytes().
			return SerializeUtil.unserialize(jedis.get(key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (jedis != null) {
				returnResource(jedis);
			}
		}
	}

	
	/**
	 * 根据KEY - VALUE 过期时间设置队列
	 */
	@Override
	public boolean setList(String key, Object obj, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!"+",错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		return true;

	}

	
	/**
	 * 根据关键字获取KEY
	 */
	@Override
	public List getKeys(String key) {
		Set set =null;
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// The argument is a prefix: for "user:" the KEYS pattern is "user:*", matching keys
			// such as "user:1".
			set = j.keys(key+"*");
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!"+",错误信息："+e.getMessage());
			e.printStackTrace();
		} finally {
			if (j != null) {
				returnResource(j);
			}
		}
		// A failed lookup leaves set null, so callers get an empty list, never null.
		return set == null ? new ArrayList<String>() : new ArrayList<String>(set);
	}

	
	/**
	 * 设置BIT
	 */
	@Override
	public void setBit(String key,long value,boolean flag){
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// Sets or clears one bit at the given bit offset; Redis grows the string with zero
			// bytes when the offset is past its end.
			j.setbit(key.getBytes(), value, flag);
	} catch (Exception e) {
		PrintLog.println("设置" + key + "失败!"+",错误信息："+e.getMessage());
		e.printStackTrace();
	} finally {
		if (j != null) {
			returnResource(j);
		}
	}
	}
	
	
	/**
	 * 获取BIT
	 */
	@Override
	public BitSet getBit(String key){
		BitSet bit = null;
		Jedis j = null;
		try {
			j = redisService.getJedis();
			 // The raw bytes of the string value are converted through the inherited toBitSet; on
			 // failure bit stays null and null is returned.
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


	/**
	 * 清除所有缓存
	 */
	@Override
	public void flushAll() {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// Clears every database on the server, while flushDB below clears only the one this
			// connection has selected.
			j.flushAll();
	} catch (Exception e) {
		e.printStackTrace();
		PrintLog.println("清除缓存失败!"+",错误信息："+e.getMessage());
	} finally {
		if (j != null) {
			returnResource(j);
		}
	}
	}
	

	/**
	 * 刷新当前缓存
	 */
	@Override
	public void flushDB() {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.flushDB();
	} catch (Exception e) {
		e.printStackTrace();
		PrintLog.println("刷新缓存失败!"+",错误信息："+e.getMessage());
	} finally {
		if (j != null) {
			returnResource(j);
		}
	}
}
}
