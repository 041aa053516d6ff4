/*
 * Robolectric checks of the dashboard activity after setup has taken it through create, start and
 * resume. JUnit makes a new test instance for each test, so each field initializer builds a fresh
 * activity and no state carries between tests. Assertions read views, started intents, toasts,
 * dialogs and logs through Robolectric shadows instead of a device.
 */
package com.mivorio.dev15759.app15685;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private final ActivityController<MivorioDashboardActivity> controller =
			Robolectric.buildActivity(MivorioDashboardActivity.class).setup();
	private final MivorioDashboardActivity dashboard = controller.get();

	@Test
	public void appStartReportsCrashesWithItsVersion() {
		// The test expects the default uncaught-exception handler to be the very object
		// ErrorReporter.b() returns, then hands it a crash and checks that the first log under the
		// ACRA tag carries the version text.
		assertSame(ErrorReporter.b(), Thread.getDefaultUncaughtExceptionHandler());
		ErrorReporter.b().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
		assertTrue(ShadowLog.getLogsForTag("ACRA").get(0).msg.contains("{v=1.6.3}"));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void backgroundIsScaledToScreenWidthUnderHomeIcon() {
		// The qualifiers give a 480dp by 800dp screen at the default density, so the expected
		// bitmap width of 480 px matches the screen width.
		LayerDrawable bg = (LayerDrawable) dashboard.findViewById(R.id.dashboard_layout).getBackground();
		BitmapDrawable image = (BitmapDrawable) bg.findDrawableByLayerId(R.id.dashboard_background_image_layer);
		assertEquals(480, image.getBitmap().getWidth());
		assertEquals(360, image.getBitmap().getHeight());
		ViewGroup actionbar = (ViewGroup) dashboard.findViewById(R.id.actionbar);
		assertEquals(View.VISIBLE, actionbar.getChildAt(0).getVisibility());
	}

	@Test
	public void buttonOpensActivityAtItsIndex() {
		((ViewGroup) dashboard.findViewById(R.id.dashboard_layout)).getChildAt(0).performClick();
		// Robolectric only records the started intent, so the test reads it back instead of
		// launching Audio807.
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Audio807.class.getName(), started.getComponent().getClassName());
		// Tested as a bit mask, since other flags may be set alongside CLEAR_TOP.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void menuShowsHomeToastAndVersionDialog() {
		// Menu items are clicked by id through the shadow, so the activity's item handling runs
		// without an open menu.
		shadowOf(dashboard).clickMenuItem(R.id.actionbar_item_home);
		assertEquals(dashboard.getString(R.string.dashboard_home_msg), ShadowToast.getTextOfLatestToast());
		shadowOf(dashboard).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Soundboard", shadowOf(dialog).getTitle());
		assertEquals("Version 1.6.3", shadowOf(dialog).getMessage());
	}

	@Test
	public void destroyReleasesViews() {
		// Driving the lifecycle to destroy through the same controller lets the test still read
		// the destroyed activity's views afterwards.
		controller.pause().stop().destroy();
		assertEquals(0, ((ViewGroup) dashboard.findViewById(R.id.RootView)).getChildCount());
	}
}
