/*
 * Lets the user switch between the job-seeker version (0) and the recruiter version (1) stored in
 * PreferencesUtils. Tapping the other version's row posts a request for that version's RongCloud
 * token (callback id 1). The reply is parsed, its WeChat value saved, and RongIM connected with
 * the token. Only on connection success are the chosen version and user details persisted, after
 * which a completeness query is posted with id 2 for job seeker or id 3 for recruiter. That reply
 * opens either the step-by-step profile form or the version's main screen, and the index field
 * carries the target version across these asynchronous steps.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDExitApplication;
import com.app.dingdong.client.bean.BossStepUserBean;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudToken;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudTokenData;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 版本选择
 */
public class DDSelectVersionActivity extends BaseActivity {

    /**
     * Tag used when logging the raw token response.
     */
    private static final String TAG = "DDSelectVersionActivity";
    RelativeLayout rl_jobfinder;
    TextView tv_jobFinder;
    ImageView iv_finderChecked;
    RelativeLayout rl_boss;
    TextView tv_boss;
    ImageView iv_bossChecked;
    /**
     * Version being switched to. onClick sets it before the token request, and the RongIM success
     * callback reads it to decide which version to save and which completeness query to send. It
     * starts at 0.
     */
    private int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_selectversion);

        initView();
    }

    private void initView() {
        rl_jobfinder = (RelativeLayout) findViewById(R.id.rl_jobfinder);
        tv_jobFinder = (TextView) findViewById(R.id.tv_jobFinder);
        iv_finderChecked = (ImageView) findViewById(R.id.iv_finderChecked);
        rl_boss = (RelativeLayout) findViewById(R.id.rl_boss);
        tv_boss = (TextView) findViewById(R.id.tv_boss);
        iv_bossChecked = (ImageView) findViewById(R.id.iv_bossChecked);

        // The activity itself is the click listener, and onClick dispatches by view id.
        rl_jobfinder.setOnClickListener(this);
        rl_boss.setOnClickListener(this);

        // 0 为求职版，1 为招聘版
        if (PreferencesUtils.getVersionForClient() == 0) {
            // Only the stored version gets the filled green background, white text, check mark and
            // checked icon. A stored value other than 0 or 1 leaves both rows in their default
            // look.
            rl_jobfinder.setBackgroundResource(R.drawable.shape_round_green_fill1);
            tv_jobFinder.setTextColor(getResources().getColor(R.color.white));
            iv_finderChecked.setVisibility(View.VISIBLE);
            ViewUtils.setDrawableLeft(DDSelectVersionActivity.this, tv_jobFinder, R.drawable.version_jobfinder_checked);
        } else if (PreferencesUtils.getVersionForClient() == 1) {
            rl_boss.setBackgroundResource(R.drawable.shape_round_green_fill1);
            tv_boss.setTextColor(getResources().getColor(R.color.white));
            iv_bossChecked.setVisibility(View.VISIBLE);
            ViewUtils.setDrawableLeft(DDSelectVersionActivity.this, tv_boss, R.drawable.version_boss_checked);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_jobfinder:
                // Choosing the version already in use only shows a toast, and no request is sent.
                if (PreferencesUtils.getVersionForClient() == 0) {
                    showToast("当前就是求职版");
                } else {
                    // The version is not saved here. It is written only after RongIM connects, so
                    // a switch that fails before that leaves the stored version unchanged.
                    index = 0;
                    startProgressDialog("正在切换···");
                    // Request id 1 routes the reply to handleRongCloudToken in callback.
                    DDHttpUtils.postHttp("jobfinder_query_rongcloud_token.php", new RequestParams(), 1, false, this);
                }
                break;
            case R.id.rl_boss:
                if (PreferencesUtils.getVersionForClient() == 1) {
                    showToast("当前就是招聘版");
                } else {
                    index = 1;
                    startProgressDialog("正在切换···");
                    DDHttpUtils.postHttp("employer_query_rongcloud_token.php", new RequestParams(), 1, false, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void callback(ResponseData data, int id) {
        super.callback(data, id);
        // Errors reported through ResponseData end the flow with a toast for every request id.
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            int state;
            Gson gson;
            switch (id) {
                //融云Token
                case 1:
                    handleRongCloudToken(data);
                    break;

                case 2:
                    //求职版
                    state = data.getJsonResult().optInt("state");
                    // Any state other than 1, including a missing state that optInt reads as 0,
                    // means the profile is incomplete. The server's data object is then parsed
                    // into StepUserInfoBean and handed to the first profile step.
                    if (state != 1) {//未完善
                        gson = new Gson();
                        StepUserInfoBean userInfo = gson.fromJson(data.getJsonResult().optString("data"), StepUserInfoBean.class);
                        Intent intent = new Intent(mContext, FinderIntoStep1Activity.class);
                        intent.putExtra("USER_INFO", userInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(mContext, DDMainActivity.class));
                        // Asks DDExitApplication to remove the recruiter main screen by its class
                        // name, since the user is leaving that version.
                        DDExitApplication.getInstance().removeActivity(DDBossMainActivity.class.getName());
                        finish();
                    }
                    break;
                case 3:
                    //招聘版
                    state = data.getJsonResult().optInt("state");
                    // Same rule as the job-seeker branch: a state other than 1 opens the recruiter
                    // profile steps with the parsed BossStepUserBean.
                    if (state != 1) {//未完善
                        gson = new Gson();
                        BossStepUserBean userInfo = gson.fromJson(data.getJsonResult().optString("data"), BossStepUserBean.class);
                        Intent intent = new Intent(mContext, BossInfoStepActivity.class);
                        intent.putExtra("USER_INFO", userInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(mContext, DDBossMainActivity.class));
                        // Mirror of the job-seeker branch: the job-seeker main screen is removed
                        // by class name.
                        DDExitApplication.getInstance().removeActivity(DDMainActivity.class.getName());
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理融云Token返回结果
     *
     * @param data
     */
    private void handleRongCloudToken(ResponseData data) {
        String result = data.getResult();
        DDLog.i(TAG, result);
        // An empty body stops here with a toast, and no connection is attempted.
        if (TextUtils.isEmpty(result)) {
            showToast("服务端返回数据为空");
        } else {
            try {
                Gson gson = new Gson();
                DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);
                // The body is first read as DDBaseBean. Code 0 marks a server-side failure whose
                // message is shown, and any other code means the full token payload can be parsed.
                if (baseBean.getCode() == 0) {
                    showToast(baseBean.getMsg());
                } else {
                    DDQueryRongCloudToken queryRongCloudToken = gson.fromJson(result, DDQueryRongCloudToken.class);
                    DDQueryRongCloudTokenData queryRongCloudTokenData = queryRongCloudToken.getData();
                    String name = queryRongCloudTokenData.getName();
                    String logo = queryRongCloudTokenData.getLogo();
                    String weixin = queryRongCloudTokenData.getWeixin();
                    String token = queryRongCloudTokenData.getToken();
                    // The logo is passed through DDUtils.getLogoImgUrl before it is handed on for
                    // saving.
                    logo = DDUtils.getLogoImgUrl(logo);
                    PreferencesUtils.saveWeChar(weixin);
                    httpGetTokenSuccess(token, name, logo);//连接融云再进主页
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON from either parse lands here, and the switch is abandoned with a
                // toast.
                showToast(R.string.service_response_is_not_json);
                e.printStackTrace();
            }
        }
    }

    /**
     * The callbacks below run after this method returns, so the stored state changes only inside
     * onSuccess.
     */
    private void httpGetTokenSuccess(final String token, final String nickname, final String logo) {
        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    showToast(R.string.loginFailForTokenError);
                }

                @Override
                public void onSuccess(String userId) {
                    // index picks the saved version. For example, tapping the recruiter row set
                    // index to 1, so 1 is stored here and the employer completeness query with id
                    // 3 follows.
                    if (index == 0) {
                        PreferencesUtils.saveVersionForClient(0);
                    } else {
                        PreferencesUtils.saveVersionForClient(1);
                    }
                    PreferencesUtils.saveUserName(nickname);
                    PreferencesUtils.saveUserLogo(logo);
                    PreferencesUtils.saveUserId(userId);
                    PreferencesUtils.saveRongIMToken(token);
                    // The login flag is stored as the string "true".
                    PreferencesUtils.saveIsLogin("true");

                    if (index == 0) {
                        DDHttpUtils.postHttp("query_info_completeness.php", new RequestParams(), 2, false, DDSelectVersionActivity.this);
                    } else {
                        DDHttpUtils.postHttp("query_employer_completeness.php", new RequestParams(), 3, false, DDSelectVersionActivity.this);
                    }

                    finish();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // A failed connection sends the user to LoginActivity rather than back to this
                    // screen.
                    showToast(R.string.connectRongIMFail);
                    startActivity(new Intent(DDSelectVersionActivity.this, LoginActivity.class));
                    finish();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by connect itself are only printed, and no navigation happens
            // here.
            e.printStackTrace();
        }
    }

}
