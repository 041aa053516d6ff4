/*
 * Keeps the Audio807 activity it is made for in its one final field.
 */
package com.mivorio.dev15759.app15685;

/**
 * Playback listener of the soundboard list. Audio807 creates it, and nothing hands it on.
 */
public class PlaybackItemClickListener {
	final Audio807 activity;

	public PlaybackItemClickListener(Audio807 activity) {
		this.activity = activity;
	}
}
