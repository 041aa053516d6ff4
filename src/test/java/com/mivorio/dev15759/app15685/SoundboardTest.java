/*
 * Exercises Audio807 as a user would: through list rows, action bar children, menu items clicked
 * by id and lifecycle moves of its controller. Host delivers the service intents and main-thread
 * work. controller and soundboard are reassigned by the scroll test, so they are not final.
 */
package com.mivorio.dev15759.app15685;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundboardTest {
	private final Host host = new Host();
	private ActivityController<Audio807> controller = Robolectric.buildActivity(Audio807.class).setup();
	private Audio807 soundboard = controller.get();

	@Test
	public void opensListingSoundsUnderAdsAndTitle() {
		// Lets posted main-thread work run before the list is read.
		host.run();
		ListView list = soundboard.getListView();
		// Rows 1 to 3 hold the sounds in sorted order, and row 0 is the header.
		assertEquals("[High Tone, Low Tone, Middle Tone]", "[" + list.getItemAtPosition(1) + ", "
				+ list.getItemAtPosition(2) + ", " + list.getItemAtPosition(3) + "]");
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		assertNotNull(((ImageView) soundboard.findViewById(R.id.list_background_image)).getDrawable());
		assertEquals(0x7f333333, ((ColorDrawable) soundboard.findViewById(R.id.list_background_frosting).getBackground()).getColor());
		ViewGroup actionbar = (ViewGroup) soundboard.findViewById(R.id.actionbar);
		assertEquals("Soundboard", ((TextView) actionbar.getChildAt(1)).getText().toString());
		// The first action bar child leads back to the dashboard activity, as read from the
		// started intent.
		actionbar.getChildAt(0).performClick();
		assertEquals(MivorioDashboardActivity.class.getName(),
				shadowOf(soundboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressStopsTheSound() {
		host.tap(soundboard, 1);
		// The listener is called directly, and the row position is ignored; whatever the activity
		// starts only takes effect once host.run delivers it.
		soundboard.getListView().getOnItemLongClickListener().onItemLongClick(null, null, 2, 0);
		host.run();
		assertFalse(host.service.isPlaying());
	}

	@Test
	public void repeatModeIsToggledStoredAndReadBack() {
		// A RoboMenu filled by onCreateOptionsMenu lets onPrepareOptionsMenu update item titles
		// that the test can read.
		RoboMenu menu = new RoboMenu(soundboard);
		soundboard.onCreateOptionsMenu(menu);
		shadowOf(soundboard).clickMenuItem(R.id.repeat_mode);
		assertEquals("Repeating current song.", ShadowToast.getTextOfLatestToast());
		soundboard.onPrepareOptionsMenu(menu);
		// While one sound repeats, the item's title offers to turn repeat off.
		assertEquals("Repeat off", menu.findItem(R.id.repeat_mode).getTitle());
		shadowOf(soundboard).clickMenuItem(R.id.repeat_mode);
		assertEquals(RepeatMode.OFF, soundboard.playlist.getRepeatMode());
		shadowOf(soundboard).clickMenuItem(R.id.repeat_mode_all);
		assertEquals("Repeating all songs.", ShadowToast.getTextOfLatestToast());
		// A newly set up activity starting with ALL_TRACKS shows that the choice outlives the
		// activity.
		assertEquals(RepeatMode.ALL_TRACKS, Robolectric.setupActivity(Audio807.class).playlist.getRepeatMode());
	}

	@Test
	public void shuffleMenuAndIndicatorToggleOrder() {
		shadowOf(soundboard).clickMenuItem(R.id.shuffle_mode);
		assertEquals(OrderMode.SHUFFLE, soundboard.playlist.getOrderMode());
		soundboard.findViewById(R.id.indicator_shuffle_box).performClick();
		// The indicator toggles the mode back, so the menu and the indicator change the same mode.
		assertEquals(OrderMode.SEQUENTIAL, soundboard.playlist.getOrderMode());
	}

	private String sharedText() {
		shadowOf(soundboard).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(soundboard).getNextStartedActivity();
		// The share menu starts a chooser, and the intent it wraps carries the text.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareNamesThePlayingSoundElseTheSoundboard() {
		// Before any sound plays the text names the soundboard, and afterwards it names the
		// playing sound.
		assertEquals("Listening to Soundboard", sharedText());
		host.tap(soundboard, 2);
		assertEquals("Listening to Low Tone", sharedText());
	}

	@Test
	public void aboutOpensVersionDialog() {
		shadowOf(soundboard).clickMenuItem(R.id.about);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void scrollPositionIsRestored() {
		// The short 200dp screen lets row 3 become the first visible one.
		soundboard.getListView().setSelection(3);
		host.run();
		// A full finish stores the position, and a new activity must restore it after its first
		// layout.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(Audio807.class).setup();
		host.run();
		assertEquals(3, controller.get().getListView().getFirstVisiblePosition());
		// Recreation must keep the same first visible row.
		controller.recreate();
		host.run();
		assertEquals(3, controller.get().getListView().getFirstVisiblePosition());
	}
}
