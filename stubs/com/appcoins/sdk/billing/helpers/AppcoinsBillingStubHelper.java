// Stand-in for the AppCoins billing SDK, which can't be had here: the billing that a screen is
// handed when no wallet is installed. It answers unpaid: nothing is owned, and asking for an
// item or buying one gives RESPONSE_CODE 3, billing unavailable.
package com.appcoins.sdk.billing.helpers;

import android.os.Bundle;
import android.os.IBinder;

import com.appcoins.billing.AppcoinsBilling;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppcoinsBillingStubHelper implements AppcoinsBilling {
	private static final int RESULT_BILLING_UNAVAILABLE = 3;

	/** Items owned: empty unless a test's own call adds one. */
	public static final List<String> ownedSkus = new ArrayList<String>();

	public static class Stub {
		public static AppcoinsBilling asInterface(IBinder binder) {
			return new AppcoinsBillingStubHelper();
		}
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>(ownedSkus);
		ArrayList<String> data = new ArrayList<String>();
		try {
			for (String sku : items) {
				data.add(new JSONObject().put("productId", sku).put("packageName", packageName).toString());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Bundle purchases = new Bundle();
		purchases.putInt("RESPONSE_CODE", 0);
		purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return purchases;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		return unavailable();
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		return unavailable();
	}

	private static Bundle unavailable() {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
		return answer;
	}
}
