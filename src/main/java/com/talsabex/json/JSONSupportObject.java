/*
 * Contract for objects that render themselves as JSON, either fully or omitting the named fields.
 */
package com.talsabex.json;

import java.util.Set;

import net.sf.json.JSONObject;

//实现本接口的对象，可以方便的输出JSON对象
public interface JSONSupportObject {
	public JSONObject toJSON();
	public JSONObject toJSON_Brief(Set<String> ignorFields);
}
