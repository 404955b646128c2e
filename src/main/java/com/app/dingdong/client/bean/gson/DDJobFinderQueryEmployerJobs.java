/*
 * Wraps a DDJobFinderQueryEmployerJobsData page of one company's jobs in a DDBaseBean subclass,
 * through a private field.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 指定公司的职位列表信息
 */
 
public class DDJobFinderQueryEmployerJobs  extends DDBaseBean {
	private DDJobFinderQueryEmployerJobsData data;

	public DDJobFinderQueryEmployerJobsData getData() {
		return data;
	}

	public void setData(DDJobFinderQueryEmployerJobsData data) {
		this.data = data;
	}
	

}
