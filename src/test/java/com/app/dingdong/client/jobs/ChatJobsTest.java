package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBalanceActivity;
import com.app.dingdong.client.activity.DDFindTouristJobInfoActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.activity.DDSelectJobForTalkActivity;
import com.app.dingdong.client.activity.InterviewDetailActivity;
import com.app.dingdong.client.activity.InterviewListActivity;
import com.app.dingdong.client.activity.InterviewSendActivity;
import com.app.dingdong.client.bean.DDGetJobId;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.im.provider.InterviewMessage;
import com.app.dingdong.client.activity.DDTouristCattleInfoActivity;
import com.app.dingdong.im.ui.DDConversationActivity;
import com.app.dingdong.im.ui.DDSingleCallActivity;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.google.gson.JsonObject;

import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Conversations, chat, interviews and the paid video interview. */
public class ChatJobsTest extends DDTestBase {

	/** Signs in a new user with a complete profile, keeps its IM id and name as login does, and returns the IM id. */
	private static String user(String mobile, int role, String name) {
		// Role 0 fills a seeker profile; any other role fills an employer profile.
		signIn(mobile, role);
		if (role == 0)
			call("jobfinder_create_self_info.php", me("name", name, "sex_id", "1", "edu_id", "1", "experience_id", "1",
					"category_id", "3", "city_id", "1", "salary_id", "1"));
		else
			call("employer_create_self_info.php", me("name", name, "position_name", "经理", "company_fullname", "叮咚科技"));
		return as(mobile, role, name);
	}

	/** Signs an existing user in again. */
	private static String as(String mobile, int role, String name) {
		signIn(mobile, role);
		// The IM id is the token from its sixth character on. Later code strips "_jobfinder" or
		// "_employer" from it.
		String token = call(role == 0 ? "jobfinder_query_rongcloud_token.php" : "employer_query_rongcloud_token.php", me())
				.getAsJsonObject("data").get("token").getAsString();
		// Kept as login keeps it, so screens treat this id and name as the current user.
		PreferencesUtils.saveUserId(token.substring(5));
		PreferencesUtils.saveUserName(name);
		return token.substring(5);
	}

	private static String postJob() {
		return call("employer_create_job.php", me("category_id", "3", "job_title", "Java工程师", "salary_id", "1", "job_attraction", "双休",
				"experience_id", "1", "edu_id", "1", "city_id", "1", "job_desc", "写代码")).getAsJsonObject("data").get("job_id").getAsString();
	}

	/** The seeker opens the chat about the job from the job's detail (和Boss沟通). */
	private static DDConversationActivity talkFromJob(String jobId) {
		DDFindTouristJobInfoActivity job = launch(DDFindTouristJobInfoActivity.class, new Intent().putExtra("job_id", jobId));
		// Waits for the job to load, so the talk button acts on loaded data.
		waitFor(() -> "Java工程师".equals(text(job, R.id.jobname_tv)));
		click(job.findViewById(R.id.talk_layout));
		return launch(DDConversationActivity.class, nextStarted(job));
	}

	/** The employer opens the chat with the seeker from the seeker's resume (同TA聊), picking the first own job. */
	private static DDConversationActivity talkFromResume(String seeker) {
		DDTouristCattleInfoActivity info = launch(DDTouristCattleInfoActivity.class,
				new Intent().putExtra("intent_jobfinder_id", seeker.replace("_jobfinder", "")).putExtra("intent_jobfinder_name", "求职者"));
		// The remaining-count text appears only once the resume has loaded.
		waitFor(() -> text(info, R.id.tv_surplusCount).startsWith("(今日剩余"));
		while (nextStarted(info) != null);
		click(info.findViewById(R.id.rl_talk));
		DDSelectJobForTalkActivity select = launch(DDSelectJobForTalkActivity.class, nextStarted(info));
		ListView jobs = ((PullToRefreshListView) select.findViewById(R.id.mlistview)).getRefreshableView();
		// Waits until at least one job row exists besides header and footer views.
		waitFor(() -> jobs.getCount() > jobs.getHeaderViewsCount() + jobs.getFooterViewsCount());
		// The first job row comes right after the header views.
		click(shownRow(jobs, jobs.getHeaderViewsCount()));
		Intent[] open = new Intent[1];
		// The chat is opened asynchronously, so the started intent is polled for.
		waitFor(() -> (open[0] = nextStarted(select)) != null);
		return launch(DDConversationActivity.class, open[0]);
	}

	private static DDConversationActivity chat(String peer, String title) {
		// Opens the chat through its deep link, with peer id and title as query parameters.
		return launch(DDConversationActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.app.dingdong.client/conversation/private?targetId="
				+ peer + "&title=" + title)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static ListView messages(Activity a) {
		return (ListView) a.findViewById(io.rong.callkit.R.id.rc_list);
	}

	/** The view of the last message in the chat (after the job card header). */
	private static View lastMessage(Activity a) {
		ListView l = messages(a);
		// The last adapter position, scrolled into view.
		return shownRow(l, l.getAdapter().getCount() - 1);
	}

	@Test
	public void conversationListShowsPeersWithUnreadCountsOpensChatAndPinsOrDeletes() {
		// The IM client is a shared instance, so unread counts left by earlier tests are cleared
		// first.
		for (Conversation c : RongIMClient.getInstance().getConversationList())
			RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
		String wang = user("13800060002", 1, "王老板");
		String jobId = postJob();
		String sun = user("13800060003", 1, "孙老板");
		user("13800060001", 0, "牛人甲");
		// 牛人从职位详情和Boss沟通; 另一位Boss先来消息(名字由服务端按融云id查得)
		DDFindTouristJobInfoActivity job = launch(DDFindTouristJobInfoActivity.class, new Intent().putExtra("job_id", jobId));
		waitFor(() -> "Java工程师".equals(text(job, R.id.jobname_tv)));
		click(job.findViewById(R.id.talk_layout));
		// The chat title is the job owner's name.
		assertEquals("王老板", nextStarted(job).getData().getQueryParameter("title"));
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, wang, TextMessage.obtain("你好"));
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, sun, TextMessage.obtain("在吗"));
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, sun, TextMessage.obtain("来面试吧"));
		ActivityController<DDMainActivity> screen = Robolectric.buildActivity(DDMainActivity.class).setup();
		DDMainActivity main = screen.get();
		click(main.findViewById(R.id.main_message_layout));
		passTime(600);
		// Three unread: one from Wang, two from Sun.
		assertEquals("3", text(main, R.id.unReadNumTextView));
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.conversationlist)).getChildAt(0);
		// Each row reads name, last message, unread count. Sun's row is first as the latest
		// sender.
		waitFor(() -> "孙老板\n来面试吧\n2".equals(row(list, 0)));
		assertEquals("王老板\n你好\n1", row(list, 1));

		while (nextStarted(main) != null);
		list.performItemClick(null, 0, 0);
		Intent open = nextStarted(main);
		assertEquals(DDConversationActivity.class.getName(),
				main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		DDConversationActivity chat = launch(DDConversationActivity.class, open);
		assertEquals("孙老板", text(chat, R.id.center_textview));
		passTime(100);
		// Opening Sun's chat clears its 2, leaving Wang's 1.
		assertEquals("1", text(main, R.id.unReadNumTextView));

		// 长按: 置顶王老板, 再取消置顶; 重建页面后长按删除
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		clickInDialog("置顶");
		passTime(10);
		assertEquals("王老板\n你好\n1", row(list, 0));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		clickInDialog("取消置顶");
		passTime(10);
		// Sun's row no longer shows a count because the chat was opened.
		assertEquals("孙老板\n来面试吧", row(list, 0));
		passTime(2000);// 发现页2秒后取广告: 等它显示后再重建
		// Waits for the advert dialog so it cannot appear after the rebuild.
		waitFor(() -> main.getFragmentManager().findFragmentByTag("my_dialog") != null);
		screen.recreate();
		ListView rebuilt = (ListView) ((ViewGroup) screen.get().findViewById(R.id.conversationlist)).getChildAt(0);
		assertTrue(rebuilt.isShown());
		// Deleting must remove exactly one row.
		int count = rebuilt.getAdapter().getCount();
		rebuilt.getOnItemLongClickListener().onItemLongClick(rebuilt, null, 1, 1);
		clickInDialog("删除");
		passTime(10);
		assertEquals(count - 1, rebuilt.getAdapter().getCount());
		assertEquals("孙老板\n来面试吧", row(rebuilt, 0));
	}

	private static String row(ListView list, int position) {
		StringBuilder s = new StringBuilder();
		// Builds a fresh row view from the adapter instead of reading the on-screen child.
		collect(list.getAdapter().getView(position, null, list), s);
		return s.toString().trim();
	}

	private static void collect(View v, StringBuilder s) {
		// Texts are joined by newlines; row() trims the trailing one.
		if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
	}

	@Test
	public void chatShowsJobCardFromLocalStoreOrFromServerAfterSetjob() throws Exception {
		user("13800060011", 1, "李老板");
		String jobId = postJob();
		String seeker = user("13800060012", 0, "牛人乙");
		DDConversationActivity chat = talkFromJob(jobId);
		waitFor(() -> "李老板".equals(text(chat, R.id.boss_name)));
		assertEquals("Java工程师", text(chat, R.id.talkjob_tv));
		assertEquals("公司名称：叮咚科技", text(chat, R.id.talkgongsi_tv));
		assertEquals(View.GONE, chat.findViewById(R.id.topRightLayout).getVisibility());

		// 老板端：收到 setjob 指令后，本地无职位时从服务端取
		as("13800060011", 1, "李老板");
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, seeker,
				CommandMessage.obtain("setjob", new DDGetJobId(seeker, jobId).toJSONData().toString()));
		passTime(10);
		// Handling the command must store the job id under the seeker.
		assertEquals(jobId, DDUtils.getDDJobId(seeker));
		DDConversationActivity bossChat = chat(seeker, "牛人乙");
		waitFor(() -> "Java工程师".equals(text(bossChat, R.id.talkjob_tv)));
		assertEquals(jobId, DDUtils.getDDGouTongJobById(seeker).getJobid());
		assertEquals("面试邀请", text(bossChat, R.id.filter_textView));
		// 老板从会话打开牛人简历
		while (nextStarted(bossChat) != null);
		click(bossChat.findViewById(R.id.top_rightleft_layout));
		Intent resume = nextStarted(bossChat);
		assertEquals(DDTouristCattleInfoActivity.class.getName(), resume.getComponent().getClassName());
		assertTrue(resume.getBooleanExtra("COME_FROM_CHAT", false));
		assertEquals(seeker.replace("_jobfinder", ""), resume.getStringExtra("intent_jobfinder_id"));
	}

	/** Picks tomorrow in the form's date picker. */
	private static void pickTomorrow(Activity form) {
		click(form.findViewById(R.id.dateTextView));
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
		passTime(10);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static JsonObject interview(String id) {
		return call("interview.php?act=getInterview", me("id", id)).getAsJsonObject("data").getAsJsonObject("interview");
	}

	@Test
	public void employerInvitesFromChatAndSeekerAcceptsInChat() throws Exception {
		String boss = user("13800060021", 1, "赵老板");
		String jobId = postJob();
		String seeker = user("13800060022", 0, "牛人丙");
		as("13800060021", 1, "赵老板");
		DDConversationActivity chat = talkFromResume(seeker);
		click(chat.findViewById(R.id.filter_textView));
		Intent send = nextStarted(chat);
		InterviewSendActivity form = launch(InterviewSendActivity.class, send);
		pickTomorrow(form);
		type(form, R.id.contactInfoEditText, "13800060021");
		type(form, R.id.locationEditText, "北京海淀");
		click(form.findViewById(R.id.submitButton));
		waitFor(form::isFinishing);
		// The form's result is handed to the chat by hand before the message list is checked.
		shadowOf(chat).receiveResult(send, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		passTime(10);
		assertEquals("你向牛人 牛人丙 发起了面试邀请", text(lastMessage(chat), io.rong.imkit.R.id.tv_title));
		List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, seeker);
		// The invitation card is the second-last message in the history.
		InterviewMessage invite = (InterviewMessage) sent.get(sent.size() - 2).getContent();

		// 牛人在会话中收到邀请卡片, 查看详情后接受
		as("13800060022", 0, "牛人丙");
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, boss, new InterviewMessage("面试邀请"));// 内容不是JSON: 会话照常显示
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, boss, invite);
		DDConversationActivity seekerChat = talkFromJob(jobId);
		View card = lastMessage(seekerChat);
		assertEquals("联系方式:13800060021", text(card, R.id.tv_interviewPhone));
		assertEquals("面试地点:北京海淀", text(card, R.id.tv_interviewAddress));
		click(card.findViewById(R.id.ll_interviewInfo));
		InterviewDetailActivity detail = launch(InterviewDetailActivity.class, nextStarted(seekerChat));
		waitFor(() -> "到场面试".equals(text(detail, R.id.typeTextView)));
		assertEquals(View.GONE, detail.findViewById(R.id.submitButton).getVisibility());
		click(card.findViewById(R.id.btn_allow));
		// The card's content is JSON with the interviewId.
		String id = new org.json.JSONObject(invite.getContent()).getString("interviewId");
		// The server's state becomes "3" once the seeker accepts.
		waitFor(() -> "3".equals(interview(id).get("state").getAsString()));
		assertEquals("你接受了BOSS 赵老板 的面试邀请", text(lastMessage(seekerChat), io.rong.imkit.R.id.tv_title));
		ListView l = messages(seekerChat);
		// The accepted card's button is disabled so it cannot be accepted twice.
		assertFalse(l.getAdapter().getView(l.getAdapter().getCount() - 2, null, l).findViewById(R.id.btn_allow).isEnabled());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void interviewListOpensDetailAndCancelsInvitation() {
		// Suffixes are stripped to get the bare ids sent to the interview endpoint.
		String seeker = user("13800060031", 0, "牛人丁").replace("_jobfinder", "");
		String boss = user("13800060032", 1, "钱老板").replace("_employer", "");
		String jobId = postJob();
		call("interview.php?act=saveInterview", me("emplyoer_id", boss, "jobfinder_id", seeker, "job_id", jobId, "type", "2", "state", "1",
				"interviewdt", "2030-01-01 10:00"));
		call("interview.php?act=saveInterview", me("emplyoer_id", boss, "jobfinder_id", seeker, "job_id", jobId, "type", "1", "state", "1",
				"interviewdt", "2030-01-02 10:00", "address", "上海浦东", "link_mobile", "13800060032"));
		InterviewListActivity list = launch(InterviewListActivity.class, null);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.mlistview)).getRefreshableView();
		// Rows are ordered by interview time, latest first, so row 0 is the 2030-01-02 one.
		waitFor(() -> lv.getAdapter().getCount() >= 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("牛人丁", text(row, R.id.tv_interviewName));
		assertEquals("2030-01-02 10:00", text(row, R.id.tv_interviewTime));
		assertEquals("2030-01-01 10:00", text(lv.getAdapter().getView(1, null, lv), R.id.tv_interviewTime));
		lv.performItemClick(null, 0, 0);
		InterviewDetailActivity detail = launch(InterviewDetailActivity.class, nextStarted(list));
		waitFor(() -> "到场面试".equals(text(detail, R.id.typeTextView)));
		assertEquals("13800060032", text(detail, R.id.contactInfoTextView));
		assertEquals("上海浦东", text(detail, R.id.locationTextView));
		click(detail.findViewById(R.id.submitButton));
		waitFor(detail::isFinishing);
		assertEquals("取消邀请成功", toast());
		JsonObject first = call("interview.php?act=getInterviewList", me("page", "0")).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
		// Cancelling sets the interview's state to "4".
		assertEquals("4", first.get("state").getAsString());
	}

	@Test
	public void interviewFormsRejectMissingOrWrongInput() throws Exception {
		// Opened without an extra, the detail screen must toast and finish.
		InterviewDetailActivity noBean = launch(InterviewDetailActivity.class, null);
		assertEquals("没有获取到参数", toast());
		assertTrue(noBean.isFinishing());

		String seeker = user("13800060042", 0, "牛人辛");
		user("13800060041", 1, "吴老板");
		postJob();
		DDWorkPosition noJob = new DDWorkPosition();
		// A stored job with only a user id makes the invitation data incomplete.
		noJob.setUserid("60041_jobfinder");
		DDUtils.insertDDGouTongJob(noJob);
		PreferencesUtils.saveTalkCattleName("牛人己");
		InterviewSendActivity bad = launch(InterviewSendActivity.class, new Intent().putExtra("mTargetId", "60041_jobfinder"));
		assertEquals("邀请面试信息不全", toast());
		assertTrue(bad.isFinishing());

		DDConversationActivity chat = talkFromResume(seeker);
		click(chat.findViewById(R.id.filter_textView));
		InterviewSendActivity form = launch(InterviewSendActivity.class, nextStarted(chat));
		click(form.findViewById(R.id.submitButton));
		// Before a date is picked, submitting is rejected on the date.
		assertEquals("日期应该大于当前时间", toast());
		pickTomorrow(form);
		// Each case is contact, location, expected toast.
		String[][] cases = {{"", "北京", "联系方式不能为空"}, {"12345", "北京", "请输入正确的手机号"}, {"13800060041", "", "面试地点不能为空"}};
		for (String[] c : cases) {
			type(form, R.id.contactInfoEditText, c[0]);
			type(form, R.id.locationEditText, c[1]);
			click(form.findViewById(R.id.submitButton));
			assertEquals(c[2], toast());
		}
		type(form, R.id.locationEditText, "北京");
		// With the endpoint failing, the form must stay open and its submit button enabled.
		whileDown("interview.php", () -> {
			click(form.findViewById(R.id.submitButton));
			waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
		});
		assertTrue(form.findViewById(R.id.submitButton).isEnabled());// 可再提交
		assertFalse(form.isFinishing());
	}

	private static String money() {
		return call("money.php?act=getQianbao", me()).getAsJsonObject("data").get("money").getAsString();
	}

	@Test
	public void videoInterviewChecksBalanceThenChargesEachMinuteUntilHangup() throws Exception {
		String seeker = user("13800060051", 0, "牛人庚");
		// The same incoming intent is reused for every call below.
		Intent incoming = new Intent().putExtra("targetId", seeker).putExtra("callSession", new RongCallSession());
		user("13800060052", 1, "郑老板");
		// This employer's balance is below the minimum charge named in the dialog.
		DDSingleCallActivity poor = launch(DDSingleCallActivity.class, incoming);
		poor.onReceiveBtnClick(null);
		// The array lets the lambda hand the matched dialog out.
		Dialog[] low = new Dialog[1];
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_title) != null
				&& ((TextView) (low[0] = d).findViewById(R.id.tv_title)).getText().toString().contains("视频服务保底资费为10.0元")));
		Dialog d = low[0];
		click(d.findViewById(R.id.tv_right));
		assertEquals(DDBalanceActivity.class.getName(), nextStarted(poor).getComponent().getClassName());

		user("13800060053", 1, "冯老板");
		// Each charge takes 0.18: 49.82, then 49.64, then 49.46.
		call("write_invitation_code.php", me("invite_code", "DD" + seeker.replace("_jobfinder", "")));
		postJob();
		talkFromResume(seeker);
		DDSingleCallActivity call = launch(DDSingleCallActivity.class, incoming);
		call.onReceiveBtnClick(null);
		// 接通时扣一分钟(接听不另扣), 之后每满一分钟扣一次, 挂断后不再扣
		waitFor(() -> !PreferencesUtils.getInterviewId().isEmpty());
		// Answering the call already sets the interview to state "3".
		assertEquals("3", interview(PreferencesUtils.getInterviewId()).get("state").getAsString());
		call.onCallConnected(new RongCallSession(), null);
		// Connecting charges the first minute.
		waitFor(() -> "49.82".equals(money()));
		// One simulated minute triggers the next charge.
		passTime(60_000);
		waitFor(() -> "49.64".equals(money()));
		call.onHangupBtnClick(null);
		assertTrue(call.isFinishing());
		passTime(60_000);
		// The real sleep lets any charge request still in flight reach the backend before the
		// balance is read.
		Thread.sleep(500);
		passTime(10);
		assertEquals("49.64", money());

		// 对方挂断, 通话页关闭: 也不再扣
		String first = PreferencesUtils.getInterviewId();
		ActivityController<DDSingleCallActivity> ended = Robolectric.buildActivity(DDSingleCallActivity.class, incoming).setup();
		ended.get().onReceiveBtnClick(null);
		// A new call must create a new interview id.
		waitFor(() -> !first.equals(PreferencesUtils.getInterviewId()));
		ended.get().onCallConnected(new RongCallSession(), null);
		waitFor(() -> "49.46".equals(money()));
		ended.get().finish();
		// Destroying the screen must stop the per-minute charge.
		ended.pause().stop().destroy();
		passTime(60_000);
		Thread.sleep(500);
		passTime(10);
		assertEquals("49.46", money());
	}
}
