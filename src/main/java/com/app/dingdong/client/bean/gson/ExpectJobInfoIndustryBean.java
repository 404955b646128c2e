/*
 * Holds one industry as an ID and a name, both strings read through getters, and is Serializable
 * so it can be passed whole.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class ExpectJobInfoIndustryBean implements Serializable {
	String industry_id;//	string	行业ID
	String industry_name;//	string	行业名称

	public String getIndustry_id() { return industry_id; }
	public String getIndustry_name() { return industry_name; }
}
