/*
 * Stores, reads and deletes cached JSON strings as NetCatchBean rows in a single Realm file. All
 * methods share the static myRealm and reopen it when it is null or closed. Each write opens a
 * transaction, queries through queryCatch on that same instance, then commits and closes. Keys are
 * either the API string alone or the phone number concatenated with it.
 */
package com.app.dingdong.client.netcatch;

import com.app.dingdong.client.util.DDConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmUtils {
    /**
     * Chosen once at class load from DDConfig.testMode, so changing testMode later does not switch
     * files; it must be declared before configuration, which reads it.
     */
    static String realmName = DDConfig.testMode ? "test.realm" : "release.realm";
    private static Realm myRealm;
    private static RealmConfiguration configuration = new RealmConfiguration.Builder().name(realmName).build();

    /**
     * 通用
     */
    public static String getJson1(String api) {
        String json = "";
        // Returns the stored JSON without checking expiry; the realm is closed only when an entry
        // was found.
        NetCatchBean catchBean = queryCatch(api);
        if (catchBean != null) {
            json = catchBean.getJson();
            myRealm.close();
        }
        return json;
    }

    /**
     * 通用
     */
    public static void saveCatch(String phone, String api, String json) {
        if (myRealm == null || myRealm.isClosed()) {
            myRealm = Realm.getInstance(configuration);
        }
        myRealm.beginTransaction();
        NetCatchBean catchBean = queryCatch(phone, api);
        if (catchBean == null) {
            // The primary key is phone followed by api, so phone "138" and api "a.php" give
            // "138a.php"; expiredTime is not set here.
            catchBean = myRealm.createObject(NetCatchBean.class, phone + api);
        }
        catchBean.setJson(json);
        myRealm.commitTransaction();
        myRealm.close();
    }

    /**
     * 保存json
     */
    public static void saveCatch(String api, String json) {
        saveCatch(api, json, -1L);
    }

    /**
     * @param endTime 过期时间 秒
     */
    public static void saveCatch(String api, String json, long endTime) {
        if (myRealm == null || myRealm.isClosed()) {
            myRealm = Realm.getInstance(configuration);
        }
        myRealm.beginTransaction();
        NetCatchBean catchBean = queryCatch(api);
        if (catchBean == null) {
            catchBean = myRealm.createObject(NetCatchBean.class, api);
        }
        catchBean.setJson(json);
        // endTime is in seconds; 60 gives now plus 60000 ms, and any negative value stores -1,
        // meaning no expiry.
        catchBean.setExpiredTime(endTime < 0 ? -1 : System.currentTimeMillis() + 1000L * endTime);
        myRealm.commitTransaction();
        myRealm.close();
    }

    protected static NetCatchBean queryCatch(String phone, String api) {
        if (myRealm == null || myRealm.isClosed()) {
            myRealm = Realm.getInstance(configuration);
        }
        return myRealm.where(NetCatchBean.class).equalTo("key", phone + api).findFirst();
    }

    protected static NetCatchBean queryCatch(String api) {
        if (myRealm == null || myRealm.isClosed()) {
            myRealm = Realm.getInstance(configuration);
        }
        return myRealm.where(NetCatchBean.class).equalTo("key", api).findFirst();
    }

    public static String getJson(String api) {
        String json = "";
        NetCatchBean catchBean = queryCatch(api);
        if (catchBean != null) {
            // An entry is valid when it has no expiry or its expiry is not yet past; an expired
            // entry is deleted and an empty string is returned.
            if (catchBean.getExpiredTime() == -1 || catchBean.getExpiredTime() >= System.currentTimeMillis()) {
                json = catchBean.getJson();
                myRealm.close();
            } else {
                deleteCatch(api);
            }
        }
        return json;
    }

    /**
     * 清除缓存
     */
    public static void deleteCatch(String api) {
        if (myRealm == null || myRealm.isClosed()) {
            myRealm = Realm.getInstance(configuration);
        }
        myRealm.beginTransaction();
        NetCatchBean catchBean = queryCatch(api);
        if (catchBean == null) {
            // Ends the write transaction without changes when no entry matches.
            myRealm.cancelTransaction();
            myRealm.close();
            return;
        }
        catchBean.deleteFromRealm();
        myRealm.commitTransaction();
        myRealm.close();
    }

    public static void deleteCatch(String api, String phone) {
        if (myRealm == null || myRealm.isClosed()) {
            myRealm = Realm.getInstance(configuration);
        }
        myRealm.beginTransaction();
        // Arguments arrive as api then phone, but the key looked up is still phone followed by
        // api.
        NetCatchBean catchBean = queryCatch(phone, api);
        if (catchBean == null) {
            myRealm.cancelTransaction();
            myRealm.close();
            return;
        }
        catchBean.deleteFromRealm();
        myRealm.commitTransaction();
        myRealm.close();
    }
}
