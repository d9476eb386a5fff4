/*
 * Implements the cache contract over a Redis cluster reached through the static instance that
 * getInstance creates; every operation fetches the cluster from that instance, runs one command or
 * a loop over the nodes, and catches exceptions from the command, reporting them as a log line
 * plus a false, null or empty result instead of throwing. Text and objects written with set are
 * stored as strings (objects as JSON through JSONHelper) and read back with get, while setEntity
 * and setList store SerializeUtil bytes under the key's bytes, read back by getEntity and getList.
 * getKeys, flushAll and flushDB skip slot routing and visit each node's pool directly.
 */
package com.prilavan.cache.service.impl;

import com.prilavan.cache.service.RedisService;
import com.prilavan.cache.util.JSONHelper;
import com.prilavan.cache.util.PrintLog;
import com.prilavan.cache.util.SerializeUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;

/**
 * Redis集群实现
 */
public class RedisClusterServiceImpl extends RedisConnection implements RedisService {

    /**
     * Every method reads the cluster through this field (redisService.getJedisCluster(), not
     * this), so getInstance must have run before any operation; while it is still null the call
     * throws NullPointerException inside the try.
     */
    private static RedisService redisService = null;

    /**
     * 获得集群 对象
     *
     *
     */
    public static RedisService getInstance() {
        // Created on the first call; later calls get the same object back.
        if (redisService == null)
            redisService = new RedisClusterServiceImpl();
        return redisService;
    }

    /**
     * 设置不过期的key（字符串）
     */
    @Override
    public boolean set(String key, String value) {
        boolean result = true;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // StringUtils.isEmpty is true for null as well as for "", so set("a", null) stores "a"
            // as the empty string instead of passing null to the command.
            value = StringUtils.isEmpty(value) ? "" : value;
            j.set(key, value);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败!" + ",错误信息：" + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays true unless the try block threw; the server's reply to SET is not examined.
        return result;
    }

    @Override
    public boolean setEntity(String key, Object obj, int seconds) {
        boolean result = true;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // The key goes in as key.getBytes() with a SerializeUtil byte payload and a TTL;
            // getEntity and getList undo this by unserializing the bytes stored under the same
            // byte key, whereas get(key) and get(key, clazz) expect text.
            j.setex(key.getBytes(), seconds, SerializeUtil.serialize(obj));
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败!" + ",请检查是否redis是否启动，错误信息：" + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public Object getEntity(String key) {
        JedisCluster j = null;
        Object object = null;
        try {
            j = redisService.getJedisCluster();
            // Reads with the byte-array form of the key so it finds what setEntity and setList
            // wrote.
            object = SerializeUtil.unserialize(j.get(key.getBytes()));
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("获取" + key + "失败!" + ",请检查是否redis是否启动，错误信息：" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the read or the unserializing threw.
        return object;
    }

    @Override
    public boolean set(String key, String value, int seconds) {
        boolean result = true;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            value = StringUtils.isEmpty(value) ? "" : value;
            // SETEX needs seconds greater than zero; Redis answers 0 or a negative TTL with an
            // error, which lands in the catch and makes this return false.
            j.setex(key, seconds, value);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败!" + ",请检查是否redis是否启动，," + "错误信息：" + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 设置过期的key(对象)
     */
    @Override
    public boolean set(String key, Object obj, int seconds) {
        boolean result = true;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // The object is turned into JSON text first, so get(key, clazz) can rebuild it with
            // JSONHelper.json2Object.
            String value = JSONHelper.bean2json(obj);
            j.setex(key, seconds, value);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败!" + ",请检查是否redis是否启动，," + "错误信息：" + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 设置不过期的key(对象)
     */
    @Override
    public boolean set(String key, Object obj) {
        boolean result = true;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            String value = JSONHelper.bean2json(obj);
            // Plain SET with the same JSON encoding as the timed overload, so the key gets no
            // expiry and any TTL it had before is dropped.
            j.set(key, value);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败," + "请检查是否redis是否启动，错误信息：" + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 得到String值
     */
    @Override
    public String get(String key) {
        String obj = null;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // An absent key returns null straight away after the EXISTS check, and that early
            // return still runs the finally block; a hit costs two round trips, EXISTS and then
            // GET.
            if (j != null && j.exists(key))
                obj = j.get(key);
            else
                return null;
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("获取" + key + "失败," + "请检查是否redis是否启动，,错误信息：" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Also null when an exception was caught.
        return obj;
    }

    /**
     * 通过key获取对象
     */
    @Override
    public Object get(String key, Class clazz) {
        Object obj = null;
        JedisCluster jedis = null;
        try {
            jedis = redisService.getJedisCluster();
            // A missing key gives a null value, which is handed to json2Object unchanged.
            String value = jedis.get(key);
            obj = JSONHelper.json2Object(value, clazz);
        } catch (Exception e) {
            returnResource(jedis);
            PrintLog.println("设置" + key + "失败," + "请检查是否redis是否启动，,错误信息：" + e.getMessage());
            // Unlike most of the other catch blocks this one prints no stack trace; returning here
            // still runs the finally block.
            return null;
        } finally {
            if (jedis != null) {
                try {
                    returnResource(jedis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * 删除key
     */
    @Override
    public boolean del(String key) {
        JedisCluster j = null;
        boolean result = true;
        try {
            j = redisService.getJedisCluster();
            // The count DEL returns is ignored, so the result is true even when the key did not
            // exist.
            j.del(key);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("删除" + key + "失败!" + ",请检查是否redis是否启动," + "错误信息：" + e.getMessage());
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 是否存在
     */
    @Override
    public boolean isExists(String key) {
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // The return value is computed before the finally block runs, so returnResource cannot
            // change it.
            return j.exists(key);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("判断是否存在:" + key + "失败!" + ",错误信息：" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void delayKey(String key, Integer seconds) {
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // Sets a new TTL on an existing key; an absent key is left as it is, and a null
            // seconds fails on unboxing and is only logged.
            j.expire(key, seconds);
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("延迟:" + key + "失败!" + ",错误信息：" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object getList(String key) {
        JedisCluster jedis = null;
        Object object = null;
        try {
            jedis = redisService.getJedisCluster();
            jedis.get(key);
            // Unserializes the value found under the byte-array key, the format setList and
            // setEntity write.
            object = SerializeUtil.unserialize(jedis.get(key.getBytes()));
        } catch (Exception e) {
            returnResource(jedis);
            e.printStackTrace();
            return null;
        } finally {
            if (jedis != null) {
                try {
                    returnResource(jedis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    @Override
    public boolean setList(String key, Object list, int seconds) {
        JedisCluster j = null;
        boolean result = true;
        try {
            j = redisService.getJedisCluster();
            // Same storage format as setEntity: serialized bytes under the byte key with a TTL.
            j.setex(key.getBytes(), seconds, SerializeUtil.serialize(list));
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败!" + ",错误信息：" + e.getMessage());
            e.printStackTrace();
            result = false;
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public List getKeys(String key) {
        JedisCluster j = null;
        // The TreeSet drops any key reported by more than one node and sorts the result, so a key
        // found on two nodes appears once.
        Set<String> keys = new TreeSet<String>();
        try {
            j = redisService.getJedisCluster();
            // A pattern search spans every slot, so each node known to the cluster client is
            // queried through its own pool.
            Map<String, JedisPool> clusterNodes = j.getClusterNodes();
            for (String k : clusterNodes.keySet()) {

                JedisPool jp = clusterNodes.get(k);
                // Borrows a connection from that node's pool; the finally below gives it back even
                // when KEYS throws, and the empty catch lets the remaining nodes still contribute.
                Jedis connection = jp.getResource();
                try {
                    // The argument is used as a prefix: getKeys("user:") runs KEYS user:* on each
                    // node, and any glob characters inside the argument act as pattern characters
                    // too.
                    keys.addAll(connection.keys(key + "*"));
                } catch (Exception e) {
                } finally {
                    connection.close();// 用完一定要close这个链接
                }
            }
        } catch (Exception e) {
            returnResource(j);
            PrintLog.println("设置" + key + "失败!" + ",错误信息：" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns a new sorted list, empty when nothing matched or the cluster could not be
        // reached.
        return new ArrayList<String>(keys);
    }

    @Override
    public void setBit(String key, long offset, boolean value) {
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // offset counts bits from the start of the value; Redis pads the string with zero
            // bytes as needed to reach that bit.
            j.setbit(key.getBytes(), offset, value);
        } catch (Exception e) {
            returnResource(j);
            e.printStackTrace();
            PrintLog.println("设置" + key + "失败!" + ",错误信息：" + e.getMessage());
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public BitSet getBit(String key) {
        // Stays null unless both the read and the conversion succeed.
        BitSet bit = null;
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            // setBit(key, 0, true) stores 0x80, which toBitSet reports as index 0.
            // A missing key gives a null array, which makes toBitSet throw, so this returns null.
            bit = toBitSet(j.get(key.getBytes()));
        } catch (Exception e) {
            returnResource(j);
            e.printStackTrace();
            PrintLog.println("设置" + key + "失败!" + ",错误信息：" + e.getMessage());
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bit;
    }

    @Override
    public void flushAll() {
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            Map<String, JedisPool> clusterNodes = j.getClusterNodes();
            for (String k : clusterNodes.keySet()) {
                // Each node is flushed over its own borrowed connection, and the loop goes on past
                // any node whose flush throws.
                Jedis connection = clusterNodes.get(k).getResource();
                try {
                    connection.flushAll();
                } catch (Exception e) {
                    // 从节点只读，由主节点同步清除
                } finally {
                    // Handing the connection back in finally keeps the node pool from losing it
                    // when the flush fails.
                    connection.close();
                }
            }
        } catch (Exception e) {
            returnResource(j);
            e.printStackTrace();
            PrintLog.println("清除缓存失败!" + ",错误信息：" + e.getMessage());
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void flushDB() {
        JedisCluster j = null;
        try {
            j = redisService.getJedisCluster();
            Map<String, JedisPool> clusterNodes = j.getClusterNodes();
            for (String k : clusterNodes.keySet()) {
                Jedis connection = clusterNodes.get(k).getResource();
                try {
                    // FLUSHDB clears only the database this node connection uses, while flushAll
                    // above clears every database on each node.
                    connection.flushDB();
                } catch (Exception e) {
                    // 从节点只读，由主节点同步清除
                } finally {
                    connection.close();
                }
            }
        } catch (Exception e) {
            returnResource(j);
            e.printStackTrace();
            PrintLog.println("刷新缓存失败!" + ",错误信息：" + e.getMessage());
        } finally {
            if (j != null) {
                try {
                    returnResource(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
