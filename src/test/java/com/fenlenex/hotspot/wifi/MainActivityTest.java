/*
 * Drives MainActivity through Robolectric as a user would: it types an SSID and password, taps the
 * connect button, then checks the preferences, button text, dialogs, toasts and Wi-Fi state that
 * result. Each test launches through start(), which also keeps the activity for view(), so start()
 * must come before any view lookup. Background work is queued on a paused executor and runs only
 * when runWifiTask() flushes it, so a test can check the state both before and after the Wi-Fi
 * switch. Traffic counters are fed through ShadowTrafficStats and advanced by idling the main
 * looper for set durations.
 */
package com.fenlenex.hotspot.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Holds AsyncTask work until runAll() is called; each test instance gets its own, so queued
	 * tasks never carry over between tests.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The app reads and writes these same default preferences, so tests can seed values before
	 * start() and check what the app saved.
	 */
	private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private MainActivity activity;

	@Before
	public void setUp() {
		// WIFIAP's task runs when the test says so
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Wi-Fi starts enabled so the turn-on path can be seen switching it off and the turn-off
		// path switching it back on.
		wifi.setWifiEnabled(true);
	}

	@After
	public void tearDown() {
		// ownedSkus is static and lasts for the whole JVM, so an item added by one test would
		// otherwise make later launches look paid.
		AppcoinsBillingStubHelper.ownedSkus.clear();
	}

	private ActivityController<?> start() throws Exception {
		ActivityController<?> controller = Launch.start();
		// The cast holds only while MainActivity is the manifest's launcher activity.
		activity = (MainActivity) controller.get();
		return controller;
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private void type(String ssid, String password) {
		((EditText) view(R.id.et_SSId)).setText(ssid);
		((EditText) view(R.id.et_password)).setText(password);
	}

	private void clickConnect() {
		// idle() runs everything the click posted to the main looper, such as dialogs and toasts,
		// before the test asserts.
		view(R.id.connnectbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void runWifiTask() {
		// Runs the queued task first, then idles the main looper so that its result callback on
		// the UI thread also runs.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects the text of every TextView in the tree, one per line, depth first; buttons and edit
	 * texts count because they extend TextView.
	 */
	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	private static boolean dialogShown(String... lines) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			String shown = texts(dialog.getWindow().getDecorView());
			// Starting from isShowing() means a dismissed dialog never matches, even though
			// getShownDialogs still lists it.
			boolean all = dialog.isShowing();
			for (String line : lines) {
				// Each line is a substring check on the joined text, so "Tethering Disable" would
				// also match a dialog that reads "Tethering Disabled".
				all &= shown.contains(line);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void appStartShowsTheMainScreenUnderTextRoboto() throws Exception {
		start();
		assertTrue(activity.getApplication() instanceof TextRoboto);
		assertNotNull(TextRoboto.lightRobto);
		assertNotNull(TextRoboto.regularRobto);
		assertNotNull(TextRoboto.mediumRobto);
		// A fresh launch with nothing saved is expected to show the off state: a Turn On label,
		// zero counters, hidden tethering text and a visible banner.
		assertEquals("Turn On", ((Button) view(R.id.connnectbtn)).getText().toString());
		assertEquals("0", ((TextView) view(R.id.downloadtxt)).getText().toString());
		assertEquals("0", ((TextView) view(R.id.uploadtxt)).getText().toString());
		assertEquals(View.INVISIBLE, view(R.id.tetheringtxt).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.Ads).getVisibility());
	}

	@Test
	public void turnOnSavesTheInputAndSwitchesWifiOffForTheHotspot() throws Exception {
		start();
		type("MyHotspot", "secret123");
		clickConnect();

		assertEquals("MyHotspot", pref.getString("ssid", null));
		assertEquals("secret123", pref.getString("password", null));
		assertEquals("Turn Off", ((Button) view(R.id.connnectbtn)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.tetheringtxt).getVisibility());
		assertTrue(dialogShown("Status", "Tethering Enabled"));
		assertTrue(dialogShown("Please wait a moment..."));
		// Wi-Fi is still on at this point because the switch happens in the queued task, which has
		// not run yet.
		assertTrue(wifi.isWifiEnabled());

		runWifiTask();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(dialogShown("Please wait a moment..."));
		// the stand-in WifiManager has no setWifiApEnabled, so the hotspot did not start
		assertEquals("Hotspot could not be turned on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turnOffSwitchesWifiBackOnWhenItWasConnected() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reporting a connected Wi-Fi network before Turn On is what the test expects to make the
		// app save wifistate 1 and turn Wi-Fi back on at Turn Off.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		start();
		type("MyHotspot", "secret123");
		clickConnect();
		runWifiTask();
		assertEquals(1, pref.getInt("wifistate", 0));

		// A second click on the same button takes the turn-off path, because the first click left
		// it reading Turn Off.
		clickConnect();
		assertEquals("Turn On", ((Button) view(R.id.connnectbtn)).getText().toString());
		assertEquals(View.INVISIBLE, view(R.id.tetheringtxt).getVisibility());
		assertTrue(dialogShown("Status", "Tethering Disable"));
		runWifiTask();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void inputChecksToastAndSwitchNothing() throws Exception {
		start();
		// Each row holds the SSID, the password and the exact toast expected; the toast must match
		// the app's text character for character, leading space included, and "short" has 5
		// characters, below the 8 required.
		String[][] cases = {
				{ "", "short", "SSID field cant'be empty and Password field must be contain 8 to 10 characters" },
				{ "MyHotspot", "short", " Password must be contain 8 to 10 characters" },
				{ "", "secret123", " SSID field cant'be empty" } };
		// Each pass overwrites both fields and the latest toast, so each assertion sees only the
		// message from its own click.
		for (String[] input : cases) {
			type(input[0], input[1]);
			clickConnect();
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Turn On", ((Button) view(R.id.connnectbtn)).getText().toString());
		// None of the three rejected clicks may save the SSID, show a dialog or touch Wi-Fi.
		assertNull(pref.getString("ssid", null));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void buttonTextLightsUpOnlyForValidInput() throws Exception {
		start();
		Button connect = view(R.id.connnectbtn);
		// "secret12" has 8 characters, the shortest accepted length; "secret1" has 7 and turns the
		// text back to grey, and so does an empty SSID with a valid password, all without a click.
		type("MyHotspot", "secret12");
		assertEquals(Color.parseColor("#fafafa"), connect.getCurrentTextColor());
		((EditText) view(R.id.et_password)).setText("secret1");
		assertEquals(Color.parseColor("#C3C3C3"), connect.getCurrentTextColor());
		((EditText) view(R.id.et_password)).setText("secret12");
		((EditText) view(R.id.et_SSId)).setText("");
		assertEquals(Color.parseColor("#C3C3C3"), connect.getCurrentTextColor());
	}

	@Test
	public void showPasswordBoxShowsAndHidesThePassword() throws Exception {
		start();
		CheckBox show = view(R.id.passwordchk);
		EditText password = view(R.id.et_password);
		// Each click toggles the box: checked shows the password as plain text, and unchecked
		// masks it again.
		show.performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		show.performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void countersShowMobileTrafficWithUnitsAndKeepIt() throws Exception {
		// 3 × 1024 × 1024 bytes received and 5 × 1024 bytes sent, so the counters should read 3 MB
		// and 5 KB.
		ShadowTrafficStats.setMobileRxBytes(3 * 1024 * 1024);
		ShadowTrafficStats.setMobileTxBytes(5 * 1024);
		start();
		type("MyHotspot", "secret123");
		clickConnect();
		// 300 ms of looper time is enough for the first counter update after Turn On to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		assertEquals("3", ((TextView) view(R.id.downloadtxt)).getText().toString());
		assertEquals("MB", ((TextView) view(R.id.textView4)).getText().toString());
		assertEquals("5", ((TextView) view(R.id.uploadtxt)).getText().toString());
		assertEquals("KB", ((TextView) view(R.id.textView5)).getText().toString());
		// The values shown are also saved under downloadtext and uploadtextunit, keys of the kind
		// resumeFillsInWhatWasSaved seeds and reads back.
		assertEquals("3", pref.getString("downloadtext", null));
		assertEquals("KB", pref.getString("uploadtextunit", null));

		ShadowTrafficStats.setMobileRxBytes(7 * 1024 * 1024);
		// Raising the received bytes to 7 MB and idling a further second shows that the counter
		// keeps updating while the hotspot is on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("7", ((TextView) view(R.id.downloadtxt)).getText().toString());
	}

	@Test
	public void formatSizeGivesUnitsAndCommas() {
		// Worked cases: 500 stays in bytes; 1023 × 1024 = 1,047,552 bytes gives 1,023KB with a
		// thousands comma; 2 << 30 is exactly 2GB; 1536 << 40 is expected as 1,536TB, with no
		// larger unit.
		assertEquals("500 Bytes", MainActivity.formatSize(500));
		assertEquals("1,023KB", MainActivity.formatSize(1023 * 1024));
		assertEquals("2GB", MainActivity.formatSize(2L << 30));
		assertEquals("1,536TB", MainActivity.formatSize(1536L << 40));
	}

	@Test
	public void resumeFillsInWhatWasSaved() throws Exception {
		// These are seeded before launch so the resume step finds them; commit() writes
		// synchronously.
		pref.edit().putString("ssid", "Saved").putString("password", "savedpass")
				.putString("downloadtext", "12").putString("downloadtextunit", "MB").commit();
		start();
		assertEquals("Saved", ((EditText) view(R.id.et_SSId)).getText().toString());
		assertEquals("savedpass", ((EditText) view(R.id.et_password)).getText().toString());
		assertEquals("12", ((TextView) view(R.id.downloadtxt)).getText().toString());
		assertEquals("MB", ((TextView) view(R.id.textView4)).getText().toString());
		// Saved fields alone do not switch the button to Turn Off; the label follows the hotspot's
		// reported state, as the next test shows.
		assertEquals("Turn On", ((Button) view(R.id.connnectbtn)).getText().toString());
	}

	@Test
	public void resumeWithTheHotspotAlreadyOnShowsTurnOff() throws Exception {
		// the stand-in WifiManager's service answers 13, WIFI_AP_STATE_ENABLED, when asked for the AP state
		Class<?> service = Class.forName("android.net.wifi.IWifiManager");
		// Replacing the manager's binder field makes every service call return null except
		// getWifiApEnabledState; a call with a primitive return type would make the proxy throw
		// NullPointerException.
		ReflectionHelpers.setField(wifi, "mService", Proxy.newProxyInstance(service.getClassLoader(),
				new Class<?>[] { service }, (proxy, method, args) ->
						method.getName().equals("getWifiApEnabledState") ? 13 : null));
		try {
			ActivityController<?> controller = start();
			assertEquals("Turn Off", ((Button) view(R.id.connnectbtn)).getText().toString());
			// tetherState is a static field of MainActivity, and the test expects 2 after a launch
			// that finds the hotspot already on.
			assertEquals(2, MainActivity.tetherState);

			// the counters stop while the screen is paused and start again, once, on resume
			controller.pause();
			// The 9 MB received while the screen is paused must not appear until the screen
			// resumes.
			ShadowTrafficStats.setMobileRxBytes(9 * 1024 * 1024);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals("0", ((TextView) view(R.id.downloadtxt)).getText().toString());
			controller.resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("9", ((TextView) view(R.id.downloadtxt)).getText().toString());
		} finally {
			// WIFIAP keeps the state numbering it saw in a static field, which outlives this test
			ReflectionHelpers.setStaticField(WIFIAP.class, "constant", 0);
		}
	}

	@Test
	public void backTwiceCloses() throws Exception {
		start();
		// The first press only warns with a toast; the second comes with no looper time passing in
		// between and finishes the activity.
		activity.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLaunchRestoresTheRemoveAdPurchase() throws Exception {
		// Marks the remove-ad item as owned so the billing lookup at first launch finds it;
		// tearDown clears it again.
		AppcoinsBillingStubHelper.ownedSkus.add("hotspot.wifi.remove.ad");
		start();
		// The purchase check runs off the main thread, so the test polls the saved flag for at
		// most 50 × 100 ms = 5 s of real time before it idles the looper for the UI update.
		for (int i = 0; i < 50 && !pref.getBoolean("addview", false); i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pref.getBoolean("addview", false));
		assertEquals(View.GONE, view(R.id.Ads).getVisibility());
	}

	@Test
	public void unpaidFirstLaunchKeepsTheBanner() throws Exception {
		start();
		// A fixed 1.5 s wait gives the same background check time to finish; the flag must stay
		// false, and firstcheck is expected to be 1 afterwards.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pref.getBoolean("addview", false));
		assertEquals(1, pref.getInt("firstcheck", 0));
		assertEquals(View.VISIBLE, view(R.id.Ads).getVisibility());
	}
}
