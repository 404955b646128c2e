/*
 * Shows the user's name and phone, loads a list of recharge amounts from the server, and lets the
 * user pick one amount and one of two payment channels before starting a payment. Requests sent
 * through DDHttpUtils carry a request id, and callback dispatches on it: id 0 fills the amount
 * list, and id 1 turns the server's order data into a WeChat PayReq sent through the registered
 * IWXAPI. The Alipay channel instead posts through OkHttpUtils, parses the reply with Gson and
 * runs PayTask on a worker thread. That result comes back to the main thread through
 * RechargeHandler, which opens WXPayEntryActivity with the outcome. The recharge button reads
 * selectID and the selected state of the two channel image views, which the list and the channel
 * rows set.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDRechargeAdapter;
import com.app.dingdong.client.bean.Recharge;
import com.app.dingdong.client.bean.WechatPayBean;
import com.app.dingdong.client.bean.gson.DDAlipay;
import com.app.dingdong.client.bean.gson.DDAlipayData;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.app.dingdong.client.view.DDListViewForScrollView;
import com.app.dingdong.client.wxapi.WXPayEntryActivity;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 充值界面
 */
public class DDRechargeActivity extends BaseActivity {
	private static final String TAG = "DDRechargeActivity";
    /**
     * The Message what code that ties the worker thread's result message to the matching case in
     * RechargeHandler.
     */
    private static final int ALI_PAY_SDK_PAY_FLAG = 1;
    private TextView mTvPhone;
    private TextView tv_name;
    private DDListViewForScrollView lv_price;
    private Button mBtnRechager;
    /**
     * Filled by callback case 0; on each Recharge, state 1 marks the tapped row and state 0 marks
     * every other row.
     */
    private List<Recharge> mList = new ArrayList<Recharge>();
    private DDRechargeAdapter mAdapter;
    /**
     * Id of the chosen amount; it stays null until a row is tapped, and the recharge button
     * refuses to pay while it is null or empty.
     */
    private String selectID;
    /**
     * Created and registered in onCreate before initView runs, so it already exists when callback
     * case 1 calls sendReq on it.
     */
    private IWXAPI api;
    private ImageView iv_alipaySelected;
    private ImageView iv_weChatSelected;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setContentView(R.layout.dd_activity_recharge);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("充值");
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        String userName = "";
        // The stored name is shown only when it is not "default" after trimming and is not empty;
        // otherwise an empty string is passed and ViewUtils.setText is given the fallback text for
        // an unfilled name.
        if (!"default".equals(PreferencesUtils.getUserName()
                .trim())
                && !DDStringUtils.isNull(PreferencesUtils.getUserName())) {
            userName = PreferencesUtils.getUserName();
        }
        ViewUtils.setText(tv_name, userName, "未填写");
        mTvPhone.setText(PreferencesUtils.getMobilePhone());
        lv_price = (DDListViewForScrollView) findViewById(R.id.lv_price);
        mBtnRechager = (Button) findViewById(R.id.dd_recharge_btn);
        mBtnRechager.setOnClickListener(this);
        lv_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Keeps exactly one row selected. For example, tapping position 2 in a four-item
                // list leaves the states as 0, 0, 1, 0, and notifyDataSetChanged then redraws the
                // rows.
                for (int i = 0; i < mList.size(); i++) {
                    if (position == i) {
                        mList.get(i).setState(1);
                    } else {
                        mList.get(i).setState(0);
                    }
                }
                selectID = mList.get(position).getId();
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_weChatPay).setOnClickListener(this);
        iv_alipaySelected = (ImageView) findViewById(R.id.iv_alipaySelected);
        iv_weChatSelected = (ImageView) findViewById(R.id.iv_weChatSelected);
        // Alipay starts preselected, so a user who only picks an amount goes through the Alipay
        // branch of onClick.
        iv_alipaySelected.setSelected(true);
        loadData();
    }

    private void loadData() {
        startProgressDialog();
        RequestParams params = new RequestParams();
        // Request id 0 routes the reply to the list-filling case in callback.
        DDHttpUtils.postHttp("money.php?act=getPayArray", params, 0, false, this);
    }

    @Override
    public void callback(ResponseData responseData, int id) {
        super.callback(responseData, id);
        // An error reply skips both cases, so neither the list nor a WeChat request is touched and
        // only the message is shown.
        if (responseData.isErrorCaught()) {
            showToast(responseData.getErrorMessage());
        } else {
            switch (id) {
                case 0:
                    BaseJSONObject baseJSONObject = responseData.getJsonResult().optBaseJSONObject("data");
                    BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("list");
                    // Each element of data.list becomes one Recharge. The adapter wraps the same
                    // mList, so the click listener's setState changes show up after
                    // notifyDataSetChanged.
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        mList.add(new Recharge(baseJSONArray.getJSONObject(i)));
                    }
                    mAdapter = new DDRechargeAdapter(mList, this);
                    lv_price.setAdapter(mAdapter);
                    break;
                case 1:
                    baseJSONObject = responseData.getJsonResult().optBaseJSONObject("data");
                    WechatPayBean payBean = new WechatPayBean(baseJSONObject);
                    // Every field except appId is copied unchanged from the server's data object,
                    // including the sign, before the request is handed to the WeChat API.
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = payBean.getPartnerid();
                    request.prepayId = payBean.getPrepayid();
                    request.packageValue = payBean.getPackageStr();
                    request.nonceStr = payBean.getNoncestr();
                    request.timeStamp = payBean.getTimestamp();
                    request.sign = payBean.getSign();
                    api.sendReq(request);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The two channel rows toggle the image views as a pair, so a tap on either row leaves
        // exactly one channel selected.
        switch (view.getId()) {
            case R.id.rl_alipay:
                iv_alipaySelected.setSelected(true);
                iv_weChatSelected.setSelected(false);
                break;
            case R.id.rl_weChatPay:
                iv_alipaySelected.setSelected(false);
                iv_weChatSelected.setSelected(true);
                break;
            case R.id.dd_recharge_btn:
                // Checked in order: amount first, then Alipay, then WeChat. The last else is
                // reached only when neither channel image is selected.
                if (DDStringUtils.isNull(selectID)) {
                    showToast("请选择充值金额");
                } else if (iv_alipaySelected.isSelected()) {
                    PreferencesUtils.savePayWay(0);
                    Map<String, String> params = OkHttpUtils.getPostParam();
                    params.put("id", selectID);
                    OkHttpUtils.post("alipay.php", params, Strategy.NET, 0, new OkHttpCallback() {
                        @Override
                        public void ok(Call call, String body) {
                            DDLog.i(TAG, body);
                            if (TextUtils.isEmpty(body)) {
                                showToast("服务端返回数据为空");
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    DDBaseBean bean = gson.fromJson(body, DDBaseBean.class);
                                    // A code of 0 is treated as a server-side refusal and its msg
                                    // is shown. Any other code makes the same body get parsed
                                    // again as DDAlipay to extract sign_parameter for the SDK.
                                    if (bean.getCode() == 0) {
                                        showToast(bean.getMsg());
                                    } else {
                                        DDAlipay alipay = gson.fromJson(body, DDAlipay.class);
                                        DDAlipayData alipayData = alipay.getData();
                                        String sign_parameter = alipayData.getSign_parameter();
                                        startAliPayOrder(sign_parameter);
                                    }
                                } catch (JsonSyntaxException e) {
                                    showToast(R.string.service_response_is_not_json);
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void error(Call call, Exception e) {
                            showToast(e.getMessage());
                            DDLog.e(TAG, getString(R.string.netRequestError), e);
                        }

                        @Override
                        public void cache(String body) {
                            stopProgressDialog();
                        }
                    });
                } else if (iv_weChatSelected.isSelected()) {
                    PreferencesUtils.savePayWay(0);
                    RequestParams params = new RequestParams();
                    params.put("id", selectID);
                    DDHttpUtils.postHttp("weixin_pay.php?act=createOrder", params, 1, false, this);
                } else {
                    showToast("请先挑选一个充值方式");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始支付宝付款
     *
     * @param orderInfo 服务端返回的需要提交支付宝的字符串
     */
    private void startAliPayOrder(final String orderInfo) {
        // payV2 blocks until the payment finishes, so it runs off the main thread. Its result map
        // travels back in a Message because the toast and the activity start must happen on the
        // main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(DDRechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = ALI_PAY_SDK_PAY_FLAG;
                msg.obj = result;
                rechargeHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it binds to
     * the looper of the thread that creates the activity.
     */
    private final RechargeHandler rechargeHandler = new RechargeHandler(this);

    /**
     * Static, holding only a weak reference, so a pending message does not keep the activity
     * alive; if the activity has already been collected, the message is dropped.
     */
    private static class RechargeHandler extends Handler {
        final WeakReference<DDRechargeActivity> weakActivity;

        RechargeHandler(DDRechargeActivity activity) {
            this.weakActivity = new WeakReference<>(activity);
        }
		
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			final DDRechargeActivity activity = weakActivity.get();
            if (activity != null) {
                switch (message.what) {
                    case ALI_PAY_SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        AliPayResult payResult = new AliPayResult((Map<String, String>) message.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        Intent intent = new Intent(activity, WXPayEntryActivity.class);
                        intent.putExtra("IS_ALIPAY", true);
                        if (TextUtils.equals(resultStatus, "9000")) {
                            intent.putExtra("PAY_RESULT", 0);
                            Toast.makeText(activity, "支付成功",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            intent.putExtra("PAY_RESULT", -1);
                            Toast.makeText(activity, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        activity.startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        }
	}

    /**
     * 支付宝支付结果
     */
    static class AliPayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * Copies the values of the three known keys from the SDK's result map and ignores any
         * other key. A null map leaves all three fields null, which makes getResultStatus return
         * null and sends the handler down its failure branch.
         */
        public AliPayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            // Formats all three fields for logging, printing null for any key the map lacked.
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }
    }
}
