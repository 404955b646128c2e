package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDQueryRongCloudTokenData implements Serializable {
	String name;//	string	姓名
	String logo;//	string	头像地址
	String weixin;//	string	微信号
	/**
	 * The RongCloud token arrives together with the name, logo and WeChat id.
	 */
	String token;//	string	融云token

	public String getName() { return name; }
	public String getLogo() { return logo; }
	public String getWeixin() { return weixin; }
	public String getToken() { return token; }
}
