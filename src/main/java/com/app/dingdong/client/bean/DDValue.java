/*
 * Represents one selectable option as an id, a display text and a selection flag. It is built
 * either from explicit strings or from a JSON object whose key names depend on a list-type tag,
 * which kind() turns into a key prefix.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 通用选项/标签
 */
public class DDValue implements Serializable {
	private String id;
	private String value;
	private boolean isselect;

	public DDValue(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public DDValue(String id, String value, boolean isselect) {
		this(id, value);
		this.isselect = isselect;
	}

	/**
	 * Example: tag 1 gives the prefix "salary", so the keys read are "salary_id" and
	 * "salary_text"; isselect stays false unless the overload taking a boolean sets it.
	 */
	public DDValue(int tag, BaseJSONObject datas) {
		String kind = kind(tag);
		id = datas.optString(kind + "_id");
		value = datas.optString(kind + "_text");
	}

	public DDValue(int tag, BaseJSONObject datas, boolean isselect) {
		this(tag, datas);
		this.isselect = isselect;
	}

	/** 列表类型 -> 字段前缀 */
	private static String kind(int tag) {
		switch (tag) {
			case 0:
			case 20:
				return "edu";
			case 1:
				return "salary";
			case 2:
				return "status";
			case 3:
			case 21:
				return "experience";
			case 5:
				return "tag";
			case 6:
				return "companysize";
			case 13:
			case 14:
				return "complaint";
			default:
				return "";
		}
	}

	public String getId() { return id; }
	public String getValue() { return value; }
	public boolean isselect() { return isselect; }
	public void setIsselect(boolean isselect) { this.isselect = isselect; }
}
