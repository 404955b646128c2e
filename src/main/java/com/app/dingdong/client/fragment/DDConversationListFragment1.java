package com.app.dingdong.client.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDCattleMessageActivity;
import com.app.dingdong.client.activity.DDCommunicateBossActivity;
import com.app.dingdong.client.activity.DDNewestFinderActivity;
import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.MessageItemDeletePop;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.im.ui.DDConversationListAdapter;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * 消息：通知入口 + 融云会话列表
 */
public class DDConversationListFragment1 extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dd_fragment_conversationlist, container, false);
		// Client value 0 is the job seeker. Every other value gets the boss layout.
		boolean isFinder = DDUtils.getVersionForClient() == 0;
		// 求职者：通知、沟通过的Boss；老板：最新牛人
		view.findViewById(R.id.tv_msgNotice).setOnClickListener(this);
		view.findViewById(R.id.tv_msgCommunicated).setOnClickListener(this);
		view.findViewById(R.id.tv_msgCommunicated).setVisibility(isFinder ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.tv_msgNotice)).setText(isFinder ? "通知" : "最新牛人");
		ConversationListFragment listFragment = new ItemListFragment();
		// Only the PRIVATE and SYSTEM conversation types are set in this URI.
		listFragment.setUri(Uri.parse("rong://" + mActivity.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build());
		listFragment.setAdapter(new DDConversationListAdapter(mActivity));
		// Replaced on every onCreateView, so a recreated view gets a fresh list fragment.
		getChildFragmentManager().beginTransaction().replace(R.id.conversationlist, listFragment).commit();
		return view;
	}

	/** 会话列表：长按交给所在的消息页 */
	public static class ItemListFragment extends ConversationListFragment {
		/**
		 * The parent fragment must be a DDConversationListFragment1, or the cast throws. Returning
		 * true consumes the long press.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			((DDConversationListFragment1) getParentFragment()).showItemPop((UIConversation) parent.getItemAtPosition(position));
			return true;
		}
	}

	/** 长按会话：置顶/取消置顶、删除 */
	private void showItemPop(final UIConversation item) {
		final Conversation.ConversationType type = item.getConversationType();
		final String targetId = item.getConversationTargetId();
		// The top state is captured when the menu opens, and the left button sets the opposite.
		final boolean top = item.getConversation().isTop();
		MessageItemDeletePop pop = new MessageItemDeletePop(mActivity, new DialogBtnClickListener() {
			@Override
			public void leftOnClick(View v) {
				RongIM.getInstance().setConversationToTop(type, targetId, !top, null);
			}

			@Override
			public void rightOnClick(View v) {
				RongIM.getInstance().removeConversation(type, targetId, null);
			}
		});
		pop.setTitle(item.getUIConversationTitle());
		pop.setTopText(top ? "取消置顶" : "置顶");
		pop.show();
	}

	@Override
	public void refreshPage() {// 求职者：未读通知数
		// Only job seekers send this request, and it uses tag 0.
		if (DDUtils.getVersionForClient() == 0) {
			DDHttpUtils.postHttp("jobfinder_query_notifications_count.php", new RequestParams(), 0, this);
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// Skips the update if the view is gone by the time the reply arrives.
		if (!data.isErrorCaught() && getView() != null) {
			// A missing count reads as 0. A count of 3 shows 通知(3), and 0 shows plain 通知.
			int count = data.getJsonResult().optInt("data", 0);
			((TextView) getView().findViewById(R.id.tv_msgNotice)).setText(count > 0 ? "通知(" + count + ")" : "通知");
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click before the branches here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_msgNotice:
				// For job seekers this opens their messages. For everyone else it opens the
				// newest-finder list.
				startActivity(new Intent(mActivity, DDUtils.getVersionForClient() == 0 ? DDCattleMessageActivity.class : DDNewestFinderActivity.class));
				break;
			case R.id.tv_msgCommunicated:
				startActivity(new Intent(mActivity, DDCommunicateBossActivity.class));
				break;
			default:
				break;
		}
	}
}
