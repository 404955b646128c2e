/*
 * Holds one province parsed from a JSON object: its name, and the "cities" array turned into one
 * DDCity per element in array order.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份
 */
public class DDProvince implements Serializable {
	private String province_name;
	private ArrayList<DDCity> cities;

	public DDProvince(BaseJSONObject datas, boolean isAll) {
		province_name = datas.optString("province_name");
		BaseJSONArray citiesArr = datas.optBaseJSONArray("cities");
		cities = new ArrayList<>();
		for (int i = 0; i < citiesArr.length(); i++) {
			cities.add(new DDCity(citiesArr.getJSONObject(i)));
		}
	}

	public String getProvince_name() { return province_name; }
	public ArrayList<DDCity> getCities() { return cities; }

	/**
	 * Returns only the name, so string conversion of a province yields just its province name.
	 */
	@Override
	public String toString() { return province_name; }
}
