/*
 * Stores session, profile, UI state and cached API responses in two private SharedPreferences
 * files, looked up through the application instance on every call. Every write goes through an
 * editor with apply, which returns at once and persists in the background; later reads in the same
 * process already see the value. Each getter supplies its own default for a missing key. API
 * responses live in a separate file so that removeApiData can scan it by key prefix without
 * touching session data.
 */
package com.app.dingdong.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.dingdong.client.application.DDApplication;
import com.app.dingdong.client.constant.IDDConstants;

import java.util.Map;

/**
 * 本地配置保存
 */
public class PreferencesUtils implements IDDConstants {
    private static final String PREFS_NAME = "dingdong_prefs";
    /**
     * Keeping caches in their own file means the prefix scan in removeApiData only ever sees cache
     * keys.
     */
    private static final String PREFS_API_NAME = "dingdong_api_cache";

    /**
     * The context comes from DDApplication.getInstance() on each call, so callers never pass a
     * Context.
     */
    private static SharedPreferences prefs(String name) {
        return DDApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(PREFS_NAME);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * OkHttpUtils.getPostParam sends the phone number and the hashed password with requests;
     * missing values read as empty strings.
     */
    public static void saveMobilePhone(String value) { putString(PREFS_KEY_PHONE, value); }
    public static String getMobilePhone() { return getString(PREFS_KEY_PHONE, ""); }

    public static void saveHashedPassword(String value) { putString(PREFS_HASHED_PASSWORD, value); }
    public static String getHashedPassword() { return getString(PREFS_HASHED_PASSWORD, ""); }

    /** 删除旧版本保存的明文密码 */
    public static void removeUnencryptedPwd() { prefs().edit().remove("prefs_key_password").apply(); }

    /** 0 求职者 1 招聘者 -1 未选择 */
    public static void saveVersionForClient(int value) { putInt(PREFS_KEY_VERSIONFORCLIENT, value); }
    /**
     * The -1 default is what makes a fresh install read as having no role chosen.
     */
    public static int getVersionForClient() { return prefs().getInt(PREFS_KEY_VERSIONFORCLIENT, -1); }

    public static void saveIsLogin(String value) { putString(PREFS_KEY_ISLOGIN, value); }
    public static String getIsLogin() { return getString(PREFS_KEY_ISLOGIN, ""); }

    public static void saveUserId(String value) { putString("prefs_key_user_id", value); }
    public static String getUserId() { return getString("prefs_key_user_id", ""); }

    public static void saveUserName(String value) { putString("prefs_key_user_name", value); }
    /**
     * Unlike the other string getters, a missing name reads as "default" rather than as an empty
     * string.
     */
    public static String getUserName() { return getString("prefs_key_user_name", "default"); }

    public static void saveUserLogo(String value) { putString("prefs_key_user_logo", value); }
    public static void saveRongIMToken(String value) { putString("prefs_key_rongim_token", value); }
    public static void saveWeChar(String value) { putString("prefs_key_wechat", value); }

    public static void saveJobId(String value) { putString(PREFS_KEY_JOB_ID, value); }
    public static String getJobId() { return getString(PREFS_KEY_JOB_ID, ""); }

    public static void saveInterviewId(String value) { putString("prefs_key_interview_id", value); }
    public static String getInterviewId() { return getString("prefs_key_interview_id", ""); }

    /** 面试消息处理状态，未处理为"0" */
    public static void saveMsgStatu(String key, String value) { putString(key, value); }
    /**
     * The caller builds the whole key, so each message keeps its own status in the shared file.
     */
    public static String getMsgStatu(String key) { return getString(key, "0"); }

    public static void saveSelectTab(String key, int value) { putInt(key, value); }
    /**
     * A tab index is stored per caller key; a key that was never saved reads as 0.
     */
    public static int getSelectTab(String key) { return prefs().getInt(key, 0); }

    /** 0 充值 1 会员服务支付 */
    public static void savePayWay(int value) { putInt("prefs_key_pay_way", value); }
    public static int getPayWay() { return prefs().getInt("prefs_key_pay_way", 0); }

    public static void saveAdEndTime(long value) { prefs().edit().putLong("prefs_key_ad_end_time", value).apply(); }
    public static long getAdEndTime() { return prefs().getLong("prefs_key_ad_end_time", 0L); }

    public static void saveFirstEnter(boolean value) { prefs().edit().putBoolean(PREFS_KEY_FIRST_ENTER, value).apply(); }
    /**
     * Defaults to true, so a fresh install reads as a first entry until saveFirstEnter(false) is
     * stored.
     */
    public static boolean getFirstEnter() { return prefs().getBoolean(PREFS_KEY_FIRST_ENTER, true); }

    public static void saveSplashPageClose(boolean value) { prefs().edit().putBoolean("prefs_key_splash_close", value).apply(); }
    public static boolean getSplashPageClose() { return prefs().getBoolean("prefs_key_splash_close", false); }

    public static void saveTalkBossName(String value) { putString("prefs_key_talk_boss_name", value); }
    public static String getTalkBossName() { return getString("prefs_key_talk_boss_name", ""); }

    public static void saveTalkCattleName(String value) { putString("prefs_key_talk_cattle_name", value); }
    public static String getTalkCattleName() { return getString("prefs_key_talk_cattle_name", ""); }

    public static void saveWorkYear(String value) { putString("prefs_key_work_year", value); }
    public static void saveEdu(String value) { putString("prefs_key_edu", value); }
    public static void saveSex(String value) { putString("prefs_key_sex", value); }
    public static void saveExpectJob(String value) { putString("prefs_key_expect_job", value); }
    public static void saveExpectSalary(String value) { putString("prefs_key_expect_salary", value); }
    public static void saveExpectWorkCity(String value) { putString("prefs_key_expect_work_city", value); }
    public static void saveWorkStatus(String value) { putString("prefs_key_work_status", value); }

    /** 接口缓存，key 为接口地址加参数 */
    public static void saveApiData(String api, String json, String params) {
        // The key is a plain concatenation: api "a.php" with params "x=1" is stored under
        // "a.phpx=1".
        prefs(PREFS_API_NAME).edit().putString(api + params, json).apply();
    }

    public static String getApiData(String api, String params) {
        return prefs(PREFS_API_NAME).getString(api + params, "");
    }

    /** 清除某接口的所有缓存 */
    public static void removeApiData(String api) {
        SharedPreferences sp = prefs(PREFS_API_NAME);
        SharedPreferences.Editor editor = sp.edit();
        // Matching is by prefix. It removes the entries for every params value of that api, and
        // also those of any other api whose name begins with the same text.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().startsWith(api)) {
                editor.remove(entry.getKey());
            }
        }
        // The removals are only staged on the editor inside the loop and are written together
        // here, so the map being iterated is never changed during the scan.
        editor.apply();
    }
}
