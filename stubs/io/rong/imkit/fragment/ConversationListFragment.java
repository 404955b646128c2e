// Stand-in for RongCloud IMKit's ConversationListFragment: a list built in code over a ConversationListAdapter,
// refreshed from the EventBus (new messages, user info answered); a tap opens that conversation, a long press is the app's
// to handle (onItemLongClick).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemLongClickListener {
	private ConversationListAdapter mAdapter;

	public void setUri(Uri uri) {
		// 替身中只有单聊/客服会话, 全部列出
	}

	public void setAdapter(ConversationListAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mAdapter == null) mAdapter = new ConversationListAdapter(inflater.getContext());
		ListView list = new ListView(inflater.getContext());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation c = mAdapter.getItem(position);
				RongIM.getInstance().startConversation(getActivity(), c.getConversation().getConversationType(),
						c.getConversationTargetId(), c.getUIConversationTitle());
			}
		});
		list.setOnItemLongClickListener(this);
		EventBus.getDefault().register(this);
		return list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	public void onEventMainThread(Conversation changed) {
		mAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(UserInfo changed) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
