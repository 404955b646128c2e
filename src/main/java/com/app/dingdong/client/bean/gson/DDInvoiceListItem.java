/*
 * Invoice list row with time, money and title as strings, read-only and null until filled from
 * outside.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDInvoiceListItem implements Serializable {
	String time;//	时间
	String money;//	金额
	String title;//	名称

	public String getTime() { return time; }
	public String getMoney() { return money; }
	public String getTitle() { return title; }
}
