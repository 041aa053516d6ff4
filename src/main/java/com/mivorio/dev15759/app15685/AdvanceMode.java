/*
 * MANUAL is the only advance mode a PlaylistBuilder can be given.
 */
package com.mivorio.dev15759.app15685;

/**
 * MANUAL: with repeat off, a finished sound does not move on to the next one.
 */
public enum AdvanceMode {
	MANUAL
}
