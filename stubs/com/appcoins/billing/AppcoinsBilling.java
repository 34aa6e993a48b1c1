// Stand-in for the AppCoins billing SDK, which can't be had here: the billing service's calls.
package com.appcoins.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface AppcoinsBilling {

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;
}
