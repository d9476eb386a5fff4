/*
 * Implements the cache service over a sentinel-managed master/slave Redis pool. Each operation
 * borrows a Jedis from the shared instance held by getInstance, runs one or two Redis commands,
 * and closes the connection in a finally block, so the connection goes back to the pool even on
 * error. Failures are never thrown. They are logged and reported as false, null or an empty list.
 * Values written as JSON text are read back with the get methods, while setEntity and setList
 * write serialized bytes that only getEntity and getList decode.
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
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.ShardedJedis;

/**
 * 
* @ClassName: RedisMasterSlaveServiceImpl 
* @Description: RedisMasterSlave 服务实现类
 */
public class RedisMasterSlaveServiceImpl extends RedisMasterSlaveConnection implements RedisService{

	/**
	 * Every method takes its connection from this shared instance's getJedis. A call made before
	 * getInstance has set it throws inside the try block and reports failure.
	 */
	private static RedisService redisService = null;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static RedisService getInstance() {
		if (null == redisService) {
			redisService = new RedisMasterSlaveServiceImpl();
		}
		return redisService;
	}
	
	public boolean set(String key, String value) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// A null or empty value is stored as the empty string, so get later returns "" rather
			// than null for that key.
			value=StringUtils.isEmpty(value) ? "":value;
			j.set(key, value);
		} catch (Exception e) {
			PrintLog.println("设置"+key + "失败!,错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return true;
	}

	/**
	 * The value is stored as serialized bytes under the key's bytes in the platform default
	 * charset.
	 */
	public boolean setEntity(String key, Object obj, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
		} catch (Exception e) {
			PrintLog.println("设置"+key + "失败!,请检查是否redis是否启动，错误信息："+e.getMessage());
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return true;
	}

	public Object getEntity(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			return SerializeUtil.unserialize(j.get(key.getBytes()));
		} catch (Exception e) {
			PrintLog.println("获取"+key + "失败!,请检查是否redis是否启动，错误信息："+e.getMessage());
			return null;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
	}

	public boolean set(String key, String value, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			value=StringUtils.isEmpty(value) ? "":value;
			// Redis rejects a zero or negative expiry with an error, which lands in the catch
			// block and makes the method return false.
			j.setex(key, seconds, value);
		} catch (Exception e) {
			PrintLog.println("设置"+key + "失败!,请检查是否redis是否启动，,错误信息："+e.getMessage());
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return true;
	}

	public boolean set(String key, Object obj, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			String value = JSONHelper.bean2json(obj);
			j.setex(key, seconds, value);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败!,请检查是否redis是否启动，,错误信息："+e.getMessage());
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return true;
	}

	public boolean set(String key, Object obj) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			String value = JSONHelper.bean2json(obj);
			j.set(key, value);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败,请检查是否redis是否启动，错误信息："+e.getMessage());
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return true;
	}

	public String get(String key) {
		String obj = null;
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// A null connection or a missing key returns null at once, and the finally block still
			// closes the connection. Checking existence first costs a second round trip.
			if(j!=null && j.exists(key)){
				obj = j.get(key);
			}else{
				return null;
			}
		} catch (Exception e) {
			PrintLog.println("获取" + key + "失败,请检查是否redis是否启动，,错误信息："+e.getMessage());
			return obj;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return obj;
	}

	public Object get(String key, Class clazz) {
		Jedis jedis = null;
		try {
			jedis = redisService.getJedis();
			String value = jedis.get(key);
			// Reads the JSON text written by set(key, obj) or set(key, obj, seconds) and maps it
			// onto clazz.
			return JSONHelper.json2Object(value, clazz);
		} catch (Exception e) {
			PrintLog.println("设置" + key + "失败,请检查是否redis是否启动，,错误信息："+e.getMessage());
			return null;
		} finally {
			if (jedis != null) {
				this.returnResource(jedis);
			}
		}
	}

	public boolean del(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.del(key);
		} catch (Exception e) {
			PrintLog.println("删除" + key + "失败!,请检查是否redis是否启动,错误信息："+e.getMessage());
				return false;
		} finally {
				if (j != null) {
					this.returnResource(j);
				}
		}
		return true;
	}

	public boolean isExists(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			return j.exists(key);
		} catch (Exception e) {
			PrintLog.println("判断是否存在:" + key + "失败!,错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
	}

	/**
	 * A null seconds value fails on unboxing inside the try block, and that failure is only
	 * logged.
	 */
	public void delayKey(String key, Integer seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			 j.expire(key, seconds);
		} catch (Exception e) {
			PrintLog.println("延迟:" + key + "失败!,错误信息："+e.getMessage());
			e.printStackTrace();
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
	}

	public Object getList(String key) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.get(key);
			// Decodes serialized bytes, such as those written by setList or setEntity.
			return SerializeUtil.unserialize(j.get(key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
	}
	
	public boolean setList(String key, Object obj, int seconds) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
		} catch (Exception e) {
			PrintLog.println("设置"+key + "失败!,错误信息："+e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return true;
	}

	public List getKeys(String key) {
		Set set = null;
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// Prefix match: key "user:" returns keys such as "user:1" and "user:42". A failed
			// lookup leaves set null, and the method then returns an empty list.
			set = j.keys(key+"*");
		} catch (Exception e) {
			PrintLog.println("设置"+key + "失败!,错误信息："+e.getMessage());
			e.printStackTrace();
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		return set == null ? new ArrayList() : new ArrayList(set);
	}

	public void setBit(String key, long value,boolean flag) {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			 // value is the bit offset and flag is the bit's new state. Redis pads the string with
			 // zero bytes to reach that offset.
			 j.setbit(key, value,flag);
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置"+key + "失败!,错误信息："+e.getMessage());
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
	}

	public BitSet getBit(String key) {
		BitSet bit = null;
		Jedis j = null;
		try {
			j = redisService.getJedis();
			// After setBit(k, 0, true) the stored byte is 0x80 and BitSet index 0 is set. A
			// missing key gives null here, which ends in the catch block and returns null.
			bit = RedisConnection.toBitSet(j.get(key.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("设置"+key + "失败!,错误信息："+e.getMessage());
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
		// The result is null whenever the read fails, so a caller cannot tell a missing key from a
		// connection error.
		return bit;
	}

	public void flushAll() {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			 // Clears every database on the Redis server. flushDB below clears only the database
			 // this connection has selected.
			 j.flushAll();
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("清除缓存失败!,错误信息："+e.getMessage());
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}
	}

	public void flushDB() {
		Jedis j = null;
		try {
			j = redisService.getJedis();
			 j.flushDB();
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.println("刷新缓存失败!,错误信息："+e.getMessage());
		} finally {
			if (j != null) {
				this.returnResource(j);
			}
		}

	}

	/**
	 * The master/slave mode has no sharded pool, so this method always returns null.
	 * getJedisCluster below likewise returns null.
	 */
	public ShardedJedis getShardedJedis() {
		return null;
	}
	public JedisCluster getJedisCluster() {
		return null;
	}

}
