/*
 * Holds one page of a company's jobs, with a paging flag and a total job count.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDJobFinderQueryEmployerJobsData implements Serializable {
	/**
	 * Stays 0 if never set.
	 */
	private int hasNextPage;
	/**
	 * Set independently, so it is not computed from jobs.size(). The count and the page's list can
	 * therefore differ.
	 */
	private int jobsnum;//int	公司职位数量
	private List<DDJobFinderQueryEmployerJobsDataJob> jobs;
	public int getHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(int hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public int getJobsnum() {
		return jobsnum;
	}

	public void setJobsnum(int jobsnum) {
		this.jobsnum = jobsnum;
	}

	public List<DDJobFinderQueryEmployerJobsDataJob> getJobs() {
		return jobs;
	}

	public void setJobs(List<DDJobFinderQueryEmployerJobsDataJob> jobs) {
		this.jobs = jobs;
	}
	

}
