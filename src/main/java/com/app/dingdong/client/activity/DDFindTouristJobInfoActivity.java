/*
 * Job detail screen for a jobfinder. The job id comes from a "job_id" extra or, failing that, from
 * a DDWorkPosition left in the transfer cache. One request loads the detail, and callback uses its
 * tag to tell replies apart: 0 fills the page, 1 updates the interest label, 2 confirms a report
 * and 3 confirms a résumé delivery. Buttons stay inert until the detail has loaded. Reporting
 * loads reasons through getSelectData(14), shows them in an action sheet and posts the chosen one.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDBossSelfSendJobInfo;
import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.view.FlowLayout;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 职位详情(求职者查看)
 */
public class DDFindTouristJobInfoActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

	private String job_id;
	private String employer_id;
	private DDWorkPosition ddworkposition;
	private List<DDValue> juBaoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_findtourist_jobinfo);
		getTopView();
		mCenter.setText("职位详情");
		mLeftRightIv.setImageResource(R.drawable.img_jubao);
		((TextView) findViewById(R.id.leftright_textView)).setText("举报");
		mLeftRightIv.setVisibility(View.VISIBLE);
		mLeftRightLayout.setVisibility(View.VISIBLE);
		mLeftRightLayout.setOnClickListener(this);
		if (getIntent().hasExtra("job_id")) {
			job_id = getIntent().getStringExtra("job_id");
		} else {
			// This branch relies on the caller having cached a DDWorkPosition under
			// "intent_jobinfo", as DDMainFindMapActivity.onClickItem does; the entry is removed
			// once read.
			job_id = ((DDWorkPosition) DDUtils.getTransferCache("intent_jobinfo")).getJobid();
			DDUtils.removeTransferCache("intent_jobinfo");
		}
		findViewById(R.id.talk_layout).setOnClickListener(this);
		findViewById(R.id.collect_tv).setOnClickListener(this);
		findViewById(R.id.deliver_tv).setOnClickListener(this);
		findViewById(R.id.layout_companyinfo).setOnClickListener(this);
		findViewById(R.id.layout_jobuserinfo).setOnClickListener(this);
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("job_id", job_id);
		// Tag 0 is the detail load; callback treats any tag other than 1, 2 or 3 as this reply.
		DDHttpUtils.postHttp("jobfinder_loggedin_view_job.php", params, 0, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		if (tag == 1) {// 感兴趣切换
			((TextView) findViewById(R.id.collect_tv)).setText(data.getJsonResult().optInt("data", 0) == 0 ? "感兴趣" : "取消感兴趣");
			return;
		}
		if (tag == 2) {
			showToast("举报成功");
			return;
		}
		if (tag == 3) {
			showToast("投递成功");
			return;
		}
		// The same object feeds the interest label, ddworkposition (used later for chat) and the
		// display bean for the fields below.
		BaseJSONObject obj = data.getJsonResult().optBaseJSONObject("data");
		((TextView) findViewById(R.id.collect_tv)).setText(obj.optInt("isinterested", 0) == 0 ? "感兴趣" : "取消感兴趣");
		ddworkposition = new DDWorkPosition(obj);
		employer_id = obj.optString("userid");
		DDBossSelfSendJobInfo info = new DDBossSelfSendJobInfo(obj);
		((TextView) findViewById(R.id.jobname_tv)).setText(info.getJobtitle());
		((TextView) findViewById(R.id.money_tv)).setText(info.getSalary());
		((TextView) findViewById(R.id.address_tv)).setText(info.getCity());
		((TextView) findViewById(R.id.workyear_tv)).setText(info.getExperience());
		((TextView) findViewById(R.id.xueli_tv)).setText(info.getEdu());
		FlowLayout mJobGv = (FlowLayout) findViewById(R.id.job_gv);
		// Cleared first so a second detail load does not append a duplicate set of skill tags.
		mJobGv.removeAllViews();
		for (DDValue skill : info.getJobskillrequirements()) {
			View v = View.inflate(this, R.layout.company_job_item, null);
			((TextView) v.findViewById(R.id.tv_flexItem)).setText(skill.getValue());
			mJobGv.addView(v);
		}
		ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(info.getLogo()), (RoundImageView) findViewById(R.id.user_photo), DDUtils.getDefaultAvatar("", 1));
		((TextView) findViewById(R.id.username_tv)).setText(info.getEmployername());
		((TextView) findViewById(R.id.userwork_tv)).setText(info.getCompanyshortname() + " | " + info.getPosition());
		((TextView) findViewById(R.id.showwork_tv)).setText(info.getJobdesc());
		((TextView) findViewById(R.id.gongsiname_tv)).setText(info.getCompanyfullname());
		((TextView) findViewById(R.id.numpeople_tv)).setText(info.getCompanysize());
		((TextView) findViewById(R.id.gsaddress_tv)).setText(info.getCompanyaddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Until the detail reply sets ddworkposition, every tap here is ignored, including report
		// and delivery.
		if (ddworkposition == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.talk_layout:// 和Boss沟通
			// Chat ids append "_employer" to the employer's user id; the same id is stored with
			// the job and the user info before the private chat opens.
			String userId = employer_id + "_employer";
			ddworkposition.setUserid(userId);
			DDUtils.insertDDGouTongJob(ddworkposition);
			DDUtils.insertDDUserInfo(new DDUserInfoIM(userId, ddworkposition.getEmployername(), DDUtils.getLogoImgUrl(ddworkposition.getLogo())));
			RongIM.getInstance().startPrivateChat(this, userId, ddworkposition.getEmployername());
			break;
		case R.id.collect_tv:// 感兴趣
			RequestParams params = new RequestParams();
			params.put("job_id", job_id);
			// Tag 1 marks the toggle reply, whose result updates the button label.
			DDHttpUtils.postHttp("jobfinder_toggle_interestedjob.php", params, 1, this);
			break;
		case R.id.deliver_tv:// 一键投递
			RequestParams deliverParams = new RequestParams();
			deliverParams.put("job_id", job_id);
			// Tag 3 marks the delivery reply, which only shows a success toast.
			DDHttpUtils.postHttp("jobfinder_deliver_resume.php", deliverParams, 3, false, this);
			break;
		case R.id.layout_companyinfo:// 公司主页
			Intent intent = new Intent(this, DDBossWzyNewActivity.class);
			intent.putExtra("employer_id", employer_id);
			startActivity(intent);
			break;
		case R.id.layout_jobuserinfo:// Boss的全部职位
			Intent jobsIntent = new Intent(this, DDEmployerJobsActivity.class);
			jobsIntent.putExtra("userid", employer_id);
			startActivity(jobsIntent);
			break;
		case R.id.top_rightleft_layout:// 举报
			// 14 selects the complaints-about-employer list; the reply arrives in getDDValueList.
			getSelectData(14);
			break;
		default:
			break;
		}
	}

	@Override
	public void getDDValueList(int flagPos, List<DDValue> list) {
		// Kept so the sheet click can map its position back to a complaint id.
		juBaoList = list;
		new ActionSheetDialog(this).builder().setTitle(getString(R.string.select_title_report)).setCancelable(false)
				.setCanceledOnTouchOutside(false).addSheetItem(list, this).show();
	}

	@Override
	public void onClick(int which) {
		RequestParams params = new RequestParams();
		params.put("employer_id", employer_id);
		// The sheet position is treated as one-based: which 1 sends the id of the first reason in
		// juBaoList.
		params.put("complaint_id", juBaoList.get(which - 1).getId());
		params.put("job_id", job_id);
		DDHttpUtils.postHttp("jobfinder_complain_about_employer.php", params, 2, this);
	}
}
