/*
 * Provides shared behaviour for the app's fragments: it keeps the host activity from onAttach,
 * wires the common title bar so its back arrow finishes that activity, and owns one reusable
 * loading dialog. Request callbacks close that dialog and store successful responses in
 * preferences. getSelectData maps a filter position to an endpoint and posts it. It turns the
 * returned data array into DDValue items and passes them to getDDValueList, an empty hook that
 * subclasses override to receive the list.
 */
package com.app.dingdong.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.constant.IDDConstants;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.constant.IDDProtocalConstants;
import com.app.dingdong.client.dialog.DDProgressDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements android.view.View.OnClickListener,
		IRequestCallback,IDDFieldConstants,IDDProtocalConstants,IDDConstants {

	private DDProgressDialog mPostingDialog ;
	protected RelativeLayout mRightLayout ;
	/**
	 * Created with the constructing thread's looper, so it posts work to that thread.
	 */
	protected Handler mHandler = new Handler() ;
	protected TextView mCenter;
	protected Activity mActivity;
	protected ImageView leftImageView;
	protected RelativeLayout arrowLayout;
	protected ImageView leftTv;
	protected TextView mFilterTv ;
	protected ImageView mLineIv;
	protected ImageView searchImageView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast assumes the host is an Activity; onClick, finish and both startProgressDialog
		// methods use this field, so they need the fragment to be attached first.
		this.mActivity = (Activity) context;
	}

	public void getTopView(View view){
		// Any failure, such as a layout that lacks one of these ids, is caught and printed; fields
		// assigned before the failure keep their views and the rest stay unset.
		try{
			mCenter=(TextView)view.findViewById(R.id.center_textview);
			leftImageView=(ImageView)view.findViewById(R.id.leftImageView);
			leftTv=(ImageView)view.findViewById(R.id.arrow_tv);
			arrowLayout=(RelativeLayout)view.findViewById(R.id.arrowLayout);
			mLineIv = (ImageView) view.findViewById(R.id.viewline_top);
			searchImageView = (ImageView) view.findViewById(R.id.searchImageView);
			arrowLayout.setVisibility(View.VISIBLE);
			mRightLayout = (RelativeLayout) view.findViewById(R.id.topRightLayout) ;
			mRightLayout.setVisibility(View.GONE);

			arrowLayout.setOnClickListener(this);
			leftTv.setOnClickListener(this);
			mFilterTv = (TextView) view.findViewById(R.id.filter_textView);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Clears only ImageLoader's in-memory cache.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
		// Also drops a dialog that exists but is not showing, which stopProgressDialog leaves in
		// place.
		this.mPostingDialog = null ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.arrowLayout:
		case R.id.arrow_tv:
			DDUtils.hideKeyBoard(mActivity);
			mActivity.finish();
			break;
		}
	}

	public void showToast(String msg) {
		DDUtils.showToast(getContext(), msg);
	}


	public void showToast(@StringRes int res) {
		DDUtils.showToast(getContext(), res);
	}

	public void showToast(String msg, boolean isKeepLong) {
		DDUtils.showToast(getContext(), msg, isKeepLong);
	}

	public void showToast(@StringRes int res, boolean isKeepLong){
		DDUtils.showToast(getContext(), res, isKeepLong);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		// Skips all work once the host activity is gone or finishing, so no dialog is touched on a
		// dead window.
		if (this.getActivity() == null || this.getActivity().isFinishing()) {
			return;
		}
		this.stopProgressDialog();
		if( !data.isErrorCaught() )
		{
			//请求成功时缓存接口数据
			PreferencesUtils.saveApiData(data.getmApi(), data.getResult(),  data.getmRequestParams().toString());
		}
	}

	/**
	 * 开启自定义的请求提示Dialog
	 */
	public void startProgressDialog() {

		if( !mActivity.isFinishing() )
		{
			if (mPostingDialog == null) {
				// Built lazily and then reused, so repeated calls while it is visible do not stack
				// dialogs.
				mPostingDialog = new DDProgressDialog(mActivity , "加载中···");
			}

			if( !mPostingDialog.isShowing() )
			{
				mPostingDialog.show();
			}
		}
	}

	/**
	 * 开启自定义的请求提示Dialog
	 */
	public void startProgressDialog(String msg) {

		if( !mActivity.isFinishing() )
		{
			if (mPostingDialog == null) {
				mPostingDialog = new DDProgressDialog(mActivity , "");
			}

			// The text is applied on every call, so a dialog that is already showing switches to
			// the new message.
			mPostingDialog.setPressText(msg);

			if( !mPostingDialog.isShowing() )
			{
				mPostingDialog.show();
			}
		}
	}

	/**
	 * 关闭自定义的请求提示
	 */
	public void stopProgressDialog() {

		// Only a visible dialog is dismissed and released; a hidden instance is kept for reuse.
		if (mPostingDialog != null && mPostingDialog.isShowing())
		{
			mPostingDialog.dismiss();
			mPostingDialog = null;
		}
	}


	public void finish(){
		final FragmentActivity activity = (FragmentActivity) getActivity();
		// The check is on getActivity, but the cached mActivity is the one finished.
		if (activity != null) {
			mActivity.finish();
		}
	}

	public void refreshPage(){}


	/**
	 * 获取筛选条件内容
	 * @param flagPos
	 */
	public void getSelectData(int flagPos){

		String api = "";
		// Positions 0 to 3 and 6 pick an endpoint and a loading message; any other position leaves
		// api empty and shows no dialog, and the request below is still posted.
		switch (flagPos) {
			case 0:
				startProgressDialog("正在获取所有学历···");
				api = "query_edu_for_filter.php";
				break;
			case 1:
				startProgressDialog("正在获取所有薪资···");
				api = "query_salary_for_filter.php";
				break;
			case 2:
				startProgressDialog("正在获取求职状态···");
				api = "query_jobfinder_status.php";
				break;
			case 3:
				startProgressDialog("正在获取工作经验···");
				api = "query_experience_for_filter_for_employer.php";
				break;
			case 6:
				startProgressDialog("正在获取公司规模···");
				api = "query_companysize.php";
				break;
			default:
				break;
		}

		// Copied to a final local so the anonymous callback can label each result with the
		// position that was requested.
		final int tag = flagPos;

		RequestParams params = new RequestParams() ;

		DDHttpUtils.postHttp(api, params , 0 , new IRequestCallback() {

			@Override
			public void callback(ResponseData data, int flag) {

				stopProgressDialog();

				if (data.isErrorCaught()) {
					showToast(data.getErrorMessage());
				} else {
					PreferencesUtils.saveApiData(data.getmApi(), data.getResult(), data.getmRequestParams().toString());
					// Each element of the "data" array becomes a DDValue tagged with that
					// position, in order; for example, three elements for position 1 give a
					// three-item list passed with flagPos 1.
					BaseJSONArray jsonArray = data.getJsonResult().optBaseJSONArray("data");
					List<DDValue> list = new ArrayList<>();
					for(int i = 0;i<jsonArray.length();i++){
						list.add(new DDValue(tag,jsonArray.getJSONObject(i)));
					}
					getDDValueList(tag,list);
				}
			}
		});
	}

	/**
	 * 需回调获取到的列表
	 * @param flagPos
	 * @param list
	 */
	public void getDDValueList(int flagPos,List<DDValue> list){

	}


	public void setListPullGone(PullToRefreshListView mPullToRefreshListView){
		// Ends both the pull-down and the pull-up refresh states, then sets the label to the value
		// from DDDateUtils.getRefreshDate.
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
	}


}
