/*
 * Loads named settings from the JAFResource bundle into public fields. Every field is filled in
 * declaration order when an instance is constructed, through one JAFResource built first. Each new
 * instance therefore reads the bundle again, and an instance's values stay as they were read.
 */
package com.prilavan.jaf.resource;

/**
 * Construction throws if any listed key is absent, because ResourceBundle.getString raises
 * MissingResourceException. A key that is present with an empty value reads as null, because
 * GBToUnicode returns null for empty input. REPORTDIR turns that null into an empty string.
 * MONITORPOINTCOUNT needs a whole number, because Integer.parseInt throws NumberFormatException on
 * null or on other text.
 */
public class EwebConstantCache {
	// 资源文件对象
	JAFResource jaf = new JAFResource();
	/**
	 * 与数据源共享nav的webservice地址
	 */
	public String WebService = jaf.getProperty("JAF.constant.webservice");
	/**
	 * 数据库用户
	 */
	public String dbUser = jaf.getProperty("JAF.constant.dbuser");
	/**
	 * 数据库密码
	 */
	public String dbPass = jaf.getProperty("JAF.constant.dbpass");
	/**
	 * 与CAS共享T1在的服务器位置
	 */
	public String CAS10IP = jaf.getProperty("JAF.constant.cas10ip");
	/**
	 * 本地地市名称
	 */
	public String CITY = jaf.getProperty("JAF.constant.city");
	/**
	 * EOMS省地市名称
	 */
	public String CITYNAME = jaf.getProperty("JAF.constant.cityname");
	/**
	 * 区县名称
	 */
	public String TOWNNAME = jaf.getProperty("JAF.constant.townname");
	/**
	 * 地市区域
	 */
	public String AREANAME = jaf.getProperty("JAF.constant.areaname");
	/**
	 * 小区名称
	 */
	public String COMMNAME = jaf.getProperty("JAF.constant.commname");
	/**
	 * 报表工单路径
	 */
	public String REPORTDIR = jaf.getProperty("JAF.constant.reportdir") == null ? ""
			: jaf.getProperty("JAF.constant.reportdir");
	/**
	 * jndi名称
	 */
	public String JNDI_NAME = jaf.getProperty("JAF.constant.jndiname");
	/**
	 * 城市级别
	 */
	public String CITYLEVEL = jaf.getProperty("JAF.constant.citylevel");
	/**
	 * 数据库名称
	 */
	public String DATABASENAME = jaf.getProperty("JAF.constant.databasename");
	/**
	 * 小区监控点个数
	 */
	public int MONITORPOINTCOUNT = Integer.parseInt(jaf.getProperty("JAF.constant.monitorpointcount"));
	/**
	 * 与CAS共享唯一用户ID的服务器位置
	 */
	public String CAS10INIP = jaf.getProperty("JAF.constant.cas10inip");
	/**
	 * 系统名称
	 */
	public String SYSTEMNAME = jaf.getProperty("JAF.constant.systemname");
	/**
	 * 指标配置路径
	 */
	public String CONFFILE_PATH = jaf.getProperty("JAF.constant.conffilepath");
	/**
	 * 允许上传文件大小
	 */
	public String uploadFileSize = jaf.getProperty("JAF.constant.uploadFileSize");
	/**
	 * 不允许上传文件类型
	 */
	public String noAllowUploadFileType = jaf.getProperty("JAF.constant.noAllowUploadFileType");
	/**
	 * 起始地址
	 */
	public String _s1 = jaf.getProperty("JAF.constant._s1");
	/**
	 * 目的地址
	 */
	public String _s2 = jaf.getProperty("JAF.constant._s2");
	/**
	 * 坐标中心点经度
	 */
	public String _s3 = jaf.getProperty("JAF.constant._s3");
	/**
	 * 坐标中心点纬度
	 */
	public String _s4 = jaf.getProperty("JAF.constant._s4");
	/**
	 * 终点经度
	 */
	public String _ss1 = jaf.getProperty("JAF.constant._ss1");
	/**
	 * 途经点经度
	 */
	public String _ss2 = jaf.getProperty("JAF.constant._ss2");
	/**
	 * 终点纬度
	 */
	public String _ss3 = jaf.getProperty("JAF.constant._ss3");
	/**
	 * 途经点纬度
	 */
	public String _ss4 = jaf.getProperty("JAF.constant._ss4");
	/**
	 * 终点名称
	 */
	public String _ss5 = jaf.getProperty("JAF.constant._ss5");
	/**
	 * 途经点名称
	 */
	public String _ss6 = jaf.getProperty("JAF.constant._ss6");
	/**
	 * 图片上传IP
	 */
	public String uploadip = jaf.getProperty("JAF.constant.upload.ip");
	/**
	 * 图片上传服务器数据库名称
	 */
	public String uploaddatabasename = jaf.getProperty("JAF.constant.upload.databasename");
	/**
	 * 图片上传服务器数据库用户
	 */
	public String uploaduser = jaf.getProperty("JAF.constant.upload.dbuser");
	/**
	 * 图片上传服务器数据库密码
	 */
	public String uploadpass = jaf.getProperty("JAF.constant.upload.dbpass");

	/**
	 * 获取不同地市常量值
	 * @param parameter
	 * @return String
	 */
	public String GetSystemValue(String parameter) {
		// Reads any key on demand through a fresh JAFResource instead of the field, with the same
		// conversion: an empty value gives null and a missing key throws.
		JAFResource jaf = new JAFResource();
		return jaf.getProperty(parameter);
	}

}
