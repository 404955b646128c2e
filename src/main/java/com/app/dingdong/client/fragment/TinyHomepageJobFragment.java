/*
 * Shows a company's jobs grouped by category, with a row of category tags above a job list. Data
 * arrives through setJobDataList. loadFlowlaout runs only when both the view and the data exist
 * and the fragment is visible, so it is called from onCreateView and from setUserVisibleHint,
 * whichever comes later. Each tag keeps its category's job list in its tag object. Clicking a tag
 * calls notifyDataSetChanged, which swaps the list data and moves the highlight using
 * lastClickView. Tapping a job opens one of two detail activities with the job id.
 */
package com.app.dingdong.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBossLookJobActivity;
import com.app.dingdong.client.activity.DDFindTouristJobInfoActivity;
import com.app.dingdong.client.adapter.TinyHomepageJobAdapter;
import com.app.dingdong.client.bean.HomepageJob;
import com.app.dingdong.client.bean.HomepageJobData;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.FlowLayout;

import java.util.List;

public class TinyHomepageJobFragment extends BaseFragment {
	private FlowLayout flowLayout;
	private ListView lv_jobList;
	private ImageView iv_nojobs;
	private TinyHomepageJobAdapter homepageJobAdapter;
	private List<HomepageJobData> jobDataList;
	/**
	 * The tag currently highlighted; notifyDataSetChanged dereferences it, so it must be set
	 * before the first call.
	 */
	private TextView lastClickView;

	public void setJobDataList(List<HomepageJobData> jobDataList) {
		this.jobDataList = jobDataList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage_job, container, false);
		initView(view);
		// The visibility hint can arrive before the view exists; in that case loadFlowlaout
		// returned early, so it is run again here once the views are bound.
		if(getUserVisibleHint()){
			loadFlowlaout();
		}
		return view;
	}

	public void initView(View view) {
		iv_nojobs = (ImageView) view.findViewById(R.id.iv_nojobs);
		flowLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
		lv_jobList = (ListView) view.findViewById(R.id.lv_jobList);
		
		lv_jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String job_id = homepageJobAdapter.getItem(position).getJobid();
				// A client version of 0 opens DDFindTouristJobInfoActivity; any other value opens
				// DDBossLookJobActivity, both with the "job_id" extra.
				if (DDUtils.getVersionForClient() == 0) {
					Intent intent = new Intent(mActivity,DDFindTouristJobInfoActivity.class);
					intent.putExtra("job_id", job_id);
					startActivity(intent);
				}else {
					Intent intent = new Intent(mActivity,DDBossLookJobActivity.class);
					intent.putExtra("job_id", job_id);
					startActivity(intent);
				}
				
			}
		});
	}
	
	public void loadFlowlaout(){
		if (flowLayout == null || jobDataList == null) {	// 视图未建好(建好后再加载)或没有职位数据
			return;
		}
		// Clearing first keeps tags from piling up, since this runs again each time the fragment
		// becomes visible.
		flowLayout.removeAllViews();
		int i = 0;
		boolean hasJobs = false;
		for (HomepageJobData item : jobDataList) {
			// Categories with a null or empty job list get no tag, so the first tag is the first
			// non-empty category.
			if(item.getJob() == null || item.getJob().size() <= 0){
				continue;
			}
			View v = View.inflate(flowLayout.getContext(), R.layout.company_job_item, null);
			TextView tv = (TextView) v.findViewById(R.id.tv_flexItem);
			tv.setText(item.getJob_cate());
			// The job list rides on the view's tag, so the shared click listener can read it back
			// without an index.
			tv.setTag(item.getJob());
			if (i == 0) {
				i++;
				tv.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
				ViewUtils.setTextColor(mActivity, tv, R.color.white);
				// lastClickView is assigned before notifyDataSetChanged, which resets it and then
				// highlights tv, here the same view.
				lastClickView = tv;
				//第一次加载
				notifyDataSetChanged(item.getJob(), tv);
			}else {
				tv.setBackgroundResource(R.drawable.shape_round_light_gray_fill);
				ViewUtils.setTextColor(mActivity, tv, R.color.light_black);
			}
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyDataSetChanged((List<HomepageJob>) v.getTag(),(TextView)v);
				}
			});
			
			hasJobs = true;
			flowLayout.addView(v);
		}
		
		// If every category was empty, the empty-state image replaces both the tags and the list.
		if (hasJobs) {
			iv_nojobs.setVisibility(View.GONE);
			flowLayout.setVisibility(View.VISIBLE);
			lv_jobList.setVisibility(View.VISIBLE);
		}else {
			iv_nojobs.setVisibility(View.VISIBLE);
			flowLayout.setVisibility(View.GONE);
			lv_jobList.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Creates the adapter on first use, then only swaps its data; after that it turns the previous
	 * tag grey and tv active.
	 */
	private void notifyDataSetChanged(List<HomepageJob> homepageJobList,TextView tv){
		if (homepageJobAdapter == null) {
			homepageJobAdapter = new TinyHomepageJobAdapter(
					mActivity, homepageJobList);
			lv_jobList.setAdapter(homepageJobAdapter);
		} else {
			homepageJobAdapter.setData(homepageJobList);
			homepageJobAdapter.notifyDataSetChanged();
		}
		
		// 点击效果
		lastClickView.setBackgroundResource(R.drawable.shape_round_light_gray_fill);
		ViewUtils.setTextColor(mActivity, lastClickView, R.color.light_black);
		tv.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
		ViewUtils.setTextColor(mActivity, tv, R.color.white);
		lastClickView = tv;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The getter is read after super stores the new value, so loading happens only on the
		// change to visible.
		if(getUserVisibleHint()){
			loadFlowlaout();
		}
	}

}
