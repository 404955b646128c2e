/*
 * Lets the user buy the yearly VIP product by account balance (payType 3), Alipay (1) or WeChat
 * Pay (2). Each resume loads the price with tag 4 and then the wallet balance with tag 0, which
 * binds the price and balance views. Tapping pay creates an order with tag 1, and its order_id
 * feeds pay() with tag 2. There, payType selects both the endpoint and how the reply is handled: a
 * balance result message, an Alipay sign string run on a background thread, or a WeChat PayReq
 * sent through api. Alipay's outcome returns through alipayHandler, which opens WXPayEntryActivity
 * with the result.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.Recharge;
import com.app.dingdong.client.bean.WalletBean;
import com.app.dingdong.client.bean.WechatPayBean;
import com.app.dingdong.client.bean.gson.DDAlipayData;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.wxapi.WXPayEntryActivity;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * VIP会员支付界面
 * <p>
 * 支持余额、支付宝和微信支付
 */
public class VipServicePaymentActivity extends BaseActivity {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView tv_vipName, tv_vipPrice, tv_currentBalance, tv_gotoRecharge;
    private RelativeLayout rl_balancePay, rl_alipay, rl_weChatPay;
    private ImageView iv_balanceSelected, iv_alipaySelected, iv_weChatSelected;
    // 3：余额，1：支付宝，2：微信
    private int payType = 3;
    /**
     * Set from the first price entry in the tag-4 reply. The balance comparison, bindView and
     * createOrder all read it, so each needs the price to have loaded first.
     */
    private Recharge recharge;
    /**
     * Holds the order_id from the create-order reply; pay() sends it to the chosen payment
     * endpoint.
     */
    private String orderId;
    /**
     * WeChat API registered with WX_APP_ID in onCreate; the same id goes into each PayReq.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_service_payment);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(WX_APP_ID);
        getTopView();
        mCenter.setText("支付");
        initView();
    }

    public void initView() {
        tv_vipName = (TextView) findViewById(R.id.tv_vipName);
        tv_vipPrice = (TextView) findViewById(R.id.tv_vipPrice);
        rl_balancePay = (RelativeLayout) findViewById(R.id.rl_balancePay);
        iv_balanceSelected = (ImageView) findViewById(R.id.iv_balanceSelected);
        tv_currentBalance = (TextView) findViewById(R.id.tv_currentBalance);
        tv_gotoRecharge = (TextView) findViewById(R.id.tv_gotoRecharge);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        iv_alipaySelected = (ImageView) findViewById(R.id.iv_alipaySelected);
        rl_weChatPay = (RelativeLayout) findViewById(R.id.rl_weChatPay);
        iv_weChatSelected = (ImageView) findViewById(R.id.iv_weChatSelected);

        rl_balancePay.setOnClickListener(this);
        tv_gotoRecharge.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_weChatPay.setOnClickListener(this);
        findViewById(R.id.tv_immediatelyPay).setOnClickListener(this);
    }


    /**
     * The tag-4 reply goes on to load the balance, so the price is known before the balance reply
     * compares against it.
     */
    private void loadPrice() {
        startProgressDialog();
        RequestParams params = new RequestParams();
        params.put("type", "1");
        DDHttpUtils.postHttp("employer_query_vip_price.php", params, 4, this);
    }

    private void loadBalance() {
        RequestParams params = new RequestParams();
        // The tag-0 reply shows the balance, toggles the recharge link and binds the price views.
        DDHttpUtils.postHttp("money.php?act=getQianbao", params, 0, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startProgressDialog();
        loadPrice();
    }

    public void bindView() {
        tv_vipName.setText("VIP会员");
        tv_vipPrice.setText("¥ " + recharge.getReal_price() + "/年");
    }

    /**
     * Clears all three selection icons so that each payment row's click can then mark only its
     * own.
     */
    private void resetPaySelected() {
        iv_balanceSelected.setImageResource(R.drawable.icon_circle_unselected);
        iv_alipaySelected.setImageResource(R.drawable.icon_circle_unselected);
        iv_weChatSelected.setImageResource(R.drawable.icon_circle_unselected);
    }

    @Override
    public void callback(ResponseData data, int tag) {
        // An error at any step of the chain stops it there: the dialog closes, the message is
        // shown and no further request is sent.
        if (data.isErrorCaught()) {
            stopProgressDialog();
            showToast(data.getErrorMessage());
        } else {
            Gson gson = new Gson();

            switch (tag) {
                case 0:
                    stopProgressDialog();
                    BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
                    WalletBean walletBean = new WalletBean(baseJSONObject);

                    tv_currentBalance.setText("当前余额: ¥" + walletBean.getMoney());
                    // The balance must strictly exceed the price to hide the recharge link; for
                    // example, a balance of 98.00 against a price of 98 still shows it.
                    // parseDouble throws on a non-numeric money string.
                    if (Double.parseDouble(walletBean.getMoney()) > recharge.getReal_price()) {

                        tv_gotoRecharge.setVisibility(View.GONE);
                    } else {
                        tv_gotoRecharge.setVisibility(View.VISIBLE);
                        tv_gotoRecharge.setOnClickListener(this);
                    }
                    bindView();
                    break;
                case 1:
                    // Order creation chains straight into pay(); the dialog opened by createOrder
                    // stays up until the tag-2 reply.
                    orderId = data.getJsonResult().optBaseJSONObject("data").optString("order_id");
                    pay();
                    break;
                case 2:
                    stopProgressDialog();
                    baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
                    if (payType == 3) {
                        // For balance payments, the reply's data field is compared as a string
                        // with the insufficient-balance text; any other reply counts as success
                        // and closes the screen.
                        if ("余额不足".equals(data.getJsonResult().optString("data"))) {
                            showToast("余额不足,请先充值!");
                        } else {
                            showToast("余额支付成功");
                            finish();
                        }
                    } else if (payType == 1) {
                        PreferencesUtils.savePayWay(1);
                        // The Alipay reply carries a ready sign_parameter string, which is passed
                        // unchanged to the Alipay SDK.
                        DDAlipayData alipayData = gson.fromJson(baseJSONObject.toString(), DDAlipayData.class);
                        String sign_parameter = alipayData.getSign_parameter();
                        startAliPayOrder(sign_parameter);
                    } else if (payType == 2) {
                        PreferencesUtils.savePayWay(1);
                        //微信
                        WechatPayBean payBean = new WechatPayBean(baseJSONObject);
                        PayReq req = new PayReq();
                        req.appId = WX_APP_ID;
                        req.partnerId = payBean.getPartnerid();
                        req.prepayId = payBean.getPrepayid();
                        req.packageValue = payBean.getPackageStr();
                        req.nonceStr = payBean.getNoncestr();
                        req.timeStamp = payBean.getTimestamp();
                        req.sign = payBean.getSign();

                        api.sendReq(req);
                    }
                    break;
                case 4:
                    BaseJSONArray jsonArray = data.getJsonResult().optBaseJSONArray("data");
                    // Only the first entry of the data array becomes recharge.
                    recharge = gson.fromJson(jsonArray.getJSONObject(0).toString(), Recharge.class);
                    loadBalance();
                    break;
            }
        }
    }


    /**
     * The selected payType goes to the server as payment and is read again by pay() to pick the
     * endpoint.
     */
    private void createOrder() {
        startProgressDialog();
        RequestParams params = new RequestParams();
        params.put("payment", payType);
        params.put("product_id", recharge.getId());
        params.put("type", 1);
        DDHttpUtils.postHttp("user_create_order.php", params, 1, this);
    }

    private void pay() {
        // The empty default is only kept for a payType outside 1 to 3, a value onClick never
        // assigns.
        String url = "";
        if (payType == 3)
            url = "account_pay.php";
        else if (payType == 1)
            url = "alipay_v2.php";
        else if (payType == 2)
            url = "weixin_pay_v2.php";
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        DDHttpUtils.postHttp(url, params, 2, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_balancePay:
                resetPaySelected();
                iv_balanceSelected.setImageResource(R.drawable.icon_circle_selected);
                payType = 3;
                break;
            case R.id.tv_gotoRecharge://充值
                startActivity(new Intent(VipServicePaymentActivity.this, DDBalanceActivity.class));
                break;
            case R.id.rl_alipay:
                resetPaySelected();
                iv_alipaySelected.setImageResource(R.drawable.icon_circle_selected);
                payType = 1;
                break;
            case R.id.rl_weChatPay:
                resetPaySelected();
                iv_weChatSelected.setImageResource(R.drawable.icon_circle_selected);
                payType = 2;
                break;
            case R.id.tv_immediatelyPay:
                createOrder();
                break;
        }
    }

    /**
     * This handler is built during activity construction on the main thread, so messages posted
     * from the Alipay thread are handled on the main thread. The weak reference lets it skip all
     * work once the activity has been collected.
     */
    Handler alipayHandler = new Handler() {
        WeakReference<VipServicePaymentActivity> weakActivity = new WeakReference<VipServicePaymentActivity>(VipServicePaymentActivity.this);

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VipServicePaymentActivity activity = weakActivity.get();
            if (activity != null) {
                activity.stopProgressDialog();
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = payResult.get("resultStatus");
                Intent intent = new Intent(activity, WXPayEntryActivity.class);
                intent.putExtra("IS_ALIPAY", true);
                // "9000" is the only status treated as success; every other status, including a
                // missing one, is reported as a failure with PAY_RESULT -1.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    intent.putExtra("PAY_RESULT", 0);
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    intent.putExtra("PAY_RESULT", -1);

                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                // Both outcomes open WXPayEntryActivity, and the IS_ALIPAY extra marks the result
                // as coming from Alipay.
                activity.startActivity(intent);
            }
        }
    };

    private void startAliPayOrder(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipServicePaymentActivity.this);
                // payV2 blocks until Alipay returns its result map, which is then handed to
                // alipayHandler in msg.obj.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
