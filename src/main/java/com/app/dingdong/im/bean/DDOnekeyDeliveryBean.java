/*
 * Holds a job seeker's profile summary for a one-key delivery, read field by field from a JSON
 * object and exposed through plain getters and setters. Unlike the interview beans it is not
 * Serializable.
 */
package com.app.dingdong.im.bean;

import org.json.JSONObject;

/**
 * 一键投递
 */
public class DDOnekeyDeliveryBean {
	/**
	 * JSON keys are case-sensitive, so only the exact key "cattleUserID" fills this field; a
	 * payload using "cattleuserid" leaves it empty.
	 */
	private String cattleUserID;       //用户的 cattleuserid 	
	private String name;      		   //昵称
	private String sex;  		       //性别
	private String status;             //求职状态
	private String expectjobcategory;  //求职意向
	private String expectsalary;       //期望薪资
	private String expectcity;         //求职地点
	private String experience;         //工作经验
	private String edu;                //学历
	
	
	public String getCattleUserID() {
		return cattleUserID;
	}
	public void setCattleUserID(String cattleUserID) {
		this.cattleUserID = cattleUserID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExpectjobcategory() {
		return expectjobcategory;
	}
	public void setExpectjobcategory(String expectjobcategory) {
		this.expectjobcategory = expectjobcategory;
	}
	public String getExpectsalary() {
		return expectsalary;
	}
	public void setExpectsalary(String expectsalary) {
		this.expectsalary = expectsalary;
	}
	
	public String getExpectcity() {
		return expectcity;
	}
	public void setExpectcity(String expectcity) {
		this.expectcity = expectcity;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getEdu() {
		return edu;
	}
	public void setEdu(String edu) {
		this.edu = edu;
	}

	public DDOnekeyDeliveryBean(){

    }

	/**
	 * Every missing key becomes an empty string, not null, so callers can concatenate or compare
	 * values without null checks; the interview beans default to "0" instead.
	 */
	public DDOnekeyDeliveryBean(JSONObject object){

		this.cattleUserID = object.optString("cattleUserID", "");
		this.name = object.optString("name","");
		this.sex = object.optString("sex", "");
		this.status	= object.optString("status","");
		this.expectjobcategory	= object.optString("expectjobcategory", "");
		this.expectsalary = object.optString("expectsalary","");
		this.expectcity	 = object.optString("expectcity", "");
		this.experience	= object.optString("experience","");
		this.edu	= object.optString("edu","");
		
	}
	
	
	
}
