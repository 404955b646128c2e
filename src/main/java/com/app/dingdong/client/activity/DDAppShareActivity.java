/*
 * Shows the app's web page in a WebView and offers a share popup from the title bar. Tapping the
 * right-hand layout or its image asks DDShareUtil for a popup built from the page link, title,
 * share text and logo. That popup is then shown at the bottom, anchored to the WebView. Errors
 * that reach callback are shown as a toast.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DDShareUtil;
import com.base.app.http.util.ResponseData;

/**
 * 应用分享页
 * 
 */
public class DDAppShareActivity extends BaseActivity{
	
	private static final String SHARE_TITLE = "示例招聘";
	private static final String SHARE_URL = "http://www.app.example/";
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dd_app_share);
		initView();
	}
	
	private void initView() {
		getTopView();
		mRightImg.setImageResource(R.drawable.img_shared);
		((TextView) findViewById(R.id.searchImageTextView)).setText("分享");
		mRightImg.setVisibility(View.VISIBLE);
		mRightLayout.setVisibility(View.VISIBLE);
		mCenter.setText("示例招聘");
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(SHARE_URL);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both ids fall through to the same share action, so either the layout or the image inside
		// it starts sharing.
		case R.id.topRightLayout:
		case R.id.searchImageView:// Share
			String logoUrl =  "http://www.app.example/assets/images/logo.png";
			String shareTitle = "分享示例招聘";
			PopupWindow pupWindow=DDShareUtil.init().shareWindow(this,SHARE_URL,SHARE_TITLE, shareTitle, logoUrl);
			pupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void callback(ResponseData rdata, int tag) {
		super.callback(rdata, tag);
		if (rdata.isErrorCaught()) {
			showToast(rdata.getErrorMessage());
		}
	}
	

}
