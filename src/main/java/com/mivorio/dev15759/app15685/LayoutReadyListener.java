/*
 * Runs once, on the first global layout of Audio807's list: it unregisters itself so later layouts
 * skip it, adds the footer ad, then posts the activity's scroll-restore runnable.
 */
package com.mivorio.dev15759.app15685;

import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * On the list's first layout, adds the footer ad and restores the scroll position.
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final Audio807 activity;

	public LayoutReadyListener(Audio807 activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		ListView list = activity.getListView();
		list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		Audio807.addFooterAd(activity);
		// Posted rather than run at once, so the scroll is applied in a later main-thread step,
		// after this layout pass.
		list.post(activity.scrollRunnable);
	}
}
