/*
 * Shows the web page named by the intent_web_url extra, titled with intent_web_title, with
 * JavaScript enabled.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.dingdong.client.R;

/**
 * 网页展示页（用户协议、鼎值服务等）
 */
public class DDWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dd_web);
		getTopView();
		mCenter.setText(getIntent().getStringExtra("intent_web_title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("intent_web_url"));
	}
}
