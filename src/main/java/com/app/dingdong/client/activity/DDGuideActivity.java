/*
 * First-launch guide whose enter button clears the first-enter flag, opens the login screen and
 * closes itself.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.PreferencesUtils;

/**
 * 首次启动引导页
 */
public class DDGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dd_guide);
		findViewById(R.id.guide_enter_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.guide_enter_btn) {// 立即体验
			// Saved before leaving, so later launches can skip this page.
			PreferencesUtils.saveFirstEnter(false);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
}
