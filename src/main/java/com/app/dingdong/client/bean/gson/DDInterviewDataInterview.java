package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDInterviewDataInterview implements Serializable {
	/**
	 * All fields are strings, type included; no constructor or setter here assigns any of them.
	 */
	String type;//	string	1现场面试 2在线面试
	String interviewdt;//	string	面试时间
	String link_mobile;//	string	联系电话
	String address;//	string	面试地址
	String remark;//	string	备注

	public String getType() { return type; }
	public String getInterviewdt() { return interviewdt; }
	public String getLink_mobile() { return link_mobile; }
	public String getAddress() { return address; }
	public String getRemark() { return remark; }
}
