/*
 * Wraps one income or expense record, copying title, time and money from JSON as strings without
 * parsing the amount or the time.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;

/**
 * 收支明细
 */
public class AccountDetailBean {
	private String title;
	private String time;
	private String money;

	public AccountDetailBean(BaseJSONObject datas) {
		title = datas.optString("title");
		time = datas.optString("time");
		money = datas.optString("money");
	}

	public String getTitle() { return title; }
	public String getTime() { return time; }
	public String getMoney() { return money; }
}
