// Stand-in for RongCloud IMKit's ConversationListAdapter: one row per conversation (title, latest message summary,
// unread count); notifyDataSetChanged re-reads the conversations. A private chat's title is its user's name once known.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<UIConversation> mList = new ArrayList<>();

	public ConversationListAdapter(Context context) {
		mContext = context;
		load();
	}

	private void load() {
		mList.clear();
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			UIConversation ui = UIConversation.obtain(c);
			UserInfo user = c.getConversationType() == Conversation.ConversationType.PRIVATE ? RongIM.userInfo(c.getTargetId()) : null;
			if (user != null) ui.updateConversation(user);
			mList.add(ui);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		load();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public UIConversation getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setPadding(24, 16, 24, 16);
			LinearLayout texts = new LinearLayout(mContext);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(new TextView(mContext));
			texts.addView(new TextView(mContext));
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(mContext));
			v = row;
		}
		bindView(v, position, getItem(position));
		return v;
	}

	@SuppressWarnings("unchecked")
	protected void bindView(View v, int position, UIConversation data) {
		ViewGroup row = (ViewGroup) v;
		ViewGroup texts = (ViewGroup) row.getChildAt(0);
		((TextView) texts.getChildAt(0)).setText(data.getUIConversationTitle());
		MessageContent content = data.getConversation().getLatestMessage().getContent();
		IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
		((TextView) texts.getChildAt(1)).setText(provider != null ? provider.getContentSummary(content)
				: content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
		int unread = data.getConversation().getUnreadMessageCount();
		((TextView) row.getChildAt(1)).setText(unread > 0 ? String.valueOf(unread) : "");
	}
}
