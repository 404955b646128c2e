package com.app.dingdong.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.app.dingdong.client.util.PreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ToIntFunction;

import backend.Backend;

/** Runs the app under Robolectric against the backend stand-in, started once per JVM on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class DDTestBase {

	@BeforeClass
	public static void startBackend() {
		Backend.ensureStarted();
	}

	/** Runs the main looper until the condition holds (replies from the backend arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// 1500 rounds with a 20 ms sleep bound the wait at about 30 s plus looper time.
		for (int i = 0; i < 1500; i++) {
			// Replies posted to the main looper from other threads only run when it is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Screens report errors as toasts, so the latest one usually tells why the wait failed.
		fail("condition not reached; latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	protected static void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the steps while the backend answers the endpoint (e.g. "user_login.php") with HTTP 500. */
	protected static void whileDown(String api, Runnable steps) {
		Backend.DOWN.add(api);
		// finally lets the endpoint answer again even if a step fails, so later tests are not
		// affected.
		try {
			steps.run();
		} finally {
			Backend.DOWN.remove(api);
		}
	}

	/** Runs the steps with no active network, then brings it back. */
	protected static void whileOffline(Runnable steps) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network info, code that checks getActiveNetworkInfo sees the device as
		// offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			steps.run();
		} finally {
			// Restores whatever was active before, possibly null.
			shadowOf(cm).setActiveNetworkInfo(online);
		}
	}

	/** Waits for a showing dialog (newest first, so a loading box shown meanwhile does not matter) with a view showing the text, and clicks it. */
	protected static void clickInDialog(String text) {
		waitFor(() -> {
			// Reversing works on this copy, so the newest dialog is tried first.
			List<android.app.Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
			Collections.reverse(shown);
			// anyMatch stops at the first dialog where a click happened, so only one view is
			// tapped.
			return shown.stream().anyMatch(d -> d.isShowing() && clickText(d.getWindow().getDecorView(), text));
		});
	}

	/** Taps the view as a user can: it must be shown and, once laid out, have a width and a height. */
	protected static boolean click(View v) {
		// Layout runs on the looper. Without idling first, width and height can still be 0.
		shadowOf(Looper.getMainLooper()).idle();
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
			fail("cannot tap " + (v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()))
					+ ": shown " + v.isShown() + ", " + v.getWidth() + "x" + v.getHeight());
		return v.performClick();
	}

	/** The row the list shows for the position (scrolled into view), as a user sees it. */
	protected static View shownRow(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// Rows outside the visible range have no child view, so the list is scrolled to the
		// position first.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Child index is relative to the first visible row. Position 7 with row 5 first visible is
		// child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the shown view with the text inside the root, or as a touch would its nearest clickable parent; false when there is none. */
	protected static boolean clickText(View root, String text) {
		View v = shownText(root, text);
		if (v == null)
			return false;
		View target = v;
		// Climbs to the nearest clickable ancestor, as touch dispatch does. If there is none, the
		// text view itself is tapped.
		while (!target.isClickable() && target.getParent() instanceof View)
			target = (View) target.getParent();
		return click(target.isClickable() ? target : v);
	}

	/** The shown view with the text inside the root, or null. */
	private static View shownText(View v, String text) {
		// Whole-text match only. isShown checks every ancestor, so text inside hidden containers
		// never matches.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shownText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Waits until the activity's screen shows a control with the text, and taps it. */
	protected static void tap(Activity a, String text) {
		waitFor(() -> clickText(a.getWindow().getDecorView(), text));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		// setup() runs create, start, postCreate, resume and visible in one go.
		return c.setup().get();
	}

	/** Opens the screen as launch() does, checking first that right after onCreate, before the main looper runs and so before any
	 *  reply can arrive, it shows nothing: what it shows then came from a stored reply, which the backend's reply would repeat. */
	protected static <T extends Activity> T launchUnanswered(Class<T> cls, Intent intent, ToIntFunction<T> shown) {
		// Only onCreate has run here. onStart and onResume wait until after the check.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).create();
		assertEquals("shown before any reply", 0, shown.applyAsInt(c.get()));
		return c.start().postCreate(null).resume().visible().get();
	}

	/** How many showing dialogs have a view showing the text. */
	protected static long showing(String text) {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && shownText(d.getWindow().getDecorView(), text) != null).count();
	}

	/** The activity that the given one started last, or null. */
	protected static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Posts form fields straight to the backend stand-in (test set-up only) and returns its envelope. */
	protected static JsonObject call(String api, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			// keyValues alternate key and value. An odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < keyValues.length; i += 2)
				body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			// The value returned by ensureStarted is used as the base URL, with the endpoint
			// appended.
			HttpURLConnection c = (HttpURLConnection) new URL(Backend.ensureStarted() + api).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// An error status makes getInputStream throw, which ends up as a RuntimeException.
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs a user in with an SMS code, as LoginActivity does, and keeps the session as the app keeps it. role: 0 seeker, 1 employer. */
	protected static void signIn(String mobile, int role) {
		// The code is requested first, so Backend.CODES has one for this mobile when logging in.
		call("getcode.php", "mobile", mobile);
		String hashed = call("login_express.php", "mobile", mobile, "code", Backend.CODES.get(mobile))
				.getAsJsonObject("data").get("hashed_password").getAsString();
		PreferencesUtils.saveMobilePhone(mobile);
		PreferencesUtils.saveHashedPassword(hashed);
		PreferencesUtils.saveVersionForClient(role);
		PreferencesUtils.saveIsLogin("true");
	}

	/** Fields sent with a signed-in user's request. */
	protected static String[] me(String... keyValues) {
		// Session fields go after the caller's pairs. me("page", "0") gives page, 0, mobile,
		// <stored>, hashedpassword, <stored>.
		String[] all = java.util.Arrays.copyOf(keyValues, keyValues.length + 4);
		all[keyValues.length] = "mobile";
		all[keyValues.length + 1] = PreferencesUtils.getMobilePhone();
		all[keyValues.length + 2] = "hashedpassword";
		all[keyValues.length + 3] = PreferencesUtils.getHashedPassword();
		return all;
	}
}
