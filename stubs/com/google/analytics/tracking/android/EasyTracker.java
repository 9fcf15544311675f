package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Google Analytics' EasyTracker: send() takes the hit that MapBuilder built and sends
 * nothing anywhere.
 */
public class EasyTracker {

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void send(Map<String, String> hit) {
	}
}
