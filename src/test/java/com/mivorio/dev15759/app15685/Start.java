/*
 * Runs the app end to end under Robolectric with native rendering, calling Host.picture after each
 * stage. The dashboard is set up and the first child of its dashboard_layout is clicked. Audio807
 * then comes from host.launch, and host.run is called before its picture. After row 2 is tapped,
 * the test prints that row's text and whether host.service is playing.
 */
package com.mivorio.dev15759.app15685;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its Robolectric host as Android would (not a test): the launcher dashboard,
 * a tap on its button, the soundboard, a tap on a sound. Pictures go to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host host = new Host();
		MivorioDashboardActivity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
		Host.picture(dashboard, "dashboard");
		((android.view.ViewGroup) dashboard.findViewById(R.id.dashboard_layout)).getChildAt(0).performClick();
		Audio807 soundboard = host.launch(Audio807.class).get();
		host.run();
		Host.picture(soundboard, "soundboard");
		ListView list = soundboard.getListView();
		host.tap(soundboard, 2);
		Host.picture(soundboard, "playing");
		// Index 2 matches the tap above, so the printed text names the sound just tapped.
		System.out.println("Soundboard: " + ((TextView) list.getChildAt(2)).getText()
				+ (host.service.isPlaying() ? " is playing" : " is not playing"));
	}
}
