/*
 * Wraps a DDJobFinderQueryResumeData page of resumes in a DDBaseBean subclass, through a private
 * data field.
 */
package com.app.dingdong.client.bean.gson;

/**
 * 小牛查询自己的简历
 */

public class DDJobFinderQueryResume extends DDBaseBean{
	private DDJobFinderQueryResumeData data;

	public DDJobFinderQueryResumeData getData() {
		return data;
	}

	public void setData(DDJobFinderQueryResumeData data) {
		this.data = data;
	}
	

}
