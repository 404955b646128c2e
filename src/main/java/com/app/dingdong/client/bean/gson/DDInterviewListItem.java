/*
 * One interview list row with five strings; only id has a setter, so it is the one field callers
 * can change after the object is filled.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDInterviewListItem implements Serializable {
	String id;//	string	面试ID
	String job_title;//	string	职位名称
	String employer_name;//	string	Boss姓名
	String jobfinder_name;//	string	牛人姓名
	String interviewdt;//	string	面试时间

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getJob_title() { return job_title; }
	public String getEmployer_name() { return employer_name; }
	public String getJobfinder_name() { return jobfinder_name; }
	public String getInterviewdt() { return interviewdt; }
}
