/*
 * Logs in with phone number and password, then runs a chain of requests whose tags drive callback.
 * Tag 1 stores the login data and either sends a new or role-less user to role selection or
 * requests the chat token. Tag 2 connects the RongIM client, and remindUser runs whatever the
 * connection outcome. remindUser then requests profile completeness, and tag 3 or 4 opens the
 * matching setup steps or main screen. Each step is started from the previous response, so the
 * order is fixed.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.BossStepUserBean;
import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.bean.gson.DDLoginExpress;
import com.app.dingdong.client.bean.gson.DDLoginExpressData;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudToken;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudTokenData;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 密码登录
 */
public class PasswordLoginActivity extends BaseActivity {
	private EditText phoneEditText, passwordEditText;
	/**
	 * Kept so that the tag 1 callback saves the number the request actually used.
	 */
	private String phoneStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_login);
		getTopView();
		mCenter.setText("密码登录");
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		findViewById(R.id.submitButton).setOnClickListener(this);
		findViewById(R.id.forgetPwdTextView).setOnClickListener(this);
		// Prefills the last saved phone number.
		phoneEditText.setText(PreferencesUtils.getMobilePhone());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.submitButton:
				phoneStr = phoneEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				// The phone number is checked before the password, and only the first failing
				// check shows a toast.
				if (!DDStringUtils.isMobileNumber(phoneStr)) {
					showToast("手机号格式输入不正确");
				} else if (TextUtils.isEmpty(password)) {
					showToast("请输入密码");
				} else {
					startProgressDialog("");
					RequestParams params = new RequestParams();
					params.put("mobile", phoneStr);
					params.put("password", password);
					DDHttpUtils.postHttp("login_password.php", params, 1, false, this);
				}
				break;
			case R.id.forgetPwdTextView:// 忘记密码
				phoneStr = phoneEditText.getText().toString();
				if (DDStringUtils.isMobileNumber(phoneStr)) {
					// The number is stored only when it has a valid format.
					PreferencesUtils.saveMobilePhone(phoneStr);
				}
				startActivity(new Intent(this, UpdatePasswordActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		Gson gson = new Gson();
		switch (tag) {
			case 1:// 登录
				DDLoginExpressData loginData = gson.fromJson(data.getResult(), DDLoginExpress.class).getData();
				// The plain password entry is removed, and the hashed one from the server is
				// stored in its place.
				PreferencesUtils.removeUnencryptedPwd();
				PreferencesUtils.saveHashedPassword(loginData.getHashed_password());
				PreferencesUtils.saveMobilePhone(phoneStr);
				// 604800秒 = 一周
				RealmUtils.saveCatch("LOGIN_OUT_TIME", "0", 604800L);
				int version = DDUtils.getVersionForClient();
				// A new user, or a stored role other than 0 or 1, goes to role selection: for
				// example, role -1 does. Saving -1 marks the role as unset.
				if (loginData.getIs_newUser() == 1 || (version != 0 && version != 1)) {
					PreferencesUtils.saveVersionForClient(-1);
					startActivity(new Intent(this, DDSelectVersionActivity.class));
					finish();
				} else {
					startProgressDialog(getString(R.string.loginDialogHint));
					// Role 0 queries the job-seeker token endpoint; role 1 queries the employer
					// one.
					DDHttpUtils.postHttp(version == 0 ? "jobfinder_query_rongcloud_token.php" : "employer_query_rongcloud_token.php", new RequestParams(), 2, false, this);
				}
				break;
			case 2:// 连接融云
				final DDQueryRongCloudTokenData tokenData = gson.fromJson(data.getResult(), DDQueryRongCloudToken.class).getData();
				// The WeChat value is saved before connecting, so it is stored even if the
				// connection fails.
				PreferencesUtils.saveWeChar(tokenData.getWeixin());
				final String logo = DDUtils.getLogoImgUrl(tokenData.getLogo());
				RongIM.connect(tokenData.getToken(), new RongIMClient.ConnectCallback() {
					@Override
					public void onTokenIncorrect() {
						showToast(R.string.loginFailForTokenError);
						// All three connect outcomes call remindUser, so login moves on to the
						// completeness check even when the chat connection fails.
						remindUser();
					}

					@Override
					public void onSuccess(String userId) {
						// The user info, token and login flag are saved only when the connection
						// succeeds.
						DDUtils.insertDDUserInfo(new DDUserInfoIM(userId, tokenData.getName(), logo));
						PreferencesUtils.saveUserName(tokenData.getName());
						PreferencesUtils.saveUserLogo(logo);
						PreferencesUtils.saveRongIMToken(tokenData.getToken());
						PreferencesUtils.saveIsLogin("true");
						PreferencesUtils.saveUserId(userId);
						remindUser();
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
						showToast(R.string.connectRongIMFail);
						remindUser();
					}
				});
				break;
			case 3:// 求职者资料完成度
				// A state other than 1 opens the setup steps with the parsed profile data; state 1
				// opens the main screen.
				if (data.getJsonResult().optInt("state") != 1) {
					Intent intent = new Intent(this, FinderIntoStep1Activity.class);
					intent.putExtra("USER_INFO", gson.fromJson(data.getJsonResult().optString("data"), StepUserInfoBean.class));
					startActivity(intent);
				} else {
					startActivity(new Intent(this, DDMainActivity.class));
				}
				// This screen finishes after either choice.
				finish();
				break;
			case 4:// 老板资料完成度
				if (data.getJsonResult().optInt("state") != 1) {
					Intent intent = new Intent(this, BossInfoStepActivity.class);
					intent.putExtra("USER_INFO", gson.fromJson(data.getJsonResult().optString("data"), BossStepUserBean.class));
					startActivity(intent);
				} else {
					startActivity(new Intent(this, DDBossMainActivity.class));
				}
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取用户的完成度，引导完善资料
	 */
	private void remindUser() {
		// Role 0 requests the job-seeker completeness (tag 3); any other value requests the
		// employer completeness (tag 4).
		if (PreferencesUtils.getVersionForClient() == 0) {
			DDHttpUtils.postHttp("query_info_completeness.php", new RequestParams(), 3, false, this);
		} else {
			DDHttpUtils.postHttp("query_employer_completeness.php", new RequestParams(), 4, false, this);
		}
	}
}
