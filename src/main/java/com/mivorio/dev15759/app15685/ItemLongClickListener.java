/*
 * Stops playback on a long press of any row, but only once Audio807 reports the service bound; the
 * pressed position is ignored.
 */
package com.mivorio.dev15759.app15685;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a sound stops the playing sound.
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final Audio807 activity;

	public ItemLongClickListener(Audio807 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.serviceBound) {
			activity.stopPlaybackService();
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
