/*
 * Lists the job positions the user has delivered resumes to, as a paged list that
 * DDPagedListActivity builds from the resumesArray of jobfinder_query_resumes.php. Each row
 * becomes a DDWorkPosition shown by DDFindAdapter.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;

import com.app.dingdong.client.adapter.DDFindAdapter;
import com.app.dingdong.client.adapter.DDItemClickAdapter;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.BaseJSONObject;

/**
 * 简历投递记录
 */
public class ResumeDeliverLibraryActivity extends DDPagedListActivity<DDWorkPosition> {

	@Override
	protected String title() {
		return "投递记录";
	}

	@Override
	protected String url() {
		return "jobfinder_query_resumes.php";
	}

	@Override
	protected String arrayName() {
		return "resumesArray";
	}

	@Override
	protected DDItemClickAdapter<DDWorkPosition> createAdapter() {
		return new DDFindAdapter(this, dataList);
	}

	@Override
	protected DDWorkPosition parseRow(BaseJSONObject row) {
		return new DDWorkPosition(row);
	}

	@Override
	public void onClickItem(int position) {
		// The tapped position is handed on through the transfer cache rather than as an Intent
		// extra, and it is stored before the next screen is started.
		DDUtils.saveTransferCache("intent_jobinfo", dataList.get(position));
		startActivity(new Intent(this, DDFindTouristJobInfoActivity.class));
	}
}
