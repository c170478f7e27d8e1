// Stand-in for the AdColony SDK: configuration and the V4VC listeners. Each configure starts
// afresh, as a new process would.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {

	public static boolean noFill = false;

	static boolean configured = false;
	static final List<AdColonyV4VCListener> listeners = new ArrayList<>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		listeners.clear();
		configured = true;
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		listeners.add(listener);
	}

	/**
	 * Does nothing, unlike the SDK.
	 */
	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
