/*
 * Collects the profile a boss fills in step by step. It has no constructor arguments and is filled
 * through setters. Because it implements Serializable, every field must stay serializable.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;

/**
 * Boss完善资料的信息
 */
public class BossStepUserBean implements Serializable {
	private String name;
	private String logo;
	private String position_customized_text;
	private String company_fullname;
	/**
	 * Kept apart from logo, so a locally cropped image path and a server logo are held separately.
	 */
	private String localUrl; //本地裁剪的头像
	private int defaultPosition = -1; //选中的默认头像，-1为未选

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLogo() { return logo; }
	public String getPosition_customized_text() { return position_customized_text; }
	public void setPosition_customized_text(String position_customized_text) { this.position_customized_text = position_customized_text; }
	public String getCompany_fullname() { return company_fullname; }
	public void setCompany_fullname(String company_fullname) { this.company_fullname = company_fullname; }
	public String getLocalUrl() { return localUrl; }
	public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
	public int getDefaultPosition() { return defaultPosition; }
	public void setDefaultPosition(int defaultPosition) { this.defaultPosition = defaultPosition; }
}
