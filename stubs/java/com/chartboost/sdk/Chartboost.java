// Stand-in for the Chartboost SDK: ads are cached per location, filled at once (unless noFill
// is set), and a show uses the cache up. A shown interstitial stays on screen until back is
// pressed; a shown rewarded video closes at once through the delegate.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	public static boolean noFill = false;

	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> rewardedVideos = new HashSet<>();
	private static ChartboostDelegate delegate;
	private static boolean adOnScreen = false;

	/**
	 * Only resets the caches here; appId and appSignature are ignored, while the SDK starts a
	 * session with them.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		interstitials.clear();
		rewardedVideos.clear();
		adOnScreen = false;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void cacheInterstitial(String location) {
		if (!noFill)
			interstitials.add(location);
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		adOnScreen = interstitials.remove(location);
	}

	public static void cacheRewardedVideo(String location) {
		if (!noFill)
			rewardedVideos.add(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		// Closes the video at once through the delegate, without playing it as the SDK does.
		if (rewardedVideos.remove(location) && delegate != null)
			delegate.didCloseRewardedVideo(location);
	}

	/// Closes the ad on screen, if any; false when there is none
	public static boolean onBackPressed() {
		boolean closed = adOnScreen;
		adOnScreen = false;
		return closed;
	}

	public static void setImpressionsUseActivities(boolean useActivities) {
	}

	public static void setAutoCacheAds(boolean autoCache) {
	}

	public static void setShouldPrefetchVideoContent(boolean prefetch) {
	}

	public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
