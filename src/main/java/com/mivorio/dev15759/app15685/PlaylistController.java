/*
 * Loads the sound list once, at construction, from the assets folder the builder names, and keeps
 * a current position that PlaylistAdapter checks and AudioService plays. next and prev share move,
 * which applies the order mode first and then the repeat mode. AudioService reads getCurrentTrack
 * after each move, for PLAY, NEXT, PREV and completion.
 */
package com.mivorio.dev15759.app15685;

import android.app.Activity;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The sounds in the assets folder named by the playlist, sorted by file name, with the current
 * position and the repeat and order modes.
 */
public class PlaylistController {
	private static final int[] CONTROL_IDS = { R.id.play, R.id.pause, R.id.prev, R.id.next,
			R.id.indicator_shuffle_box, R.id.indicator_repeat_box };

	private final List<AudioItem> items = new ArrayList<AudioItem>();
	private final Random random = new Random();
	/**
	 * Starts at 0, and setPosition does no range check; for an index outside the list,
	 * getCurrentTrack yields null.
	 */
	private int position;
	private RepeatMode repeatMode;
	private OrderMode orderMode;

	public PlaylistController(PlaylistBuilder builder) {
		repeatMode = builder.repeatMode;
		orderMode = builder.orderMode;
		try {
			String[] files = builder.context.getAssets().list(builder.name);
			// Sorting by file name fixes the list order, and with it which sound each position
			// refers to.
			Arrays.sort(files);
			for (String file : files) {
				// The extension after the last dot is cut from the title, e.g. a.mp3 becomes a,
				// while a name whose only dot comes first stays whole since dot is 0.
				int dot = file.lastIndexOf('.');
				items.add(new AudioItem(dot > 0 ? file.substring(0, dot) : file, builder.name + "/" + file));
			}
		} catch (IOException e) {
			// No such folder: the playlist stays empty.
		}
		// The playback controls of the activity that builds the playlist report to its listener.
		if (builder.context instanceof Activity) {
			for (int id : CONTROL_IDS) {
				View control = ((Activity) builder.context).findViewById(id);
				if (control != null) {
					control.setOnClickListener(builder.listener);
				}
			}
		}
	}

	int size() {
		return items.size();
	}

	/** The sound at the index, or null when there is none (as for the list's footer). */
	AudioItem get(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** The sound at the current position, or null when there is none. */
	AudioItem getCurrentTrack() {
		return get(position);
	}

	/** Moves to the next sound; false when there is none. */
	boolean next() {
		return move(1);
	}

	/** Moves to the previous sound; false when there is none. */
	boolean prev() {
		return move(-1);
	}

	/**
	 * SHUFFLE picks another sound at random; otherwise ALL_TRACKS wraps at the ends, and the
	 * other modes stop there.
	 */
	private boolean move(int step) {
		int count = items.size();
		int next = position + step;
		// Shuffle ignores the step's direction, and an offset of 1 to count-1 never lands on the
		// current position, e.g. with count 3 and position 0 it gives 1 or 2.
		if (orderMode == OrderMode.SHUFFLE && count > 1) {
			next = (position + 1 + random.nextInt(count - 1)) % count;
		} else if (repeatMode == RepeatMode.ALL_TRACKS && count > 0) {
			// Adding count before the modulo maps -1 to the last index, e.g. with count 3,
			// position 0 and step -1 give (-1+3)%3=2, and position 2 and step 1 give (3+3)%3=0.
			next = (next + count) % count;
		}
		// Also reached for an empty list, where every next is out of range, so false comes back
		// and the position stays as it was.
		if (next < 0 || next >= count) {
			return false;
		}
		position = next;
		return true;
	}

	public RepeatMode getRepeatMode() {
		return repeatMode;
	}

	public void setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
	}

	OrderMode getOrderMode() {
		return orderMode;
	}

	void setOrderMode(OrderMode orderMode) {
		this.orderMode = orderMode;
	}
}
