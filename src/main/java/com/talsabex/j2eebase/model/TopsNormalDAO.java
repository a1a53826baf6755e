/*
 * DAO bound to one connection name set at creation. It can only be built through getNewInstance,
 * and it starts transactions on the thread's session for that name.
 */
package com.talsabex.j2eebase.model;

import com.talsabex.j2eebase.exception.BugReportBaseException;

public class TopsNormalDAO extends PagedHibernateDAO {

	/**
	 * The private constructor forces callers through getNewInstance, so a DAO always has its
	 * connection name set.
	 */
	private TopsNormalDAO() {

	}

	public static TopsNormalDAO getNewInstance(String dbname) {
		TopsNormalDAO result=new TopsNormalDAO();
		result.setDbConnName(dbname);
		return result;
	}
	

	public void startTransaction() throws BugReportBaseException{
		// The session comes from the inherited getSession. Repeated calls begin no second
		// transaction while one is active.
		ThreadSession.startTransactionV2(getSession());
	}
}
