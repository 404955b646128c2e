/*
 * Drives the employer-side screens end to end. Each test seeds data by posting straight to the
 * backend as a seeker and then as an employer, launches an activity, waits for replies and checks
 * lists, labels, toasts, dialogs and started intents. signIn overwrites the stored session, so
 * every later me() call and launched screen acts for the user signed in last. The backend keeps
 * its data for the whole JVM run. Each test signs in users with mobile numbers no other test here
 * uses, so their data do not collide.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBossLookJobActivity;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDBossSearchDataActivity;
import com.app.dingdong.client.activity.DDCattleFindSearchActivity;
import com.app.dingdong.client.activity.DDFindTouristJobInfoActivity;
import com.app.dingdong.client.activity.DDLikeNbActivity;
import com.app.dingdong.client.activity.DDNewestFinderActivity;
import com.app.dingdong.client.activity.DDSelectJobForTalkActivity;
import com.app.dingdong.client.activity.MyJobsActivity;
import com.app.dingdong.client.activity.ResumeLibraryActivity;
import com.app.dingdong.client.activity.VipServiceInfoActivity;
import com.app.dingdong.client.activity.DDTouristCattleInfoActivity;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.MediaUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.pullrefresh_library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The employer finds job seekers, reads their resumes and manages own jobs. */
public class EmployerFindJobsTest extends DDTestBase {

	/**
	 * Builds a multipart form from the fields plus the signed-in user's mobile and hashed
	 * password. It adds a four-byte file part whose bytes depend only on whether the name ends in
	 * .jpg, posts synchronously with OkHttp and returns the raw reply body.
	 */
	private static String upload(String api, String name, String... keyValues) throws Exception {
		MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
		String[] all = me(keyValues);
		for (int i = 0; i < all.length; i += 2)
			b.addFormDataPart(all[i], all[i + 1]);
		b.addFormDataPart("file", name, RequestBody.create(null, name.endsWith(".jpg") ? new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 0} : new byte[]{1, 2, 3, 4}));
		try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Backend.ensureStarted() + api).post(b.build()).build()).execute()) {
			return r.body().string();
		}
	}

	/**
	 * Reads the signed-in user's chat token for the role prefix and keeps the characters from
	 * index 5 up to the first underscore; a token like abcde42_x gives 42. The token needs an
	 * underscore at index 5 or later, otherwise substring throws.
	 */
	private static String myId(String role) {
		String t = call(role + "_query_rongcloud_token.php", me()).getAsJsonObject("data").get("token").getAsString();
		return t.substring(5, t.indexOf('_'));
	}

	/** A job seeker with expected job, strengths, one work entry and a voice for the highlights. */
	private static String seeker(String mobile, String name, String category) throws Exception {
		// Signing in first makes every following me() call act for this seeker; after this, the
		// session belongs to the seeker until the next signIn.
		signIn(mobile, 0);
		call("jobfinder_create_self_info.php", me("name", name, "sex_id", "1", "edu_id", "2", "experience_id", "2", "category_id", category,
				"city_id", "101", "salary_id", "2"));
		call("jobfinder_set_mystrengths.php", me("mystrengthstext", name + "擅长交互设计"));
		call("jobfinder_create_workexperience.php", me("category_id", category, "jobtitle", "设计师", "company_name", "叮咚科技", "industry_id", "1",
				"startdate", "1420070400", "enddate", "1483228800", "department", "设计部", "jobdesc", "做界面"));
		// The name ends in .amr, so the file part gets the non-jpg bytes; voice_type files it as
		// the strengths voice that the resume tests later look up.
		upload("jobfinder_upload_voice.php", "a.amr", "voice_type", "strengths");
		return myId("jobfinder");
	}

	/** Signs in an employer that posts the given jobs (title, category pairs); returns the last job's id. */
	private static String employer(String mobile, String... jobs) {
		signIn(mobile, 1);
		call("employer_create_self_info.php", me("name", "王经理", "position_name", "经理", "company_fullname", "叮咚科技有限公司"));
		// The id stays empty when no title and category pairs are given; with several pairs each
		// call overwrites it, so the last job's id is returned.
		String job = "";
		for (int i = 0; i < jobs.length; i += 2)
			job = call("employer_create_job.php", me("category_id", jobs[i + 1], "job_title", jobs[i], "salary_id", "2", "job_attraction", "双休",
					"experience_id", "2", "edu_id", "2", "city_id", "101", "job_desc", "负责设计")).getAsJsonObject("data").get("job_id").getAsString();
		// Stores the employer's own id with the _employer suffix next to the session signIn saved;
		// seeker() sets no such id.
		PreferencesUtils.saveUserId(myId("employer") + "_employer");
		return job;
	}

	/**
	 * Unwrapping a HeaderViewListAdapter makes getCount and getItem cover only data items, not the
	 * pull-to-refresh list's headers or footers.
	 */
	private static ListAdapter adapter(Activity a, int listId) {
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/**
	 * Every item must be a DDTouristCattle or the cast fails; the order follows the adapter, so
	 * indexOf gives a data position for clickItem.
	 */
	private static List<String> names(Activity a) {
		List<String> l = new ArrayList<>();
		ListAdapter ad = adapter(a, R.id.mlistview);
		for (int i = 0; i < ad.getCount(); i++)
			l.add(((DDTouristCattle) ad.getItem(i)).getName());
		return l;
	}

	/**
	 * The header count is added because names() positions exclude headers, while ListView
	 * positions include them; with one header, data item 0 is list row 1.
	 */
	private static void clickItem(Activity a, int position) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
		click(shownRow(lv, position + lv.getHeaderViewsCount()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list in the popup window shown last, once it shows. */
	private static ListView pop(int listId) {
		// popup() is read again on each poll, so a window shown after the wait began still counts.
		waitFor(() -> popup() != null && popup().isShowing());
		return popup().getContentView().findViewById(listId);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Pops and discards every queued started intent, so the next nextStarted() returns only what
	 * the following tap starts.
	 */
	private static void drain(Activity a) {
		while (nextStarted(a) != null);
	}

	@Test
	public void findTabListsSeekersOfCurrentJobAndOpensOne() throws Exception {
		String id = seeker("13800040001", "赵设计", "1021");
		seeker("13800040002", "钱设计", "1021");
		employer("13800040003", "UI设计师", "1021");
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		// The checks use contains, not equals, because another test posts a seeker in this same
		// category to the shared backend.
		waitFor(() -> names(main).contains("赵设计") && names(main).contains("钱设计"));
		assertEquals("UI设计师", text(main, R.id.findTextView));
		// Intents queued while the main screen opened are cleared, so the intent checked next
		// comes from the row tap.
		drain(main);
		clickItem(main, names(main).indexOf("赵设计"));
		Intent next = nextStarted(main);
		assertEquals(DDTouristCattleInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("intent_jobfinder_id"));
		assertEquals("赵设计", next.getStringExtra("intent_jobfinder_name"));
	}

	@Test
	public void switchingTheJobChangesTitleAndReloadsLatest() throws Exception {
		seeker("13800040011", "孙销售", "2011");
		employer("13800040012", "销售经理", "2011", "UI主管", "1021");
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		// Two jobs were posted; the title is expected to start on the one posted last.
		waitFor(() -> "UI主管".equals(text(main, R.id.findTextView)));
		click(main.findViewById(R.id.findLayout));
		ListView jobs = pop(R.id.first_listView);
		assertEquals(2, jobs.getAdapter().getCount());
		// Position 1 of the two-row popup picks the first-posted job; the list then reloads for it
		// and the sort label is expected to show the newest ordering.
		jobs.performItemClick(null, 1, 1);
		waitFor(() -> "销售经理".equals(text(main, R.id.findTextView)) && names(main).contains("孙销售"));
		assertEquals("最新", text(main, R.id.tv_sort));
		// That seeker belongs to another test's design category, so when it exists the check
		// confirms the reload filtered by the new job.
		assertTrue(!names(main).contains("赵设计"));
	}

	@Test
	public void employerWithoutJobIsAskedToPostOne() throws Exception {
		// No title and category pairs are given, so this employer has no job and the empty layout
		// with the post-a-job message is expected.
		employer("13800040021");
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		waitFor(() -> main.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("一大波牛人正期待您发布新职位\n发布职位后会为您推荐合适的人选", text(main, R.id.errorTextView));
		// The toast is reset before each tap, so the assertion sees only the toast from that tap.
		for (int id : new int[]{R.id.rl_sort, R.id.rl_monthlySalary, R.id.rl_exp, R.id.rl_education}) {
			ShadowToast.reset();
			click(main.findViewById(id));
			assertEquals("请先发布职位", ShadowToast.getTextOfLatestToast());
		}
		drain(main);
		// Unlike the filters, the search entry still opens without a job.
		click(main.findViewById(R.id.topRightLayout));
		assertEquals("com.app.dingdong.client.activity.DDCattleFindSearchActivity", nextStarted(main).getComponent().getClassName());
		ShadowToast.reset();
		// This toast is polled for with waitFor rather than read at once.
		click(main.findViewById(R.id.findLayout));
		waitFor(() -> "请先发布职位".equals(ShadowToast.getTextOfLatestToast()));
		// The publish link is expected to switch to the Mine tab, as the tab's selected state
		// shows.
		click(main.findViewById(R.id.tv_publishJob));
		assertTrue(main.findViewById(R.id.main_mine_layout).isSelected());

		// No seeker is posted in category 999, so the empty message for a job without seekers is
		// expected.
		employer("13800040022", "无人职位", "999");
		DDBossMainActivity main2 = launch(DDBossMainActivity.class, null);
		waitFor(() -> "暂无该职位求职者".equals(text(main2, R.id.errorTextView)));
		// The main looper then runs for 2.5 s, so work this activity posted with a delay runs
		// within this test.
		org.robolectric.Robolectric.buildActivity(DDBossMainActivity.class).setup().pause().stop().destroy(); // left within the ad's 2 s
		passTime(2500);
	}

	/**
	 * Clicks each row whose DDValue text equals the label. With no match nothing is clicked; with
	 * several matches each is clicked in order.
	 */
	private static void choose(int listId, String label) {
		ListView lv = pop(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (label.equals(((DDValue) lv.getAdapter().getItem(i)).getValue()))
				lv.performItemClick(null, i, i);
	}

	@Test
	public void sortsAndFiltersMarkTheChoiceAndReloadTheList() throws Exception {
		seeker("13800040031", "李排序", "1012");
		employer("13800040032", "PHP开发", "1012");
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		waitFor(() -> names(main).contains("李排序"));
		// The chosen option's label is expected to turn this colour.
		int green = main.getResources().getColor(R.color.colorPrimary);
		click(main.findViewById(R.id.rl_sort));
		choose(R.id.lv_listSort, "最热");
		assertEquals("最热", text(main, R.id.tv_sort));
		assertEquals(green, ((TextView) main.findViewById(R.id.tv_sort)).getCurrentTextColor());
		click(main.findViewById(R.id.rl_sort));
		choose(R.id.lv_listSort, "推荐");
		waitFor(() -> names(main).contains("李排序"));
		click(main.findViewById(R.id.rl_monthlySalary));
		choose(R.id.lv_listSort, "5k-10k");
		assertEquals("5k-10k", text(main, R.id.tv_monthlySalary));
		assertEquals(green, ((TextView) main.findViewById(R.id.tv_monthlySalary)).getCurrentTextColor());
		// Choosing a salary puts the sort label back to its default text, so only one of these
		// choices is expected to stay marked at a time.
		assertEquals("排序", text(main, R.id.tv_sort));
		waitFor(() -> names(main).contains("李排序"));
		click(main.findViewById(R.id.rl_exp));
		choose(R.id.lv_listSort, "1-3年");
		assertEquals("1-3年", text(main, R.id.tv_exp));
		click(main.findViewById(R.id.rl_education));
		choose(R.id.lv_listSort, "硕士");
		assertEquals("硕士", text(main, R.id.tv_education));
		// The education choice likewise resets the experience label. The seeker's profile is not
		// expected to match this education, which leaves the empty message.
		assertEquals("经验", text(main, R.id.tv_exp));
		waitFor(() -> "暂无该职位求职者".equals(text(main, R.id.errorTextView)));
	}

	@Test
	public void searchFindsSeekersByKeyword() throws Exception {
		String id = seeker("13800040041", "周搜索", "2012");
		employer("13800040042");
		// Search needs no job; this employer posted none.
		DDCattleFindSearchActivity search = launch(DDCattleFindSearchActivity.class, null);
		assertEquals("输入职位名称或公司名称", ((TextView) search.findViewById(R.id.search_et)).getHint().toString());
		// With an empty query the tap only shows a toast and starts nothing.
		click(search.findViewById(R.id.search_tv));
		assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(search));
		((TextView) search.findViewById(R.id.search_et)).setText("周搜索");
		click(search.findViewById(R.id.search_tv));
		Intent next = nextStarted(search);
		assertEquals("周搜索", next.getStringExtra("intent_ddcattlesearchdata_str"));
		// The result screen opens with the intent the search built, so it reads the same search
		// extra.
		DDBossSearchDataActivity result = launch(DDBossSearchDataActivity.class, next);
		// The check uses equals, not contains: the keyword is a name no other test uses, so
		// exactly one row is expected.
		waitFor(() -> names(result).equals(List.of("周搜索")));
		clickItem(result, 0);
		assertEquals(id, nextStarted(result).getStringExtra("intent_jobfinder_id"));
	}

	@Test
	public void newestSeekersListAndInvalidJobShowsEmptyView() throws Exception {
		String id = seeker("13800040051", "吴最新", "2012");
		String job = employer("13800040052", "客户代表", "2012");
		// The newest-seekers screen gets its job from the preferences, because it is launched with
		// a null intent.
		PreferencesUtils.saveJobId(job);
		DDNewestFinderActivity newest = launch(DDNewestFinderActivity.class, null);
		waitFor(() -> names(newest).contains("吴最新"));
		clickItem(newest, names(newest).indexOf("吴最新"));
		assertEquals(id, nextStarted(newest).getStringExtra("intent_jobfinder_id"));

		// After the delete, the stored job id points at no job, and the backend's error text is
		// expected in the empty view.
		call("employer_delete_job.php", me("job_id", job));
		DDNewestFinderActivity empty = launch(DDNewestFinderActivity.class, null);
		waitFor(() -> empty.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("无效操作！", text(empty, R.id.errorTextView));
	}

	/**
	 * The name extra is fixed text; no test here checks it on the resume screen.
	 */
	private static Intent resumeOf(String id) {
		return new Intent().putExtra("intent_jobfinder_id", id).putExtra("intent_jobfinder_name", "求职者");
	}

	/**
	 * Waits until the remaining-talks count, the follow label and the job type have all been
	 * filled from loaded data, so callers check a fully loaded screen.
	 */
	private static DDTouristCattleInfoActivity resume(String id) {
		DDTouristCattleInfoActivity info = launch(DDTouristCattleInfoActivity.class, resumeOf(id));
		waitFor(() -> text(info, R.id.tv_surplusCount).startsWith("(今日剩余") && text(info, R.id.collection_tv).length() > 0 && text(info, R.id.tv_jobType).length() > 0);
		return info;
	}

	@Test
	public void resumeShowsItsPartsAndPlaysVoice() throws Exception {
		String id = seeker("13800040061", "郑简历", "1011");
		employer("13800040062", "Java开发", "1011");
		DDTouristCattleInfoActivity info = resume(id);
		// A freshly signed-in employer is expected to have five talks left today.
		assertEquals("(今日剩余: 5次)", text(info, R.id.tv_surplusCount));
		assertEquals("Java", text(info, R.id.tv_jobType));
		assertEquals("郑简历擅长交互设计", text(info, R.id.tv_advantage));
		assertEquals("叮咚科技 | 互联网", text(info, R.id.tv_companyNameAndType));
		assertEquals("设计师 | 设计部", text(info, R.id.tv_jobNameAndDepartment));
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_noEduExp).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.bottomLayout).getVisibility());

		// The voice URL is built from the strengths voice field with DDUtils.getLogoImgUrl, so
		// that the ShadowMediaPlayer entries registered below match the source the tap plays.
		String voice = DDUtils.getLogoImgUrl(call("employer_loggedin_view_resume.php", me("jobfinder_id", id)).getAsJsonObject("data")
				.getAsJsonObject("strengthsVoice").get("voiceUrl").getAsString());
		// The source first throws, so the tap should toast a playback failure; resetStaticState
		// clears that before a 3 s clip is registered.
		ShadowMediaPlayer.addException(DataSource.toDataSource(voice), new IOException("broken"));
		click(info.findViewById(R.id.iv_strengths));
		assertEquals("播放录音失败", ShadowToast.getTextOfLatestToast());
		ShadowMediaPlayer.resetStaticState();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		click(info.findViewById(R.id.iv_strengths));
		// 100 ms of looper time lets posted playback work run before the playing check.
		passTime(100);
		assertTrue(MediaUtil.isPlayingRecord(R.id.iv_strengths));
		// A second tap on the same icon is expected to stop playback.
		click(info.findViewById(R.id.iv_strengths));
		assertTrue(!MediaUtil.isPlayingRecord(R.id.iv_strengths));

		// With the chat flag set, the bottom action bar is expected to be hidden.
		DDTouristCattleInfoActivity chat = launch(DDTouristCattleInfoActivity.class, resumeOf(id).putExtra("COME_FROM_CHAT", true));
		assertEquals(View.GONE, chat.findViewById(R.id.bottomLayout).getVisibility());
		// With no active network, the toast is expected straight after launch without any waiting.
		whileOffline(() -> {
			launch(DDTouristCattleInfoActivity.class, resumeOf(id));
			assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void followTogglesBetweenFollowAndUnfollow() throws Exception {
		String id = seeker("13800040071", "陈关注", "1011");
		employer("13800040072", "Java架构", "1011");
		DDTouristCattleInfoActivity info = resume(id);
		assertEquals("关注", text(info, R.id.collection_tv));
		click(info.findViewById(R.id.rl_collect));
		waitFor(() -> "取消关注".equals(text(info, R.id.collection_tv)));
		// The backend is asked directly whether the follow was stored: 1 after following, 0 after
		// unfollowing.
		assertEquals(1, call("employer_query_interestedjobfinder.php", me("jobfinder_id", id)).get("data").getAsInt());
		click(info.findViewById(R.id.rl_collect));
		waitFor(() -> "关注".equals(text(info, R.id.collection_tv)));
		assertEquals(0, call("employer_query_interestedjobfinder.php", me("jobfinder_id", id)).get("data").getAsInt());
	}

	@Test
	public void reportPicksAReasonFromTheSheet() throws Exception {
		String id = seeker("13800040081", "褚举报", "1011");
		employer("13800040082");
		DDTouristCattleInfoActivity info = resume(id);
		click(info.findViewById(R.id.top_rightleft_layout));
		// A one-element array lets the lambda pass out the sheet's content view once it finds it.
		ViewGroup[] sheet = new ViewGroup[1];
		// 先弹"正在获取举报原因"加载框，原因表在回复到后才弹出
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && (sheet[0] = d.findViewById(R.id.ll_content)) != null));
		ViewGroup reasons = sheet[0];
		// The test expects the first reason at child index 1 of the sheet.
		assertEquals("骚扰广告", ((TextView) reasons.getChildAt(1)).getText().toString());
		click(reasons.getChildAt(1));
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void talkPicksOneOfMyJobsAndOpensTheChat() throws Exception {
		String id = seeker("13800040091", "卫聊天", "2011");
		String job = employer("13800040092", "渠道经理", "2011");
		DDTouristCattleInfoActivity info = resume(id);
		// Intents queued while the resume loaded are cleared before the talk tap.
		drain(info);
		click(info.findViewById(R.id.rl_talk));
		Intent next = nextStarted(info);
		assertEquals(DDSelectJobForTalkActivity.class.getName(), next.getComponent().getClassName());
		DDSelectJobForTalkActivity select = launch(DDSelectJobForTalkActivity.class, next);
		// The employer posted one job, so one row is expected to choose from.
		waitFor(() -> adapter(select, R.id.mlistview).getCount() == 1);
		clickItem(select, 0);
		Intent[] chat = new Intent[1];
		// The chat intent is started only after a reply, so it is polled for and captured through
		// the array.
		waitFor(() -> (chat[0] = nextStarted(select)) != null);
		// Chat ids are the seeker id plus _jobfinder. DDUtils is expected to have cached the
		// chosen job and the seeker's user info under that id.
		assertEquals(id + "_jobfinder", chat[0].getData().getQueryParameter("targetId"));
		assertEquals(job, DDUtils.getDDGouTongJobById(id + "_jobfinder").getJobid());
		assertEquals("卫聊天", DDUtils.getDDUserInfo(id + "_jobfinder").getUserName());

		whileDown("employer_loggedin_view_resume.php", () -> { // 简历没取到时点同TA聊：不崩溃，也不去选职位
			// With the resume endpoint failing, the screen toasts a network failure, and the talk
			// tap must then start nothing.
			DDTouristCattleInfoActivity failed = launch(DDTouristCattleInfoActivity.class, resumeOf(id));
			waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			drain(failed);
			click(failed.findViewById(R.id.rl_talk));
			assertEquals(null, nextStarted(failed));
		});
	}

	@Test
	public void talkQuotaUsedUpOrNoJobsStopsTheTalk() throws Exception {
		// Six seekers are created: the first five use up the talks and the sixth is the one
		// viewed.
		String[] ids = new String[6];
		for (int i = 0; i < 6; i++)
			ids[i] = seeker("1380004010" + i, "蒋" + i, "2011");
		employer("13800040106", "大客户经理", "2011");
		// Five direct talk calls use up the five daily talks seen in the resume test, so zero left
		// is expected.
		for (int i = 0; i < 5; i++)
			call("employer_set_talk.php", me("jobfinder_id", ids[i]));
		DDTouristCattleInfoActivity info = resume(ids[5]);
		assertEquals("(今日剩余: 0次)", text(info, R.id.tv_surplusCount));
		drain(info);
		click(info.findViewById(R.id.rl_talk));
		assertEquals(null, nextStarted(info));
		// Instead of starting the job picker, the tap shows a VIP dialog; its right button opens
		// the VIP service screen.
		Dialog vip = ShadowDialog.getLatestDialog();
		assertEquals("今日主动沟通次数已用完, 购买Vip服务可享受每日无线沟通次数。快去看看吧 ! ", ((TextView) vip.findViewById(R.id.tv_vipInfo)).getText().toString());
		click(vip.findViewById(R.id.tv_right));
		assertEquals(VipServiceInfoActivity.class.getName(), nextStarted(info).getComponent().getClassName());

		// A second employer with no jobs. The picker, launched without an intent, reads the seeker
		// from the transfer cache and is expected to show the no-jobs message.
		employer("13800040107");
		DDTouristCattle cattle = new DDTouristCattle();
		cattle.setUserid(ids[0]);
		DDUtils.saveTransferCache("intent_niureninfo", cattle);
		DDSelectJobForTalkActivity select = launch(DDSelectJobForTalkActivity.class, null);
		waitFor(() -> select.getString(R.string.no_employer_jobs).equals(text(select, R.id.errorTextView)));
	}

	/**
	 * Reads a field declared on the object's own class, not a superclass, bypassing access checks;
	 * a missing field becomes a RuntimeException.
	 */
	private static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the Mine tab and taps the given entry; returns what it started. */
	private static Intent fromMine(int entry) {
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		click(main.findViewById(R.id.main_mine_layout));
		// 发布职位一项要等资料与公司信息两个回复都到
		waitFor(() -> main.findViewById(entry) != null && text(main, R.id.tv_releasedJobCount).length() > 0
				&& field(field(main, "mMineFragment"), "mPersonInfo") != null && field(field(main, "mMineFragment"), "ddcompanymian") != null);
		// Half a second more lets delayed work from the tab switch run before pending intents are
		// cleared and the entry is tapped.
		passTime(500);
		drain(main);
		click(main.findViewById(entry));
		// This is null when the tap starts nothing, as when a dialog is shown instead.
		return nextStarted(main);
	}

	@Test
	public void followedSeekersAreListed() throws Exception {
		String id = seeker("13800040111", "沈喜欢", "1021");
		employer("13800040112", "视觉设计", "1021");
		call("employer_toggle_interestedjobfinder.php", me("jobfinder_id", id));
		Intent next = fromMine(R.id.tv_interested);
		// The controller is kept so the list screen can be paused while the resume is open and
		// resumed afterwards.
		ActivityController<DDLikeNbActivity> c = Robolectric.buildActivity(DDLikeNbActivity.class, next).setup();
		DDLikeNbActivity liked = c.get();
		waitFor(() -> names(liked).equals(List.of("沈喜欢")));
		clickItem(liked, 0);
		Intent open = nextStarted(liked);
		assertEquals(id, open.getStringExtra("intent_jobfinder_id"));
		c.pause();
		DDTouristCattleInfoActivity info = launch(DDTouristCattleInfoActivity.class, open);
		waitFor(() -> "取消关注".equals(text(info, R.id.collection_tv)));
		click(info.findViewById(R.id.rl_collect));
		waitFor(() -> "关注".equals(text(info, R.id.collection_tv)));
		// Resuming the list screen is expected to reload it, so the unfollowed seeker disappears.
		c.resume();
		waitFor(() -> names(liked).isEmpty());
	}

	@Test
	public void receivedResumeOpensAndIsMarkedRead() throws Exception {
		// The employer posts first, then seeker() signs in as the seeker, so the detail screen
		// below delivers the resume as that seeker.
		String job = employer("13800040121", "销售主管", "2011");
		String id = seeker("13800040122", "韩投递", "2011");
		DDFindTouristJobInfoActivity detail = launch(DDFindTouristJobInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DDFindTouristJobInfoActivity.class).putExtra("job_id", job));
		waitFor(() -> text(detail, R.id.jobname_tv).equals("销售主管"));
		click(detail.findViewById(R.id.deliver_tv));
		waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
		// Signing the employer back in replaces the session before the Mine tab opens.
		signIn("13800040121", 1);
		Intent next = fromMine(R.id.tv_twesumeManager);
		ResumeLibraryActivity lib = launch(ResumeLibraryActivity.class, next);
		waitFor(() -> names(lib).equals(List.of("韩投递")));
		clickItem(lib, 0);
		Intent open = nextStarted(lib);
		assertTrue(open.getBooleanExtra("IS_READ_RESUME", false));
		assertEquals(job, open.getStringExtra("JOB_ID"));
		assertEquals(id, open.getStringExtra("USER_ID"));
		launch(DDTouristCattleInfoActivity.class, open);
		// Polls the backend until opening the resume has marked the first received resume viewed;
		// it is the only delivery to this employer.
		waitFor(() -> call("employer_query_resumes.php", me("page", "0")).getAsJsonObject("data").getAsJsonArray("resumesArray")
				.get(0).getAsJsonObject().get("is_viewed").getAsInt() == 1);
	}

	@Test
	public void myJobsNeedCompleteProfileThenListWithQuota() throws Exception {
		employer("13800040131", "运营专员", "2012");
		// This employer has no company details yet, so the entry starts nothing and a dialog asks
		// for personal info first.
		assertEquals(null, fromMine(R.id.ll_releaseJob));
		assertEquals("请先完善个人信息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

		String job = employer("13800040132", "运营主管", "2012");

		// Every company field is filled before the jobs screen is opened again, since the first
		// attempt was refused.
		upload("employer_upload_logo.php", "a.jpg");
		upload("employer_upload_companyshow.php", "b.jpg");
		call("employer_set_teamhighlight_tags.php", me("tags", "{\"tagsNum\":1,\"tagsIDs\":[\"1\"]}"));
		call("employer_set_company_shortname.php", me("company_shortname", "叮咚"));
		call("employer_set_company_website.php", me("company_website", "www.dingdong.com"));
		call("employer_set_company_address.php", me("company_address", "北京"));
		call("employer_set_company_industry.php", me("industry_id", "1"));
		call("employer_set_company_size.php", me("size_id", "1"));
		call("employer_set_team_intro.php", me("team_intro", "年轻的团队"));
		Intent next = fromMine(R.id.ll_releaseJob);
		// The default is true, so this check also fails when the extra is missing.
		assertEquals(false, next.getBooleanExtra("IS_VIP", true));
		MyJobsActivity jobs = launch(MyJobsActivity.class, next);
		waitFor(() -> adapter(jobs, R.id.mlistview).getCount() == 1);
		// With one job posted, the quota label is expected to read 1.
		assertEquals("1", text(jobs, R.id.tv_surplusCount));
		clickItem(jobs, 0);
		Intent look = nextStarted(jobs);
		assertEquals(DDBossLookJobActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(job, look.getStringExtra("job_id"));

		call("employer_delete_job.php", me("job_id", job));
		// The same intent reopens the screen after its only job is deleted, and the no-jobs
		// message is expected.
		MyJobsActivity none = launch(MyJobsActivity.class, next);
		waitFor(() -> "暂未发布职位".equals(text(none, R.id.errorTextView)));
	}
}
