/*
 * Pairs a TextView with a mutable expanded flag, so a toggle handler can keep the view and its
 * open or closed state together.
 */
package com.app.dingdong.client.bean;

import android.widget.TextView;

/**
 * 展开/收起状态
 */
public class JobInfoExpandHolder {
	private TextView tv;
	private boolean expand;

	public JobInfoExpandHolder(TextView tv, boolean expand) {
		this.tv = tv;
		this.expand = expand;
	}

	public TextView getTv() { return tv; }
	public boolean isExpand() { return expand; }
	public void setExpand(boolean expand) { this.expand = expand; }
}
