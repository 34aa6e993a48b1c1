// Stand-in for the AppCoins billing SDK, which can't be had here: it names the wallet's package
// and sends no proof of attention or purchase event anywhere.
package com.appcoins.migrator;

import android.content.Context;

public class Utils {

	public static void startPOA(Context application, Context context) {
	}

	public static String getBillingServicePackageProxy() {
		return "com.appcoins.wallet";
	}

	public static void addEventPurchaseIntent(String packageName, String sku) {
	}
}
