/*
 * Holds one showcase image address, assigned only from outside this class.
 */
package com.app.dingdong.client.bean;

import java.io.Serializable;

public class HomepageCompanyshow implements Serializable {
	private String show_logo; //图像地址

	public String getShow_logo() { return show_logo; }
}
