package com.talsabex.j2eebase.model;

import com.talsabex.j2eebase.exception.BugReportBaseException;
import com.talsabex.j2eebase.exception.DBOperaterException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Base for DAOs that run Hibernate and JDBC work on a session fetched from ThreadSession by
 * connection name, or on a session the caller passes in. Every operation clears that session when
 * it ends and wraps HibernateException in DBOperaterException. With
 * ThreadSession.isDebugDBConnection set, slow calls are printed.
 */
public abstract class HibernateBaseDAO 
{
	/**
	 * 性能监控 报警指标,如果超过这个毫秒，就在控制台显示
	 */
	public static final int alertSqlExecuteTime = 1 * 1000;
	// 存储数据库名称的变量
	private String dbConnName = null;

	/**
	 * 设置要连接的数据库名称
	 * 
	 * @param val
	 */
	public void setDbConnName(String val)
	{
		// dbConnName stays null until this is called, and getSession passes that value to
		// ThreadSession unchanged.
		dbConnName = val;
	}

	/**
	 * 获取当前连接相关的Session
	 * 
	 * @return
	 * @throws BugReportBaseException 
	 */
	public Session getSession() throws BugReportBaseException {
		// Every overload that gets a null session comes here, so a DAO instance always works
		// against the connection named by dbConnName.
		return ThreadSession.getSession(dbConnName);
	}
	

	/**
	 * 通过主键查找对象
	 * 
	 * @param resultClass
	 *            结果对象的类
	 * @param key
	 *            主键
	 * @param session
	 *            已经创建的数据库会话，可为空
	 * @return 查找到的对象
	 * @throws BugReportBaseException 
	 */

	public Object findByPrimaryKey(Class resultClass, Serializable key,
			Session session) throws BugReportBaseException 
	{
		// A null key returns null before any session is fetched or any timing is logged.
		if (key == null)
			return null;
		// The timer starts before the session is obtained, so the logged time includes getting the
		// session.
		long now = System.currentTimeMillis();
		if (session == null) {
			session = this.getSession();
		}
		try {
			return session.get(resultClass, key);
		}catch (HibernateException e) {
			throw new DBOperaterException("提取对象失败，请重试，如果还有问题，请联系管理员", e,
					"提取对象" + resultClass.getName() + "(" + key + ")时发生数据库错误",
					DBOperaterException.operType_load_by_key);
		} finally {
			// Clearing in finally detaches every object the session holds, including objects the
			// caller loaded earlier on a session it passed in. It runs on success and on failure,
			// so the returned object always comes back detached.
			session.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "提取" + resultClass.getName() + "对象用时:" + x + "毫秒");
			}
		}
	}

	/**
	 * 通过主键查找对象，本函数使用系统连接的session
	 * 
	 * @param resultClass
	 * @param key
	 * @return
	 * @throws BugReportBaseException 
	 */
	public Object findByPrimaryKey(Class resultClass, Serializable key)
			throws BugReportBaseException 
	{
		return findByPrimaryKey(resultClass, key, null);
	}

	/**
	 * 保存对象的修改
	 * 
	 * @param hibernateEntity
	 *            可以是单个对象，也可以是一个List
	 * @param outSession
	 *            输入的数据库连接会话，为空时将按照系统默认规则来生成数据库会话
	 * @throws BugReportBaseException 
	 */
	public void saveChange(Object hibernateEntity, Session outSession) throws BugReportBaseException {
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		try {
			ThreadSession.startTransactionV2(outSession);
			// Each element of a Collection is updated on its own, in iteration order. An empty
			// collection updates nothing but is still flushed. A Map is not a Collection, so it is
			// passed to update as one object.
			if (hibernateEntity instanceof Collection) {
				Iterator it = ((Collection) hibernateEntity).iterator();
				while (it.hasNext()) {
					outSession.update(it.next());
				}
			} else {
				outSession.update(hibernateEntity);
			}
			// flush sends the pending update statements before the finally block's clear would
			// discard them. Nothing here commits; whatever was flushed stays inside the session's
			// current transaction.
			outSession.flush();
		} catch (HibernateException e) {
			e.printStackTrace();
			throw new DBOperaterException("保存对象失败，请重试，如果还有问题，请联系管理员", e,
					"提取对象" + hibernateEntity.getClass().getName() + "时发生数据库错误",
					DBOperaterException.operType_update);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "修改" + hibernateEntity.getClass().getName() + "对象用时:" + x
							+ "毫秒");
			}
		}
	}

	/**
	 * 保存对象的修改
	 * 
	 * @param hibernateEntity
	 *            可以是单个对象，也可以是一个List
	 * @throws BugReportBaseException 
	 */
	public void saveChange(Object hibernateEntity) throws BugReportBaseException {
		saveChange(hibernateEntity, null);
	}

	/**
	 * 删除对象。
	 * 
	 * @param hibernateEntity
	 *            可以是单个对象，也可以是List
	 * @param outSession
	 *            外部传入的session，如果为空，将会据照系统规则自行生成
	 * @throws BugReportBaseException 
	 */
	public void remove(Object hibernateEntity, Session outSession) throws BugReportBaseException {
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		try {
			// Write paths call startTransactionV2 on the session before any delete is issued.
			ThreadSession.startTransactionV2(outSession);
			if (hibernateEntity instanceof Collection) {
				Iterator it = ((Collection) hibernateEntity).iterator();
				while (it.hasNext()) {
					outSession.delete(it.next());
				}
			} else {
				outSession.delete(hibernateEntity);
			}
			outSession.flush();
		} catch (HibernateException e) {
			throw new DBOperaterException("删除对象失败，请重试，如果还有问题，请联系管理员", e,
					"提取对象" + hibernateEntity.getClass().getName() + "时发生数据库错误",
					DBOperaterException.operType_delete);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "删除" + hibernateEntity.getClass().getName() + "对象用时:" + x
							+ "毫秒");
			}
		}
	}

	/**
	 * 删除对象。
	 * 
	 * @param hibernateEntity
	 *            可以是单个对象，也可以是List
	 * @throws BugReportBaseException 
	 */
	public void remove(Object hibernateEntity) throws BugReportBaseException {
		remove(hibernateEntity, null);
	}

	/**
	 * 在关系数据库中，查找全部的某种类型的对象，并返回这些对象的列表
	 * 
	 * @param resultClass
	 *            结果对象的类
	 * @param outSession
	 *            输入的数据库连接会话，为空时将按照系统默认规则来生成数据库会话
	 * @return 查找到的对象
	 * @throws BugReportBaseException 
	 */
	protected List findAll(Class resultClass, Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		List v = null;
		try {
			// Builds "from " plus the fully qualified class name. For com.x.Foo the HQL is "from
			// com.x.Foo".
			Query query = outSession.createQuery("from " + resultClass.getName());
			v = query.list();
		} catch (HibernateException e) {
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员", e,
					"提取所有对象" + resultClass.getName() + "时发生数据库错误",
					DBOperaterException.operType_load_by_hql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "hql--" + "from "+resultClass.getName() + "用时:" + x
							+ "毫秒");
			}
		}
		return v;
	}

	/**
	 * 在关系数据库中，查找全部的某种类型的对象，并返回这些对象的列表
	 * 
	 * @param resultClass
	 *            结果对象的类
	 * @return 查找到的对象
	 * @throws BugReportBaseException 
	 */
	protected List findAll(Class resultClass) throws BugReportBaseException 
	{
		return findAll(resultClass,null);
	}
	

	/**
	 * 执行一条HQL语句
	 * 
	 * @param hql
	 *            要执行的HQL语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return 返回一个List，如果是全对象查找，为对象列表；如果是汇总查询，为RowData列表
	 * @throws BugReportBaseException 
	 */
	public List findByHQL(String hql, Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		List v = null;
		try {
			Query query = outSession.createQuery(hql);
			v = query.list();
			// Only HQL whose lower-cased text begins with "from" skips the row conversion. Text
			// with leading spaces, or one starting with "select", goes through ReportRowData.
			if (!hql.toLowerCase().startsWith("from"))
				ReportRowData.getRowDataList(v);
		} catch (HibernateException e) {
			e.printStackTrace();
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员", e,
					"进行hql查询时发生异常，可能时hql语句有问题：" + hql, DBOperaterException.operType_load_by_hql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				// Slow-query logging for HQL uses half the normal threshold, 500 ms. Statements
				// longer than 1000 characters are logged only above 3000 ms, and then cut to their
				// first 300 characters. A 1200-character query taking 2 s prints nothing; an
				// 800-character query taking 600 ms prints in full.
				if(x>alertSqlExecuteTime/2) {
					// 过长的语句只在特别慢时输出，并截断显示
					if(hql.length()>1000){
						if(x>alertSqlExecuteTime *3){
							System.out.println(new Date() + "hql--" + hql.substring(0,300) + "..." + "用时:" + x + "毫秒");
						}
					}else{
						System.out.println(new Date() + "hql--" + hql + "用时:" + x + "毫秒");
					}
					
				}
			}
		}
		return v;
	}
	
	/**
	 * 执行一条HQL语句
	 * 
	 * @param hql
	 *            要执行的HQL语句
	 * @return 返回一个List，如果是全对象查找，为对象列表；如果是汇总查询，为RowData列表
	 * @throws BugReportBaseException 
	 */
	public List findByHQL(String hql) throws BugReportBaseException {
		return findByHQL(hql, null);
	}

	/**
	 * 执行一条SQL语句
	 * 
	 * @param sql
	 *            要执行的SQL语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return 返回一个List，如果是全对象查找，为对象列表；如果是汇总查询，为RowData列表
	 * @throws BugReportBaseException 
	 */
	public List findBySQL(String sql, Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		List v = null;
		try {
			SQLQuery query = outSession.createSQLQuery(sql);
			v = query.list();
			// Every native SQL result list is handed to ReportRowData, whatever the statement
			// starts with.
			ReportRowData.getRowDataList(v);
		} catch (HibernateException e) {
			e.printStackTrace();
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员", e,
					"进行sql查询时发生异常，可能时sql语句有问题：" + sql, DBOperaterException.operType_load_by_sql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "sql--" + sql + "用时:" + x + "毫秒");
			}
		}
		return v;
	}
	
	/**
	 * 执行一条SQL语句
	 * 
	 * @param sql
	 *            要执行的SQL语句
	 * @return 返回一个List，如果是全对象查找，为对象列表；如果是汇总查询，为RowData列表
	 * @throws BugReportBaseException 
	 */
	public List findBySQL(String sql) throws BugReportBaseException {
		return findBySQL(sql, null);
	}

	/**
	 * 保存对象到数据库，此时数据库中不应该存在同样的记录。
	 * 
	 * @param hibernateEntity
	 *            将要保存的对象
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @throws BugReportBaseException 
	 */
	public void create(Object hibernateEntity, Session outSession) throws BugReportBaseException {
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		try {
			ThreadSession.startTransactionV2(outSession);
			// Collection elements are saved one by one. The first element that fails aborts the
			// rest, and the finally block's clear drops whatever was not yet flushed.
			if (hibernateEntity instanceof Collection) {
				Iterator it = ((Collection) hibernateEntity).iterator();
				while (it.hasNext()) {
					outSession.save(it.next());
				}
			} else {
				outSession.save(hibernateEntity);
			}
			outSession.flush();
		} catch (HibernateException e) {
			e.printStackTrace();
			throw new DBOperaterException("添加对象失败，请重试，如果还有问题，请联系管理员", e, "添加对象"
					+ hibernateEntity.getClass().getName()
					+ "失败，可能是对象映射不正确，或者对象已经存在有问题",
					DBOperaterException.operType_insert);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "创建" + hibernateEntity.getClass().getName() + "对象用时:" + x
							+ "毫秒");
			}
		}
	}

	/**
	 * 保存对象到数据库，此时数据库中不应该存在同样的记录。
	 * 
	 * @param hibernateEntity
	 *            将要保存的对象
	 * @throws BugReportBaseException 
	 */
	public void create(Object hibernateEntity) throws BugReportBaseException {
		create(hibernateEntity, null);
	}

	/**
	 * 执行一条hql语句，使用hql语句来进行修改
	 * 
	 * @param hql
	 *            将要执行的hql语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeHql(String hql, Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		try {
			ThreadSession.startTransactionV2(outSession);
			Query qry = outSession.createQuery(hql);
			qry.executeUpdate();
		} catch (HibernateException hex) {
			hex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", hex,
					"执行hql语句失败：" + hql, DBOperaterException.operType_exec_hql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "hql--" + hql + "用时:" + x + "毫秒");
			}
		}
		// The return is always true. Failures come back only as DBOperaterException.
		return true;
	}

	/**
	 * 执行一条hql语句，使用hql语句来进行修改
	 * 
	 * @param hql
	 *            将要执行的hql语句
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeHql(String hql) throws BugReportBaseException 
	{
		return executeHql(hql, null);
	}

	/**
	 * 执行一条hql语句，使用一个带有日期参数的hql语句来进行修改
	 * 
	 * @param hql
	 *            将要执行的hql语句
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeHqlByDateParameter(String hql, Date dl) throws BugReportBaseException 
	{
		List<Date> param = new ArrayList<Date>();
		param.add(dl);
		return executeHqlByDateParameter(hql, param, null);
	}

	/**
	 * 执行一条hql语句，使用一个带有日期参数的hql语句来进行修改
	 * 
	 * @param hql
	 *            将要执行的hql语句
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeHqlByDateParameter(String hql, List<Date> dl) throws BugReportBaseException
	{
		return executeHqlByDateParameter(hql, dl, null);
	}

	/**
	 * 执行一条hql语句，使用一个带有日期参数的hql语句来进行修改
	 * 
	 * @param hql
	 *            将要执行的hql语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeHqlByDateParameter(String hql, List<Date> dl,
			Session outSession) throws BugReportBaseException
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		try {
			ThreadSession.startTransactionV2(outSession);
			Query qry = outSession.createQuery(hql);
			// Dates are bound from index 0 in list order, as timestamps, so the time part is kept.
			// An empty list binds nothing and runs the HQL unchanged.
			for (int i = 0; i < dl.size(); i++) {
				qry.setTimestamp(i, dl.get(i));
			}
			qry.executeUpdate();
		} catch (HibernateException hex) {
			System.out.println(hex.getMessage());
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", hex,
					"执行hql语句失败：" + hql, DBOperaterException.operType_exec_hql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "hql--" + hql + "用时:" + x + "毫秒");
			}
		}
		return true;
	}

	/**
	 * 执行一条sql语句，使用sql语句来进行修改
	 * 
	 * @param sql
	 *            将要执行的sql语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeSql(String sql, Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		Statement st = null;
		try {
			ThreadSession.startTransactionV2(outSession);
			st = outSession.connection().createStatement();
			st.execute(sql);
			// The statement is closed and set to null on the success path so that the finally
			// block does not close it a second time. If execute throws, st is still set and
			// finally closes it.
			st.close();
			st=null;
		} catch (SQLException sex) {
			sex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", sex,
					"执行sql语句失败：" + sql, DBOperaterException.operType_exec_hql);
		} catch (HibernateException hex) {
			hex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", hex,
					"执行sql语句失败：" + sql, DBOperaterException.operType_exec_hql);
		} finally {
			// A failure while closing is only printed. It never replaces the exception already
			// being thrown.
			if(st!=null){
				try {
					st.close();st=null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "sql--" + sql + "用时:" + x + "毫秒");
			}
		}
		return true;
	}
	
	
	/**
	 * 执行一条带参数的SQL语句，注意，参数的类型是按照顺序来传入的
	 * 如 insert into xxx (x1,x2,x3,x4) values (?,?,?,?)
	 * @param sql
	 * @param outSession
	 * @param parameters
	 * @return  true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeParamSql(String sql,Session outSession,List<Object> parameters) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		PreparedStatement st = null;
		try {
			ThreadSession.startTransactionV2(outSession);
			st = outSession.connection().prepareStatement(sql);
			// JDBC parameters are 1-based, so list element i binds to placeholder i+1. For the
			// list [date, "abc", 5] the placeholders get 1 = date, 2 = "abc", 3 = 5. The list must
			// line up in order and count with the ? marks.
			for(int i=0;i<parameters.size();i++){
				Object p = parameters.get(i);
				// The Date test comes first, so any java.util.Date subclass is bound as a
				// Timestamp with millisecond precision, and the time of day is kept.
				if(p instanceof Date){
					st.setTimestamp(i	+ 1, new Timestamp(((Date)p).getTime()));
				}else if(p instanceof String){
					st.setString(i+1,p.toString());
				}else if(p instanceof Integer){
					st.setInt(i+1, ((Integer)p).intValue());
				}else if(p instanceof Float){
					st.setFloat(i+1, ((Float)p).floatValue());
				}else{
					// Types not matched above, and null elements, go to setObject. How these are
					// mapped depends on the JDBC driver.
					st.setObject(i+1, p);
				}
			}
			st.execute();
			st.close();
			st=null;
			// Returning inside try still runs the finally block, so the session is cleared and
			// timing is logged before the value reaches the caller.
			return true;
		} catch (SQLException sex) {
			sex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", sex,
					"执行sql语句失败：" + sql, DBOperaterException.operType_exec_hql);
		} catch (HibernateException hex) {
			hex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", hex,
					"执行sql语句失败：" + sql, DBOperaterException.operType_exec_hql);
		} finally {
			if(st!=null){
				try {
					st.close();st=null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "sql--" + sql + "用时:" + x + "毫秒");
			}
		}
	}
	
	/**
	 * 执行一条带参数的SQL语句，注意，参数的类型是按照顺序来传入的
	 * 如 insert into xxx (x1,x2,x3,x4) values (?,?,?,?)
	 * @param sql
	 * @param parameters
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeParamSql(String sql,List<Object> parameters) throws BugReportBaseException
	{
		return executeParamSql(sql,null,parameters);
	}
	
	/**
	 * 执行一条sql语句，使用sql语句来进行修改
	 * 
	 * @param sql
	 *            将要执行的sql语句
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeSql(String sql) throws BugReportBaseException {
		return executeSql(sql, null);
	}
	
	/**
	 * 执行一条sql语句，使用带有日期参数的sql语句来进行修改
	 * 
	 * @param sql
	 *            将要执行的sql语句
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeSqlByDateParamenter(String sql,Date dl) throws BugReportBaseException 
	{
		List<Date> param = new ArrayList<Date>();
		param.add(dl);
		return executeSqlByDateParamenter(sql,param);
	}

	
	/**
	 * 执行一条sql语句，使用带有日期参数的sql语句来进行修改
	 * 
	 * @param sql
	 *            将要执行的sql语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeSqlByDateParamenter(String sql,List<Date> dl,Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		PreparedStatement st = null;
		try {
			ThreadSession.startTransactionV2(outSession);
			st = outSession.connection().prepareStatement(sql);
			// JDBC indices start at 1, so dl.get(0) fills the first ?. Each Date is converted to a
			// Timestamp, keeping milliseconds.
			for(int i=0;i<dl.size();i++){
				st.setTimestamp(i	+ 1, new Timestamp(dl.get(i).getTime()));
			}
			st.execute();
			st.close();
			st=null;
			return true;
		} catch (SQLException sex) {
			sex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", sex,
					"执行sql语句失败：" + sql, DBOperaterException.operType_exec_hql);
		} catch (HibernateException hex) {
			hex.printStackTrace();
			throw new DBOperaterException("操作失败，请重试，如果还有问题，请联系管理员", hex,
					"执行sql语句失败：" + sql, DBOperaterException.operType_exec_hql);
		} finally {
			if(st!=null){
				try {
					st.close();st=null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "sql--" + sql + "用时:" + x + "毫秒");
			}
		}
	}
	
	/**
	 * 执行一条sql语句，使用带有日期参数的sql语句来进行修改
	 * 
	 * @param sql
	 *            将要执行的sql语句
	 * @return true，执行成功
	 * @throws BugReportBaseException 
	 */
	public boolean executeSqlByDateParamenter(String sql,List<Date> dl) throws BugReportBaseException 
	{
		return executeSqlByDateParamenter(sql,dl,null);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @param hql  hql语句
	 * @param d1  日期型参数1
	 * @return 查找到的对象列表
	 * @throws BugReportBaseException 
	 */
	public List findBy1DateParameterHql(String hql,Date d1) throws BugReportBaseException 
	{
		Date[] parameters = new Date[1];
		parameters[0] = d1;
		return findByDateParameterHql(hql,parameters);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @param hql  hql语句
	 * @param d1  日期型参数1
	 * @param outSession  已存在的session连接
	 * @return 查找到的对象列表
	 * @throws BugReportBaseException 
	 */
	public List findBy1DateParameterHql(String hql,Date d1,Session outSession ) throws BugReportBaseException 
	{
		Date[] parameters = new Date[1];
		parameters[0] = d1;
		return findByDateParameterHql(hql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param hql  hql语句
	 * @param d1  日期型参数1
	 * @param d2  日期型参数2
	 * @throws BugReportBaseException 
	 */
	public List findBy2DateParameterHql(String hql,Date d1,Date d2) throws BugReportBaseException 
	{
		Date[] parameters = new Date[2];
		parameters[0] = d1;
		parameters[1] = d2;
		return findByDateParameterHql(hql,parameters);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param hql  hql语句
	 * @param d1  日期型参数1
	 * @param d2  日期型参数2
	 * @param outSession  已存在的session连接
	 * @throws BugReportBaseException 
	 */
	public List findBy2DateParameterHql(String hql,Date d1,Date d2,Session outSession) throws BugReportBaseException 
	{
		Date[] parameters = new Date[2];
		parameters[0] = d1;
		parameters[1] = d2;
		return findByDateParameterHql(hql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param hql  hql语句
	 * @param d1  日期型参数1
	 * @param d2  日期型参数2
	 * @param d3  日期型参数3
	 * @throws BugReportBaseException 
	 */
	public List findBy3DateParameterHql(String hql,Date d1,Date d2,Date d3) throws BugReportBaseException 
	{
		Date[] parameters = new Date[3];
		parameters[0] = d1;
		parameters[1] = d2;
		parameters[2] = d3;
		return findByDateParameterHql(hql,parameters);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param hql  hql语句
	 * @param d1  日期型参数1
	 * @param d2  日期型参数2
	 * @param d3  日期型参数3
	 * @param outSession  已存在的session连接
	 * @throws BugReportBaseException 
	 */
	public List findBy3DateParameterHql(String hql,Date d1,Date d2,Date d3,Session outSession) throws BugReportBaseException 
	{
		Date[] parameters = new Date[3];
		parameters[0] = d1;
		parameters[1] = d2;
		parameters[2] = d3;
		return findByDateParameterHql(hql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @param hql  含有参数的hql语句
	 * @param dl 数据列表，注意按照列表的先后顺序
	 * @param outSession  已存在的session连接
	 * @return 查找到的对象列表
	 * @throws BugReportBaseException 
	 */
	public List findByDateListParameterHql(String hql,List<Date> dl,Session outSession) throws BugReportBaseException 
	{
		// Copies the list into an array in the same order, so the first list element binds to
		// parameter index 0. Null elements are copied as they are.
		Date[] parameters = new Date[dl.size()];
		for(int i=0;i<dl.size();i++){
			parameters[i]=dl.get(i);
		}
		return findByDateParameterHql(hql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @param hql  含有参数的hql语句
	 * @param dl 数据列表，注意按照列表的先后顺序
	 * @return 查找到的对象列表
	 * @throws BugReportBaseException 
	 */
	public List findByDateListParameterHql(String hql,List<Date> dl) throws BugReportBaseException 
	{
		Date[] parameters = new Date[dl.size()];
		for(int i=0;i<dl.size();i++){
			parameters[i]=dl.get(i);
		}
		return findByDateParameterHql(hql,parameters);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param hql  含有参数的hql语句
	 * @param parameters  日期型参数数组
	 * @throws BugReportBaseException 
	 */
	public List findByDateParameterHql(String hql,Date[] parameters) throws BugReportBaseException 
	{
		return findByDateParameterHql(hql,parameters,null);
	}
	
	/**
	 * 执行带有日期参数的hql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param hql  含有参数的hql语句
	 * @param parameters  日期型参数数组
	 * @param outSession  已存在的session连接
	 * @throws BugReportBaseException 
	 */
	public List findByDateParameterHql(String hql,Date[] parameters,Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		List v = null;
		try {

			Query query = outSession.createQuery(hql);
			// Hibernate positional parameters start at 0, unlike JDBC. parameters[0] fills the
			// first ? in the HQL and parameters[1] the second.
			for (int i = 0; i < parameters.length; i++) {
				query.setTimestamp(i, parameters[i]);
			}
			v = query.list();
			if (!hql.toLowerCase().startsWith("from"))
				ReportRowData.getRowDataList(v);
		} catch (HibernateException e) {
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员", e,
					"进行hql查询时发生异常，可能时hql语句有问题：" + hql, DBOperaterException.operType_load_by_hql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "hql--" + hql + "用时:" + x + "毫秒");
			}
		}
		return v;
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有一个参数的sql语句
	 * @param d1  日期型参数
	 * @throws BugReportBaseException 
	 */
	public List findBy1DateParameterSql(String sql,Date d1) throws BugReportBaseException 
	{
		Date[] parameters = new Date[1];
		parameters[0] = d1;
		return findByDateParameterSql(sql,parameters);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有一个参数的sql语句
	 * @param d1  日期型参数
	 * @param outSession 外带的session
	 * @throws BugReportBaseException 
	 */
	public List findBy1DateParameterSql(String sql,Date d1,Session outSession) throws BugReportBaseException 
	{
		Date[] parameters = new Date[1];
		parameters[0] = d1;
		return findByDateParameterSql(sql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有参数的sql语句
	 * @param d1  日期型参数
	 * @param d2  日期型参数
	 * @throws BugReportBaseException 
	 */
	public List findBy2DateParameterSql(String sql,Date d1,Date d2) throws BugReportBaseException 
	{
		Date[] parameters = new Date[2];
		parameters[0] = d1;
		parameters[1] = d2;
		return findByDateParameterSql(sql,parameters);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有参数的sql语句
	 * @param d1  日期型参数
	 * @param d2  日期型参数
	 * @param outSession 外带的session
	 * @throws BugReportBaseException 
	 */
	public List findBy2DateParameterSql(String sql,Date d1,Date d2,Session outSession) throws BugReportBaseException 
	{
		Date[] parameters = new Date[2];
		parameters[0] = d1;
		parameters[1] = d2;
		return findByDateParameterSql(sql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有参数的sql语句
	 * @param d1  日期型参数
	 * @param d2  日期型参数
	 * @param d3  日期型参数
	 * @throws BugReportBaseException 
	 */
	public List findBy3DateParameterSql(String sql,Date d1,Date d2,Date d3) throws BugReportBaseException 
	{
		Date[] parameters = new Date[3];
		parameters[0] = d1;
		parameters[1] = d2;
		parameters[2] = d3;
		return findByDateParameterSql(sql,parameters);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有参数的sql语句
	 * @param d1  日期型参数
	 * @param d2  日期型参数
	 * @param d3  日期型参数
	 * @param outSession 外带的session
	 * @throws BugReportBaseException 
	 */
	public List findBy3DateParameterSql(String sql,Date d1,Date d2,Date d3,Session outSession) throws BugReportBaseException 
	{
		Date[] parameters = new Date[3];
		parameters[0] = d1;
		parameters[1] = d2;
		parameters[2] = d3;
		return findByDateParameterSql(sql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @param sql  含有参数的sql语句
	 * @param dl 数据列表，注意按照列表的先后顺序
	 * @param outSession 外带的session
	 * @return 查找到的对象列表
	 * @throws BugReportBaseException 
	 */
	public List findByDateListParameterSql(String sql,List<Date> dl,Session outSession) throws BugReportBaseException 
	{
		Date[] parameters = new Date[dl.size()];
		for(int i=0;i<dl.size();i++){
			parameters[i]=dl.get(i);
		}
		return findByDateParameterSql(sql,parameters,outSession);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @param sql  含有参数的sql语句
	 * @param dl 数据列表，注意按照列表的先后顺序
	 * @return 查找到的对象列表
	 * @throws BugReportBaseException 
	 */
	public List findByDateListParameterSql(String sql,List<Date> dl) throws BugReportBaseException 
	{
		Date[] parameters = new Date[dl.size()];
		for(int i=0;i<dl.size();i++){
			parameters[i]=dl.get(i);
		}
		return findByDateParameterSql(sql,parameters);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有参数的sql语句
	 * @param parameters  日期型参数数组
	 * @throws BugReportBaseException 
	 */
	public List findByDateParameterSql(String sql,Date[] parameters) throws BugReportBaseException 
	{
		return findByDateParameterSql(sql,parameters,null);
	}
	
	/**
	 * 执行带有日期参数的sql查询，并返回查询结果列表
	 * @return 查找到的对象列表
	 * @param sql  含有参数的sql语句
	 * @param parameters  日期型参数数组
	 * @param outSession  外部传入的session
	 * @throws BugReportBaseException 
	 */
	public List findByDateParameterSql(String sql,Date[] parameters,Session outSession) throws BugReportBaseException 
	{
		long now = System.currentTimeMillis();
		if (outSession == null) {
			outSession = this.getSession();
		}
		List v = null;
		try {

			// Parameters on the native query also start at index 0, because Hibernate's Query
			// numbering applies here and not JDBC's.
			SQLQuery query = outSession.createSQLQuery(sql);
			for (int i = 0; i < parameters.length; i++) {
				query.setTimestamp(i, parameters[i]);
			}
			v = query.list();
			// The same "from" prefix test is applied here to SQL text.
			if (!sql.toLowerCase().startsWith("from"))
				ReportRowData.getRowDataList(v);
		} catch (HibernateException e) {
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员", e,
					"进行hql查询时发生异常，可能时hql语句有问题：" + sql, DBOperaterException.operType_load_by_hql);
		} finally {
			outSession.clear();
			if(ThreadSession.isDebugDBConnection){
				long x = System.currentTimeMillis() - now;
				if(x>alertSqlExecuteTime)
					System.out.println(new Date() + "hql--" + sql + "用时:" + x + "毫秒");
			}
		}
		return v;
	}
	
	/**
	 * 执行一条sql语句，以便取得结果集中的一个数值
	 * 
	 * @param sql
	 *            将要执行的sql语句
	 * @param outSession
	 *            外部传入的session，如果为空将根据数据库连接默认原则自动生成
	 * @return
	 * @throws BugReportBaseException 
	 */
	public int qryCountBySql(String sql, Session outSession) throws BugReportBaseException {
		// Unlike the other methods, this one records no timing and never prints a slow-query line.
		if (outSession == null) {
			outSession = this.getSession();
		}
		try {
			Object obj = outSession.createSQLQuery(sql).uniqueResult();
			// intValue truncates. A BigDecimal count of 12.7 becomes 12, and a Long above
			// Integer.MAX_VALUE wraps around.
			if(obj instanceof Integer){
				return ((Integer)obj).intValue();
			}else if(obj instanceof BigDecimal){
				return ((BigDecimal)obj).intValue();
			}else if(obj instanceof Number){
				return ((Number)obj).intValue();
			}else{
				return ((Integer) outSession.createSQLQuery(sql).uniqueResult()).intValue();
			}
		} catch (HibernateException e) {
			e.printStackTrace();
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员", e,
					"error sql：" + sql, DBOperaterException.operType_exec_sql);
		} finally {
			outSession.clear();
		}
	}

	/**
	 * 执行一条SQL语句，并取出结果中第一个字段值，需要这个sql语句只返回一个结果字段
	 * @param sql
	 * @return
	 * @throws BugReportBaseException 
	 */
	public int qryCountBySql(String sql) throws BugReportBaseException {
		return qryCountBySql(sql, null);
	}

	
}
