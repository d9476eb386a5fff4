/*
 * Loads cache and connection settings once, when the class is initialized, by reading named
 * properties from one JAFResource into static fields for the other cache classes. Boolean.valueOf
 * yields true only for "true" in any letter case, so an absent or misspelled flag reads as false,
 * whereas Integer.valueOf throws on an absent or non-numeric value and so fails the class
 * initialization.
 */
package com.prilavan.cache.service.impl;

import com.prilavan.jaf.resource.JAFResource;

public class ConstantResource {
    /**
     * Declared before every other field because static initializers run in textual order and each
     * later field reads from it.
     */
    static JAFResource jaf = new JAFResource();
    /** 是否缓存 */
    public static final Boolean isCache = Boolean.valueOf(jaf.getProperty("JAF.constant.isCache"));
    /** 是否分布式缓存 */
    public static final Boolean isShareCache = Boolean.valueOf(jaf.getProperty("JAF.constant.isShareCache"));
    /** 服务器IP地址 */
    public static final String ip = jaf.getProperty("JAF.constant.server");
    /** 端口号 */
    public static final String port = jaf.getProperty("JAF.constant.port");
    /** 获取连接时是否检测 */
    public static final boolean testOnBorrow = Boolean.valueOf(jaf.getProperty("JAF.constant.testOnBorrow"));
    /** 归还连接时是否检测 */
    public static final boolean testOnReturn = Boolean.valueOf(jaf.getProperty("JAF.constant.testOnReturn"));
    /** 负载均衡 */
    public static final String weights = jaf.getProperty("JAF.constant.weights");
    /** 超时 */
    public static final Integer timeOut = Integer.valueOf(jaf.getProperty("JAF.constant.timeOut"));
    /** SESSION过期时间 */
    public static final Integer sessionTime = Integer.valueOf(jaf.getProperty("JAF.constant.sessionTime"));
    /** 最大连接数 */
    public static final Integer maxActive = Integer.valueOf(jaf.getProperty("JAF.constant.maxActive"));
    /** 重定向最大次数 */
    public static final Integer maxRedirections = Integer.valueOf(jaf.getProperty("JAF.constant.maxRedirections"));
    /** 池中最大空闲链接 */
    public static final Integer maxIdle = Integer.valueOf(jaf.getProperty("JAF.constant.maxIdle"));
    /** 最大等待时间 */
    public static final Integer maxWait = Integer.valueOf(jaf.getProperty("JAF.constant.maxWait"));
    /** 是否使用从机缓存 */
    public static final boolean isSlaveCache = Boolean.valueOf(jaf.getProperty("JAF.constant.isSlaveCache"));
    /**
     * String.valueOf turns a null property into the text "null" rather than null, so this field
     * and the two below never hold null.
     */
    public static final String sentinelName = String.valueOf(jaf.getProperty("JAF.constant.sentinelName"));
    public static final String sentinelServer = String.valueOf(jaf.getProperty("JAF.constant.sentinelServer"));
    public static final String sentinelPort = String.valueOf(jaf.getProperty("JAF.constant.sentinelPort"));
    /** 随机串前缀 */
    public static String scheme = jaf.getProperty("JAF.constant.scheme");
}
