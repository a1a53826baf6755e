/*
 * Exercises ConnectionFactory and DBConnectionState: per-database counters of opened and currently
 * open sessions, refusal of unconfigured database names, and reading configuration from a
 * Config.cfgpath folder instead of the classpath. The cfgFolder helper writes such a folder, with
 * a main properties file and one in-memory H2 Hibernate config per connection name.
 * DBConnectionStateCfgpathTest reuses that helper.
 */
package com.talsabex.j2eebase.model;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.Config;
import com.talsabex.j2eebase.exception.BugReportBaseException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.hibernate.Session;
import org.junit.Test;

public class ConnectionFactoryTest
{
	/**
	 * Finds the j2ee entry by name and returns null if it is absent, in which case the calling
	 * test fails with a NullPointerException.
	 */
	private static DBConnectionState state() throws Exception
	{
		for (DBConnectionState s : DBConnectionState.getCurrentDBStatus())
		{
			if (s.getDbname().equals("j2ee"))
				return s;
		}
		return null;
	}

	/** 写一个配置目录：hibernate/下的主配置文件，及每个库一个内存H2的cfg.xml */
	static File cfgFolder(String mainCfg, String... dbConnNames) throws Exception
	{
		// The layout follows Config: the main file sits under hibernate/ and takes its name from
		// Config.hibernateCfgFileName, next to one name.cfg.xml file per connection.
		File dir = Files.createTempDirectory("cfg").toFile();
		new File(dir, "hibernate").mkdir();
		Files.write(new File(dir, "hibernate/" + Config.hibernateCfgFileName).toPath(), mainCfg.getBytes("UTF-8"));
		for (String name : dbConnNames)
		{
			// The H2 URL is keyed by the connection name, so each name gets its own in-memory
			// database.
			Files.write(new File(dir, "hibernate/" + name + ".cfg.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<!DOCTYPE hibernate-configuration PUBLIC \"-//Hibernate/Hibernate Configuration DTD 3.0//EN\" "
					+ "\"http://www.hibernate.org/dtd/hibernate-configuration-3.0.dtd\">\n"
					+ "<hibernate-configuration><session-factory>"
					+ "<property name=\"connection.driver_class\">org.h2.Driver</property>"
					+ "<property name=\"connection.url\">jdbc:h2:mem:" + name + "</property>"
					+ "<property name=\"dialect\">org.hibernate.dialect.H2Dialect</property>"
					+ "</session-factory></hibernate-configuration>").getBytes("UTF-8"));
		}
		return dir;
	}

	@Test
	public void connectionStateCountsSessions() throws Exception
	{
		long opened = state().getOpenedCount();
		int now = state().getNowCount();
		// Opening a session raises both counters by one. Committing closes it, so the current
		// count drops back while the opened total keeps its increase.
		ThreadSession.getSession("j2ee");
		assertEquals(opened + 1, state().getOpenedCount());
		assertEquals(now + 1, state().getNowCount());
		ThreadSession.commitTransactionV2();
		assertEquals(now, state().getNowCount());
	}

	@Test
	public void unknownDatabaseIsRefused() throws Exception
	{
		try
		{
			TopsNormalDAO.getNewInstance("nosuchdb").findBySQL("select 1");
			fail();
		} catch (BugReportBaseException e)
		{
			assertEquals("数据库nosuchdb未配置", e.getMessage());
		}
	}

	@Test
	public void cfgpathFolderIsReadInsteadOfClasspath() throws Exception
	{
		// Key 03 points at other.cfg.xml and 03name exposes it as reports, the name that
		// getNewSession uses below. j2ee is not listed in this folder, so it is refused.
		File dir = cfgFolder("03=other\n03name=reports\n", "other");

		// The factory caches a static instance. Clearing it makes getInstance read the new
		// cfgpath. The finally block puts the saved instance back, so later tests in this JVM keep
		// the classpath setup.
		Field instance = ConnectionFactory.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object saved = instance.get(null);
		instance.set(null, null);
		Config.cfgpath = dir.getPath();
		try
		{
			ConnectionFactory factory = ConnectionFactory.getInstance();
			Session s = factory.getNewSession("reports");
			assertEquals(1, ((Number) s.createSQLQuery("select 1").uniqueResult()).intValue());
			s.close();
			try
			{
				factory.getNewSession("j2ee");
				fail();
			} catch (BugReportBaseException e)
			{
				assertEquals("数据库j2ee未配置", e.getMessage());
			}
		} finally
		{
			Config.cfgpath = "";
			instance.set(null, saved);
		}
	}
}
