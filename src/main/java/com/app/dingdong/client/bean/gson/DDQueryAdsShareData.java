package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

/**
 * Must stay Serializable because DDAdDialogFragment passes it through a Bundle with
 * putSerializable.
 */
public class DDQueryAdsShareData implements Serializable {
	String start_time;//	string	每天开始显示时间（秒）
	String end_time;//	string	每天结束显示时间（秒）
	String rate;//	string	间隔天数
	/**
	 * Status, rate and the times are strings, so parse them before comparing.
	 */
	String status;//	string	1为显示
	String sharelogo;//	string	广告图片
	String shareh5;//	string	广告链接
	String sharetitle;//	string	广告标题

	public String getStart_time() { return start_time; }
	public String getEnd_time() { return end_time; }
	public String getRate() { return rate; }
	public String getStatus() { return status; }
	public String getSharelogo() { return sharelogo; }
	public String getShareh5() { return shareh5; }
	public String getSharetitle() { return sharetitle; }
}
