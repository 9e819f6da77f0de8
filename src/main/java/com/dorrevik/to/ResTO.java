/*
 * parse builds a tree in which the root and each list element become ResTO objects, parsed
 * recursively by the same rules.
 */
package com.dorrevik.to;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的数据：错误码、错误信息、本页的列表；列表中每一项也是一个 ResTO，
 * 其 data 为该项的字段，供列表项的视图读取
 */
public class ResTO {

	public int errorCode;
	public String errorMessage;
	public JSONObject data;
	private final List<ResTO> list = new ArrayList<ResTO>();

	public List<ResTO> getList() {
		return list;
	}

	/**
	 * 解析 {"errorCode":0,"errorMessage":"...","list":[{...},...]}
	 */
	public static ResTO parse(JSONObject json) throws JSONException {
		ResTO ret = new ResTO();
		ret.data = json;
		ret.errorCode = json.optInt("errorCode");
		// Null when the key is absent, whereas errorCode falls back to 0.
		ret.errorMessage = json.has("errorMessage") ? json.getString("errorMessage") : null;
		JSONArray arr = json.optJSONArray("list");
		// A missing or non-array list leaves the list empty; an element that is not an object
		// throws JSONException.
		for (int i = 0; arr != null && i < arr.length(); i++)
			ret.list.add(parse(arr.getJSONObject(i)));
		return ret;
	}
}
