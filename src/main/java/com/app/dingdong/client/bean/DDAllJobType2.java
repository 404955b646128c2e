/*
 * Second level of the job-category tree: an id and name from JSON, its third-level children parsed
 * eagerly in the constructor, and a selection flag.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位类别（二级）
 */
public class DDAllJobType2 implements Serializable {
	private String level2_id;
	private String level2_name;
	private List<DDAllJobType3> level3;
	/**
	 * Not read from JSON and false by default; only setIsselect changes it, and DDSelectJobAdapter
	 * styles rows from it.
	 */
	private boolean isselect;

	public DDAllJobType2(BaseJSONObject datas) {
		level2_id = datas.optString("level2_id");
		level2_name = datas.optString("level2_name");
		BaseJSONArray level3Arr = datas.optBaseJSONArray("level3");
		level3 = new ArrayList<>();
		for (int i = 0; i < level3Arr.length(); i++) {
			level3.add(new DDAllJobType3(level3Arr.getJSONObject(i)));
		}
	}

	public String getLevel2_id() { return level2_id; }
	public String getLevel2_name() { return level2_name; }
	public List<DDAllJobType3> getLevel3() { return level3; }
	public void setIsselect(boolean isselect) { this.isselect = isselect; }
	public boolean isselect() { return isselect; }
}
