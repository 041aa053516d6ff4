/*
 * Holds the PlaybackItemClickListener passed to its constructor in its one final field.
 */
package com.mivorio.dev15759.app15685;

/**
 * Wraps the list's playback listener. Audio807 creates it, and nothing hands it on.
 */
public class PlaybackListenerWrapper {
	final PlaybackItemClickListener listener;

	public PlaybackListenerWrapper(PlaybackItemClickListener listener) {
		this.listener = listener;
	}
}
