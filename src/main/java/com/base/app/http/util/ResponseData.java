/*
 * Holds one request's URL and params and its reply: the raw text, the parsed JSON object, and an
 * error flag with its message. The JSON object is never null, so readers can chain lookups even
 * after a failure.
 */
package com.base.app.http.util;

import com.base.app.http.BaseJSONObject;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class ResponseData {
	private String result;
	/**
	 * Starts empty so getJsonResult returns an object even before any reply.
	 */
	private BaseJSONObject jsonResult = new BaseJSONObject();
	private boolean errorCaught;
	private String errorMessage = "";
	private RequestParams mRequestParams;
	private String mApi;

	public String getResult() {
		return result;
	}

	/** 设置返回内容并解析为json，不是json对象时记为错误 */
	public void setResult(String result) {
		this.result = result;
		try {
			// Text that doesn't parse resets the JSON to empty and marks the error; a successful
			// parse does not clear an earlier error flag.
			jsonResult = new BaseJSONObject(result);
		} catch (JSONException e) {
			jsonResult = new BaseJSONObject();
			errorCaught = true;
			errorMessage = "数据解析错误";
		}
	}

	public BaseJSONObject getJsonResult() {
		return jsonResult;
	}

	public boolean isErrorCaught() {
		return errorCaught;
	}

	public void setErrorCaught(boolean errorCaught) {
		this.errorCaught = errorCaught;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public RequestParams getmRequestParams() {
		return mRequestParams;
	}

	public void setmRequestParams(RequestParams mRequestParams) {
		this.mRequestParams = mRequestParams;
	}

	public String getmApi() {
		return mApi;
	}

	public void setmApi(String mApi) {
		this.mApi = mApi;
	}

	@Override
	public String toString() {
		// Includes the raw result, so the text can be long.
		return "ResponseData{api=" + mApi + ", errorCaught=" + errorCaught + ", errorMessage=" + errorMessage + ", result=" + result + "}";
	}
}
