/*
 * Base of the activity tests: each test starts on a fresh launch, plays C++ through CppSide.send
 * or dialog clicks, and reads back copies of CppSide.messages.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.host.CppSide;
import org.cocos2dx.host.Start;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/// Launches the app from the start before each test, and plays the C++ side
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	AppActivity activity;

	@Before
	public void launch() {
		activity = Start.launch();
	}

	/// Sends an event to the activity as the C++ side does; returns the messages that reached C++ meanwhile
	static List<String> send(int event, String param) {
		CppSide.messages.clear();
		CppSide.send(event, param);
		// Returns a copy, because the next send or click clears the shared list.
		return new ArrayList<>(CppSide.messages);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		// The latest alert dialog stays known after it is dismissed, so isShowing decides; null
		// means no dialog is on screen.
		return dialog() != null && dialog().isShowing() ? shadowOf(dialog()).getTitle().toString() : null;
	}

	/// Clicks a button of the dialog on screen; returns the messages that reached C++ meanwhile
	static List<String> click(int button) {
		CppSide.messages.clear();
		// A dialog must have been shown. The looper is then idled so that work the click posts has
		// reached C++ before the copy is taken.
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new ArrayList<>(CppSide.messages);
	}
}
