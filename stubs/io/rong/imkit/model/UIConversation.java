// Stand-in for RongCloud IMKit's UIConversation: a conversation as shown in the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
	private final Conversation conversation;
	private String title;

	private UIConversation(Conversation conversation) {
		this.conversation = conversation;
		this.title = conversation.getTargetId();
	}

	public static UIConversation obtain(Conversation conversation) {
		return new UIConversation(conversation);
	}

	public Conversation getConversation() {
		return conversation;
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	public String getUIConversationTitle() {
		return title;
	}

	public void updateConversation(UserInfo userInfo) {
		if (conversation.getTargetId().equals(userInfo.getUserId())) title = userInfo.getName();
	}
}
