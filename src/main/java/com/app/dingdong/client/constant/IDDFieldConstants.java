/*
 * Supplies the server base URL, read from a system property with a fallback value, once, when the
 * interface is first initialised.
 */
package com.app.dingdong.client.constant;

public interface IDDFieldConstants {
	// 服务器地址，可用系统属性 dingdong.base.url 指定，须以 / 结尾
	static final String BASE_URL_DEFAULT = System.getProperty("dingdong.base.url", "http://127.0.0.1:8080/");
}
