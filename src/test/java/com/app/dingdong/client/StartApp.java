/*
 * Opens the splash screen with no intent and lets 3 s of main-looper time pass. It then follows
 * whatever the current screen started, at most five hops, giving each new screen 3 s. Finally it
 * prints the class name of the screen reached and the texts of its visible text views.
 */
package com.app.dingdong.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.activity.DDSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start command (see README): launches DDSplashActivity under Robolectric against the backend stand-in,
 * follows the screens it opens, and prints the screen it reaches with its visible texts.
 */
public class StartApp extends DDTestBase {

	@Test
	public void start() {
		Activity screen = launch(DDSplashActivity.class, null);
		passTime(3000);
		Intent next;
		// The loop stops early once a screen has started nothing more.
		for (int i = 0; i < 5 && (next = nextStarted(screen)) != null; i++) {
			screen = follow(next);
			passTime(3000);
		}
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screen.getClass().getName() + texts);
	}

	@SuppressWarnings("unchecked")
	static Activity follow(Intent intent) {
		try {
			// The class is resolved from the intent's component name, so only explicit intents can
			// be followed.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static void collect(View v, StringBuilder out) {
		// A view that is gone or invisible ends the walk for its whole subtree, so texts inside it
		// are never printed.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
