/*
 * Sends two account requests, each with a job-seeker and an employer variant: a getui logout call,
 * and a call that records the user's current role. Each picks its variant from
 * DDUtils.getVersionForClient, where 0 means the job-seeker build, and posts through DDHttpUtils.
 * Their callbacks drop the result once the activity is finishing and toast transport errors.
 * Otherwise they only log the server's outcome.
 */
package com.app.dingdong.client.util;

import com.app.dingdong.client.activity.BaseActivity;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 共通工具类
 */

public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /**
     * 退出个推
     */
    public static void requestGeTuiLogout(final BaseActivity activity) {
        String api;
        int version = DDUtils.getVersionForClient();
        if (version == 0) {//求职者版本
            api = "jobfinder_set_getui_logout.php";
        } else {
            api = "employer_set_getui_logout.php";
        }
        // Sent with no parameters; the endpoint alone identifies the action.
        RequestParams params = new RequestParams();
        DDHttpUtils.postHttp(api, params, 0, new IRequestCallback() {
            @Override
            public void callback(ResponseData mResponseData, int resultCode) {
                // Returning here avoids showing a toast on an activity that is going away.
                if (activity.isFinishing()) {
                    DDLog.i(TAG, "activity isFinishing");
                    return;
                }
                if (mResponseData.isErrorCaught()) {
                    activity.showToast(mResponseData.getErrorMessage());
                } else {
                    handleData(mResponseData);
                }
            }

            public void handleData(ResponseData mResponseData) {
                BaseJSONObject jsonResult = mResponseData.getJsonResult();
                // A missing code defaults to 0 and is logged as failure, as is an explicit 0; any
                // other value counts as success.
                int code = jsonResult.optInt("code", 0);
                String msg = jsonResult.optString("msg", "unknown message");
                if (code == 0) {
                    DDLog.e(TAG, "退出个推失败: " + msg);
                } else {
                    DDLog.i(TAG, "退出个推成功");
                }
            }
        });
    }

    /**
     * 设置用戶当前角色
     */
    public static void requestUserSetCurrentRole(final BaseActivity activity) {
        int version = DDUtils.getVersionForClient();
        String role;
        if (version == 0) {//求职者版本
            role = "jobfinder";
        } else {//招聘者版本
            role = "employer";
        }
        //根据版本，设置用戶当前角色
        RequestParams params = new RequestParams();
        // The only parameter is the role string, "jobfinder" or "employer".
        params.put("role", role);
        DDHttpUtils.postHttp("user_set_current_role.php", params, 0, new IRequestCallback() {
            @Override
            public void callback(ResponseData mResponseData, int resultCode) {
                if (activity.isFinishing()) {
                    DDLog.i(TAG, "activity isFinishing");
                    return;
                }
                if (mResponseData.isErrorCaught()) {
                    activity.showToast(mResponseData.getErrorMessage());
                } else {
                    handleData(mResponseData);
                }
            }

            public void handleData(ResponseData mResponseData) {
                BaseJSONObject jsonResult = mResponseData.getJsonResult();
                // Same rule as the logout handler: 0 or an absent code means failure, and nothing
                // but a log line results either way.
                int code = jsonResult.optInt("code", 0);
                String msg = jsonResult.optString("msg", "unknown message");
                if (code == 0) {
                    DDLog.e(TAG, "设置用戶当前角色失败: " + msg);
                } else {
                    DDLog.i(TAG, "设置用戶当前角色成功");
                }
            }
        });
    }
}
