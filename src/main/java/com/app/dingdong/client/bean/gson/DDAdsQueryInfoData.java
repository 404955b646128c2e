/*
 * Holds sharing settings as plain strings: a description, a logo, a generic title with per-channel
 * variants, and two link forms. No field is checked, trimmed or derived, and any field never set
 * returns null. Being Serializable, the object can be passed whole wherever Java serialization is
 * used.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDAdsQueryInfoData implements Serializable {
	/**
	 * Every field is private, so each value can only be reached through its accessor pair.
	 */
	private String sharedesc;
	private String shareh5;//广点通广告图片分享链接地址
	private String shareh5_full;//h5分享链接地址
	private String sharelogo;
	private String sharetitle;//微信、分享短信和微博的分享参数
	/**
	 * The per-channel titles sit beside the generic sharetitle. Nothing here falls back from one
	 * to the other, so the caller decides which title to read.
	 */
	private String sharetitle_sms;	
	private String sharetitle_weibo;
	private String sharetitle_weixin;
	public String getSharedesc() {
		return sharedesc;
	}

	public void setSharedesc(String sharedesc) {
		this.sharedesc = sharedesc;
	}

	public String getShareh5() {
		return shareh5;
	}
	public void setShareh5(String shareh5) {
		this.shareh5 = shareh5;
	}

	public String getShareh5_full() {
		return shareh5_full;
	}
	public void setShareh5_full(String shareh5_full) {
		this.shareh5_full = shareh5_full;
	}
	public String getSharelogo() {
		return sharelogo;
	}
	public void setSharelogo(String sharelogo) {
		this.sharelogo = sharelogo;
	}
	public String getSharetitle() {
		return sharetitle;
	}
	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	
	public String getSharetitle_sms() {
		return sharetitle_sms;
	}

	public void setSharetitle_sms(String sharetitle_sms) {
		this.sharetitle_sms = sharetitle_sms;
	}

	public String getSharetitle_weibo() {
		return sharetitle_weibo;
	}

	public void setSharetitle_weibo(String sharetitle_weibo) {
		this.sharetitle_weibo = sharetitle_weibo;
	}

	public String getSharetitle_weixin() {
		return sharetitle_weixin;
	}

	public void setSharetitle_weixin(String sharetitle_weixin) {
		this.sharetitle_weixin = sharetitle_weixin;
	}
	

}
