/*
 * Keeps one Hibernate Session per database name for the current thread, in a map held by a
 * ThreadSessionObject stored in a ThreadLocal. getSession creates that holder on first use, reuses
 * a stored session while it is still connected, and otherwise opens a new one from
 * ConnectionFactory and counts it in DBConnectionState. startTransactionV2 begins a transaction
 * only when none is active. commitTransactionV2 or rollbackTransactionV2 must then end the unit of
 * work: each walks every session of the thread, ends its transaction, decrements the count, closes
 * it and empties the map, so the next getSession opens fresh sessions.
 */
package com.talsabex.j2eebase.model;

import com.talsabex.j2eebase.exception.BugReportBaseException;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Session;

public class ThreadSession {
	private static final ThreadLocal<ThreadSessionObject> threadSession = new ThreadLocal<ThreadSessionObject>();
	public static boolean singleSessionPerThread = true;
	public static boolean isDebugDBConnection=false; //调试模式,如开启则将在System.out，输出连接超过100毫秒的数据库操作
	/**
	 * 
	 * 开启事务V2版，支持多数据库
	 * 这里暂时没有实现多数据库的事务处理
	 */
	public static void startTransactionV2(Session session) throws BugReportBaseException{
		// Returning early when a transaction is already active lets nested callers share the outer
		// transaction instead of starting a second one.
		if(session.getTransaction()!=null&&session.getTransaction().isActive())
			return;
		session.beginTransaction();
	}
	/**
	 * 
	 * 提交事务V2版，支持多数据库
	 * 这里暂时没有实现多数据库的事务处理
	 */
	public static void commitTransactionV2() throws BugReportBaseException{
		
		//获取当前线程已经开启的session 
		if(threadSession.get()==null)
			return;
		// Sessions are visited in the map's iteration order, so with several databases there is no
		// fixed commit order.
		Iterator<String> it=threadSession.get().getSessionMap().keySet().iterator();
		String dbname=null;
		Session session=null;
		// Only the last commit failure is kept, because a later failure overwrites an earlier one.
		// It is thrown after every session has been closed.
		Exception commitEx=null;
		while(it.hasNext()){
			dbname=it.next();
			session=threadSession.get().getSessionMap().get(dbname);
			if(session.getTransaction()!=null&&session.getTransaction().isActive()){
				try{
					session.getTransaction().commit();
				}catch(Exception ex){//commit 异常，回滚，关闭全部连接后抛出
					commitEx=ex;
					try{
						// The rollback's own failure is swallowed so that the loop still reaches
						// close and the remaining databases.
						session.getTransaction().rollback();
					}catch(Exception ee){
					}
				}

			}
			try{
				// The count is decremented for every stored session, whether or not it had an
				// active transaction, which balances the increment made when getSession created
				// it.
				DBConnectionState.decSessionCount(dbname);
				session.close();
			}catch(Exception ee){
				
			}
		}
		// Clearing the map after closing means a later getSession on this thread cannot hand back
		// a closed session.
		threadSession.get().getSessionMap().clear();
		if(commitEx!=null)
			throw new BugReportBaseException("提交事务失败，请重试，如果还有问题，请联系管理员", commitEx, "提交事务失败");
	}
	/**
	 * 
	 * 回滚事务V2版，支持多数据库
	 * 这里暂时没有实现多数据库的事务处理
	 */	
	public static void rollbackTransactionV2() throws BugReportBaseException{
		//获取当前线程已经开启的session
		
		if(threadSession.get()==null)
			return;
		Iterator<String> it=threadSession.get().getSessionMap().keySet().iterator();
		String dbname;
		Session session;
		while(it.hasNext()){
			dbname=it.next();
			session=threadSession.get().getSessionMap().get(dbname);
			try{
				if(session.getTransaction()!=null&&session.getTransaction().isActive()){
					session.getTransaction().rollback();
				}
			}catch(Exception ex){
			}finally{
				try{
					DBConnectionState.decSessionCount(dbname);
					session.close();
				}catch(Exception ex){
					
				}
				
			}
			
		}
		// The map is emptied even if rollbacks or closes failed, and no exception is raised from
		// this method.
		threadSession.get().getSessionMap().clear();
	}

	/**
	 * 获取当前线程中指定数据库的Session，没有或已断开时新建一个。
	 */

	public static Session getSession(String dbName) throws BugReportBaseException {
		ThreadSessionObject o = threadSession.get();
		if(o==null){
			o=new ThreadSessionObject();
			threadSession.set(o);
		}
		
		// A stored session that is no longer connected is dropped and replaced by a new one.
		Session result=o.getSessionMap().get(dbName);
		if(result!=null){
			if(!result.isConnected()){
				result=null;
			}
		}
		
		if (result==null) {
			long tmStart=System.currentTimeMillis();
			result = ConnectionFactory.getInstance().getNewSession(dbName);
			o.getSessionMap().put(dbName, result);
			// The increment is paired with the decrement in commitTransactionV2 and
			// rollbackTransactionV2.
			DBConnectionState.incSessionCount(dbName);
			if(isDebugDBConnection){
				long tmUse=System.currentTimeMillis()-tmStart;
				// The timing is reported only when debug mode is on and opening took more than 100
				// ms; for example, 150 ms is printed and 80 ms is not.
				if(tmUse>100){
					System.out.println(new Date()+"获取数据库"+dbName+"连接用时:"+tmUse+"毫秒");
				}
			}
		}
		return result;
	}
	public static synchronized Map<String, String> getCurrentSessionInformation() {
		Map<String,String> result=new HashMap<String, String>();
		return result;
	}
}
