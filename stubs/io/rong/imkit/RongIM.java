// Stand-in for RongCloud IMKit's RongIM: connects through the stand-in RongIMClient, keeps the message templates,
// opens chats as rong://<package>/conversation/<type>?targetId=..&title=.. (for the app's chat activity), reports unread counts,
// and asks the app's UserInfoProvider for users it lacks (cached once answered).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
	private static final RongIM sInstance = new RongIM();
	private static final Map<Class<?>, IContainerItemProvider.MessageProvider> sTemplates = new HashMap<>();
	private static final Map<String, UserInfo> sUserInfos = new HashMap<>();
	private static UserInfoProvider sUserInfoProvider;
	private static final Map<IUnReadMessageObserver, Object> sCounters = new HashMap<>();

	/** 应用提供融云缺少的用户信息; 一时没有可返回 null, 取到后调用 refreshUserInfoCache */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	/**
	 * Does nothing here, while RongIM.init sets up the SDK and has to run before connecting.
	 */
	public static void init(Context context) {
		// 本地替身无需初始化
	}

	/**
	 * Ignored here, while RongIM needs each custom message type registered before it can send or
	 * receive it.
	 */
	public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
		// 消息对象原样保存, 无需编解码
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		sTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
	}

	public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> clazz) {
		return sTemplates.get(clazz);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.setOnReceiveMessageListener(listener);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;// 替身总是缓存
	}

	/** 替身内部: 会话列表与会话界面取用户信息, 缺少时问应用 */
	public static UserInfo userInfo(String userId) {
		UserInfo u = sUserInfos.get(userId);
		if (u == null && sUserInfoProvider != null && (u = sUserInfoProvider.getUserInfo(userId)) != null) sUserInfos.put(userId, u);
		return u;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		sUserInfos.put(userInfo.getUserId(), userInfo);
		EventBus.getDefault().post(userInfo);
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
		return sInstance;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
		getRongIMClient().setConversationToTop(type, targetId, isTop, callback);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
		getRongIMClient().removeConversation(type, targetId, callback);
	}

	public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, Conversation.ConversationType... types) {
		final List<Conversation.ConversationType> typeList = Arrays.asList(types);
		class Counter {
			public void onEventMainThread(Conversation changed) {
				int count = 0;
				for (Conversation c : getRongIMClient().getConversationList()) {
					if (typeList.contains(c.getConversationType())) count += c.getUnreadMessageCount();
				}
				observer.onCountChanged(count);
			}
		}
		Counter counter = new Counter();
		sCounters.put(observer, counter);
		EventBus.getDefault().register(counter);
		counter.onEventMainThread(null);
	}

	public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
		EventBus.getDefault().unregister(sCounters.remove(observer));
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	/**
	 * The info argument is ignored here, while RongIM passes it on to the customer service chat.
	 */
	public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
		startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
	}
}
