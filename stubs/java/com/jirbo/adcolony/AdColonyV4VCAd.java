// Stand-in for the AdColony SDK: a rewarded video, ready once AdColony is configured (unless
// AdColony.noFill is set); show() plays it through and gives the V4VC listeners a successful reward.
package com.jirbo.adcolony;

public class AdColonyV4VCAd {

	public boolean isReady() {
		return AdColony.configured && !AdColony.noFill;
	}

	public void show() {
		if (!isReady())
			return;
		// Rewards at once without playing a video.
		for (AdColonyV4VCListener listener : AdColony.listeners)
			listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
	}
}
