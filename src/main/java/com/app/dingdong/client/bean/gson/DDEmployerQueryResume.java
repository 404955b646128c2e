/*
 * Wraps a DDEmployerQueryResumeData page of resumes in a DDBaseBean subclass through a private
 * data field.
 */
package com.app.dingdong.client.bean.gson;

public class DDEmployerQueryResume extends DDBaseBean {
	private DDEmployerQueryResumeData data;

	public DDEmployerQueryResumeData getData() {
		return data;
	}

	public void setData(DDEmployerQueryResumeData data) {
		this.data = data;
	}


}
