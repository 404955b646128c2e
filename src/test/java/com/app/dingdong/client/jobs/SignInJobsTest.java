package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.BossInfoStepActivity;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.activity.DDSelectVersionActivity;
import com.app.dingdong.client.activity.DDSplashActivity;
import com.app.dingdong.client.activity.FinderIntoStep1Activity;
import com.app.dingdong.client.activity.LoginActivity;
import com.app.dingdong.client.activity.PasswordLoginActivity;
import com.app.dingdong.client.activity.UpdatePasswordActivity;
import com.app.dingdong.client.fragment.DDAdDialogFragment;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Signing in (also with no network at the start), choosing a role, the main screen and the update notice. */
public class SignInJobsTest extends DDTestBase {

	/**
	 * Text of the most recent toast. It is read only after the action that should raise it.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the screen the given one opens and returns its class name. */
	private static String opened(Activity from) {
		// A one-element array lets the lambda keep the intent it found, because a lambda can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(from)) != null);
		return next[0].getComponent().getClassName();
	}

	/**
	 * Completes the seeker's profile so that routing goes to DDMainActivity instead of
	 * FinderIntoStep1Activity.
	 */
	private static void completeSeeker() {
		call("jobfinder_create_self_info.php", me("name", "张三", "sex_id", "1", "edu_id", "1", "experience_id", "1",
				"category_id", "1011", "city_id", "101", "salary_id", "1"));
	}

	@Test
	public void splashWithoutNetworkSaysSo() {
		// Marks the app as started before, so the splash skips the guide screen.
		PreferencesUtils.saveFirstEnter(false);
		signIn("13800010101", 0);
		// Stored with a lifetime of 7 * 24 * 60 * 60 = 604800.
		RealmUtils.saveCatch("LOGIN_OUT_TIME", "0", 7 * 24 * 60 * 60L);
		whileOffline(() -> {
			Activity splash = launch(DDSplashActivity.class, null);
			assertEquals("没有网络", toast());
			passTime(2000);
			// Without a network the splash opens LoginActivity after its 2 s wait, even though a
			// sign-in is stored.
			assertEquals(LoginActivity.class.getName(), opened(splash));
		});
	}

	@Test
	public void newUserGetsCodeLogsInAndChoosesRole() {
		// -1 is neither role value checked below: 1 after choosing employer, 0 after choosing
		// seeker.
		PreferencesUtils.saveVersionForClient(-1);
		LoginActivity login = launch(LoginActivity.class, null);
		TextView getCode = login.findViewById(R.id.getCodeTextView);
		type(login, R.id.phoneEditText, "");
		tap(login, "获取验证码");
		assertEquals("请输入手机号", toast());
		// A number starting with 2 fails the format check. The same digits starting with 1 pass.
		type(login, R.id.phoneEditText, "23800010102");
		tap(login, "获取验证码");
		assertEquals("手机号格式输入不正确", toast());
		type(login, R.id.phoneEditText, "13800010102");
		// The backend is down only for this tap, so the next tap reaches it.
		whileDown("getcode.php", () -> { tap(login, "获取验证码"); waitFor(() -> "网络连接失败，请稍后重试".equals(toast())); });
		assertEquals("重新发送", getCode.getText().toString()); // the failure is no "code sent"
		click(getCode);
		waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
		// One second into the countdown the label shows seconds left and the button takes no taps.
		passTime(1000);
		assertTrue(getCode.getText().toString().endsWith("秒后重发"));
		assertFalse(getCode.isClickable());
		// A second login screen asks for a code for the same number while the first is still
		// counting down.
		LoginActivity again = launch(LoginActivity.class, null);
		type(again, R.id.phoneEditText, "13800010102");
		int toasts = ShadowToast.shownToastCount();
		click(again.findViewById(R.id.getCodeTextView));
		assertEquals(toasts, ShadowToast.shownToastCount()); // nothing before the backend answers: a stored reply would toast now, and again
		// Exactly one toast follows, and it comes with the backend's reply.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);

		View submit = login.findViewById(R.id.submitButton);
		// Submit stays disabled until a code is typed.
		assertFalse(submit.isEnabled());
		// This code surely differs from the one sent, so the backend must answer 验证码错误.
		type(login, R.id.codeEditText, "000000".equals(Backend.CODES.get("13800010102")) ? "111111" : "000000");
		assertTrue(submit.isEnabled());
		click(submit);
		waitFor(() -> "验证码错误".equals(toast()));
		type(login, R.id.codeEditText, Backend.CODES.get("13800010102"));
		click(submit);
		// The right code for a user with no role yet opens the role choice and stores the phone
		// number.
		assertEquals(DDSelectVersionActivity.class.getName(), opened(login));
		assertEquals("13800010102", PreferencesUtils.getMobilePhone());

		// The screen is launched afresh each time, not from the intent that opened it.
		DDSelectVersionActivity select = launch(DDSelectVersionActivity.class, null);
		click(select.findViewById(R.id.rl_boss));
		assertEquals(BossInfoStepActivity.class.getName(), opened(select));
		assertEquals(1, PreferencesUtils.getVersionForClient());
		// Choosing the current role again only toasts and starts nothing.
		select = launch(DDSelectVersionActivity.class, null);
		click(select.findViewById(R.id.rl_boss));
		assertEquals("当前就是招聘版", toast());
		click(select.findViewById(R.id.rl_jobfinder));
		assertEquals(FinderIntoStep1Activity.class.getName(), opened(select));
		assertEquals(0, PreferencesUtils.getVersionForClient());
	}

	@Test
	public void knownSeekerLogsInWithCodeToMainScreen() {
		signIn("13800010103", 0);
		PreferencesUtils.saveFirstEnter(false);
		RealmUtils.saveCatch("LOGIN_OUT_TIME", "0", 7 * 24 * 60 * 60L);
		// Signed in but without a profile, the splash opens onboarding. The profile is completed
		// only afterwards.
		assertEquals(FinderIntoStep1Activity.class.getName(), opened(launch(DDSplashActivity.class, null)));
		completeSeeker();
		// Asks for a code straight from the backend, so one exists without tapping the button.
		call("getcode.php", "mobile", "13800010103");
		LoginActivity login = launch(LoginActivity.class, null);
		tap(login, "用户协议");
		// This consumes the web screen's intent, so the next nextStarted gives what the login
		// opens.
		assertTrue(nextStarted(login).getStringExtra("intent_web_url").endsWith("useragreement.php"));
		type(login, R.id.codeEditText, Backend.CODES.get("13800010103"));
		click(login.findViewById(R.id.submitButton));
		assertEquals(DDMainActivity.class.getName(), opened(login)); // by the backend's answer, not also by the one stored at the splash
		// Exactly one screen is started by the login.
		assertNull(nextStarted(login));
	}

	@Test
	public void passwordLoginAfterReset() {
		signIn("13800010104", 1);
		call("employer_create_self_info.php", me("name", "李四", "position_name", "经理", "company_fullname", "叮咚科技"));
		String hashed = PreferencesUtils.getHashedPassword();
		// The hash is cleared and a different number stored. The password screen must prefill that
		// number, and a login must write the hash again.
		PreferencesUtils.saveHashedPassword("");
		PreferencesUtils.saveMobilePhone("13800010199");

		LoginActivity login = launch(LoginActivity.class, null);
		tap(login, "密码登录");
		PasswordLoginActivity pwd = launch(PasswordLoginActivity.class, nextStarted(login));
		assertEquals("13800010199", ((EditText) pwd.findViewById(R.id.phoneEditText)).getText().toString());
		type(pwd, R.id.phoneEditText, "13800010104");
		click(pwd.findViewById(R.id.forgetPwdTextView));
		Intent forget = nextStarted(pwd);
		UpdatePasswordActivity up = launch(UpdatePasswordActivity.class, forget);
		// Some touchable in the toolbar must finish the reset screen.
		for (View v : ((ViewGroup) up.findViewById(R.id.toolbar)).getTouchables()) click(v);
		assertTrue(up.isFinishing());
		// Relaunched with the same intent for the actual reset.
		UpdatePasswordActivity reset = launch(UpdatePasswordActivity.class, forget);
		click(reset.findViewById(R.id.codeButton));
		// Waits until the backend has issued a code for this number.
		waitFor(() -> Backend.CODES.containsKey("13800010104"));
		type(reset, R.id.codeEditText, Backend.CODES.get("13800010104"));
		type(reset, R.id.newPasswordEditText, "abc_123");
		type(reset, R.id.newPasswordConfirmEditText, "abc_123");
		click(reset.findViewById(R.id.submitButton));
		waitFor(() -> "密码重置成功".equals(toast()));
		assertEquals(LoginActivity.class.getName(), opened(reset));
		// The password screen is still alive after the reset. An empty password fails before any
		// request is sent.
		click(pwd.findViewById(R.id.submitButton));
		assertEquals("请输入密码", toast());
		// Differs from the new password only in its last character.
		type(pwd, R.id.passwordEditText, "abc_124");
		click(pwd.findViewById(R.id.submitButton));
		waitFor(() -> "手机号或密码错误".equals(toast()));
		type(pwd, R.id.passwordEditText, "abc_123");
		click(pwd.findViewById(R.id.submitButton));
		assertEquals(DDBossMainActivity.class.getName(), opened(pwd));
		// A successful login stores the same hash that signIn left.
		assertEquals(hashed, PreferencesUtils.getHashedPassword());
	}

	@Test
	public void seekerMainShowsUpdateNoticeAndSwitchesTabs() {
		signIn("13800010105", 0);
		completeSeeker();
		DDMainActivity main = launch(DDMainActivity.class, null);
		Dialog[] notice = new Dialog[1];
		// getShownDialogs also holds dialogs already dismissed, so only a showing one with this
		// title is taken.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView title = d.isShowing() ? d.findViewById(R.id.tv_title) : null;
				if (title != null && title.getText().toString().startsWith("发现新版本")) notice[0] = d;
			}
			return notice[0] != null;
		});
		// Confirming starts the download dialog.
		click(notice[0].findViewById(R.id.tv_right));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("正在下载新版本", ((TextView) progress.findViewById(R.id.titleTextView)).getText().toString());
		TextView percent = progress.findViewById(R.id.tv_progress);
		waitFor(() -> "100%".contentEquals(percent.getText()));
		// At 100% the app starts the installer for the downloaded package, then closes the
		// progress dialog.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", nextStarted(main).getType());
		assertFalse(progress.isShowing());
		// The ad dialog follows about 2 s later.
		passTime(2000);
		waitFor(() -> main.getFragmentManager().findFragmentByTag("my_dialog") instanceof DDAdDialogFragment);

		tap(main, "我的");
		assertTrue(main.findViewById(R.id.main_mine_layout).isSelected());
		assertFalse(main.findViewById(R.id.main_find_layout).isSelected());
		tap(main, "消息");
		assertTrue(main.findViewById(R.id.main_message_layout).isSelected());
	}

	@Test
	public void employerMainShowsUnreadBadgeAndExitsOnSecondBack() {
		signIn("13800010106", 1);
		call("employer_create_self_info.php", me("name", "李四", "position_name", "经理", "company_fullname", "叮咚科技"));
		DDBossMainActivity main = launch(DDBossMainActivity.class, null);
		TextView badge = main.findViewById(R.id.unReadNumTextView);
		passTime(600);
		RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, "9001_employer", TextMessage.obtain("你好"));
		// The badge shows a count, or "..." once the count grows too large.
		waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().matches("\\d+|\\.\\.\\."));
		// 101 unread messages in all are enough to make the badge show "...".
		for (int i = 0; i < 100; i++)
			RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, "9001_employer", TextMessage.obtain("在吗" + i));
		waitFor(() -> "...".equals(badge.getText().toString()));

		// The first back press only toasts in the custom layout. The second one finishes the
		// screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出叮咚", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	// A main screen resumed again and again, then closed, counts no more unread messages; its ad failing after it closed is no crash
	@Test
	public void closedMainScreensLetGoOfUnreadCountAndAd() {
		// The ad request fails with HTTP 500 while the endpoint is down, which lands after the
		// screen is gone.
		whileDown("query_ads_share.php", () -> {
			for (Class<? extends Activity> cls : Arrays.asList(DDMainActivity.class, DDBossMainActivity.class)) {
				// Uses 13800010107 as the seeker and 13800010108 as the employer.
				signIn("1380001010" + (cls == DDMainActivity.class ? 7 : 8), cls == DDMainActivity.class ? 0 : 1);
				// No unread messages are left, so the badge can only turn visible from a message
				// that arrives after the close.
				for (Conversation c : RongIMClient.getInstance().getConversationList())
					RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls).setup();
				// Clears earlier toasts, so the check below sees only this screen's ad failure.
				ShadowToast.reset();
				passTime(600);
				screen.pause().resume();
				passTime(1500); // the find tab asks for its ad 2 s in
				// Held from before the destroy to see whether the closed screen still updates it.
				TextView badge = screen.get().findViewById(R.id.unReadNumTextView);
				screen.pause().stop().destroy();
				waitFor(() -> ShadowToast.showedToast("HTTP 500"));
				RongIMClient.receiveMessageForTest(Conversation.ConversationType.PRIVATE, "9002_employer", TextMessage.obtain("你好"));
				// Gives the message time to be delivered.
				passTime(10);
				assertEquals(View.GONE, badge.getVisibility());
			}
		});
	}
}
