/*
 * Builds full endpoint URLs once, at initialisation, by appending script names to the base URL;
 * because the base ends in a slash, each name lands directly under it.
 */
package com.app.dingdong.client.constant;

public interface IDDProtocalConstants {
	static final String API_LOGIN_EXPRESS = IDDFieldConstants.BASE_URL_DEFAULT + "login_express.php"; // 验证码登录
	static final String API_WRITE_INVITATION_CODE = IDDFieldConstants.BASE_URL_DEFAULT + "write_invitation_code.php"; // 填写邀请码
	static final String API_GET_INVITATION_CODE = IDDFieldConstants.BASE_URL_DEFAULT + "get_invitation_code.php"; // 获取邀请码
}
