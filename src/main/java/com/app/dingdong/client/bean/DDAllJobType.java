/*
 * Top level of the job-category tree. The constructor parses the whole level2 array into
 * DDAllJobType2 objects, each of which parses its own level3 array, so one call builds all three
 * levels.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职位类别（一级）
 */
public class DDAllJobType implements Serializable {
	private String level1_name;
	private List<DDAllJobType2> level2;

	public DDAllJobType(BaseJSONObject datas) {
		level1_name = datas.optString("level1_name");
		BaseJSONArray level2Arr = datas.optBaseJSONArray("level2");
		level2 = new ArrayList<>();
		for (int i = 0; i < level2Arr.length(); i++) {
			level2.add(new DDAllJobType2(level2Arr.getJSONObject(i)));
		}
	}

	public String getLevel1_name() { return level1_name; }
	public List<DDAllJobType2> getLevel2() { return level2; }
}
