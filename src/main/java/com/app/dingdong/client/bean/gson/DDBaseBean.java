/*
 * Common response header with a numeric code and a message; subclasses add their own data field.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

/**
 * 接口返回的基类
 */
public class DDBaseBean implements Serializable {
	int code;//	int	0为失败，其它为成功
	String msg;//	string	提示信息

	public int getCode() { return code; }
	public String getMsg() { return msg; }
}
