/*
 * Shows the resumes an employer has received, fetched page by page from
 * employer_query_resumes.php. Each row becomes a DDTouristCattle, and its job_id is kept aside so
 * a tap can open that person's resume together with the job it was sent for.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;

import com.app.dingdong.client.adapter.DDItemClickAdapter;
import com.app.dingdong.client.adapter.DDTouristCattleAdapter;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.base.app.http.BaseJSONObject;

import java.util.ArrayList;

/**
 * 简历管理(收到的简历)
 */
public class ResumeLibraryActivity extends DDPagedListActivity<DDTouristCattle> {

	/**
	 * Index-aligned with dataList: entry i is the job_id of row i, so both lists must grow and
	 * clear together or onClickItem reads the wrong job.
	 */
	private ArrayList<String> jobIds = new ArrayList<>(); // 投递的职位

	@Override
	protected String title() {
		return "简历管理";
	}

	@Override
	protected String url() {
		return "employer_query_resumes.php";
	}

	@Override
	protected String arrayName() {
		return "resumesArray";
	}

	@Override
	protected DDItemClickAdapter<DDTouristCattle> createAdapter() {
		return new DDTouristCattleAdapter(this, dataList);
	}

	@Override
	protected void clearData() {
		super.clearData();
		jobIds.clear();
	}

	@Override
	protected DDTouristCattle parseRow(BaseJSONObject row) {
		// One entry is recorded for each parsed row, before the bean is built, which keeps the
		// index match that onClickItem relies on.
		jobIds.add(row.optString("job_id"));
		return new DDTouristCattle(row);
	}

	@Override
	public void onClickItem(int position) {
		DDTouristCattle cattle = dataList.get(position);
		Intent intent = new Intent(this, DDTouristCattleInfoActivity.class);
		intent.putExtra("intent_jobfinder_id", cattle.getUserid());
		intent.putExtra("intent_jobfinder_name", cattle.getName());
		intent.putExtra("IS_READ_RESUME", true);
		intent.putExtra("JOB_ID", jobIds.get(position));
		intent.putExtra("USER_ID", cattle.getUserid());
		startActivity(intent);
	}
}
