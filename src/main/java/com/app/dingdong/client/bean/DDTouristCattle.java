/*
 * Card model for one candidate, with eleven string fields that are either read from a JSON object
 * or set one by one through setters. The JSON constructor copies each field from the key of the
 * same name, so a renamed field must keep its key string in step. The no-argument constructor
 * leaves every field null until the setters are called.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 牛人卡片
 */
public class DDTouristCattle implements Serializable {
	private String userid;
	private String name;
	private String logo;
	private String sex;
	private String status;
	private String expectjobtitle;
	private String expectsalary;
	private String expectcity;
	private String experience;
	private String edu;
	private String mystrengthstext;

	/**
	 * Starts with all fields null; callers fill the card through the setters instead of from JSON.
	 */
	public DDTouristCattle() {
	}

	/**
	 * Reads each value with optString, so an absent key does not throw; what it yields instead is
	 * decided by BaseJSONObject.
	 */
	public DDTouristCattle(BaseJSONObject datas) {
		userid = datas.optString("userid");
		name = datas.optString("name");
		logo = datas.optString("logo");
		sex = datas.optString("sex");
		status = datas.optString("status");
		expectjobtitle = datas.optString("expectjobtitle");
		expectsalary = datas.optString("expectsalary");
		expectcity = datas.optString("expectcity");
		experience = datas.optString("experience");
		edu = datas.optString("edu");
		mystrengthstext = datas.optString("mystrengthstext");
	}

	/**
	 * Each getter and setter pair reads or replaces one field directly, with no checks or
	 * conversion.
	 */
	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getExpectjobtitle() { return expectjobtitle; }
	public void setExpectjobtitle(String expectjobtitle) { this.expectjobtitle = expectjobtitle; }
	public String getExpectsalary() { return expectsalary; }
	public void setExpectsalary(String expectsalary) { this.expectsalary = expectsalary; }
	public String getExpectcity() { return expectcity; }
	public void setExpectcity(String expectcity) { this.expectcity = expectcity; }
	public String getExperience() { return experience; }
	public void setExperience(String experience) { this.experience = experience; }
	public String getEdu() { return edu; }
	public void setEdu(String edu) { this.edu = edu; }
	public String getMystrengthstext() { return mystrengthstext; }
	public void setMystrengthstext(String mystrengthstext) { this.mystrengthstext = mystrengthstext; }
}
