/*
 * Keeps per-database session counters in a static map filled once at class load from the same
 * numbered properties that ConnectionFactory reads. Callers increment on open and decrement on
 * close, and getCurrentDBStatus returns copies of the counters. All three static methods are
 * synchronized on the class, which guards the map and the counters.
 */
package com.talsabex.j2eebase.model;

import com.talsabex.j2eebase.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DBConnectionState implements Cloneable
{
	/**
	 * Keyed by the same lookup name ConnectionFactory uses, so the two must resolve names in the
	 * same way.
	 */
	private static final Map<String,DBConnectionState> stateMap = new HashMap<String,DBConnectionState>();
	private String dbname;

	/**
	 * Names not in the map are ignored. openedCount only grows, while nowCount tracks sessions
	 * still open.
	 */
	public static synchronized void incSessionCount(String dbname)
	{
		DBConnectionState x = stateMap.get(dbname);
		if(x==null)
			return;
		x.openedCount++;
		x.nowCount++;
	}

	public static synchronized void decSessionCount(String dbname)
	{
		DBConnectionState x = stateMap.get(dbname);
		if(x==null)
			return;
		x.nowCount--;
	}

	/**
	 * Uses shallow clones, so callers get a snapshot that later increments do not change.
	 */
	public static synchronized List<DBConnectionState> getCurrentDBStatus() throws CloneNotSupportedException
	{
		List<DBConnectionState> result = new ArrayList<DBConnectionState>();
		Iterator<String> it = stateMap.keySet().iterator();
		while (it.hasNext())
		{
			String key = it.next();
			result.add((DBConnectionState) stateMap.get(key).clone());
		}
		return result;
	}

	public String getDbname() 
	{
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	/**
	 * Starts at zero, as does nowCount, when the map is filled at class load.
	 */
	private long openedCount=0;
	private int nowCount=0;

	static
	{
		try
		{
			File f = new File(Config.cfgpath + "/hibernate/" + Config.hibernateCfgFileName);
			// The file is used only when cfgpath is non-empty and names an existing file.
			// Otherwise the classpath copy is read.
			InputStream is = !"".equals(Config.cfgpath) && f.isFile() ? new FileInputStream(f) : DBConnectionState.class.getResourceAsStream("/cfg/hibernate/" + Config.hibernateCfgFileName);
			Properties properties = new Properties();
			properties.load(is);

			for (int i = 1; i < 100; i++)
			{
				String code = i + "";
				if (i < 10)
				{
					code = "0" + code;
				}
				String dbConnName = properties.getProperty(code);
				if (dbConnName == null || "".equals(dbConnName))
				{
					continue;
				}
				String dbConnRealName = properties.getProperty(code + "name");
				DBConnectionState state = new DBConnectionState();
				// The optional "NNname" key wins over the config file name, matching
				// ConnectionFactory's lookup names.
				state.setDbname(dbConnRealName == null || dbConnRealName.equals("") ? dbConnName : dbConnRealName);
				stateMap.put(state.getDbname(),state);			
			}
		} catch (Exception e)
		{
		}
	}

	public long getOpenedCount()
	{
		return openedCount;
	}

	public void setOpenedCount(long openedCount)
	{
		this.openedCount = openedCount;
	}

	public int getNowCount()
	{
		return nowCount;
	}

	public void setNowCount(int nowCount)
	{
		this.nowCount = nowCount;
	}

}
