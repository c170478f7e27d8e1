// Stand-in for Google Mobile Ads: a full-screen ad, filled at once as a test ad on an emulator
// is (unless noFill is set); show() closes it at once through its AdListener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public static boolean noFill = false;

	private boolean loaded = false;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Loads at once, where the SDK loads asynchronously.
		loaded = !noFill;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
