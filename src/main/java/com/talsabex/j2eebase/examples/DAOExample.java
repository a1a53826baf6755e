/*
 * Example that creates five ActfrmExampleObject records through a DAO for the "j2ee" database and
 * commits them. It then reads back one page ordered by length and prints each row, the page string
 * and the page as JSON.
 */
package com.talsabex.j2eebase.examples;

import com.talsabex.j2eebase.examples.model.ActfrmExampleObject;
import com.talsabex.j2eebase.exception.BugReportBaseException;
import com.talsabex.j2eebase.model.DataPage;
import com.talsabex.j2eebase.model.ThreadSession;
import com.talsabex.j2eebase.model.TopsNormalDAO;
import com.talsabex.json.JybJsonResult;

/**
 * 例子：保存几个对象，提交事务，再分页查询
 */
public class DAOExample
{
	public static void main(String[] args) throws BugReportBaseException
	{
		TopsNormalDAO dao = TopsNormalDAO.getNewInstance("j2ee");
		for (int i = 1; i <= 5; i++)
		{
			ActfrmExampleObject o = new ActfrmExampleObject();
			o.setName("例子" + i);
			o.setLength(i);
			o.setFd_CreateTime("2024-01-0" + i + " 08:30:00");
			dao.create(o);
		}
		// Commits the five created objects before the paged query runs.
		ThreadSession.commitTransactionV2();

		DataPage page = dao.findPageByHQL("from ActfrmExampleObject order by length", "example.do", 1, 2);
		for (Object o : page.getPageData())
		{
			// The cast holds because the HQL selects only ActfrmExampleObject entities.
			ActfrmExampleObject obj = (ActfrmExampleObject) o;
			System.out.println(obj.getName() + " " + obj.getFd_CreateTime());
		}
		System.out.println(page.getPageStr());
		System.out.println(new JybJsonResult(page.toJSon()));
		// A second commit ends the work done after the first one.
		ThreadSession.commitTransactionV2();
	}
}
