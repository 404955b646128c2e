/*
 * Holds one shared account's id, remark and mobile number, read from JSON keys of the same names.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import com.slidelistview.libary.SlideView;

/**
 * 分享账户
 */
public class ShareAccountBean {
	private String id;
	private String remark;
	private String mobile;

	public ShareAccountBean() {
	}

	public ShareAccountBean(BaseJSONObject datas) {
		id = datas.optString("id");
		remark = datas.optString("remark");
		mobile = datas.optString("mobile");
	}

	public String getId() { return id; }
	public String getRemark() { return remark; }
	public String getMobile() { return mobile; }

	/**
	 * Public slot for the SlideView showing this item; neither constructor fills it, so it stays
	 * null until a caller assigns it.
	 */
	public SlideView slideView;
}
