// Stand-in for the AppCoins billing SDK, which can't be had here: tells whether the wallet app,
// which serves billing, is installed.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.appcoins.migrator.Utils;

public class WalletUtils {
	private static Context context;

	public static void setContext(Context applicationContext) {
		context = applicationContext;
	}

	public static boolean hasWalletInstalled() {
		try {
			context.getPackageManager().getPackageInfo(Utils.getBillingServicePackageProxy(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
