package com.mivorio.dev15759.app15685;

/**
 * Order in which the playlist moves to the next or previous sound.
 */
public enum OrderMode {
	SEQUENTIAL, SHUFFLE
}
