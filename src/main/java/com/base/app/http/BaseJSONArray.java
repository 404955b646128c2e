/*
 * A JSONArray whose element lookups return BaseJSONObject and don't throw.
 */
package com.base.app.http;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseJSONArray extends JSONArray {

	public BaseJSONArray() {
		super();
	}

	public BaseJSONArray(String json) throws JSONException {
		super(json);
	}

	/**
	 * Turns any value into a BaseJSONArray by reparsing its text; a value that isn't an array,
	 * null included, gives an empty array.
	 */
	static BaseJSONArray of(Object value) {
		try {
			return value instanceof JSONArray ? new BaseJSONArray(value.toString()) : new BaseJSONArray();
		} catch (JSONException e) {
			return new BaseJSONArray();
		}
	}

	/**
	 * Unlike JSONArray's version, a missing element or one that isn't an object gives an empty
	 * object instead of an exception.
	 */
	@Override
	public BaseJSONObject getJSONObject(int index) {
		return BaseJSONObject.of(opt(index));
	}
}
