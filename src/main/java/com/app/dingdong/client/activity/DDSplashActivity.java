/*
 * Decides where the app goes on launch. On a first run it waits 2000 ms and opens the guide. A
 * logged-in user whose cached LOGIN_OUT_TIME is "0" and who has a network fetches the RongCloud
 * token for the stored version, connects RongIM and saves the user details; everyone else waits
 * 2000 ms and goes to LoginActivity. Each callback outcome of the token and connect steps calls
 * jumpToMain, which posts the completeness query for the stored version; its reply opens that
 * version's profile steps or main screen. The delayed jumps check the splash-close preference and
 * do nothing once it is true.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.BossStepUserBean;
import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudToken;
import com.app.dingdong.client.bean.gson.DDQueryRongCloudTokenData;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

import okhttp3.Call;

public class DDSplashActivity extends BaseActivity {
    private static final String TAG = "DDSplashActivity";
    /**
     * Delay in milliseconds before the guide or login screen opens.
     */
    private static final int DELAY_MILLIS = 2000;
    /**
     * Stored version read in gotoPage. When choosing the token endpoint, 0 means job seeker and
     * any other value means recruiter.
     */
    private int versionForClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_splash);

        // Cleared before any delayed jump is scheduled, so a true value left from an earlier
        // launch cannot block navigation.
        PreferencesUtils.saveSplashPageClose(false);
        gotoPage();
    }

    /**
     * 判断去哪一页
     */
    private void gotoPage() {
        // Checked before login state, so a first launch reaches the guide even with a saved login.
        if (PreferencesUtils.getFirstEnter()) {
            gotoGuideDelayed();
        } else {

            String loginTimeOut = RealmUtils.getJson("LOGIN_OUT_TIME");
            //已登录
            if (DDUtils.isLogin() && "0".equals(loginTimeOut)) {
                // The same "0" is written again with 7 * 24 * 60 * 60 = 604800, the number of
                // seconds in seven days, as its last argument on each logged-in launch.
                RealmUtils.saveCatch("LOGIN_OUT_TIME", "0", 7 * 24 * 60 * 60L);
                versionForClient = PreferencesUtils.getVersionForClient();

                // Without a network the user is sent to the login screen after the delay, and no
                // connection is tried.
                if (DDUtils.isNetworkAvailable()) {
                    connectRongIM();
                } else {
                    showToast("没有网络");
                    gotoTouristDelayed();
                }
            } else {
                gotoTouristDelayed();
            }
        }
    }

    /**
     * 获取融云Token
     */
    private void connectRongIM() {
        String url;
        if (versionForClient == 0) {
            url = "jobfinder_query_rongcloud_token.php";

        } else {
            url = "employer_query_rongcloud_token.php";
        }
        Map<String, String> params = OkHttpUtils.getPostParam();
        // Strategy.NET with 0L goes straight to the network, and the empty cache callback ignores
        // any cached result.
        OkHttpUtils.post(url, params, Strategy.NET, 0L, new OkHttpCallback() {
            @Override
            public void ok(Call call, String result) {
                handleRongCloudToken(result);
            }

            @Override
            public void error(Call call, Exception e) {
                // A failed request still continues to jumpToMain, so the completeness query
                // decides the next screen.
                showToast(e.getMessage());
                DDLog.e(TAG, getString(R.string.netRequestError), e);
                jumpToMain();//进主页
            }

            @Override
            public void cache(String result) {

            }
        });
    }

    /**
     * 去游客页面
     */
    private void gotoTouristDelayed() {
        // Runs on mHandler after DELAY_MILLIS and is skipped if the splash-close flag has become
        // true by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PreferencesUtils.getSplashPageClose()) {
                    startActivity(new Intent(DDSplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * 去引导页面
     */
    private void gotoGuideDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PreferencesUtils.getSplashPageClose()) {
                    startActivity(new Intent(DDSplashActivity.this, DDGuideActivity.class));
                    finish();
                }
            }
        }, DELAY_MILLIS);
    }

    /**
     * 处理融云Token返回结果
     *
     * @param result
     */
    private void handleRongCloudToken(String result) {
        DDLog.i(TAG, result);
        // An empty body, server code 0 and malformed JSON all continue to jumpToMain. Only a
        // parsed token payload leads to the RongIM connection.
        if (TextUtils.isEmpty(result)) {
            showToast("服务端返回数据为空");
            jumpToMain();
        } else {
            try {
                Gson gson = new Gson();
                DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);
                if (baseBean.getCode() == 0) {
                    showToast(baseBean.getMsg());
                    jumpToMain();
                } else {
                    DDQueryRongCloudToken queryRongCloudToken = gson.fromJson(result, DDQueryRongCloudToken.class);
                    DDQueryRongCloudTokenData queryRongCloudTokenData = queryRongCloudToken.getData();
                    String name = queryRongCloudTokenData.getName();
                    String logo = queryRongCloudTokenData.getLogo();
                    String weixin = queryRongCloudTokenData.getWeixin();
                    String token = queryRongCloudTokenData.getToken();
                    // The logo is passed through DDUtils.getLogoImgUrl before being stored and
                    // used for the user record.
                    logo = DDUtils.getLogoImgUrl(logo);
                    PreferencesUtils.saveWeChar(weixin);
                    httpGetTokenSuccess(token, name, logo);//连接融云再进主页


                }
            } catch (JsonSyntaxException e) {
                showToast(R.string.service_response_is_not_json);
                e.printStackTrace();
                jumpToMain();
            }
        }
    }

    /**
     * 连接融云
     *
     * @param token
     * @param nickname
     * @param logo
     */

    private void httpGetTokenSuccess(final String token, final String nickname, final String logo) {
        try {
            // Unlike version switching, each connect outcome, including a bad token or an error,
            // continues to jumpToMain. Exceptions thrown by connect itself are only logged.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    showToast("Toke错误");
                    jumpToMain();//进主页
                }

                @Override
                public void onSuccess(String userId) {
                    // On success the user id, nickname and logo are also inserted through
                    // DDUtils.insertDDUserInfo before the preferences are written.
                    DDUtils.insertDDUserInfo(new DDUserInfoIM(userId, nickname, logo));

                    PreferencesUtils.saveUserName(nickname);
                    PreferencesUtils.saveUserLogo(logo);
                    PreferencesUtils.saveUserId(userId);
                    PreferencesUtils.saveRongIMToken(token);//保存Token
                    jumpToMain();//进主页

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    jumpToMain();//进主页
                }
            });
        } catch (Exception e) {
            DDLog.e(TAG, "融云连接异常", e);
        }
    }

    @Override
    public void callback(ResponseData data, int id) {
        super.callback(data, id);
        // Any request error here sends the user to LoginActivity.
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        } else {
            int state;
            Gson gson;
            switch (id) {
                //求职版
                case 0:
                    // Request id 0 is the job-seeker query. A state other than 1, including a
                    // missing state that optInt reads as 0, opens the first profile step with the
                    // parsed StepUserInfoBean.
                    state = data.getJsonResult().optInt("state");
                    if (state != 1) {//未完善
                        gson = new Gson();
                        StepUserInfoBean userInfo = gson.fromJson(data.getJsonResult().optString("data"), StepUserInfoBean.class);
                        Intent intent = new Intent(mContext, FinderIntoStep1Activity.class);
                        intent.putExtra("USER_INFO", userInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(mContext, DDMainActivity.class));
                        finish();
                    }
                    break;
                case 1:
                    //招聘版
                    state = data.getJsonResult().optInt("state");
                    // Mirror of case 0 for the recruiter query: a state other than 1 opens the
                    // recruiter profile steps.
                    if (state != 1) {//未完善
                        gson = new Gson();
                        BossStepUserBean userInfo = gson.fromJson(data.getJsonResult().optString("data"), BossStepUserBean.class);
                        Intent intent = new Intent(mContext, BossInfoStepActivity.class);
                        intent.putExtra("USER_INFO", userInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(mContext, DDBossMainActivity.class));
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the stored version again rather than versionForClient. Version 0 posts request id 0,
     * and any other value posts id 1, matching the two cases in callback.
     */
    public void jumpToMain() {
        int version = PreferencesUtils.getVersionForClient();
        if (version == 0) {
            DDHttpUtils.postHttp("query_info_completeness.php", new RequestParams(), 0, false, this);
        } else {
            DDHttpUtils.postHttp("query_employer_completeness.php", new RequestParams(), 1, false, this);
        }
    }

}
