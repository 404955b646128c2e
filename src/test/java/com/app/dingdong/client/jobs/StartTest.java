/*
 * Checks where the splash screen sends the app in each start state: first launch, a start after
 * the guide, and signed-in accounts of both roles before and after their profile is filled in.
 * routeFromSplash runs the splash until it starts exactly one screen and returns that screen's
 * class name; each test sets preferences, cache or backend state and compares that name with the
 * expected activity.
 */
package com.app.dingdong.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.app.dingdong.client.DDTestBase;
import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.BossInfoStepActivity;
import com.app.dingdong.client.activity.DDBossMainActivity;
import com.app.dingdong.client.activity.DDGuideActivity;
import com.app.dingdong.client.activity.DDMainActivity;
import com.app.dingdong.client.activity.DDSplashActivity;
import com.app.dingdong.client.activity.FinderIntoStep1Activity;
import com.app.dingdong.client.activity.LoginActivity;
import com.app.dingdong.client.netcatch.RealmUtils;
import com.app.dingdong.client.util.PreferencesUtils;

import org.junit.Test;

/** The app routes itself from the splash screen. */
public class StartTest extends DDTestBase {

	/**
	 * Passes 2500 of time per polling round until the splash has started something, then requires
	 * that nothing else was started.
	 */
	private static String routeFromSplash() {
		Activity splash = launch(DDSplashActivity.class, null);
		// A one-slot array, since the lambda cannot assign a local variable.
		Intent[] next = new Intent[1];
		waitFor(() -> { passTime(2500); return (next[0] = nextStarted(splash)) != null; });
		assertNull(nextStarted(splash));
		return next[0].getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsGuideThenLogin() {
		assertEquals(DDGuideActivity.class.getName(), routeFromSplash());
		DDGuideActivity guide = launch(DDGuideActivity.class, null);
		click(guide.findViewById(R.id.guide_enter_btn));
		assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		// The guide shows once: after it, the next start goes straight to login.
		assertEquals(LoginActivity.class.getName(), routeFromSplash());
	}

	// The next start after onboarding routes by the backend's answer only, not by the one stored at the first start
	@Test
	public void signedInUserReachesOnboardingThenMainScreenOfRole() {
		PreferencesUtils.saveFirstEnter(false);
		signIn("13800000001", 0);
		RealmUtils.saveCatch("LOGIN_OUT_TIME", "0", 7 * 24 * 60 * 60L);
		whileDown("jobfinder_query_rongcloud_token.php", () -> { // the chat token failing still lets the user in
			assertEquals(FinderIntoStep1Activity.class.getName(), routeFromSplash());
		});
		assertEquals(FinderIntoStep1Activity.class.getName(), routeFromSplash());
		// Only the backend profile changes here, yet the next start must reach the main screen.
		call("jobfinder_create_self_info.php", me("name", "张三", "sex_id", "1", "edu_id", "1", "experience_id", "1",
				"category_id", "3", "city_id", "1", "salary_id", "1"));
		assertEquals(DDMainActivity.class.getName(), routeFromSplash());

		// An account signed in with 1 goes to the boss profile step until employer info exists.
		signIn("13800000002", 1);
		assertEquals(BossInfoStepActivity.class.getName(), routeFromSplash());
		call("employer_create_self_info.php", me("name", "李四", "position_name", "经理", "company_fullname", "叮咚科技"));
		assertEquals(DDBossMainActivity.class.getName(), routeFromSplash());
	}
}
