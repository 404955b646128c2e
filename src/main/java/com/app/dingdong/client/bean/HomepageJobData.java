/*
 * Groups one category label with its job list; both are read-only and start null.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;
import java.util.List;

public class HomepageJobData implements Serializable {
	private String job_cate; //职位类别
	private List<HomepageJob> job;

	public String getJob_cate() { return job_cate; }
	public List<HomepageJob> getJob() { return job; }
}
