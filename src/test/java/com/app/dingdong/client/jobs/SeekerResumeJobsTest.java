package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.*;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.BaseJSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The job seeker's own resume, lists and Mine tab. */
public class SeekerResumeJobsTest extends DDTestBase {

	/**
	 * Role 0 is the seeker role here and 1 the employer role. Later checks read these values back,
	 * e.g. the name and the 男 | 本科 | 工作1-3年 summary.
	 */
	private static void seeker(String mobile) {
		signIn(mobile, 0);
		call("jobfinder_create_self_info.php", me("name", "王五", "sex_id", "1", "edu_id", "2", "experience_id", "2",
				"category_id", "1011", "city_id", "101", "salary_id", "2"));
	}

	private static JsonObject profile() {
		return call("jobfinder_query_profile.php", me()).getAsJsonObject("data");
	}

	private static JsonObject resume() {
		return call("jobfinder_view_myself_resume_v2.php", me()).getAsJsonObject("data");
	}

	/** An employer posts n Java jobs; then the seeker is signed in again. */
	private static String[] postJobs(String employer, String seeker, int n) {
		signIn(employer, 1);
		call("employer_create_self_info.php", me("name", "李老板", "position_name", "经理", "company_fullname", "叮咚科技"));
		// One id per job, in posting order; titles end in the index, Java工程师0 first.
		String[] ids = new String[n];
		for (int i = 0; i < n; i++)
			ids[i] = call("employer_create_job.php", me("category_id", "1011", "job_title", "Java工程师" + i, "salary_id", "2", "job_attraction", "双休",
					"experience_id", "2", "edu_id", "2", "city_id", "101", "job_desc", "写代码")).getAsJsonObject("data").get("job_id").getAsString();
		signIn(seeker, 0);
		// Stores the seeker's id with the seeker suffix once the employer's session is over;
		// callers continue as this seeker.
		PreferencesUtils.saveUserId(resume().get("userid").getAsString() + "_jobfinder");
		return ids;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static View item(ListView lv, int i) {
		return shownRow(lv, i);
	}

	private static int rows(Activity a) {
		ListView lv = ((com.app.pullrefresh_library.PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
		// The adapter count includes footer views, so they are subtracted to count only data rows.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private static int industries(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.flowLayout)).getChildCount();
	}

	/** Picks the first city. No picker shows before the backend answers (a stored reply would open one at once and the reply
	 *  another), and none is left open. */
	private static void pickCity(Activity a) {
		click(a.findViewById(R.id.layout_city));
		assertEquals(0, showing("选择城市"));
		clickInDialog("确定");
		assertEquals(0, showing("选择城市"));
	}

	private static void drain(Activity a) {
		while (nextStarted(a) != null);
	}

	private static Intent result(Activity a) {
		// Requires the activity to finish with RESULT_OK before the result intent is read.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	@Test
	public void j25_bossesTalkedToListOpensAndDeletes() {
		DDCommunicateBossActivity empty = launch(DDCommunicateBossActivity.class, null);
		assertEquals(empty.getString(R.string.no_communicate_boss), text(empty, R.id.errorTextView));
		for (String id : new String[]{"91", "92"}) {
			BaseJSONObject o = new BaseJSONObject();
			o.put("jobid", id);
			o.put("userid", id + "_employer");
			o.put("jobtitle", "职位" + id);
			DDUtils.insertDDGouTongJob(new DDWorkPosition(o));
		}
		DDCommunicateBossActivity a = launch(DDCommunicateBossActivity.class, null);
		ListView lv = ((com.app.pullrefresh_library.PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
		assertEquals(2, lv.getAdapter().getCount());
		click(item(lv, 0));
		assertEquals(DDFindTouristJobInfoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// A long click asks before deleting.
		item(lv, 1).performLongClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该条数据？", shadowOf(d).getMessage().toString());
		click(d.getButton(AlertDialog.BUTTON_POSITIVE));
		passTime(100);
		assertEquals(1, lv.getAdapter().getCount());
		// The stored list shrinks too, not only the adapter.
		assertEquals(1, DDUtils.getDDWorkPositionList().size());
	}

	@Test
	public void j26_notificationsFilterByTypeAndOpenJob() throws Exception {
		seeker("13800030102");
		String sid = resume().get("userid").getAsString();
		String job = postJobs("13800030103", "13800030102", 1)[0];
		signIn("13800030103", 1);
		// This follow plus the job posted above give the seeker two notices, hence 通知(2).
		call("employer_toggle_interestedjobfinder.php", me("jobfinder_id", sid));
		signIn("13800030102", 0);
		org.robolectric.android.controller.ActivityController<DDMainActivity> main = org.robolectric.Robolectric.buildActivity(DDMainActivity.class).setup();
		click(main.get().findViewById(R.id.main_message_layout));
		waitFor(() -> text(main.get(), R.id.tv_msgNotice).equals("通知(2)"));
		// Drop intents the main screen started while loading, so the next one is the notice
		// screen's.
		drain(main.get());
		click(main.get().findViewById(R.id.tv_msgNotice));
		DDCattleMessageActivity a = launch(DDCattleMessageActivity.class, nextStarted(main.get()));
		ListView lv = ((com.app.pullrefresh_library.PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		click(a.findViewById(R.id.setmsgtype_layout));
		ListView types = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.first_listView);
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(null, 1, 1);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("新发布的职位", text(a, R.id.setmsgtype_tv));
		click(item(lv, 0));
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(a)) != null);
		assertEquals(job, next[0].getStringExtra("job_id"));
		// Opening the notice marks it read, and it leaves the list.
		assertEquals(0, lv.getAdapter().getCount());
		DDCattleMessageActivity again = launchUnanswered(DDCattleMessageActivity.class, a.getIntent(), SeekerResumeJobsTest::rows);
		waitFor(() -> rows(again) == 1); // the read notice does not come back
		// Resuming the main screen fetches the count again, which dropped to 1 after the read.
		main.pause().resume();
		waitFor(() -> text(main.get(), R.id.tv_msgNotice).equals("通知(1)"));

		// The earlier call left the seeker followed, so of the 20 toggles the 10 even ones follow
		// again. Those 10 new notices plus the 1 unread notice make 11.
		signIn("13800030103", 1);
		for (int i = 0; i < 20; i++) // each follow again adds a notice: 11 in all
			call("employer_toggle_interestedjobfinder.php", me("jobfinder_id", sid));
		signIn("13800030102", 0);
		DDCattleMessageActivity paged = launch(DDCattleMessageActivity.class, a.getIntent());
		waitFor(() -> rows(paged) == 10);
		// The next page is loaded by calling startLoading through reflection, as a pull would; it
		// is not reachable directly. The 11th row only arrives this way.
		java.lang.reflect.Method load = com.app.pullrefresh_library.PullToRefreshBase.class.getDeclaredMethod("startLoading");
		load.setAccessible(true);
		load.invoke(paged.findViewById(R.id.mlistview));
		waitFor(() -> rows(paged) == 11);
		click(paged.findViewById(R.id.setmsgtype_layout));
		((ListView) shadowOf(paged.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.first_listView)).performItemClick(null, 3, 3);
		waitFor(() -> rows(paged) == 10); // another type starts at its first page
	}

	@Test
	public void j27_resumeHubShowsResumeAndOpensEditors() {
		seeker("13800030104");
		// industry_id 1 shows as 互联网 in the row checked below.
		call("jobfinder_create_workexperience.php", me("category_id", "1011", "jobtitle", "程序员", "company_name", "甲公司", "industry_id", "1",
				"startdate", "1420070400", "enddate", "1483228800", "department", "研发部", "jobdesc", "开发"));
		DDTwesumeActivity a = launch(DDTwesumeActivity.class, null);
		waitFor(() -> text(a, R.id.tv_name).equals("王五"));
		// No education was added, so its empty hint shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_noEduExp).getVisibility());
		// seeker() sets no status.
		assertEquals("未填写", text(a, R.id.tv_status));
		click(a.findViewById(R.id.tv_status));
		clickInDialog("在职-考虑机会");
		waitFor(() -> text(a, R.id.tv_status).equals("在职-考虑机会"));
		// The pick is saved on the backend, not only shown.
		assertEquals("在职-考虑机会", resume().get("status").getAsString());
		assertEquals("Java", text(a, R.id.tv_jobType));
		ViewGroup works = (ViewGroup) a.findViewById(R.id.ll_workExp);
		assertEquals(1, works.getChildCount());
		assertEquals("甲公司 | 互联网", ((TextView) works.getChildAt(0).findViewById(R.id.tv_companyNameAndType)).getText().toString());
		// ids and to are paired by index, so keep them the same length and order.
		int[] ids = {R.id.tv_baseInfoEdit, R.id.tv_expectJobEdit, R.id.tv_advEdit, R.id.tv_workExpAdd};
		Class<?>[] to = {DDPersonInfoActivity.class, DDExpectJobActivity.class, DDMicroresumeAct.class, DD_WorkExpActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(a.findViewById(ids[i]));
			assertEquals(to[i].getName(), nextStarted(a).getComponent().getClassName());
		}
		click(works.getChildAt(0));
		assertEquals(DD_WorkExpActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// The row hands its entry through the transfer cache under "data". It is removed so later
		// reads of the key do not see it.
		assertEquals("程序员", ((com.app.dingdong.client.bean.DDWorkExperienceWJL) DDUtils.getTransferCache("data")).getJobtitle());
		DDUtils.removeTransferCache("data");
	}

	private static DDExpectJobActivity expectList(int count) {
		DDExpectJobActivity a = launch(DDExpectJobActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.expectListView);
		// Waits for both the adapter and the row count, since the list fills in the background.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return a;
	}

	@Test
	public void j28_expectedJobsListOpensAddAndEdit() {
		seeker("13800030105");
		call("jobfinder_create_expectedjob.php", me("category_id", "2011", "salary_id", "1", "city_id", "201", "industries", "{\"industriesIDs\":[]}"));
		// Row 0 comes from seeker()'s own category, city and salary, so one extra expected job
		// makes 2 rows, with 销售经理 in row 1.
		DDExpectJobActivity a = expectList(2);
		ListView lv = (ListView) a.findViewById(R.id.expectListView);
		assertEquals("销售经理", ((TextView) item(lv, 1).findViewById(R.id.itemTextView)).getText().toString());
		lv.performItemClick(null, 1, 1);
		Intent edit = nextStarted(a);
		assertEquals(DDUpdateExpectActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("销售经理", ((com.app.dingdong.client.bean.gson.ExpectJobInfoBean) edit.getSerializableExtra("intent_ddexpectedjobs_info")).getExpectjobcategory_name());
		click(a.findViewById(R.id.addexpect_btn));
		Intent add = nextStarted(a);
		assertEquals(DDAddExpectActivity.class.getName(), add.getComponent().getClassName());
		call("jobfinder_create_expectedjob.php", me("category_id", "1021", "salary_id", "1", "city_id", "201", "industries", "{\"industriesIDs\":[]}"));
		// The expected job was created directly on the backend; an OK result makes the list load
		// again, giving 3.
		shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
		waitFor(() -> lv.getAdapter().getCount() == 3);
	}

	@Test
	public void j30_addExpectedJobWithPickersAndChecks() {
		seeker("13800030106");
		DDAddExpectActivity a = launch(DDAddExpectActivity.class, null);
		View add = a.findViewById(R.id.addexpect_btn);
		// The empty-form toasts come in this order: job, then salary, then city.
		click(add);
		assertEquals("请选择期望职位", toast());
		click(a.findViewById(R.id.layout_wantjob));
		Intent type = nextStarted(a);
		assertEquals(DDAllJobTypeActivity.class.getName(), type.getComponent().getClassName());
		BaseJSONObject t3 = new BaseJSONObject();
		t3.put("level3_id", "1012");
		t3.put("level3_name", "PHP");
		// The type screen hands its pick through the transfer cache under this key, which is read
		// when the result comes back.
		DDUtils.saveTransferCache("intent_ddalljobtype3_info", new DDAllJobType3(t3));
		shadowOf(a).receiveResult(type, Activity.RESULT_OK, null);
		assertEquals("PHP", text(a, R.id.wantjob_tv));
		click(add);
		assertEquals("请选择期望薪资", toast());
		click(a.findViewById(R.id.layout_money));
		clickInDialog("5k-10k");
		click(add);
		assertEquals("请选择工作城市", toast());
		pickCity(a);
		assertEquals("北京-北京", text(a, R.id.city_tv));
		// Repeats on a new screen after a city reply was already seen; only one picker may show
		// there too.
		pickCity(launch(DDAddExpectActivity.class, null));
		click(a.findViewById(R.id.layout_wantindustry));
		Intent ind = nextStarted(a);
		// Visited twice; the second visit must still show 3 tags, not more.
		for (int visit = 0; visit < 2; visit++) {
			ViewGroup flow = launchUnanswered(DDExpectIndustryActivity.class, ind, SeekerResumeJobsTest::industries).findViewById(R.id.flowLayout);
			waitFor(() -> flow.getChildCount() == 3);
		}
		DDUtils.saveTransferCache("intent_ddexpectindustry_info", new java.util.ArrayList<>(java.util.Arrays.asList(
				new com.app.dingdong.client.bean.DDValue("1", "互联网"), new com.app.dingdong.client.bean.DDValue("3", "教育"))));
		shadowOf(a).receiveResult(ind, Activity.RESULT_OK, null);
		assertEquals("互联网、教育", text(a, R.id.wantindustry_tv));
		click(add);
		result(a);
		// Index 0 is the expected job seeker() made; the new one follows it.
		JsonObject e = profile().getAsJsonArray("expectedjobs").get(1).getAsJsonObject();
		assertEquals("PHP", e.get("expectjobcategory_name").getAsString());
		assertEquals("5k-10k", e.get("expectsalary_text").getAsString());
		assertEquals(2, e.getAsJsonArray("industries").size());
	}

	@Test
	public void j31_editAndDeleteExpectedJob() {
		seeker("13800030107");
		// Industry 2 shows as 金融 on the edit screen.
		call("jobfinder_create_expectedjob.php", me("category_id", "2011", "salary_id", "1", "city_id", "201", "industries", "{\"industriesIDs\":[\"2\"]}"));
		DDExpectJobActivity list = expectList(2);
		((ListView) list.findViewById(R.id.expectListView)).performItemClick(null, 1, 1);
		Intent edit = nextStarted(list);
		DDUpdateExpectActivity a = launch(DDUpdateExpectActivity.class, edit);
		assertEquals("金融", text(a, R.id.wantindustry_tv));
		click(a.findViewById(R.id.layout_money));
		clickInDialog("10k-20k");
		pickCity(a);
		click(a.findViewById(R.id.addexpect_btn));
		result(a);
		assertEquals("10k-20k", profile().getAsJsonArray("expectedjobs").get(1).getAsJsonObject().get("expectsalary_text").getAsString());
		// Reopened with the same intent, which still carries the entry.
		DDUpdateExpectActivity b = launch(DDUpdateExpectActivity.class, edit);
		pickCity(b);
		click(b.findViewById(R.id.delete_btn));
		clickInDialog("确定");
		result(b);
		// Only the expected job from seeker() remains.
		assertEquals(1, profile().getAsJsonArray("expectedjobs").size());
	}

	/** Runs the text editor (P2) that the row opens and hands its result back. */
	private static void edit(Activity a, int row, String value) {
		click(a.findViewById(row));
		Intent i = nextStarted(a);
		DDUpdateInfoActivity u = launch(DDUpdateInfoActivity.class, i);
		((EditText) u.findViewById(R.id.content_et)).setText(value);
		click(u.findViewById(R.id.filter_textView));
		// An empty value only raises a toast and the editor does not finish, so no result is
		// handed back.
		if (!value.isEmpty()) shadowOf(a).receiveResult(i, Activity.RESULT_OK, result(u));
	}

	@Test
	public void j29_editNameSexAndExperience() {
		// Without self info, the name shows the 必填 placeholder.
		signIn("13800030108", 0);
		DDPersonInfoActivity blank = launch(DDPersonInfoActivity.class, null);
		waitFor(() -> text(blank, R.id.dd_et_name).equals("必填"));
		seeker("13800030109");
		DDPersonInfoActivity a = launch(DDPersonInfoActivity.class, null);
		waitFor(() -> text(a, R.id.dd_et_name).equals("王五"));
		edit(a, R.id.dd_person_name, "");
		assertEquals("请输入要添加的内容", toast());
		edit(a, R.id.dd_person_name, "赵六");
		assertEquals("赵六", text(a, R.id.dd_et_name));
		click(a.findViewById(R.id.dd_person_sex));
		clickInDialog("女");
		click(a.findViewById(R.id.dd_person_age));
		clickInDialog("3-5年");
		assertEquals("3-5年", text(a, R.id.dd_et_age));
		// Saving happens in the background; wait for the last change to land, then check the
		// earlier ones.
		waitFor(() -> profile().get("experience").getAsString().equals("3-5年"));
		JsonObject p = profile();
		assertEquals("赵六", p.get("name").getAsString());
		assertEquals("女", p.get("sex").getAsString());
	}

	private static void date(Activity a, int row, int y, int m) {
		click(a.findViewById(row));
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is passed 1-based and converted for the picker, and the day is always the 1st.
		// For example, (2018, 3) becomes 2018-03-01, the startdate checked after saving.
		d.updateDate(y, m - 1, 1);
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
		passTime(10);
	}

	private static JsonArray works() {
		return resume().getAsJsonArray("workexperienceArray");
	}

	private static DD_WorkExpActivity openWork() {
		DDTwesumeActivity hub = launch(DDTwesumeActivity.class, null);
		waitFor(() -> ((ViewGroup) hub.findViewById(R.id.ll_workExp)).getChildCount() == 1);
		click(((ViewGroup) hub.findViewById(R.id.ll_workExp)).getChildAt(0));
		return launch(DD_WorkExpActivity.class, nextStarted(hub));
	}

	@Test
	public void j32_addEditDeleteWorkExperience() {
		seeker("13800030110");
		DD_WorkExpActivity a = launch(DD_WorkExpActivity.class, null);
		View save = a.findViewById(R.id.submitButton);
		// Each row is a start year (March), an end year (June) and the toast expected. The checks
		// fire in this order; the last row has valid dates, so the next complaint is the missing
		// job type.
		String[][] steps = {{"2020", "2019", "开始日期不能晚于结束日期"}, {"2098", "2099", "开始日期不能晚于当前日期"},
				{"2018", "2099", "结束日期不能晚于当前日期"}, {"2018", "2020", "请选择职位类型"}};
		for (String[] st : steps) {
			date(a, R.id.rel_job_learn, Integer.parseInt(st[0]), 3);
			date(a, R.id.rel_job_learn_end, Integer.parseInt(st[1]), 6);
			click(save);
			assertEquals(st[2], toast());
		}
		click(a.findViewById(R.id.job_type));
		Intent type = nextStarted(a);
		DDAllJobTypeActivity all = launch(DDAllJobTypeActivity.class, type);
		ListView kinds = (ListView) all.findViewById(R.id.listview);
		waitFor(() -> kinds.getAdapter().getCount() > 0);
		kinds.performItemClick(null, 0, 0);
		Intent pos = nextStarted(all);
		DDSelectJobPositionActivity p = launch(DDSelectJobPositionActivity.class, pos);
		click(((ViewGroup) p.findViewById(R.id.flowLayout)).getChildAt(0).findViewById(R.id.tv_flexItem));
		// Results go back innermost first: the position reaches the type screen, then the type
		// screen's result reaches the work form.
		shadowOf(all).receiveResult(pos, Activity.RESULT_OK, result(p));
		shadowOf(a).receiveResult(type, Activity.RESULT_OK, result(all));
		DDAllJobTypeActivity[] down = new DDAllJobTypeActivity[1];
		whileDown("query_job_categories.php", () -> {
			down[0] = launch(DDAllJobTypeActivity.class, type);
			waitFor(() -> down[0].findViewById(R.id.errorTextView).isShown());
		});
		click(down[0].findViewById(R.id.errorTextView)); // reloads, once
		ListView reloaded = (ListView) down[0].findViewById(R.id.listview);
		waitFor(() -> reloaded.isShown() && reloaded.getAdapter().getCount() == kinds.getAdapter().getCount());
		// The first kind and its first position show as Java.
		assertEquals("Java", text(a, R.id.tv_job_name));
		click(save);
		assertEquals("请输入公司名称", toast());
		edit(a, R.id.rel_job_request, "乙公司");
		click(a.findViewById(R.id.rel_price_range));
		Intent ind = nextStarted(a);
		assertEquals(DDIndustryActivity.class.getName(), ind.getComponent().getClassName());
		// The industry screen's pick travels through the transfer cache under "ddindustry".
		DDUtils.saveTransferCache("ddindustry", new DDValue("2", "金融"));
		shadowOf(a).receiveResult(ind, Activity.RESULT_OK, null);
		click(save);
		assertEquals("请输入所属部门", toast());
		edit(a, R.id.rel_job_city, "技术部");
		edit(a, R.id.rel_job_info, "写后端");
		edit(a, R.id.rel_job_yj, "上线三个项目");
		assertEquals("上线三个项目", text(a, R.id.tv_job_yj));
		click(save);
		result(a);
		assertEquals("保存成功", toast());
		JsonObject w = works().get(0).getAsJsonObject();
		assertEquals("乙公司", w.get("companyname").getAsString());
		assertEquals("2018-03-01", w.get("startdate").getAsString());
		assertEquals("上线三个项目", w.get("jobperformance").getAsString());

		DD_WorkExpActivity e = openWork();
		assertEquals("乙公司", text(e, R.id.tv_job_request));
		assertEquals("上线三个项目", text(e, R.id.tv_job_yj));
		edit(e, R.id.rel_job_info, "带团队");
		click(e.findViewById(R.id.submitButton));
		result(e);
		assertEquals("带团队", works().get(0).getAsJsonObject().get("jobdesc").getAsString());

		DD_WorkExpActivity d = openWork();
		click(d.findViewById(R.id.app_sign_in_del));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该工作经历？", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		result(d);
		assertEquals("删除成功", toast());
		assertEquals(0, works().size());
	}

	/** Runs the skill screen that the work experience's skills row started. */
	private static DDSelectSkillActivity skills(Intent started) {
		assertEquals(DDSelectSkillActivity.class.getName(), started.getComponent().getClassName());
		return launch(DDSelectSkillActivity.class, started);
	}

	private static void tag(GridView gv, int i) {
		click(shownRow(gv, i).findViewById(R.id.tv_flexItem));
	}

	@Test
	public void j33_chooseUpToThreeSkills() {
		seeker("13800030111");
		DD_WorkExpActivity add = launch(DD_WorkExpActivity.class, null);
		click(add.findViewById(R.id.rel_job_skill));
		DDSelectSkillActivity none = skills(nextStarted(add));
		// A new entry gives the skill screen nothing to list.
		waitFor(() -> "暂无技能数据".equals(text(none, R.id.skillerror_tv)));

		call("jobfinder_create_workexperience.php", me("category_id", "1011", "jobtitle", "程序员", "company_name", "甲公司", "industry_id", "1",
				"startdate", "1420070400", "enddate", "1483228800", "department", "研发部", "jobdesc", "开发"));
		DD_WorkExpActivity e = openWork();
		click(e.findViewById(R.id.rel_job_skill));
		Intent started = nextStarted(e);
		DDSelectSkillActivity a = skills(started);
		GridView gv = (GridView) a.findViewById(R.id.skill_gv);
		waitFor(() -> gv.getAdapter().getCount() == 4);
		// The fourth tap is refused: at most three skills, shown as 完成(3).
		for (int i = 0; i < 4; i++)
			tag(gv, i);
		assertEquals("对不起,技能最多选择三个", toast());
		assertEquals("完成(3)", text(a, R.id.filter_textView));
		// Tapping a chosen tag again unselects it, leaving tags 1 and 2, which show as
		// Android、Spring.
		tag(gv, 0);
		assertEquals("完成(2)", text(a, R.id.filter_textView));
		click(a.findViewById(R.id.filter_textView));
		shadowOf(e).receiveResult(started, Activity.RESULT_OK, result(a));
		assertEquals("Android、Spring", text(e, R.id.tv_job_skill));
		click(e.findViewById(R.id.submitButton));
		result(e);
		assertEquals("Android", works().get(0).getAsJsonObject().getAsJsonArray("jobstrenths").get(0).getAsJsonObject().get("tag_text").getAsString());
		assertEquals("Android、Spring", text(openWork(), R.id.tv_job_skill));
	}

	@Test
	public void j34_textAndVoiceMicroResumeAndTabRemembered() throws Exception {
		seeker("13800030112");
		PreferencesUtils.saveUserId(resume().get("userid").getAsString() + "_jobfinder");
		call("jobfinder_set_mystrengths.php", me("mystrengthstext", "能吃苦"));
		DDMicroresumeAct a = launch(DDMicroresumeAct.class, null);
		EditText et = (EditText) a.findViewById(R.id.et_mystrengths);
		waitFor(() -> et.getText().toString().equals("能吃苦"));
		TextView save = (TextView) a.findViewById(R.id.filter_textView);
		assertEquals("保存", save.getText().toString());
		et.setText("");
		click(save);
		assertEquals("请输入我的优势", toast());
		et.setText("能吃苦，会沟通");
		click(save);
		waitFor(() -> "保存成功".equals(toast()));
		assertEquals("能吃苦，会沟通", resume().get("mystrengthstext").getAsString());
		// Recreated as after a rotation. The text changed afterwards on the backend must still
		// show after the resume.
		org.robolectric.android.controller.ActivityController<DDMicroresumeAct> c = org.robolectric.Robolectric.buildActivity(DDMicroresumeAct.class).setup().recreate(); // as after rotation
		call("jobfinder_set_mystrengths.php", me("mystrengthstext", "肯学习"));
		DDMicroresumeAct turned = c.pause().resume().get();
		EditText shown = (EditText) turned.findViewById(R.id.et_mystrengths);
		waitFor(() -> shown.getText().toString().equals("肯学习"));
		// Cleared so the wait below sees a new 保存成功, not the earlier one.
		ShadowToast.reset();
		click(turned.findViewById(R.id.filter_textView));
		waitFor(() -> "保存成功".equals(toast()));
		((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(1).select();
		waitFor(() -> resume().get("is_audio").getAsInt() == 0);

		// A new screen opens on the tab chosen last.
		DDMicroresumeAct again = launch(DDMicroresumeAct.class, null);
		assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
		((TabLayout) again.findViewById(R.id.tablayout)).getTabAt(0).select();
		waitFor(() -> resume().get("is_audio").getAsInt() == 1);
		TextView rec = (TextView) again.findViewById(R.id.tv_recordStrengths);
		click(rec);
		assertEquals("停止录音", rec.getText().toString());
		// The stop step reads this file, so it holds a minimal AMR header before stopping.
		java.nio.file.Files.write(new java.io.File(again.getCacheDir(), "voice_strengths.amr").toPath(), "#!AMR\n".getBytes());
		click(rec);
		waitFor(() -> again.findViewById(R.id.tv_playStrengths).getVisibility() == View.VISIBLE);
		assertEquals(1, resume().getAsJsonObject("strengthsVoice").get("setStatus").getAsInt());
	}

	@Test
	public void j35_mineTabShowsSummaryAndLinks() {
		seeker("13800030113");
		String sid = resume().get("userid").getAsString();
		String job = postJobs("13800030114", "13800030113", 1)[0];
		signIn("13800030114", 1);
		// The employer's own id, read while signed in as the employer.
		String eid = call("jobfinder_view_myself_resume_v2.php", me()).getAsJsonObject("data").get("userid").getAsString();
		// One interview for this seeker gives the count 1 checked below.
		call("interview.php?act=saveInterview", me("emplyoer_id", eid, "jobfinder_id", sid, "job_id", job, "type", "1", "state", "1", "interviewdt", "2030-01-01 10:00", "remark", "带简历"));
		signIn("13800030113", 0);
		whileDown("jobfinder_query_profile.php", () -> {
			DDMainActivity down = launch(DDMainActivity.class, null);
			click(down.findViewById(R.id.main_mine_layout));
			waitFor(() -> down.findViewById(R.id.tv_livenessUp) != null);
			click(down.findViewById(R.id.tv_livenessUp)); // with no profile yet
			waitFor(() -> text(down, R.id.tv_livenessUp).equals("已提升"));
		});
		DDMainActivity m = launch(DDMainActivity.class, null);
		click(m.findViewById(R.id.main_mine_layout));
		waitFor(() -> m.findViewById(R.id.tv_userName) != null && text(m, R.id.tv_userName).equals("王五"));
		assertEquals("男 | 本科 | 工作1-3年", text(m, R.id.tv_userInfo));
		assertEquals("余额 ¥ " + profile().get("moneybalance").getAsString(), text(m, R.id.tv_banlance));
		waitFor(() -> text(m, R.id.tv_interviewCount).equals("1"));
		// Drop intents started while loading, so each link below is matched to its own tap.
		drain(m);
		// Paired with to by index; keep the same length and order.
		int[] ids = {R.id.ll_editUserInfo, R.id.ll_interview, R.id.tv_interested, R.id.tv_twesumeBack, R.id.rl_wallet, R.id.rl_invitationGift, R.id.tv_setting};
		Class<?>[] to = {DDTwesumeActivity.class, InterviewListActivity.class, DDCareAHangActivity.class, ResumeDeliverLibraryActivity.class,
				DDBalanceActivity.class, InvitationGiftActivity.class, SettingActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(m.findViewById(ids[i]));
			assertEquals(to[i].getName(), nextStarted(m).getComponent().getClassName());
		}
	}

	/** Opens a job list screen; checks its empty text, then that two entries show and a tap opens the job. */
	private static void jobList(Class<? extends Activity> screen, String emptyText, Runnable addTwo) {
		Activity empty = launch(screen, null);
		waitFor(() -> emptyText.equals(text(empty, R.id.errorTextView)) && empty.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
		addTwo.run();
		Activity a = launch(screen, null);
		ListView lv = ((com.app.pullrefresh_library.PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		click(item(lv, 1));
		assertEquals(DDFindTouristJobInfoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Row 1 holds the first job posted, so the newest entry is on top.
		assertEquals("Java工程师0", ((DDWorkPosition) DDUtils.getTransferCache("intent_jobinfo")).getJobtitle());
	}

	@Test
	public void j36_interestingJobsList() {
		seeker("13800030115");
		jobList(DDCareAHangActivity.class, "暂无感兴趣的职位", () -> {
			for (String j : postJobs("13800030116", "13800030115", 2))
				call("jobfinder_toggle_interestedjob.php", me("job_id", j));
		});
	}

	/** Opens the job's detail and taps 一键投递; waits for the toast, the only one shown. */
	private static void deliver(String job, String expected) {
		DDFindTouristJobInfoActivity a = launch(DDFindTouristJobInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DDFindTouristJobInfoActivity.class).putExtra("job_id", job));
		waitFor(() -> text(a, R.id.jobname_tv).length() > 0);
		// Cleared so the count covers only this tap's toasts.
		ShadowToast.reset();
		click(a.findViewById(R.id.deliver_tv));
		waitFor(() -> expected.equals(toast()));
		assertEquals(1, ShadowToast.shownToastCount()); // the server's answer, not also a stored one
	}

	@Test
	public void j37_resumeDeliveryRecords() {
		seeker("13800030117");
		jobList(ResumeDeliverLibraryActivity.class, RuntimeEnvironment.getApplication().getString(R.string.e_no_data), () -> {
			String[] jobs = postJobs("13800030118", "13800030117", 2);
			for (String j : jobs)
				deliver(j, "投递成功");
			// A second delivery of the same job is refused and adds no row.
			deliver(jobs[0], "已投递过该职位");
		});
	}
}
