/*
 * Drives login by SMS code: the user enters a phone number, requests a code (tag 0) and submits it
 * (tag 1), and every server reply comes back through callback, which routes it by tag. A
 * successful login saves credentials and then does one of two things: it sends a new account to
 * DDSelectVersionActivity, or it queries a RongIM token (tag 2) for the saved client version and
 * connects with it. After that, completeness is requested (tag 3 for version 0, tag 4 for version
 * 1), and that reply picks the next screen. The phone number is kept in phoneStr between a request
 * and its reply, and mTimeCounter holds the resend countdown.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.BossStepUserBean;
import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDLoginExpress;
import com.app.dingdong.client.bean.gson.DDLoginExpressData;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudToken;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudTokenData;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登陆
 * 
 */
public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";
	private EditText phoneEditText, codeEditText;
	private TextView getCodeTextView;
	private Button submitButton;
	/**
	 * Created anew on each code request and started only once the server confirms sending;
	 * handleVerifyCode dereferences it, so it must exist before the tag 0 reply arrives.
	 */
	TimeCounter mTimeCounter;
	/**
	 * Holds the phone number from the last code or login click; handleLoginExpress reads it when
	 * the reply arrives, to save it and to ask for the token, so it reflects the field at click
	 * time rather than later edits.
	 */
	private String phoneStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		ImageView logoImageView = (ImageView) findViewById(R.id.logoImageView), phoneDeleteImageView = (ImageView) findViewById(R.id.phoneDeleteImageView), codeDeleteImageView = (ImageView) findViewById(R.id.codeDeleteImageView);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		codeEditText = (EditText) findViewById(R.id.codeEditText);
		getCodeTextView = (TextView) findViewById(R.id.getCodeTextView);
		submitButton = (Button) findViewById(R.id.submitButton);
		TextView changeLoginTextView = (TextView) findViewById(R.id.changeLoginTextView), userAgreementTextView = (TextView) findViewById(R.id.userAgreementTextView);
		phoneDeleteImageView.setVisibility(View.INVISIBLE);
		codeDeleteImageView.setVisibility(View.INVISIBLE);
		logoImageView.setOnClickListener(this);
		getCodeTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		userAgreementTextView.setOnClickListener(this);
		changeLoginTextView.setOnClickListener(this);
		// Prefills the last saved phone number and puts the cursor after its last character.
		String username = PreferencesUtils.getMobilePhone();
		if (!TextUtils.isEmpty(username)) {
			phoneEditText.setText(username);
			phoneEditText.setSelection(username.length());
		}
		DDUtils.visibleOrGoneDel(phoneEditText, phoneDeleteImageView);
		DDUtils.visibleOrGoneDel(codeEditText, codeDeleteImageView);
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies each delete icon's current visibility onto its matching text view, then
				// enables submit only when both fields are non-empty after trimming, so a code of
				// three spaces keeps it disabled.
				findViewById(R.id.phoneDeleteTextView).setVisibility(phoneDeleteImageView.getVisibility());
				findViewById(R.id.codeDeleteTextView).setVisibility(codeDeleteImageView.getVisibility());
				String userName = phoneEditText.getText().toString().trim(), code = codeEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(code)) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		};
		phoneEditText.addTextChangedListener(watcher);
		codeEditText.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.logoImageView:
			DDUtils.hideKeyBoard(this);
			break;
		case R.id.submitButton:
			clickSubmit();
			break;
		case R.id.getCodeTextView:
			clickGetCode();
			break;
		case R.id.userAgreementTextView:
			clickUserAgreement();
			break;
		case R.id.changeLoginTextView:// 密码登录
			clickChangeLogin();
			break;
		default:
			break;
		}
	}

	/** 用户协议 */
	private void clickUserAgreement() {
		Intent intent = new Intent(this, DDWebActivity.class);
		intent.putExtra("intent_web_url", String.format("%suseragreement.php", IDDFieldConstants.BASE_URL_DEFAULT));
		intent.putExtra("intent_web_title", "");
		startActivity(intent);
	}

	private void clickChangeLogin() {
		Intent intent = new Intent(this, PasswordLoginActivity.class);
		startActivity(intent);
	}

	private void clickSubmit() {
		// Checks run in order: empty phone, malformed phone, empty code; only when all pass is the
		// dialog shown and the login posted with tag 1.
		phoneStr = phoneEditText.getText().toString();
		String mCodeStr = codeEditText.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("请输入手机号");
		} else if (!DDStringUtils.isMobileNumber(phoneStr)) {
			showToast("手机号格式输入不正确");
		} else if (TextUtils.isEmpty(mCodeStr)) {
			showToast(R.string.all_verify_code_hint);
		} else {
			startProgressDialog("");
			RequestParams params1 = new RequestParams();
			params1.put("mobile", phoneStr);
			params1.put("code", mCodeStr);
			DDHttpUtils.postHttpAllUrl(API_LOGIN_EXPRESS, params1, 1, this);
		}
	}

	private void clickGetCode() {
		phoneStr = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			showToast("请输入手机号");
		} else if (!DDStringUtils.isMobileNumber(phoneStr)) {
			showToast("手机号格式输入不正确");
		} else {
			String key = "";
			// The number is XORed with this key, then Base64-encoded URL-safe without line breaks,
			// and sent as the mobile parameter.
			String xor = DDStringUtils.twoStringXor(phoneStr, key);
			String encodeStr = Base64.encodeToString(xor.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			startProgressDialog("");
			// A 60 s countdown ticking every second; it is only built here and is not started.
			mTimeCounter = new TimeCounter(60000, 1000);
			RequestParams params = new RequestParams();
			params.put("mobile", encodeStr);
			DDHttpUtils.getHttp("getcode.php", params, 0, false, this);
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// Network errors are toasted here for every tag except 0; a failed code request goes to
		// handleVerifyCode instead, so the send button is restored and the countdown cancelled.
		if (data.isErrorCaught() && tag != 0) {// 网络访问时的错误回调
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 0:// 获取验证码
				handleVerifyCode(data);
				break;
			case 1:// 登录
				handleLoginExpress(data);
				break;
			case 2:
				handleRongCloudToken(data);
				break;
			case 3:
				// A state of 1 opens DDMainActivity; any other value parses data as
				// StepUserInfoBean and opens FinderIntoStep1Activity with it.
				int status = data.getJsonResult().optInt("state");
				if (status != 1) {
					Gson gson = new Gson();
					StepUserInfoBean userInfo = gson.fromJson(data.getJsonResult().optString("data"), StepUserInfoBean.class);
					Intent intent = new Intent(mContext, FinderIntoStep1Activity.class);
					intent.putExtra("USER_INFO", userInfo);
					startActivity(intent);
				} else {
					startActivity(new Intent(mContext, DDMainActivity.class));
				}
				break;
			case 4:
				// Same rule for the employer reply, using BossStepUserBean and
				// BossInfoStepActivity, with finish() after either start.
				int bossStatus = data.getJsonResult().optInt("state");
				if (bossStatus != 1) {
					Gson gson = new Gson();
					BossStepUserBean userInfo = gson.fromJson(data.getJsonResult().optString("data"), BossStepUserBean.class);
					Intent intent = new Intent(mContext, BossInfoStepActivity.class);
					intent.putExtra("USER_INFO", userInfo);
					startActivity(intent);
					finish();
				} else {
					startActivity(new Intent(mContext, DDBossMainActivity.class));
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	/** 处理获取验证码的结果 */
	private void handleVerifyCode(ResponseData data) {
		// On failure the button gets the resend text and becomes clickable again; on success flag
		// 0 locks it and the timer's ticks supply the text.
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			setSendButtonState(1, getString(R.string.register_send_again));
			mTimeCounter.cancel();
		} else {
			showToast(R.string.register_send_receive);
			setSendButtonState(0, null);
			mTimeCounter.start();
		}
	}

	private void handleLoginExpress(ResponseData data) {
		String result = data.getResult();
		if (TextUtils.isEmpty(result)) {
			showToast("");
		} else {
			try {
				Gson gson = new Gson();
				DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);
				// A code of 0 in the base envelope is a failure and its msg is shown; any other
				// code is parsed again as DDLoginExpress to get the login data.
				if (baseBean.getCode() == 0) {
					showToast(baseBean.getMsg());
				} else {
					DDLoginExpress loginExpress = gson.fromJson(result, DDLoginExpress.class);
					DDLoginExpressData quickLoginBean = loginExpress.getData();
					// Drops any stored plain password and keeps the server's hashed one together
					// with the phone number.
					PreferencesUtils.removeUnencryptedPwd();
					PreferencesUtils.saveHashedPassword(quickLoginBean.getHashed_password());
					PreferencesUtils.saveMobilePhone(phoneStr);
					// 604800秒 = 一周
					RealmUtils.saveCatch("LOGIN_OUT_TIME", "0", 604800L);
					int isNewUser = quickLoginBean.getIs_newUser();
					if (isNewUser == 1) {// 若为新账号则选择求职或是招聘
						// Stores -1 as the client version before the new account picks one.
						PreferencesUtils.saveVersionForClient(-1);
						startActivity(new Intent(this, DDSelectVersionActivity.class));
						finish();
					} else {
						startProgressDialog(getString(R.string.loginDialogHint));
						RequestParams requestparams = new RequestParams();
						requestparams.put("mobile", phoneStr);
						// Versions 0 and 1 choose the jobfinder or employer token endpoint, both
						// replying with tag 2; any other value sends the user to choose a version.
						int version = DDUtils.getVersionForClient();
						if (version == 0) {
							DDHttpUtils.postHttp("jobfinder_query_rongcloud_token.php", requestparams, 2, false, this);
						} else if (version == 1) {
							DDHttpUtils.postHttp("employer_query_rongcloud_token.php", requestparams, 2, false, this);
						} else {
							startActivity(new Intent(this, DDSelectVersionActivity.class));
							finish();
						}
					}
				}
			} catch (JsonSyntaxException e) {
				showToast(R.string.service_response_is_not_json);
				e.printStackTrace();
			}

		}

	}

	private void handleRongCloudToken(ResponseData data) {
		String result = data.getResult();
		DDLog.i(TAG, "query rongcloud token response received");
		if (TextUtils.isEmpty(result)) {
			showToast("");
		} else {
			try {
				Gson gson = new Gson();
				DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);
				if (baseBean.getCode() == 0) {
					showToast(baseBean.getMsg());
				} else {
					DDQueryRongCloudToken queryRongCloudToken = gson.fromJson(result, DDQueryRongCloudToken.class);
					DDQueryRongCloudTokenData queryRongCloudTokenData = queryRongCloudToken.getData();
					// Only name, logo and token go on to the connect step; the weixin value is
					// stored through saveWeChar here.
					String name = queryRongCloudTokenData.getName(), logo = queryRongCloudTokenData.getLogo(), weixin = queryRongCloudTokenData.getWeixin(), token = queryRongCloudTokenData.getToken();
					// 为融云传头像时使用
					logo = DDUtils.getLogoImgUrl(logo);
					PreferencesUtils.saveWeChar(weixin);
					httpGetTokenSuccess(token, name, logo);
				}
			} catch (JsonSyntaxException e) {
				showToast(R.string.service_response_is_not_json);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取用户的完成度，提示用户并引导完善资料
	 */
	private void remindUser() {
		// Version 0 posts with tag 3 and version 1 with tag 4, each after closing the progress
		// dialog; other versions post nothing. finish() runs straight after the post in every
		// case, so navigation is left to the tag 3 or 4 branch of callback.
		int version = PreferencesUtils.getVersionForClient();
		if (version == 0) {
			stopProgressDialog();
			DDHttpUtils.postHttp("query_info_completeness.php", new RequestParams(), 3, false, this);
		} else if (version == 1) {
			stopProgressDialog();
			DDHttpUtils.postHttp("query_employer_completeness.php", new RequestParams(), 4, false, this);
		}
		finish();
	}

	private void httpGetTokenSuccess(final String token, final String nickname, final String logo) {// 连接融云
		try {
			// All three outcomes end in remindUser, so login goes on to the completeness check
			// even when the chat connection fails; only onSuccess stores the session.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {// token过期或不正确
					showToast(R.string.loginFailForTokenError);
					remindUser();
				}

				@Override
				public void onSuccess(String userId) {
					// 缓存融云会话信息到本地
					DDUserInfoIM user = new DDUserInfoIM(userId, nickname, logo);
					// Caches the chat profile, then stores name, logo, token, the login flag and
					// the RongIM user id.
					DDUtils.insertDDUserInfo(user);
					PreferencesUtils.saveUserName(nickname);
					PreferencesUtils.saveUserLogo(logo);
					PreferencesUtils.saveRongIMToken(token);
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
		} catch (Exception e) {
			// An exception from connect is only logged; remindUser is not called on this path.
			e.printStackTrace();
		}
	}

	private class TimeCounter extends CountDownTimer {
		TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, for example 59000 ms becomes 59 through the
			// countDownFormat string.
			getCodeTextView.setText(getString(R.string.countDownFormat, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// When the minute ends, the button becomes clickable again with the resend text.
			setSendButtonState(1, getString(R.string.register_send_again));
		}
	}

	/**
	 * Flag 0 locks the button and leaves its text for the countdown; flag 1 sets showText and
	 * unlocks it; any other flag changes nothing.
	 */
	private void setSendButtonState(int flag, String showText) {
		if (flag == 0) {
			getCodeTextView.setClickable(false);
			getCodeTextView.setTextColor(getMyColor(R.color.white));
		} else if (flag == 1) {
			getCodeTextView.setText(showText);
			getCodeTextView.setClickable(true);
			getCodeTextView.setTextColor(getMyColor(R.color.white));
		}
	}

}
