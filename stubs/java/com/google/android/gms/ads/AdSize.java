// Stand-in for Google Mobile Ads: a banner's size. A smart banner is 32, 50 or 90 dp high
// as the screen is at most 400, at most 720 or more dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		int dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		return Math.round(dp * metrics.density);
	}
}
