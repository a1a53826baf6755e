/*
 * Holds a thread's open Hibernate sessions keyed by database name; getSessionMap returns the live
 * HashMap itself, which callers change directly.
 */
package com.talsabex.j2eebase.model;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

/**
 * 当前线程已打开的Session，按数据库名称存放
 */
public class ThreadSessionObject
{
	private Map<String, Session> sessionMap = new HashMap<String, Session>();

	public Map<String, Session> getSessionMap()
	{
		return sessionMap;
	}
}
