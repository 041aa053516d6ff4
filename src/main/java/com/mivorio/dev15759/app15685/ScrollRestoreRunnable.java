/*
 * Reads listIndex and listTop from Audio807's private preferences, defaulting both to 0 so a first
 * run shows the top, and applies them as the first visible row and its offset from the top.
 */
package com.mivorio.dev15759.app15685;

import android.content.SharedPreferences;

/**
 * Scrolls the list to the position that onPause stored in the activity's preferences.
 */
public class ScrollRestoreRunnable implements Runnable {
	private final Audio807 activity;

	public ScrollRestoreRunnable(Audio807 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences pref = activity.getPreferences(Audio807.MODE_PRIVATE);
		activity.getListView().setSelectionFromTop(pref.getInt("listIndex", 0), pref.getInt("listTop", 0));
	}
}
