/*
 * Mutable holder for the values gathered while a candidate fills in a profile, mostly kept as
 * pairs of an id and its display text, such as experience, edu and salary. Every field starts null
 * except defaultPosition. Most fields have a getter and a setter, but logo and expectjob_id can
 * only be read here, and secondCity can only be written.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;

/**
 * 牛人完善资料的信息
 */
public class StepUserInfoBean implements Serializable {
	private String name;
	private String sex_id; //1男 2女
	private String logo;
	private String city_name;
	private String expect_city_id;
	/**
	 * Each id field has a matching text field with its own setter; nothing keeps the two in step,
	 * so callers must update both when a choice changes.
	 */
	private String experience_id;
	private String experience_text;
	private String edu_id;
	private String edu_text;
	private String level3_name;
	private String expectjob_category_level3_id;
	private String salary_id;
	private String salary_text;
	private String expectjob_id;
	/**
	 * Kept separately from logo; nothing in this class chooses which of the two is used.
	 */
	private String localUrl; //本地裁剪的头像
	/**
	 * Setting it back to -1 restores the unselected state; no range check is done, so any int is
	 * stored as given.
	 */
	private int defaultPosition = -1; //选中的默认头像，-1为未选
	private String secondCity; //第二期望城市
	private String secondCityId;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSex_id() { return sex_id; }
	public void setSex_id(String sex_id) { this.sex_id = sex_id; }
	public String getLogo() { return logo; }
	public String getLocalUrl() { return localUrl; }
	public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
	public int getDefaultPosition() { return defaultPosition; }
	public void setDefaultPosition(int defaultPosition) { this.defaultPosition = defaultPosition; }
	public String getCity_name() { return city_name; }
	public void setCity_name(String city_name) { this.city_name = city_name; }
	public String getExpect_city_id() { return expect_city_id; }
	public void setExpect_city_id(String expect_city_id) { this.expect_city_id = expect_city_id; }
	public String getSecondCityId() { return secondCityId; }
	public void setSecondCityId(String secondCityId) { this.secondCityId = secondCityId; }
	public String getExperience_id() { return experience_id; }
	public void setExperience_id(String experience_id) { this.experience_id = experience_id; }
	public String getExperience_text() { return experience_text; }
	public void setExperience_text(String experience_text) { this.experience_text = experience_text; }
	public String getEdu_id() { return edu_id; }
	public void setEdu_id(String edu_id) { this.edu_id = edu_id; }
	public String getEdu_text() { return edu_text; }
	public void setEdu_text(String edu_text) { this.edu_text = edu_text; }
	public String getLevel3_name() { return level3_name; }
	public void setLevel3_name(String level3_name) { this.level3_name = level3_name; }
	public String getExpectjob_category_level3_id() { return expectjob_category_level3_id; }
	public void setExpectjob_category_level3_id(String expectjob_category_level3_id) { this.expectjob_category_level3_id = expectjob_category_level3_id; }
	public String getSalary_id() { return salary_id; }
	public void setSalary_id(String salary_id) { this.salary_id = salary_id; }
	public String getSalary_text() { return salary_text; }
	public void setSalary_text(String salary_text) { this.salary_text = salary_text; }
	public String getExpectjob_id() { return expectjob_id; }
	/**
	 * secondCity has no getter, so the stored text cannot be read back through this class; only
	 * secondCityId is readable.
	 */
	public void setSecondCity(String secondCity) { this.secondCity = secondCity; }
}
