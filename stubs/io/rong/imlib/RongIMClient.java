// Stand-in for RongCloud IMLib's RongIMClient: no IM server here. Messages are kept in memory for this run;
// CommandMessages are delivered but not kept. Every change is posted on the EventBus as the changed Conversation.
// Conversations set on top come first in the list; a removed one keeps its messages and shows again with a new message.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
	private static final RongIMClient sInstance = new RongIMClient();
	private static final Handler sMain = new Handler(Looper.getMainLooper());
	private static final List<Message> sMessages = new ArrayList<>();
	private static final Set<Message> sUnread = new HashSet<>();
	private static final Set<String> sTop = new HashSet<>();
	private static final Map<String, Message> sRemoved = new HashMap<>();// 会话 -> 移除时的最后一条消息
	private static OnReceiveMessageListener sReceiveListener;
	private static String sCurrentUserId;

	public enum ErrorCode {
		// 本地替身不会出错
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public static RongIMClient getInstance() {
		return sInstance;
	}

	/** token 为 "rong:<userId>" (冒号后即用户 id) */
	public static void connect(final String token, final ConnectCallback callback) {
		sMain.post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.isEmpty()) {
					callback.onTokenIncorrect();
					return;
				}
				sCurrentUserId = token.substring(token.indexOf(':') + 1);
				callback.onSuccess(sCurrentUserId);
			}
		});
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		sReceiveListener = listener;
	}

	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
							   String pushData, final SendMessageCallback callback) {
		final Message message = new Message(type, targetId, sCurrentUserId, Message.MessageDirection.SEND, content);
		sMain.post(new Runnable() {
			@Override
			public void run() {
				keep(message);
				if (callback != null) callback.onSuccess(message.getMessageId());
			}
		});
		return message;
	}

	/** 测试用: 模拟收到对方 senderUserId 发来的消息 */
	public static void receiveMessageForTest(final Conversation.ConversationType type, String senderUserId, MessageContent content) {
		final Message message = new Message(type, senderUserId, senderUserId, Message.MessageDirection.RECEIVE, content);
		sMain.post(new Runnable() {
			@Override
			public void run() {
				if (!(message.getContent() instanceof CommandMessage)) sUnread.add(message);
				keep(message);
				if (sReceiveListener != null) sReceiveListener.onReceived(message, 0);
			}
		});
	}

	private static void keep(Message message) {
		if (message.getContent() instanceof CommandMessage) return;
		sMessages.add(message);
		EventBus.getDefault().post(conversation(message.getConversationType(), message.getTargetId()));
	}

	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = new ArrayList<>();
		for (Message m : sMessages) {
			if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
		}
		return list;
	}

	public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		if (sUnread.removeAll(getHistoryMessages(type, targetId))) EventBus.getDefault().post(conversation(type, targetId));
		return true;
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
		if (isTop) sTop.add(key(type, targetId));
		else sTop.remove(key(type, targetId));
		changed(type, targetId, callback);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		List<Message> list = getHistoryMessages(type, targetId);
		sTop.remove(key(type, targetId));
		sUnread.removeAll(list);
		sRemoved.put(key(type, targetId), list.isEmpty() ? null : list.get(list.size() - 1));
		changed(type, targetId, callback);
	}

	private static void changed(final Conversation.ConversationType type, final String targetId, final ResultCallback<Boolean> callback) {
		sMain.post(new Runnable() {
			@Override
			public void run() {
				if (!sInstance.getHistoryMessages(type, targetId).isEmpty()) EventBus.getDefault().post(conversation(type, targetId));
				if (callback != null) callback.onSuccess(true);
			}
		});
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type + ":" + targetId;
	}

	private static Conversation conversation(Conversation.ConversationType type, String targetId) {
		List<Message> list = sInstance.getHistoryMessages(type, targetId);
		int unread = 0;
		for (Message m : list) {
			if (sUnread.contains(m)) unread++;
		}
		return new Conversation(type, targetId, list.get(list.size() - 1), unread, sTop.contains(key(type, targetId)));
	}

	/** 会话列表, 置顶的在前, 其余最近的在前 */
	public List<Conversation> getConversationList() {
		List<Conversation> top = new ArrayList<>(), rest = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (int i = sMessages.size() - 1; i >= 0; i--) {
			Message m = sMessages.get(i);
			String key = key(m.getConversationType(), m.getTargetId());
			if (!seen.add(key) || sRemoved.get(key) == m) continue;
			(sTop.contains(key) ? top : rest).add(conversation(m.getConversationType(), m.getTargetId()));
		}
		top.addAll(rest);
		return top;
	}
}
