/*
 * Static wrappers that send HTTP requests through HttpRequestManager. Each wrapper prefixes the
 * API path with BASE_URL_DEFAULT, picks GET or POST, and sets the cache flag, which is true unless
 * given. All of them go through httpSend. httpSend adds the stored hashed password, and the stored
 * mobile number when none was passed. When caching is on, it may answer the callback at once from
 * saved data before the network request is sent.
 */
package com.app.dingdong.client.http;

import android.text.TextUtils;

import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.util.HttpRequestManager;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

public class DDHttpUtils {
	public static void getHttp(String api,RequestParams params,int reqCode,IRequestCallback requestCallback){
		httpSend(IDDFieldConstants.BASE_URL_DEFAULT+api,api,params, true, reqCode, true, requestCallback);
	}
	public static void getHttp(String api,RequestParams params,int reqCode,boolean cacheFlag,IRequestCallback requestCallback){
		httpSend(IDDFieldConstants.BASE_URL_DEFAULT+api,api,params, true, reqCode, cacheFlag, requestCallback);
	}
	public static void postHttp(String api,RequestParams params,int reqCode,IRequestCallback requestCallback){
		httpSend(IDDFieldConstants.BASE_URL_DEFAULT+api,api,params, false, reqCode, true, requestCallback);
	}
	
	public static void postHttp(String api,RequestParams params,int reqCode,boolean cacheFlag,IRequestCallback requestCallback){
		httpSend(IDDFieldConstants.BASE_URL_DEFAULT+api,api,params, false, reqCode, cacheFlag, requestCallback);
	}
	
	/**
	 * Takes a complete URL instead of a path, uses it as the api value too, and never reads the
	 * cache.
	 */
	public static void postHttpAllUrl(String url,RequestParams params,int reqCode,IRequestCallback requestCallback) {
		httpSend(url, url, params, false, reqCode, false, requestCallback);
	}
	
	public static void httpSend(String url,String api, RequestParams params,
			boolean isGet, int reqCode, boolean cacheFlag,IRequestCallback requestCallback) {
		// Null params are replaced with an empty set so the credential fields below can always be
		// added.
		if(params==null)
			params=new RequestParams();
		params.put("hashedpassword", PreferencesUtils.getHashedPassword());//密钥
		/*
		 * 未传电话号码时使用本地保存的电话号码
		 */
		if(!params.has("mobile")){
			// A caller-supplied "mobile" is kept; the stored number is added only when it is
			// non-empty.
			String mobile=PreferencesUtils.getMobilePhone();
			if(!TextUtils.isEmpty(mobile))
				params.put("mobile", mobile); //电话号码
		}
		
		if(cacheFlag){// 读缓存机制
			// The lookup key uses params after hashedpassword and mobile were added, so the key
			// includes those values.
			String cacheData = PreferencesUtils.getApiData(url,params.toString());
			if(!DDStringUtils.isNull(cacheData)){
				ResponseData responsedata = new ResponseData();
				responsedata.setResult(cacheData);
				responsedata.setErrorCaught(false);
				responsedata.setmRequestParams(params);
				responsedata.setmApi(api);
				// On a cache hit the callback fires now with the cached result and the same
				// reqCode, and the network call below still runs.
				requestCallback.callback(responsedata, reqCode);
			}
		}
		
		// The request is sent whether or not the cache hit, so a cached caller can receive two
		// callbacks for one call.
		HttpRequestManager.sendRequestTask(url, params, isGet, reqCode, requestCallback, new ResponseData());
	}
	

}
