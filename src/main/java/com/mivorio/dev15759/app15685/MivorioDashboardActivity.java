/*
 * Shows the app's home dashboard, a set of buttons whose index in the dashboard layout picks an
 * activity class name from a string array; that activity is then started. On create, it rescales
 * the background bitmap layer so the image fills the screen's width or height, and it sets up the
 * action bar. On destroy, it detaches drawable callbacks and empties the view tree. Other screens
 * return here through createDashboardIntent.
 */
package com.mivorio.dev15759.app15685;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.mivorio.widget.ScrollableDashboardLayout;
import com.markupartist.android.widget.ActionBar;

import junit.framework.Assert;

public class MivorioDashboardActivity extends Activity implements View.OnClickListener {
	/**
	 * When true, onCreate replaces the background bitmap layer with a copy scaled to the screen.
	 */
	private boolean scaleBackground;
	
	public MivorioDashboardActivity() {
		super();
		scaleBackground = true;
	}
	
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivorio_dashboard);

        //
        // Scale the background image to fill the screen width or height,
        // depending on its gravity.
        //
        if (scaleBackground) {
        	View dashboard = findViewById(R.id.dashboard_layout);
        	// Assumes the layout background is a layer list whose image layer is a bitmap; any
        	// other drawable type fails these casts.
        	LayerDrawable bg = (LayerDrawable) dashboard.getBackground();
        	BitmapDrawable bgBmp = (BitmapDrawable) bg.findDrawableByLayerId(R.id.dashboard_background_image_layer);
        	
        	int gravity = bgBmp.getGravity();
        	// Each flag compares only its own axis bits against FILL; horizontal is checked first,
        	// so a bitmap that fills both axes is scaled by width.
        	boolean horizontalGravity = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL;
        	boolean verticalGravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL;
        	
        	if (horizontalGravity) {
				DisplayMetrics dimens = new DisplayMetrics();
				Display display = getWindowManager().getDefaultDisplay();
				display.getMetrics(dimens);
				
				int scaledWidth = dimens.widthPixels;
				float originalWidth = bgBmp.getIntrinsicWidth();
				int originalHeight = bgBmp.getIntrinsicHeight();
				// Width becomes the screen width and height keeps the aspect ratio: a 320x200
				// bitmap on a 480-pixel-wide screen becomes 480x300.
				int scaledHeight = (int) ((float) originalHeight * scaledWidth / originalWidth);
				scaleBackgroundImage(bg, bgBmp.getBitmap(), scaledWidth, scaledHeight, gravity);
        	} else if (verticalGravity) {
        		DisplayMetrics dimens = new DisplayMetrics();
				Display display = getWindowManager().getDefaultDisplay();
				display.getMetrics(dimens);
				
				int actionbarHeight = (int) getResources().getDimension(R.dimen.actionbar_height);
				// Height is the screen height minus the action bar; with 800 pixels and a 48-pixel
				// bar, a 400x600 bitmap becomes 501x752, the width truncated from 501.33.
				int scaledHeight = dimens.heightPixels - actionbarHeight;
				int originalWidth = bgBmp.getIntrinsicWidth();
				int originalHeight = bgBmp.getIntrinsicHeight();
				int scaledWidth = (int) ((float) originalWidth * scaledHeight / originalHeight);
				scaleBackgroundImage(bg, bgBmp.getBitmap(), scaledWidth, scaledHeight, gravity);        		
        	}
        }
        
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
    		// Overriding the transition animation only applies in pre-HC.          
    		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    	}
    	
		ActionBar actionbar = (ActionBar)findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.e();
			actionbar.b(actionbar.h()
					.a(R.drawable.ic_title_home_default)
					.a((Intent)null));
			actionbar.c();
			actionbar.b();
		}
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing drawable callbacks and removing children drops the references from drawables
		// back to views, so the old tree can be collected; System.gc only requests a collection.
		releaseViews(findViewById(R.id.RootView));
        System.gc();
	}
	
	/**
	 * Recurses depth-first; count is read before the loop and children are removed only after it,
	 * so the loop indexes stay valid.
	 */
	private void releaseViews(View v) {
		if (v.getBackground() != null)
			v.getBackground().setCallback(null);
		if (v instanceof ViewGroup) {
			int count = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < count; i++)
				releaseViews(((ViewGroup) v).getChildAt(i));
			((ViewGroup) v).removeAllViews();
		}	
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 0 is the about dialog from the menu; a failed package lookup leaves it null, so no
		// dialog shows.
		case (0):
			try {
				dialog = VersionDialogFactory.createDialog(this);
			} catch (PackageManager.NameNotFoundException e) { break; }
		    return dialog;
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.default_options_menu, menu);
		return true;
	}
	 
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case (R.id.actionbar_item_home):
			// The toast is placed at the top left, 5 pixels in from the side and 5 pixels below
			// the action bar height.
			int actionbarHeight = (int) getResources().getDimension(R.dimen.actionbar_height);
			Toast toast = Toast.makeText(this,
					R.string.dashboard_home_msg,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.LEFT, 5, actionbarHeight+5);
			toast.show();
			break;
		case (R.id.about):
			showDialog(0);
			break;
		default:
			// Only unhandled items reach the superclass; the two handled cases report true.
			result = super.onOptionsItemSelected(item);
			break;
		}
		
	    return result;
	}
	
	/**
	 * Click listener for items on the dashboard. This assumes a view that
	 * passes for a button.
	 * <p>
	 * Starts the activity that is in the activity_classes array string-array
	 * resource.
	 */
	@Override
	public void onClick(View v) {
		String packageName = getPackageName();  //for fully qualifying the class name
		// Only buttons placed directly in the dashboard layout start activities; the child index
		// selects the entry, so activity_classes must list the classes in the same order as the
		// buttons.
		if (v instanceof Button && v.getParent() instanceof ScrollableDashboardLayout) {
			String[] activityTitles = getResources().getStringArray(R.array.activity_titles);
			String[] activityClasses = getResources().getStringArray(R.array.activity_classes);
			ScrollableDashboardLayout dashboard = (ScrollableDashboardLayout) findViewById(R.id.dashboard_layout);
			int i = dashboard.indexOfChild(v);
			// junit's assertTrue throws when the index is past the end of the array; the if below
			// repeats the check.
			Assert.assertTrue("Calculated item position too large for number of items in activity_classes array.", i < activityClasses.length);
			if (i < activityClasses.length) {
				try {
					// Entries are simple class names qualified with the package name; a name with
					// no matching class is caught and the click does nothing.
					Class<?> nextActivity = Class.forName(packageName + "." + activityClasses[i]);
					Intent intent = new Intent(this, nextActivity);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				catch (ClassNotFoundException ce) {}
			}
		}
	}
	
	public static Intent createDashboardIntent(Context context)
	{
		Intent intent = new Intent(context, MivorioDashboardActivity.class);			
		// CLEAR_TOP closes the activities above an existing dashboard in the task rather than
		// stacking another dashboard on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private void scaleBackgroundImage(LayerDrawable parentBg, Bitmap bmp, int newWidth, int newHeight, int gravity) {
		// Creates a filtered, scaled copy and swaps it into the image layer with the original
		// gravity; a null result leaves the old layer in place.
		Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
		if (scaledBmp != null) {
			BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(), scaledBmp);
			scaledDrawable.setGravity(gravity);
			parentBg.setDrawableByLayerId(R.id.dashboard_background_image_layer, scaledDrawable);
		}
	}
}
