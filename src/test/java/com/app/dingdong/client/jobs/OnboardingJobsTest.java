/*
 * Drives the onboarding screens one activity at a time under Robolectric. Each test fills a
 * screen's views, clicks its next button, takes the Intent that screen started and launches the
 * following screen with it, so data reaches the next step only through that Intent. Popups and
 * dialogs are never held across steps; the helpers re-read the latest popup or scan every shown
 * dialog each time. After the last step each test queries the server through call(...) with me()
 * to check that what was typed and picked was stored.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.BossInfoStepActivity;
import com.app.dingdong.client.activity.CommonInfoStepActivity;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.activity.FinderIntoStep1Activity;
import com.app.dingdong.client.activity.FinderIntoStep2Activity;
import com.app.dingdong.client.activity.FinderIntoStep3Activity;
import com.app.dingdong.client.constant.IDDConstants;
import com.app.dingdong.client.screenshot.ClipImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Onboarding of a job seeker and of an employer. */
public class OnboardingJobsTest extends DDTestBase {

	/**
	 * Returns the content of the latest popup window the application showed, so a click that opens
	 * a new popup needs a fresh call rather than a reused view.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void pickItem(View listRoot, int listId, int position) {
		AdapterView<?> list = listRoot.findViewById(listId);
		// The row view passed is null and the position doubles as the id, so the list's item
		// listener receives only the position and id.
		list.performItemClick(null, position, position);
	}

	/**
	 * Opens the photo popup, switches it to the default-icon grid and picks the icon at position
	 * 1; each step looks up the latest popup again.
	 */
	private static void pickDefaultIcon(Activity a) {
		click(a.findViewById(R.id.riv_userPhoto));
		click(popup().findViewById(R.id.tv_defaultIcon));
		pickItem(popup(), R.id.gv_defaultIcon, 1);
	}

	/**
	 * Depth-first walk that appends v and each matching descendant to out in tree order; out is
	 * never cleared, so callers pass an empty list.
	 */
	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
	}

	/** The showing dialog whose views include one of the given type (other screens' dialogs may be showing too). */
	private static <T extends View> List<T> inDialog(Class<T> type) {
		List<T> found = new ArrayList<>();
		// Retries until some showing dialog holds a view of the type; the found.isEmpty() check
		// stops at the first matching dialog, so the list never mixes views from two dialogs, and
		// isShowing() skips dialogs that were dismissed.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && found.isEmpty()) collect(d.getWindow().getDecorView(), type, found);
			return !found.isEmpty();
		});
		return found;
	}

	/** Picks province/first city in the city picker dialog. */
	private static void pickCity(Activity a, int clickId, int province) {
		click(a.findViewById(clickId));
		List<NumberPicker> wheels = inDialog(NumberPicker.class);
		// Buttons are searched from the first wheel's own root, so the confirm button comes from
		// the same dialog as the wheel.
		View root = wheels.get(0).getRootView();
		// Only the first wheel is set; any later wheels keep whatever value they already hold.
		wheels.get(0).setValue(province);
		List<Button> buttons = new ArrayList<>();
		collect(root, Button.class, buttons);
		// Clicks every button in that dialog whose label is 确定.
		for (Button b : buttons) if ("确定".contentEquals(b.getText())) click(b);
	}

	private static void pickFromSpinner(Activity a, int clickId, int position) {
		click(a.findViewById(clickId));
		// Waits for the latest popup to be showing so that lv_listSpinner is looked up in the new
		// popup and not in an earlier one.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		pickItem(popup(), R.id.lv_listSpinner, position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void seekerFillsThreeStepsWithInvitationCodeAndReachesMain() {
		// The first account only supplies the invitation code that the second account enters
		// later.
		signIn("13800010001", 0);
		String invite = call("get_invitation_code.php", me()).getAsJsonObject("data").get("invite_code").getAsString();
		signIn("13800010002", 0);

		FinderIntoStep1Activity s1 = launch(FinderIntoStep1Activity.class, null);
		click(s1.findViewById(R.id.riv_userPhoto));
		click(popup().findViewById(R.id.tv_album));
		// The album result points at a Uri with no registered stream, so the clip screen launched
		// next fails to load it, shows its failure toast and leaves the photo unset.
		shadowOf(s1).receiveResult(nextStarted(s1), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/none/1")));
		launch(ClipImageActivity.class, nextStarted(s1));
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		((EditText) s1.findViewById(R.id.et_userName)).setText("王五");
		click(s1.findViewById(R.id.tv_step1Next));
		// A name without a photo is not enough: Next starts nothing.
		assertNull(nextStarted(s1));
		pickDefaultIcon(s1);
		click(s1.findViewById(R.id.tv_sexWoman));
		// Once a default icon and a sex are chosen, the completion marker shows and Next starts
		// step 2.
		assertEquals(View.VISIBLE, s1.findViewById(R.id.iv_userPhotoComplete).getVisibility());
		click(s1.findViewById(R.id.tv_step1Next));
		Intent toStep2 = nextStarted(s1);

		FinderIntoStep2Activity s2 = launch(FinderIntoStep2Activity.class, toStep2);
		pickCity(s2, R.id.tv_expectCityVal, 0);
		pickCity(s2, R.id.tv_secondCityVal, 0);
		// Choosing province 0 for both cities is rejected with a toast and clears the second city;
		// province 1 then gives a different one.
		assertEquals("期望城市和第二城市不能为同一个城市", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(s2, R.id.tv_secondCityVal));
		pickCity(s2, R.id.tv_secondCityVal, 1);
		assertEquals("北京", text(s2, R.id.tv_expectCityVal));
		assertEquals("广州", text(s2, R.id.tv_secondCityVal));
		pickFromSpinner(s2, R.id.tv_workYearValue, 1);
		click(s2.findViewById(R.id.tv_step2Next));
		Intent toStep3 = nextStarted(s2);

		FinderIntoStep3Activity s3 = launch(FinderIntoStep3Activity.class, toStep3);
		pickFromSpinner(s3, R.id.tv_eduVal, 1);
		click(s3.findViewById(R.id.tv_expectJobVal));
		ExpandableListView positions = inDialog(ExpandableListView.class).get(0);
		// Group row 0 is expanded through an item click, then the shown row at flat position 2 is
		// clicked.
		positions.performItemClick(shownRow(positions, 0), 0, 0);
		click(shownRow(positions, 2));
		assertEquals("PHP", text(s3, R.id.tv_expectJobVal));
		pickFromSpinner(s3, R.id.tv_expectMoneyVal, 2);
		click(s3.findViewById(R.id.tv_step3Complete));

		CommonInfoStepActivity common = launch(CommonInfoStepActivity.class, nextStarted(s3));
		((EditText) common.findViewById(R.id.et_invitationCode)).setText("NOPE");
		click(common.findViewById(R.id.tv_commonStepComplete));
		// The invitation check is answered asynchronously, so the test waits for the toast instead
		// of asserting at once.
		waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) common.findViewById(R.id.et_invitationCode)).setText(invite);
		click(common.findViewById(R.id.tv_commonStepComplete));
		waitFor(() -> common.isFinishing());
		assertEquals(DDMainActivity.class.getName(), nextStarted(common).getComponent().getClassName());
		// Completing the common step also finishes all three earlier step screens.
		assertTrue(s1.isFinishing() && s2.isFinishing() && s3.isFinishing());

		JsonObject state = call("query_info_completeness.php", me());
		assertEquals(1, state.get("state").getAsInt());
		JsonObject info = state.getAsJsonObject("data");
		assertEquals("王五", info.get("name").getAsString());
		assertEquals("2", info.get("sex_id").getAsString());
		assertEquals("PHP", info.get("level3_name").getAsString());
		assertEquals("北京", info.get("city_name").getAsString());
		// Spinner choices are compared with the on-screen texts rather than literals, so the test
		// does not depend on the spinner list contents.
		assertEquals(text(s2, R.id.tv_workYearValue), info.get("experience_text").getAsString());
		assertEquals(text(s3, R.id.tv_eduVal), info.get("edu_text").getAsString());
		assertEquals(text(s3, R.id.tv_expectMoneyVal), info.get("salary_text").getAsString());
		JsonObject profile = call("jobfinder_query_profile.php", me()).getAsJsonObject("data");
		assertEquals(2, profile.getAsJsonArray("expectedjobs").size());
		assertEquals(50.0, profile.get("moneybalance").getAsDouble(), 0.01);
		assertTrue(info.get("logo").getAsString().startsWith("upload/"));
	}

	@Test
	public void step3WithoutNetworkSaysSo() {
		// An empty StepUserInfoBean under USER_INFO lets step 3 open without steps 1 and 2.
		Intent intent = new Intent().putExtra("USER_INFO", new com.app.dingdong.client.bean.StepUserInfoBean());
		FinderIntoStep3Activity s3 = launch(FinderIntoStep3Activity.class, intent);
		whileOffline(() -> {
			click(s3.findViewById(R.id.tv_expectJobVal));
			assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void employerFillsInfoStepWithBadInvitationCodeThenReachesMain() {
		signIn("13800010003", 1);
		BossInfoStepActivity boss = launch(BossInfoStepActivity.class, null);
		click(boss.findViewById(R.id.riv_userPhoto));
		click(popup().findViewById(R.id.tv_takePhoto));
		Intent camera = nextStarted(boss);
		// The camera Intent names its output Uri in EXTRA_OUTPUT; a bundled default icon is
		// registered as that Uri's stream so the crop screen gets real image data.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(boss.getContentResolver()).registerInputStream(shot, boss.getResources().openRawResource(IDDConstants.DEFAULT_ICON_BOSS[0]));
		// The camera result carries no data Intent, because the image is read from the output Uri.
		shadowOf(boss).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(boss);
		ClipImageActivity clip = launch(ClipImageActivity.class, crop);
		click(clip.findViewById(R.id.clip_confirm));
		// The clip screen's result Intent is returned as the crop result, which sets the photo and
		// shows the completion marker.
		shadowOf(boss).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
		assertEquals(View.VISIBLE, boss.findViewById(R.id.iv_userPhotoComplete).getVisibility());
		((EditText) boss.findViewById(R.id.et_userName)).setText("赵六");
		((EditText) boss.findViewById(R.id.et_userPosition)).setText("HR");
		click(boss.findViewById(R.id.tv_stepNext));
		// A name and position without a company name start nothing.
		assertNull(nextStarted(boss));
		((EditText) boss.findViewById(R.id.et_companyName)).setText("叮咚网络");
		click(boss.findViewById(R.id.tv_stepNext));

		CommonInfoStepActivity common = launch(CommonInfoStepActivity.class, nextStarted(boss));
		((EditText) common.findViewById(R.id.et_invitationCode)).setText("NOPE");
		click(common.findViewById(R.id.tv_commonStepComplete));
		waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
		// A bad code blocks progress, while the empty code entered next is accepted and finishes
		// onboarding.
		assertNull(nextStarted(common));
		((EditText) common.findViewById(R.id.et_invitationCode)).setText("");
		click(common.findViewById(R.id.tv_commonStepComplete));
		waitFor(() -> common.isFinishing());
		assertEquals(DDBossMainActivity.class.getName(), nextStarted(common).getComponent().getClassName());
		assertTrue(boss.isFinishing());
		JsonObject state = call("query_employer_completeness.php", me());
		assertEquals(1, state.get("state").getAsInt());
		assertEquals("叮咚网络", state.getAsJsonObject("data").get("company_fullname").getAsString());
		assertTrue(state.getAsJsonObject("data").get("logo").getAsString().startsWith("upload/"));
	}
}
