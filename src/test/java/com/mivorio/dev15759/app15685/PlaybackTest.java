/*
 * Drives Audio807 and AudioService together through Host. Taps and control clicks start service
 * intents, which host.run delivers. waitFor advances the main looper's clock, so ticker posts,
 * completions and scheduled errors fire. With each sound 1500 ms long, playing reports a title
 * only while the player runs.
 */
package com.mivorio.dev15759.app15685;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private final Host host = new Host();
	/**
	 * Declared after host, whose initializer registers the binder, so any binding the activity
	 * does during setup already finds the service.
	 */
	private final ActivityController<Audio807> controller = Robolectric.buildActivity(Audio807.class).setup();
	private final Audio807 soundboard = controller.get();

	private void click(int id) {
		soundboard.findViewById(id).performClick();
		host.run();
	}

	private void waitFor(int millis) {
		// Advances the main looper's clock and runs what falls due, including MediaPlayer shadow
		// events and the service's one-second ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String currentTime() {
		return ((TextView) soundboard.findViewById(R.id.time_current)).getText().toString();
	}

	private String playing() {
		return host.service.isPlaying() ? host.service.getTrackTitle() : "nothing";
	}

	@Test
	public void tappingASoundPlaysAndMarksIt() {
		// List position 2 is the second sound because row 0 is the header, and its row, child 2
		// here, must then be checked.
		host.tap(soundboard, 2);
		assertEquals("Low Tone", playing());
		ListView list = soundboard.getListView();
		assertTrue(((CheckedTextView) list.getChildAt(2)).isChecked());
		host.tap(soundboard, 3);
		assertEquals("Middle Tone", playing());
		// The previous row is unchecked by the redraw that the STATE_CHANGED broadcast triggers in
		// the receiver.
		assertFalse(((CheckedTextView) list.getChildAt(2)).isChecked());
		assertTrue(((CheckedTextView) list.getChildAt(3)).isChecked());
	}

	@Test
	public void tapsBeforeTheServiceConnectsStartAndBindIt() {
		// create alone leaves the activity unstarted and unconnected, so the clicks below must
		// cope with a null audioService.
		Audio807 early = Robolectric.buildActivity(Audio807.class).create().get();
		assertEquals(null, early.audioService);
		for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next}) {
			early.findViewById(id).performClick();
		}
		// The tap must start and bind the service, and host.run lets the connection arrive.
		host.tap(early, 2);
		assertEquals(host.service, early.audioService);
	}

	@Test
	public void controlsPlayPauseMoveAndCycleRepeat() {
		// With the position still at 0, PLAY starts the first sound.
		click(R.id.play);
		assertEquals("High Tone", playing());
		waitFor(1000);
		click(R.id.pause);
		assertEquals("nothing", playing());
		// Resuming keeps the same player, and started posts a tick at once, so the label shows the
		// roughly 1000 ms reached before pausing, expected as 0:01.
		click(R.id.play);
		assertEquals("High Tone", playing());
		assertEquals("0:01", currentTime());
		click(R.id.next);
		assertEquals("Low Tone", playing());
		click(R.id.prev);
		assertEquals("High Tone", playing());
		// Each click of the repeat box advances the mode from OFF to ONE_TRACK to ALL_TRACKS and
		// back to OFF.
		click(R.id.indicator_repeat_box);
		assertEquals(RepeatMode.ONE_TRACK, host.service.getRepeatMode());
		click(R.id.indicator_repeat_box);
		assertEquals(RepeatMode.ALL_TRACKS, host.service.getRepeatMode());
		click(R.id.indicator_repeat_box);
		assertEquals(RepeatMode.OFF, host.service.getRepeatMode());
	}

	@Test
	public void elapsedTimeIsShown() {
		host.tap(soundboard, 1);
		// Ticks fire at 0 and 1000 ms, and the second one sets the label.
		waitFor(1000);
		assertEquals("0:01", currentTime());
	}

	@Test
	public void failingSoundShowsItsTitle() {
		// Replaces Host's provider for this test only: the sound errors 200 ms in, before its 1500
		// ms end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1500, 0);
			info.scheduleErrorAtOffset(200, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return info;
		});
		host.tap(soundboard, 3);
		waitFor(300);
		assertEquals("nothing", playing());
		// After onError's stop, the receiver shows the title of the sound that is still current.
		assertEquals("Middle Tone", ((TextView) soundboard.findViewById(R.id.track_title)).getText().toString());
	}

	@Test
	public void endOfSoundFollowsRepeatMode() {
		host.tap(soundboard, 3);
		// Set on the shared playlist, which AudioService reads at each completion.
		soundboard.playlist.setRepeatMode(RepeatMode.ONE_TRACK);
		// Ends at 1500, 3000 and 4500 ms fall within the three 1600 ms waits: the first end
		// replays the third sound, the second wraps to the first sound, and the third stops
		// playback.
		waitFor(1600);
		assertEquals("Middle Tone", playing());
		soundboard.playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
		waitFor(1600);
		assertEquals("High Tone", playing());
		soundboard.playlist.setRepeatMode(RepeatMode.OFF);
		waitFor(1600);
		assertEquals("nothing", playing());
	}

	@Test
	public void leavingStopsTheSoundUnlessRecreated() {
		host.tap(soundboard, 1);
		// Recreating must not stop playback, while a full pause, stop and destroy must.
		controller.recreate();
		host.run();
		assertEquals("High Tone", playing());
		controller.pause().stop().destroy();
		host.run();
		assertEquals("nothing", playing());
	}
}
