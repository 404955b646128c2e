/*
 * A city, with its id and name read from JSON.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 城市
 */
public class DDCity implements Serializable {
	private String city_id;
	private String city_name;

	public DDCity(BaseJSONObject datas) {
		city_id = datas.optString("city_id");
		city_name = datas.optString("city_name");
	}

	public String getCity_id() { return city_id; }
	public String getCity_name() { return city_name; }

	/**
	 * Returns the name, so widgets that show objects through toString, such as ArrayAdapter,
	 * display the city name.
	 */
	@Override
	public String toString() { return city_name; }
}
