/*
 * One notification for a candidate, copied from JSON: its id, the related job id, the text and the
 * time, all kept as strings without parsing.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 牛人消息通知
 */
public class DDMessage implements Serializable {
	private String notificationid;
	private String jobid;
	private String content;
	private String time;

	public DDMessage(BaseJSONObject datas) {
		notificationid = datas.optString("notificationid");
		jobid = datas.optString("jobid");
		content = datas.optString("content");
		time = datas.optString("time");
	}

	public String getNotificationid() { return notificationid; }
	public String getJobid() { return jobid; }
	public String getContent() { return content; }
	public String getTime() { return time; }
}
