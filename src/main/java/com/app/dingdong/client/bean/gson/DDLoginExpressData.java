/*
 * Holds the returned credential string and an integer new-user flag, both read-only here.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDLoginExpressData implements Serializable {
	String hashed_password;//	string	登录凭证
	int is_newUser;//	int	1为新用户

	public String getHashed_password() { return hashed_password; }
	public int getIs_newUser() { return is_newUser; }
}
