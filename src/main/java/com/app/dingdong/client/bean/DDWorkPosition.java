/*
 * Extends the job model from DDEmployerJobs with a company size and a user id. The JSON
 * constructor lets the parent read its own keys first, then reads "companysize" and "userid"; the
 * no-argument form plus the setters fill the inherited fields by hand.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;

/**
 * 职位（牛人端）
 */
public class DDWorkPosition extends DDEmployerJobs {
	private String companysize;
	private String userid;

	public DDWorkPosition() {
	}

	public DDWorkPosition(BaseJSONObject datas) {
		super(datas);
		companysize = datas.optString("companysize");
		userid = datas.optString("userid");
	}

	/**
	 * These setters write inherited fields directly, so those fields must stay visible to this
	 * subclass in DDEmployerJobs.
	 */
	public void setJobid(String jobid) { this.jobid = jobid; }
	public void setJobtitle(String jobtitle) { this.jobtitle = jobtitle; }
	public void setSalary(String salary) { this.salary = salary; }
	public void setCity(String city) { this.city = city; }
	public void setExperience(String experience) { this.experience = experience; }
	public void setEdu(String edu) { this.edu = edu; }
	public void setLogo(String logo) { this.logo = logo; }
	public void setEmployername(String employername) { this.employername = employername; }
	public void setPosition(String position) { this.position = position; }
	public void setCompanyfullname(String companyfullname) { this.companyfullname = companyfullname; }
	public String getCompanysize() { return companysize; }
	public void setCompanyaddress(String companyaddress) { this.companyaddress = companyaddress; }
	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
}
