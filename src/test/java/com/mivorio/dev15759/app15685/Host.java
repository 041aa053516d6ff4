/*
 * A test helper shared by the playback and soundboard tests. Its constructor sets the media
 * timings for ShadowMediaPlayer and registers a real AudioService for bindService. run must follow
 * any action that starts the service or posts work, since under Robolectric neither is carried out
 * on its own.
 */
package com.mivorio.dev15759.app15685;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of Android that Robolectric leaves to its caller: it creates AudioService and
 * binds it, hands it each intent that the app starts it with, and launches started activities.
 */
class Host {
	final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	final AudioService service;

	Host() {
		// Each sound lasts 1.5 s and is ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		// create runs only onCreate; the service is never started through Robolectric, so run
		// delivers its intents by hand.
		service = Robolectric.buildService(AudioService.class).create().get();
		// Any bindService for this component then connects with this service's LocalBinder, so the
		// activity and the test share one instance.
		app.setComponentNameAndServiceForBindService(
				new ComponentName(service, AudioService.class), service.onBind(null));
	}

	/** Hands the started intents to the service and runs what is due on the main thread. */
	void run() {
		// Drains the started intents in order, so several clicks made before a run are applied as
		// a sequence.
		for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
			service.onStartCommand(intent, 0, 0);
		}
		// Idling runs the broadcasts and posted work due now, such as the first position tick,
		// without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the soundboard's list row at the position, then does the host's part. */
	void tap(Audio807 soundboard, int position) {
		// Positions count the list's header row, so 1 is the first sound.
		soundboard.getListView().performItemClick(null, position, 0);
		run();
	}

	/** Launches the activity that the app started last. */
	<T extends Activity> ActivityController<T> launch(Class<T> type) {
		return Robolectric.buildActivity(type, app.getNextStartedActivity()).setup();
	}

	static void picture(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, since Bitmap.createBitmap rejects a zero width
		// or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The file is written under target, relative to the working directory, and that folder
		// must exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
