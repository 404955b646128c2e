/*
 * Holds the six payment-request parameters returned by the server, each read as a string with
 * optString and exposed read-only.
 */
package com.app.dingdong.client.bean;

import com.base.app.http.BaseJSONObject;
import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WechatPayBean implements Serializable {
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;
	private String packageStr;

	public WechatPayBean(BaseJSONObject datas) {
		partnerid = datas.optString("partnerid");
		prepayid = datas.optString("prepayid");
		noncestr = datas.optString("noncestr");
		timestamp = datas.optString("timestamp");
		sign = datas.optString("sign");
		// "package" is a Java keyword, so it cannot be a field name; the value is stored as
		// packageStr instead.
		packageStr = datas.optString("package");
	}

	public String getPartnerid() { return partnerid; }
	public String getPrepayid() { return prepayid; }
	public String getPackageStr() { return packageStr; }
	public String getNoncestr() { return noncestr; }
	public String getTimestamp() { return timestamp; }
	public String getSign() { return sign; }
}
