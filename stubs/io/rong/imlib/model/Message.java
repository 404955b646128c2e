// Stand-in for RongCloud IMLib's Message: one sent or received message of a conversation.
package io.rong.imlib.model;

public class Message {
	private static int sNextId = 1;
	private final int messageId = sNextId++;
	private final Conversation.ConversationType type;
	private final String targetId;
	private final String senderUserId;
	private final MessageDirection direction;
	private final MessageContent content;

	public enum MessageDirection {
		SEND, RECEIVE
	}

	public Message(Conversation.ConversationType type, String targetId, String senderUserId, MessageDirection direction, MessageContent content) {
		this.type = type;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.direction = direction;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return type;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageDirection getMessageDirection() {
		return direction;
	}

	public MessageContent getContent() {
		return content;
	}
}
