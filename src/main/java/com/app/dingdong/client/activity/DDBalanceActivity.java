/*
 * Shows the wallet: the balance, the extra shared amount, and the counts of shared accounts and
 * invoices. It links to the detail, recharge, shared-account and invoice-address screens. Data is
 * reloaded in every onResume, so the values refresh after returning from any of those screens. The
 * reply fills the views through WalletBean.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.WalletBean;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 钱包
 * 
 */
public class DDBalanceActivity extends BaseActivity {

	private TextView tv_balance;//余额
	private TextView tv_shareMoney;//额外可用共享金额
	private TextView tv_shareAccountCount;//共享账户
	private TextView mTvInvoice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_balance);
		initView();
	}

	/**
	 * Loading here rather than in onCreate makes changes made in the screens opened from here
	 * visible when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	private void initView() {
		getTopView();
		mCenter.setText("钱包");
		mRightLayout.setVisibility(View.VISIBLE);
		mRightImg.setVisibility(View.GONE);
		mFilterTv.setText("明细");
		tv_balance = (TextView) findViewById(R.id.tv_banlance);
		tv_shareMoney=(TextView) findViewById(R.id.tv_shareMoney);
		TextView tv_recharge = (TextView) findViewById(R.id.dd_tv_recharge);//充值
		tv_shareAccountCount=(TextView) findViewById(R.id.tv_shareAccountCount);
		mTvInvoice = (TextView) findViewById(R.id.tv_invoice);
		//充值
		findViewById(R.id.dd_rel_recharge).setOnClickListener(this);
		//共享
		findViewById(R.id.dd_rel_share_p).setOnClickListener(this);
		//发票地址
		findViewById(R.id.dd_rel_address).setOnClickListener(this);
	}

	private void loadData() {
		startProgressDialog();
		RequestParams p = new RequestParams();
		DDHttpUtils.postHttp("money.php?act=getQianbao", p, 0, this);
	}

	@Override
	public void callback(ResponseData rdata, int tag) {
		super.callback(rdata, tag);
		if (rdata.isErrorCaught()) {
			showToast(rdata.getErrorMessage());
		} else {
			BaseJSONObject baseJSONObject = rdata.getJsonResult().optBaseJSONObject("data");
			WalletBean walletBean = new WalletBean(baseJSONObject);
			tv_balance.setText(walletBean.getMoney());
			// The shared-amount line is updated only when the server gives a value; otherwise the
			// layout's own text stays.
			if(!DDStringUtils.isNull(walletBean.getShare_money())){
				tv_shareMoney.setText("额外可用共享金额:"+walletBean.getShare_money()+"元");
			}
			// Both counts use the same number_count format string.
			String count = getString(R.string.number_count,walletBean.getShare_num());
			tv_shareAccountCount.setText(count);
			
			String countInvoice = getString(R.string.number_count,walletBean.getInvoice_num());
			mTvInvoice.setText(countInvoice);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The right title layout and the 明细 text both open the money detail list.
		case R.id.topRightLayout:
		case R.id.filter_textView://明细
			startActivity(new Intent(DDBalanceActivity.this,DDMoneyDetailedActivity.class));
			break;
		case R.id.dd_rel_recharge://充值
			startActivity(new Intent(DDBalanceActivity.this,DDRechargeActivity.class));
			break;
		case R.id.dd_rel_share_p://共享账户
			startActivity(new Intent(this,DDShareAccountsActivity.class));
			break;
		case R.id.dd_rel_address://发票地址
			startActivity(new Intent(this,InvoiceActivity.class));
			break;
		default:
			break;
		}
	}
}
