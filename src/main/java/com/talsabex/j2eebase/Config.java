package com.talsabex.j2eebase;

/**
 * 系统配置
 */
public class Config
{
	/**
	 * 配置文件所在目录(含hibernate/子目录)，为空时从classpath的/cfg/读取
	 */
	public static String cfgpath = "";

	/**
	 * cfg/hibernate/下列出各数据库的配置文件名
	 */
	public static String hibernateCfgFileName = "hibernatedb.properties";
}
