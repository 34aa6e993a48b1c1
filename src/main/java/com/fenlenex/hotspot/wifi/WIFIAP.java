/*
 * Switches the Wi-Fi hotspot on or off by calling WifiManager's hidden setWifiApEnabled and
 * getWifiApState through reflection. toggleWiFiAP starts SetWifiAPTask, which shows a wait dialog
 * and runs setWifiApEnabled off the main thread using the SSID and password stored in preferences.
 * If the returned state is unknown, the task shows a toast. The WIFI_AP_STATE_* values are not
 * fixed: each getWifiAPState call may shift them by the static constant, so the polling loops
 * compare against the numbering the platform reports.
 */
package com.fenlenex.hotspot.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Method;

public class WIFIAP {

	EditText etPassword, etSSID;
	String Password, SSId;
	AlertDialog.Builder alertBuilder;
	SharedPreferences pref, sharedPrefrence;
	SharedPreferences.Editor editor;
	Button Save;
	private static final int WIFI_AP_STATE_UNKNOWN = -1;
	/**
	 * Offset added to every AP state value; it becomes 10 once any reported state is 10 or more,
	 * and nothing in this class resets it to 0.
	 */
	private static int constant = 0;
	private static int WIFI_AP_STATE_DISABLING = 0 + constant;
	private static int WIFI_AP_STATE_DISABLED = 1 + constant;
	public int WIFI_AP_STATE_ENABLING = 2;
	public int WIFI_AP_STATE_ENABLED = 3;
	private static int WIFI_AP_STATE_FAILED = 4 + constant;

	private final String[] WIFI_STATE_TEXTSTATE = new String[] { "DISABLING",
			"DISABLED", "ENABLING", "ENABLED", "FAILED" };

	final Context context;

	/**
	 * The Tag for logging purposes
	 */
	private String TAG = "WifiAP";

	/**
	 * The Wifimanager
	 */
	private WifiManager wifi;

	/**
	 * The state wifi was in, before we did something
	 */
	private int stateWifiWasIn = WIFI_AP_STATE_UNKNOWN;

	/**
	 * Should we enable wifi after we're done doing our stuff, even though it
	 * wasn't enabled by default?
	 */
	private boolean alwaysEnableWifi = true;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context used to obtain the wifi service
	 */
	public WIFIAP(Context context) {
		this.context = context;

	}

	public void toggleWiFiAP(WifiManager wifihandler, Context context,
			boolean status) {
		// The first WifiManager passed in is kept; later arguments are ignored.
		if (wifi == null) {
			wifi = wifihandler;
		}

		new SetWifiAPTask(status, false, context).execute();
	}

	/**
	 * Enables or disables the wifi AP, using the SSID and password stored in
	 * the preferences
	 * 
	 * @param enabled
	 *            whether the wifi AP should be enabled or disabled
	 * @param context
	 *            the context used to read the preferences
	 * @return the wifi AP state, or WIFI_AP_STATE_UNKNOWN when the request failed
	 */

	private int setWifiApEnabled(boolean enabled, Context context) {
		Log.d(TAG, "*** setWifiApEnabled CALLED **** " + enabled);
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		int state = WIFI_AP_STATE_UNKNOWN;
		WifiConfiguration config = new WifiConfiguration();

		String Password1 = pref.getString("password", "");
		String SSID = pref.getString("ssid", "");

		config.SSID = SSID;
		config.preSharedKey = Password1;
		config.hiddenSSID = false;
		config.status = WifiConfiguration.Status.ENABLED;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.allowedKeyManagement
				.set(WifiConfiguration.KeyMgmt.WPA2_PSK);

		// The prior station state is recorded only once per cycle; the disable path resets it to
		// unknown at the end.
		if (enabled) {
			// disable wifi
			if (stateWifiWasIn == WIFI_AP_STATE_UNKNOWN)
				stateWifiWasIn = wifi.getWifiState();

			if (enabled == true
					&& wifi.getConnectionInfo() != null) {

				Log.d(TAG, "disable wifi: calling");
				wifi.setWifiEnabled(false);
				// Polls every 500 ms for up to 10 passes, about 5 s, then goes on even if Wi-Fi
				// never reports disabled.
				int loopMax = 10;
				while (loopMax > 0
						&& wifi.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {

					Log.d(TAG, "disable wifi: waiting, pass: " + (10 - loopMax));
					try {
						Thread.sleep(500);
						loopMax--;
					} catch (Exception e) {
					}
				}
				Log.d(TAG, "disable wifi: done, pass: " + (10 - loopMax));
			}
		}

		try {
			Log.d(TAG, (enabled ? "enabling" : "disabling") + " wifi ap: calling");
			wifi.setWifiEnabled(false);
			Method wifiApConfiguration = wifi.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class,
					boolean.class);
			// If the method is missing, throws, or returns false, state stays
			// WIFI_AP_STATE_UNKNOWN (-1), and SetWifiAPTask reports that as failure.
			boolean done = (Boolean) wifiApConfiguration.invoke(wifi, config, enabled);

			Method wifiApState = wifi.getClass().getMethod("getWifiApState");

			if (done)
				state = (Integer) wifiApState.invoke(wifi);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (enabled == false) {
			int loopMax = 10;
			// Each test calls getWifiAPState again, which can refresh the offset fields before
			// they are compared; the wait lasts at most 10 passes of 500 ms.
			while (loopMax > 0
					&& (getWifiAPState() == WIFI_AP_STATE_DISABLING
							|| getWifiAPState() == WIFI_AP_STATE_ENABLED || getWifiAPState() == WIFI_AP_STATE_FAILED)) {

				Log.d(TAG, (enabled ? "enabling" : "disabling")
						+ " wifi ap: waiting, pass: " + (10 - loopMax));

				try {
					Thread.sleep(500);
					loopMax--;
				} catch (Exception e) {
				}
			}
			Log.d(TAG, (enabled ? "enabling" : "disabling")
					+ " wifi ap: done, pass: " + (10 - loopMax));

			// alwaysEnableWifi is true, so this test always passes; only "wifistate" equal to 1
			// decides whether station Wi-Fi is turned back on.
			if (stateWifiWasIn == WifiManager.WIFI_STATE_ENABLED
					|| stateWifiWasIn == WifiManager.WIFI_STATE_ENABLING
					|| stateWifiWasIn == WifiManager.WIFI_STATE_UNKNOWN
					|| alwaysEnableWifi) {
				Log.d(TAG, "enable wifi: calling");
				if (pref.getInt("wifistate", 0) == 1) {
					wifi.setWifiEnabled(true);
				}
			}

			stateWifiWasIn = WIFI_AP_STATE_UNKNOWN;

		} else if (enabled == true) {
			int loopMax = 10;
			// Same 5 s limit, waiting while the AP reports enabling, disabled or failed; station
			// Wi-Fi is not restored on this path.
			while (loopMax > 0
					&& (getWifiAPState() == WIFI_AP_STATE_ENABLING
							|| getWifiAPState() == WIFI_AP_STATE_DISABLED || getWifiAPState() == WIFI_AP_STATE_FAILED)) {

				Log.d(TAG, (enabled ? "enabling" : "disabling")
						+ " wifi ap: waiting, pass: " + (10 - loopMax));
				try {
					Thread.sleep(500);
					loopMax--;
				} catch (Exception e) {
				}
			}
			Log.d(TAG, (enabled ? "enabling" : "disabling")
					+ " wifi ap: done, pass: " + (10 - loopMax));
		}

		// Returns the state read right after the reflective call, not the state after the wait.
		return state;
	}

	/**
	 * Gets the wifi AP state
	 * 
	 * @return int the wifi state
	 */
	public int getWifiAPState() {

		int state = WIFI_AP_STATE_UNKNOWN;
		if (wifi == null) {
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}
		try {
			// get wifi state method:
			Method wifiApState = wifi.getClass().getMethod("getWifiApState");

			state = (Integer) wifiApState.invoke(wifi);

		} catch (Exception e) {
			// nothing, just return unknown as the state

			e.printStackTrace();
		}
		// Example: a report of 13 sets constant to 10, so ENABLED becomes 13 and the log index 13
		// - 10 = 3 reads "ENABLED"; for UNKNOWN (-1) the array is not indexed.
		if (state >= 10) {
			constant = 10;
		}
		WIFI_AP_STATE_DISABLING = 0 + constant;
		WIFI_AP_STATE_DISABLED = 1 + constant;
		WIFI_AP_STATE_ENABLING = 2 + constant;
		WIFI_AP_STATE_ENABLED = 3 + constant;
		WIFI_AP_STATE_FAILED = 4 + constant;

		Log.d(TAG, "getWifiAPState.state "
				+ (state == WIFI_AP_STATE_UNKNOWN ? "UNKNOWN" : WIFI_STATE_TEXTSTATE[state
						- constant]));

		return state;
	}

	/**
	 * Runs the blocking waits on a background thread; onPreExecute and onPostExecute open and
	 * close the dialog on the main thread.
	 */
	public class SetWifiAPTask extends AsyncTask<Void, Void, Void> {

		boolean mMode, mFinish, mFailed;
		private Dialog dialog;
		Context ctx;

		public SetWifiAPTask(boolean mode, boolean finish, Context context) {
			mMode = mode;
			mFinish = finish;
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = MainActivity.load("Please wait a moment...", ctx);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				// An IllegalArgumentException from cancel is caught, so the failure toast still
				// appears.
				dialog.cancel();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (mFailed) {
				Toast.makeText(ctx, "Hotspot could not be turned " + (mMode ? "on" : "off"),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Fails only when the reflective call threw or returned false.
			mFailed = setWifiApEnabled(mMode, ctx) == WIFI_AP_STATE_UNKNOWN;

			return null;
		}
	}
}
