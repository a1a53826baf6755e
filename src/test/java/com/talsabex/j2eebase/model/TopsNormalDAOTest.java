/*
 * Tests TopsNormalDAO against the j2ee database: entity create, read, update and delete; the List
 * overloads; thread-bound sessions through ThreadSession; commit and rollback; HQL and SQL queries
 * with date parameters; update statements; and how failures surface as exceptions. Each test
 * starts from an ActfrmExampleObject table emptied and committed in @Before, and ends with a
 * rollback in @After that drops any uncommitted work. The static date, save and names helpers are
 * also used by PagedHibernateDAOTest.
 */
package com.talsabex.j2eebase.model;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.examples.model.ActfrmExampleObject;
import com.talsabex.j2eebase.exception.BugReportBaseException;
import com.talsabex.j2eebase.exception.DBOperaterException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TopsNormalDAOTest
{
	private TopsNormalDAO dao = TopsNormalDAO.getNewInstance("j2ee");

	/**
	 * Builds a new SimpleDateFormat on each call. PagedHibernateDAOTest calls this from eight
	 * threads at once, and a plain SimpleDateFormat is not meant to be shared between threads.
	 */
	static Date date(String s) throws Exception
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
	}

	/**
	 * Saves through dao.create without committing, leaving it to the caller to decide when
	 * ThreadSession commits. The create time goes in through the string setter.
	 */
	static ActfrmExampleObject save(TopsNormalDAO dao, String name, int length, String createTime) throws Exception
	{
		ActfrmExampleObject o = new ActfrmExampleObject();
		o.setName(name);
		o.setLength(length);
		o.setFd_CreateTime(createTime);
		dao.create(o);
		return o;
	}

	/**
	 * Entities give their name, and ReportRowData rows give column 1 through getStr01, so any SQL
	 * or HQL projection passed here must select name first.
	 */
	static List<String> names(List rows)
	{
		List<String> result = new ArrayList<String>();
		for (Object row : rows)
		{
			result.add(row instanceof ActfrmExampleObject ? ((ActfrmExampleObject) row).getName() : ((ReportRowData) row).getStr01());
		}
		return result;
	}

	@Before
	public void clear() throws Exception
	{
		// Deleting and committing before each test gives every test an empty table, whatever
		// earlier tests committed.
		dao.executeHql("delete from ActfrmExampleObject");
		ThreadSession.commitTransactionV2();
	}

	@After
	public void close() throws Exception
	{
		ThreadSession.rollbackTransactionV2();
	}

	@Test
	public void createReadUpdateDelete() throws Exception
	{
		ActfrmExampleObject o = save(dao, "张三", 170, "2024-03-01 10:00:00");
		ThreadSession.commitTransactionV2();
		// By the time the commit returns, the id is filled in as a 32-character string.
		assertEquals(32, o.getId().length());

		ActfrmExampleObject found = (ActfrmExampleObject) dao.findByPrimaryKey(ActfrmExampleObject.class, o.getId());
		assertEquals("张三", found.getName());
		// The create time comes back through the string getter in the same layout it was saved in.
		assertEquals("2024-03-01 10:00:00", found.getFd_CreateTime());

		found.setName("李四");
		dao.saveChange(found);
		ThreadSession.commitTransactionV2();
		assertEquals("李四", ((ActfrmExampleObject) dao.findByPrimaryKey(ActfrmExampleObject.class, o.getId())).getName());

		dao.remove(found);
		ThreadSession.commitTransactionV2();
		assertNull(dao.findByPrimaryKey(ActfrmExampleObject.class, o.getId()));
		// After the delete is committed, the key lookup gives null. A null key also gives null
		// instead of throwing.
		assertNull(dao.findByPrimaryKey(ActfrmExampleObject.class, null));
	}

	/**
	 * Shows the setup a custom DAO subclass needs: setDbConnName selects the database before the
	 * inherited findAll is used.
	 */
	static class ExampleDAO extends PagedHibernateDAO
	{
		List all() throws Exception
		{
			return findAll(ActfrmExampleObject.class);
		}
	}

	@Test
	public void collectionsAreSavedAndRemovedWhole() throws Exception
	{
		ActfrmExampleObject a = new ActfrmExampleObject();
		a.setName("a");
		ActfrmExampleObject b = new ActfrmExampleObject();
		b.setName("b");
		// create, saveChange and remove also accept a List and apply to each element. The sum 5 +
		// 6 = 11 below confirms that both updates were stored.
		dao.create(Arrays.asList(a, b));
		ThreadSession.commitTransactionV2();

		a.setLength(5);
		b.setLength(6);
		dao.saveChange(Arrays.asList(a, b));
		ThreadSession.commitTransactionV2();
		assertEquals(11, dao.qryCountBySql("select sum(length) from actfrm_example_object"));

		ExampleDAO sub = new ExampleDAO();
		sub.setDbConnName("j2ee");
		List all = sub.all();
		assertEquals(2, all.size());

		// Entities loaded through the subclass are removed through the other DAO instance, and the
		// table ends empty.
		dao.remove(all);
		ThreadSession.commitTransactionV2();
		assertEquals(0, sub.all().size());
	}

	@Test
	public void rollbackDiscardsWhatCommitKeeps() throws Exception
	{
		// After the first commit, the next save and the raw SQL update are expected to run in a
		// new transaction that the rollback undoes. This leaves only kept, with length 1.
		dao.startTransaction();
		save(dao, "kept", 1, "");
		ThreadSession.commitTransactionV2();
		save(dao, "dropped", 2, "");
		dao.executeSql("update actfrm_example_object set length=9");
		ThreadSession.rollbackTransactionV2();

		// An HQL projection comes back as ReportRowData rows, which names reads through column 1.
		assertEquals(Arrays.asList("kept"), names(dao.findByHQL("select name, length from ActfrmExampleObject")));
		// qryCountBySql returns the single value of a one-value query, here max(length), not only
		// counts.
		assertEquals(1, dao.qryCountBySql("select max(length) from actfrm_example_object"));
	}

	@Test
	public void failedCommitIsReportedAndKeepsNothing() throws Exception
	{
		// Opens the thread's session and its transaction by hand, then saves a normal row and one
		// whose name is 101 characters long.
		Session session = ThreadSession.getSession("j2ee");
		ThreadSession.startTransactionV2(session);
		ActfrmExampleObject first = new ActfrmExampleObject();
		first.setName("先存");
		session.save(first);
		ActfrmExampleObject tooLong = new ActfrmExampleObject();
		tooLong.setName(String.format("%0101d", 0));
		session.save(tooLong);
		try
		{
			// The commit flushes both saves. Its failure must surface as BugReportBaseException
			// with the retry message, and the first row must be lost as well.
			ThreadSession.commitTransactionV2();
			fail();
		} catch (BugReportBaseException e)
		{
			assertEquals("提交事务失败，请重试，如果还有问题，请联系管理员", e.getMessage());
		}
		// The failed commit leaves the session closed. The next save gets a fresh session, so only
		// the later row remains.
		assertFalse(session.isOpen());
		save(dao, "之后", 1, "");
		ThreadSession.commitTransactionV2();
		assertEquals(Arrays.asList("之后"), names(dao.findByHQL("select name from ActfrmExampleObject")));
	}

	@Test
	public void sessionIsBoundToTheThread() throws Exception
	{
		// ThreadSession returns the same session to every caller on one thread, and dao.getSession
		// returns that same object.
		final Session mine = ThreadSession.getSession("j2ee");
		assertSame(mine, dao.getSession());
		final Session[] other = new Session[1];
		// A second thread gets its own session and commits to close it, so the two sessions must
		// differ.
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					other[0] = ThreadSession.getSession("j2ee");
					ThreadSession.commitTransactionV2();
				} catch (Exception e)
				{
				}
			}
		};
		t.start();
		t.join();
		assertNotNull(other[0]);
		assertNotSame(mine, other[0]);
		ThreadSession.commitTransactionV2();
		// Committing also closes this thread's session.
		assertFalse(mine.isOpen());
	}

	@Test
	public void queriesByHqlSqlAndDates() throws Exception
	{
		save(dao, "一月", 1, "2024-01-15 00:00:00");
		save(dao, "二月", 2, "2024-02-15 00:00:00");
		save(dao, "三月", 3, "2024-03-15 00:00:00");
		ThreadSession.commitTransactionV2();

		List objs = dao.findByHQL("from ActfrmExampleObject where length > 1 order by length");
		assertEquals(Arrays.asList("二月", "三月"), names(objs));
		List rows = dao.findBySQL("select name, length from actfrm_example_object order by length");
		assertEquals(3, rows.size());
		// Numbers read through the string getters come back as text: the third row's length is
		// "3".
		assertEquals("3", ((ReportRowData) rows.get(2)).getStr02());

		Date feb = date("2024-02-01 00:00:00");
		Date mar = date("2024-03-01 00:00:00");
		// Bounds at the start of the second and third months keep only the mid-month row that lies
		// between them.
		assertEquals(Arrays.asList("二月"), names(dao.findBy2DateParameterHql("from ActfrmExampleObject where createTime between ? and ?", feb, mar)));
		// Elements of the list are bound to the ? marks in order. Only rows after the lower bound
		// remain, in length order.
		assertEquals(Arrays.asList("二月", "三月"), names(dao.findByDateListParameterSql(
				"select name from actfrm_example_object where create_time > ? order by length", Arrays.asList(feb))));
		assertEquals(2, dao.qryCountBySql("select count(*) from actfrm_example_object where length < 3"));
	}

	@Test
	public void updatesByStatement() throws Exception
	{
		save(dao, "甲", 1, "2024-01-01 00:00:00");
		save(dao, "乙", 2, "2024-06-01 00:00:00");
		// Lengths become 11 and 12. The date-parameter update then renames the row with the
		// earlier create time, 甲, to 旧.
		dao.executeHql("update ActfrmExampleObject set length = length + 10");
		dao.executeHqlByDateParameter("update ActfrmExampleObject set name = '旧' where createTime < ?", date("2024-03-01 00:00:00"));
		dao.executeSqlByDateParamenter("update actfrm_example_object set birth_date = ? where name = '乙'", date("2000-05-06 00:00:00"));
		List<Object> params = new ArrayList<Object>();
		params.add("丙");
		params.add(Integer.valueOf(7));
		params.add(date("2024-09-01 12:00:00"));
		// executeParamSql binds each list element to the next ?, and String, Integer and Date
		// values are all accepted.
		dao.executeParamSql("insert into actfrm_example_object(id, name, length, create_time) values ('p1', ?, ?, ?)", params);
		dao.executeSql("update actfrm_example_object set long_text = 'x' where id = 'p1'");
		// Long, Double and BigDecimal values add up to 20 + 0.0 + 3 = 23, and the null element
		// binds SQL NULL to birth_date.
		dao.executeParamSql("insert into actfrm_example_object(id, name, length, birth_date) values ('p2', '丁', ? + ? + ?, ?)",
				Arrays.asList(Long.valueOf(20), Double.valueOf(0.0), new BigDecimal("3"), null));
		ThreadSession.commitTransactionV2();

		List rows = dao.findBySQL("select name, length, birth_date, long_text, create_time from actfrm_example_object order by length");
		// Ordered by length, the rows are 丙 (7), 旧 (11), 乙 (12) and 丁 (23).
		assertEquals(Arrays.asList("丙", "旧", "乙", "丁"), names(rows));
		assertEquals("23", ((ReportRowData) rows.get(3)).getStr02());
		ReportRowData yi = (ReportRowData) rows.get(2);
		assertEquals("12", yi.getStr02());
		assertEquals("2000-05-06", yi.getShortDate03());
		assertEquals("x", ((ReportRowData) rows.get(0)).getStr04());
		assertEquals("2024-09-01 12:00:00", ((ReportRowData) rows.get(0)).getFullDate05());
	}

	@Test
	public void failingStatementsComeBackAsDBOperaterException() throws Exception
	{
		try
		{
			// A failing query and a failing update both come back as DBOperaterException, with one
			// message for queries and another for updates.
			dao.findByHQL("from NoSuchEntity");
			fail();
		} catch (DBOperaterException e)
		{
			assertEquals("查询失败，请重试，如果还有问题，请联系管理员", e.getMessage());
		}
		try
		{
			dao.executeSql("update no_such_table set a=1");
			fail();
		} catch (DBOperaterException e)
		{
			assertEquals("操作失败，请重试，如果还有问题，请联系管理员", e.getMessage());
		}
	}
}
