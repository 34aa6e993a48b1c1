/*
 * Watches hotspot state broadcasts and keeps one ongoing notification in step with them, posting
 * it when the state extra is 12 or 13 and cancelling it otherwise. Tapping the notification opens
 * MainActivity.
 */
package com.fenlenex.hotspot.wifi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {


    /**
     * The same id is used to post and to cancel, so a repeated broadcast replaces the notification
     * instead of adding another.
     */
    private static int notificationIdOne = 1;

    public static NotificationManager myNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        myNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String action = intent.getAction();
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            // A missing extra defaults to 12, which counts as on.
            int state = intent.getIntExtra("wifi_state", 12);
            if (state != 12 && state != 13) {
                myNotificationManager.cancel(notificationIdOne);
            } else {
                displayNotificationOne(context);
            }

        }

    }

    protected void displayNotificationOne(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Being ongoing and not auto-cancelled keeps the notification up until a later broadcast
        // cancels it.
        mBuilder.setOngoing(true);
        mBuilder.setContentTitle("Wifi HotSpot");
        mBuilder.setContentText("Tethering...");
        mBuilder.setAutoCancel(false);
        mBuilder.setSmallIcon(R.drawable.icon,
                8).build();

        Intent intent;


        intent = new Intent(context, MainActivity.class);


        intent.putExtra("isNextWeek", true);
        // Request code 0 with the same target activity means each post reuses one pending intent
        // slot.
        PendingIntent penInt = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        mBuilder.setContentIntent(penInt);
        myNotificationManager.notify(notificationIdOne, mBuilder.build());

    }

}
