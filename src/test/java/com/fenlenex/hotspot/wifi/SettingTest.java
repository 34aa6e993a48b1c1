/*
 * Tests the Setting screen as it is reached from the main screen: the list it shows, the intent
 * each row starts, and how a purchase result hides the banner and drops the Remove Ad entry.
 * open() launches the app, clicks the settings button and builds Setting from the intent that
 * click recorded; click() then taps a row and returns the activity intent it started, or null.
 * Tests switch Robolectric's manifest activity check on or off so that outside intents either get
 * recorded or fail to resolve.
 */
package com.fenlenex.hotspot.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final SharedPreferences pref =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private Setting setting;

	/** Opens Setting from the main screen's settings button, as a user does. */
	private void open() throws Exception {
		Activity main = Launch.start().get();
		checkActivities(true);
		main.findViewById(R.id.settinglay).performClick();
		// The check stays off after open(), so the mail and store intents from later clicks are
		// recorded instead of failing; tests that need the failure path switch it back on.
		checkActivities(false);
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The started intent is only recorded, not run, so the screen has to be built from it
		// here.
		setting = Robolectric.buildActivity(Setting.class, opened).setup().get();
	}

	/** Whether a started activity must be one that the manifest declares. */
	private static void checkActivities(boolean check) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(check);
	}

	private Intent click(int position) {
		((ListView) setting.findViewById(R.id.settinglist)).performItemClick(null, position, position);
		return shadowOf(setting).getNextStartedActivity();
	}

	private String[] items() {
		ListAdapter adapter = ((ListView) setting.findViewById(R.id.settinglist)).getAdapter();
		String[] names = new String[adapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			// Each adapter entry is the app's item type; only its name field is read.
			names[i] = ((item) adapter.getItem(i)).name;
		}
		return names;
	}

	@Test
	public void settingsButtonOpensTheListAndBackClosesIt() throws Exception {
		open();
		// The order matters: the click() positions 0 to 3 used below map to these four entries.
		assertArrayEquals(new String[] { "Feedback", "Rate Us", "About Us", "Remove Ad" }, items());
		setting.findViewById(R.id.backlay).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void removeAdIsNotListedOnceBought() throws Exception {
		// With addview already true, the list has three entries and the banner is gone from the
		// start.
		pref.edit().putBoolean("addview", true).commit();
		open();
		assertArrayEquals(new String[] { "Feedback", "Rate Us", "About Us" }, items());
		assertEquals(View.GONE, setting.findViewById(R.id.Ads).getVisibility());
	}

	@Test
	public void feedbackMailsSupportWithModelAndRelease() throws Exception {
		open();
		Intent mail = click(0);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
		// The subject must begin with the feedback string and end with the device model and OS
		// release, joined by a hyphen inside square brackets.
		assertTrue(subject.startsWith(setting.getString(R.string.feedbacktext)));
		assertTrue(subject.endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));
	}

	@Test
	public void feedbackWithoutMailAppToasts() throws Exception {
		open();
		// With checking back on, no installed app handles the mail intent, so the app's fallback
		// toast is expected.
		checkActivities(true);
		click(0);
		assertEquals("Plz Install app for email", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateUsOpensTheStorePage() throws Exception {
		open();
		Intent store = click(1);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.fenlenex.hotspot.wifi"),
				store.getData());
	}

	@Test
	public void aboutUsOpensAndItsOkCloses() throws Exception {
		open();
		// AboutUs is declared in the manifest, so the check passes and the intent is still
		// recorded.
		checkActivities(true);
		Intent about = click(2);
		assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
		AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		aboutUs.findViewById(R.id.dialogButton).performClick();
		assertTrue(aboutUs.isFinishing());
	}

	@Test
	public void unpaidRemoveAdBuysNothing() throws Exception {
		open();
		// An unpaid Remove Ad tap is expected to start no activity and leave the flag, the banner
		// and all four entries unchanged.
		assertNull(click(3));
		assertFalse(pref.getBoolean("addview", false));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.Ads).getVisibility());
		assertEquals(4, items().length);
	}

	@Test
	public void purchaseResultHidesTheAdAndDropsRemoveAd() throws Exception {
		open();
		// onActivityResult is called directly with the request code and result the screen expects,
		// carrying JSON purchase data that names the remove-ad product.
		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"hotspot.wifi.remove.ad\"}");
		setting.onActivityResult(10001, Activity.RESULT_OK, result);
		assertTrue(pref.getBoolean("addview", false));
		assertEquals(View.GONE, setting.findViewById(R.id.Ads).getVisibility());
		assertArrayEquals(new String[] { "Feedback", "Rate Us", "About Us" }, items());
	}

	@Test
	public void purchaseResultThatIsNotJsonFails() throws Exception {
		open();
		// Purchase data that does not parse as JSON must raise a toast and leave both the flag and
		// the list as they were.
		setting.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "paid"));
		assertEquals("Failed to parse Purchase data ", ShadowToast.getTextOfLatestToast());
		assertFalse(pref.getBoolean("addview", false));
		assertEquals(4, items().length);
	}
}
