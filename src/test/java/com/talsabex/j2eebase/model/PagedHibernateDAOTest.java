/*
 * Tests the DAO's paging queries and the ReportRowData column getters over five example rows.
 * Before each test, rows n1..n5 with lengths 1..5 and increasing create times are saved and
 * committed. Paging takes a 1-based page index and a page size. DataPage carries the rows, the
 * totals, an HTML link string and a JSON view. The save, names and date helpers come from
 * TopsNormalDAOTest.
 */
package com.talsabex.j2eebase.model;

import static com.talsabex.j2eebase.model.TopsNormalDAOTest.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import util.Concurrently;

public class PagedHibernateDAOTest
{
	private TopsNormalDAO dao = TopsNormalDAO.getNewInstance("j2ee");

	@Before
	public void fill() throws Exception
	{
		dao.executeHql("delete from ActfrmExampleObject");
		for (int i = 1; i <= 5; i++)
		{
			save(dao, "n" + i, i, "2024-01-0" + i + " 09:00:00");
		}
		ThreadSession.commitTransactionV2();
	}

	@After
	public void close() throws Exception
	{
		ThreadSession.rollbackTransactionV2();
	}

	@Test
	public void pageByHqlWithLinksAndJson() throws Exception
	{
		// Page 2 of size 2, ordered by length, holds rows 3 and 4. Five rows in total give
		// ceil(5/2) = 3 pages. Because the URL already has a query string, the last-page link
		// appends &page=3.
		DataPage page = dao.findPageByHQL("from ActfrmExampleObject order by length", "list.do?type=1", 2, 2);
		assertEquals(Arrays.asList("n3", "n4"), names(page.getPageData()));
		assertEquals(5, page.getTotalRecordCount());
		assertEquals(3, page.getPageCount());
		assertTrue(page.getPageStr().startsWith("共5条记录，共3页，当前是第2页"));
		assertTrue(page.getPageStr().contains("<a href='list.do?type=1&page=3'>末页</a>"));
		// In the template, each <$...$> placeholder is replaced: 2 rows on this page, 5 in total,
		// 3 pages.
		assertEquals("2/5 of 3", page.getPageStr("<$pageRecordCount$>/<$totalRecordCount$> of <$pageCount$>"));

		// The JSON view exposes the same numbers under pageRecordCount, pageIndex and pagesize.
		JSONObject json = page.toJSon();
		assertEquals(2, json.getInt("pageRecordCount"));
		assertEquals(2, json.getInt("pageIndex"));
		assertEquals(2, json.getInt("pagesize"));
	}

	@Test
	public void pageBySqlAndByDates() throws Exception
	{
		// SQL paging returns ReportRowData rows, and page 3 of size 2 holds only the fifth row. A
		// URL ending in page= gets the page number appended directly.
		DataPage page = dao.findPageBySQL("select name, create_time from actfrm_example_object order by name", "list.do?page=", 3, 2);
		assertEquals(Arrays.asList("n5"), names(page.getPageData()));
		assertTrue(page.getPageStr().contains("<a href='list.do?page=1'>首页</a>"));

		// The cut-off falls between the second and third rows' create times, so rows 3 to 5 match.
		// That gives a total of 3, and the first page of two holds n3 and n4.
		page = dao.findPageByDateParameterHQL("select name from ActfrmExampleObject where createTime > ? order by length", "list.do", 1, 2,
				Arrays.asList(date("2024-01-02 12:00:00")));
		assertEquals(3, page.getTotalRecordCount());
		assertEquals(Arrays.asList("n3", "n4"), names(page.getPageData()));

		// The findTopPage methods return the first N rows as a plain list rather than a DataPage.
		assertEquals(Arrays.asList("n1", "n2", "n3"), names(dao.findTopPageByHQL("from ActfrmExampleObject order by length", 3)));
		assertEquals(Arrays.asList("n5", "n4"), names(dao.findTopPageBySQL("select name from actfrm_example_object order by length desc", 2)));
	}

	@Test
	public void countIgnoresUppercaseOrderAndCountsGroupsAndDistinctRows() throws Exception
	{
		// Totals must come out the same when ORDER BY is written in upper case, for HQL, SQL and
		// date-parameter queries alike.
		assertEquals(5, dao.findPageByHQL("from ActfrmExampleObject ORDER BY length", "list.do", 1, 2).getTotalRecordCount());
		assertEquals(5, dao.findPageBySQL("select name from actfrm_example_object ORDER BY name", "list.do", 1, 2).getTotalRecordCount());
		assertEquals(3, dao.findPageByDateParameterHQL("from ActfrmExampleObject where createTime > ? ORDER BY length", "list.do", 1, 2,
				Arrays.asList(date("2024-01-02 12:00:00"))).getTotalRecordCount());

		// Grouping by length parity gives two groups, odd (1, 3, 5) and even (2, 4). The total
		// therefore counts the groups, not the five underlying rows.
		DataPage page = dao.findPageByHQL("select mod(length, 2), count(*) from ActfrmExampleObject group by mod(length, 2)", "list.do", 1, 5);
		assertEquals(2, page.getTotalRecordCount());
		assertEquals(2, page.getPageRecordCount());
		// Distinct parity values give 2. All rows share one year, so the distinct years after the
		// cut-off give 1.
		assertEquals(2, dao.findPageBySQL("select distinct mod(length, 2) from actfrm_example_object", "list.do", 1, 5).getTotalRecordCount());
		assertEquals(1, dao.findPageByDateParameterHQL("select distinct year(createTime) from ActfrmExampleObject where createTime > ?", "list.do", 1, 5,
				Arrays.asList(date("2024-01-02 12:00:00"))).getTotalRecordCount());
	}

	@Test
	public void pagePastTheLastIsEmpty() throws Exception
	{
		// Page 4 of size 2 would start at row 7, past the five rows. It is empty but still reports
		// the total.
		DataPage page = dao.findPageByHQL("from ActfrmExampleObject", "list.do", 4, 2);
		assertEquals(0, page.getPageRecordCount());
		assertEquals(5, page.getTotalRecordCount());
		// A page size of 0 is replaced by 50, so the five rows fit on one page and page 9 is
		// empty.
		page = dao.findPageBySQL("select name from actfrm_example_object", "list.do", 9, 0);
		assertEquals(50, page.getPagesize());
		assertEquals(1, page.getPageCount());
		assertEquals(0, page.getPageData().size());
	}

	@Test
	public void reportRowDataReadsColumns() throws Exception
	{
		// Only n2 gets a birth date, so the row chosen by length = 2 has all four selected columns
		// filled.
		dao.executeSql("update actfrm_example_object set birth_date = '1990-07-08' where name = 'n2'");
		List rows = dao.findBySQL("select id, name, birth_date, create_time from actfrm_example_object where length = 2");
		ReportRowData row = (ReportRowData) rows.get(0);
		assertEquals(32, row.getId().length());
		// getStrData takes a 0-based index, while the numbered getters and getDateByIndex count
		// from 1. So index 1, getShortDate02 and getStr02 all name the second column.
		assertEquals("n2", row.getStrData(1));
		assertEquals("1990-07-08", row.getShortDate03());
		assertEquals("2024-01-02 09:00:00", row.getFullDate04());
		assertEquals(date("2024-01-02 09:00:00"), row.getDateByIndex(4));
		// A short-date getter on a non-date column gives an empty string. Asking for a fifth
		// column of a four-column row returns the 列不存在 text.
		assertEquals("", row.getShortDate02());
		assertEquals("列不存在", row.getStr05());
		// toString of a single-column row gives that column's value.
		assertEquals("n2", ((ReportRowData) dao.findBySQL("select name from actfrm_example_object where length = 2").get(0)).toString());
	}

	@Test
	public void reportDatesAreFormattedSafelyAcrossThreads() throws Exception
	{
		// getRowDataList wraps the bare Date entries of the list as ReportRowData in the same
		// list, as the cast below relies on. Then both date layouts are checked from eight
		// threads.
		assertEquals(0, Concurrently.failures(i -> {
			String full = String.format("%d-%02d-%02d %02d:%02d:00", 2000 + i % 25, 1 + i % 12, 1 + i % 28, i % 24, i % 60);
			List rows = new ArrayList(Arrays.asList(date(full)));
			ReportRowData.getRowDataList(rows);
			ReportRowData row = (ReportRowData) rows.get(0);
			assertEquals(full.substring(0, 10), row.getShortDate01());
			assertEquals(full, row.getFullDate01());
		}));
	}
}
