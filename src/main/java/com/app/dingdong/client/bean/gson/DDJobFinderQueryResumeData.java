/*
 * Holds one page of DDJobFinderQueryResumeDataResume entries with an int paging flag. It has the
 * same shape as DDEmployerQueryResumeData but a different element type.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDJobFinderQueryResumeData implements Serializable {
	/**
	 * Stays 0 if never set, and resumesArray stays null until a list is assigned.
	 */
	private int hasNextPage;
	private List<DDJobFinderQueryResumeDataResume> resumesArray;
	public int getHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(int hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	public List<DDJobFinderQueryResumeDataResume> getResumesArray() {
		return resumesArray;
	}
	public void setResumesArray(
			List<DDJobFinderQueryResumeDataResume> resumesArray) {
		this.resumesArray = resumesArray;
	}
	

}
