/*
 * Receives the system's callbacks after Audio807 binds AudioService: on connect it stores the
 * service, sets serviceBound and finds the seek bar, and on disconnect it clears all three, so
 * position events stop moving the bar.
 */
package com.mivorio.dev15759.app15685;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.SeekBar;

/**
 * Hands the bound AudioService, and the seek bar that shows its position, to the activity.
 */
public class PlaybackConnection implements ServiceConnection {
	private final Audio807 activity;

	public PlaybackConnection(Audio807 activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds because the service runs in this process and its onBind returns a
		// LocalBinder.
		activity.audioService = ((AudioService.LocalBinder) service).getService();
		activity.serviceBound = true;
		activity.seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.audioService = null;
		activity.serviceBound = false;
		activity.seekBar = null;
	}
}
