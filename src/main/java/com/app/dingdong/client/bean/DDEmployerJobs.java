package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * Boss的在招职位
 */
public class DDEmployerJobs implements Serializable {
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
	private String companyaddress;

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
