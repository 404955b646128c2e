/*
 * Response wrapper adding the chat token data object to code and message.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 获取融云token
 */
public class DDQueryRongCloudToken extends DDBaseBean {
	DDQueryRongCloudTokenData data;//	数据

	public DDQueryRongCloudTokenData getData() { return data; }
}
