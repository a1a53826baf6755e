/*
 * Builds one Hibernate SessionFactory per configured database and hands out new sessions by
 * database name. The main properties file is read from Config.cfgpath when that path names an
 * existing file, otherwise from the classpath. Its numbered keys list the per-database .cfg.xml
 * files, which are loaded from the same kind of location. Any setup failure is wrapped in a
 * BugReportBaseException.
 */
package com.talsabex.j2eebase.model;

import com.talsabex.j2eebase.Config;
import com.talsabex.j2eebase.exception.BugReportBaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class ConnectionFactory
{
	private static ConnectionFactory instance = null;
	private Map<String, SessionFactory> sessionFactoryMap = new HashMap<String, SessionFactory>();

	private ConnectionFactory() throws BugReportBaseException
	{
		try
		{
			InputStream is = null;

			// Records where the main file came from, so each per-database XML is later loaded from
			// the same place.
			boolean cfgOnClasspath = true;
			if ("".equals(Config.cfgpath))
			{
				// 加载文件
				is = this.getClass().getResourceAsStream("/cfg/hibernate/" + Config.hibernateCfgFileName);
			} else
			{
				// 加载文件
				String filename = Config.cfgpath + "/hibernate/" + Config.hibernateCfgFileName;
				File f = new File(filename);
				// A configured path that does not point at a real file falls back to the classpath
				// copy.
				if (f.exists() && f.isFile())
				{
					is = new FileInputStream(f);
					cfgOnClasspath = false;
				} else
				{
					is = this.getClass().getResourceAsStream("/cfg/hibernate/" + Config.hibernateCfgFileName);
				}
			}

			Properties properties = new Properties();
			properties.load(is);

			ThreadSession.isDebugDBConnection = "true".equals(properties.getProperty("isdebug"));

			// Scans keys "01" through "99"; for example, i=7 becomes "07" and i=12 stays "12".
			// Missing or empty keys are skipped, so the numbering may have gaps.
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
				// An optional key such as "07name" sets the lookup name. Without it, the config
				// file name is used. A repeated name overwrites the earlier factory.
				String dbConnRealName = properties.getProperty(code + "name");
				if (dbConnRealName == null || dbConnRealName.equals(""))
				{
					dbConnRealName = dbConnName;
				}

				if (cfgOnClasspath)
				{
					Configuration cfg = new Configuration().configure("/cfg/hibernate/" + dbConnName + ".cfg.xml");
					SessionFactory sessionFactory = cfg.buildSessionFactory();
					sessionFactoryMap.put(dbConnRealName, sessionFactory);
				} else
				{
					String filename = Config.cfgpath + "/hibernate/" + dbConnName + ".cfg.xml";
					File f = new File(filename);
					Configuration cfg = new Configuration().configure(f);
					SessionFactory sessionFactory = cfg.buildSessionFactory();
					sessionFactoryMap.put(dbConnRealName, sessionFactory);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			BugReportBaseException ex = new BugReportBaseException("系统配置文件错误，请联系管理员!", e, "数据库主配置文件错误");
			throw ex;
		}
	}

	/**
	 * If construction throws, instance stays null, so the next call tries again.
	 */
	public static synchronized ConnectionFactory getInstance() throws BugReportBaseException
	{
		if (instance == null)
		{
			instance = new ConnectionFactory();
		}
		return instance;
	}

	/**
	 * Opens a new Session on every call, and the caller must close it. An unknown name throws with
	 * a null cause, so saveToBugManager would not record it.
	 */
	public Session getNewSession(String dbConnName) throws BugReportBaseException
	{
		try
		{
			if (!sessionFactoryMap.containsKey(dbConnName))
			{
				throw new BugReportBaseException("数据库" + dbConnName + "未配置", null, dbConnName + "数据库连接错误!");
			}
			SessionFactory sessionFactory = sessionFactoryMap.get(dbConnName);
			Session s = sessionFactory.openSession();
			return s;
		} catch (HibernateException e)
		{
			BugReportBaseException ex = new BugReportBaseException("数据库连接错误，请重试，如果还有问题请联系管理员", e, dbConnName + "数据库连接错误!");
			throw ex;
		}
	}
}
