// Stand-in for RongCloud IMKit's MessageListAdapter: the messages of one conversation, each drawn by the template
// registered for its type (text messages as plain text); notifyDataSetChanged re-reads the stored messages.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private final Context mContext;
	private final Conversation.ConversationType mType;
	private final String mTargetId;
	private List<Message> mMessages;

	public MessageListAdapter(Context context, Conversation.ConversationType type, String targetId) {
		mContext = context;
		mType = type;
		mTargetId = targetId;
		mMessages = RongIMClient.getInstance().getHistoryMessages(type, targetId);
	}

	@Override
	public void notifyDataSetChanged() {
		mMessages = RongIMClient.getInstance().getHistoryMessages(mType, mTargetId);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Message getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getMessageId();
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Message message = getItem(position);
		final UIMessage uiMessage = UIMessage.obtain(message);
		LinearLayout row = new LinearLayout(mContext);
		row.setPadding(16, 8, 16, 8);
		row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
		final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
		if (provider == null) {
			TextView text = new TextView(mContext);
			text.setText(message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "");
			row.addView(text);
			return row;
		}
		if (provider.getClass().getAnnotation(ProviderTag.class).centerInHorizontal()) row.setGravity(Gravity.CENTER_HORIZONTAL);
		final View view = provider.newView(mContext, row);
		row.addView(view);
		provider.bindView(view, position, message.getContent(), uiMessage);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provider.onItemClick(v, position, message.getContent(), uiMessage);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				provider.onItemLongClick(v, position, message.getContent(), uiMessage);
				return true;
			}
		});
		return row;
	}
}
