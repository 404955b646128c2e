// Stand-in for RongCloud IMKit's ConversationFragment: a chat screen built in code (message list
// rc_layout_msg_list/rc_list plus a text input). Its conversation comes from the host activity's
// rong://<package>/conversation/<type>?targetId=.. intent data; it asks for a private chat's user if unknown and listens on
// the EventBus for new messages and user info.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.rong.callkit.R;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
	private AutoRefreshListView mList;
	private MessageListAdapter mAdapter;
	private Conversation.ConversationType mType;
	private String mTargetId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout msgLayout = new FrameLayout(inflater.getContext());
		msgLayout.setId(R.id.rc_layout_msg_list);
		mList = new AutoRefreshListView(inflater.getContext());
		mList.setId(R.id.rc_list);
		mList.setTranscriptMode(AutoRefreshListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		msgLayout.addView(mList);
		root.addView(msgLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout inputBar = new LinearLayout(inflater.getContext());
		final EditText input = new EditText(inflater.getContext());
		Button send = new Button(inflater.getContext());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0 && mTargetId != null) {
					RongIMClient.getInstance().sendMessage(mType, mTargetId, TextMessage.obtain(text), null, null, null);
					input.setText("");
				}
			}
		});
		inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		inputBar.addView(send);
		root.addView(inputBar);
		EventBus.getDefault().register(this);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Uri uri = getActivity().getIntent().getData();
		if (uri != null) initFragment(uri);
	}

	protected void initFragment(Uri uri) {
		mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
		mTargetId = uri.getQueryParameter("targetId");
		mAdapter = new MessageListAdapter(getActivity(), mType, mTargetId);
		mList.setAdapter(mAdapter);
		RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId);
		if (mType == Conversation.ConversationType.PRIVATE) RongIM.userInfo(mTargetId);
	}

	public void onEventMainThread(UserInfo changed) {
		if (mAdapter != null && changed.getUserId().equals(mTargetId)) mAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(Conversation changed) {
		if (mAdapter != null && changed.getConversationType() == mType && changed.getTargetId().equals(mTargetId)) {
			mAdapter.notifyDataSetChanged();
			if (changed.getUnreadMessageCount() > 0 && isResumed()) RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId);
		}
	}

	public MessageListAdapter getMessageAdapter() {
		return mAdapter;
	}

	protected <T extends View> T findViewById(View parent, int id) {
		return parent.findViewById(id);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
