/*
 * Opens a chat from a URI whose query supplies the partner's id and title, stores which name
 * belongs to the boss and which to the job seeker, and adds the conversation fragment. For a boss
 * chatting with anyone other than the service account, it shows two header actions. One opens the
 * partner's resume screen. The other opens an invitation form, and a confirmed result is sent into
 * the chat as two custom messages in a fixed order.
 */
package com.app.dingdong.im.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.BaseActivity;
import com.app.dingdong.client.activity.DDTouristCattleInfoActivity;
import com.app.dingdong.client.activity.InterviewSendActivity;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.im.provider.InterviewMessage;
import com.app.dingdong.im.provider.InterviewReplyMessage;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 会话界面，承载 DDConversationFragment（融云以 rong://包名/conversation/类型?targetId= 打开）
 */
public class DDConversationActivity extends BaseActivity {
	/**
	 * Request code used in onActivityResult to pick out the invitation form's result.
	 */
	private static final int REQUEST_INTERVIEW_SEND = 1;
	private String mTargetId, mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_conversation);
		getTopView();
		Uri uri = getIntent().getData();
		// targetId is used as the message recipient and, with its suffix removed, for the resume
		// lookup.
		mTargetId = uri.getQueryParameter("targetId");
		String title = mTitle = uri.getQueryParameter("title");
		mCenter.setText(title);
		// A client version of 1 sets isBoss.
		boolean isBoss = DDUtils.getVersionForClient() == 1;
		// The local user's name and the chat title fill the two roles in opposite order depending
		// on isBoss, so each stored role holds one of the two names.
		PreferencesUtils.saveTalkBossName(isBoss ? PreferencesUtils.getUserName() : title);
		PreferencesUtils.saveTalkCattleName(isBoss ? title : PreferencesUtils.getUserName());
		//老板可向牛人发起面试邀请
		if (isBoss && !mTargetId.equals(PREFS_XIAODINGDONGKEFU_ID)) {
			mRightLayout.setVisibility(View.VISIBLE);
			mFilterTv.setText("面试邀请");
			//查看牛人简历
			mLeftRightIv.setImageResource(DDUtils.getDefaultAvatar("", 0));
			mLeftRightLayout.setVisibility(View.VISIBLE);
			// Registers this activity for the resume button, which onClick handles below.
			mLeftRightLayout.setOnClickListener(this);
		}
		// Adds DDConversationFragment into the conversation container once the header is set up.
		getSupportFragmentManager().beginTransaction().add(R.id.conversation, new DDConversationFragment()).commit();
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click first; the two header ids are checked after it.
		super.onClick(v);
		// The resume screen gets the target id with "_jobfinder" removed, so "42_jobfinder"
		// becomes "42", plus the title as the name.
		if (v.getId() == R.id.top_rightleft_layout)
			startActivity(new Intent(this, DDTouristCattleInfoActivity.class).putExtra("COME_FROM_CHAT", true)
					.putExtra("intent_jobfinder_id", mTargetId.replace("_jobfinder", "")).putExtra("intent_jobfinder_name", mTitle));
		// Opens the invitation form for this partner; its result comes back through
		// onActivityResult.
		if (v.getId() == R.id.topRightLayout)
			startActivityForResult(new Intent(this, InterviewSendActivity.class).putExtra("mTargetId", mTargetId), REQUEST_INTERVIEW_SEND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a form result of RESULT_OK sends anything, so a cancel leaves the chat unchanged.
		if (requestCode == REQUEST_INTERVIEW_SEND && resultCode == RESULT_OK) {
			Gson gson = new Gson();
			// Sends two private messages to the partner in this order: the invitation bean as
			// JSON, then the reply bean as JSON, both read from the result extras.
			RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, mTargetId,
					new InterviewMessage(gson.toJson(data.getSerializableExtra("interviewBean"))), "", "", null);
			RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, mTargetId,
					InterviewReplyMessage.obtain(gson.toJson(data.getSerializableExtra("replyBean"))), "", "", null);
		}
	}
}
