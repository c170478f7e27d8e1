/*
 * Checks the ad events end to end: the banner showing and hiding, interstitials and rewarded
 * videos. Fill is switched off per network through the static noFill flags, followed by a fresh
 * launch.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;

import java.util.List;

import org.cocos2dx.cpp.AppActivity.ToAndroidEvent;
import org.cocos2dx.host.Start;
import org.junit.After;
import org.junit.Test;

public class AdsTest extends JobTest {

	/**
	 * The flags are static and outlive a test, so they are reset here; otherwise a no-fill setup
	 * would leak into later tests.
	 */
	@After
	public void fill() {
		Chartboost.noFill = InterstitialAd.noFill = AdColony.noFill = false;
	}

	/**
	 * Chartboost decides fill when an ad is cached, so the flags are set before the relaunch, not
	 * after it.
	 */
	private void relaunchWithNoFill(boolean chartboost, boolean google, boolean adColony) {
		Chartboost.noFill = chartboost;
		InterstitialAd.noFill = google;
		AdColony.noFill = adColony;
		activity = Start.launch();
	}

	@Test
	public void bannerShowsAndHides() {
		View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		send(ToAndroidEvent.ShowBannerAds, "");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.isEnabled());
		send(ToAndroidEvent.HideBannerAds, "");
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.isEnabled());
	}

	@Test
	public void chartboostInterstitialShowsAndTakesBack() {
		assertEquals(List.of("9:"), send(ToAndroidEvent.ShowInsertAds, ""));
		// The first back press is expected to close the interstitial on screen, and only the
		// second to finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialFallsBackToGoogleThenNone() {
		// With Chartboost unfilled, two shows in a row still give the same reply. After a relaunch
		// with Google unfilled as well, the reply stays the same.
		relaunchWithNoFill(true, false, false);
		assertEquals(List.of("9:"), send(ToAndroidEvent.ShowInsertAds, ""));
		assertEquals(List.of("9:"), send(ToAndroidEvent.ShowInsertAds, ""));
		relaunchWithNoFill(true, true, false);
		assertEquals(List.of("9:"), send(ToAndroidEvent.ShowInsertAds, ""));
	}

	@Test
	public void rewardedVideoPlaysChartboostsAndLaterDoesNothing() {
		send(ToAndroidEvent.ShowVideoAds, "");
		assertEquals("Free reward", title());
		// On these dialogs the negative button accepts and the positive one declines, as the
		// replies here show.
		assertEquals(List.of("11:"), click(AlertDialog.BUTTON_NEGATIVE));
		send(ToAndroidEvent.ShowVideoAds, "revive");
		assertEquals("Revive", title());
		assertEquals(List.of(), click(AlertDialog.BUTTON_POSITIVE));
		assertEquals(null, title());
	}

	@Test
	public void rewardedVideoFallsBackToAdColonyThenReviveOrNoVideoDialog() {
		relaunchWithNoFill(true, false, false);
		send(ToAndroidEvent.ShowVideoAds, "");
		assertEquals(List.of("11:"), click(AlertDialog.BUTTON_NEGATIVE));

		// With Chartboost and AdColony both unfilled, a revive request still gets its reply, while
		// a plain request ends in a "No video" dialog with no reply.
		relaunchWithNoFill(true, false, true);
		send(ToAndroidEvent.ShowVideoAds, "revive");
		assertEquals(List.of("11:"), click(AlertDialog.BUTTON_NEGATIVE));
		send(ToAndroidEvent.ShowVideoAds, "");
		assertEquals(List.of(), click(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("No video", title());
	}
}
