/*
 * Checks which exceptions saveToBugManager writes to tops_z_bug, reading the rows back by module
 * name with plain SQL through the j2ee DAO. The @After rollback ends the thread's transaction
 * after each test.
 */
package com.talsabex.j2eebase.exception;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.model.ReportRowData;
import com.talsabex.j2eebase.model.ThreadSession;
import com.talsabex.j2eebase.model.TopsNormalDAO;

import java.util.List;

import org.junit.After;
import org.junit.Test;

public class BugManagerTest
{
	private TopsNormalDAO dao = TopsNormalDAO.getNewInstance("j2ee");

	/**
	 * Rows come back as ReportRowData, so getStr01 to getStr04 map in order to the four selected
	 * columns.
	 */
	private List bugs(String module) throws Exception
	{
		return dao.findBySQL("select to_Client_Msg, remark, module_name, details from tops_z_bug where module_name = '" + module + "'");
	}

	@After
	public void close() throws Exception
	{
		ThreadSession.rollbackTransactionV2();
	}

	@Test
	public void savedErrorLandsAsOneRow() throws Exception
	{
		new BugReportBaseException("保存失败", new IllegalStateException("boom"), "保存订单时出错").saveToBugManager("订单");
		List rows = bugs("订单");
		assertEquals(1, rows.size());
		ReportRowData row = (ReportRowData) rows.get(0);
		assertEquals("保存失败", row.getStr01());
		assertEquals("保存订单时出错", row.getStr02());
		// The details column is expected to begin with the class and method that built the
		// exception, joined by commas.
		assertTrue(row.getStr04().startsWith(getClass().getName() + ",savedErrorLandsAsOneRow,"));
	}

	@Test
	public void errorWithoutExceptionSavesNothing() throws Exception
	{
		// A BusinessException built from a message alone has no cause, and the test expects no row
		// for it.
		new BusinessException("余额不足").saveToBugManager("支付");
		assertEquals(0, bugs("支付").size());
	}

	@Test
	public void failedDaoStatementIsLogged() throws Exception
	{
		try
		{
			// The DAO wraps the failed statement in DBOperaterException; its remark names the SQL,
			// as the last assertion checks.
			dao.executeSql("delete from no_such_table");
			fail();
		} catch (DBOperaterException e)
		{
			e.saveToBugManager("数据");
		}
		List rows = bugs("数据");
		assertEquals(1, rows.size());
		assertEquals("执行sql语句失败：delete from no_such_table", ((ReportRowData) rows.get(0)).getStr02());
	}
}
