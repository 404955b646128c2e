/*
 * Shows the job seeker's own résumé: avatar, basic info, expected job, strengths, job-search
 * status, education and work history, with links to each section's edit screen. Every onResume
 * fetches the résumé again with tag 0, so edits made on other screens show up on return. Tapping
 * the status opens an action sheet built in getDDValueList. The chosen item is posted with tag 1,
 * and callback then updates only the status text, from the stored choice.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDEduExperience;
import com.app.dingdong.client.bean.DDTouristWjlInfo;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.DDWorkExperienceWJL;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 我的微简历
 */
public class DDTwesumeActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

	private RoundImageView roundImageView;
	private TextView tv_name, tv_sex, tv_workLimit, tv_noExpectJob, tv_strengths, tv_noWorkExp, tv_status, tv_noEduExp;
	private LinearLayout ll_workExp, ll_eduExp;
	/**
	 * statusList keeps the options of the last sheet so onClick(int) can map an index back to a
	 * value; status holds the picked value until the tag 1 response arrives.
	 */
	private List<DDValue> statusList;
	private DDValue status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_twesume);
		getTopView();
		mCenter.setText("我的微简历");
		roundImageView = (RoundImageView) findViewById(R.id.user_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_workLimit = (TextView) findViewById(R.id.tv_workLimit);
		tv_noExpectJob = (TextView) findViewById(R.id.tv_noExpectJob);
		tv_strengths = (TextView) findViewById(R.id.tv_strengths);
		tv_noWorkExp = (TextView) findViewById(R.id.tv_noWorkExp);
		ll_workExp = (LinearLayout) findViewById(R.id.ll_workExp);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_noEduExp = (TextView) findViewById(R.id.tv_noEduExp);
		ll_eduExp = (LinearLayout) findViewById(R.id.ll_eduExp);
		tv_status.setOnClickListener(this);
		findViewById(R.id.tv_baseInfoEdit).setOnClickListener(this);
		findViewById(R.id.tv_expectJobEdit).setOnClickListener(this);
		findViewById(R.id.tv_advEdit).setOnClickListener(this);
		findViewById(R.id.tv_workExpAdd).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		startProgressDialog();
		DDHttpUtils.postHttp("jobfinder_view_myself_resume_v2.php", new RequestParams(), 0, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		// The tag 1 response carries nothing that is used here; the text comes from status, which
		// onClick(int) set before posting.
		if (tag == 1) {// 求职状态已设置
			tv_status.setText(status.getValue());
			return;
		}
		DDTouristWjlInfo info = new DDTouristWjlInfo(data.getJsonResult().optBaseJSONObject("data"));
		// When there is no logo, the placeholder avatar is chosen by the user's sex.
		ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(info.getLogo()), roundImageView, DDUtils.getDefaultAvatar(info.getSex(), 0));
		ViewUtils.setText(tv_name, info.getName(), "必填");
		ViewUtils.setText(tv_sex, info.getSex(), "未填写");
		ViewUtils.setText(tv_workLimit, info.getExperience(), "未填写");
		// 期望工作
		View layoutExpectJob = findViewById(R.id.layoutExpectJob);
		// The expected-job block shows only when a category is set; otherwise the placeholder text
		// shows instead. City and salary are joined as "city | salary".
		boolean noExpect = DDStringUtils.isNull(info.getExpectjobcategory());
		tv_noExpectJob.setVisibility(noExpect ? View.VISIBLE : View.GONE);
		layoutExpectJob.setVisibility(noExpect ? View.GONE : View.VISIBLE);
		((TextView) layoutExpectJob.findViewById(R.id.tv_jobType)).setText(info.getExpectjobcategory());
		((TextView) layoutExpectJob.findViewById(R.id.tv_jobInfo)).setText(info.getExpectcity() + " | " + info.getExpectsalary());
		// 我的优势
		ViewUtils.setText(tv_strengths, info.getMystrengthstext(), "未填写");
		ViewUtils.setText(tv_status, info.getStatus(), "未填写");
		// 教育经历
		ll_eduExp.removeAllViews();
		tv_noEduExp.setVisibility(info.getEduexperienceArray().size() == 0 ? View.VISIBLE : View.GONE);
		for (DDEduExperience eduExp : info.getEduexperienceArray()) {
			View view = View.inflate(this, R.layout.dd_twesume_activity_edu, null);
			// The voice part of each row is hidden on this screen.
			view.findViewById(R.id.rl_voiceEdu).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tv_eduDate)).setText(eduExp.getStartdate() + "—" + eduExp.getEnddate());
			((TextView) view.findViewById(R.id.tv_eduName)).setText(eduExp.getInstitutename());
			((TextView) view.findViewById(R.id.tv_eduCertificate)).setText(eduExp.getMajortitle() + " | " + eduExp.getEdu());
			ll_eduExp.addView(view);
		}
		// 工作经历
		ll_workExp.removeAllViews();
		List<DDWorkExperienceWJL> workExpArr = info.getWorkexperienceArray();
		// A null list and an empty list both show the placeholder; a null list returns early
		// because the loop cannot run on it.
		tv_noWorkExp.setVisibility(workExpArr == null || workExpArr.size() == 0 ? View.VISIBLE : View.GONE);
		if (workExpArr == null) {
			return;
		}
		for (DDWorkExperienceWJL workExp : workExpArr) {
			View view = View.inflate(this, R.layout.dd_twesume_activity_work, null);
			view.findViewById(R.id.rl_voiceWork).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tv_workDate)).setText(workExp.getStartdate() + "—" + workExp.getEnddate());
			((TextView) view.findViewById(R.id.tv_companyNameAndType)).setText(workExp.getCompanyname() + " | " + workExp.getIndustryname());
			((TextView) view.findViewById(R.id.tv_jobNameAndDepartment)).setText(workExp.getJobtitle() + " | " + workExp.getDepartment());
			((TextView) view.findViewById(R.id.tv_jobDuty)).setText(workExp.getJobdesc());
			// The row's bean is kept in the tag so the click handler hands the tapped entry to the
			// edit screen through the transfer cache under "data".
			view.setTag(workExp);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 编辑工作经历
					DDUtils.saveTransferCache("data", v.getTag());
					startActivity(new Intent(DDTwesumeActivity.this, DD_WorkExpActivity.class));
				}
			});
			ll_workExp.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_baseInfoEdit:
			startActivity(new Intent(this, DDPersonInfoActivity.class));
			break;
		case R.id.tv_expectJobEdit:
			startActivity(new Intent(this, DDExpectJobActivity.class));
			break;
		case R.id.tv_advEdit:
			startActivity(new Intent(this, DDMicroresumeAct.class));
			break;
		case R.id.tv_workExpAdd:
			// Adding opens the same edit screen as editing, but without caching an entry first.
			startActivity(new Intent(this, DD_WorkExpActivity.class));
			break;
		case R.id.tv_status:// 求职状态
			// The option list is handled by getDDValueList below, which opens the action sheet.
			getSelectData(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void getDDValueList(int flagPos, List<DDValue> list) {
		// flagPos is not used here; the list is kept for the index lookup in onClick(int).
		statusList = list;
		new ActionSheetDialog(this).builder().setTitle("求职状态").addSheetItem(list, this).show();
	}

	@Override
	public void onClick(int which) {
		// which is treated as 1-based: which = 1 selects statusList.get(0).
		status = statusList.get(which - 1);
		RequestParams params = new RequestParams();
		params.put("status_id", status.getId());
		DDHttpUtils.postHttp("jobfinder_set_status.php", params, 1, this);
	}
}
