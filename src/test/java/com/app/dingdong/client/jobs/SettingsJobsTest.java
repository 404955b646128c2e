/*
 * Drives the settings-side screens through Robolectric, one test per job: resetting a password
 * with an SMS code, the form's own checks, showing, sharing and copying an invite code, reaching
 * settings from both Mine tabs, clearing the cache, switching role, sharing the app and logging
 * out. Each test signs in or writes preferences, launches screens, acts through the small helpers
 * below, and reads results from toasts, started intents, popups, dialogs and the clipboard. Steps
 * that wait on the backend are polled with waitFor, while checks the client makes on its own are
 * asserted at once. Backend state is read straight from Backend.CODES or queried with call.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDAppShareActivity;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.activity.DDSelectVersionActivity;
import com.app.dingdong.client.activity.DDWebActivity;
import com.app.dingdong.client.activity.InvitationGiftActivity;
import com.app.dingdong.client.activity.LoginActivity;
import com.app.dingdong.client.activity.SettingActivity;
import com.app.dingdong.client.activity.UpdatePasswordActivity;
import com.app.dingdong.client.netcatch.CacheUtils;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

/** Settings, password reset, invitation, cache, role switch, app share, log out. */
public class SettingsJobsTest extends DDTestBase {

	/**
	 * Gives the class name of the next screen the activity started; nextStarted yields null once
	 * nothing is left (openFromMine and StartTest rely on that), so a missing start shows up here
	 * as a NullPointerException.
	 */
	private static String opened(Activity from) {
		return nextStarted(from).getComponent().getClassName();
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Robolectric keeps the latest toast until a newer one replaces it, so each check must follow
	 * an action that shows a fresh toast.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Taps the opener, requires that the application's newest popup window is showing, then taps
	 * the platform button inside that popup; callers check the recorded share in
	 * OnekeyShare.SHARED.
	 */
	private static void share(Activity a, int openId, int platformId) {
		click(a, openId);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		click(pop.getContentView().findViewById(platformId));
	}

	@Test
	public void resetPasswordWithSmsCode() {
		signIn("13800080001", 0);
		UpdatePasswordActivity a = launch(UpdatePasswordActivity.class, null);
		click(a, R.id.codeButton);
		// The send toast comes only after the backend answers, hence waitFor; after it the button
		// is expected to be disabled.
		waitFor(() -> a.getString(R.string.register_send_receive).equals(toast()));
		assertFalse(a.findViewById(R.id.codeButton).isEnabled());
		// getcode.php stores each sent code in Backend.CODES under the mobile, and the backend's
		// checkCode removes it once matched, so this code serves a single reset.
		type(a, R.id.codeEditText, Backend.CODES.get("13800080001"));
		type(a, R.id.newPasswordEditText, "new_pass1");
		type(a, R.id.newPasswordConfirmEditText, "new_pass1");
		click(a, R.id.submitButton);
		waitFor(() -> "密码重置成功".equals(toast()));
		assertEquals(LoginActivity.class.getName(), opened(a));
		// The backend's envelope carries code 1 on success and 0 on any Fail, so this proves that
		// the new password now logs in.
		assertEquals(1, call("login_password.php", "mobile", "13800080001", "password", "new_pass1").get("code").getAsInt());
	}

	@Test
	public void resetPasswordChecksItsFields() {
		// With an empty stored mobile, the code button toasts at once and nothing needs awaiting.
		PreferencesUtils.saveMobilePhone("");
		UpdatePasswordActivity a = launch(UpdatePasswordActivity.class, null);
		click(a, R.id.codeButton);
		assertEquals("获取不到手机号", toast());
		// A number is stored from here on so that the form checks below run; no test here signs in
		// with it.
		PreferencesUtils.saveMobilePhone("13800080009");
		// Each row is code, new password, confirm, expected toast; each row fills one more field
		// than the one before, so the toast names the first check still failing, e.g. "abc12" has
		// 5 characters, under the 6 to 25 range, and "abc-123" holds a hyphen.
		String[][] cases = {{"", "", "", a.getString(R.string.all_verify_code_hint)}, {"1", "", "", "请输入新密码"},
				{"1", "abc_123", "", "请输入确认新密码"}, {"1", "abc_123", "abc_124", "两次密码不一致"},
				{"1", "abc12", "abc12", "密码长度为6-25"}, {"1", "abc-123", "abc-123", "密码由数字或下划线组成"}};
		for (String[] c : cases) {
			type(a, R.id.codeEditText, c[0]);
			type(a, R.id.newPasswordEditText, c[1]);
			type(a, R.id.newPasswordConfirmEditText, c[2]);
			click(a, R.id.submitButton);
			// These messages come from the client itself, so they are asserted without waiting.
			assertEquals(c[3], toast());
		}
		// The code field keeps "1" from the last row; resetpassword.php looks the number up before
		// checking any code, so the answer is 该手机号未注册 rather than a code error.
		type(a, R.id.newPasswordEditText, "abc_123");
		type(a, R.id.newPasswordConfirmEditText, "abc_123");
		click(a, R.id.submitButton);
		waitFor(() -> "该手机号未注册".equals(toast()));
	}

	@Test
	public void inviteFriendsShowsCodeSharesAndCopies() {
		signIn("13800080002", 0);
		// The backend builds this code as "DD" followed by the user id; it is read first to
		// compare against the screen.
		String code = call("get_invitation_code.php", me()).getAsJsonObject("data").get("invite_code").getAsString();
		// The intent the Mine entry started is passed to launch, so the screen starts as the tab
		// would start it.
		InvitationGiftActivity a = launch(InvitationGiftActivity.class, openFromMine(launch(DDMainActivity.class, null), "邀请有礼", InvitationGiftActivity.class));
		TextView codeView = a.findViewById(R.id.tv_invitationCode);
		// The label fills in after a backend reply, so its text is polled.
		waitFor(() -> code.equals(codeView.getText().toString()));
		share(a, R.id.tv_inviteFriends, R.id.dd_window_friend);
		assertEquals(Wechat.NAME, OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1).get("platform"));
		assertTrue(OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1).get("text").contains(code));
		tap(a, "复制邀请码");
		assertEquals("邀请码已复制到剪切板", toast());
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip carries a 邀请码: prefix, while the label shows the code alone.
		assertEquals("邀请码:" + code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Taps the Mine tab, then the entry with the label, and returns the intent of the screen it opens. */
	private static Intent openFromMine(Activity main, String label, Class<?> screen) {
		tap(main, "我的");
		tap(main, label);
		// Skips other screens started on the way and stops at the first intent for the wanted
		// class; if the started queue runs out first, i is null and the assert fails.
		Intent i;
		while ((i = nextStarted(main)) != null && !i.getComponent().getClassName().equals(screen.getName()));
		assertNotNull(i);
		return i;
	}

	@Test
	public void settingsOpenFromBothMineTabsWithFaqAndAgreement() {
		// The account signed in with 0 uses DDMainActivity and the one signed in with 1 uses
		// DDBossMainActivity, as StartTest's routing shows.
		signIn("13800080003", 0);
		openFromMine(launch(DDMainActivity.class, null), "设置", SettingActivity.class);
		signIn("13800080004", 1);
		openFromMine(launch(DDBossMainActivity.class, null), "设置", SettingActivity.class);
		SettingActivity s = launch(SettingActivity.class, null);
		click(s, R.id.tv_faq);
		// Waits for an AlertDialog that has a non-empty message, so the FAQ content has arrived.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
				&& shadowOf((AlertDialog) d).getMessage().length() > 0));
		// Baseline count of FAQ dialogs showing, for the second tap.
		long faqs = showing("常见问题");
		click(s, R.id.tv_faq);
		assertEquals(faqs, showing("常见问题")); // none before the backend answers: a stored reply would show one now, and the reply another
		waitFor(() -> showing("常见问题") == faqs + 1);
		// The agreement and password items are each checked by the next intent that settings
		// started.
		click(s, R.id.tv_agreement);
		assertEquals(DDWebActivity.class.getName(), opened(s));
		click(s, R.id.tv_updatePwd);
		assertEquals(UpdatePasswordActivity.class.getName(), opened(s));
	}

	@Test
	public void clearCacheEmptiesSizeLabel() {
		// CacheUtils keeps the first test's Application in a static field; point it at this test's one
		ReflectionHelpers.setStaticField(CacheUtils.class, "mContext", RuntimeEnvironment.getApplication());
		// One cache entry, so that the size label has something to show before clearing.
		RealmUtils.saveCatch("cleared_key", "cached json");
		SettingActivity s = launch(SettingActivity.class, null);
		TextView size = s.findViewById(R.id.tv_cacheSize);
		assertNotEquals("", size.getText().toString());
		click(s, R.id.layout_clearCache);
		// Clearing updates the label and shows its toast without a wait between the click and
		// these checks.
		assertEquals("", size.getText().toString());
		assertEquals("缓存已清除", toast());
		// getJson gives "" for the cleared key, so the entry itself is gone, not only the label.
		assertEquals("", RealmUtils.getJson("cleared_key"));
	}

	@Test
	public void switchRoleFromSettings() {
		signIn("13800080005", 0);
		// Completes the employer profile on the backend first, so the switch can land on the boss
		// main screen instead of a profile step.
		call("employer_create_self_info.php", me("name", "王五", "position_name", "经理", "company_fullname", "叮咚科技"));
		// Kept only to check that switching role finishes it.
		DDMainActivity main = launch(DDMainActivity.class, null);
		SettingActivity s = launch(SettingActivity.class, null);
		click(s, R.id.tv_switchRole);
		assertEquals(DDSelectVersionActivity.class.getName(), opened(s));
		DDSelectVersionActivity v = launch(DDSelectVersionActivity.class, null);
		// Picking the version already in use only toasts and starts nothing.
		click(v, R.id.rl_jobfinder);
		assertEquals("当前就是求职版", toast());
		// Picking the boss version must finish the finder main screen, open the boss one and store
		// version 1 in preferences.
		click(v, R.id.rl_boss);
		waitFor(() -> main.isFinishing());
		assertEquals(DDBossMainActivity.class.getName(), opened(v));
		assertEquals(1, PreferencesUtils.getVersionForClient());
	}

	@Test
	public void shareAppFromSettings() {
		SettingActivity s = launch(SettingActivity.class, null);
		click(s, R.id.tv_shareApp);
		assertEquals(DDAppShareActivity.class.getName(), opened(s));
		DDAppShareActivity a = launch(DDAppShareActivity.class, null);
		// The share screen's top-right button opens the popup and its SMS entry shares.
		share(a, R.id.topRightLayout, R.id.dd_window_messg);
		assertEquals(ShortMessage.NAME, OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1).get("platform"));
		assertEquals("http://www.app.example/", OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1).get("url"));
	}

	@Test
	public void logOutShowsLogin() {
		signIn("13800080006", 1);
		SettingActivity s = launch(SettingActivity.class, null);
		// Logging out must open login, finish settings and leave DDUtils reporting no signed-in
		// user.
		click(s, R.id.tv_logout);
		assertEquals(LoginActivity.class.getName(), opened(s));
		assertTrue(s.isFinishing());
		assertFalse(DDUtils.isLogin());
	}
}
