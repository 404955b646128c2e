package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 职位（牛人端）
 */
public class DDWorkPosition implements Serializable {
	private String jobid;
	private String jobtitle;
	private String salary;
	private String city;
	private String experience;
	private String edu;
	private String logo;
	private String employername;
	private String position;
	private String companyfullname;
	private String companysize;
	private String companyaddress;
	private String userid;

	public DDWorkPosition() {
	}

	public DDWorkPosition(BaseJSONObject datas) {
		jobid = datas.optString("jobid");
		jobtitle = datas.optString("jobtitle");
		salary = datas.optString("salary");
		city = datas.optString("city");
		experience = datas.optString("experience");
		edu = datas.optString("edu");
		logo = datas.optString("logo");
		employername = datas.optString("employername");
		position = datas.optString("position");
		companyfullname = datas.optString("companyfullname");
		companysize = datas.optString("companysize");
		companyaddress = datas.optString("companyaddress");
		userid = datas.optString("userid");
	}

	public String getJobid() { return jobid; }
	public void setJobid(String jobid) { this.jobid = jobid; }
	public String getJobtitle() { return jobtitle; }
	public void setJobtitle(String jobtitle) { this.jobtitle = jobtitle; }
	public String getSalary() { return salary; }
	public void setSalary(String salary) { this.salary = salary; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getExperience() { return experience; }
	public void setExperience(String experience) { this.experience = experience; }
	public String getEdu() { return edu; }
	public void setEdu(String edu) { this.edu = edu; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getEmployername() { return employername; }
	public void setEmployername(String employername) { this.employername = employername; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getCompanyfullname() { return companyfullname; }
	public void setCompanyfullname(String companyfullname) { this.companyfullname = companyfullname; }
	public String getCompanysize() { return companysize; }
	public String getCompanyaddress() { return companyaddress; }
	public void setCompanyaddress(String companyaddress) { this.companyaddress = companyaddress; }
	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
}
