/*
 * Owns at most one MediaPlayer at a time, for the current sound of the PlaylistController that
 * Audio807 passes in through setPlaylist after binding with LocalBinder. Commands arrive as
 * started intents named ACTION_PREFIX plus PLAY, PAUSE, STOP, NEXT or PREV. Each command loads,
 * resumes, pauses or releases the player, and each start, pause and release is announced as
 * STATE_CHANGED. Completion and errors come back through the listener callbacks, which read the
 * playlist's repeat mode to decide whether to replay, move on or stop.
 */
package com.mivorio.dev15759.app15685;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the current sound of the playlist that Audio807 hands it. It broadcasts STATE_CHANGED on
 * each change of state, and EVENT with the position once a second while playing and on errors.
 */
public class AudioService extends Service
	implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	static final String ACTION_PREFIX = "com.mivorio.dev15759.app15685.soundboard.action.";
	static final String STATE_CHANGED = "com.mivorio.dev15759.app15685.action.STATE_CHANGED";
	static final String EVENT = "com.mivorio.dev15759.app15685.action.EVENT";

	private final IBinder binder = new LocalBinder();
	/**
	 * Bound to the thread that creates the service, which is the main thread, so the ticker and
	 * its broadcasts run there.
	 */
	private final Handler handler = new Handler();
	private PlaylistController playlist;
	private MediaPlayer player;
	/** The sound that the player holds. */
	private AudioItem loaded;

	/**
	 * Reposts itself every 1000 ms only while playing, so pausing or stopping ends the chain;
	 * release and started also remove it, so at most one chain runs.
	 */
	private final Runnable positionTicker = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				sendBroadcast(new Intent(EVENT).putExtra("EVENT", "POSITION_CHANGED")
						.putExtra("POSITION", player.getCurrentPosition()));
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** Gives the service to a client in this process. */
	class LocalBinder extends Binder {
		AudioService getService() {
			return AudioService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// String.valueOf turns a null action into the text null, which matches no command, so such
		// an intent does nothing.
		String action = (intent == null) ? "" : String.valueOf(intent.getAction());
		if (action.equals(ACTION_PREFIX + "PLAY")) {
			// Resumes only when the player still holds the very track object that is current;
			// after the position has moved, the else branch starts the new sound from its
			// beginning.
			if (player != null && !player.isPlaying() && loaded == getCurrentTrack()) {
				// Resumes after PAUSE.
				player.start();
				started();
			} else {
				playCurrent();
			}
		} else if (action.equals(ACTION_PREFIX + "PAUSE")) {
			if (isPlaying()) {
				player.pause();
				stateChanged("PAUSED");
			}
		} else if (action.equals(ACTION_PREFIX + "STOP")) {
			stop();
		} else if (action.equals(ACTION_PREFIX + "NEXT")) {
			// At an end without wrapping, next fails and the current sound keeps playing
			// unchanged.
			if (playlist != null && playlist.next()) {
				playCurrent();
			}
		} else if (action.equals(ACTION_PREFIX + "PREV")) {
			if (playlist != null && playlist.prev()) {
				playCurrent();
			}
		}
		// The system does not restart the service with these commands after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	/** Plays the playlist's current sound from its start. */
	private void playCurrent() {
		// Releasing first drops the old player and its ticker, so two players never play at once.
		release();
		loaded = getCurrentTrack();
		// With no current sound it returns with no player, and since release's result is ignored
		// here, no STOPPED broadcast is sent either.
		if (loaded == null) {
			return;
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			AssetFileDescriptor afd = getAssets().openFd(loaded.path);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor is closed once the data source is set; prepare is synchronous, so
			// start can follow at once.
			afd.close();
			player.prepare();
			player.start();
			started();
		} catch (IOException e) {
			// The player is still non-null here, so onError's stop releases it and broadcasts
			// STOPPED before the ERROR event.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void started() {
		stateChanged("PLAYING");
		// Removing before posting keeps a single ticker chain, and the post sends the first
		// position event right after PLAYING.
		handler.removeCallbacks(positionTicker);
		handler.post(positionTicker);
	}

	private void stop() {
		// STOPPED is broadcast only when a player existed, so stopping twice or stopping while
		// idle sends nothing.
		if (release()) {
			stateChanged("STOPPED");
		}
	}

	/** Frees the player; false when there was none. */
	private boolean release() {
		handler.removeCallbacks(positionTicker);
		if (player == null) {
			return false;
		}
		player.release();
		player = null;
		return true;
	}

	private void stateChanged(String state) {
		sendBroadcast(new Intent(STATE_CHANGED).putExtra("STATE", state));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		RepeatMode mode = getRepeatMode();
		// getRepeatMode is OFF without a playlist, so playlist.next below only runs when one is
		// set; a null mode left unset by the builder also falls through to stop.
		if (mode == RepeatMode.ONE_TRACK) {
			playCurrent();
		} else if (mode == RepeatMode.ALL_TRACKS && playlist.next()) {
			playCurrent();
		} else {
			stop();
		}
	}

	/** The failing sound stays the current one, so that its title can be shown. */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		stop();
		sendBroadcast(new Intent(EVENT).putExtra("EVENT", "ERROR"));
		return true;
	}

	public void setPlaylist(PlaylistController playlist) {
		this.playlist = playlist;
	}

	public AudioItem getCurrentTrack() {
		return (playlist == null) ? null : playlist.getCurrentTrack();
	}

	public String getTrackTitle() {
		AudioItem track = getCurrentTrack();
		// Shown when no playlist is set or its position is outside the list.
		return (track == null) ? "No Track" : track.title;
	}

	/** True while a sound is loaded, playing or paused. */
	public boolean hasTrack() {
		return player != null;
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/** The repeat mode is the playlist's; OFF without one. */
	public void setRepeatMode(RepeatMode repeatMode) {
		// Without a playlist the mode is dropped, and getRepeatMode keeps reporting OFF.
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
	}

	public RepeatMode getRepeatMode() {
		return (playlist == null) ? RepeatMode.OFF : playlist.getRepeatMode();
	}

	public Intent getStopAction() {
		return action(this, "STOP");
	}

	/** The intent for an action; a client starts it before the service is bound too. */
	static Intent action(Context context, String name) {
		// The explicit class routes the intent to this service, and its action is the command that
		// onStartCommand matches.
		return new Intent(ACTION_PREFIX + name).setClass(context, AudioService.class);
	}
}
