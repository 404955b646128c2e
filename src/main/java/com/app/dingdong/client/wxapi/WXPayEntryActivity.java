/*
 * Shows the result of a payment on the pay_result screen. WeChat SDK callbacks come in through
 * handleIntent, which calls onResp, while an Intent carrying IS_ALIPAY brings its own PAY_RESULT
 * code instead. Both paths call initView, which finds the widgets and wires the button, and then
 * bindView, which turns a result code (0 success, -1 failure, -2 cancel) into image, title and
 * button text. The button label set there is the state the click handler later reads to decide
 * whether to also close the screen the payment started from.
 */
package com.app.dingdong.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.BaseActivity;
import com.app.dingdong.client.activity.DDRechargeActivity;
import com.app.dingdong.client.activity.VipServicePaymentActivity;
import com.app.dingdong.client.application.DDExitApplication;
import com.app.dingdong.client.util.PreferencesUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private TextView tv_rechargeResult; //标题
	private ImageView iv_rechargeResult; // 充值结果
	private Button btn_backRecharge; //返回按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        

        Intent intent = getIntent();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent runs before initView, so onResp can be reached while the widgets are still
        // null; that is why onResp calls initView itself.
        api.handleIntent(intent, this);
        getTopView();
        mCenter.setText("支付");
        // 支付宝返回过来的intent，自己处理支付结果
        if (intent.hasExtra("IS_ALIPAY")) {
            // A missing PAY_RESULT defaults to -1, which bindView shows as a failure.
            int payReult = intent.getIntExtra("PAY_RESULT", -1);
            initView();
            bindView(payReult);
        }
    }
    
    public void initView() {
        tv_rechargeResult = (TextView) findViewById(R.id.tv_rechargeResult);
        iv_rechargeResult = (ImageView) findViewById(R.id.iv_rechargeResult);
        btn_backRecharge = (Button) findViewById(R.id.btn_backRecharge);
        
        btn_backRecharge.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The label from bindView is the only record of success: "完成" means paid, so the
                // screen the user paid from is removed too; "返回" just closes this one.
                if ("完成".equals(btn_backRecharge.getText().toString())) {
                    // Pay way 0 removes the recharge screen and 1 the VIP service payment screen;
                    // any other value removes neither.
                    if (PreferencesUtils.getPayWay() == 0) {
                        DDExitApplication.getInstance().removeActivity(DDRechargeActivity.class.getName());
                    }else if(PreferencesUtils.getPayWay() == 1) {
                        DDExitApplication.getInstance().removeActivity(VipServicePaymentActivity.class.getName());
                    }
                    WXPayEntryActivity.this.finish();
                } else {
                    WXPayEntryActivity.this.finish();
                }
                
            }
        });
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	    if (iv_rechargeResult == null) {
	        initView();
	    }
		// 5: 微信支付的回调类型
		if (resp.getType() == 5){
			bindView(resp.errCode);
		}
	}
	/**
     * 绑定页面数据
     */
    public void bindView(int resultCode) {
        if (resultCode == 0) {//支付成功
            iv_rechargeResult.setImageResource(R.drawable.recharge_success);
            btn_backRecharge.setVisibility(View.VISIBLE);
            btn_backRecharge.setText("完成");
            tv_rechargeResult.setText("支付成功");
        } else {
            iv_rechargeResult.setImageResource(R.drawable.recharge_faile);
            btn_backRecharge.setVisibility(View.VISIBLE);
            btn_backRecharge.setText("返回");
            // Only -1 and -2 set a title; any other nonzero code shows the failure image and "返回"
            // button but leaves the title as it was.
            if (resultCode == -1) {
                tv_rechargeResult.setText("支付失败");
            } 
            if (resultCode == -2) {
                tv_rechargeResult.setText("您已取消支付");
            } 
        }
    }

}
