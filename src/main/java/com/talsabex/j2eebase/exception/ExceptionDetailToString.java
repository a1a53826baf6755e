/*
 * Flattens an exception's stack trace into text, one frame per line in the form class, method,
 * source position, separated by commas.
 */
package com.talsabex.j2eebase.exception;

public class ExceptionDetailToString
{
	public static String expToString(Exception ex)
	{
		String result="";
		// Fetches the trace again on every access. An empty trace yields an empty string.
		for(int i=0;i<ex.getStackTrace().length;i++)
		{
			result+=ex.getStackTrace()[i].getClassName();
			result+=","+ex.getStackTrace()[i].getMethodName();
			result+=","+ex.getStackTrace()[i].getLineNumber();
			result+="\n";
		}
		return result;
	}
}
