/*
 * Runs paged HQL and native SQL queries through a Hibernate session and returns a DataPage holding
 * the total row count, page count, the rows of the requested page and the page URL. Each
 * five-argument worker builds a count query by replacing everything before the first "from" with
 * "select count(*)" and cutting any "order by". It runs that count, then reruns the original query
 * with first-result and max-result limits; the shorter overloads only fill in defaults before
 * delegating. Projection rows are wrapped into ReportRowData objects. Every worker clears the
 * session in a finally block and, when the debug flag is on, prints queries slower than the
 * inherited alertSqlExecuteTime.
 */
package com.talsabex.j2eebase.model;

import com.talsabex.j2eebase.exception.BugReportBaseException;
import com.talsabex.j2eebase.exception.DBOperaterException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 分页DAO
 */

public abstract class PagedHibernateDAO extends HibernateBaseDAO {
	/**
	 * Page size used by the overloads that take no size, and whenever a caller passes a size below
	 * 1.
	 */
	private int defaultPagesize=50;
	 
	 
   /**
	 * 按hql分页查询，outSession为空时使用当前session
	 */
	public DataPage findPageByHQL(String hql, String pageurl,
			int ipage, int pagesize, Session outSession) throws BugReportBaseException {
		Session session = null;
		 
		long now=System.currentTimeMillis();
		// A caller-supplied session lets the query run in the caller's unit of work; with null the
		// inherited getSession() supplies one.
		if (outSession == null) {
			session = getSession();
		} else {
			session = outSession;
		}
		DataPage result = new DataPage();
		result.setPagesize(pagesize);
		result.setPageIndex(ipage);
		// Zero or negative sizes fall back to the default, which also keeps the divisions below
		// from dividing by zero.
		if (result.getPagesize() < 1) {
			result.setPagesize(this.defaultPagesize);
		}
		result.setPageurl(pageurl);

		try {
		  String sqlTemp=hql.toLowerCase();
          // The text must contain "from", or indexOf returns -1 and substring throws
          // StringIndexOutOfBoundsException, which the HibernateException handler does not catch.
          // Example: "select u.name from User u where u.age>1 order by u.name" becomes "select
          // count(*) from User u where u.age>1 ".
          int  fromPosition=sqlTemp.indexOf("from");
          String countsql=   "select count(*) "+hql.substring(fromPosition, hql.length());
   int   orderPosition=    countsql.toLowerCase().indexOf("order by");
   if(orderPosition>=0){
	   countsql=countsql.substring(0,orderPosition);
   }
   // A plain count(*) over such text would not give one total, so the whole unpaged query is run
   // and its list size taken, which loads every matching row.
   boolean grouped=sqlTemp.indexOf("group by")>=0||sqlTemp.indexOf("distinct")>=0;//分组或去重时按行数计数
   Object obj= grouped?session.createQuery(hql).list().size():session.createQuery(countsql).uniqueResult();
			int rowCount = 0;
			// A driver may return the count as BigDecimal; any other Number, including the Integer
			// boxed from list().size(), goes through intValue().
			if(obj instanceof BigDecimal){
				rowCount=((BigDecimal)obj).intValue();
			}
			else{
				rowCount=((Number)obj).intValue();
			}
			
			result.setTotalRecordCount(rowCount);
			// Ceiling division: 101 rows at 50 per page give 2 + 1 = 3 pages, while 100 rows give
			// exactly 2.
			result.setPageCount(rowCount / result.getPagesize()
					+ (rowCount % result.getPagesize() > 0 ? 1 : 0));
			int offset = 1;
			 
				// Offset is 1-based: page 3 at 50 per page starts at row 101. Page 0 or a negative
				// page gives a value below 1, which is clamped to the first row.
				offset = (ipage - 1) * result.getPagesize() + 1;
		 
			if (offset < 1) {
				offset = 1;
			}
			// A page past the end, such as page 3 when there are 100 rows, returns an empty list
			// without running the data query and without setting the page string; zero rows always
			// take this path.
			if (offset > rowCount) {
				result.setPageData(new ArrayList());
				return result;
			}
			Query query = session.createQuery(hql);
			// Hibernate's first result is 0-based, hence the minus one.
			query.setFirstResult(offset - 1);
			query.setMaxResults(result.getPagesize());
			List dataList = query.list();
			// Queries starting with "from" return mapped entities and are left as they are; select
			// queries give Object[] or scalar rows, which are replaced in the same list by
			// ReportRowData wrappers.
			if (!hql.toLowerCase().startsWith("from")) {
				ReportRowData.getRowDataList(dataList);
			}
			result.setPageData(dataList);
			result.setPagestr(ipage, pageurl);
			return result;
		} catch (HibernateException e) {
			e.printStackTrace();
			 
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员",e,("进行分页hql查询时发生异常，可能时hql语句有问题："+hql),DBOperaterException.operType_load_by_hql);
			
		}
		 
		 
		finally {
			// Clears the first-level cache of whichever session was used, including one passed in
			// by the caller, so the returned entities are detached afterwards.
			session.clear();
			
			// Elapsed time runs from method entry, so it covers both the count and the data query.
			if(ThreadSession.isDebugDBConnection){
				long x=System.currentTimeMillis()-now;
				if(x>alertSqlExecuteTime){
					System.out.println((new Date())+"hql--  "+hql+"用时:"+x+"毫秒");
				}
				 
			}
		}
	}
	
	 
	   /**
		 * 查找前n记录
		 */
		public List findTopPageByHQL(String hql, int pagesize
				) throws BugReportBaseException {
			// Takes the first pagesize rows with no count query; unlike findPageByHQL it returns
			// the raw Hibernate rows without ReportRowData wrapping.
			long now=System.currentTimeMillis();
			Session session = getSession();
		 
	 
			try {
				Query query = session.createQuery(hql);
				query.setFirstResult(0);
				query.setMaxResults(pagesize);
				List dataList = query.list();
			 
			    
				return dataList;
			} catch (HibernateException e) {
				e.printStackTrace();
				 
				throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员",e,("进行分页hql查询时发生异常，可能时hql语句有问题："+hql),DBOperaterException.operType_load_by_hql);
				
			}
			 
			 
			finally {
				session.clear();
				
				if(ThreadSession.isDebugDBConnection){
					long x=System.currentTimeMillis()-now;
					if(x>alertSqlExecuteTime){
						System.out.println((new Date())+"hql--  "+hql+"用时:"+x+"毫秒");
					}
					 
				}
			}
		}
	
	 
	 
	
	/**
	 * 按hql分页查询，使用默认每页条数
	 */
	public DataPage findPageByHQL(String hql, String pageurl,
			int ipage,Session outSession) throws BugReportBaseException {
		
		 
		 // Delegates with defaultPagesize; pageurl is passed on unchanged, even when empty.
		 return findPageByHQL(hql,pageurl,ipage,this.defaultPagesize,outSession);
	 
	}
	
	
	/**
	 * 按hql分页查询，pageurl为空时使用默认值
	 */
	public DataPage findPageByHQL(String hql, String pageurl,int ipage,int pagesize) throws BugReportBaseException {
		
		 // A null or empty URL is replaced by a fixed placeholder string before delegating with
		 // the current session.
		 if(pageurl==null||"".equals(pageurl)){
			 pageurl="ddd";
		 }
		 return findPageByHQL(hql,pageurl,ipage,pagesize,null);
	 
	}
	/**
	 * 按hql分页查询，使用默认每页条数
	 */
	public DataPage findPageByHQL(String hql, String pageurl,int ipage) throws BugReportBaseException {
		
		 // The null literal binds to the Session overload, since an int parameter cannot take
		 // null, so this uses the default page size and the current session.
		 return findPageByHQL(hql,pageurl,ipage,null);
	 
	}
	/**
	 * 按sql分页查询，outSession为空时使用当前session
	 */
	public DataPage findPageBySQL(String sql, String pageurl,
			int ipage, int pagesize, Session outSession) throws BugReportBaseException {
		Session session = null;
		 
		long now=System.currentTimeMillis();
		if (outSession == null) {
			session = getSession();
		} 
		else 
		{
			session = outSession;
		}
		DataPage result = new DataPage();
		result.setPagesize(pagesize);
		result.setPageIndex(ipage);
		if (result.getPagesize() < 1) {
			result.setPagesize(this.defaultPagesize);
		}
		result.setPageurl(pageurl);
		try {
			 
			  String sqlTemp=sql.toLowerCase();
	          int  fromPosition=sqlTemp.indexOf("from");
	          // Same count derivation as the HQL version, but run as native SQL, so the text must
	          // be valid for the database rather than for Hibernate.
	          String countsql=   "select count(*) "+sql.substring(fromPosition, sql.length());
       int   orderPosition=    countsql.toLowerCase().indexOf("order by");
       if(orderPosition>=0){
    	   countsql=countsql.substring(0,orderPosition);
       }

        
			
			boolean grouped=sqlTemp.indexOf("group by")>=0||sqlTemp.indexOf("distinct")>=0;//分组或去重时按行数计数
			// The Java type of the count depends on the JDBC driver, hence the BigDecimal and
			// general Number handling below.
			Object x=grouped?session.createSQLQuery(sql).list().size():session.createSQLQuery(countsql).uniqueResult();
           
			int rowCount = 0;
			if(x instanceof BigDecimal){
				rowCount=((BigDecimal)x).intValue();
			}
			else{
				rowCount=((Number)x).intValue();
			}
			
			result.setTotalRecordCount(rowCount);
			result.setPageCount(rowCount / result.getPagesize()
					+ (rowCount % result.getPagesize() > 0 ? 1 : 0));
			int offset = 1;
			 
			offset = (ipage - 1) * result.getPagesize() + 1;
			if (offset < 1) {
				offset = 1;
			}
			if (offset > rowCount) {
				result.setPageData(new ArrayList());
				return result;
			}
			Query query = session.createSQLQuery(sql);
			query.setFirstResult(offset - 1);
			query.setMaxResults(result.getPagesize());
			List dataList = query.list();
			 // Native rows are always wrapped, since a native query with no registered entities
			 // yields Object[] or scalar rows.
			 ReportRowData.getRowDataList(dataList);
			result.setPageData(dataList);
			result.setPagestr(ipage, pageurl);
			return result;
		} catch (HibernateException e) {
			e.printStackTrace();
			 
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员",e,("进行分页sql查询时发生异常，可能时sql语句有问题："+sql),DBOperaterException.operType_load_by_sql);
			
		}
		 
		 
		finally {
			session.clear();
			
			if(ThreadSession.isDebugDBConnection){
				long x=System.currentTimeMillis()-now;
				if(x>alertSqlExecuteTime){
					System.out.println((new Date())+"sql--  "+sql+"用时:"+x+"毫秒");
				}
				 
			}
		}
	}
	
	 
	   /**
		 * 查找前n记录
		 */
		public List findTopPageBySQL(String sql  ,int pagesize) throws BugReportBaseException {
			 
			long now=System.currentTimeMillis();
			Session session = getSession();
			 
			try {
				// Native top-n query; its rows are wrapped into ReportRowData in place, unlike
				// findTopPageByHQL.
				Query query = session.createSQLQuery(sql);
				 
				query.setFirstResult(0);
				query.setMaxResults(pagesize);
				List dataList = query.list();
				
				 ReportRowData.getRowDataList(dataList);
				
				return dataList;
			} catch (HibernateException e) {
				e.printStackTrace();
				
				throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员",e,("进行分页sql查询时发生异常，可能时sql语句有问题："+sql),DBOperaterException.operType_load_by_sql);
				
			}
			 
			 
			finally {
				session.clear();
				
				if(ThreadSession.isDebugDBConnection){
					long x=System.currentTimeMillis()-now;
					if(x>alertSqlExecuteTime){
						System.out.println((new Date())+"sql--  "+sql+"用时:"+x+"毫秒");
					}
					 
				}
			}
		}
	
	/**
	 * 按sql分页查询，使用默认每页条数
	 */
	public DataPage findPageBySQL(String sql, String pageurl,
			int ipage,Session outSession) throws BugReportBaseException {
		
		 
		 return findPageBySQL(sql,pageurl,ipage,this.defaultPagesize,outSession);
	 
	}
	
	
	/**
	 * 按sql分页查询，pageurl为空时使用默认值
	 */
	public DataPage findPageBySQL(String sql, String pageurl,int ipage,int pagesize) throws BugReportBaseException {
		
		 if(pageurl==null||"".equals(pageurl)){
			 pageurl="ddd";
		 }
		 return findPageBySQL(sql,pageurl,ipage,pagesize,null);
	 
	}
	/**
	 * 按sql分页查询，使用默认每页条数
	 */
	public DataPage findPageBySQL(String sql, String pageurl,int ipage) throws BugReportBaseException {
		
		 return findPageBySQL(sql,pageurl,ipage,null);
	 
	}
	/**
	 * 根据时间区别进行查询
	 */
	public DataPage findPageByDateParameterHQL(String hql, String pageurl,
			int ipage, int pagesize,Date[] parameters) throws BugReportBaseException {
		Session session = null;
		
		long now=System.currentTimeMillis();
		 // Always uses the current session; no overload of this method takes an outside session.
		 session=getSession();
		
		DataPage result = new DataPage();
		result.setPagesize(pagesize);
		result.setPageIndex(ipage);
		if (result.getPagesize() < 1) {
			result.setPagesize(this.defaultPagesize);
		}
		result.setPageurl(pageurl);
		try {
		  String sqlTemp=hql.toLowerCase();
         int  fromPosition=sqlTemp.indexOf("from");
         String countsql=   "select count(*) "+hql.substring(fromPosition, hql.length());
  int   orderPosition=    countsql.toLowerCase().indexOf("order by");
  if(orderPosition>=0){
	   countsql=countsql.substring(0,orderPosition);
  }
  boolean grouped=sqlTemp.indexOf("group by")>=0||sqlTemp.indexOf("distinct")>=0;//分组或去重时按行数计数
  // One Query object serves both counting paths, so the timestamps are bound once here and must be
  // bound again on the data query below.
  Query qry= session.createQuery(grouped?hql:countsql);
  
  // Binds each date as a timestamp to the positional parameter of the same index, starting at 0;
  // the array must not be null, and its order must match the placeholders.
  for(int i=0;i<parameters.length;i++){
	  qry.setTimestamp(i, parameters[i]);
  }
  
  int rowCount = 0;
  Object obj= grouped?qry.list().size():qry.uniqueResult();
	 
	if(obj instanceof BigDecimal){
		rowCount=((BigDecimal)obj).intValue();
	}
	else{
		rowCount=((Number)obj).intValue();
	}
			
			result.setTotalRecordCount(rowCount);
			result.setPageCount(rowCount / result.getPagesize()
					+ (rowCount % result.getPagesize() > 0 ? 1 : 0));
			int offset = 1;
			 
			offset = (ipage - 1) * result.getPagesize() + 1;
			if (offset < 1) {
				offset = 1;
			}
			if (offset > rowCount) {
				result.setPageData(new ArrayList());
				return result;
			}
			Query query = session.createQuery(hql);
			  // The data query is a new Query, so the parameters bound in the count step do not
			  // carry over.
			  for(int i=0;i<parameters.length;i++){
				  query.setTimestamp(i, parameters[i]);
			  }
			query.setFirstResult(offset - 1);
			query.setMaxResults(result.getPagesize());
			List dataList = query.list();
			if (!hql.toLowerCase().startsWith("from")) {
				ReportRowData.getRowDataList(dataList);
			}
			result.setPageData(dataList);
			result.setPagestr(ipage, pageurl);
			return result;
		} catch (HibernateException e) {
			e.printStackTrace();
			throw new DBOperaterException("查询失败，请重试，如果还有问题，请联系管理员",e,("进行分页hql查询时发生异常，可能时hql语句有问题："+hql),DBOperaterException.operType_load_by_hql);
			
		}
	
		finally {
			session.clear();
			
			if(ThreadSession.isDebugDBConnection){
				long x=System.currentTimeMillis()-now;
				if(x>alertSqlExecuteTime){
					System.out.println((new Date())+"hql--  "+hql+"用时:"+x+"毫秒");
				}
				 
			}
			
		}
		
	 
	}
	/**
	 * 根据时间参数列表进行分页查询
	 */
	public DataPage findPageByDateParameterHQL(String hql, String pageurl,
			int ipage, int pagesize,List<Date> parameters) throws BugReportBaseException {
	    // Copies the list into an array in the same order, so the array overload does the work.
	    Date[] p=new Date[parameters.size()];
	    for(int i=0;i<parameters.size();i++){
	    	p[i]=parameters.get(i);
	    }
		 
		return findPageByDateParameterHQL(hql,pageurl,ipage,pagesize,p);
	}
	
	
	
	/**
	 * 根据时间参数进行分页查询，使用默认每页条数
	 */
	public DataPage findPageByDateParameterHQL(String hql, String pageurl,
			int ipage, Date[] parameters) throws BugReportBaseException {
	     
		return findPageByDateParameterHQL(hql,pageurl,ipage,this.defaultPagesize,parameters);
	}
	/**
	 * 根据时间参数列表进行分页查询，使用默认每页条数
	 */
	public DataPage findPageByDateParameterHQL(String hql, String pageurl,
			int ipage,List<Date> parameters) throws BugReportBaseException {
	     
		// Delegates to the List overload with defaultPagesize, which then converts the list to an
		// array.
		return findPageByDateParameterHQL(hql,pageurl,ipage,this.defaultPagesize,parameters);
	}
	 
	
	  
}
