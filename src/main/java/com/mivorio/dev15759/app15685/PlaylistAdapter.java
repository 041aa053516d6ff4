/*
 * Adapts PlaylistController to a ListView. Count, items and rows are read from the controller on
 * every call, so calling notifyDataSetChanged after a position change moves the check mark to the
 * new row.
 */
package com.mivorio.dev15759.app15685;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The playlist's sounds as list rows showing their titles; the row of the current sound is
 * checked.
 */
public class PlaylistAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final PlaylistController playlist;

	public PlaylistAdapter(Context context, PlaylistController playlist) {
		this.inflater = LayoutInflater.from(context);
		this.playlist = playlist;
	}

	@Override
	public int getCount() {
		return playlist.size();
	}

	@Override
	public Object getItem(int position) {
		return playlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they stay stable only while the playlist keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come back with their old text and check state, so both are set again on
		// every call.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_checked, parent, false));
		// get returns null for an index outside the playlist, so this relies on the list asking
		// only for positions below getCount.
		row.setText(playlist.get(position).title);
		row.setChecked(position == playlist.getPosition());
		return row;
	}
}
