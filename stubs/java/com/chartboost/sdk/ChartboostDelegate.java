// Stand-in for the Chartboost SDK: the delegate told of ad events.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

	public void didCloseRewardedVideo(String location) {
	}
}
