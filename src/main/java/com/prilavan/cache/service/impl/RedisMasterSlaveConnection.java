package com.prilavan.cache.service.impl;

import com.prilavan.cache.util.PrintLog;
import com.prilavan.cache.util.ProcessStringUils;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisSentinelPool;

/**
 * 
* @ClassName: RedisMasterSlaveConnection 
* @Description: 管理RedisMasterSlave连接
 */
public class RedisMasterSlaveConnection extends ConstantResource {

	/**
	 * 主备 sentinel分片管理
	 */
	private static JedisSentinelPool jedisSentinelPool = null;
	
	/****** 集群节点**/
	private static Set<HostAndPort> hostAndPorts = null;
	
	/**
	 * 
	* @Title: initialPool 
	* @Description: 初始化连接池
	 */
	private synchronized static void initialPool() {
		GenericObjectPoolConfig config = new GenericObjectPoolConfig();
		config.setMaxTotal(maxActive);
		config.setMaxIdle(maxIdle);
		config.setMaxWaitMillis(maxWait*1000);
		config.setTestOnBorrow(testOnBorrow);
		config.setTestOnReturn(testOnReturn);
		String[] location = ProcessStringUils.processColumnNames(sentinelServer);
		String[] ports=ProcessStringUils.processColumnNames(sentinelPort);
		Set<String> sentinels = new HashSet<String>();
		for(int i=0;i<location.length;i++)
		{
			// Sentinel addresses are built as "host:port", paired by index. Duplicate pairs
			// collapse in the set.
			sentinels.add(location[i]+":"+ports[i]);
		}
		// sentinelName is the master name the sentinels monitor. Building the pool contacts the
		// sentinels, and an error here is caught and logged in initSentinelPool.
		// Checked again for callers that passed the unsynchronized check in initSentinelPool together.
		if(jedisSentinelPool==null){
			jedisSentinelPool=new JedisSentinelPool(sentinelName,sentinels,config);
		}
	}

	/**
	 * 
	 * @Title: getHostAndPort
	 * @Description: 获取节点
	 */
	public static Set<HostAndPort> getHostAndPort(String ip,String port)
	{
		 Set<HostAndPort> hap = new HashSet<HostAndPort>();
		 // This splits on bare commas with no trimming, so an entry like " 6379" fails in
		 // parseInt.
		 String[] hosts=ip.split(",");
		 String[] ports=port.split(",");
		 for(int i=0;i<hosts.length;i++)
		 {
			 hap.add(new HostAndPort(hosts[i], Integer.parseInt(ports[i])));
		 }
		 return hap;
	}
	
	/**
	 * 
	* @Title: initSentinelPool 
	* @Description: 连接池初始化 
	 */
	private static void initSentinelPool(){
		try{
			if(jedisSentinelPool==null){
				initialPool();
			}
		}catch(Exception e){
			PrintLog.println("初始化Redis连接池失败,请检查是否配置redis缓冲机制...,错误信息："+e.getMessage());
		}
	}
	
	
	/**
	 * 
	* @Title: getJedis 
	* @Description: 获取 Jedis 实例
	 */
	public Jedis getJedis() {
		initSentinelPool();
		Jedis jedis = null;
		try {
			// If initialisation failed, the pool is still null. The resulting exception is logged
			// and null is returned.
			jedis = jedisSentinelPool.getResource();
		} catch (Exception e) {
			PrintLog.println("获取Jedis实例失败!,错误信息："+e.getMessage());
		}
		return jedis;
	}

	
	/**
	 * 
	* @Title: returnResource 
	* @Description: 释放 jedis资源
	 */
	public static void returnResource(Jedis jedis) {
		// A connection is handed back only while a pool exists.
		if (jedis != null&&jedisSentinelPool!=null) {
			jedis.close();
		}
	}

	
}
