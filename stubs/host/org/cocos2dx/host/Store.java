// Stand-in for the Play Store app's billing service, bound for its BIND intent. It answers
// unpaid: nothing is owned until a test's own addPurchase. getBuyIntent refuses an owned item
// and otherwise gives a BUY_INTENT, whose result the host delivers; consumePurchase removes
// an owned item.
package org.cocos2dx.host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store extends IInAppBillingService.Stub {

	static final int RESULT_OK = 0;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	/// Owned purchases: sku to purchase data
	private final Map<String, JSONObject> owned = new LinkedHashMap<>();

	public Store(Context context) {
		this.context = context;
	}

	/// Makes sku owned with developerPayload and returns its purchase data
	public String addPurchase(String sku, String developerPayload) throws JSONException {
		JSONObject purchase = new JSONObject().put("productId", sku)
				.put("purchaseToken", "token-" + sku).put("developerPayload", developerPayload);
		owned.put(sku, purchase);
		return purchase.toString();
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		if (owned.containsKey(sku)) {
			bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
			return bundle;
		}
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("ITEM_ID", sku).putExtra("DEVELOPER_PAYLOAD", developerPayload);
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>(owned.keySet());
		ArrayList<String> data = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		for (JSONObject purchase : owned.values()) {
			data.add(purchase.toString());
			// Signatures are empty in this stub, while the Play Store signs each purchase's data.
			// The continuation token is also ignored, and all owned items come back in one page.
			signatures.add("");
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		boolean removed = owned.values().removeIf(p -> purchaseToken.equals(p.optString("purchaseToken")));
		return removed ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
