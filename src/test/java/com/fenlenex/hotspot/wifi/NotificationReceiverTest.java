/*
 * Sends the app a hotspot state broadcast and checks the notification, with id 1, that its
 * receiver posts or cancels. apStateChanged carries the state in the wifi_state extra and idles
 * the main looper so the receiver runs before the assertions. The state value 13 must post an
 * ongoing notification whose tap opens MainActivity, and the state value 11 must remove it.
 */
package com.fenlenex.hotspot.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager =
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void apStateChanged(int state) {
		app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hotspotOnPostsAnOngoingNotificationAndOffCancelsIt() {
		apStateChanged(13);
		Notification shown = shadowOf(manager).getNotification(1);
		// FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Wifi HotSpot", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Tethering...", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		apStateChanged(11);
		assertNull(shadowOf(manager).getNotification(1));
	}
}
