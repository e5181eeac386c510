/*
 * A static register of open activities, kept in one list shared by the whole process.
 */
package com.cyridex.crowdclient.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class Utils {

	/** The open activities. */
	private static final List<Activity> activityList = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		// Only the first matching entry is removed, so an activity added twice keeps one entry.
		activityList.remove(activity);
	}
}
