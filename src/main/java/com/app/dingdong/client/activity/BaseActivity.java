/*
 * Base screen for the app's activities: it registers each instance with DDExitApplication for its
 * whole life, wires the shared title bar, and owns one progress dialog that is shown before
 * requests and dismissed when answers arrive. As the IRequestCallback, its callback drops answers
 * once the activity is finishing, closes the dialog and caches each successful result. Subclasses
 * call super first in onCreate, onClick and callback, then handle their own ids and tags.
 * getSelectData fetches a filter list and hands it to the getDDValueList hook, and showDialog
 * reports confirmation through the selectCheckPositiveButton hook.
 */
package com.app.dingdong.client.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDExitApplication;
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

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, IRequestCallback,
		TextView.OnEditorActionListener, IDDFieldConstants, IDDProtocalConstants, IDDConstants {

	//拍照、录音、定位所需权限
	protected static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};

	/**
	 * Created on first use and set back to null after each dismissal, so a later start builds a
	 * fresh dialog.
	 */
	private DDProgressDialog mPostingDialog;
	/**
	 * Assigned in onCreate; PermissionsChecker reads it, so it is null before then.
	 */
	protected Activity mContext;
	protected Handler mHandler = new Handler();
	protected TextView mCenter;
	protected View mRightLayout;
	protected ImageView mRightImg;
	protected TextView mFilterTv;
	protected ImageView mLeftRightIv;
	protected View mLeftRightLayout;
	protected View mArrow;
	protected View marrow_tv;
	/**
	 * Starts true and is only ever cleared, by a denial in the 401 permission result.
	 */
	protected boolean isRequireCheck = true;
	protected PermissionsChecker mPermissionsChecker = new PermissionsChecker();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Paired with deleteActivity in onDestroy, so the application's list holds only live
		// activities.
		DDExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still on screen before the activity goes away.
		stopProgressDialog();
		DDExitApplication.getInstance().deleteActivity(this);
	}

	/**
	 * Must run after setContentView because every view is looked up in the current layout; any id
	 * the layout lacks leaves its field null. The right layout starts hidden, so a subclass that
	 * wants it sets it visible.
	 */
	public void getTopView() {
		mCenter = findViewById(R.id.center_textview);
		mArrow = bindClick(R.id.arrowLayout);
		marrow_tv = bindClick(R.id.arrow_tv);
		mRightLayout = bindClick(R.id.topRightLayout);
		mRightImg = bindClick(R.id.searchImageView);
		mFilterTv = findViewById(R.id.filter_textView);
		if (mFilterTv != null) {
			//点右上角文字等同点右上角
			mFilterTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwards the tap, so subclasses only need to handle the topRightLayout id
					// for both the text and the layout.
					mRightLayout.performClick();
				}
			});
		}
		mLeftRightIv = findViewById(R.id.leftright_imageView);
		mLeftRightLayout = findViewById(R.id.top_rightleft_layout);
		if (mRightLayout != null) {
			mRightLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Generic return lets callers assign to TextView, ImageView or View without a cast; a missing
	 * id returns null and nothing is bound.
	 */
	private <T extends View> T bindClick(int id) {
		T view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the two back views are handled here; subclasses call super and then switch on their
		// own ids.
		switch (v.getId()) {
			case R.id.arrowLayout:
			case R.id.arrow_tv:
				DDUtils.hideKeyBoard(this);
				finish();
				break;
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling.
		return false;
	}

	@Override
	public void callback(ResponseData data, int tag) {
		// Answers that arrive while the activity is finishing are dropped, including the dialog
		// dismissal.
		if (isFinishing()) {
			return;
		}
		stopProgressDialog();
		// Successful results are cached under the endpoint, the result and the request parameters'
		// string form.
		if (!data.isErrorCaught()) {
			//请求成功时缓存接口数据
			PreferencesUtils.saveApiData(data.getmApi(), data.getResult(), data.getmRequestParams().toString());
		}
	}

	public void showToast(String msg) {
		DDUtils.showToast(this, msg);
	}

	public void showToast(@StringRes int res) {
		DDUtils.showToast(this, res);
	}

	/**
	 * 开启自定义的请求提示Dialog
	 */
	public void startProgressDialog() {
		startProgressDialog("加载中···");
	}

	/**
	 * Reuses one dialog: a second call while it shows only changes the text and does not stack
	 * another dialog.
	 */
	public void startProgressDialog(String msg) {
		if (!isFinishing()) {
			if (mPostingDialog == null) {
				mPostingDialog = new DDProgressDialog(this, "");
			}
			mPostingDialog.setPressText(msg);
			if (!mPostingDialog.isShowing()) {
				mPostingDialog.show();
			}
		}
	}

	/**
	 * 关闭自定义的请求提示
	 */
	public void stopProgressDialog() {
		// A dialog that exists but is hidden is kept for reuse; only a showing one is dismissed
		// and released.
		if (mPostingDialog != null && mPostingDialog.isShowing()) {
			mPostingDialog.dismiss();
			mPostingDialog = null;
		}
	}

	/**
	 * Ends both pull-down and pull-up refresh states and stamps the label with the current refresh
	 * time.
	 */
	public void setListPullGone(PullToRefreshListView mPullToRefreshListView) {
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
		mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
	}

	/**
	 * 获取筛选条件内容
	 */
	public void getSelectData(int flagPos) {
		// flagPos selects both the endpoint and the loading text; for example 14 shows the
		// report-reason text and posts query_complaints_about_employer.php.
		String api = "";
		switch (flagPos) {
			case 1:
				startProgressDialog("正在获取所有薪资···");
				api = "query_salary_for_filter.php";
				break;
			case 2:
				startProgressDialog("正在获取求职状态···");
				api = "query_jobfinder_status.php";
				break;
			case 6:
				startProgressDialog("正在获取公司规模···");
				api = "query_companysize.php";
				break;
			case 13:
				startProgressDialog("正在获取举报原因···");
				api = "query_complaints_about_jobfinder.php";
				break;
			case 14:
				startProgressDialog("正在获取举报原因···");
				api = "query_complaints_about_employer.php";
				break;
			case 20:
				startProgressDialog("正在获取所有学历···");
				api = "query_edu.php";
				break;
			case 21:
				startProgressDialog("正在获取工作经验···");
				api = "query_experience.php";
				break;
			default:
				break;
		}
		// Copied into a final local so the anonymous callback can tag each row and tell the hook
		// which list arrived.
		final int tag = flagPos;
		DDHttpUtils.postHttp(api, new RequestParams(), 0, false, new IRequestCallback() {

			@Override
			public void callback(ResponseData data, int flag) {
				// This callback does not pass through callback above, so it dismisses the dialog
				// and caches the result itself.
				stopProgressDialog();
				if (data.isErrorCaught()) {
					showToast(data.getErrorMessage());
				} else {
					PreferencesUtils.saveApiData(data.getmApi(), data.getResult(), data.getmRequestParams().toString());
					BaseJSONArray jsonArray = data.getJsonResult().optBaseJSONArray("data");
					List<DDValue> list = new ArrayList<>();
					// Each object in the "data" array becomes a DDValue carrying flagPos, in
					// server order.
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(new DDValue(tag, jsonArray.getJSONObject(i)));
					}
					getDDValueList(tag, list);
				}
			}
		});
	}

	/**
	 * 需回调获取到的列表
	 */
	public void getDDValueList(int flagPos, List<DDValue> list) {
	}

	/**
	 * 确认对话框，确定时回调selectCheckPositiveButton
	 */
	public void showDialog(String title, String message) {
		// Cancel only closes the dialog; only the confirm button reaches the hook.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectCheckPositiveButton();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Empty hook that subclasses override to act on confirmation.
	 */
	public void selectCheckPositiveButton() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 401) {
			// One denied permission is enough to clear the flag; an all-granted result leaves it
			// as it was.
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					isRequireCheck = false;
				}
			}
		}
	}

	/**
	 * 打开应用设置页面
	 */
	protected void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI opens this app's own details page in system settings.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	public int getMyColor(int colorRes) {
		return getResources().getColor(colorRes);
	}

	public Drawable getMyDrawable(int drawableRes) {
		return getResources().getDrawable(drawableRes);
	}

	/**
	 * Inner class so it can use mContext, which makes it usable only after onCreate.
	 */
	protected class PermissionsChecker {
		//缺少权限时返回true
		public boolean judgePermissions(String... permissions) {
			// Returns true at the first denied permission; an empty argument list returns false.
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
					return true;
				}
			}
			return false;
		}
	}
}
