/*
 * Bug-reporting exception for database failures, with one constructor for a Hibernate cause and
 * one for a JDBC SQLException cause. Both pass the message, cause and remark on to the base class.
 */
package com.talsabex.j2eebase.exception;

import java.sql.SQLException;

import org.hibernate.HibernateException;

public class DBOperaterException extends BugReportBaseException 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Operation codes from 1 to 10 that callers pass as the operType argument, naming which kind
	 * of database action failed.
	 */
	public static final int  operType_insert=1;
	public static final int operType_delete=2;
	public static final int operType_update=3;
	public static final int operType_close_session=4;
	public static final int operType_close_connection=5;
	public static final int operType_load_by_key=6;
	public static final int operType_load_by_hql=7;
	public static final int operType_load_by_sql=8;	
	public static final int operType_exec_hql=9;	
	public static final int operType_exec_sql=10;	

	public DBOperaterException(String toClientMsg,HibernateException ex,String remark,int operType)
	{	
		super(toClientMsg,ex,remark);
	}
	
	public DBOperaterException(String toClientMsg,SQLException ex,String remark,int operType)
	{	
		super(toClientMsg,ex,remark);
	}
}
