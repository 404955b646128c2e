/*
 * Dialog-styled text entry screen whose confirm button acts on the "tag" extra. Tag 1 returns the
 * text to the caller at once as the "content" result. Tag 2 posts the text to the server as a
 * custom position and returns it only after callback gets a successful tag-0 response. Empty text
 * shows a toast, and any other tag leaves the screen open. The back key is swallowed, so
 * confirming or the cancel button are the ways this screen closes itself, and finish drops the
 * exit animation.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

public class DDDialogEditActivity extends BaseActivity {

	private EditText mContextEt;
	private String titleStr;
	private int tag = 0;
	/**
	 * Holds the text read at confirm time so callback can return it once the request succeeds.
	 */
	private String contentInput = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_dialog);
		// Title and mode come from extras; missing keys default to "" and 0.
		titleStr = getIntent().getExtras().getString("intent_title", "");
		tag = getIntent().getExtras().getInt("tag", 0);
		initView();
	}

	private void initView() {
		TextView mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleTv.setText(titleStr);
		mContextEt = (EditText) findViewById(R.id.showcontnt_et);
		RelativeLayout mPageLayout = (RelativeLayout) findViewById(R.id.layout_dialog);
		// Alpha 160 out of 255 makes the background partly see-through, so the previous screen
		// shows behind the dialog.
		mPageLayout.getBackground().setAlpha(160);
		TextView mConfrimBtn = (TextView) findViewById(R.id.btn_confrim);
		TextView mCancelBtn = (TextView) findViewById(R.id.btn_cancel);
		mConfrimBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_confrim:
			contentInput = mContextEt.getText().toString();
			if (!TextUtils.isEmpty(contentInput)) {
				switch (tag) {
				case 1:
					Intent intent = new Intent(this,
							DDBPersonInfoActivity.class);
					intent.putExtra("content", contentInput);
					setResult(RESULT_OK, intent);
					finish();
					return;
				case 2:
					startProgressDialog();
					RequestParams params = new RequestParams();
					params.put("position_customized", contentInput);
					// Request tag 0 matches the case in callback; the screen stays open until the
					// response arrives.
					DDHttpUtils.postHttp("employer_set_position_customized.php", params, 0, this);
					return;
				default:
					break;
				}
			} else {
				showToast("请输入要添加的内容");
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}



	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			// On failure only a toast appears and the screen stays open, so the user can confirm
			// again.
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 0:
				Intent intent = new Intent(this, DDSelectAdministorsActivity.class);
				intent.putExtra("content", contentInput);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back press, so the dialog is not closed by it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the closing transition on every path that calls
		// finish.
		overridePendingTransition(0, 0);
	}

}
