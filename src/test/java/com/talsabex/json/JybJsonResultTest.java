/*
 * Checks the JSON text of JybJsonResult. Success uses code 0 with an object under r or an array
 * under rs. A business error uses code 1 with msg. The not-logged-in error uses code 999, and its
 * preset message replaces the one set before.
 */
package com.talsabex.json;

import static org.junit.Assert.*;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class JybJsonResultTest
{
	@Test
	public void resultsAndErrors()
	{
		JSONObject o = new JSONObject();
		o.put("name", "张三");
		assertEquals("{\"code\":\"0\",\"r\":{\"name\":\"张三\"}}", new JybJsonResult(o).toString());
		assertEquals("{\"code\":\"0\",\"rs\":[1,2]}", new JybJsonResult(JSONArray.fromObject(new int[] { 1, 2 })).toString());

		JybJsonResult r = new JybJsonResult();
		r.setAsBusinessError();
		r.setResultMsg("余额不足");
		assertEquals("{\"code\":\"1\",\"msg\":\"余额不足\"}", r.toString());
		r.setAsNotLoginError();
		assertEquals("{\"code\":\"999\",\"msg\":\"您没有登陆系统或登陆超时！\"}", r.toString());
		assertEquals("{\"code\":\"0\"}", JybJsonResult.getOkJSon());
	}
}
