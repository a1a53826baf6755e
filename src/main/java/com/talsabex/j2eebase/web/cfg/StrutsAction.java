/*
 * Value holding the three parts of one action line, set once in the constructor with no parsing or
 * checks and never changed afterwards.
 */
package com.talsabex.j2eebase.web.cfg;

/**
 * 模块配置文件#action中的一行，格式为 name:path:className
 */
public class StrutsAction
{
	private String name;
	private String path;
	private String className;

	public StrutsAction(String name, String path, String className)
	{
		this.name = name;
		this.path = path;
		this.className = className;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public String getClassName()
	{
		return className;
	}
}
