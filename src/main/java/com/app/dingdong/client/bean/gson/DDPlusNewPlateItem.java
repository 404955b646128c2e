/*
 * One item with a title, a target link and an icon address, all strings and read-only.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDPlusNewPlateItem implements Serializable {
	String title;//	string	标题
	String url;//	string	链接地址
	String icon;//	string	图标地址

	public String getTitle() { return title; }
	public String getUrl() { return url; }
	public String getIcon() { return icon; }
}
