/*
 * Builds controllers straight from the application context on the test assets folder of three
 * sounds, so no controls get listeners, and checks where next and prev move under each repeat and
 * order mode.
 */
package com.mivorio.dev15759.app15685;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistControllerTest {
	private PlaylistController playlist(RepeatMode repeat, OrderMode order) {
		return new PlaylistController(new PlaylistBuilder(RuntimeEnvironment.getApplication())
				.withName("Audio807/playlist_15685_15759_807").withRepeatMode(repeat).withOrderMode(order));
	}

	@Test
	public void sequentialStopsAtTheEndsUnlessRepeatingAll() {
		PlaylistController playlist = playlist(RepeatMode.ONE_TRACK, OrderMode.SEQUENTIAL);
		// ONE_TRACK does not wrap: prev at 0 and next at the last index both fail and leave the
		// position unchanged.
		assertFalse(playlist.prev());
		playlist.setPosition(2);
		assertFalse(playlist.next());
		assertEquals("Middle Tone", playlist.getCurrentTrack().title);
		playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
		// ALL_TRACKS wraps: next from 2 gives (3+3)%3=0, and prev from 0 gives (-1+3)%3=2.
		assertTrue(playlist.next());
		assertEquals(0, playlist.getPosition());
		assertTrue(playlist.prev());
		assertEquals(2, playlist.getPosition());
	}

	@Test
	public void shufflePicksAnotherSound() {
		PlaylistController playlist = playlist(RepeatMode.OFF, OrderMode.SHUFFLE);
		// Each of twenty random moves must land on another position within 0 to 2.
		for (int i = 0; i < 20; i++) {
			int before = playlist.getPosition();
			assertTrue(playlist.next());
			assertNotEquals(before, playlist.getPosition());
			assertTrue(playlist.getPosition() < 3);
		}
	}
}
