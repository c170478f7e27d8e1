// Stand-in for Google Play services: the dialog that tells of a connection error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

	/**
	 * requestCode is ignored here, unlike in the SDK.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
