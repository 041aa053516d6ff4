/*
 * An immutable pair of display title and asset path, built by PlaylistController; toString gives
 * the title, so printing an item shows its name.
 */
package com.mivorio.dev15759.app15685;

/**
 * One sound of a playlist: its title and its path in the assets folder.
 */
public class AudioItem {
	final String title;
	final String path;

	AudioItem(String title, String path) {
		this.title = title;
		this.path = path;
	}

	@Override
	public String toString() {
		return title;
	}
}
