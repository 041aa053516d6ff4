/*
 * Shows a soundboard playlist as a scrollable list and drives a separate playback service from it.
 * Tapping a row moves the playlist to that track and sends a PLAY intent, while the control
 * buttons and the options menu send PAUSE, PREV and NEXT or change repeat and shuffle. The
 * playlist is built in onCreate and wrapped in the list adapter. The service is bound
 * asynchronously by bindPlayer on create and resume, and onPause unbinds it along with the
 * broadcast receiver. Repeat mode is kept in a named preferences file so the menu, the indicator
 * button and a new playlist all agree, and the scroll position is saved on pause and restored on
 * create.
 */
package com.mivorio.dev15759.app15685;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

public class Audio807 extends ListActivity
	implements View.OnClickListener
{
	/**
	 * Shared with the list adapter and handed to the service; its position is set before each PLAY
	 * so it already points at the tapped row.
	 */
	PlaylistController playlist;
	
	/**
	 * Saved list state to restore on resume.
	 */
	private Parcelable listState;
	
	/**
	 * Offset added to list positions; decremented for each header view.
	 */
	private int headerOffset;

	SeekBar seekBar;
	TextView trackTitleView;
	/**
	 * Cached by showCurrentTime on first use.
	 */
	TextView timeCurrentView;

	/**
	 * Session id, loaded in onCreate while still -1.
	 */
	int sessionId = -1;
	
	private long startTime = -1;
	
	/**
	 * Controls both the header ad in onCreate and the footer ad in addFooterAd.
	 */
	boolean showAd = true;

	/**
	 * A single toast is reused, so repeated mode changes replace the shown text instead of
	 * queueing more toasts.
	 */
	private Toast toast = null;
	
	AudioService audioService;
	boolean serviceBound = false;
	/**
	 * Marks a bind request in flight, so bindPlayer does not issue a second one before the
	 * connection reports back; onPause clears it along with serviceBound.
	 */
	private boolean serviceBinding = false;
	boolean playing = false;
	/**
	 * Set only in onRetainNonConfigurationInstance, which runs after onPause (where it is cleared)
	 * and before onDestroy, so onDestroy can tell recreation for a configuration change from a
	 * real finish.
	 */
	private boolean configChanging;
	
	private ServiceConnection serviceConnection;
	
	private PlaybackListenerWrapper playbackListener;

	/**
	 * Null means not registered: bindPlayer registers it, and onPause unregisters and nulls it so
	 * the next resume registers again.
	 */
	private MediaPlayerReceiver mediaReceiver;
	
	/**
	 * The listener objects are created here, before onCreate, and each receives this activity.
	 */
	public Audio807() {
		super();
		serviceConnection = new PlaybackConnection(this);
		playbackListener  = new PlaybackListenerWrapper(
				new PlaybackItemClickListener(this));
		scrollRunnable = new ScrollRestoreRunnable(this);
	}
	
	Runnable scrollRunnable;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio_list);

		// Get the local audioService that this view is bound to
		bindPlayer();

		// Only loaded when no id is set yet; the id then feeds the settings, the share text and
		// the action bar in onStart.
		if (sessionId == -1) {
			sessionId = PlayerSettings.loadSessionId(this);
		}
		Intent dashboardIntent = MivorioDashboardActivity.createDashboardIntent(this);
		PlayerSettings.applySettings(this, sessionId, dashboardIntent);
		PlayerSettings.describeSession(this, sessionId);

		ListView selectList = getListView();
		selectList.setOnItemLongClickListener(new ItemLongClickListener(this));
		
		ImageView bgImage = (ImageView) findViewById(R.id.list_background_image);
		if (bgImage != null) {
			bgImage.setImageResource(R.drawable.audio807_background_image);
		}
		View frosting = findViewById(R.id.list_background_frosting);
		if (frosting != null) {
			// ARGB colour with alpha 0x7f, a roughly half-opaque dark grey laid over the
			// background image.
			frosting.setBackgroundColor(0x7f333333);
		}

		// The playlist starts in manual advance and sequential order, with whatever repeat mode
		// was last stored, so it matches the menu and indicator.
		PlaylistBuilder builder = new PlaylistBuilder(this)
		   .withName("Audio807/playlist_15685_15759_807")
		   .withListener(this)
		   .withAdvanceMode(AdvanceMode.MANUAL)
		   .withOrderMode(OrderMode.SEQUENTIAL)
		   .withRepeatMode(currentRepeatMode());
		
		playlist = new PlaylistController(builder);

        if (showAd) {        	
            View adContainer = AdLoader.createAdView(getLayoutInflater());
            if (adContainer != null) {
            	AdView adView = (AdView) adContainer.findViewById(R.id.adView);
            	if (adView != null) {
            		adView.setVisibility(View.VISIBLE);
            		AdRequest adRequest = AdLoader.createAdRequest();
            		if (adRequest != null) {
            			adView.loadAd(adRequest);
            		}
            		getListView().addHeaderView(adContainer);
            		// One header shifts every row down by one position; with offset -1, a tap at
            		// list position 3 maps to playlist item 2, and a tap on the header at position
            		// 0 maps to -1 and is ignored.
            		headerOffset--;
            	}
            }
        }

		if (showAd) {
			ViewTreeObserver observer = selectList.getViewTreeObserver();
			// The listener is only attached while the observer is alive, since a dead observer
			// rejects new listeners.
			if (observer.isAlive()) {
				observer.addOnGlobalLayoutListener(new LayoutReadyListener(this));
			}
		}
		
		// The hardware volume keys then adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setListAdapter(new PlaylistAdapter(this, playlist));
		
		//
		// Restore the old position
		//
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		if (pref != null) {
			// Defaults of 0 put a first run at the top of the list; the stored values come from
			// onPause.
			int listIndex = pref.getInt("listIndex", 0);
			int listTop   = pref.getInt("listTop", 0);

			getListView().setSelectionFromTop(listIndex, listTop);
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long arg2)
	{
		// headerOffset is zero or negative, so a tap on the ad header gives a negative index and
		// skips playback.
		int itemPosition = position + headerOffset;
		
		if (itemPosition >= 0) {
			//	
			// When an item is clicked in the list, set this list as the
			// current playlist in the audio service, tell it to begin
			// playing the specified track.
			//
			if (playlist != null) {
				playlist.setPosition(itemPosition);
			}
			AudioItem track = (AudioItem) getListAdapter().getItem(itemPosition);
	
			if (track != null) {
				if (audioService != null) {					
					audioService.setPlaylist(playlist); // this may already be set
				}
				// Start the playback service. The play action needs no bound service.
				Intent playAction = AudioService.action(this, "PLAY");
				startService(playAction);
	
				// Clear the title view so it is looked up again
				//
				trackTitleView = null;
	
				//
				// Bind to the service if not bound yet
				//
				if (!serviceBound) {
					// Binds with the same PLAY intent; BIND_AUTO_CREATE creates the service if it
					// is not running yet.
					bindService(playAction, serviceConnection, BIND_AUTO_CREATE);
				}
			}
		}
		super.onListItemClick(listView, view, position, arg2);
	}
	
	/**
	 * Needs a non-null audioService, because the stop action string is read from it.
	 */
	protected final void stopPlaybackService() {
		Intent stopAction = new Intent(audioService.getStopAction());
		startService(stopAction);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 0 is the about dialog that the menu requests with showDialog(0); if the package
		// lookup fails, null is returned and no dialog shows.
		switch (id) {
		case 0:
			try {
				dialog = VersionDialogFactory.createDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				break;
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
	
	/**
	 * Applies the mode to the service and the playlist where they exist, stores its enum name for
	 * currentRepeatMode, then shows the message if it is non-empty; a null mode still commits,
	 * with nothing changed.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message) {
		if (audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
		//commit to preferences
		SharedPreferences pref = getSharedPreferences("com.mivorio.dev15759.app15685.SoundBoardActivity", MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor edit = pref.edit();
			if (edit != null) {
				if (repeatMode != null) {
					edit.putString(PREF_REPEAT_MODE, repeatMode.name());
				}
				edit.commit();
			}
		}

		if (message != null && message.length() > 0)
		{
			if (toast == null)
			{
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null)
			{
				toast.setText(message);
				toast.show();
			}
		}
	}

	/**
	 * Reads back the enum name that setRepeatMode stores and converts it with valueOf; with
	 * nothing stored yet, the default name gives OFF.
	 */
	private RepeatMode currentRepeatMode() {
		RepeatMode mode = RepeatMode.OFF;
		SharedPreferences pref = getSharedPreferences("com.mivorio.dev15759.app15685.SoundBoardActivity", MODE_PRIVATE);
		if (pref != null) {
			mode = RepeatMode.valueOf(pref.getString(PREF_REPEAT_MODE, RepeatMode.OFF.name()));
		}
		else if (playlist != null) {
			mode = playlist.getRepeatMode();
		}
		else {
			if (audioService != null) {
				mode = audioService.getRepeatMode();
			}
		}
		
		return mode;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem repeatMode = menu.findItem(R.id.repeat_mode);
		if (repeatMode != null) {
			// The toggle item is labelled with the mode it will switch to: OFF shows the
			// single-track label, and any other mode shows the off label, matching
			// onOptionsItemSelected.
			if (currentRepeatMode() == RepeatMode.OFF) {
				repeatMode.setTitle(getString(R.string.audio_options_menu_soundboard_repeat_mode_single));
			} else {
				repeatMode.setTitle(getString(R.string.audio_options_menu_soundboard_repeat_mode_off));
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.audio_list_soundboard_options_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
		case (R.id.repeat_mode): {
			// This toggle never selects ALL_TRACKS: OFF goes to ONE_TRACK, and both ONE_TRACK and
			// ALL_TRACKS go back to OFF.
			if (currentRepeatMode() == RepeatMode.OFF) {
				setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
			} else {
				setRepeatMode(RepeatMode.OFF, "Repeat is off.");
			}
			result = true;
			break;
		}
		// While playlist is null, the explicit mode items stay unhandled and fall through to the
		// superclass.
		case (R.id.repeat_mode_off): {
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, "Repeat is off.");
				result = true;
			}
			break;
		}
		case (R.id.repeat_mode_single): {
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
				result = true;
			}
			break;
		}
		case (R.id.repeat_mode_all): {
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
				result = true;
			}
			break;
		}
		case (R.id.shuffle_mode) : {
			OrderMode orderMode = playlist.getOrderMode();
			if (orderMode == OrderMode.SEQUENTIAL) {
				orderMode = OrderMode.SHUFFLE;
			} else {
				orderMode = OrderMode.SEQUENTIAL;
			}
			playlist.setOrderMode(orderMode);
			result = true;
			break;
		}
		case (R.id.share) :
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			String extra_text = "";
			final String listening_to = getString(R.string.listening_to);
			String comment_about= PlayerSettings.describeSession(this, sessionId);
			
			// The share text prefers the service's current track title; an empty title or the
			// literal "No Track" falls back to the session description.
			if (audioService != null && audioService.hasTrack() ) {
				String trackName = audioService.getTrackTitle();
				if (!trackName.equals("") && !trackName.equals("No Track"))
				{
					extra_text = listening_to + " " + trackName;
				}
			}
			if (extra_text.equals(""))
			{
				extra_text = listening_to + " " + comment_about;
			}
			shareIntent.putExtra(Intent.EXTRA_TEXT, extra_text);
			startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
			result = true;
			break;
		case (R.id.about):
			// Show the about dialog.
			showDialog(0);
			result = true;
			break;

		default:
			break;
		}

		//
		// If we didn't handle the menu event,
		// pass it on to the superclass.
		//
		return (!result) ? super.onOptionsItemSelected(item) : result;
	}
	
	/**
	 * Called when the activity is starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {	
			actionbar.b(sessionId);
		}
	}
	
	/**
	 * Saves the list state so it can be restored on resume.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list's own scroll state goes into the bundle; onRestoreInstanceState only stores it,
		// and onResume applies it once.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
	}

	/**
	 * Called to restore the contents of this activity.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		listState = savedInstanceState.getParcelable("listState");
	}
	
	/**
	 * Called to resume this activity after a pause. 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Attempt to restore the list state - if we have one.
		//
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			// Cleared after use, so a later resume without new saved state keeps the current
			// scroll.
			listState = null;
		}
		
		// Registers the receiver and binds again, undoing what onPause released.
		bindPlayer();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		configChanging = true;
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Called to put this activity in a paused state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		//
		//	Remember the list scroll position
		//
		int pos = getListView().getFirstVisiblePosition();
		View child = getListView().getChildAt(0);
		int top = (child == null)?0:child.getTop();
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor edit = pref.edit();
			if (edit != null) {
				edit.putInt("listIndex", pos);
				edit.putInt("listTop", top);
				edit.commit();
			}
		}
		
		configChanging = false;
		// Both flags are cleared before unbinding so that bindPlayer on the next resume starts a
		// fresh bind.
		if (serviceBound) {
			serviceBound = false;
			serviceBinding = false;
			unbindService(serviceConnection);
		}
		
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}

		//
		// Clear view references
		//
		trackTitleView = null;
		seekBar = null;
		
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {	
			actionbar.c(View.GONE);
		}	
	}
	
	/**
	 * Called before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//
		//	Stop playback unless the activity is being recreated
		//	for a configuration change.
		//
		if (audioService != null
				&& !configChanging
				&& audioService.isPlaying()) {
			// The stop is sent as a started-service intent, which needs no binding; it is skipped
			// during configuration-change recreation so the sound keeps playing.
			Intent intent = new Intent(audioService.getStopAction());
			startService(intent);
		}
		audioService = null;
	}
	
	/**
	 * Click listener for the playback control buttons (play, pause,
	 * next, previous)
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		//
		// Send the intent (create the intent on the fly - not
		// efficient)
		//
		if (id == R.id.play) {
			// A service with no current track is given this playlist first, so PLAY has something
			// to start.
			if (audioService != null && audioService.getCurrentTrack() == null) {
				audioService.setPlaylist(playlist);
			}
			Intent intent = AudioService.action(this, "PLAY");
	    	startService(intent);
		} else if (id == R.id.pause) {
			Intent intent = AudioService.action(this, "PAUSE");
			startService(intent);
		} else if (id == R.id.prev) {
			Intent intent = AudioService.action(this, "PREV");
			startService(intent);
		} else if (id == R.id.next) {
			Intent intent = AudioService.action(this, "NEXT");
			startService(intent);
		} else if (id == R.id.indicator_shuffle_box) {
			// Flips between the two order modes; any mode other than SEQUENTIAL becomes
			// SEQUENTIAL.
			OrderMode orderMode = playlist.getOrderMode();
			if (orderMode == OrderMode.SEQUENTIAL) {
				orderMode = OrderMode.SHUFFLE;
			} else {
				orderMode = OrderMode.SEQUENTIAL;
			}
			playlist.setOrderMode(orderMode);
		} else if (id == R.id.indicator_repeat_box) {
			//for cycling through repeat modes
			RepeatMode repeatMode = currentRepeatMode();
			// Cycles through all three modes, OFF to ONE_TRACK to ALL_TRACKS and back to OFF.
			switch (repeatMode) {
			case OFF: setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
				break;
			case ONE_TRACK: setRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
				break;
			case ALL_TRACKS: setRepeatMode(RepeatMode.OFF, "Repeat is off.");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Binds the activity to the playback service
	 */
	private void bindPlayer() {
		// Both actions reach the same receiver; it is registered only when none is held, so the
		// calls from onCreate and onResume do not register twice.
		if (mediaReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev15759.app15685.action.STATE_CHANGED");
			filter.addAction("com.mivorio.dev15759.app15685.action.EVENT");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			mediaReceiver = new MediaPlayerReceiver(this);
			registerReceiver(mediaReceiver, filter);
		}
		
		// onCreate and onResume both call this, so these flags stop the second call from binding
		// again while the first bind is still pending.
		if (!serviceBound && !serviceBinding) {
			//
			// Service binding is asynchronous
			//
			serviceBinding = true;
			Intent serviceIntent = new Intent("com.mivorio.dev15759.app15685.soundboard.action.PLAY");
			// setPackage limits the implicit intent to a service in this app's own package.
			serviceIntent.setPackage(getPackageName());

			bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		}

		//
		// Hide the music controls that are not needed.
		//	
		LinearLayout musicControlsLayout = (LinearLayout)findViewById(R.id.music_controls);
		// The controls are hidden on every call, including each resume.
		if (musicControlsLayout != null) {
			musicControlsLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Key shared by setRepeatMode and currentRepeatMode within the named preferences file.
	 */
	static final String PREF_REPEAT_MODE = "REPEAT_MODE";
	
	/**
	 * Shows the given text in the current time view, looking the view up
	 * when needed.
	 */
	static void showCurrentTime(Audio807 activity, String time) {
		// The view is looked up once and kept; a layout without it leaves the text unset.
		if (activity.timeCurrentView == null) {
			activity.timeCurrentView = (TextView) activity.findViewById(R.id.time_current);
		}
		if (activity.timeCurrentView != null) {
			activity.timeCurrentView.setText(time);
		}
	}

	/**
	 * Adds an ad view as list footer when ads are shown.
	 */
	static void addFooterAd(Audio807 activity) {
		// Same ad setup as the header in onCreate, but added as a footer; it sits after the rows,
		// so headerOffset needs no change.
		if (activity.showAd) {
			View adContainer = AdLoader.createAdView(activity.getLayoutInflater());
			if (adContainer != null) {
				AdView adView = (AdView) adContainer.findViewById(R.id.adView);
				if (adView != null) {
					adView.setVisibility(View.VISIBLE);
					AdRequest adRequest = AdLoader.createAdRequest();
					if (adRequest != null) {
						adView.loadAd(adRequest);
					}
					activity.getListView().addFooterView(adContainer);
				}
			}
		}
	}
	
	/**
	 * Formats a time in milliseconds as minutes:seconds; -1 gives "0:00".
	 */
    static String formatTime(int millis) {
    	// Example: 125000 ms is 125 s, which is 2 minutes and 5 seconds, shown as "2:05"; seconds
    	// are zero-padded and minutes are not.
    	String formattedTime = "0:00";
    	if (millis != -1) {
    		int secondsRemainder = millis / 1000 % 60;
    		formattedTime = String.format("%d:%02d", millis / 1000 / 60, secondsRemainder);
    	}
    	return formattedTime;
    }	
}
