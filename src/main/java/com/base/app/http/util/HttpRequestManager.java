/*
 * Sends GET or POST requests through one shared async HTTP client and delivers each outcome to a
 * callback on the main thread. The caller's ResponseData gets the URL and params before sending.
 * When the reply or failure arrives, it gets the body, the parsed JSON and the error state, and
 * that same object goes to the callback with the caller's request code.
 */
package com.base.app.http.util;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class HttpRequestManager {
	/**
	 * Shared by all requests. The override wraps the client-wide context in a new BasicHttpContext
	 * for each request, and that context reads the shared one as its parent.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/** 每个请求用自己的上下文：共用的上下文里，并发的请求会取到别的请求已释放的连接（Connection has been shut down） */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * 后台发送请求，结果在主线程回调；请求失败或 code 为 0 时记为错误
	 */
	public static void sendRequestTask(String url, RequestParams params, boolean isGet, final int reqCode,
			final IRequestCallback callback, final ResponseData responseData) {
		responseData.setmRequestParams(params);
		responseData.setmApi(url);
		// Built with the main looper, so onSuccess and onFailure run on the UI thread.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// setResult parses the body. A body that isn't a JSON object is already marked as
				// an error there, which skips the code check below.
				responseData.setResult(body == null ? "" : new String(body, StandardCharsets.UTF_8));
				// A missing code counts as 0, so {"code":1} passes while {"msg":"x"} becomes an
				// error with message x; without msg the default text is used.
				if (!responseData.isErrorCaught() && responseData.getJsonResult().optInt("code", 0) == 0) {
					responseData.setErrorCaught(true);
					responseData.setErrorMessage(responseData.getJsonResult().optString("msg", "请求失败"));
				}
				callback.callback(responseData, reqCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// Transport failures and error statuses end here; result is not set.
				responseData.setErrorCaught(true);
				responseData.setErrorMessage("网络连接失败，请稍后重试");
				callback.callback(responseData, reqCode);
			}
		};
		if (isGet)
			client.get(url, params, handler);
		else
			client.post(url, params, handler);
	}
}
