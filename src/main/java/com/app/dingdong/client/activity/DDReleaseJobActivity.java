/*
 * Screen where an employer fills in a job posting and either creates it, or edits or deletes an
 * existing one. If the transfer cache holds a DDBossSelfSendJobInfo under "ddbossselfsendjobinfo",
 * the form is prefilled and submit goes to the edit endpoint with job_id; otherwise submit creates
 * a job. Each field gets its value from its own source: job type from DDAllJobTypeActivity,
 * attraction text from DDUpdateInfoActivity, experience and education from filter queries shown in
 * an action sheet, salary through getSelectData and getDDValueList, and city from a province/city
 * picker. The chosen ids live in string fields until submit. Server replies come back through
 * callback, routed by the tag each request was sent with.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.bean.DDBossSelfSendJobInfo;
import com.app.dingdong.client.bean.DDCity;
import com.app.dingdong.client.bean.DDProvince;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.DialogRemind;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.CacheUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.view.DDEditTextForScrollview;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布职位
 */
public class DDReleaseJobActivity extends BaseActivity {

	/**
	 * Request tags that callback switches on; tag 0 is used for the city query.
	 */
	private static final int DELETE_JOB = 3;
	private static final int CHANGE_JOB = 2;
	private static final int RELEASE_JOB = 1;

	/**
	 * Filled in getDDValueList for tag 1 and read by that sheet's item click handler to map the
	 * clicked position to a salary.
	 */
	private List<DDValue> jobMoneyList;// 薪资范围
	private List<DDValue> jobYearList;
	private List<DDValue> jobXueliList;

	/**
	 * Ids sent on submit start as "" so TextUtils.isEmpty treats them as not chosen; youhuoStr
	 * starts null, which isEmpty also treats as empty.
	 */
	private String category_id = "";// 职位分类ID
	private TextView mTvJobType;// 职位类型
	private EditText mTvJobName;// 职位名称
	private TextView mTvJobRange;// 薪资范围
	private TextView mTvCity;//城市区域
	private TextView mTvExp;// 经验
	private TextView mTvLearn;// 学历

	private DDEditTextForScrollview mTvJobInfo;// 描述
	private TextView mTvLiangdianInfo;// 诱惑

	private ScrollView sv_parentView;

	/**
	 * Which sheet is open: 0 is education, 1 is salary, 3 is experience. Sheet click handlers read
	 * this field at click time, not the tag the sheet was built with.
	 */
	private int selectIndex = 0;
	private String job_desc = "";
	private String salary_id = "";
	private String city_id = "";
	private String experience_id = "";
	private String edu_id = "";
	private String job_title = "";
	private String youhuoStr;

	private Button delete_bt;

	private DialogRemind dialogRemind;
	private ActionSheetDialog sheetDialog;
	/**
	 * Non-null means edit mode; it decides the endpoint on submit and whether delete is available.
	 */
	private DDBossSelfSendJobInfo ddbossselfsendjobinfo;//传递来的企业-自己的职位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_release);
		initView();
	}

	/**
	 * Built once from the first city reply and reused on later taps. citiesList.get(i) holds the
	 * cities of listProvince.get(i), so both lists must stay in the same order.
	 */
	private OptionsPickerView pvOptions;
	private ArrayList<DDProvince> listProvince = new ArrayList<>();
	private ArrayList<ArrayList<DDCity>> citiesList = new ArrayList<ArrayList<DDCity>>();
	private DDProvince selectedProvince;

	private void initView() {
		getTopView();

		findViewById(R.id.job_type).setOnClickListener(this);
		mTvJobType = (TextView) findViewById(R.id.tv_job_type);

		mTvJobName = (EditText) findViewById(R.id.tv_job_name);

		findViewById(R.id.rel_price_range).setOnClickListener(this);
		mTvJobRange = (TextView) findViewById(R.id.tv_range);

		mTvExp = (TextView) findViewById(R.id.tv_job_exp);
		findViewById(R.id.rel_job_exp).setOnClickListener(this);

		mTvLearn = (TextView) findViewById(R.id.tv_job_learn);
		findViewById(R.id.rel_job_learn).setOnClickListener(this);

		mTvCity = (TextView) findViewById(R.id.tv_job_city);
		findViewById(R.id.rel_job_city).setOnClickListener(this);
		
		
		mTvJobInfo = (DDEditTextForScrollview) findViewById(R.id.tv_job_info);

		sv_parentView = (ScrollView) findViewById(R.id.sv_parentView);
		mTvJobInfo.setParent_scrollview(sv_parentView);

		Button btn = (Button) findViewById(R.id.submitButton);

		findViewById(R.id.rel_youhuo).setOnClickListener(this);// 诱惑
		mTvLiangdianInfo = (TextView) findViewById(R.id.tv_youhuo);

		btn.setOnClickListener(this);

		delete_bt = (Button) findViewById(R.id.delete_bt);
		delete_bt.setOnClickListener(this);


		// The entry is removed right after reading, so this screen consumes the handed-over job.
		ddbossselfsendjobinfo = (DDBossSelfSendJobInfo) DDUtils
				.getTransferCache("ddbossselfsendjobinfo");
		DDUtils.removeTransferCache("ddbossselfsendjobinfo");

		// Copying the stored ids lets an unchanged edit pass the submit checks without reselecting
		// every field.
		if (ddbossselfsendjobinfo != null) {// 修改
			mCenter.setText("编辑职位");
			btn.setText(getString(R.string.all_finish));
			delete_bt.setVisibility(View.VISIBLE);
			category_id = ddbossselfsendjobinfo.getCategoryid();
			job_desc = ddbossselfsendjobinfo.getJobdesc();
			salary_id = ddbossselfsendjobinfo.getSalaryid();
			experience_id = ddbossselfsendjobinfo.getExperienceid();
			edu_id = ddbossselfsendjobinfo.getEduid();
			job_title = ddbossselfsendjobinfo.getJobtitle();
			city_id = ddbossselfsendjobinfo.getCityid();
			youhuoStr = ddbossselfsendjobinfo.getJobattraction();
			mTvLiangdianInfo.setText(youhuoStr);

			mTvJobType.setText(ddbossselfsendjobinfo.getCategory());
			mTvJobName.setText(job_title);
			mTvJobRange.setText(ddbossselfsendjobinfo.getSalary());
			mTvExp.setText(ddbossselfsendjobinfo.getExperience());
			mTvLearn.setText(ddbossselfsendjobinfo.getEdu());
			mTvCity.setText(ddbossselfsendjobinfo.getCity());
			mTvJobInfo.setText(job_desc);
		} else {
			mCenter.setText("发布职位");
			btn.setText(getString(R.string.all_release));
			delete_bt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submitButton:
			// Checks run in a fixed order and stop at the first empty value with a toast. The
			// title is checked untrimmed, so a blank-only title passes, while the description is
			// trimmed first.
			String jobTitle = mTvJobName.getText().toString();
			if (TextUtils.isEmpty(category_id)) {
				showToast("职位ID不能为空");
				return;
			}
			if (TextUtils.isEmpty(jobTitle)) {
				showToast("职位名称不能为空");
				return;
			}
			if (TextUtils.isEmpty(salary_id)) {
				showToast("薪资范围不能为空");
				return;
			}
			if (TextUtils.isEmpty(youhuoStr)) {
				showToast("请填写职位诱惑");
				return;
			}
			if (TextUtils.isEmpty(experience_id)) {
				showToast("经验不能为空");
				return;
			}
			if (TextUtils.isEmpty(edu_id)) {
				showToast("学历不能为空");
				return;
			}
			if (TextUtils.isEmpty(city_id)) {
				showToast("请选择城市");
				return;
			}
			job_desc = mTvJobInfo.getText().toString().trim();
			if (TextUtils.isEmpty(job_desc)) {
				showToast("职位描述不能为空");
				return;
			}
			startProgressDialog();
			RequestParams params1 = new RequestParams();
			params1.put("category_id", category_id);
			params1.put("job_title", jobTitle);
			params1.put("salary_id", salary_id);
			params1.put("job_attraction", youhuoStr);
			params1.put("experience_id", experience_id);
			params1.put("edu_id", edu_id);
			params1.put("city_id", city_id);
			params1.put("job_desc", job_desc);
			// Both paths send the same fields; editing adds job_id and uses CHANGE_JOB, so
			// callback shows the matching message.
			if (ddbossselfsendjobinfo == null) {// 新增
				DDHttpUtils.postHttp("employer_create_job.php", params1,
						RELEASE_JOB, this);
			} else {
				params1.put("job_id", ddbossselfsendjobinfo.getJobid());
				DDHttpUtils.postHttp("employer_edit_job.php", params1,
						CHANGE_JOB, this);
			}
			break;

		case R.id.job_type:
			// Request code 101 is matched in onActivityResult, which reads the chosen type from
			// the transfer cache.
			Intent intent = new Intent(this, DDAllJobTypeActivity.class);
			startActivityForResult(intent, 101);
			break;

		case R.id.rel_price_range:
			selectIndex = 1;
			getSelectData(selectIndex);
			break;
		case R.id.rel_youhuo:
			// The current text is passed in so the editor opens with it; request code 20 brings
			// the edited text back.
			intent = new Intent(this, DDUpdateInfoActivity.class);
			intent.putExtra("title", "职位诱惑");
			intent.putExtra("tag", 20);
			intent.putExtra("content", mTvLiangdianInfo.getText().toString()
					.trim());
			startActivityForResult(intent, 20);
			break;

		case R.id.rel_job_exp:
			selectIndex = 3;
			requestQueryForFilter("正在获取工作经验···", selectIndex,
					getString(R.string.select_title_work_experience),
					"query_experience.php");
			break;
		case R.id.rel_job_learn:
			selectIndex = 0;
			requestQueryForFilter("正在获取所有学历···", selectIndex,
					getString(R.string.select_title_edu),
					"query_edu.php");
			break;
		case R.id.rel_job_city:
			// The first tap fetches the cities, and callback tag 0 builds and shows the picker.
			// Later taps only reshow it.
			if(pvOptions==null){
				getProvinceHttpData();
			}else{
				pvOptions.show();
			}
			break;
		case R.id.delete_bt://删除职位
			// The dialog is built once and reused. Its left button sends the delete request for
			// the job being edited.
			if (dialogRemind == null) {
				dialogRemind = new DialogRemind(this,
						new DialogBtnClickListener() {

							@Override
							public void rightOnClick(View v) {
							}

							@Override
							public void leftOnClick(View v) {
								startProgressDialog();
								RequestParams params1 = new RequestParams();
								params1.put("job_id",
										ddbossselfsendjobinfo.getJobid());
								DDHttpUtils
										.postHttp("employer_delete_job.php",
												params1, DELETE_JOB,
												DDReleaseJobActivity.this);
							}
						});
				dialogRemind.setLeftBtnText(getString(R.string.all_delete));
				dialogRemind.setTitle("是否删除该职位？");
			}
			dialogRemind.show();
			break;
		}
	}
	
	private void getProvinceHttpData(){
		// Without a network only a toast is shown and no request is made.
		if (!DDUtils.isNetworkAvailable(this, true)) {
			showToast(R.string.e_no_network);
		} else{
			startProgressDialog();
			RequestParams params = new RequestParams();
			DDHttpUtils.postHttp("query_cities.php", params, 0, false, this);
		} 
	}

	private void requestQueryForFilter(String msg, final int tag,
			final String title, String url) {
		startProgressDialog(msg);

		// This request has its own inline callback, so its index 0 never reaches this activity's
		// callback. Each element of the "data" array becomes a DDValue carrying the given tag.
		DDHttpUtils.postHttp(url, new RequestParams(), 0, new IRequestCallback() {

			@Override
			public void callback(ResponseData data, int index) {
				stopProgressDialog();
				if (data.isErrorCaught()) {
					showToast(data.getErrorMessage());
				} else {
					PreferencesUtils.saveApiData(data
							.getmApi(), data.getResult(),
							data.getmRequestParams().toString());
					BaseJSONArray jsonArray = data.getJsonResult().optBaseJSONArray(
							"data");

					final List<DDValue> list = new ArrayList<DDValue>();
					for (int i = 0; i < jsonArray.length(); i++) {
						DDValue oneRegion = new DDValue(tag,
								jsonArray.getJSONObject(i));
						list.add(oneRegion);
					}
					showSheetDialog(list, title, tag);
				}

			}
		});
	}

	private void showSheetDialog(final List<DDValue> list, String title, int tag) {
		// A new sheet is built only when none is showing, so repeated taps while one is open do
		// not stack dialogs.
		if (sheetDialog == null || !sheetDialog.isShow()) {
			sheetDialog = new ActionSheetDialog(this).builder()
					.setTitle(title).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(list, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							switch (selectIndex) {
							case 0:
								// The sheet reports a 1-based position, so which 1 maps to
								// list.get(0).
								mTvLearn.setText(list.get(which - 1).getValue());
								edu_id = list.get(which - 1).getId();
								break;
							case 1:
								mTvJobRange.setText(list.get(which - 1)
										.getValue());
								salary_id = list.get(which - 1).getId();
								break;
							case 3:
								mTvExp.setText(list.get(which - 1).getValue());
								experience_id = list.get(which - 1).getId();
								break;
							default:
								break;
							}
						}
					});
			sheetDialog.show();
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		// An error reply only shows its message; nothing else changes and the screen stays open.
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
		} else {
			switch (tag) {
			case 0://省份
				// Provinces are appended in reply order, and parseCity depends on that order.
				BaseJSONArray baseJSONArray = data.getJsonResult().optBaseJSONArray("data");
				for (int i = 0; i < baseJSONArray.length(); i++) {
					listProvince.add(new DDProvince(baseJSONArray
							.getJSONObject(i), false));
				}
				pvOptions = new OptionsPickerView.Builder(this,
						new OptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1,
									int options2, int options3, View v) {
								// 返回的分别是三个级别的选中位置
								DDProvince mDDProvince = listProvince
										.get(options1);
								// options1 indexes both lists; for example, options1 2 and
								// options2 0 pick the first city of the third province. Only the
								// city id is kept, and the label shows "province-city".
								DDCity city = citiesList.get(options1).get(
										options2);
								city_id = city.getCity_id();
								mTvCity.setText(mDDProvince.getProvince_name()
										+ "-" + city.getCity_name());
							}
						}).setTitleText("选择城市").setContentTextSize(16)
						.setCyclic(false, false, false).setSelectOptions(0, 0)
						.build();
				// parseCity must fill citiesList before setPicker so the second picker level has
				// data.
				parseCity();
				pvOptions.setPicker(listProvince, citiesList);
				pvOptions.show();
				break;
			case RELEASE_JOB:
				// Clearing the cached list of this employer's jobs makes that list load fresh
				// after a create, edit or delete.
				CacheUtils
						.deleteCatch("employer_view_myself_all_jobs.php");
				showToast("发布成功");
				finish();
				break;
			case CHANGE_JOB:
				CacheUtils
						.deleteCatch("employer_view_myself_all_jobs.php");
				showToast("编辑完成");
				finish();
				break;
			case DELETE_JOB:
				CacheUtils
						.deleteCatch("employer_view_myself_all_jobs.php");
				showToast("删除成功");
				// Only delete sets RESULT_OK; create and edit finish without a result.
				setResult(RESULT_OK);
				finish();
				break;

			}

		}
	}
	
	/**
	 * Adds one city list per province, in listProvince order, matching the picker's first level.
	 */
	private void parseCity(){
		for(DDProvince item: listProvince){
			citiesList.add(item.getCities());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancelled picker, leave the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 20:// 更改诱惑描述
				youhuoStr = data.getStringExtra("content");
				mTvLiangdianInfo.setText(youhuoStr);
				break;
			case 101:
				// The picked level-3 name replaces both the type label and the job title,
				// overwriting any typed title. All three transfer keys are cleared whether or not
				// an entry was found.
				DDAllJobType3 ddalljobtype3 = (DDAllJobType3) DDUtils
						.getTransferCache("intent_ddalljobtype3_info");
				if (ddalljobtype3 != null) {
					mTvJobType.setText(ddalljobtype3.getLevel3_name());
					mTvJobName.setText(ddalljobtype3.getLevel3_name());
					if (!category_id.equals(ddalljobtype3.getLevel3_id())) {
						category_id = ddalljobtype3.getLevel3_id();
					}

				}
				DDUtils.removeTransferCache("intent_ddjobtitle_info");
				DDUtils.removeTransferCache("intent_ddalljobtype2_info");
				DDUtils.removeTransferCache("intent_ddalljobtype3_info");

				break;
			default:
				break;
			}
		} 
	}

	@Override
	public void getDDValueList(int tag, final List<DDValue> list) {
		super.getDDValueList(tag, list);
		// Only tag 1 gets a title; any other tag shows a sheet with an empty title.
		String title = "";
		switch (tag) {
		case 1:
			title = getString(R.string.select_title_salary);
			jobMoneyList = list;
			break;

		default:
			break;
		}
		if (sheetDialog == null || !sheetDialog.isShow()) {
			sheetDialog = new ActionSheetDialog(this).builder()
					.setTitle(title).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(list, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Only salary clicks are handled here, read from jobMoneyList with the
							// same 1-based position as the other sheet.
							switch (selectIndex) {
							case 1:
								mTvJobRange.setText(jobMoneyList
										.get(which - 1).getValue());
								salary_id = jobMoneyList.get(which - 1).getId();
								break;
							default:
								break;
							}
						}
					});
			sheetDialog.show();
		}
	}
}
