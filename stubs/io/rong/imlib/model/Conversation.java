// Stand-in for RongCloud IMLib's Conversation: one chat with its latest message, unread count and whether it is on top.
package io.rong.imlib.model;

public class Conversation {
	private final ConversationType type;
	private final String targetId;
	private final Message latestMessage;
	private final int unreadCount;
	private final boolean top;

	public enum ConversationType {
		PRIVATE, DISCUSSION, GROUP, SYSTEM, PUBLIC_SERVICE, CUSTOMER_SERVICE;

		public String getName() {
			return name().toLowerCase();
		}
	}

	public Conversation(ConversationType type, String targetId, Message latestMessage, int unreadCount, boolean top) {
		this.type = type;
		this.targetId = targetId;
		this.latestMessage = latestMessage;
		this.unreadCount = unreadCount;
		this.top = top;
	}

	public ConversationType getConversationType() {
		return type;
	}

	public String getTargetId() {
		return targetId;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public int getUnreadMessageCount() {
		return unreadCount;
	}

	public boolean isTop() {
		return top;
	}
}
