/*
 * Describes one job a boss has open, together with the boss and company shown beside it. It is
 * filled either from JSON or, through the no-argument constructor, by a subclass.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * Boss的在招职位
 */
public class DDEmployerJobs implements Serializable {
	/**
	 * Fields are protected and have no setters, so only this class, subclasses and code in the
	 * same package can assign them.
	 */
	protected String jobid;
	protected String jobtitle;
	protected String salary;
	protected String city;
	protected String experience;
	protected String edu;
	protected String logo;
	protected String employername;
	protected String position;
	protected String companyfullname;
	protected String companyaddress;

	/**
	 * Leaves every field null; a caller using it must set the fields directly, which protected
	 * access allows for subclasses.
	 */
	public DDEmployerJobs() {
	}

	public DDEmployerJobs(BaseJSONObject datas) {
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
		companyaddress = datas.optString("companyaddress");
	}

	public String getJobid() { return jobid; }
	public String getJobtitle() { return jobtitle; }
	public String getSalary() { return salary; }
	public String getCity() { return city; }
	public String getExperience() { return experience; }
	public String getEdu() { return edu; }
	public String getLogo() { return logo; }
	public String getEmployername() { return employername; }
	public String getPosition() { return position; }
	public String getCompanyfullname() { return companyfullname; }
	public String getCompanyaddress() { return companyaddress; }
}
