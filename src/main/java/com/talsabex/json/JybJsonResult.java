/*
 * JSON response envelope with a string result code, an optional message and an optional object or
 * array payload. Callers set these through the constructors, setters and setAs helpers, and
 * toString serializes them under the keys code, msg, r and rs.
 */
package com.talsabex.json;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JybJsonResult {
	/**
	 * The default of 0 equals _OK, so a fresh instance reports success.
	 */
	private String resultCode="0";
	private String resultMsg;
	private JSONObject result=null;
	private JSONArray arrresult=null;
	//成功
	public static final String _OK="0";
	//逻辑错误
	public static final String _Business_Error="1";
	//输入参数错误
	public static final String _Parameter_Error="2";
	//系统出错
	public static final String _System_Error="998";
	//没有登陆用户
	public static final String _System_NotLoginUser="999";
	
	public  JybJsonResult(){
		
	}
	
	public JybJsonResult(JSONObject r){
		this.setResult(r);
	}
	
	public JybJsonResult(JSONArray r){
		this.setResult(r);
	}
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public JSONObject getResult() {
		return result;
	}
	public void setResult(JSONObject result) {
		this.result = result;
	}

	
	/**
	 * This overload stores into a separate array field and leaves any object result untouched.
	 */
	public void setResult(JSONArray arr) {
		this.arrresult = arr;
	}
	
	/**
	 * Worked example: code 1, message x, no object and an array [1] serialize to
	 * {"code":"1","msg":"x","rs":[1]}. When both payloads are set, only r is written.
	 */
	public String toString(){
		JSONObject r=new JSONObject();
		r.put("code", this.resultCode);
		if(this.resultMsg!=null)
			r.put("msg",this.resultMsg);
		if(this.result!=null)
			r.put("r", this.result);
		else if(this.arrresult!=null){
			r.put("rs", this.arrresult);
		}
		return r.toString();
	}
	
	/**
	 * The error helpers change only the code. The message stays as previously set, except in
	 * setAsNotLoginError.
	 */
	public void setAsSystemError(){
		this.resultCode=_System_Error;
	}
	
	public void setAsBusinessError(){
		this.resultCode=_Business_Error;
	}
	
	public void setAsParameterError(){
		this.resultCode=_Parameter_Error;
	}
	
	public void setAsNotLoginError(){
		this.resultCode=_System_NotLoginUser;
		this.resultMsg="您没有登陆系统或登陆超时！";
	}
	//返回json字符串
	public static String getOkJSon(){
		JybJsonResult r=new JybJsonResult();
		return r.toString();
	}
}
