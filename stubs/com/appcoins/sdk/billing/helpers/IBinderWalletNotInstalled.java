// Stand-in for the AppCoins billing SDK, which can't be had here: the binder that a screen hands
// its billing connection when no wallet is installed.
package com.appcoins.sdk.billing.helpers;

import android.os.Binder;

public class IBinderWalletNotInstalled extends Binder {
}
