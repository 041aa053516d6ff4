/*
 * Inflates the list's ad row layout and creates an ad request for it; the two static helpers share
 * no state.
 */
package com.mivorio.dev15759.app15685;

import android.view.LayoutInflater;
import android.view.View;

import com.google.ads.AdRequest;

/**
 * Makes the ad rows of the soundboard list.
 */
public class AdLoader {
	/** A view holding the AdView (id adView). */
	static View createAdView(LayoutInflater inflater) {
		// With a null parent the root's layout attributes are not applied, and the caller adds the
		// returned view itself.
		return inflater.inflate(R.layout.ad_layout, null);
	}

	static AdRequest createAdRequest() {
		return new AdRequest();
	}
}
