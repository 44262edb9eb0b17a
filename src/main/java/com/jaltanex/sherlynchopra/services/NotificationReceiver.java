package com.jaltanex.sherlynchopra.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.SplashActivity;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;

public class NotificationReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 3;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The flag suppresses exactly one notification: a true value is reset to false and nothing
        // is shown.
        boolean last_visit_time = PPSharedPreference.getInstance().getSharedPreferences().getBoolean("last_visit_time", false);
        if (last_visit_time) {
            PPSharedPreference.getInstance().getSharedPreferences().edit().putBoolean("last_visit_time",
                    false).apply();
        } else {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle("Ava Lorne");
            builder.setContentText("");
            // Both branches set the same icon, so the version check changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }

            Intent intent2 = new Intent(context, SplashActivity.class);

            // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated
            // broadcasts update rather than stack.
            PendingIntent pi = PendingIntent.getActivity(context,
                    2, intent2,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setSound(sound);
            // Pattern is off 1000 ms, then vibrate 1000 ms.
            builder.setVibrate(new long[]{1000, 1000});
            builder.setContentIntent(pi);
            Notification notification = builder.build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // A fixed id means each new notification replaces the previous one.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
}
