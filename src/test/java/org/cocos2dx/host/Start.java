// The start: launches AppActivity under Robolectric as Android does, with the stand-ins in place,
// plays the C++ side by sending each "event:param" of the property "events" to SendMessageToJava,
// and prints every message that reaches the C++ side and the title and text of a dialog left on
// screen. Run as the README says: mvn -q test -Dtest=Start -Devents="1:"
package org.cocos2dx.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {

	/// The store app bound for billing, and the activity's controller, of the last launch
	public static Store store;
	public static ActivityController<AppActivity> controller;

	/// Launches AppActivity as Android does: the manifest's application, then create, start, resume
	public static AppActivity launch() {
		// The list is cleared first, so the messages a caller reads after launching come from this
		// launch only.
		CppSide.messages.clear();
		Application app = RuntimeEnvironment.getApplication();
		// A new Store is made for each launch, so purchases added before a relaunch are gone
		// afterwards.
		store = new Store(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Routes the billing BIND intent to the in-process Store, which is the one bound service
		// that LaunchTest counts.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", Store.class.getName()), store);
		// Gives the "media" authority a provider, so an image the app shares gets a content Uri.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// setup runs create, start, post-create and resume and makes the activity visible. Idling
		// then runs whatever the launch posted to the main thread.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void run() {
		launch();
		for (String event : System.getProperty("events", "").trim().split("\\s+")) {
			int colon = event.indexOf(':');
			// A token such as "6:abc" sends event 6 with "abc". A token with no colon, or one that
			// starts with a colon, is skipped, and a non-number before the colon throws
			// NumberFormatException.
			if (colon > 0)
				CppSide.send(Integer.parseInt(event.substring(0, colon)), event.substring(colon + 1));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}
}
