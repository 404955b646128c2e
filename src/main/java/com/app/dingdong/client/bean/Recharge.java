/*
 * Holds one price option: an id and a price read from JSON, plus a mutable state that the JSON
 * constructor leaves at 0 and only setState changes.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 充值/会员价格
 */
public class Recharge implements Serializable {
	private String id;
	private double real_price;
	private int state;

	public Recharge() {
	}

	public Recharge(BaseJSONObject datas) {
		id = datas.optString("id");
		real_price = datas.optDouble("real_price");
	}

	public String getId() { return id; }
	public double getReal_price() { return real_price; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
}
