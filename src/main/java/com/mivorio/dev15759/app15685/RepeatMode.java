/*
 * PlaylistController.move reads it too: ALL_TRACKS makes next and prev wrap at the playlist's
 * ends.
 */
package com.mivorio.dev15759.app15685;

/**
 * What the playback service does when a sound ends: stop, play it again, or play the next one.
 */
public enum RepeatMode {
	OFF, ONE_TRACK, ALL_TRACKS
}
