/*
 * A JSONObject whose nested lookups return empty objects or arrays instead of null, so chained
 * reads such as optBaseJSONObject("data").optString(...) need no null checks. Its put returns this
 * object so calls can be chained.
 */
package com.base.app.http;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONObject extends JSONObject {

	public BaseJSONObject() {
		super();
	}

	public BaseJSONObject(String json) throws JSONException {
		super(json);
	}

	/**
	 * An existing BaseJSONObject comes back as it is, another JSONObject is copied by reparsing
	 * its text, and anything else gives a new empty object.
	 */
	static BaseJSONObject of(Object value) {
		if (value instanceof BaseJSONObject)
			return (BaseJSONObject) value;
		try {
			return value instanceof JSONObject ? new BaseJSONObject(value.toString()) : new BaseJSONObject();
		} catch (JSONException e) {
			return new BaseJSONObject();
		}
	}

	public BaseJSONObject optBaseJSONObject(String key) {
		return of(opt(key));
	}

	public BaseJSONArray optBaseJSONArray(String key) {
		return BaseJSONArray.of(opt(key));
	}

	@Override
	public BaseJSONObject put(String key, Object value) {
		try {
			super.put(key, value);
		} catch (JSONException e) {
			// put throws a checked JSONException, for example for a non-finite number; it is
			// rethrown unchecked so the chainable signature needs no throws clause.
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
