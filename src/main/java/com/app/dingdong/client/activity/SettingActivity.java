/*
 * Settings screen that wires seven entries to one click handler, which opens other screens, clears
 * the cache, logs out or requests the FAQ list. The FAQ reply arrives in callback with tag 1 and
 * is joined into a single dialog message. cacheSizeTv shows the cache size when the screen opens
 * and is blanked after a successful clear.
 */
package com.app.dingdong.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDExitApplication;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.CacheUtils;
import com.app.dingdong.client.util.CommonUtil;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	private TextView cacheSizeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getTopView();
		mCenter.setText("设置");
		cacheSizeTv = (TextView) findViewById(R.id.tv_cacheSize);
		cacheSizeTv.setText(CacheUtils.getAllCatch(this));
		// Each id listed here is routed to a case in onClick below; an id added here without a
		// matching case gets only super.onClick.
		int[] ids = {R.id.tv_switchRole, R.id.tv_updatePwd, R.id.tv_shareApp, R.id.layout_clearCache, R.id.tv_faq, R.id.tv_agreement, R.id.tv_logout};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_switchRole:// 切换身份
				startActivity(new Intent(this, DDSelectVersionActivity.class));
				break;
			case R.id.tv_updatePwd:// 修改密码
				startActivity(new Intent(this, UpdatePasswordActivity.class));
				break;
			case R.id.tv_shareApp:// 分享应用
				startActivity(new Intent(this, DDAppShareActivity.class));
				break;
			case R.id.layout_clearCache:// 清除缓存
				// The label is blanked and the toast shown only when deleteAllCatch reports
				// success; on failure the old size stays and no message appears.
				if (CacheUtils.deleteAllCatch()) {
					cacheSizeTv.setText("");
					showToast("缓存已清除");
				}
				break;
			case R.id.tv_faq:// 常见问题
				startProgressDialog();
				// Version 0 picks the jobfinder FAQ endpoint and any other value picks the
				// employer one; tag 1 routes the reply to callback.
				DDHttpUtils.postHttp(DDUtils.getVersionForClient() == 0 ? "query_faqs_for_jobfinder.php" : "query_faqs_for_employer.php", new RequestParams(), 1, false, this);
				break;
			case R.id.tv_agreement:// 用户协议
				Intent intent = new Intent(this, DDWebActivity.class);
				intent.putExtra("intent_web_url", IDDFieldConstants.BASE_URL_DEFAULT + "useragreement.php");
				intent.putExtra("intent_web_title", "用户协议");
				startActivity(intent);
				break;
			case R.id.tv_logout:// 退出登录
				CommonUtil.requestGeTuiLogout(this);
				// The login flag is stored as the string false, not as a boolean.
				PreferencesUtils.saveIsLogin("false");
				startActivity(new Intent(this, LoginActivity.class));
				DDExitApplication.getInstance().exitApp(0);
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
		} else if (tag == 1) {
			BaseJSONArray faqs = data.getJsonResult().optBaseJSONArray("data");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < faqs.length(); i++) {
				BaseJSONObject faq = faqs.getJSONObject(i);
				// Each FAQ becomes question, newline, answer, blank line, and trim then drops the
				// blank line after the last entry; two FAQs give Q1\nA1\n\nQ2\nA2.
				sb.append(faq.optString("question")).append('\n').append(faq.optString("answer")).append("\n\n");
			}
			new AlertDialog.Builder(this).setTitle("常见问题").setMessage(sb.toString().trim()).setPositiveButton("确定", null).show();
		}
	}
}
