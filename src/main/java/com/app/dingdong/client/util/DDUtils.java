/*
 * Gathers shared helpers: toasts callable from any thread, network and login checks, keyboard and
 * clear-button helpers for input fields, URL completion for image paths, default avatar resources,
 * an in-memory map for passing objects between screens, and a small key-value store. The store
 * keeps objects as Gson JSON strings in one private SharedPreferences file, each kind of record
 * under its own key prefix followed by an id. Readers that scan the whole file pick records out by
 * prefix, so the prefixes must stay distinct and none may begin another.
 */
package com.app.dingdong.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.dingdong.client.application.DDApplication;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.constant.IDDConstants;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用工具类
 */
public class DDUtils implements IDDConstants {
    /**
     * A plain HashMap shared by the whole process; a value stays until its key is removed or the
     * process ends, and putting the same key again replaces it.
     */
    private static final Map<String, Object> transferCache = new HashMap<>();
    /**
     * One Gson instance serves every put and get below.
     */
    private static final Gson gson = new Gson();
    /**
     * Each record's key is its prefix plus an id, for example user_ followed by the user id.
     */
    private static final String KEY_USER = "user_";
    private static final String KEY_GOUTONG_JOB = "goutong_job_";
    private static final String KEY_JOB_ID = "job_id_";
    private static final String KEY_TOURIST_CATTLE = "tourist_cattle_";

    public static void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), false);
    }

    public static void showToast(Context context, int resId, boolean isKeepLong) {
        showToast(context, context.getString(resId), isKeepLong);
    }

    public static void showToast(final Context context, final String msg, final boolean isKeepLong) {
        // Off the main thread the call returns at once, and the posted Runnable re-enters this
        // method on the main looper, where the check passes and the toast is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //网络线程中的提示转到主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, isKeepLong);
                }
            });
            return;
        }
        // isKeepLong selects LENGTH_LONG, otherwise LENGTH_SHORT.
        Toast.makeText(context, msg, isKeepLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable() {
        // Uses the application instance and requires a connected network.
        return isNetworkAvailable(DDApplication.getInstance(), true);
    }

    /**
     * @param checkConnected true 需已连接，false 可用即可
     */
    public static boolean isNetworkAvailable(Context context, boolean checkConnected) {
        ConnectivityManager cm = (ConnectivityManager) DDApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network means false; otherwise checkConnected chooses between isConnected and
        // the weaker isAvailable.
        return info != null && (checkConnected ? info.isConnected() : info.isAvailable());
    }

    /** 0 求职者 1 招聘者 */
    public static int getVersionForClient() {
        return PreferencesUtils.getVersionForClient();
    }

    public static boolean isLogin() {
        // The login flag is stored as a string, and only an exact "true" counts; null or any other
        // value means logged out.
        return "true".equals(PreferencesUtils.getIsLogin());
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Only a focused view supplies a window token to hide the keyboard from; with no focus
        // nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框有内容时显示删除按钮，点击删除按钮清空
     */
    public static void visibleOrGoneDel(final EditText editText, final ImageView delView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text makes the delete icon INVISIBLE, so it keeps its space: typing one
                // letter shows it and deleting that letter hides it again.
                delView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides the button.
                editText.setText("");
            }
        });
    }

    public static String getBaseUrl() {
        return IDDFieldConstants.BASE_URL_DEFAULT;
    }

    /** 头像路径转为完整地址 */
    public static String getLogoImgUrl(String path) {
        // Null or empty paths return unchanged, as do absolute http and https URLs; "img/a.png"
        // becomes the base URL followed by "img/a.png".
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getBaseUrl() + path;
    }

    /**
     * 默认头像  kind 1 招聘者 0 求职者
     */
    public static int getDefaultAvatar(String sex, int kind) {
        // Returns the first icon of a set: kind 1 selects DEFAULT_ICON_BOSS and any other value
        // DEFAULT_ICON_CATTLE.
        return kind == 1 ? DEFAULT_ICON_BOSS[0] : DEFAULT_ICON_CATTLE[0];
    }

    /**
     * 默认头像图片数据
     */
    public static byte[] getBossOrNiuRenIcon(boolean isBoss, int index) throws IOException {
        // index must lie within the chosen array; otherwise ArrayIndexOutOfBoundsException is
        // thrown before any stream is opened.
        int resId = isBoss ? DEFAULT_ICON_BOSS[index] : DEFAULT_ICON_CATTLE[index];
        InputStream in = DDApplication.getInstance().getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4096-byte chunks until read returns -1; n is the count actually read, so a
            // short last chunk is written without padding.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }

    /**
     * 页面间传递对象
     */
    public static void saveTransferCache(String key, Object value) {
        // Stores the reference itself. Only removeTransferCache removes an entry, so a key left in
        // place keeps its object reachable.
        transferCache.put(key, value);
    }

    public static Object getTransferCache(String key) {
        return transferCache.get(key);
    }

    public static void removeTransferCache(String key) {
        transferCache.remove(key);
    }

    private static SharedPreferences db() {
        // Every stored record lives in this one private preferences file.
        return DDApplication.getInstance().getSharedPreferences("dingdong_db", Context.MODE_PRIVATE);
    }

    private static void put(String key, Object value) {
        // apply writes to disk in the background, but the in-memory preferences hold the value at
        // once, so a get right after returns it.
        db().edit().putString(key, gson.toJson(value)).apply();
    }

    private static <T> T get(String key, Class<T> cls) {
        String json = db().getString(key, null);
        // A missing key gives null without parsing.
        return json == null ? null : gson.fromJson(json, cls);
    }

    /** 融云用户信息 */
    public static void insertDDUserInfo(DDUserInfoIM userInfo) {
        // Keyed by user id, so saving the same user again replaces the earlier record.
        put(KEY_USER + userInfo.getUserId(), userInfo);
    }

    public static DDUserInfoIM getDDUserInfo(String userId) {
        return get(KEY_USER + userId, DDUserInfoIM.class);
    }

    /** 沟通过的职位，key 为对方融云id */
    public static void insertDDGouTongJob(DDWorkPosition position) {
        // The key uses the position's userid, so a second job saved with the same userid
        // overwrites the first.
        put(KEY_GOUTONG_JOB + position.getUserid(), position);
    }

    public static DDWorkPosition getDDGouTongJobById(String userId) {
        return get(KEY_GOUTONG_JOB + userId, DDWorkPosition.class);
    }

    public static List<DDWorkPosition> getDDWorkPositionList() {
        ArrayList<DDWorkPosition> list = new ArrayList<>();
        // Scans every entry and keeps those under the job prefix; the list follows the map's
        // iteration order, which is not guaranteed.
        for (Map.Entry<String, ?> entry : db().getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_GOUTONG_JOB)) {
                // put writes values under this prefix as JSON strings, which is what this cast
                // relies on.
                list.add(gson.fromJson((String) entry.getValue(), DDWorkPosition.class));
            }
        }
        return list;
    }

    public static void deleteDDWorkPosition(String jobId) {
        // Removals are staged in one editor and written once the scan has finished.
        SharedPreferences.Editor editor = db().edit();
        for (Map.Entry<String, ?> entry : db().getAll().entrySet()) {
            // Removes every stored job whose jobid equals jobId, whatever user it is keyed under;
            // TextUtils.equals also treats two nulls as equal.
            if (entry.getKey().startsWith(KEY_GOUTONG_JOB)
                    && TextUtils.equals(jobId, gson.fromJson((String) entry.getValue(), DDWorkPosition.class).getJobid())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /** 与对方沟通的职位id */
    public static void insertDDJobId(String userId, String jobId) {
        // Stores the raw id string rather than JSON, so it is read back with getString, not get.
        db().edit().putString(KEY_JOB_ID + userId, jobId).apply();
    }

    public static String getDDJobId(String userId) {
        return db().getString(KEY_JOB_ID + userId, null);
    }

    public static void insertDDTouristCattle(DDTouristCattle cattle) {
        // Keyed by the record's userid, so saving again for the same user replaces the stored
        // copy.
        put(KEY_TOURIST_CATTLE + cattle.getUserid(), cattle);
    }
}
