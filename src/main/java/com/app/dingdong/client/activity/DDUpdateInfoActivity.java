/*
 * Edits one text value passed in by the caller and returns it as the content extra. For some field
 * tags, it first saves the value to the server. The title, starting text and tag all come from the
 * intent. The save button maps the tag and the client role to an endpoint and a parameter name.
 * Both a successful server response and a tag with no endpoint end in backResult.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 修改单项文字信息
 */
public class DDUpdateInfoActivity extends BaseActivity {

	private EditText mContentEt;
	/**
	 * Selects the field; only 1, 5, 6, 8, 9 and 10 have endpoints here.
	 */
	private int tag;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_updateinfo);
		getTopView();
		mCenter.setText(getIntent().getStringExtra("title"));
		mRightLayout.setVisibility(View.VISIBLE);
		mFilterTv.setText("保存");
		tag = getIntent().getIntExtra("tag", 0);
		mContentEt = (EditText) findViewById(R.id.content_et);
		mContentEt.setText(getIntent().getStringExtra("content"));
		// Puts the cursor after the prefilled text.
		mContentEt.setSelection(mContentEt.getText().length());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topRightLayout:
		case R.id.filter_textView:
			content = mContentEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入要添加的内容");
				return;
			}
			// Version 1 is treated as the employer side; only tags 1 and 8 depend on it.
			boolean isBoss = DDUtils.getVersionForClient() == 1;
			String api = null, key = null;
			switch (tag) {
			case 1:
				api = isBoss ? "employer_set_name.php" : "jobfinder_set_name.php";
				key = "name";
				break;
			case 5:
				api = "employer_set_team_intro.php";
				key = "team_intro";
				break;
			case 6:
				api = "employer_set_company_shortname.php";
				key = "company_shortname";
				break;
			case 8:// 工作经历的公司名称由求职者页面保存
				// For a non-employer, api stays null, so the text is returned to the caller
				// without being saved here.
				if (isBoss) {
					api = "employer_set_company_fullname.php";
					key = "company_fullname";
				}
				break;
			case 9:
				api = "employer_set_company_website.php";
				key = "company_website";
				break;
			case 10:
				api = "employer_set_company_address.php";
				key = "company_address";
				break;
			default:
				break;
			}
			// Tags with no endpoint return the content immediately, with no request.
			if (api == null) {
				backResult();
			} else {
				startProgressDialog();
				RequestParams params = new RequestParams();
				params.put(key, content);
				DDHttpUtils.postHttp(api, params, 0, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			// On failure the screen stays open with the text intact, so the user can try again.
			showToast(data.getErrorMessage());
		} else {
			backResult();
		}
	}

	private void backResult() {
		// The keyboard is hidden before the screen finishes.
		DDUtils.hideKeyBoard(this);
		Intent intent = new Intent();
		intent.putExtra("content", content);
		setResult(RESULT_OK, intent);
		finish();
	}
}
