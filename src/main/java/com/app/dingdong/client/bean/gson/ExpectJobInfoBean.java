/*
 * Describes one expected job as id and name pairs for category, salary and city, plus an
 * expectjobid and a nested list of ExpectJobInfoIndustryBean entries. The fields are read-only
 * here and stay null until filled from outside the class.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 期望职位
 */
public class ExpectJobInfoBean implements Serializable {
	String expectjobid;//	string	期望ID
	String expectjobcategory_id;//	string	职位ID
	String expectjobcategory_name;//	string	职位名称
	String expectsalary_id;//	string	薪资ID
	String expectsalary_text;//	string	薪资
	String expectcity_id;//	string	城市ID
	String expectcity_name;//	string	城市
	/**
	 * Starts null, not empty, so guard before iterating.
	 */
	List<ExpectJobInfoIndustryBean> industries;//	array	期望行业

	public String getExpectjobid() { return expectjobid; }
	public String getExpectjobcategory_id() { return expectjobcategory_id; }
	public String getExpectjobcategory_name() { return expectjobcategory_name; }
	public String getExpectsalary_id() { return expectsalary_id; }
	public String getExpectsalary_text() { return expectsalary_text; }
	public String getExpectcity_id() { return expectcity_id; }
	public String getExpectcity_name() { return expectcity_name; }
	public List<ExpectJobInfoIndustryBean> getIndustries() { return industries; }
}
