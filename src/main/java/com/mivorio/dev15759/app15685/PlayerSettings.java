/*
 * Static helpers that use the app label's string resource id as a session id: loadSessionId reads
 * it from the application info, describeSession turns it into the label text, and applySettings
 * makes it the activity title.
 */
package com.mivorio.dev15759.app15685;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.markupartist.android.widget.ActionBar;

/**
 * The soundboard's session: its id is the string resource of the app's label, its name.
 */
public class PlayerSettings {
	static int loadSessionId(Context context) {
		return context.getApplicationInfo().labelRes;
	}

	static String describeSession(Context context, int sessionId) {
		return context.getString(sessionId);
	}

	/** Titles the activity with the session's name and gives its action bar a home icon. */
	static void applySettings(Activity activity, int sessionId, Intent dashboardIntent) {
		activity.setTitle(sessionId);
		ActionBar actionbar = (ActionBar) activity.findViewById(R.id.actionbar);
		// A layout without the actionbar view skips this step, while the title set above still
		// applies.
		if (actionbar != null) {
			actionbar.b(actionbar.h()
					.a(R.drawable.ic_title_home_default)
					.a(dashboardIntent));
		}
	}
}
