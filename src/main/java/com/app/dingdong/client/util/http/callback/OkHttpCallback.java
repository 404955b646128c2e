/*
 * Receives OkHttpUtils results: a network body, a failure, or a body read from cache.
 */
package com.app.dingdong.client.util.http.callback;

import okhttp3.Call;

/**
 * 请求回调，均在主线程执行
 */
public interface OkHttpCallback {
    void ok(Call call, String body);

    void error(Call call, Exception e);

    void cache(String body);
}
