/*
 * Business-rule error carrying just a message, with null and an empty string for the other base
 * arguments.
 */
package com.talsabex.j2eebase.exception;

/**
 * 业务逻辑错误，消息直接提示给用户
 */
public class BusinessException extends BugReportBaseException
{
	private static final long serialVersionUID = 1L;

	public BusinessException(String msg)
	{
		super(msg, null, "");
	}
}
