package com.prilavan.cache.service.impl;

import com.prilavan.cache.util.PrintLog;
import com.prilavan.cache.util.ProcessStringUils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * 
* @ClassName: RedisConnection 
* @Description: redis 连接池管理
 */
public class RedisConnection extends ConstantResource {

	/**
	 * redis基本的jedis
	 */
	public static JedisPool jedisPool = null;
	/**
	 * redis多路复用连接池
	 */
	public static ShardedJedisPool shardedJedisPool = null;
	/** 集群处理***/
	private static JedisCluster jedisCluster = null;
	/****** 集群节点**/
	private static Set<HostAndPort> hostAndPorts = null;
	/*****************************************集群*****************************************************************/
	/**
	 * 
	    * @Title: initialClusterPool 
	    * @Description: 创建jedis集群连接池 
	 */
	private static synchronized void initialClusterPool() { 
		try { 
			GenericObjectPoolConfig gopc = new GenericObjectPoolConfig();
            gopc.setMaxTotal(maxActive);  //最大连接数
            gopc.setMaxIdle(maxIdle);        //最大空闲数
            // maxWait is taken as seconds and turned into milliseconds, so a maxWait of 5 becomes
            // a 5000 ms borrow wait.
            gopc.setMaxWaitMillis(maxWait*1000);
            gopc.setTestOnBorrow(testOnBorrow);
            gopc.setTestOnReturn(testOnReturn);
            // Hosts and ports are paired by index, so sentinelPort needs at least as many entries
            // as sentinelServer.
            hostAndPorts = getHostAndPort(sentinelServer, sentinelPort);
            gopc.setJmxEnabled(true);
            jedisCluster = new JedisCluster(hostAndPorts,timeOut,maxRedirections,gopc);
		} catch (Exception e) { 
			// Failures are only logged, so jedisCluster keeps its earlier value, which is null if
			// no build has ever succeeded.
			PrintLog.print("create JedisPool error :"+e);
		}
	}
	/**
	 * 
	    * @Title: getJedisCluster 
	    * @Description: 获取集群连接 
	 */
	public JedisCluster getJedisCluster() {
		// 在同一把锁内读取，每个调用者拿到的是为自己新建的集群连接，用完由调用者关闭
		synchronized (RedisConnection.class) {
			initialClusterPool();
			return jedisCluster;
		}
	}

	/**
	 * 
	    * @Title: getHostAndPort 
	    * @Description: 获取集群节点 
	 */
	public static Set<HostAndPort> getHostAndPort(String ip,String port)
	{
		 Set<HostAndPort> hap = new HashSet<HostAndPort>();
		 String[] hosts = ProcessStringUils.processColumnNames(ip);
		 String[] ports = ProcessStringUils.processColumnNames(port);
		 for(int i=0;i<hosts.length;i++)
		 {
			 // A port that is not a number throws NumberFormatException out of this method.
			 // Repeated host:port pairs collapse into one set entry.
			 hap.add(new HostAndPort(hosts[i], Integer.parseInt(ports[i])));
		 }
		 return hap;
	}
	
	/*****************************************集群*****************************************************************/

	/**
	 * 
	* @Title: toBitSet 
	* @Description: 位图转换为BitSet。Redis从每个字节的高位起计位，BitSet从低位起计位，
	* 故逐字节翻转位序，使setBit的偏移与BitSet的下标一致。null(key不存在)时抛出NullPointerException
	 */
	public static BitSet toBitSet(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (Integer.reverse(bytes[i]) >>> 24);
		}
		return BitSet.valueOf(bytes);
	}
	
	/**
	 * 
	* @Title: initialPool 
	* @Description: 初始化基本的连接池
	 */
	private synchronized static void initialPool() {
		GenericObjectPoolConfig config = new GenericObjectPoolConfig(); // Jedis池配置
		config.setMaxTotal(maxActive);         // 最大活动的对象个数
		config.setMaxIdle(maxIdle);            // 对象最大空闲数
		config.setMaxWaitMillis(maxWait*1000);// 获取连接时的最大等待毫秒数
		config.setTestOnBorrow(testOnBorrow);  //在获取连接的时候检查有效性
		config.setTestOnReturn(testOnReturn);  //返回连接时的时候检查有效性
		String[] location = ProcessStringUils.processColumnNames(ip);
		String[] ports= ProcessStringUils.processColumnNames(port);
		// Only the first host and first port are used, even when ip and port list several.
		// Checked again for callers that passed the unsynchronized check in initPool together.
		if (jedisPool == null) {
			jedisPool = new JedisPool(config, location[0], Integer.valueOf(ports[0]),timeOut);
		}
	}
	
	
	/**
	 * 
	* @Title: initialShardedPool 
	* @Description: 初始化多路复用连接池
	 */
	private synchronized static void initialShardedPool() {
		JedisPoolConfig config = new JedisPoolConfig(); // Jedis池配置
		config.setMaxTotal(maxActive);         // 最大活动的对象个数
		config.setMaxIdle(maxIdle);            // 对象最大空闲数
		config.setMaxWaitMillis(maxWait*1000);   // 获取连接时的最大等待毫秒数
		config.setTestOnBorrow(testOnBorrow);  //在获取连接的时候检查有效性
		config.setTestOnReturn(testOnReturn);  //返回连接时的时候检查有效性
		List<JedisShardInfo> shards = new ArrayList<JedisShardInfo>();
		String[] location = ProcessStringUils.processColumnNames(ip);
		String[] ports = ProcessStringUils.processColumnNames(port);
		String[] ws = ProcessStringUils.processColumnNames(weights);
		for (int i = 0; i < location.length; i++) {
			// ports and weights are read by the same index as location, so all three lists must be
			// at least as long as location. Reordering or editing these lists changes which shard
			// a key hashes to.
			shards.add(new JedisShardInfo(location[i], Integer.valueOf(ports[i]),timeOut, ws[i]));
		}
		// The check is repeated inside the synchronized method. Callers that passed the
		// unsynchronized check in initShardedPool at the same time then still build only one pool.
		// A closed pool is replaced.
		if (shardedJedisPool == null || shardedJedisPool.isClosed()) {
			shardedJedisPool = new ShardedJedisPool(config, shards);
		}
	}

	/**
	 * 
	* @Title: initPool 
	* @Description: 初始化连接池
	 */
	private void initPool() {
		try{
			if(jedisPool==null){
				initialPool();
			}
		}catch(Exception e){
			// The error is swallowed, so jedisPool can stay null after this call.
			PrintLog.println("初始化Redis连接池失败,请检查是否配置redis缓冲机制...,错误信息："+e.getMessage());
		}
	}

	/**
	 * 
	* @Title: initShardedPool 
	* @Description: 初始化连接池
	 */
	private static void initShardedPool(){
		try{
			if(shardedJedisPool==null){
				initialShardedPool();
			}
		}catch(Exception e){
			PrintLog.println("初始化Redis连接池失败,请检查是否配置redis缓冲机制...,错误信息："+e.getMessage());
		}
	}
	
	/**
	 * 
	* @Title: getShardedJedis 
	* @Description: 获取共享池多路复用 Jedis 实例
	 */
	public ShardedJedis getShardedJedis() {
		initShardedPool();
		ShardedJedis shardedJedis = null;
		try {
			// If the pool cannot be built or a resource cannot be borrowed, the error is logged
			// and null is returned. Callers must handle null.
			if (shardedJedisPool == null || shardedJedisPool.isClosed()) {
				initialShardedPool();
				shardedJedis = shardedJedisPool.getResource();
			} else {
				shardedJedis = shardedJedisPool.getResource();
			}
		} catch (Exception e) {
			PrintLog.println("获取共享池ShardedJedis实例失败!,错误信息："+e.getMessage());
			e.printStackTrace();
		}
		return shardedJedis;
	}
	
	/**
	 * 
	* @Title: getJedis 
	* @Description: 获取 Jedis 实例
	 */
	public Jedis getJedis() {
		if(jedisPool==null){
			this.initPool();
		}
		Jedis jedis = null;
		try {
			// Checked again because initPool swallows its own failure and leaves jedisPool null.
			if (jedisPool != null) {
				jedis = jedisPool.getResource();
			}
		} catch (Exception e) {
			PrintLog.println("获取Jedis实例失败!,错误信息："+e.getMessage());
		}
		return jedis;
	}
	
	/**
	 * 
	* @Title: returnResource 
	* @Description: 释放 ShardedJedis 资源
	 */
	public static void returnResource(ShardedJedis shardedJedis ) {
		if (shardedJedis != null) {
			// close() on a pooled instance gives it back to its pool instead of ending the
			// connection.
			shardedJedis.close();
		}
	}
	/**
	 * 
	* @Title: returnResource 
	* @Description: 释放 Jedis 资源
	 */
	public static void returnResource(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}
	/**
	 * 
	    * @Title: returnResource 
	    * @Description: 释放 JedisCluster 资源
	 */
	public static void returnResource(JedisCluster jedis) {
		if (jedis != null) {
			try {
				// JedisCluster.close declares IOException; it is only printed here, so callers are
				// never told of a failed close.
				jedis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
