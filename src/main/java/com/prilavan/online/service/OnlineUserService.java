package com.prilavan.online.service;

import java.util.List;

/**
 * Description: 在线用户session管理，注册新的在线用户，查询用户是否在线等,也可用于其他功能列表
 */
public interface OnlineUserService {

    /**
     * 设置在线用户session
     * @param key key为sid:用户名,value为{@link java.util.HashMap}
     */
    void setUser(String key, Object value);

    /**
     * 获取用户数据
     * @param key 唯一值
     */
    Object getUser(String key);

    /**
     * 移除用户
     */
    void removeUser(String key);

    /**
     * 获取全部在线用户
     */
    List queryAllOnline(String userkey);


    /**
     * redisService BitMap user
     */
    void setBitUser(String user, long key);

    /**
     * 将BitMap中对应位清除
     */
    void removeBitUser(String key, long value);


    /**
     * 统计BitMap中的在线用户数
     * @param key
     * @return 置位的数量,无数据时返回0
     */
    Integer getBitUser(String key);

}
