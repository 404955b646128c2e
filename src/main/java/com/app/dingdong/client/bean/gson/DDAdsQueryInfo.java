/*
 * Wraps a DDAdsQueryInfoData payload in a DDBaseBean subclass and exposes it through one getter
 * and one setter.
 */
package com.app.dingdong.client.bean.gson;

public class DDAdsQueryInfo extends DDBaseBean {
	private DDAdsQueryInfoData data;

	public DDAdsQueryInfoData getData() {
		return data;
	}

	public void setData(DDAdsQueryInfoData data) {
		this.data = data;
	}

}
