/*
 * Response wrapper adding a profile data object to the base code and message.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 牛人个人资料
 */
public class DDJobfinderQueryProfile extends DDBaseBean {
	DDJobfinderQueryProfileData data;//	数据

	public DDJobfinderQueryProfileData getData() { return data; }
}
