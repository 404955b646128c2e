/*
 * Nearby-jobs screen. AMap locates the device once at high accuracy with an address; the first fix
 * stops locating, records the city and shows the address, and a fix with error code 0 sends its
 * coordinates to the distance search. Tapping the address opens DDMapByHandsActivity with the
 * current address and city, and a LatLng it returns reruns the search. Results replace the list,
 * and tapping a job caches it for DDFindTouristJobInfoActivity, which reads it when no job_id
 * extra is given.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDFindAdapter;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 附近的职位
 */
public class DDMainFindMapActivity extends BaseActivity implements DDFindAdapter.DDOnClickSelectItemListener, AMapLocationListener {

	private AMapLocationClient mLocationClient;
	private TextView mAddressTv;
	private String city = "";
	/**
	 * The adapter gets this same list, so results are cleared and refilled in place before
	 * initData.
	 */
	private ArrayList<DDWorkPosition> dataList = new ArrayList<>();
	private DDFindAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_find_map);
		getTopView();
		mCenter.setText("附近职位");
		mAddressTv = (TextView) findViewById(R.id.address_tv);
		mAddressTv.setOnClickListener(this);
		ListView mListView = (ListView) findViewById(R.id.mlistview);
		adapter = new DDFindAdapter(this, dataList);
		adapter.setDDOnClickSelectItemListener(this);
		mListView.setAdapter(adapter);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(this);
		mLocationClient.setLocationOption(option);
		// Listener and options are set before start, so the first fix reaches onLocationChanged.
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Stopped on the first callback, so one fix is taken per screen.
		mLocationClient.stopLocation();
		// City and address are taken before the error check, so a fix with a nonzero code still
		// updates them but triggers no search.
		city = aMapLocation.getCity();
		mAddressTv.setText(aMapLocation.getAddress());
		if (aMapLocation.getErrorCode() == 0) {
			loadData(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
		}
	}

	private void loadData(LatLng latLng) {
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("hashedpassword", PreferencesUtils.getHashedPassword());
		params.put("lat", latLng.latitude);
		params.put("lng", latLng.longitude);
		params.put("mobile", PreferencesUtils.getMobilePhone());
		DDHttpUtils.postHttp("jobfinder_discover_jobs_distance.php", params, 0, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		BaseJSONArray array = data.getJsonResult().optBaseJSONObject("data").optBaseJSONArray("jobs");
		// Cleared first, so each search fully replaces the previous results.
		dataList.clear();
		for (int i = 0; i < array.length(); i++) {
			dataList.add(new DDWorkPosition(array.getJSONObject(i)));
		}
		adapter.initData(dataList);
		// An empty jobs array leaves the list empty and adds a no-data toast.
		if (dataList.size() == 0) {
			showToast(getString(R.string.e_no_data));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.address_tv) {// 手动输入地址
			Intent intent = new Intent(this, DDMapByHandsActivity.class);
			// The current address and city seed the manual picker.
			intent.putExtra("SELECT_ADDRESS", mAddressTv.getText().toString());
			intent.putExtra("SELECT_CITY", city);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The picked coordinates arrive as a Parcelable under "LATING".
			loadData((LatLng) data.getParcelableExtra("LATING"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the AMap client created in onCreate.
		mLocationClient.onDestroy();
	}

	@Override
	public void onClickItem(int position) {
		// DDFindTouristJobInfoActivity reads and removes this "intent_jobinfo" entry to get the
		// job id.
		DDUtils.saveTransferCache("intent_jobinfo", dataList.get(position));
		startActivity(new Intent(this, DDFindTouristJobInfoActivity.class));
	}

	@Override
	public void onLongClickItem(int position) {
	}
}
