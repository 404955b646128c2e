/*
 * List of jobfinders the employer marked as interesting, built on DDPagedListActivity: it supplies
 * the title, the endpoint, the array name "jobfinders", the adapter and a parser that turns each
 * row into a DDTouristCattle. Tapping a row opens DDTouristCattleInfoActivity with that
 * jobfinder's id and name.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;

import com.app.dingdong.client.adapter.DDItemClickAdapter;
import com.app.dingdong.client.adapter.DDTouristCattleAdapter;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.base.app.http.BaseJSONObject;

/**
 * 感兴趣的牛人
 */
public class DDLikeNbActivity extends DDPagedListActivity<DDTouristCattle> {

	@Override
	protected String title() {
		return "感兴趣的牛人";
	}

	@Override
	protected String url() {
		return "employer_query_interestedjobfinders_all.php";
	}

	@Override
	protected String arrayName() {
		return "jobfinders";
	}

	@Override
	protected DDItemClickAdapter<DDTouristCattle> createAdapter() {
		return new DDTouristCattleAdapter(this, dataList);
	}

	@Override
	protected DDTouristCattle parseRow(BaseJSONObject row) {
		return new DDTouristCattle(row);
	}

	@Override
	public void onClickItem(int position) {
		// position indexes dataList, the same list handed to the adapter.
		DDTouristCattle cattle = dataList.get(position);
		Intent intent = new Intent(this, DDTouristCattleInfoActivity.class);
		intent.putExtra("intent_jobfinder_id", cattle.getUserid());
		intent.putExtra("intent_jobfinder_name", cattle.getName());
		startActivity(intent);
	}
}
