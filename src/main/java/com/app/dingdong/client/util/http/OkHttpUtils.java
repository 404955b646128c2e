/*
 * Sends GET and form POST requests to IDDFieldConstants.BASE_URL_DEFAULT through one shared
 * OkHttpClient and delivers every result to an OkHttpCallback on the main thread. get and post
 * only build the Request. request then applies the Strategy: it may answer from the cache in
 * RealmUtils, start the network call, or both, and it stores successful bodies under the same key
 * for cacheSeconds. The cache read happens on the caller's thread before the call is queued.
 */
package com.app.dingdong.client.util.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 请求，缓存保存在 netcatch 中，cacheSeconds 为缓存有效期(秒)
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Every callback is posted through this main-looper handler, since OkHttp calls back on its
     * own worker threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** 带登录信息的参数 */
    public static Map<String, String> getPostParam() {
        // Login fields come from PreferencesUtils; when nothing is saved both values are empty
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", PreferencesUtils.getMobilePhone());
        params.put("hashedpassword", PreferencesUtils.getHashedPassword());
        return params;
    }

    public static void get(String api, Strategy strategy, long cacheSeconds, OkHttpCallback callback) {
        get(api, new HashMap<String, String>(), strategy, cacheSeconds, callback);
    }

    public static void get(String api, Map<String, String> params, Strategy strategy, long cacheSeconds, OkHttpCallback callback) {
        // HttpUrl.get throws IllegalArgumentException if the base URL plus api does not form a
        // valid http or https URL.
        HttpUrl.Builder url = HttpUrl.get(IDDFieldConstants.BASE_URL_DEFAULT + api).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        request(new Request.Builder().url(url.build()).build(), params, strategy, cacheSeconds, callback);
    }

    public static void post(String api, Map<String, String> params, Strategy strategy, long cacheSeconds, OkHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        request(new Request.Builder().url(IDDFieldConstants.BASE_URL_DEFAULT + api).post(body.build()).build(),
                params, strategy, cacheSeconds, callback);
    }

    private static void request(Request request, Map<String, String> params, final Strategy strategy,
                                final long cacheSeconds, final OkHttpCallback callback) {
        // The cache key is the URL text followed by the map's toString. For a GET with {page=1}
        // that is ".../api?page=1{page=1}"; for a POST it is the bare URL plus the map.
        final String cacheKey = request.url().toString() + params;
        if (strategy != Strategy.NET) {
            final String json = RealmUtils.getJson(cacheKey);
            if (!TextUtils.isEmpty(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.cache(json);
                    }
                });
                // CACHE_OR_NET stops after a cache hit. CACHE_AND_NET falls through, so its
                // callback can get cache and then ok, or cache and then error.
                if (strategy == Strategy.CACHE_OR_NET) {
                    return;
                }
            }
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // A non-2xx status is closed and reported through the same error path as a network
                // failure.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read here on the worker thread; string() reads it fully and closes
                // it.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // NET requests never write the cache, and the other strategies save before
                        // ok is called, on the main thread.
                        if (strategy != Strategy.NET) {
                            RealmUtils.saveCatch(cacheKey, body, cacheSeconds);
                        }
                        callback.ok(call, body);
                    }
                });
            }
        });
    }
}
