/*
 * Tests the dialogs and outside screens the activity opens for C++ events: exit, rating, sharing,
 * language, easy mode, gifts and the Little Alien app. Each case is judged by the dialog title,
 * the button clicked, the replies to C++ and the intent started.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity.ToAndroidEvent;
import org.cocos2dx.host.CppSide;
import org.cocos2dx.host.Start;
import org.junit.Test;

public class DialogsTest extends JobTest {

	private static final String LITTLE_ALIEN = "com.sheepdog.littlealien";

	/**
	 * Takes the next started intent off Robolectric's queue, so two calls check two separate
	 * launches.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertStorePage(String packageName) {
		assertEquals(Uri.parse("market://details?id=" + packageName), started().getData());
	}

	@Test
	public void pauseAndResumeReachCpp() {
		CppSide.messages.clear();
		// Pausing and resuming through the controller, rather than through an event, is expected
		// to reply "3:" and then "4:".
		Start.controller.pause().resume();
		assertEquals(List.of("3:", "4:"), CppSide.messages);
	}

	@Test
	public void exitDialogYesExitsCancelDoesNothing() {
		send(ToAndroidEvent.CreateExitGameDialog, "");
		assertEquals("Exit", title());
		assertEquals(List.of("5:"), click(AlertDialog.BUTTON_POSITIVE));
		// Terminal_MoreGame opens the same Exit dialog, and cancelling it replies nothing.
		send(ToAndroidEvent.Terminal_MoreGame, "");
		assertEquals("Exit", title());
		assertEquals(List.of(), click(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void rateOnceThenStorePageAlsoAfterRelaunch() {
		send(ToAndroidEvent.OpenGooglePlay, "");
		assertEquals("Rate PetJump", title());
		click(AlertDialog.BUTTON_NEGATIVE);
		// The negative button rates: it saves give5star and opens this app's store page.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("give5star", false));
		assertStorePage(activity.getPackageName());

		// Start.launch reuses the same application, so give5star survives the relaunch.
		// GiveFiveStar then stays silent and OpenGooglePlay skips the dialog.
		activity = Start.launch();
		assertEquals(List.of(), send(ToAndroidEvent.GiveFiveStar, ""));
		send(ToAndroidEvent.OpenGooglePlay, "");
		assertStorePage(activity.getPackageName());
	}

	@Test
	public void rateDialogLaterAndGiveFiveStarOnlyOnce() {
		// The first GiveFiveStar replies "9:" and asks. Choosing later closes the dialog, yet the
		// next request neither replies nor asks again.
		assertEquals(List.of("9:"), send(ToAndroidEvent.GiveFiveStar, ""));
		assertEquals("Rate PetJump", title());
		click(AlertDialog.BUTTON_POSITIVE);
		assertNull(title());
		assertEquals(List.of(), send(ToAndroidEvent.GiveFiveStar, ""));
		assertNull(title());
	}

	@Test
	public void storePageFallsBackToWebWithoutStoreApp() {
		// With checkActivities on, Robolectric throws for an intent that no activity resolves.
		// Only the web address registered for a browser can then start, and the activity is
		// expected to fall back to it.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + LITTLE_ALIEN));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("browser"));
		send(ToAndroidEvent.StartLittleAlien, "");
		assertEquals(web.getData(), started().getData());
	}

	@Test
	public void languageChangeIsSavedAppliedAndSentOnNextLaunch() {
		// Indexes 0, 1 and 2 are expected to save zh_tw, zh_cn and en_us and to apply the matching
		// locale. The next launch's second message reports the index, for example "13:0" for
		// zh_tw.
		String[] saved = { "zh_tw", "zh_cn", "en_us" };
		Locale[] applied = { Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.US };
		for (int language = 0; language < 3; language++) {
			send(ToAndroidEvent.LanguageChange, String.valueOf(language));
			assertEquals(saved[language], PreferenceManager.getDefaultSharedPreferences(activity).getString("locale", null));
			assertEquals(applied[language], activity.getApplication().getResources().getConfiguration().getLocales().get(0));
			activity = Start.launch();
			assertEquals("13:" + language, CppSide.messages.get(1));
		}
	}

	@Test
	public void shareMessageOpensChooserForImage() {
		// The chooser wraps an image share whose stream is a Uri from the "media" provider that
		// Start.launch registers.
		send(ToAndroidEvent.ShareMessage, "");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertEquals("PetJump", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(com.sheepdog.petjump.R.string.body_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("media", share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());
	}

	@Test
	public void unlockEasyModeGoPaysLaterDoesNothing() {
		send(ToAndroidEvent.UnlockEasyMode, "");
		assertEquals("Easy mode", title());
		// Negative goes on with the unlock and replies "15:"; positive closes with no reply.
		assertEquals(List.of("15:"), click(AlertDialog.BUTTON_NEGATIVE));
		send(ToAndroidEvent.UnlockEasyMode, "");
		assertEquals(List.of(), click(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void firstMultiplayerGiftOnlyOnce() {
		send(ToAndroidEvent.RequestFirstTimePlayMultiplayerGift, "");
		assertEquals("Multiplayer gift", title());
		assertEquals(List.of("16:"), click(AlertDialog.BUTTON_NEGATIVE));
		// The gift dialog is offered once; a second request shows nothing.
		send(ToAndroidEvent.RequestFirstTimePlayMultiplayerGift, "");
		assertNull(title());
	}

	@Test
	public void littleAlienNotInstalledAsksThenOpensStorePage() {
		send(ToAndroidEvent.CheckIfLittleAlienInstalled, "");
		assertEquals("Get Little Alien", title());
		// With the app absent, the negative button replies "17:" and opens its store page, as
		// StartLittleAlien also does. The positive button just closes the dialog.
		assertEquals(List.of("17:"), click(AlertDialog.BUTTON_NEGATIVE));
		assertStorePage(LITTLE_ALIEN);
		send(ToAndroidEvent.StartLittleAlien, "");
		assertStorePage(LITTLE_ALIEN);
		send(ToAndroidEvent.CheckIfLittleAlienInstalled, "");
		click(AlertDialog.BUTTON_POSITIVE);
		assertNull(title());
	}

	@Test
	public void littleAlienInstalledRewardsAndStarts() {
		PackageInfo info = new PackageInfo();
		info.packageName = LITTLE_ALIEN;
		// Installs the package and registers a launcher activity for it, so the app looks both
		// installed and launchable.
		shadowOf(activity.getPackageManager()).installPackage(info);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(LITTLE_ALIEN);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, resolveInfo(LITTLE_ALIEN));

		send(ToAndroidEvent.CheckIfLittleAlienInstalled, "");
		assertEquals("Little Alien", title());
		assertEquals(List.of("17:"), click(AlertDialog.BUTTON_NEGATIVE));
		send(ToAndroidEvent.StartLittleAlien, "");
		assertEquals(LITTLE_ALIEN, started().getComponent().getPackageName());
	}

	/**
	 * Builds the least a resolver match needs; the activity name is the package plus ".Main", for
	 * example "browser.Main".
	 */
	private static ResolveInfo resolveInfo(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		return info;
	}
}
