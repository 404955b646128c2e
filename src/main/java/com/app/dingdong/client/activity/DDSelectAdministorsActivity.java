/*
 * Lets an employer pick their position from a list fetched from the server, or type a custom one,
 * and returns the choice to the caller as the positionCustomized extra. onCreate requests the list
 * with tag 0. A tapped row is posted with tag 1, and the screen closes once that succeeds. The
 * right-hand button opens a text dialog, and its result is returned at once with no server call
 * from this screen.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的岗位
 */
public class DDSelectAdministorsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private List<String> positions = new ArrayList<>();
	/**
	 * Starts as the value passed in and is used to pre-check a row; it is then replaced by the
	 * picked or typed value that backResult sends back.
	 */
	private String positionCustomized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_select_administors);
		getTopView();
		mCenter.setText("我的岗位");
		mRightLayout.setVisibility(View.VISIBLE);
		mFilterTv.setText("自定义");
		positionCustomized = getIntent().getStringExtra("positionCustomized");
		mListView = (ListView) findViewById(R.id.positionListView);
		mListView.setOnItemClickListener(this);
		startProgressDialog();
		DDHttpUtils.postHttp("query_employer_positions.php", new RequestParams(), 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// An error on either request only shows a toast: the screen stays open and no result is
		// set.
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		switch (tag) {
		case 0:
			BaseJSONArray array = data.getJsonResult().optBaseJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				positions.add(array.getJSONObject(i).optString("position_text"));
			}
			mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, positions));
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Pre-checks the row whose text exactly equals the incoming value.
			mListView.setItemChecked(positions.indexOf(positionCustomized), true);
			break;
		case 1:
			backResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		positionCustomized = positions.get(position);
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("position_customized", positionCustomized);
		// On success, callback's tag 1 branch returns this value and closes the screen.
		DDHttpUtils.postHttp("employer_set_position_customized.php", params, 1, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topRightLayout:
		case R.id.filter_textView:
			Intent intent = new Intent(this, DDDialogEditActivity.class);
			intent.putExtra("intent_title", "添加我的岗位");
			intent.putExtra("tag", 2);
			// Request code 2 is matched in onActivityResult; the "tag" extra tells the dialog
			// screen which kind of input it is.
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2) {
			// The typed text is returned as is; this screen does not post it to the server.
			positionCustomized = data.getStringExtra("content");
			backResult();
		}
	}

	private void backResult() {
		Intent intent = new Intent();
		intent.putExtra("positionCustomized", positionCustomized);
		setResult(RESULT_OK, intent);
		finish();
	}
}
