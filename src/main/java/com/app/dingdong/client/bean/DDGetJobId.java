/*
 * Pairs a user id with a job id for exchange in chat. toJSONData writes the same userid and jobid
 * keys that the JSON constructor reads, so a value survives a round trip.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天时交换的职位ID
 */
public class DDGetJobId implements Serializable {
	private String userid;
	private String jobid;

	public DDGetJobId(String userid, String jobid) {
		this.userid = userid;
		this.jobid = jobid;
	}

	public DDGetJobId(BaseJSONObject datas) {
		userid = datas.optString("userid");
		jobid = datas.optString("jobid");
	}

	public String getJobid() { return jobid; }

	public JSONObject toJSONData() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("userid", userid);
		object.put("jobid", jobid);
		return object;
	}
}
