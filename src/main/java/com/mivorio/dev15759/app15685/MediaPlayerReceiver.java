/*
 * Turns AudioService broadcasts into screen updates. A state change redraws the rows, so the
 * checked row follows the current sound. A position event moves the seek bar and the time label.
 * An error event shows the failing sound's title. It reads and writes Audio807's fields directly;
 * seekBar and audioService are set and cleared by PlaybackConnection.
 */
package com.mivorio.dev15759.app15685;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Receives the service's state and event broadcasts for the list. The activity registers it in
 * bindPlayer and unregisters it in onPause.
 */
public class MediaPlayerReceiver
	   extends BroadcastReceiver {
	
	// Activity that receives the updates
	final Audio807 activity;

	public MediaPlayerReceiver(Audio807 parentActivity) {
		super();
		activity = parentActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// These action strings are written out in full here and must match
		// AudioService.STATE_CHANGED and EVENT.
		if ("com.mivorio.dev15759.app15685.action.STATE_CHANGED".equals(action)) {
			//
			//	Notify the adapter to update the visible list if a list is visible
			//
		    PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
		    if (adapter != null) {
		    	adapter.notifyDataSetChanged();
		    }
		}
		else if ("com.mivorio.dev15759.app15685.action.EVENT".equals(action)) {
			String event = intent.getStringExtra("EVENT");
			if ("POSITION_CHANGED".equals(event)) {
				// Position events are dropped while seekBar is null, since onPause clears it. The
				// position is in milliseconds and defaults to 0.
				if (activity.seekBar != null) {
					int position = intent.getIntExtra("POSITION", 0);
					activity.seekBar.setProgress(position);
					Audio807.showCurrentTime(activity, Audio807.formatTime(position));
				}
			}
			else if ("ERROR".equals(event)) {
				// Without a bound service there is no title to read, so the error event is
				// ignored.
				if (activity.audioService != null) {
					//
					// Display the title of the track that is reporting
					// the error.
					//
					activity.trackTitleView = (TextView) activity.findViewById(R.id.track_title);
					if (activity.trackTitleView != null) {
						activity.trackTitleView.setText(activity.audioService.getTrackTitle());
					}
				}
			}			
		}
	}
}
