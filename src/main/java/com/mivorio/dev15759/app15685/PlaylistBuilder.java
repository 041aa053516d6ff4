/*
 * A mutable holder for PlaylistController's constructor arguments: each with method sets one field
 * and returns the same builder, so calls chain. Fields left unset stay null, and
 * PlaylistController then treats null order and repeat modes as neither SHUFFLE nor ALL_TRACKS.
 */
package com.mivorio.dev15759.app15685;

import android.content.Context;
import android.view.View;

/**
 * Collects the settings of a PlaylistController.
 */
public class PlaylistBuilder {
	/**
	 * Its assets supply the sounds, and when it is an Activity its control views receive the
	 * listener.
	 */
	final Context context;
	String name;
	View.OnClickListener listener;
	AdvanceMode advanceMode;
	OrderMode orderMode;
	RepeatMode repeatMode;

	public PlaylistBuilder(Context context) {
		this.context = context;
	}

	/** The assets folder that holds the playlist's sounds. */
	public PlaylistBuilder withName(String name) {
		this.name = name;
		return this;
	}

	/** Receives the clicks of the playback controls. */
	public PlaylistBuilder withListener(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	public PlaylistBuilder withAdvanceMode(AdvanceMode advanceMode) {
		this.advanceMode = advanceMode;
		return this;
	}

	public PlaylistBuilder withOrderMode(OrderMode orderMode) {
		this.orderMode = orderMode;
		return this;
	}

	public PlaylistBuilder withRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		return this;
	}
}
