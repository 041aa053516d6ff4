// Stand-in for the markupartist ActionBar widget, with only the members this app calls under the
// library's obfuscated names.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	private final ImageButton home;
	private final TextView title;
	private final ProgressBar progress;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xff303030);
		setGravity(Gravity.CENTER_VERTICAL);
		home = new ImageButton(context);
		home.setVisibility(GONE);
		title = new TextView(context);
		title.setTextColor(0xffffffff);
		title.setPadding(10, 0, 10, 0);
		progress = new ProgressBar(context);
		progress.setVisibility(GONE);
		addView(home, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the string resource as the title. */
	public void b(int resId) {
		title.setText(resId);
	}

	/** Sets the progress indicator's visibility. */
	public void c(int visibility) {
		progress.setVisibility(visibility);
	}

	/** Starts a new action. */
	public Action h() {
		return new Action();
	}

	/** Makes the action the home icon; a tap starts its intent, and a null intent does nothing. */
	public void b(final Action action) {
		home.setImageResource(action.icon);
		home.setVisibility(VISIBLE);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (action.intent != null) {
					getContext().startActivity(action.intent);
				}
			}
		});
	}

	/** Clears the bar's actions. */
	public void e() {
		home.setVisibility(GONE);
		home.setOnClickListener(null);
	}

	// No meaning can be read from the one caller of c() and b(), so they do nothing here.
	public void c() {
	}

	public void b() {
	}

	public static class Action {
		int icon;
		Intent intent;

		public Action a(int iconResId) {
			icon = iconResId;
			return this;
		}

		public Action a(Intent actionIntent) {
			intent = actionIntent;
			return this;
		}
	}
}
