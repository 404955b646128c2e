/*
 * Response wrapper adding the share-ad settings object to the base fields.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 分享广告
 */
public class DDQueryAdsShare extends DDBaseBean {
	DDQueryAdsShareData data;//	数据

	public DDQueryAdsShareData getData() { return data; }
}
