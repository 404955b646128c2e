/*
 * Response wrapper that adds the login result object to code and message.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 快捷登录
 */
public class DDLoginExpress extends DDBaseBean {
	DDLoginExpressData data;//	数据

	public DDLoginExpressData getData() { return data; }
}
