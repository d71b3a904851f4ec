// Stand-in for the analytics tracker: there is no analytics service here, so the hits it is sent
// are kept in memory, and the activities it is told of are not tracked.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void send(Map<String, String> hit) {
		sent.add(hit);
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
