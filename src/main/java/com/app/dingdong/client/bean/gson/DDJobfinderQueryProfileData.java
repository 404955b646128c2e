package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDJobfinderQueryProfileData implements Serializable {
	String name;//	string	姓名
	String sex;//	string	性别
	String experience;//	string	工作经验
	String edu;//	string	学历
	String logo;//	string	头像地址
	/**
	 * The balance is kept as a string and must be parsed before any arithmetic.
	 */
	String moneybalance;//	string	余额
	String status;//	string	求职状态
	String expectjobcategory;//	string	期望职位
	String expectcity;//	string	期望城市
	String expectsalary;//	string	期望薪资
	String expectjobid;//	string	当前期望ID
	int activeness;//	int	活跃度
	/**
	 * Only 1 means signed in today. An absent value leaves the int default of 0.
	 */
	int is_signined;//	int	1为今天已签到
	List<ExpectJobInfoBean> expectedjobs;//	array	期望职位列表

	public String getName() { return name; }
	public String getSex() { return sex; }
	public String getExperience() { return experience; }
	public String getEdu() { return edu; }
	public String getLogo() { return logo; }
	public String getMoneybalance() { return moneybalance; }
	public String getStatus() { return status; }
	public String getExpectjobcategory() { return expectjobcategory; }
	public String getExpectcity() { return expectcity; }
	public String getExpectsalary() { return expectsalary; }
	public String getExpectjobid() { return expectjobid; }
	public int getActiveness() { return activeness; }
	public int getIs_signined() { return is_signined; }
	/**
	 * This is the only setter here. It lets a sign-in be marked on this object without querying
	 * again.
	 */
	public void setIs_signined(int is_signined) { this.is_signined = is_signined; }
	public List<ExpectJobInfoBean> getExpectedjobs() { return expectedjobs; }
}
