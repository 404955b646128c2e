/*
 * Drives the employer side of the app through Robolectric against a backend started for the tests,
 * mixing screen interactions with direct server calls made through call and me. Each test signs in
 * with a mobile number no other test uses. It then seeds data with server calls, launches an
 * activity, waits for asynchronous loads, and checks both the widgets and what the server now
 * stores. Child screens are run by hand: nextStarted takes the intent a parent fired, launch runs
 * it, and the child's result is passed back with receiveResult, so the parent only reacts after
 * that hand-off. Payment outcomes are switched by a test flag on the WeChat factory, which is
 * reset in a finally block.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBPersonInfoActivity;
import com.app.dingdong.client.activity.DDBalanceActivity;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDBossLiangDianActivity;
import com.app.dingdong.client.activity.DDDialogEditActivity;
import com.app.dingdong.client.activity.DDGongsiImageShowActivity;
import com.app.dingdong.client.activity.DDIndustryActivity;
import com.app.dingdong.client.activity.DDSelectAdministorsActivity;
import com.app.dingdong.client.activity.DDBossLookJobActivity;
import com.app.dingdong.client.activity.DDReleaseJobActivity;
import com.app.dingdong.client.activity.DDUpdateInfoActivity;
import com.app.dingdong.client.activity.MyJobsActivity;
import com.app.dingdong.client.activity.VipServiceInfoActivity;
import com.app.dingdong.client.activity.VipServicePaymentActivity;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.wxapi.WXPayEntryActivity;
import com.base.app.http.BaseJSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.ByteArrayInputStream;

import backend.Backend;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The employer's jobs, profile, company and VIP. */
public class EmployerJobsTest extends DDTestBase {

	/**
	 * Signs in with second argument 1, which this file uses for employer accounts (the invitees in
	 * the VIP test use 0), and creates the employer's own record; the position 经理 set here is read
	 * back later as the current position and in the mine tab summary.
	 */
	private static void employer(String mobile) {
		signIn(mobile, 1);
		call("employer_create_self_info.php", me("name", "王五", "position_name", "经理", "company_fullname", "叮咚科技"));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Reports 0 while the list has no adapter yet, so it can be polled before the load finishes.
	 */
	private static int positions(Activity a) {
		ListView list = a.findViewById(R.id.positionListView);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Runs the screen the parent started with typed text, saves, and hands its result back to the parent. */
	private static void editText(Activity parent, String text) {
		// Saving finishes the child asynchronously, so the code waits for isFinishing before
		// copying the child's result code and intent into the parent; without receiveResult the
		// parent never sees the typed text.
		Intent started = nextStarted(parent);
		Activity child = launch(DDUpdateInfoActivity.class, started);
		((TextView) child.findViewById(R.id.content_et)).setText(text);
		click(child, R.id.filter_textView);
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Walks the release form through every required field: each submit with one field still
	 * missing must show that field's message, so the asserted sequence of toasts pins the order in
	 * which the form checks its fields.
	 */
	@Test
	public void postJobThenNonVipWithTwoJobsGetsVipOffer() throws Exception {
		employer("13800050001");
		MyJobsActivity jobs = launch(MyJobsActivity.class, null);
		waitFor(() -> ((TextView) jobs.findViewById(R.id.errorTextView)).getText().toString().equals("暂未发布职位"));
		tap(jobs, "发布职位");
		Intent started = nextStarted(jobs);
		assertEquals(DDReleaseJobActivity.class.getName(), started.getComponent().getClassName());

		DDReleaseJobActivity a = launch(DDReleaseJobActivity.class, started);
		click(a, R.id.submitButton);
		assertEquals("职位ID不能为空", toast());
		click(a, R.id.job_type);
		Intent cat = nextStarted(a);
		// The category picker is not run: the chosen level-3 category is placed in the transfer
		// cache, and an OK result with no data makes the form pick it up.
		DDUtils.saveTransferCache("intent_ddalljobtype3_info", new DDAllJobType3(new BaseJSONObject("{\"level3_id\":\"1011\",\"level3_name\":\"Java\"}")));
		shadowOf(a).receiveResult(cat, Activity.RESULT_OK, null);
		((TextView) a.findViewById(R.id.tv_job_name)).setText("");
		// The name field is emptied after the category result, so this submit reaches the name
		// check whatever that result wrote into the field.
		click(a, R.id.submitButton);
		assertEquals("职位名称不能为空", toast());
		((TextView) a.findViewById(R.id.tv_job_name)).setText("Java工程师");
		click(a, R.id.submitButton);
		assertEquals("薪资范围不能为空", toast());
		click(a, R.id.rel_price_range);
		clickInDialog("5k-10k");
		click(a, R.id.submitButton);
		assertEquals("请填写职位诱惑", toast());
		click(a, R.id.rel_youhuo);
		editText(a, "双休");
		click(a, R.id.submitButton);
		assertEquals("经验不能为空", toast());
		click(a, R.id.rel_job_exp);
		clickInDialog("1-3年");
		click(a, R.id.submitButton);
		assertEquals("学历不能为空", toast());
		click(a, R.id.rel_job_learn);
		clickInDialog("本科");
		click(a, R.id.submitButton);
		assertEquals("请选择城市", toast());
		click(a, R.id.rel_job_city);
		// Confirming the city dialog without changing anything is enough to pass the city check.
		clickInDialog("确定");
		click(a, R.id.submitButton);
		assertEquals("职位描述不能为空", toast());
		((TextView) a.findViewById(R.id.tv_job_info)).setText("写后端");
		click(a, R.id.submitButton);
		waitFor(a::isFinishing);
		assertEquals("发布成功", toast());
		// Reading the job back from the server confirms that the typed title and the chosen salary
		// label were sent.
		JsonArray mine = call("employer_view_myself_all_jobs.php", me()).getAsJsonArray("data");
		assertEquals("Java工程师", mine.get(0).getAsJsonObject().get("jobtitle").getAsString());
		assertEquals("5k-10k", mine.get(0).getAsJsonObject().get("salary").getAsString());

		// A second job is created directly so the account holds two; the remaining-count label
		// then reads 0, and the post button shows a dialog whose button leads to the VIP info
		// screen instead of the form.
		call("employer_create_job.php", me("category_id", "1012", "job_title", "PHP", "salary_id", "1", "job_attraction", "x",
				"experience_id", "1", "edu_id", "1", "city_id", "1", "job_desc", "y"));
		MyJobsActivity jobs2 = launch(MyJobsActivity.class, null);
		waitFor(() -> ((TextView) jobs2.findViewById(R.id.tv_surplusCount)).getText().toString().equals("0"));
		tap(jobs2, "发布职位");
		clickInDialog("去看看");
		assertEquals(VipServiceInfoActivity.class.getName(), nextStarted(jobs2).getComponent().getClassName());
	}

	/**
	 * Creates a job with fixed fields and returns the job_id the server assigns; salary_id 2 is
	 * the one the job view later shows as 5k-10k.
	 */
	private static String job(String title) {
		return call("employer_create_job.php", me("category_id", "1011", "job_title", title, "salary_id", "2", "job_attraction", "双休",
				"experience_id", "2", "edu_id", "2", "city_id", "1", "job_desc", "写后端")).getAsJsonObject("data").get("job_id").getAsString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void viewShareHideEditAndDeleteOwnJob() throws Exception {
		employer("13800050002");
		String id = job("Java工程师");
		DDBossLookJobActivity look = launch(DDBossLookJobActivity.class, new Intent().putExtra("job_id", id));
		waitFor(() -> text(look, R.id.jobname_tv).equals("Java工程师"));
		// A new job starts with 0 on the tv_ck_number counter and is visible, so the hidden-status
		// icon is gone and the toggle offers to hide it.
		assertEquals("0", text(look, R.id.tv_ck_number));
		assertEquals("5k-10k", text(look, R.id.money_tv));
		assertEquals("隐藏职位", text(look, R.id.show_job_tv));
		assertEquals(View.GONE, look.findViewById(R.id.iv_jobStatus).getVisibility());

		click(look, R.id.searchImageView);
		// The share record is cleared after the popup opens and before a target is picked, so
		// index 0 is this share and not one from an earlier test.
		OnekeyShare.SHARED.clear();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dd_window_friend));
		assertTrue(OnekeyShare.SHARED.get(0).get("url").endsWith("share_job.php?job_id=" + id));
		assertEquals("叮咚招聘：Java工程师", OnekeyShare.SHARED.get(0).get("title"));
		// Fetching the shared page once is what a freshly launched job screen must then reflect as
		// 1 on its tv_sr_number counter.
		try (java.io.InputStream page = new java.net.URL(OnekeyShare.SHARED.get(0).get("url")).openStream()) {
			page.readAllBytes();
		}
		DDBossLookJobActivity seen = launch(DDBossLookJobActivity.class, new Intent().putExtra("job_id", id));
		waitFor(() -> text(seen, R.id.tv_sr_number).equals("1"));

		tap(look, "隐藏职位");
		waitFor(() -> text(look, R.id.show_job_tv).equals("开放职位"));
		assertEquals(View.VISIBLE, look.findViewById(R.id.iv_jobStatus).getVisibility());
		// The toggle is checked on the server too: ishidden is 1 after hiding and back to 0 after
		// reopening.
		assertEquals("1", call("employer_view_myself_job.php", me("job_id", id)).getAsJsonObject("data").get("ishidden").getAsString());
		tap(look, "开放职位");
		waitFor(() -> text(look, R.id.show_job_tv).equals("隐藏职位"));
		assertEquals("0", call("employer_view_myself_job.php", me("job_id", id)).getAsJsonObject("data").get("ishidden").getAsString());

		// Clearing the description shows that the edit form runs the same check as the release
		// form; the new title is then confirmed on the server.
		tap(look, "编辑职位");
		Intent started = nextStarted(look);
		DDReleaseJobActivity edit = launch(DDReleaseJobActivity.class, started);
		assertEquals("编辑职位", text(edit, R.id.center_textview));
		assertEquals("Java工程师", text(edit, R.id.tv_job_name));
		((TextView) edit.findViewById(R.id.tv_job_info)).setText("");
		click(edit, R.id.submitButton);
		assertEquals("职位描述不能为空", toast());
		((TextView) edit.findViewById(R.id.tv_job_info)).setText("写后端和接口");
		((TextView) edit.findViewById(R.id.tv_job_name)).setText("高级Java工程师");
		click(edit, R.id.submitButton);
		waitFor(edit::isFinishing);
		assertEquals("编辑完成", toast());
		assertEquals("高级Java工程师", call("employer_view_myself_job.php", me("job_id", id)).getAsJsonObject("data").get("jobtitle").getAsString());

		// Opening through editjob_layout instead of the button text reaches the same edit screen;
		// its delete asks for confirmation first.
		click(look, R.id.editjob_layout);
		started = nextStarted(look);
		DDReleaseJobActivity del = launch(DDReleaseJobActivity.class, started);
		click(del, R.id.delete_bt);
		assertEquals("是否删除该职位？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		clickInDialog("删除");
		waitFor(del::isFinishing);
		assertEquals("删除成功", toast());
		// Handing the delete screen's result back makes the job view finish, since the job it
		// shows is gone; the server list is then empty.
		shadowOf(look).receiveResult(started, shadowOf(del).getResultCode(), shadowOf(del).getResultIntent());
		assertTrue(look.isFinishing());
		assertEquals(0, call("employer_view_myself_all_jobs.php", me()).getAsJsonArray("data").size());
	}

	/**
	 * Waits for the child to finish on its own, then passes its result to the parent; callers nest
	 * these inner-first, because each parent only updates once its direct child's result arrives.
	 */
	private static void back(Activity parent, Intent started, Activity child) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Waits until both the name and the company-environment text have loaded, so rows tapped
	 * afterwards have data behind them.
	 */
	private static DDBPersonInfoActivity personInfo() {
		DDBPersonInfoActivity a = launch(DDBPersonInfoActivity.class, null);
		waitFor(() -> !text(a, R.id.dd_et_name).isEmpty() && !text(a, R.id.tv_companyEnvironment).isEmpty());
		return a;
	}

	private static JsonObject profile() {
		return call("employer_query_profile.php", me()).getAsJsonObject("data");
	}

	@Test
	public void editProfileAndCompanyRowsThenSave() throws Exception {
		employer("13800050003");
		// Tags, industry, size and one company photo are stored first, so those rows have data;
		// the save attempt below still flags the logo and website labels.
		call("employer_set_teamhighlight_tags.php", me("tags", "{\"tagsNum\":1,\"tagsIDs\":[\"1\"]}"));
		call("employer_set_company_industry.php", me("industry_id", "1"));
		call("employer_set_company_size.php", me("size_id", "1"));
		// The photo goes up in a plain multipart request that carries the stored mobile and hashed
		// password as form fields, which is why the page later shows 1张 for the company
		// environment.
		new OkHttpClient().newCall(new Request.Builder().url(Backend.ensureStarted() + "employer_upload_companyshow.php").post(new MultipartBody.Builder()
				.setType(MultipartBody.FORM).addFormDataPart("mobile", PreferencesUtils.getMobilePhone()).addFormDataPart("hashedpassword", PreferencesUtils.getHashedPassword())
				.addFormDataPart("file", "a.jpg", RequestBody.create(null, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2})).build()).build()).execute().close();
		// An array holds the activity because a lambda cannot assign a local; the screen is
		// created while offline, so it has no data, and tapping a row only prompts to fetch data
		// first.
		DDBPersonInfoActivity[] offline = new DDBPersonInfoActivity[1];
		whileOffline(() -> offline[0] = launch(DDBPersonInfoActivity.class, null));
		click(offline[0], R.id.dd_person_name);
		assertEquals("请先获取数据", toast());
		DDBPersonInfoActivity a = launch(DDBPersonInfoActivity.class, null);
		waitFor(() -> text(a, R.id.dd_et_name).equals("王五") && text(a, R.id.tv_companyEnvironment).equals("1张"));
		// Saving an incomplete profile opens a dialog and colours the logo and website labels with
		// the asserted colour.
		click(a, R.id.filter_textView);
		assertEquals("您的信息还未填写完整", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		assertEquals(0xFFFF2F2F, ((TextView) a.findViewById(R.id.tv_leftIcon)).getCurrentTextColor());
		assertEquals(0xFFFF2F2F, ((TextView) a.findViewById(R.id.tv_leftWap)).getCurrentTextColor());
		clickInDialog("确定");

		// Choosing the first default icon from the popup grid sets a logo; the test waits until
		// the server profile reports a non-empty logo.
		click(a, R.id.userimg_layout);
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_defaultIcon));
		((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_defaultIcon)).performItemClick(null, 0, 0);
		waitFor(() -> !profile().get("logo").getAsString().isEmpty());

		click(a, R.id.dd_rel_org_wap);
		Intent started = nextStarted(a);
		Activity edit = launch(DDUpdateInfoActivity.class, started);
		((TextView) edit.findViewById(R.id.content_et)).setText(" ");
		click(edit, R.id.filter_textView);
		assertEquals("请输入要添加的内容", toast());
		int[] rows = {R.id.dd_person_name, R.id.dd_rel_team_info, R.id.dd_rel_brief, R.id.dd_rel_org_name, R.id.dd_rel_org_wap, R.id.dd_rel_org_address};
		int[] shown = {R.id.dd_et_name, R.id.dd_tv_team_info, R.id.dd_tvCompanyShortName, R.id.dd_tv_org_name, R.id.dd_tv_org_wap, R.id.dd_tv_org_address};
		String[] values = {"赵六", "十人团队", "叮咚", "叮咚网络科技", "www.dd.example", "北京海淀"};
		// Each row opens the shared edit screen, and the typed value must appear in that row's own
		// text view once the result is handed back; rows, shown and values are index-aligned.
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			editText(a, values[i]);
			assertEquals(values[i], text(a, shown[i]));
		}
		// The server already holds every value before the final save is pressed, so each edit is
		// stored as its result returns.
		JsonObject p = profile();
		assertEquals("赵六", p.get("name").getAsString());
		assertEquals("十人团队", p.get("teamintro").getAsString());
		assertEquals("叮咚", p.get("companyshortname").getAsString());
		assertEquals("叮咚网络科技", p.get("companyfullname").getAsString());
		assertEquals("www.dd.example", p.get("companywebsite").getAsString());
		assertEquals("北京海淀", p.get("companyaddress").getAsString());
		// With the logo and website now filled, saving succeeds and closes the screen.
		click(a, R.id.filter_textView);
		assertEquals("保存成功", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void setOwnPositionFromListOrCustom() {
		employer("13800050004");
		DDBPersonInfoActivity a = personInfo();
		click(a, R.id.dd_rel_my_job);
		Intent started = nextStarted(a);
		// The current position set by employer() is passed to the picker as positionCustomized.
		assertEquals("经理", started.getStringExtra("positionCustomized"));
		DDSelectAdministorsActivity select = launch(DDSelectAdministorsActivity.class, started);
		ListView list = select.findViewById(R.id.positionListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Item 1 of the two-entry list is HR, and picking it both updates the row and stores
		// positioncustomized on the server.
		list.performItemClick(null, 1, 1);
		back(a, started, select);
		assertEquals("HR", text(a, R.id.dd_tv_identity));
		assertEquals("HR", profile().get("positioncustomized").getAsString());

		click(a, R.id.dd_rel_my_job);
		started = nextStarted(a);
		DDSelectAdministorsActivity select2 = launchUnanswered(DDSelectAdministorsActivity.class, started, EmployerJobsTest::positions);
		waitFor(() -> positions(select2) == 2); // [CEO, HR] once on the second visit
		// The custom button opens a dialog edit screen; an empty confirm is refused, then CTO
		// travels back through two hand-offs, dialog to picker and picker to profile, in that
		// order.
		click(select2, R.id.filter_textView);
		Intent custom = nextStarted(select2);
		DDDialogEditActivity dialog = launch(DDDialogEditActivity.class, custom);
		click(dialog, R.id.btn_confrim);
		assertEquals("请输入要添加的内容", toast());
		((TextView) dialog.findViewById(R.id.showcontnt_et)).setText("CTO");
		click(dialog, R.id.btn_confrim);
		back(select2, custom, dialog);
		back(a, started, select2);
		assertEquals("CTO", text(a, R.id.dd_tv_identity));
		assertEquals("CTO", profile().get("positioncustomized").getAsString());
	}

	@Test
	public void chooseTeamHighlightsOneToEight() {
		employer("13800050005");
		DDBPersonInfoActivity a = personInfo();
		click(a, R.id.dd_rel_team);
		Intent started = nextStarted(a);
		DDBossLiangDianActivity tags = launch(DDBossLiangDianActivity.class, started);
		ViewGroup flow = tags.findViewById(R.id.flowLayout);
		// The tag page lays out nine tags; submitting with none chosen is refused.
		waitFor(() -> flow.getChildCount() == 9);
		click(tags, R.id.submit_btn);
		assertEquals("至少选择一个标签", toast());
		// Clicking all nine hits the limit on the ninth, which shows the eight-maximum message and
		// leaves eight chosen, so the profile reads 8个亮点 and the server count is 8.
		for (int i = 0; i < 9; i++)
			click(flow.getChildAt(i).findViewById(R.id.tv_flexItem));
		assertEquals("最多只能选择8个", toast());
		click(tags, R.id.submit_btn);
		back(a, started, tags);
		assertEquals("8个亮点", text(a, R.id.dd_tvTeamVirtue));
		assertEquals("8", profile().get("teamhighlightscount").getAsString());
	}

	@Test
	public void setCompanyIndustryAndSize() {
		employer("13800050006");
		DDBPersonInfoActivity a = personInfo();
		click(a, R.id.dd_rel_industry);
		Intent started = nextStarted(a);
		DDIndustryActivity industry = launch(DDIndustryActivity.class, started);
		// clickText is retried until the 金融 tag has loaded and been clicked; picking it returns
		// straight to the profile.
		waitFor(() -> clickText(industry.findViewById(R.id.flowLayout), "金融"));
		back(a, started, industry);
		assertEquals("金融", text(a, R.id.dd_tv_industry));
		click(a, R.id.dd_rel_industry);
		ViewGroup again = launchUnanswered(DDIndustryActivity.class, nextStarted(a), x -> ((ViewGroup) x.findViewById(R.id.flowLayout)).getChildCount())
				.findViewById(R.id.flowLayout);
		waitFor(() -> again.getChildCount() == 3); // each industry once on the second visit
		// Size is picked from a dialog on the profile itself rather than from a child screen, so
		// no result hand-off is needed.
		click(a, R.id.dd_rel_scale);
		clickInDialog("20-99人");
		waitFor(() -> text(a, R.id.dd_tv_scale).equals("20-99人"));
		JsonObject p = profile();
		assertEquals("金融", p.get("industry").getAsString());
		assertEquals("20-99人", p.get("companysize").getAsString());
	}

	@Test
	public void uploadOfficePhoto() {
		employer("13800050007");
		DDBPersonInfoActivity a = personInfo();
		// With no photos stored, the row shows the required marker.
		assertEquals("必填", text(a, R.id.tv_companyEnvironment));
		click(a, R.id.dd_rel_org_style);
		Intent started = nextStarted(a);
		DDGongsiImageShowActivity show = launch(DDGongsiImageShowActivity.class, started);
		click(show, R.id.filter_textView);
		Intent pick = nextStarted(show);
		// The picker is not run: a content URI is registered with a small byte stream in the
		// shadow resolver and returned as an OK result, which the page turns into one photo view.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(show.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}));
		shadowOf(show).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		waitFor(() -> ((ViewGroup) show.findViewById(R.id.photoLayout)).getChildCount() == 1);
		// The page is finished explicitly because back waits for it to finish; the profile then
		// counts one photo.
		show.finish();
		back(a, started, show);
		waitFor(() -> text(a, R.id.tv_companyEnvironment).equals("1张"));
	}

	@Test
	public void mineTabShowsSummaryAndLinks() {
		employer("13800050008");
		call("employer_set_company_shortname.php", me("company_shortname", "叮咚"));
		// Two jobs are created and the second is hidden through employer_edit_job, so the
		// released-job count expected on the tab is 1.
		job("Java工程师");
		call("employer_edit_job.php", me("job_id", job("PHP工程师"), "is_hidden", "1"));
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		click(main, R.id.main_mine_layout);
		// passTime(0) lets posted work run before the test waits on the tab's fields.
		passTime(0);
		waitFor(() -> text(main, R.id.tv_userName).equals("王五") && text(main, R.id.tv_releasedJobCount).equals("1"));
		// The summary joins the short name set above and the position from employer() with a bar;
		// a new employer's balance is 0.00.
		assertEquals("叮咚 | 经理", text(main, R.id.tv_userInfo));
		assertEquals("余额 ¥ 0.00", text(main, R.id.tv_banlance));
		while (nextStarted(main) != null);
		// The loop before this drains every intent started so far, so each nextStarted below
		// returns only what the following click started.
		click(main, R.id.ll_editUserInfo);
		assertEquals(DDBPersonInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.tv_vipService);
		assertEquals(VipServiceInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// 再次打开：存下的职位回复不能在标签页建好之前就到
		DDBossMainActivity again = launch(DDBossMainActivity.class, null);
		click(again, R.id.main_mine_layout);
		waitFor(() -> text(again, R.id.tv_releasedJobCount).equals("1"));

		whileDown("employer_query_profile.php", () -> { // 资料没取到时点"提升"：不崩溃，也不签到
			DDBossMainActivity down = launch(DDBossMainActivity.class, null);
			click(down, R.id.main_mine_layout);
			waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
			click(down, R.id.tv_livenessUp);
			passTime(0);
			assertEquals("提升", text(down, R.id.tv_livenessUp));
		});
		// After the failed profile load, tapping the boost label leaves it unchanged and the
		// server still reports is_signined 0.
		assertEquals(0, profile().get("is_signined").getAsInt());
	}

	@Test
	public void vipInfoShowsPriceAndOpensCustomerService() {
		employer("13800050009");
		VipServiceInfoActivity a = launch(VipServiceInfoActivity.class, null);
		waitFor(() -> text(a, R.id.tv_vipPriceInfo).equals("¥698.0/年"));
		click(a, R.id.tv_consultation);
		// Customer service opens by URI rather than by class; the test checks its second path
		// segment and its title query parameter.
		Uri chat = nextStarted(a).getData();
		assertEquals("customer_service", chat.getPathSegments().get(1));
		assertEquals("官方客服", chat.getQueryParameter("title"));
		click(a, R.id.tv_gotoPay);
		assertEquals(VipServicePaymentActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/**
	 * Opens the payment page, waits for the 698.0 price, picks the way given as a view id and
	 * pays; the result page starts asynchronously, so the wait captures the next intent and
	 * launches it.
	 */
	private static WXPayEntryActivity payWith(int way) {
		VipServicePaymentActivity a = launch(VipServicePaymentActivity.class, null);
		waitFor(() -> text(a, R.id.tv_vipPrice).equals("¥ 698.0/年"));
		click(a, way);
		click(a, R.id.tv_immediatelyPay);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(a)) != null);
		return launch(WXPayEntryActivity.class, next[0]);
	}

	@Test
	public void buyVipWithBalanceAlipayOrWechat() {
		employer("13800050010");
		VipServicePaymentActivity a = launch(VipServicePaymentActivity.class, null);
		waitFor(() -> text(a, R.id.tv_currentBalance).equals("当前余额: ¥0.00"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_gotoRecharge).getVisibility());
		click(a, R.id.tv_gotoRecharge);
		assertEquals(DDBalanceActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// With a 0.00 balance, paying from the balance is refused with the top-up message.
		click(a, R.id.tv_immediatelyPay);
		waitFor(() -> "余额不足,请先充值!".equals(toast()));

		// Without the paid flag, the Alipay route ends on the failure text and the WeChat route on
		// the cancelled text; the flag turns the WeChat result into success and is reset in
		// finally so later payments see the default.
		assertEquals("支付失败", text(payWith(R.id.rl_alipay), R.id.tv_rechargeResult));
		assertEquals("您已取消支付", text(payWith(R.id.rl_weChatPay), R.id.tv_rechargeResult));
		try {
			WXAPIFactory.setPaidForTest(true);
			assertEquals("支付成功", text(payWith(R.id.rl_weChatPay), R.id.tv_rechargeResult));
		} finally {
			WXAPIFactory.setPaidForTest(false);
		}

		String code = call("get_invitation_code.php", me()).getAsJsonObject("data").get("invite_code").getAsString();
		// i runs from 10 to 23, so fourteen accounts built from the prefix plus i sign in with
		// role 0 and enter this employer's invitation code; back as the employer, the balance
		// reads 700.00, which is 14 × 50.
		for (int i = 10; i < 24; i++) {
			signIn("138000501" + i, 0);
			call("write_invitation_code.php", me("invite_code", code));
		}
		signIn("13800050010", 1);
		VipServicePaymentActivity b = launch(VipServicePaymentActivity.class, null);
		waitFor(() -> text(b, R.id.tv_currentBalance).equals("当前余额: ¥700.00"));
		// A balance of 700.00 covers the 698.0 price, so the top-up link is hidden and the balance
		// payment succeeds; the info page then shows an expiry date in place of the price.
		assertEquals(View.GONE, b.findViewById(R.id.tv_gotoRecharge).getVisibility());
		click(b, R.id.tv_immediatelyPay);
		waitFor(b::isFinishing);
		assertEquals("余额支付成功", toast());
		VipServiceInfoActivity info = launch(VipServiceInfoActivity.class, null);
		waitFor(() -> text(info, R.id.tv_vipPriceInfo).startsWith("到期时间:2"));
	}
}
