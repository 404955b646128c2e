/*
 * Read-only summary of one job as six strings. Nothing in the class assigns them; being private
 * with no setters, they can only be filled reflectively.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;

public class HomepageJob implements Serializable {
	private String jobid;
	private String jobtitle;
	private String salary;
	private String city;
	private String experience;
	private String edu;

	public String getJobid() { return jobid; }
	public String getJobtitle() { return jobtitle; }
	public String getSalary() { return salary; }
	public String getCity() { return city; }
	public String getExperience() { return experience; }
	public String getEdu() { return edu; }
}
