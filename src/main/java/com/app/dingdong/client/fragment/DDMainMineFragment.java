/*
 * Shows the bottom "我的" page: a profile header, an activeness gauge with a sign-in button, an
 * interview count, and links to related screens. Each onResume sends three POST requests with
 * Strategy.CACHE_AND_NET. Every request sends its cached body and its network body to the same
 * handler, so a handler can run twice per resume. The profile response is stored in ddcattleinfo,
 * and the sign-in button reads it to decide whether to send a request. Sign-in uses DDHttpUtils
 * with request id 1, and its reply arrives in callback(), which updates the gauge and the button.
 */
package com.app.dingdong.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBalanceActivity;
import com.app.dingdong.client.activity.DDCareAHangActivity;
import com.app.dingdong.client.activity.DDTwesumeActivity;
import com.app.dingdong.client.activity.InterviewListActivity;
import com.app.dingdong.client.activity.InvitationGiftActivity;
import com.app.dingdong.client.activity.ResumeDeliverLibraryActivity;
import com.app.dingdong.client.activity.SettingActivity;
import com.app.dingdong.client.bean.DDTouristWjlInfo;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfile;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfileData;
import com.app.dingdong.client.dialog.LivenessInfoDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.app.dingdong.client.view.LivenessView;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来管理底部"我的"页相关内容
 *
 */
public class DDMainMineFragment extends BaseFragment {

	private static final String TAG = "DDMainMineFragment";

	/**
	 * Filled by parseTwesume from the "data" object of the resume response; this class only writes
	 * it.
	 */
	DDTouristWjlInfo ddtouristcattleinfo;
	/** 编辑个人基本信息 */
	private LinearLayout ll_editUserInfo;
	private RoundImageView userHeadImageView;
	private TextView tv_userName;
	private TextView tv_userInfo;
	private LivenessView liveness;
	/** 活跃度提升按钮 */
	private TextView tv_livenessUp;
	private TextView tv_twesumeBack;
	private LinearLayout ll_interview;
	private TextView tv_interviewCount;
	private TextView tv_interested;
	private RelativeLayout rl_wallet;
	private TextView tv_banlance;
	private TextView tv_companyHomepage;
	private RelativeLayout  rl_invitationGift;
	private TextView tv_vipService;
	private TextView tv_setting;

	/**
	 * Latest parsed profile, or null until a profile response with a nonzero code arrives. onClick
	 * reads it to skip sign-in, and callback marks it signed in.
	 */
	private DDJobfinderQueryProfileData ddcattleinfo;

	/**
	 * Created on the first tap of the activeness text, then reused for later taps.
	 */
	LivenessInfoDialog livenessInfoDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Every view found here also gets this fragment as its click listener, and onClick tells
		// the taps apart by view id.
		View view = inflater.inflate(R.layout.dd_fragment_mine, container, false);
		ll_editUserInfo = (LinearLayout) view.findViewById(R.id.ll_editUserInfo);
		userHeadImageView = (RoundImageView) view.findViewById(R.id.userHeadImageView);
		tv_userName = (TextView) view.findViewById(R.id.tv_userName);
		tv_userInfo = (TextView) view.findViewById(R.id.tv_userInfo);
		liveness = (LivenessView) view.findViewById(R.id.liveness);
		view.findViewById(R.id.ll_livenessText).setOnClickListener(this);
		tv_livenessUp= (TextView) view.findViewById(R.id.tv_livenessUp);
		tv_livenessUp.setOnClickListener(this);
		ll_interview = (LinearLayout) view.findViewById(R.id.ll_interview);
		tv_interviewCount = (TextView) view.findViewById(R.id.tv_interviewCount);
		tv_interested = (TextView) view.findViewById(R.id.tv_interested);
		tv_twesumeBack = (TextView) view.findViewById(R.id.tv_twesumeBack);
		rl_wallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);
		tv_banlance = (TextView) view.findViewById(R.id.tv_banlance);
		tv_companyHomepage = (TextView) view.findViewById(R.id.tv_companyHomepage);
		rl_invitationGift = (RelativeLayout) view.findViewById(R.id.rl_invitationGift);
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);



		ll_editUserInfo.setOnClickListener(this);
		ll_interview.setOnClickListener(this);
		tv_interested.setOnClickListener(this);
		tv_twesumeBack.setOnClickListener(this);
		rl_wallet.setOnClickListener(this);
		rl_invitationGift.setOnClickListener(this);
		tv_setting.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the header, count and activeness refresh when the user returns
		// from a screen opened by onClick.
		getHttpData();
	}

	/**
	 * The three requests are independent, and their callbacks can arrive in any order. Only the
	 * profile and resume callbacks stop the progress dialog; the interview callbacks never do.
	 */
	public void getHttpData(){

		//查询面试信息
		Map<String,String> params = OkHttpUtils.getPostParam();
		params.put("page","0");
		// Keeps only the part of the stored user id before the first underscore, e.g. "123_abc"
		// sends "123"; an id without an underscore is sent whole.
		params.put("jobfinder_id",PreferencesUtils.getUserId().split("_")[0]);
		OkHttpUtils.post("interview.php?act=getInterviewList", params, Strategy.CACHE_AND_NET, 604800L, new OkHttpCallback() {
			@Override
			public void ok(Call call, String result) {
				// The network body goes through the same parser as the cached body below, so a
				// fresh count overwrites the cached one.
				bindInterviewCount(result);
			}

			@Override
			public void error(Call call, Exception e) {
				showToast(e.getMessage());
				DDLog.e(TAG, getString(R.string.netRequestError), e);
			}

			@Override
			public void cache(String result) {
				bindInterviewCount(result);
			}
		});


		//查询个人资料
		Map<String,String> profileParams = OkHttpUtils.getPostParam();
		OkHttpUtils.post("jobfinder_query_profile.php", profileParams, Strategy.CACHE_AND_NET, 604800L, new OkHttpCallback() {
			@Override
			public void ok(Call call, String result) {
				stopProgressDialog();
				// Stops the dialog started by upLiveness as well as any other, since both flows
				// share the fragment's single progress dialog.
				handleJobfinderQueryProfile(result);
			}

			@Override
			public void error(Call call, Exception e) {
				stopProgressDialog();
				showToast(e.getMessage());
				DDLog.e(TAG, getString(R.string.netRequestError), e);
			}

			@Override
			public void cache(String result) {
				stopProgressDialog();
				handleJobfinderQueryProfile(result);
			}
		});

		//获取简历信息
		Map<String,String> TwesumeParams = OkHttpUtils.getPostParam();
		OkHttpUtils.post("jobfinder_view_myself_resume_v2.php", TwesumeParams, Strategy.CACHE_AND_NET, 604800L, new OkHttpCallback() {
			@Override
			public void ok(Call call, String result) {
				parseTwesume(result);
			}

			@Override
			public void error(Call call, Exception e) {
				stopProgressDialog();
				showToast(e.getMessage());
				DDLog.e(TAG, getString(R.string.netRequestError), e);
			}

			@Override
			public void cache(String result) {
				parseTwesume(result);
			}

		});

	}

	/**
	 * Reads the "data" object of the resume response into ddtouristcattleinfo. A JSONException is
	 * only printed, which leaves the previous value in place.
	 */
	public void parseTwesume(String result){
		try {
			BaseJSONObject jsonObject=new BaseJSONObject(result);
			BaseJSONObject dataJson= jsonObject.optBaseJSONObject("data");
			ddtouristcattleinfo=new DDTouristWjlInfo(dataJson);
		}catch (JSONException je){
			je.printStackTrace();
		}
	}

	/**
	 * A code of 0 means failure and shows the server message; any other code is read as success,
	 * and data.count is written to the count label. Malformed JSON shows the not-json toast, while
	 * a JSONException from a missing field is only printed.
	 */
	private void bindInterviewCount(String result) {
		if (TextUtils.isEmpty(result)) {
			DDUtils.showToast(getActivity(), "服务端返回数据为空");
		} else {
			try {
				Gson gson = new Gson();
				DDBaseBean ddBaseBean = gson.fromJson(result, DDBaseBean.class);
				if (ddBaseBean.getCode() == 0) {
					showToast(ddBaseBean.getMsg());
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonData = jsonObject.optJSONObject("data");
						// The count arrives as an int and is turned into text by string
						// concatenation, e.g. 4 becomes "4".
						int interviewCount = jsonData.getInt("count");
						tv_interviewCount.setText(interviewCount+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JsonSyntaxException e) {
				showToast(R.string.service_response_is_not_json);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same code rule as bindInterviewCount: 0 toasts the message, and anything else
	 * parses the full DDJobfinderQueryProfile. The name is also saved to preferences for other
	 * screens.
	 */
	private void handleJobfinderQueryProfile(String result) {
		DDLog.i(TAG, result);
		if (TextUtils.isEmpty(result)) {
			DDUtils.showToast(getActivity(), "服务端返回数据为空");
		} else {
			try {
				Gson gson = new Gson();
				DDBaseBean ddBaseBean = gson.fromJson(result, DDBaseBean.class);
				if (ddBaseBean.getCode() == 0) {
					showToast(ddBaseBean.getMsg());
				} else {
					DDJobfinderQueryProfile ddJobfinderQueryProfile = gson
							.fromJson(result, DDJobfinderQueryProfile.class);
					ddcattleinfo = ddJobfinderQueryProfile.getData();
					liveness.setLivenessVal(ddcattleinfo.getActiveness());

					// Only the signed-in value 1 changes the button to the grey "已提升" style; other
					// values leave it as it is.
					if(ddcattleinfo.getIs_signined()==1){
						tv_livenessUp.setTextColor(getResources().getColor(R.color.light_gray1));
						tv_livenessUp.setText("已提升");
						ViewUtils.setBackgroundResourceWithPadding(tv_livenessUp, R.drawable.shape_round_gray_empty1);
					}

					String urlIcon = ddcattleinfo.getLogo();
					// The sex picks the default avatar, which shows until the logo URL loads or in
					// its place.
					int resId = DDUtils.getDefaultAvatar(ddcattleinfo.getSex(), 0);
					ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(urlIcon),
							userHeadImageView, resId);

					ViewUtils.setText(tv_userName,ddcattleinfo.getName());
					ViewUtils.setText(tv_banlance, "余额 ¥ " +ddcattleinfo.getMoneybalance());

					PreferencesUtils.saveUserName(ddcattleinfo.getName());

					// Builds the summary line from the parts that are present. Sex and education
					// each add a " | " after themselves, e.g. sex "男", edu "本科", experience "3年"
					// gives "男 | 本科 | 工作3年".
					String value = "";
					if (!DDStringUtils.isNull(ddcattleinfo.getSex())) {
						value = ddcattleinfo.getSex() + " | ";
					}
					if (!DDStringUtils.isNull(ddcattleinfo.getEdu())) {
						value = value + ddcattleinfo.getEdu() + " | ";
					}
					if (!DDStringUtils.isNull(ddcattleinfo.getExperience())) {
						value = value + "工作" + ddcattleinfo.getExperience();
					}
					ViewUtils.setText(tv_userInfo, value);
				}
			} catch (JsonSyntaxException e) {
				showToast(R.string.service_response_is_not_json);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void callback(ResponseData responseData, int id  ){
		super.callback( responseData, id);
		if(responseData.isErrorCaught()){
			showToast( responseData.getErrorMessage() );
		}else{
			showToast("签到成功");

			if(ddcattleinfo!=null){
				ddcattleinfo.setIs_signined(1);
			}

			// The new activeness value comes back in the "data" field; if it is missing, the gauge
			// is set to 0.
			int livenessVal=responseData.getJsonResult().optInt("data",0);

			liveness.setLivenessVal(livenessVal);
			tv_livenessUp.setTextColor(getResources().getColor(R.color.light_gray1));
			tv_livenessUp.setText("已提升");
			ViewUtils.setBackgroundResourceWithPadding(tv_livenessUp, R.drawable.shape_round_gray_empty1);
			return;
		}
	}
	/**
	 * 活跃度提升
	 */
	private void upLiveness() {
		// Starts the progress dialog before the sign-in request, which is sent with id 1 so
		// callback() can match the reply.
		startProgressDialog();
		RequestParams params = new RequestParams();
		DDHttpUtils.postHttp("jobfinder_signin.php", params, 1, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_interview://面试
				startActivity(new Intent(getActivity(), InterviewListActivity.class));
				break;
			case R.id.ll_editUserInfo://编辑基本信息
				//跳转到简历页面
				startActivity(new Intent(getActivity(), DDTwesumeActivity.class));
				break;
			case R.id.tv_interested://我感兴趣的
				startActivity(new Intent(getActivity(), DDCareAHangActivity.class));
				break;
			case R.id.rl_invitationGift://邀请礼品
				Intent intent = new Intent(mActivity, InvitationGiftActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_wallet://钱包
				startActivity(new Intent(getActivity(),DDBalanceActivity.class));//余额展示页面
				break;
			case R.id.tv_setting:
				Intent intentSetting = new Intent(mActivity, SettingActivity.class);
				startActivity(intentSetting);
				break;
			case R.id.tv_twesumeBack://简历投递记录
				startActivity(new Intent(getActivity(), ResumeDeliverLibraryActivity.class));
				break;
			case R.id.ll_livenessText:
				if(livenessInfoDialog==null){
					livenessInfoDialog=new LivenessInfoDialog(mActivity);
				}
				livenessInfoDialog.show();
				break;
			case R.id.tv_livenessUp:
				// Skips the request when the last profile or sign-in reply already marked today as
				// signed. If no profile has loaded yet, the request is sent anyway.
				if(ddcattleinfo!=null && ddcattleinfo.getIs_signined()==1){
					showToast("今天已签到");
					return;
				}
				upLiveness();
				break;

		}
	}

}
