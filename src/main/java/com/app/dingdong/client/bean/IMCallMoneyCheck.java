/*
 * Reads the current balance and a minimum amount as doubles with optDouble; comparing them is left
 * to callers, since the class only stores the two values.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 视频面试余额检查
 */
public class IMCallMoneyCheck implements Serializable {
	private double money;
	private double min_money;

	public IMCallMoneyCheck(BaseJSONObject datas) {
		money = datas.optDouble("money");
		min_money = datas.optDouble("min_money");
	}

	public double getMoney() { return money; }
	public double getMin_money() { return min_money; }
}
