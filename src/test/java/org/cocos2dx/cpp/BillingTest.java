/*
 * Drives Pay and RecoverPurchase against the Store bound at launch. pay catches the buy screen the
 * activity starts, result hands its outcome back as the Play Store would, and owned counts what
 * the store still holds afterwards.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.cocos2dx.cpp.AppActivity.ToAndroidEvent;
import org.cocos2dx.host.CppSide;
import org.cocos2dx.host.Start;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

public class BillingTest extends JobTest {

	/**
	 * Sent as the Pay parameter and expected back, whole, as the developer payload in the success
	 * reply.
	 */
	private static final String COINS = "{\"ItemID\":1,\"PayID\":\"coins_100\",\"Price\":0.99}";
	private static final String EASY_MODE = "com.sheepdog.petjump.easymode";

	/// Starts a Pay and returns the buy screen's request, or null when none was started
	private IntentSenderRequest pay(String json) {
		IntentSenderRequest before = shadowOf(activity).getLastIntentSenderRequest();
		send(ToAndroidEvent.Pay, json);
		IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		// Robolectric keeps the last request, so an unchanged object means this Pay started no buy
		// screen.
		return request == before ? null : request;
	}

	/// Delivers the buy screen's result, as the host does; returns the messages that reached C++
	private List<String> result(IntentSenderRequest request, int resultCode, String purchaseData) {
		CppSide.messages.clear();
		// RESPONSE_CODE is always 0 here; only resultCode and the purchase data vary between
		// cases.
		activity.onActivityResult(request.requestCode, resultCode,
				new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData));
		return CppSide.messages;
	}

	private int owned() {
		// Store ignores the version, package, type and token, so this counts every owned sku.
		return Start.store.getPurchases(3, activity.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size();
	}

	@Test
	public void payEndsInPaySuccessWithPayloadAndConsumes() throws JSONException {
		IntentSenderRequest request = pay(COINS);
		assertEquals("coins_100", shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent().getStringExtra("ITEM_ID"));
		// Plays the purchase the buy screen would have made, with COINS as payload; its data then
		// goes back as INAPP_PURCHASE_DATA.
		String purchase = Start.store.addPurchase("coins_100", COINS);
		assertEquals(List.of("0:" + COINS), result(request, Activity.RESULT_OK, purchase));
		assertEquals(0, owned());
	}

	@Test
	public void payFailsWhenUnownedCancelledBadOrRefused() throws JSONException {
		// Data for a purchase the store does not hold fails, as does a cancelled screen or a
		// parameter that is not JSON.
		assertEquals(List.of("1:"), result(pay(COINS), Activity.RESULT_OK, "{\"productId\":\"coins_100\"}"));
		assertEquals(List.of("1:"), result(pay(COINS), Activity.RESULT_CANCELED, null));
		assertEquals(List.of("1:"), send(ToAndroidEvent.Pay, "not json"));

		// The item is already owned, so getBuyIntent answers ITEM_ALREADY_OWNED and the Pay fails
		// without a screen.
		Start.store.addPurchase(EASY_MODE, "P");
		assertEquals(List.of("1:"), send(ToAndroidEvent.Pay, "{\"ItemID\":2,\"PayID\":\"" + EASY_MODE + "\",\"Price\":1.99}"));
		assertNotEquals("a new Pay is taken after each end", null, pay(COINS));
	}

	@Test
	public void secondPayDuringOneShowsProgressing() {
		pay(COINS);
		assertEquals(null, pay(COINS));
		assertEquals("Progressing", title());
	}

	@Test
	public void recoverPurchaseSendsOwnedKeepsEasyModeConsumesOthers() throws JSONException {
		assertEquals(List.of(), send(ToAndroidEvent.RecoverPurchase, ""));
		Start.store.addPurchase(EASY_MODE, "easy");
		Start.store.addPurchase("coins_100", "coins");
		// Replies follow Store's insertion order; afterwards only the easy-mode item is still
		// owned.
		assertEquals(List.of("0:easy", "0:coins"), send(ToAndroidEvent.RecoverPurchase, ""));
		assertEquals(1, owned());
		assertEquals(List.of("0:easy"), send(ToAndroidEvent.RecoverPurchase, ""));
	}
}
