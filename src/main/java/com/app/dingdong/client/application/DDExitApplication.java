/*
 * Keeps a process-wide, lazily created list of open activities so callers can finish all of them,
 * or only those of one class name.
 */
package com.app.dingdong.client.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，用于关闭指定页面和退出应用
 */
public class DDExitApplication {

	private static DDExitApplication instance;
	private List<Activity> activityList = new ArrayList<>();

	public static DDExitApplication getInstance() {
		if (instance == null) {
			instance = new DDExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void deleteActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭指定类名的页面
	 */
	public void removeActivity(String className) {
		// Iterates over a copy, so the list may change, for example through deleteActivity,
		// without disturbing the loop.
		for (Activity activity : new ArrayList<>(activityList)) {
			// getName returns the fully qualified class name, so callers must pass the
			// package-qualified name.
			if (activity.getClass().getName().equals(className)) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有页面，退出应用
	 */
	public void exitApp(int code) {
		for (Activity activity : new ArrayList<>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
