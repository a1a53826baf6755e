/*
 * Checks that session counters are kept for the databases of a cfgpath folder and reported under
 * the caller-facing names. shopdb appears as shop through 01name, and stock keeps its own name
 * because 03 has no name entry.
 */
package com.talsabex.j2eebase.model;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.Config;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** DBConnectionState在类加载时读取库列表，本测试需在Config.cfgpath设好后才加载它的JVM中运行（surefire每个测试类一个JVM） */
public class DBConnectionStateCfgpathTest
{
	private static Map<String, String> status() throws Exception
	{
		Map<String, String> result = new HashMap<String, String>();
		for (DBConnectionState s : DBConnectionState.getCurrentDBStatus())
		{
			result.put(s.getDbname(), "now=" + s.getNowCount() + " opened=" + s.getOpenedCount());
		}
		return result;
	}

	@Test
	public void countsDatabasesOfCfgpathFolderUnderCallersNames() throws Exception
	{
		// Opening one session per name gives now=1 opened=1 for each. The commit closes both, so
		// now returns to 0 while opened stays at 1.
		Config.cfgpath = ConnectionFactoryTest.cfgFolder("01=shopdb\n01name=shop\n03=stock\n", "shopdb", "stock").getPath();
		try
		{
			ThreadSession.getSession("shop");
			ThreadSession.getSession("stock");
			Map<String, String> open = status();
			assertEquals(2, open.size());
			assertEquals("now=1 opened=1", open.get("shop"));
			assertEquals("now=1 opened=1", open.get("stock"));
			ThreadSession.commitTransactionV2();
			assertEquals("now=0 opened=1", status().get("shop"));
			assertEquals("now=0 opened=1", status().get("stock"));
		} finally
		{
			Config.cfgpath = "";
		}
	}
}
