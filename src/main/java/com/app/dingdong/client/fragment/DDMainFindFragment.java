/*
 * Shows a job seeker a pull-to-refresh list of job postings, fetched page by page in one of five
 * modes held in getHttpType. Each resume fetches the profile first, and jobs load only once the
 * profile yields an expected job id. Every server reply arrives in callback(data, flag), which
 * dispatches on flag: 0 profile then jobs, 1 a page of jobs, 2 the current expected job was set, 3
 * filter options, 4 profile then the expected-job chooser. The sort, distance and filter tabs set
 * the mode, reset page to 0 and reload. Distance mode uses a single location fix that the AMap
 * client takes when the view is created.
 */
package com.app.dingdong.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDCattleFindSearchActivity;
import com.app.dingdong.client.activity.DDExpectJobActivity;
import com.app.dingdong.client.activity.DDFindTouristJobInfoActivity;
import com.app.dingdong.client.activity.DDMainFindMapActivity;
import com.app.dingdong.client.activity.DDTwesumeActivity;
import com.app.dingdong.client.adapter.DDFindAdapter;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfile;
import com.app.dingdong.client.bean.gson.DDJobfinderQueryProfileData;
import com.app.dingdong.client.bean.gson.DDQueryAdsShareData;
import com.app.dingdong.client.bean.gson.ExpectJobInfoBean;
import com.app.dingdong.client.dialog.FindFilterInfoPop;
import com.app.dingdong.client.dialog.FindSortPop;
import com.app.dingdong.client.dialog.JobFilterPop;
import com.app.dingdong.client.dialog.OnSingleClickListener;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.AdUtil;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 找兼职主页面
 */
public class DDMainFindFragment extends BaseFragment
{


	/**
	 * Pulling down resets page to 0 and pulling up increments it; both then call loadJob.
	 */
	private PullToRefreshListView mPullToRefreshListView;
	private DDFindAdapter ddfindadapter;
	private LinearLayout mNoDataLayout;
	private TextView mErrorTv, mFindTv;
	private TextView tv_publishJob;
	/**
	 * Backs the adapter. The callback replaces its contents when page is 0 and appends to it
	 * otherwise.
	 */
	private ArrayList<DDWorkPosition> dataList;
	/**
	 * Zero-based page index sent with each list request. It is stepped back when a load fails or
	 * there is no network, so the next pull-up asks for the same page again.
	 */
	private int page = 0;

	private JobFilterPop jobFilterPop;

	/**
	 * Filled from the profile reply. While it is null or empty, the sort, distance, filter, search
	 * and map controls show a toast and do nothing else.
	 */
	private List<ExpectJobInfoBean> expectJobList;

	/**
	 * Picks the branch in loadJob: 0 matched to selectJobId, 1 hottest, 2 latest, 3 filter ids, 4
	 * by distance.
	 */
	private int getHttpType = 2;// 默认为请求最新的
	// 排序
	private RelativeLayout rl_title, mFindLayout;
	private RelativeLayout rl_sort;
	private TextView tv_sort, tv_distance, tv_screen;
	private View find_line;
	/**
	 * Tag under which the ad dialog is shown.
	 */
	private String CUSTOM_DIALOG_TAG = "my_dialog";
	private DDAdDialogFragment adDialogFragment;

	//获取屏幕宽高
	int screenWidth;
	int screenHeight;
	FindSortPop sortFindPop;

	FindFilterInfoPop findFilterInfoPop;
	/**
	 * These three filter ids come from the filter popup's submit and are sent only in mode 3.
	 */
	String salary_id;
	String experience_id;
	String company_size_id;

	//定位功能
	public AMapLocationClient mLocationClient = null;
	/**
	 * Keeps the coordinates only on success, then stops the client whatever the outcome, so each
	 * start yields one callback. After a failed fix latLng stays null and distance mode shows a
	 * toast instead of loading.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
			}
			mLocationClient.stopLocation();
		}
	};

	/**
	 * Null until the first successful fix.
	 */
	LatLng latLng;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dd_fragment_find, container, false);
		//获取屏幕分辨率
		screenWidth = DisplayUtil.getDisplayPxWidth(mActivity);
		screenHeight = DisplayUtil.getDisplayPxHeight(mActivity);
		initView(view);


		// After a 2000 ms delay, asks AdUtil for an ad and shows the dialog only when the data is
		// non-null. onDestroyView drops the pending runnable through removeCallbacksAndMessages.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AdUtil.show(DDMainFindFragment.this, new AdUtil.Callback() {
							@Override
							public void run(DDQueryAdsShareData shareData) {
								if (shareData != null){
									adDialogFragment = DDAdDialogFragment.newInstance(shareData);
									adDialogFragment.setCancelable(true);
									// 显示广告弹窗
									adDialogFragment.show(mActivity.getFragmentManager(), CUSTOM_DIALOG_TAG);
								}
							}
						});
					}
				});
			}
		}, 2000);


		//初始化定位
		initLocation();
   		return view;
	}
	@SuppressWarnings("ResourceAsColor")
	public void initView(View view)
	{
		rl_title = (RelativeLayout)view.findViewById(R.id.titleLayout);
		mFindTv = (TextView) view.findViewById(R.id.findTextView);
		mFindLayout = (RelativeLayout) view.findViewById(R.id.findLayout);
		mFindLayout.setOnClickListener(this);
		find_line = view.findViewById(R.id.find_line);
		rl_sort = (RelativeLayout) view.findViewById(R.id.rl_sort);
		tv_sort = (TextView) view.findViewById(R.id.tv_sort);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_screen = (TextView) view.findViewById(R.id.tv_screen);
		view.findViewById(R.id.rl_sort).setOnClickListener(this);
		view.findViewById(R.id.rl_distance).setOnClickListener(this);
		view.findViewById(R.id.rl_screen).setOnClickListener(this);
		mNoDataLayout = (LinearLayout) view.findViewById(R.id.noDataLayout);
		mErrorTv = (TextView) view.findViewById(R.id.errorTextView);
		tv_publishJob = (TextView) view.findViewById(R.id.tv_publishJob);
		tv_publishJob.setOnClickListener(this);
		ImageView searchImageView = (ImageView) view.findViewById(R.id.searchImageView);
		ImageView mapImageView = (ImageView) view.findViewById(R.id.mapImageView);
		searchImageView.setOnClickListener(this);
		mapImageView.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mlistview);
		// Pull-up starts enabled. After each page the callback enables or disables it from the
		// server's hasNextPage.
		mPullToRefreshListView.setPullLoadEnabled(true);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setHasMoreData(true);
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		mPullToRefreshListView.setVerticalScrollBarEnabled(true);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 0 makes the flag 1 reply replace the list rather than append to it.
				page = 0;
                startProgressDialog();
               loadJob();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If the load fails, callback or loadJob undoes this increment.
				page++;
                startProgressDialog();
               loadJob();
			}
		});
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setVerticalScrollBarEnabled(false);
		dataList = new ArrayList<DDWorkPosition>();
		ddfindadapter = new DDFindAdapter(mActivity, dataList);
		// The tapped row is put in the transfer cache under "intent_jobinfo" before the detail
		// screen opens. position indexes dataList, the same list the adapter was built with.
		ddfindadapter.setDDOnClickSelectItemListener(new DDFindAdapter.DDOnClickSelectItemListener() {
			@Override
			public void onClickItem(int position) {
				Intent intent = new Intent(mActivity,DDFindTouristJobInfoActivity.class);
				DDUtils.saveTransferCache("intent_jobinfo", dataList.get(position));
				intent.putExtra("gygClicked", false);
				startActivity(intent);
			}

			@Override
			public void onLongClickItem(int position) {

			}
		});
		mListView.setAdapter(ddfindadapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns the screen to "latest" mode on page 0 with an empty list. Jobs are
		// reloaded only after the profile reply arrives.
		clearSelectStatus();
		dataList.clear();
		page = 0;
		getHttpType = 2;
		tv_sort.setText("最新");
		tv_sort.setTextColor(getResources().getColor(R.color.colorPrimary));
		ViewUtils.setDrawableRight( mActivity,tv_sort,R.drawable.img_green_bottom);
		loadUserInfo();
	}

	public void loadUserInfo(){
		// Emptied first so the controls stay blocked until parseUserInfo assigns the server's
		// list. The reply comes back as flag 0.
		expectJobList =new ArrayList<ExpectJobInfoBean>();
		RequestParams requestParams = new RequestParams();
		DDHttpUtils.postHttp("jobfinder_query_profile.php", requestParams, 0, true, this);
	}

	public void loadJob() {
		// Offline: ends both refresh animations, undoes any page increment and shows a toast,
		// without sending a request.
		if (!DDUtils.isNetworkAvailable(getContext(),true)) {
			mPullToRefreshListView.onPullDownRefreshComplete();
			mPullToRefreshListView.onPullUpRefreshComplete();
			mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
			if (page > 0) page--;
			showToast("网络无连接");
		} else {
			RequestParams params = new RequestParams();
			params.put("page", String.valueOf(page));
			String url;
			// Modes 0 to 3 post to an endpoint with flag 1. Mode 4 goes through loadByDistance,
			// and any other value sends nothing.
			switch (getHttpType) {
				case 0:
					// Empty until the profile or the job chooser sets it.
					params.put("job_id",selectJobId);
					url = "jobfinder_discover_jobs_match_v3.php";
					DDHttpUtils.postHttp(url, params, 1, this);
					break;
				case 1:
					params.put("order", "hottest");
					url = "jobfinder_discover_jobs_order.php";
					DDHttpUtils.postHttp(url, params, 1, this);
					break;
				case 2:
					params.put("order", "latest");
					url = "jobfinder_discover_jobs_order.php";
					DDHttpUtils.postHttp(url, params, 1, this);
					break;
				case 3:
					params.put("salary_id", salary_id);
					params.put("experience_id", experience_id);
					params.put("company_size_id", company_size_id);
					url = "jobfinder_discover_jobs_filter_v2.php";
					DDHttpUtils.postHttp(url, params, 1, this);
					break;
				//按距离排序
				case 4:
					loadByDistance();
					break;
			}

		}
	}

	/** 将某个期望职位设置成当前 */
	public void setCurrentExpectJob(String jobId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("expectjob_id", jobId);
		// Flag 2: the callback then switches to latest mode on page 0 and reloads.
		DDHttpUtils.postHttp("jobfinder_set_current_expectedjob.php", requestParams, 2, this);
	}

	/**
	 * Id of the current expected job, taken from the profile or from the chooser.
	 */
	String selectJobId = "";

	public void loadByDistance() {
		// Unlike the other modes, this request carries no page parameter. It sends the coordinates
		// with the stored hashed password and mobile number. Without a fix it closes the progress
		// dialog and reports that no position is available yet.
		if (latLng != null) {
			RequestParams params = new RequestParams();
			params.put("hashedpassword", PreferencesUtils.getHashedPassword());
			params.put("lat", latLng.latitude);
			params.put("lng", latLng.longitude);
			params.put("mobile", PreferencesUtils.getMobilePhone());
			DDHttpUtils.postHttp("jobfinder_discover_jobs_distance.php", params, 1, this);
		} else {
			stopProgressDialog();
			showToast("还未获取位置");
		}

	}
	@Override
	public void callback(ResponseData data, int flag) {
		// Before any dispatch, every reply hides the empty-state layout and ends both refresh
		// animations.
		showError(false, 0, null);
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
		// On error, a failed profile load (flag 0) shows the "publish an expected job" empty
		// state, and a failed page load (flag 1) rolls page back.
		if (data.isErrorCaught()) {
			stopProgressDialog();
			if (flag == 0) {
				showError(true, 0, null);
			}
			if (flag == 1 && page > 0) page--;
			showToast(data.getErrorMessage());
		} else {
			BaseJSONObject jsonObject = data.getJsonResult();
			int hasMoreData;
			switch (flag) {
				case 0:
					//查询用户期望工作
					if (parseUserInfo(data.getResult())) loadJob();
					break;
				case 1:
					stopProgressDialog();
					BaseJSONObject jsonData = jsonObject.optBaseJSONObject("data");
					BaseJSONArray baseJSONArray = jsonData.optBaseJSONArray("jobs");
					// Example: page 0 returns 10 jobs, so the list holds 10. Pulling up requests
					// page 1, and 10 more make 20.
					if (page == 0) {
						dataList.clear();
					}
					for (int i = 0; i < baseJSONArray.length(); i++) {
						dataList.add(new DDWorkPosition(baseJSONArray.getJSONObject(i)));
					}
					ddfindadapter.initData(dataList);
					// A hasNextPage that is 0 or missing turns pull-up loading off.
					hasMoreData = jsonData.optInt("hasNextPage", 0);
					mPullToRefreshListView.setPullLoadEnabled(hasMoreData != 0);
					mPullToRefreshListView.setHasMoreData(hasMoreData != 0);
					// An empty result shows the type 1 empty state with the given message.
					if (dataList.size() == 0) {
						showError(true, 1, "暂无该职位需求");
					}
					break;
				case 2:
					//已设置当前期望工作，重新加载最新职位
					mFindTv.setText(showTitle);
					page = 0;
					getHttpType = 2;
					loadJob();
					break;
					//查询筛选条件
				case 3:
					// Builds the salary, experience and company-size option lists, each entry
					// being an id paired with its display text.
					List<DDValue> monthValueList = new ArrayList<DDValue>();
					List<DDValue> expValueList = new ArrayList<DDValue>();
					List<DDValue> companyValueList = new ArrayList<DDValue>();
					BaseJSONObject filterData = jsonObject.optBaseJSONObject("data");
					BaseJSONArray jsonArrayMonth = filterData.optBaseJSONArray("salary");
					for (int i = 0; i < jsonArrayMonth.length(); i++) {
						BaseJSONObject valObj = jsonArrayMonth.getJSONObject(i);
						monthValueList.add(new DDValue(valObj.optString("salary_id"), valObj.optString("salary_text")));
					}

					BaseJSONArray jsonArrayExp = filterData.optBaseJSONArray("experience");
					for (int i = 0; i < jsonArrayExp.length(); i++) {
						BaseJSONObject valObj = jsonArrayExp.getJSONObject(i);
						expValueList.add(new DDValue(valObj.optString("experience_id"), valObj.optString("experience_text")));
					}

					BaseJSONArray jsonArrayCompany = filterData.optBaseJSONArray("companysize");
					for (int i = 0; i < jsonArrayCompany.length(); i++) {
						BaseJSONObject valObj = jsonArrayCompany.getJSONObject(i);
						companyValueList.add(new DDValue(valObj.optString("companysize_id"), valObj.optString("companysize_text")));
					}

					// Submitting stores the three ids and switches to mode 3. recommendChange then
					// highlights the filter tab and reloads from page 0.
					FindFilterInfoPop.OnSubmitButtonClickListener onSubmitButtonClickListener = new FindFilterInfoPop.OnSubmitButtonClickListener() {
						@Override
						public void onClick(String salary_id, String experience_id, String company_size_id) {
							DDMainFindFragment.this.salary_id = salary_id;
							DDMainFindFragment.this .experience_id = experience_id;
							DDMainFindFragment.this .company_size_id = company_size_id;
							startProgressDialog();
							getHttpType = 3;
							 tv_sort.setText("排序");
							recommendChange( tv_screen);
						}
					};
					// The popup is kept, so showFindFilterPop requests the options only while it
					// is null.
					findFilterInfoPop = new FindFilterInfoPop(mActivity, onSubmitButtonClickListener, monthValueList, expValueList, companyValueList);
					showFindFilterPop();
					break;
					//查询期望工作列表并弹出选择框
				case 4:
					// Same profile parse as flag 0, but a success opens the expected-job chooser
					// instead of loading jobs.
					if (parseUserInfo(data.getResult())) initPopupWindowView();
					break;
			}

		}
	}

	/**
	 * Parses the profile with Gson, saves its fields to preferences and returns true only when
	 * expectjobid is non-empty. Otherwise it shows the empty state and the default "期望工作" title.
	 */
	public boolean parseUserInfo(String result){
		boolean isLoadJob = false;
		//查询用户期望工作
		Gson gson = new Gson();
		DDJobfinderQueryProfile jobfinderQueryProfile =  gson.fromJson(result, DDJobfinderQueryProfile.class);
		DDJobfinderQueryProfileData jobfinderQueryProfileData = jobfinderQueryProfile.getData();
		PreferencesUtils.saveWorkYear(jobfinderQueryProfileData.getExperience());
		PreferencesUtils.saveEdu(jobfinderQueryProfileData.getEdu());
		PreferencesUtils.saveSex(jobfinderQueryProfileData.getSex());
		PreferencesUtils.saveExpectJob(jobfinderQueryProfileData.getExpectjobcategory());
		PreferencesUtils.saveExpectSalary(jobfinderQueryProfileData.getExpectsalary());
		PreferencesUtils.saveExpectWorkCity(jobfinderQueryProfileData.getExpectcity());
		PreferencesUtils.saveWorkStatus(jobfinderQueryProfileData.getStatus());
		selectJobId = jobfinderQueryProfileData.getExpectjobid();
		if(DDStringUtils.isNull(selectJobId)) {
			stopProgressDialog();
			mFindTv.setText("期望工作");
			showError(true, 0, null);
		}else {
			mFindTv.setText(jobfinderQueryProfileData.getExpectjobcategory());
			expectJobList = jobfinderQueryProfileData.getExpectedjobs();
			isLoadJob = true;
		}
		return isLoadJob;
	}

	/**
	 * Title shown after the server confirms a job picked in the chooser.
	 */
	String showTitle ="";




	@Override
	public void onPause() {
		super.onPause();
		// Closes the ad dialog when the fragment pauses.
		AdUtil.close(adDialogFragment);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the pending ad runnable and releases the location client started in
		// initLocation.
		mHandler.removeCallbacksAndMessages(null);
		mLocationClient.onDestroy();
	}

	/**
	 * 初始化定位
	 */
	public void initLocation(){
		//初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		//设置是否允许模拟位置,默认为true，允许模拟位置
		mLocationOption.setMockEnable(true);
		//给定位客户端对象设置定位参数
		mLocationClient = new AMapLocationClient(mActivity);
		// The listener stops the client after its first callback.
		mLocationClient.setLocationListener(mLocationListener);
		mLocationClient.setLocationOption(mLocationOption);
//启动定位
		mLocationClient.startLocation();
	}

	/**
	 * Callers set getHttpType before calling. Resets to page 0, greys all three tabs, highlights
	 * v, then loads.
	 */
	public void recommendChange(TextView v){
		page = 0;
		clearSelectStatus();
		ViewUtils.setDrawableRight( mActivity,v,R.drawable.img_green_bottom);
		ViewUtils.setTextColor( mActivity,v,R.color.colorPrimary);
		loadJob();
	}

	/**
	 * Greys the sort, distance and filter tabs with down arrows.
	 */
	public void clearSelectStatus(){
		ViewUtils.setTextColor( mActivity,tv_sort, R.color.dd_font_tip);
		ViewUtils.setTextColor( mActivity,tv_distance, R.color.dd_font_tip);
		ViewUtils.setTextColor( mActivity,tv_screen, R.color.dd_font_tip);
		ViewUtils.setDrawableRight( mActivity,tv_sort,R.drawable.img_gray_bottom);
		ViewUtils.setDrawableRight( mActivity,tv_distance,R.drawable.img_gray_bottom);
		ViewUtils.setDrawableRight( mActivity,tv_screen, R.drawable.img_gray_bottom);
	}


	/**
	 * Filled once, on the first sort click. Each id is the getHttpType value, as a string, for its
	 * label.
	 */
	List<DDValue>	sortValues = new ArrayList<DDValue>();
	/**
	 * arg[0] is the chosen label and arg[1] its mode number. The tab background is restored even
	 * when the label is empty, but the mode changes only for a non-empty label.
	 */
	OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
		@Override
		public void onClick(String... arg) {
			String  typeName = arg[0];
			rl_sort.setBackgroundResource(R.drawable.while_dd_color);
			if(!DDStringUtils.isNull(typeName) ){
				getHttpType = Integer.parseInt(arg[1]);
					recommendChange( tv_sort);
					tv_sort.setText(typeName);
					loadJob();
			}
		}
	};

	/**
	 * First call requests the options with flag 3, and that reply builds and shows the popup.
	 * Later calls reuse it.
	 */
	public void showFindFilterPop(){
		if(findFilterInfoPop == null){
			DDHttpUtils.postHttp("query_condition_for_filter.php", new RequestParams(), 3, this);
		}else{
			findFilterInfoPop.showAsDropDown(find_line,0,0);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.findLayout:
				RequestParams requestParams = new RequestParams();
				DDHttpUtils.postHttp("jobfinder_query_profile.php", requestParams, 4, true, this);
				break;
			case R.id.rl_distance:
				if (expectJobList == null || expectJobList.size() == 0) {
					showToast("请先发布期望工作");
				} else {
					// Mode 4, so the load goes through loadByDistance and needs a location fix.
					getHttpType = 4;
					startProgressDialog();
					tv_sort.setText("排序");
					recommendChange(tv_distance);
				}
				break;
			case R.id.rl_sort:
				if (expectJobList == null || expectJobList.size() == 0) {
					showToast("请先发布期望工作");
				} else {
					if (sortValues.size() == 0) {
						sortValues.add(new DDValue("2", "最新"));
						sortValues.add(new DDValue("1", "最热"));
						sortValues.add(new DDValue("0", "推荐"));
					}
					if (sortFindPop == null) {//同一个popWindow不需要每次都要new对象
						sortFindPop = new FindSortPop(getActivity(), sortValues, onSingleClickListener, screenWidth, 2 * screenHeight / 5, 0);
					}

					if (!sortFindPop.isShowing()) {
						// In filter or distance mode the sort tab isn't the active one, so it gets
						// the grey up arrow.
						if (getHttpType > 2) {
							ViewUtils.setDrawableRight( mActivity,tv_sort,R.drawable.img_gray_top);
						}
						rl_sort.setBackgroundResource(R.color.background);
						sortFindPop.showAsDropDown(rl_sort, 0, 0);
						// In latest mode the "latest" entry is passed to cleanLastSelect.
						if (getHttpType == 2) { //如果是最新类型

							sortFindPop.cleanLastSelect(sortValues.get(0));
						}
					}
				}
				break;
				case R.id.rl_screen:
					if (expectJobList == null || expectJobList.size() == 0) {
						showToast("请先发布期望工作");
					} else {
						showFindFilterPop();
					}
					break;
			case R.id.searchImageView:
				if (expectJobList == null || expectJobList.size() == 0) {
					showToast("请先发布期望工作");
				} else {
					Intent searchIntent = new Intent(mActivity, DDCattleFindSearchActivity.class);
					startActivity(searchIntent);
				}
				break;
			// The chooser is built with this fragment as its click listener, so this view's clicks
			// arrive here.
			case R.id.qiwang_tv:
				jobFilterPop.dismiss();
				startActivity(new Intent(mActivity, DDExpectJobActivity.class));
				break;
			case R.id.tv_publishJob:
				Intent intent = new Intent(mActivity, DDTwesumeActivity.class);
				startActivity(intent);
				break;

			case R.id.mapImageView:
				if (expectJobList == null || expectJobList.size() == 0) {
					showToast("请先发布期望工作");
				} else {
					Intent mapIntent = new Intent(mActivity, DDMainFindMapActivity.class);
					startActivity(mapIntent);
				}
				break;
		}
	}


	public void initPopupWindowView() {
		// A new chooser is built only when none is showing. It is placed just below mFindLayout:
		// for example, a top edge at y 200 with height 120 puts it at y 320.
		if(jobFilterPop == null || !jobFilterPop.isShowing()) {
			jobFilterPop = new JobFilterPop(mActivity, expectJobList, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Updates the title source and job id, then reloads the list in the current
					// mode. After that it sets the current expected job on the server, whose flag
					// 2 reply switches to latest mode.
					jobFilterPop.dismiss();
					ExpectJobInfoBean expectedjobs = expectJobList.get(position);
					showTitle = expectedjobs.getExpectjobcategory_name();
					selectJobId = expectedjobs.getExpectjobid();
					recommendChange( tv_sort);
					startProgressDialog();
					setCurrentExpectJob(expectedjobs.getExpectjobid());
				}
			}, this, selectJobId);
			int[] location = new int[2];
			mFindLayout.getLocationOnScreen(location);
			int y = location[1];
			jobFilterPop.showAtLocation(mFindLayout, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, y + mFindLayout.getMeasuredHeight());
		}
	}

	/**
	 * Type 0 shows the fixed "publish an expected job" text, and any other type shows msg. Both
	 * show the publish button.
	 */
	public void showError(boolean isError, int type, String msg) {
		if (isError) {
			mPullToRefreshListView.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);

			if (type == 0) {
				mErrorTv.setText("请先发布期望工作");
				tv_publishJob.setVisibility(View.VISIBLE);
			} else {
				mErrorTv.setText(msg);
				tv_publishJob.setVisibility(View.VISIBLE);
			}
		} else {
			mNoDataLayout.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}
}
