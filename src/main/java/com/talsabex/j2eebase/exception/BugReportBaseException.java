/*
 * Checked exception that carries a user-facing message, a remark, the underlying cause and the
 * time of creation. It can pass these to BugManager for storage.
 */
package com.talsabex.j2eebase.exception;

import java.util.Date;

public class BugReportBaseException extends Exception 
{
	private static final long serialVersionUID = 1L;
	private String exRemark;
	/**
	 * Set when the exception is constructed, not when it is thrown or saved.
	 */
	private Date occurDate = new Date();
	private String toClientMsg = "系统错误，请联系管理员";
	private Exception ex;
	
	public BugReportBaseException(String toClientMsg,Exception ex,String remark)
	{
		this.exRemark=remark;
		this.ex=ex;
		this.toClientMsg=toClientMsg;
	}
	
	/**
	 * Returns the user-facing text, not any message from the wrapped cause.
	 */
	public String getMessage()
	{
		return this.toClientMsg;
	}
	
	protected void setMessage(String val)
	{
		this.toClientMsg = val;
	}
	
	/**
	 * Only records when a cause was supplied. The stored details are the cause's stack trace
	 * flattened by expToString.
	 */
	public void saveToBugManager(String ModuleName)
	{
		System.out.println(BugManager.isDebug);
		BugManager bm = BugManager.getInstance();
		if(bm==null)
			return;
		if(ex!=null)
		{
			if(BugManager.isDebug)
			{
				System.out.println(this.occurDate);
				ex.printStackTrace();
			}
			bm.saveBug(occurDate,toClientMsg,ExceptionDetailToString.expToString(this.ex),exRemark,ModuleName);
		}
	}
}
