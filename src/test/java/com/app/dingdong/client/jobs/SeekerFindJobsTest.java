/*
 * Tests the job seeker's side of the app against the server reached through call(...). Each test
 * builds its own data first: employer(...) signs in a new account, creates its profile and posts
 * jobs, and seeker(...) signs in a new seeker with an optional expected job. The screens are then
 * driven by launching the Intents they start, and lists, texts, toasts and Intent extras are
 * checked. Job lists are read as titles of DDWorkPosition adapter items, and the find tab is
 * reached by reading DDMainActivity's private mFragments array through reflection.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDFindTouristJobInfoActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.fragment.DDMainFindFragment;
import com.app.pullrefresh_library.PullToRefreshListView;

import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.help.Tip;
import com.app.dingdong.client.activity.DDBossWzyNewActivity;
import com.app.dingdong.client.activity.DDCattleFindSearchActivity;
import com.app.dingdong.client.activity.DDCattleSearchDataActivity;
import com.app.dingdong.client.activity.DDEmployerJobsActivity;
import com.app.dingdong.client.activity.DDMainFindMapActivity;
import com.app.dingdong.client.activity.DDMapByHandsActivity;
import com.app.dingdong.client.util.DDUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A job seeker finds jobs, looks at them, their employers and companies. */
public class SeekerFindJobsTest extends DDTestBase {

	/**
	 * Shared by every test in the class and only ever incremented, so each mobile() call within
	 * one run returns a different number.
	 */
	private static int seq;

	private static String mobile() {
		// %04d pads the counter to four digits: seq 7 gives 13800020007.
		return String.format("1380002%04d", ++seq);
	}

	/** An employer of the given company posts jobs: category, title, salary_id, experience_id, city_id for each. Returns the job ids. */
	private static List<String> employer(String company, String... jobs) {
		// Signs in a fresh number with second argument 1 and creates a profile whose person is
		// named after the company, with position HR.
		signIn(mobile(), 1);
		call("employer_create_self_info.php", me("name", company + "老板", "position_name", "HR", "company_fullname", company));
		List<String> ids = new ArrayList<>();
		// jobs is read in groups of five strings, so its length must be a multiple of five; two
		// jobs means ten strings, with i at 0 and 5. No strings posts nothing and returns an empty
		// list.
		for (int i = 0; i < jobs.length; i += 5)
			ids.add(call("employer_create_job.php", me("category_id", jobs[i], "job_title", jobs[i + 1], "salary_id", jobs[i + 2], "job_attraction", "双休",
					"experience_id", jobs[i + 3], "edu_id", "1", "city_id", jobs[i + 4], "job_desc", "写代码")).getAsJsonObject("data").get("job_id").getAsString());
		return ids;
	}

	/** Signs a new seeker in whose expected job is the given category (none when null). */
	private static void seeker(String category) {
		signIn(mobile(), 0);
		// With null no profile is created, so the seeker has no expected job.
		if (category != null)
			call("jobfinder_create_self_info.php", me("name", "求职者", "sex_id", "1", "edu_id", "1", "experience_id", "1", "category_id", category, "city_id", "101", "salary_id", "1"));
	}

	private static DDMainFindFragment find(DDMainActivity main) throws Exception {
		// The find tab is element 0 of the private mFragments array; renaming that field or
		// reordering the tabs breaks this lookup.
		java.lang.reflect.Field f = DDMainActivity.class.getDeclaredField("mFragments");
		f.setAccessible(true);
		return (DDMainFindFragment) ((Object[]) f.get(main))[0];
	}

	private static ListView list(View root) {
		// The pull-to-refresh wrapper holds the ListView that carries the adapter.
		return ((PullToRefreshListView) root.findViewById(R.id.mlistview)).getRefreshableView();
	}

	private static List<String> titles(ListView lv) {
		List<String> l = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// Only DDWorkPosition items count, so any other adapter entries are skipped and indexes
		// here need not equal adapter positions.
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof DDWorkPosition)
				l.add(((DDWorkPosition) a.getItem(i)).getJobtitle());
		return l;
	}

	private static int rows(Activity a) {
		// Counts job rows under the whole window, so it works for any screen with an mlistview; it
		// serves as the probe passed to launchUnanswered.
		return titles(list(a.getWindow().getDecorView())).size();
	}

	/** The popup the app showed last, its content view. */
	private static android.widget.PopupWindow shown() {
		// The latest popup is null before any popup has been shown, which is why several tests
		// check shown() != null.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View popup() {
		return shown().getContentView();
	}

	private static void pick(android.widget.AdapterView<?> lv, int i) {
		// Unlike a null-view click, this builds a real row view from the adapter, so listeners
		// that read the clicked view get one.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void browseLatestJobsPageAndOpenDetail() throws Exception {
		List<String> ids = new ArrayList<>();
		// Six employers with two jobs each post PHP开发0 to PHP开发11 in order; i = 5 posts 10 and 11.
		// The first page must hold 10 rows with PHP开发11 on top, and the next page brings the rest
		// down to PHP开发0.
		for (int i = 0; i < 6; i++)
			ids.addAll(employer("浏览公司" + i, "1012", "PHP开发" + (2 * i), "2", "2", "101", "1012", "PHP开发" + (2 * i + 1), "2", "2", "101"));
		seeker("1012");
		DDMainActivity main = launch(DDMainActivity.class, null);
		View root = find(main).getView();
		ListView lv = list(root);
		waitFor(() -> titles(lv).size() == 10);
		assertEquals("PHP", text(root, R.id.findTextView));
		assertEquals("PHP开发11", titles(lv).get(0));
		// startLoading is not public on PullToRefreshBase, so it is invoked by reflection to load
		// the next page.
		java.lang.reflect.Method load = com.app.pullrefresh_library.PullToRefreshBase.class.getDeclaredMethod("startLoading");
		load.setAccessible(true);
		load.invoke(root.findViewById(R.id.mlistview));
		waitFor(() -> titles(lv).size() >= 12);
		assertTrue(titles(lv).contains("PHP开发0"));

		// Row 1 is the second newest job, PHP开发10, posted by 浏览公司5.
		click(shownRow(lv, 1));
		Intent detail = nextStarted(main);
		assertEquals(DDFindTouristJobInfoActivity.class.getName(), detail.getComponent().getClassName());
		Activity info = launch(DDFindTouristJobInfoActivity.class, detail);
		waitFor(() -> text(info.getWindow().getDecorView(), R.id.jobname_tv).equals("PHP开发10"));
		View v = info.getWindow().getDecorView();
		assertEquals("5k-10k", text(v, R.id.money_tv));
		assertEquals("北京", text(v, R.id.address_tv));
		assertEquals("浏览公司5老板", text(v, R.id.username_tv));
		assertEquals("浏览公司5", text(v, R.id.gongsiname_tv));
		click(info.findViewById(R.id.top_rightleft_layout));
		// The top-right control opens a dialog; picking its 收取费用 entry must end in the 举报成功 toast.
		clickInDialog("收取费用");
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutExpectedJobFindAsksToPublishOne() throws Exception {
		seeker(null);
		DDMainActivity main = launch(DDMainActivity.class, null);
		View root = find(main).getView();
		waitFor(() -> root.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("请先发布期望工作", text(root, R.id.errorTextView));
		// Every filter, search and map control must give the same toast; the toast is reset before
		// each click so a stale one from the previous control cannot pass.
		for (int id : new int[]{R.id.rl_sort, R.id.rl_distance, R.id.rl_screen, R.id.searchImageView, R.id.mapImageView}) {
			ShadowToast.reset();
			click(root.findViewById(id));
			assertEquals("请先发布期望工作", ShadowToast.getTextOfLatestToast());
		}
		click(root.findViewById(R.id.tv_publishJob));
		assertEquals("com.app.dingdong.client.activity.DDTwesumeActivity", nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void switchCurrentExpectedJob() throws Exception {
		employer("切换公司", "1011", "切换Java", "1", "1", "101", "1021", "切换设计", "1", "1", "101");
		seeker("1011");
		// Adds a second expected job; the first one stays current, so only 切换Java is listed at
		// first.
		call("jobfinder_create_expectedjob.php", me("category_id", "1021", "salary_id", "1", "city_id", "101"));
		DDMainActivity main = launch(DDMainActivity.class, null);
		View root = find(main).getView();
		ListView lv = list(root);
		waitFor(() -> titles(lv).contains("切换Java"));
		click(root.findViewById(R.id.findLayout));
		waitFor(() -> shown() != null && shown().isShowing());
		ListView jobs = popup().findViewById(R.id.first_listView);
		// The popup lists both expected jobs; picking index 1 makes the second current, both in
		// the list and in the server profile.
		assertEquals(2, jobs.getAdapter().getCount());
		pick(jobs, 1);
		waitFor(() -> titles(lv).contains("切换设计"));
		assertEquals("UI设计师", text(root, R.id.findTextView));
		assertTrue(!titles(lv).contains("切换Java"));
		assertEquals("UI设计师", call("jobfinder_query_profile.php", me()).getAsJsonObject("data").get("expectjobcategory").getAsString());
	}

	@Test
	public void sortLatestHottestRecommended() throws Exception {
		List<String> ids = employer("排序公司", "2011", "排序热门", "1", "1", "101", "2011", "排序广州", "1", "1", "201");
		// Fifty anonymous views make 排序热门 the most viewed job, while by default it is listed after
		// 排序广州, which was posted after it.
		for (int i = 0; i < 50; i++)
			call("jobfinder_notloggedin_view_job.php", "job_id", ids.get(0));
		seeker("2011");
		// 每种排序在新的首页上选：一次选择会发出两次同样的请求，换页前的迟到回复不能算作下一种排序的结果
		for (int sort = 1; sort <= 2; sort++) {
			DDMainActivity main = launch(DDMainActivity.class, null);
			View root = find(main).getView();
			ListView lv = list(root);
			waitFor(() -> titles(lv).contains("排序热门"));
			assertTrue(titles(lv).indexOf("排序广州") < titles(lv).indexOf("排序热门"));
			click(root.findViewById(R.id.rl_sort));
			// Sort index 1 must put the viewed job first; index 2 must drop the job posted with
			// city_id 201, which differs from the seeker's 101.
			pick(popup().findViewById(R.id.lv_listSort), sort);
			assertEquals(sort == 1 ? "最热" : "推荐", text(root, R.id.tv_sort));
			if (sort == 1)
				waitFor(() -> titles(lv).indexOf("排序热门") < titles(lv).indexOf("排序广州"));
			else
				waitFor(() -> !titles(lv).contains("排序广州") && titles(lv).contains("排序热门"));
		}
	}

	@Test
	public void filterBySalaryExperienceCompanySize() throws Exception {
		// The two jobs differ only in salary_id, 3 against 1.
		employer("筛选公司", "2012", "筛选高薪", "3", "2", "101", "2012", "筛选低薪", "1", "2", "101");
		seeker("2012");
		DDMainActivity main = launch(DDMainActivity.class, null);
		View root = find(main).getView();
		ListView lv = list(root);
		waitFor(() -> titles(lv).contains("筛选低薪"));
		click(root.findViewById(R.id.rl_screen));
		waitFor(() -> shown() != null && shown().isShowing());
		View pop = popup();
		pick(pop.findViewById(R.id.dgv_salary), 3);
		pick(pop.findViewById(R.id.dgv_experience), 2);
		click(pop.findViewById(R.id.tv_sureSelect));
		waitFor(() -> !titles(lv).contains("筛选低薪"));
		assertTrue(titles(lv).contains("筛选高薪"));
		// An active filter turns its label to colorPrimary.
		assertEquals(main.getResources().getColor(R.color.colorPrimary), ((TextView) root.findViewById(R.id.tv_screen)).getCurrentTextColor());
		click(root.findViewById(R.id.rl_screen));
		// Reuses pop, relying on the reopened filter popup keeping the same content view;
		// experience 3 leaves no matching job.
		pick(pop.findViewById(R.id.dgv_experience), 3);
		click(pop.findViewById(R.id.tv_sureSelect));
		waitFor(() -> root.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		assertEquals("暂无该职位需求", text(root, R.id.errorTextView));
	}

	private static com.amap.api.location.AMapLocation at(double lat, double lng) {
		// A successful fix whose address is the one later expected in the SELECT_ADDRESS extra.
		com.amap.api.location.AMapLocation l = new com.amap.api.location.AMapLocation("gps");
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAddress("天河路1号");
		return l;
	}

	/** A failed location fix (no permission or signal): coordinates 0,0 and an error code. */
	private static com.amap.api.location.AMapLocation lost() {
		// No coordinates are set, so latitude and longitude stay at their defaults.
		com.amap.api.location.AMapLocation l = new com.amap.api.location.AMapLocation("");
		l.setErrorCode(12);
		return l;
	}

	@Test
	public void nearestJobsByDistance() throws Exception {
		employer("距离公司", "1011", "距离北京", "1", "1", "101", "1011", "距离深圳", "1", "1", "202");
		seeker("1011");
		DDMainActivity main = launch(DDMainActivity.class, null);
		DDMainFindFragment f = find(main);
		View root = f.getView();
		ListView lv = list(root);
		waitFor(() -> titles(lv).contains("距离北京"));
		click(root.findViewById(R.id.rl_distance));
		// Before any fix the distance sort only shows a toast, and after a failed fix it still
		// does.
		assertEquals("还未获取位置", ShadowToast.getTextOfLatestToast());
		f.mLocationListener.onLocationChanged(lost());
		ShadowToast.reset();
		click(root.findViewById(R.id.rl_distance));
		assertEquals("还未获取位置", ShadowToast.getTextOfLatestToast());
		// A successful fix at 22.54, 114.05 must move the job posted with city_id 202 ahead of the
		// one with 101.
		f.mLocationListener.onLocationChanged(at(22.54, 114.05));
		click(root.findViewById(R.id.rl_distance));
		waitFor(() -> titles(lv).contains("距离深圳"));
		assertTrue(titles(lv).indexOf("距离深圳") < titles(lv).indexOf("距离北京"));
	}

	@Test
	public void jobsOnMapAndAddressByHand() throws Exception {
		employer("地图公司", "1011", "地图北京", "1", "1", "101", "1011", "地图上海", "1", "1", "301");
		seeker("1011");
		DDMainActivity main = launch(DDMainActivity.class, null);
		View root = find(main).getView();
		waitFor(() -> titles(list(root)).size() > 0);
		click(root.findViewById(R.id.mapImageView));
		Intent mapIntent = nextStarted(main);
		DDMainFindMapActivity map = launch(DDMainFindMapActivity.class, mapIntent);
		ListView lv = map.findViewById(R.id.mlistview);
		// A failed fix must leave no loading dialog showing.
		map.onLocationChanged(lost());
		assertEquals(0, showing("加载中···"));
		com.amap.api.location.AMapLocation here = at(39.9, 116.4);
		here.setCity("上海");
		// The coordinates set the list order, while the city 上海 is checked through the extras of
		// the hand-entry Intent.
		map.onLocationChanged(here);
		waitFor(() -> titles(lv).contains("地图上海"));
		assertTrue(titles(lv).indexOf("地图北京") < titles(lv).indexOf("地图上海"));
		click(map.findViewById(R.id.address_tv));
		Intent byHand = nextStarted(map);
		assertEquals("天河路1号", byHand.getStringExtra("SELECT_ADDRESS"));
		assertEquals("上海", byHand.getStringExtra("SELECT_CITY"));
		// 只走不连高德服务的路径：不输入地址，联想结果按回调送入
		DDMapByHandsActivity hands = launch(DDMapByHandsActivity.class, byHand);
		// With no address typed, confirming only shows the invalid-address toast.
		click(hands.findViewById(R.id.topRightLayout));
		assertEquals("地址输入不合法", ShadowToast.getTextOfLatestToast());
		click(hands.findViewById(R.id.tv_city));
		// 先弹加载框，城市表回复到后才弹出选择框：按标题找它
		ArrayList<View> title = new ArrayList<>();
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).anyMatch(d -> {
			d.getWindow().getDecorView().findViewsWithText(title, "选择城市", View.FIND_VIEWS_WITH_TEXT);
			return !title.isEmpty();
		}));
		// Clicks the third child of the dialog title's parent, which must set tv_city to 北京.
		click(((ViewGroup) title.get(0).getParent()).getChildAt(2));
		assertEquals("北京", text(hands, R.id.tv_city));
		List<Tip> tips = new ArrayList<>();
		for (String name : new String[]{"人民广场", "天安门"}) {
			Tip tip = new Tip();
			tip.setName(name);
			tips.add(tip);
		}
		// Two tips are handed straight to the callback with code 1000, and both must appear in
		// lv_address.
		hands.onGetInputtips(tips, 1000);
		assertEquals(2, ((ListView) hands.findViewById(R.id.lv_address)).getAdapter().getCount());
		// Returning coordinates under LATING as the hand-entry result must re-sort the map list so
		// that 地图上海 comes first.
		shadowOf(map).receiveResult(byHand, Activity.RESULT_OK, new Intent().putExtra("LATING", new com.amap.api.maps.model.LatLng(31.23, 121.47)));
		waitFor(() -> titles(lv).indexOf("地图上海") < titles(lv).indexOf("地图北京"));
	}

	@Test
	public void searchByKeywordOrCategoryTag() throws Exception {
		employer("搜索公司", "1011", "搜索甲", "1", "1", "101", "1011", "搜索乙", "1", "1", "101");
		seeker("1011");
		DDMainActivity main = launch(DDMainActivity.class, null);
		View root = find(main).getView();
		waitFor(() -> titles(list(root)).size() > 0);
		click(root.findViewById(R.id.searchImageView));
		DDCattleFindSearchActivity search = launch(DDCattleFindSearchActivity.class, nextStarted(main));
		EditText et = search.findViewById(R.id.search_et);
		assertEquals("输入您擅长的技能", et.getHint().toString());
		click(search.findViewById(R.id.search_tv));
		// An empty keyword only shows a toast.
		assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
		et.setText("搜索");
		click(search.findViewById(R.id.search_tv));
		DDCattleSearchDataActivity result = launch(DDCattleSearchDataActivity.class, nextStarted(search));
		assertEquals("搜索", text(result, R.id.center_textview));
		ListView lv = ((PullToRefreshListView) result.findViewById(R.id.mlistview)).getRefreshableView();
		// The keyword matches the titles of both jobs of this company.
		waitFor(() -> titles(lv).size() == 2);
		assertTrue(titles(lv).containsAll(List.of("搜索甲", "搜索乙")));
		click(search.findViewById(R.id.search_tv));
		// Searching again from the same screen opens a new result screen through launchUnanswered,
		// with rows as its probe, and it must still reach two rows.
		DDCattleSearchDataActivity again = launchUnanswered(DDCattleSearchDataActivity.class, nextStarted(search), SeekerFindJobsTest::rows);
		waitFor(() -> rows(again) == 2);

		ListView tags = search.findViewById(R.id.search_list);
		waitFor(() -> tags.getAdapter().getCount() > 0);
		// The first tag row's flow layout; its first chip must send Java as the search text.
		View java = shownRow(tags, 0).findViewById(R.id.flowLayout);
		click(((ViewGroup) java).getChildAt(0).findViewById(R.id.tv_item));
		Intent byTag = nextStarted(search);
		assertEquals("Java", byTag.getStringExtra("intent_ddcattlesearchdata_str"));
		DDCattleSearchDataActivity tagged = launch(DDCattleSearchDataActivity.class, byTag);
		ListView tl = ((PullToRefreshListView) tagged.findViewById(R.id.mlistview)).getRefreshableView();
		waitFor(() -> titles(tl).contains("搜索甲"));

		et.setText("没有这种职位");
		click(search.findViewById(R.id.search_tv));
		DDCattleSearchDataActivity none = launch(DDCattleSearchDataActivity.class, nextStarted(search));
		// A keyword matching no job leaves the result screen showing e_no_data.
		waitFor(() -> text(none, R.id.errorTextView).equals(none.getString(R.string.e_no_data)));
	}

	// 无网络时打开搜索页，不留下挡住页面的加载框
	@Test
	public void searchScreenWithoutNetwork() {
		seeker("1011");
		whileOffline(() -> {
			launch(DDCattleFindSearchActivity.class, null);
			// The check runs inside whileOffline, right after the search screen is launched.
			assertEquals(0, showing("加载中···"));
		});
	}

	// 找工作页开出不到两秒就离开，广告的延时任务不再跑
	@Test
	public void leaveFindTabWithinTwoSeconds() {
		seeker(null);
		// Runs the main activity through its whole lifecycle up to destroy; the test passes if
		// nothing throws once time moves 2.5 seconds on.
		org.robolectric.Robolectric.buildActivity(DDMainActivity.class).setup().pause().stop().destroy();
		passTime(2500);
	}

	/** Opens the detail of the newest job in the seeker's list. */
	private static DDFindTouristJobInfoActivity detail(String title) {
		// Opens the row whose title is given, whichever position it holds; the checked exception
		// from find is wrapped because the tests using this helper declare none.
		DDMainActivity main = launch(DDMainActivity.class, null);
		ListView lv;
		try {
			lv = list(find(main).getView());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		waitFor(() -> titles(lv).contains(title));
		// The index among job titles is used as the row position, which holds only while no other
		// adapter item comes before that row.
		click(shownRow(lv, titles(lv).indexOf(title)));
		DDFindTouristJobInfoActivity info = launch(DDFindTouristJobInfoActivity.class, nextStarted(main));
		waitFor(() -> text(info, R.id.jobname_tv).equals(title));
		return info;
	}

	@Test
	public void talkToBossAndMarkJobInteresting() {
		List<String> ids = employer("沟通公司", "1021", "沟通设计", "2", "1", "101");
		// An anonymous view of the job returns the employer's userid, from which the chat target
		// is built.
		String boss = call("jobfinder_notloggedin_view_job.php", "job_id", ids.get(0)).getAsJsonObject("data").get("userid").getAsString();
		seeker("1021");
		DDFindTouristJobInfoActivity info = detail("沟通设计");
		assertEquals("感兴趣", text(info, R.id.collect_tv));
		click(info.findViewById(R.id.collect_tv));
		waitFor(() -> text(info, R.id.collect_tv).equals("取消感兴趣"));
		// The job just marked must be first among the seeker's interested jobs on page 0.
		assertEquals(ids.get(0), call("jobfinder_query_interestedjobs_all.php", me("page", "0")).getAsJsonObject("data").getAsJsonArray("jobs")
				.get(0).getAsJsonObject().get("jobid").getAsString());
		click(info.findViewById(R.id.talk_layout));
		android.net.Uri chat = nextStarted(info).getData();
		// The chat Uri's targetId is the employer's userid plus _employer, and DDUtils records the
		// job under that same target.
		assertEquals(boss + "_employer", chat.getQueryParameter("targetId"));
		assertEquals("沟通公司老板", chat.getQueryParameter("title"));
		assertEquals("沟通设计", DDUtils.getDDGouTongJobById(boss + "_employer").getJobtitle());
	}

	@Test
	public void allJobsOfOneEmployer() {
		employer("空公司");
		String token = call("employer_query_rongcloud_token.php", me()).getAsJsonObject("data").get("token").getAsString();
		// The employer id is cut from the token as the text after its first five characters, up to
		// the first underscore.
		String empty = token.substring(5, token.indexOf('_'));
		employer("全部公司", "1012", "全部甲", "1", "1", "101", "1012", "全部乙", "1", "1", "101");
		seeker("1012");
		DDFindTouristJobInfoActivity info = detail("全部甲");
		click(info.findViewById(R.id.layout_jobuserinfo));
		DDEmployerJobsActivity jobs = launch(DDEmployerJobsActivity.class, nextStarted(info));
		ListView lv = ((PullToRefreshListView) jobs.findViewById(R.id.mlistview)).getRefreshableView();
		waitFor(() -> titles(lv).size() == 2);
		// The employer's jobs are listed newest first.
		assertEquals(List.of("全部乙", "全部甲"), titles(lv));
		click(shownRow(lv, 1));
		assertEquals(DDFindTouristJobInfoActivity.class.getName(), nextStarted(jobs).getComponent().getClassName());
		// Reopening with the same Intent must again reach two rows.
		DDEmployerJobsActivity again = launchUnanswered(DDEmployerJobsActivity.class, jobs.getIntent(), SeekerFindJobsTest::rows);
		waitFor(() -> rows(again) == 2);

		DDEmployerJobsActivity none = launch(DDEmployerJobsActivity.class, new Intent().putExtra("userid", empty));
		waitFor(() -> none.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		assertEquals(none.getString(R.string.no_employer_jobs), text(none, R.id.errorTextView));
		// An empty userid makes the screen finish at once.
		assertTrue(launch(DDEmployerJobsActivity.class, new Intent().putExtra("userid", "")).isFinishing());
	}

	@Test
	public void companyHomepageAndShare() {
		// The two jobs are posted in different categories, so the second page of the company
		// homepage shows two category chips.
		List<String> ids = employer("主页公司", "1011", "主页后端", "2", "1", "101", "2011", "主页销售", "1", "1", "101");
		seeker("1011");
		DDFindTouristJobInfoActivity info = detail("主页后端");
		click(info.findViewById(R.id.layout_companyinfo));
		DDBossWzyNewActivity home = launch(DDBossWzyNewActivity.class, nextStarted(info));
		waitFor(() -> text(home, R.id.tv_userInfo).equals("主页公司老板 | HR"));
		assertEquals("主页公司", text(home, R.id.tv_userCompany));
		((android.support.v4.view.ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(1);
		ViewGroup cates = home.findViewById(R.id.flowLayout);
		assertEquals(2, cates.getChildCount());
		ListView jobs = home.findViewById(R.id.lv_jobList);
		pick(jobs, 0);
		// Row 0 of the homepage job list is the second posted job.
		assertEquals(ids.get(1), nextStarted(home).getStringExtra("job_id"));
		click(home.findViewById(R.id.topRightLayout));
		assertTrue(shown().isShowing());
		click(popup().findViewById(R.id.dd_window_friend));
		// The last share recorded by OnekeyShare.SHARED is the one just made.
		java.util.Map<String, String> shared = cn.sharesdk.onekeyshare.OnekeyShare.SHARED.get(cn.sharesdk.onekeyshare.OnekeyShare.SHARED.size() - 1);
		assertEquals("叮咚招聘：主页公司", shared.get("title"));
		assertTrue(shared.get("url").endsWith("share_company.php?employer_id=" + home.getIntent().getStringExtra("employer_id")));
		// A separate controller is built so that the screen can be recreated and must reload the
		// company.
		org.robolectric.android.controller.ActivityController<DDBossWzyNewActivity> c = org.robolectric.Robolectric.buildActivity(DDBossWzyNewActivity.class, home.getIntent()).setup();
		waitFor(() -> text(c.get(), R.id.tv_userCompany).equals("主页公司"));
		DDBossWzyNewActivity turned = c.recreate().get(); // as after rotation
		waitFor(() -> text(turned, R.id.tv_userCompany).equals("主页公司"));
		((android.support.v4.view.ViewPager) turned.findViewById(R.id.vp_content)).setCurrentItem(1);
		assertEquals(2, ((ViewGroup) turned.findViewById(R.id.flowLayout)).getChildCount());

		// An unknown employer_id gives the 用户不存在 toast, and sharing then only asks for data.
		DDBossWzyNewActivity gone = launch(DDBossWzyNewActivity.class, new Intent().putExtra("employer_id", "999999"));
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		click(gone.findViewById(R.id.topRightLayout));
		assertEquals("请获取分享的数据", ShadowToast.getTextOfLatestToast());
	}
}
