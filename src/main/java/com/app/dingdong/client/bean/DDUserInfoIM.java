/*
 * Holds a chat participant's id, display name and portrait address, set once through the
 * constructor and exposed only through getters; no JSON parsing happens here.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;

/**
 * 聊天用户信息
 */
public class DDUserInfoIM implements Serializable {
	private String userId;
	private String userName;
	private String portraiturl;

	public DDUserInfoIM(String userId, String userName, String portraiturl) {
		this.userId = userId;
		this.userName = userName;
		this.portraiturl = portraiturl;
	}

	public String getUserId() { return userId; }
	public String getUserName() { return userName; }
	public String getPortraiturl() { return portraiturl; }
}
