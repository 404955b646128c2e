/*
 * Wraps the company-profile payload in a DDBaseBean subclass. The data field is package-private,
 * so same-package code can read it without getData.
 */
package com.app.dingdong.client.bean.gson;

public class DDEmployerQueryCompanyInfo extends DDBaseBean {
	DDEmployerQueryCompanyInfoData data;

	public DDEmployerQueryCompanyInfoData getData() {
		return data;
	}

	public void setData(DDEmployerQueryCompanyInfoData data) {
		this.data = data;
	}


}
