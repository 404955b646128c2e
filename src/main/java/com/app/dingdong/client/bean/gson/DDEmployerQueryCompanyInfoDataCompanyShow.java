/*
 * Holds one company show entry, an ID and an image address as strings. Such entries make up the
 * companyshow list of DDEmployerQueryCompanyInfoData.
 */
package com.app.dingdong.client.bean.gson;

import java.io.Serializable;

public class DDEmployerQueryCompanyInfoDataCompanyShow implements
		Serializable {
	String show_id;//	string	风采ID
	String show_logo;//	string	图像地址
	public String getShow_id() {
		return show_id;
	}
	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}
	public String getShow_logo() {
		return show_logo;
	}
	public void setShow_logo(String show_logo) {
		this.show_logo = show_logo;
	}
	

}
