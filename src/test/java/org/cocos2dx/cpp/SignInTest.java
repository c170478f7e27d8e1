/*
 * Tests the sign-in and Games events: signing out and in, and connection failures with and without
 * a resolution. It also covers the achievement and leaderboard screens and submitting steps,
 * unlocks and scores, read back from the records the Games class keeps.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.sheepdog.petjump.R;

import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity.ToAndroidEvent;
import org.cocos2dx.host.CppSide;
import org.cocos2dx.host.Start;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends JobTest {

	@Before
	public void forget() {
		// The Games records are cleared before each test so the exact map and list comparisons
		// below see only this test's calls.
		Games.Achievements.steps.clear();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
	}

	/// Sends an event whose work runs on a thread of its own, and waits for that thread
	private static void sendAndWait(int event, String param) throws InterruptedException {
		send(event, param);
		// Unnamed Java threads are named "Thread-N", so this waits up to 5 seconds on each such
		// thread; a thread still running after that is left to run.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Thread-"))
				thread.join(5000);
	}

	@Test
	public void signOutAndInAgain() {
		assertEquals(List.of("8:"), send(ToAndroidEvent.GoSignOut, ""));
		assertEquals(List.of("7:"), send(ToAndroidEvent.GoSignIn, ""));
	}

	@Test
	public void failedConnectionWithResolutionConnectsAgainOnItsResult() {
		// The activity is paused and stopped first, and the launch messages are cleared, so only
		// the reconnect's reply is left to check.
		Start.controller.pause().stop();
		CppSide.messages.clear();
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
		activity.onConnectionFailed(new ConnectionResult(4, resolution));
		// The result must come back under the request code the activity used when it started the
		// resolution.
		int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
		activity.onActivityResult(requestCode, Activity.RESULT_OK, null);
		assertEquals(List.of("7:"), CppSide.messages);
	}

	@Test
	public void failedConnectionWithoutResolutionShowsErrorDialog() {
		// The first failure posts an error dialog, which shows once the looper idles. A second
		// failure while it is up replies "8:" at once, and dismissing the dialog replies "8:" too.
		activity.onConnectionFailed(new ConnectionResult(2, null));
		shadowOf(Looper.getMainLooper()).idle();
		CppSide.messages.clear();
		activity.onConnectionFailed(new ConnectionResult(2, null));
		assertEquals("failure while resolving", List.of("8:"), CppSide.messages);

		CppSide.messages.clear();
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("8:"), CppSide.messages);
	}

	@Test
	public void achievementsAndLeaderboardsScreens() {
		send(ToAndroidEvent.OpenAchievement, "");
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), achievements.intent.getAction());
		send(ToAndroidEvent.OpenLeaderboard, "");
		IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.Leaderboards.getAllLeaderboardsIntent(null).getAction(), leaderboards.intent.getAction());
		// Both screens are started for result under one shared request code.
		assertEquals(achievements.requestCode, leaderboards.requestCode);
	}

	@Test
	public void notLoginToast() {
		send(ToAndroidEvent.NotLogin, "");
		assertEquals("Not Login In", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlockAchievementIncrementsClicksByValueOrUnlocks() throws InterruptedException {
		// The id "click" adds one step to each of the three click-count achievements.
		sendAndWait(ToAndroidEvent.UnlockAchievement, "{\"id\":\"click\"}");
		assertEquals(Map.of(activity.getString(R.string.achievement_clickscreen1000), 1,
				activity.getString(R.string.achievement_clickscreen10000), 1,
				activity.getString(R.string.achievement_clickscreen100000), 1), Games.Achievements.steps);

		Games.Achievements.steps.clear();
		// inc with value 5 adds 5 steps to A, a plain id unlocks B, and a parameter that is not
		// JSON records nothing.
		sendAndWait(ToAndroidEvent.UnlockAchievement, "{\"id\":\"A\",\"inc\":true,\"value\":5}");
		sendAndWait(ToAndroidEvent.UnlockAchievement, "{\"id\":\"B\"}");
		sendAndWait(ToAndroidEvent.UnlockAchievement, "not json");
		assertEquals(Map.of("A", 5), Games.Achievements.steps);
		assertEquals(List.of("B"), Games.Achievements.unlocked);
	}

	@Test
	public void updateScoreSubmitsToLeaderboard() {
		send(ToAndroidEvent.UpdateScore, "{\"id\":\"L\",\"score\":1200}");
		// The score is recorded as a long.
		assertEquals(Map.of("L", 1200L), Games.Leaderboards.scores);
	}
}
