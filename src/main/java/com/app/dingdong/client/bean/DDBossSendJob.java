/*
 * Short form of a posted job for list rows: id, title, category, and the hidden and verified
 * flags, all kept as strings read from JSON. It has none of the salary, company or share data in
 * DDBossSelfSendJobInfo.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * Boss发布的职位
 */
public class DDBossSendJob implements Serializable {
	private String jobid;
	private String jobtitle;
	private String category;
	private String ishidden;
	private String isverified;

	public DDBossSendJob(BaseJSONObject datas) {
		jobid = datas.optString("jobid");
		jobtitle = datas.optString("jobtitle");
		category = datas.optString("category");
		ishidden = datas.optString("ishidden");
		isverified = datas.optString("isverified");
	}

	public String getJobid() { return jobid; }
	public String getJobtitle() { return jobtitle; }
	public String getCategory() { return category; }
	public String getIshidden() { return ishidden; }
	public String getIsverified() { return isverified; }
}
