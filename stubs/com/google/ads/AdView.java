// Stand-in for the ad library's AdView: no network; loadAd leaves a plain placeholder that shows.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xffe0e0e0);
		setTextColor(0xff202020);
		setText("Ad");
	}
}
