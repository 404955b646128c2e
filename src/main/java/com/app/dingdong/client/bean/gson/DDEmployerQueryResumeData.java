/*
 * Holds one page of resume entries together with an int paging flag.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;
import java.util.List;

public class DDEmployerQueryResumeData implements Serializable {


	/**
	 * Kept as an int rather than a boolean. If never set it stays 0.
	 */
	private int hasNextPage;
	/**
	 * Stays null until set. The getter returns the stored list itself.
	 */
	private List<DDEmployerQueryResumeDataJobFinder> resumesArray;
	public int getHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(int hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	public List<DDEmployerQueryResumeDataJobFinder> getResumesArray() {
		return resumesArray;
	}
	public void setResumesArray(List<DDEmployerQueryResumeDataJobFinder> resumesArray) {
		this.resumesArray = resumesArray;
	}
	

}
