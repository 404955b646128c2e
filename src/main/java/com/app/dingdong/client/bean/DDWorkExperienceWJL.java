/*
 * Parses one work-experience record from a JSON object into thirteen string fields plus a list of
 * strength tags. Strings are copied key by key with optString; each element of the "jobstrenths"
 * array becomes a DDValue built with tag 5, which makes it read the "tag_id" and "tag_text" keys.
 * The class offers getters only, with no setters.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作经历
 */
public class DDWorkExperienceWJL implements Serializable {
	private String workexperienceid;
	private String companyname;
	private String industryid;
	private String industryname;
	private String categorylevel2id;
	private String categorylevel3id;
	private String categorylevel3name;
	private String jobtitle;
	private String department;
	private String startdate;
	private String enddate;
	private String jobdesc;
	private String jobperformance;
	private List<DDValue> jobstrenths;

	public DDWorkExperienceWJL(BaseJSONObject datas) {
		workexperienceid = datas.optString("workexperienceid");
		companyname = datas.optString("companyname");
		industryid = datas.optString("industryid");
		industryname = datas.optString("industryname");
		categorylevel2id = datas.optString("categorylevel2id");
		categorylevel3id = datas.optString("categorylevel3id");
		categorylevel3name = datas.optString("categorylevel3name");
		jobtitle = datas.optString("jobtitle");
		department = datas.optString("department");
		// Dates are kept as the raw strings from the response; no parsing or range check happens
		// here.
		startdate = datas.optString("startdate");
		enddate = datas.optString("enddate");
		jobdesc = datas.optString("jobdesc");
		jobperformance = datas.optString("jobperformance");
		// The list is created before the loop, so it is empty, not null, when the array has no
		// elements; its order follows the array.
		BaseJSONArray jobstrenthsArr = datas.optBaseJSONArray("jobstrenths");
		jobstrenths = new ArrayList<>();
		for (int i = 0; i < jobstrenthsArr.length(); i++) {
			// Tag 5 must stay in step with DDValue.kind(); changing either side changes which keys
			// are read for every strength entry.
			jobstrenths.add(new DDValue(5, jobstrenthsArr.getJSONObject(i)));
		}
	}

	public String getWorkexperienceid() { return workexperienceid; }
	public String getCompanyname() { return companyname; }
	public String getIndustryid() { return industryid; }
	public String getIndustryname() { return industryname; }
	public String getCategorylevel2id() { return categorylevel2id; }
	public String getCategorylevel3id() { return categorylevel3id; }
	public String getCategorylevel3name() { return categorylevel3name; }
	public String getJobtitle() { return jobtitle; }
	public String getDepartment() { return department; }
	public String getStartdate() { return startdate; }
	public String getEnddate() { return enddate; }
	public String getJobdesc() { return jobdesc; }
	public String getJobperformance() { return jobperformance; }
	public List<DDValue> getJobstrenths() { return jobstrenths; }
}
