/*
 * Application class that sets the wallet SDK context and starts POA through Utils, then loads
 * three Roboto typefaces from assets into static fields. Setting and SettingAdaptor read
 * regularRobto from here.
 */
package com.fenlenex.hotspot.wifi;

import android.app.Application;
import android.graphics.Typeface;

import com.appcoins.migrator.Utils;
import com.appcoins.sdk.billing.helpers.WalletUtils;

public class TextRoboto extends Application {

	public static Typeface lightRobto, regularRobto, mediumRobto;

	public void onCreate() {
		setApplicationContextSDK();
		launchPOA();
		super.onCreate();

		lightRobto = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		regularRobto = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		mediumRobto = Typeface
				.createFromAsset(getAssets(), "Roboto-Medium.ttf");
	}

	public void launchPOA() {
		Utils.startPOA(this, getApplicationContext());
	}

	public void setApplicationContextSDK() {
		WalletUtils.setContext(getApplicationContext());
	}
}
