/*
 * Shows and edits the job finder's basic profile: name, sex and work experience. onCreate builds
 * the views and posts jobfinder_query_profile.php with tag 2, and callback fills the three text
 * views from that response. Name edits go to DDUpdateInfoActivity and come back through
 * onActivityResult. Sex comes from a fixed local list and experience from a list fetched on each
 * tap; both are picked in an ActionSheetDialog whose item click posts the choice at once with tag
 * 3 or 4. selectIndex and the tag numbers tie each opened dialog to the field its click updates.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfile;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfileData;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DDPersonInfoActivity extends BaseActivity {
	private static final String TAG = "DDPersonInfoActivity";
	private RelativeLayout mRelName, mRelSex, mRelAge;
	private TextView mTvName, mTvSex, mTvAge, mTvWeChat;

	/**
	 * Fixed sex options; their ids "1", "2" and "3" are what CommitSex sends.
	 */
	private List<DDValue> sexList;

	private ActionSheetDialog sheetDialog;
	/**
	 * 2 while choosing sex and 3 while choosing experience; passed on as the dialog tag.
	 */
	private int selectIndex = 0;

	private Intent intent;
	private String experience_id = "", sex_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		initView();
		startProgressDialog();
		getInfo();

	}

	@Override
	public void onResume() {
		super.onResume();
		// When the flag is set and judgePermissions returns true, PERMISSIONS are requested with
		// code 401; when the flag is clear, it is only set, so the check runs on the next resume.
		if (isRequireCheck) {
			if (mPermissionsChecker.judgePermissions(PERMISSIONS)) {
				ActivityCompat.requestPermissions(this, PERMISSIONS,
						401);
			}
		} else {
			isRequireCheck = true;
		}
	}

	private void getInfo() {

		// Tag 2 routes this response to handleJobFinderQueryProfile in callback.
		DDHttpUtils.postHttp("jobfinder_query_profile.php",
				new RequestParams(), 2, true, this);
	}

	private void initView() {
		/*
		 * "1":"男", "2":"女","3":"保密"
		 */
		sexList = new ArrayList<DDValue>();
		sexList.add(new DDValue("1", "男", false));
		sexList.add(new DDValue("2", "女", false));
		// Only the 保密 entry is built with true as its third argument.
		sexList.add(new DDValue("3", "保密", true));

		getTopView();
		mCenter.setText("基本信息");

		mRelName = (RelativeLayout) findViewById(R.id.dd_person_name);
		mRelSex = (RelativeLayout) findViewById(R.id.dd_person_sex);
		mRelAge = (RelativeLayout) findViewById(R.id.dd_person_age);

		mTvName = (TextView) findViewById(R.id.dd_et_name);
		mTvSex = (TextView) findViewById(R.id.dd_et_sex);
		mTvAge = (TextView) findViewById(R.id.dd_et_age);

		mRelName.setOnClickListener(this);
		mRelSex.setOnClickListener(this);
		mRelAge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dd_person_name:
			intent = new Intent(DDPersonInfoActivity.this,
					DDUpdateInfoActivity.class);
			intent.putExtra("title", "修改姓名");
			intent.putExtra("tag", 1);
			intent.putExtra("content", mTvName.getText().toString().trim());
			// Request code 1 matches case 1 in onActivityResult, which writes the returned content
			// into mTvName.
			startActivityForResult(intent, 1);
			break;
		case R.id.dd_person_sex:

			selectIndex = 2;
			showSheetDialog(sexList, "设置性别", selectIndex);
			break;
		case R.id.dd_person_age:
			selectIndex = 3;
			// Experience options are not kept; every tap fetches them again before the dialog
			// opens.
			requestQueryForFilter("正在获取工作经验···",
					selectIndex,
					getString(R.string.select_title_work_experience),
					"query_experience_for_edit.php");
			break;

		default:
			break;
		}
	}

	/**
	 * 获取筛选选项
	 * 
	 * @param msg
	 */
	private void requestQueryForFilter(String msg, final int tag, final String title, String url) {
		startProgressDialog(msg);
		RequestParams params = new RequestParams();
		// Uses its own anonymous callback, so this response never reaches the activity's callback
		// switch.
		DDHttpUtils.postHttp(url, params, 0, new IRequestCallback() {
			@Override
			public void callback(ResponseData data, int index) {
				stopProgressDialog();
				if (data.isErrorCaught()) {
					showToast(data.getErrorMessage());
				} else {
					// Stores the raw result keyed by the api and the request parameters string.
					PreferencesUtils.saveApiData(data.getmApi(),
							data.getResult(), data.getmRequestParams()
									.toString());
					BaseJSONObject jsonResult = data.getJsonResult();
					BaseJSONArray array = jsonResult.optBaseJSONArray("data");

					List<DDValue> list = new ArrayList<DDValue>();

					for (int i = 0; i < array.length(); i++) {
						// Each option is built with the tag, 3 here, along with its JSON entry.
						list.add(new DDValue(tag, array.getJSONObject(i)));
					}
					showSheetDialog(list, title, tag);
				}
			}
		});
	}

	/**
	 * 底部滑窗选择
	 * 
	 * @param list
	 */
	private void showSheetDialog(final List<DDValue> list, String title,
			final int tag) {
		// A new dialog is built only when none exists or the previous one is no longer showing, so
		// a tap while a dialog is showing does nothing.
		if (sheetDialog == null || !sheetDialog.isShow()) {
			sheetDialog = new ActionSheetDialog(this)
					.builder()
					.setTitle(title)
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(list,
							new ActionSheetDialog.OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									switch (tag) {
									case 2:
										// which is treated as 1-based: which = 2 reads list index
										// 1, which in the sex list is 女 with id "2".
										mTvSex.setText(list.get(which - 1)
												.getValue());
										sex_id=list.get(which - 1)
												.getId();
										// The label changes before the server answers; the tag 3
										// reply reaches callback, where only an error produces a
										// toast.
										CommitSex(sex_id);
										break;
									case 3:
										mTvAge.setText(list.get(which - 1)
												.getValue());
										experience_id=list.get(which - 1)
												.getId();
										CommitExperience(experience_id);
										break;
									}
								}
							});
			sheetDialog.show();
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// Errors from every tag, including the sex and experience commits, end up as a toast here.
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 2:
				handleJobFinderQueryProfile(data);
				break;

			default:
				break;
			}
		}
	}

	private void handleJobFinderQueryProfile(ResponseData data) {
		String result = data.getResult();
		DDLog.i(TAG, result);
		// An empty body stops before Gson parsing.
		if (TextUtils.isEmpty(result)) {
			showToast("服务端返回数据为空");
			return;
		}

		Gson gson;
		try {
			gson = new Gson();
			DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);
			// Code 0 is handled as a failure and its msg is shown; any other code parses the same
			// text again as the full profile.
			if (baseBean.getCode() == 0) {
				showToast(baseBean.getMsg());
			} else {
				DDJobfinderQueryProfile jobfinderQueryProfile = gson.fromJson(
						result, DDJobfinderQueryProfile.class);

				DDJobfinderQueryProfileData jobfinderQueryProfileData = jobfinderQueryProfile
						.getData();

				String name = jobfinderQueryProfileData.getName();
				String sex = jobfinderQueryProfileData.getSex();
				String age = jobfinderQueryProfileData.getExperience();

				ViewUtils.setText(mTvName, name, "必填");
				ViewUtils.setText(mTvSex, sex, "必填");
				// The experience value is shown in the view named age.
				ViewUtils.setText(mTvAge, age, "必填");
			}

		} catch (JsonSyntaxException e) {
			showToast(R.string.service_response_is_not_json);
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		// Without a "content" extra, msg stays empty and the field is set to empty text.
		if (resultCode == RESULT_OK) {
			String msg = "";
			if (returnIntent != null) {
				if (returnIntent.hasExtra("content")) {
					msg = returnIntent.getExtras().getString("content");
				}
			}
			switch (requestCode) {
			case 1:
				mTvName.setText(msg);
				break;
			case 2:
				PreferencesUtils.saveWeChar(msg);
				mTvWeChat.setText(msg);
				break;
			}
		}
	}

	/**
	 * 设置性别
	 * 
	 * @param sex
	 */
	private void CommitSex(String sex) {
		RequestParams params = new RequestParams();
		// Sends the chosen sex id, for example "2" for 女, with tag 3.
		params.put("sex", sex);
		DDHttpUtils.postHttp("jobfinder_set_sex.php", params, 3, this);
	}

	/**
	 * 工作经验
	 * 
	 * @param experienceId
	 */
	private void CommitExperience(String experienceId) {
		RequestParams params = new RequestParams();
		// Sends the chosen experience id under "exp" with tag 4.
		params.put("exp", experienceId);
		DDHttpUtils.postHttp("jobfinder_set_exp.php", params, 4, this);
	}

}
