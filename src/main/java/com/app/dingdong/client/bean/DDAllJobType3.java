/*
 * Leaf of the job-category tree, holding an id and name from JSON plus a selection flag that
 * starts false and changes only through setIsselect.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 职位类别（三级）
 */
public class DDAllJobType3 implements Serializable {
	private String level3_id;
	private String level3_name;
	private boolean isselect;

	public DDAllJobType3(BaseJSONObject datas) {
		level3_id = datas.optString("level3_id");
		level3_name = datas.optString("level3_name");
	}

	public String getLevel3_id() { return level3_id; }
	public String getLevel3_name() { return level3_name; }
	public void setIsselect(boolean isselect) { this.isselect = isselect; }
	public boolean isselect() { return isselect; }
}
