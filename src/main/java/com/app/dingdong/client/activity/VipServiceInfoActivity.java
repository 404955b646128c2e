/*
 * Shows the employer's VIP status, loading the profile on every resume and, for non-VIP accounts
 * only, the yearly VIP price. A VIP account sees its expiry time with the pay and consultation
 * buttons hidden. Other accounts see the price, a link to VipServicePaymentActivity and a
 * customer-service chat. Both requests share callback, which branches on tag 1 for the profile and
 * tag 0 for the price.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDPersonInfo;
import com.app.dingdong.client.bean.Recharge;
import com.app.dingdong.client.constant.IDDConstants;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

public class VipServiceInfoActivity extends BaseActivity {
    private ImageView iv_vipServiceInfoTop;
    private TextView tv_vipPriceInfo, tv_gotoPay, tv_consultation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_service_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.img_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_vipServiceInfoTop = (ImageView) findViewById(R.id.iv_vipServiceInfoTop);
        tv_vipPriceInfo = (TextView) findViewById(R.id.tv_vipPriceInfo);
        tv_gotoPay = (TextView) findViewById(R.id.tv_gotoPay);
        tv_consultation = (TextView) findViewById(R.id.tv_consultation);

        // The header image keeps a 1125:570 aspect at full screen width; for example, 1080 px wide
        // gives 1080*570/1125 = 547 px high after integer division.
        int width = DisplayUtil.getDisplayPxWidth(VipServiceInfoActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 570 / 1125);
        iv_vipServiceInfoTop.setLayoutParams(params);
        tv_gotoPay.setOnClickListener(this);
        tv_consultation.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the status each time the user comes back to this
        // screen, including from the payment screen.
        startProgressDialog();
        RequestParams params = new RequestParams();
        //加载个人信息
        DDHttpUtils.postHttp("employer_query_profile.php", params, 1, false, this);
    }

    private void loadPrice() {
        RequestParams params = new RequestParams();
        // Type 1 is the same value VipServicePaymentActivity sends when it queries the price.
        params.put("type", "1");
        DDHttpUtils.postHttp("employer_query_vip_price.php", params, 0, this);
    }

    @Override
    public void callback(ResponseData data, int tag) {
        // An error on either tag closes the progress dialog and shows the server message.
        if (data.isErrorCaught()) {
            stopProgressDialog();
            showToast(data.getErrorMessage());
        } else {
            Gson gson = new Gson();
            switch (tag) {
                case 0:
                    stopProgressDialog();
                    BaseJSONArray jsonArray = data.getJsonResult().optBaseJSONArray("data");
                    // Only the first entry of the data array is used for the price.
                    Recharge recharge = gson.fromJson(jsonArray.getJSONObject(0).toString(), Recharge.class);

                    tv_vipPriceInfo.setText("¥" + recharge.getReal_price() + "/年");
                    break;
                case 1:
                    BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
                    DDPersonInfo mPersonInfo = new DDPersonInfo(baseJSONObject);
                    // Any nonzero vip_level counts as VIP. In the non-VIP branch the progress
                    // dialog stays open until the tag-0 price reply closes it.
                    if (mPersonInfo.getVip_level() != 0) {
                        stopProgressDialog();
                        iv_vipServiceInfoTop.setImageResource(R.drawable.vip_info_buy_top);
                        tv_vipPriceInfo.setText("");
                        tv_gotoPay.setVisibility(View.GONE);
                        tv_consultation.setVisibility(View.GONE);

                        // This overwrites the blank set just above, so the price field ends up
                        // holding the expiry time.
                        tv_vipPriceInfo.setText("到期时间:" + mPersonInfo.getVip_end_time());
                    } else {
                        iv_vipServiceInfoTop.setImageResource(R.drawable.vip_info_unbuy_top);
                        tv_gotoPay.setVisibility(View.VISIBLE);
                        tv_consultation.setVisibility(View.VISIBLE);
                        loadPrice();
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_gotoPay:
                startActivity(new Intent(VipServiceInfoActivity.this, VipServicePaymentActivity.class));
                break;
            case R.id.tv_consultation:
                // Opens a RongIM customer-service chat with the support id from IDDConstants.
                RongIM.getInstance().startCustomerServiceChat(this, IDDConstants.PREFS_XIAODINGDONGKEFU_ID, "官方客服",null);
                break;
        }
    }
}
