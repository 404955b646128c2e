/*
 * One education entry copied from JSON. The start and end dates, school, major and degree stay as
 * strings, so dates keep whatever format the server sent, and no ordering or range check is done
 * here.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 教育经历
 */
public class DDEduExperience implements Serializable {
	private String startdate;
	private String enddate;
	private String institutename;
	private String majortitle;
	private String edu;

	public DDEduExperience(BaseJSONObject datas) {
		startdate = datas.optString("startdate");
		enddate = datas.optString("enddate");
		institutename = datas.optString("institutename");
		majortitle = datas.optString("majortitle");
		edu = datas.optString("edu");
	}

	public String getStartdate() { return startdate; }
	public String getEnddate() { return enddate; }
	public String getInstitutename() { return institutename; }
	public String getMajortitle() { return majortitle; }
	public String getEdu() { return edu; }
}
