/*
 * Starts process-wide services when the app launches and keeps the Application reachable through a
 * static instance. The image loader, Realm and RongIM are set up in onCreate, ahead of any screen.
 * It also tells RongIM how to get a chat partner's name and avatar: from the local store when
 * present, otherwise from the server, after which RongIM's cache is refreshed.
 */
package com.app.dingdong.client.application;

import android.app.Application;
import android.net.Uri;

import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.util.DDConfig;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.app.dingdong.im.listener.MessageReceiveMessageListener;
import com.app.dingdong.im.provider.InterviewMessage;
import com.app.dingdong.im.provider.InterviewMessageProvider;
import com.app.dingdong.im.provider.InterviewMessageReplyProvider;
import com.app.dingdong.im.provider.InterviewReplyMessage;
import com.base.app.http.BaseJSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;

import java.util.Map;

import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import okhttp3.Call;

public class DDApplication extends Application {

	private static DDApplication instance;

	public static DDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so getInstance works for code called during the rest of
		// startup.
		instance = this;
		DDConfig.init();
		// Must run before any ImageLoader.displayImage call, such as the one in DDVpBannerAdapter.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Realm.init(this);
		//融云初始化，注册面试消息及其展示模板
		RongIM.init(this);
		// These registrations follow RongIM.init, which they depend on.
		RongIM.registerMessageType(InterviewMessage.class);
		RongIM.registerMessageType(InterviewReplyMessage.class);
		RongIM.registerMessageTemplate(new InterviewMessageProvider());
		RongIM.registerMessageTemplate(new InterviewMessageReplyProvider());
		RongIM.setOnReceiveMessageListener(new MessageReceiveMessageListener());
		//会话对方的名字、头像：本地没有时按融云id向服务端查询
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(final String userId) {
				DDUserInfoIM ddUserInfo = DDUtils.getDDUserInfo(userId);
				if (ddUserInfo != null) {
					return new UserInfo(userId, ddUserInfo.getUserName(), Uri.parse(ddUserInfo.getPortraiturl()));
				}
				Map<String, String> params = OkHttpUtils.getPostParam();
				params.put("rongcloud_userid", userId);
				// On a local miss, the lookup goes to the server asynchronously, keyed by the
				// RongCloud user id.
				OkHttpUtils.post("user_query_profile_by_rongcloud_userid.php", params, Strategy.NET, 0L, new OkHttpCallback() {
					@Override
					public void ok(Call call, String result) {
						try {
							BaseJSONObject obj = new BaseJSONObject(result);
							// Any response code other than 1 leaves both stores untouched, so the
							// name and avatar stay unknown.
							if (obj.optInt("code") != 1) {
								return;
							}
							BaseJSONObject data = obj.optBaseJSONObject("data");
							DDUserInfoIM user = new DDUserInfoIM(userId, data.optString("name"), DDUtils.getLogoImgUrl(data.optString("logo")));
							// Saving the user locally lets the next getUserInfo call for this id
							// take the local path above.
							DDUtils.insertDDUserInfo(user);
							RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, user.getUserName(), Uri.parse(user.getPortraiturl())));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(Call call, Exception e) {
					}

					@Override
					public void cache(String result) {
					}
				});
				// Returning null means no info yet; the refreshUserInfoCache call in the callback
				// supplies it later.
				return null;
			}
		}, true);
	}
}
