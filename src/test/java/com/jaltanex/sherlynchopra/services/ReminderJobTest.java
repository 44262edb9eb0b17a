/*
 * Runs the real launch path, SplashActivity into HomeScreen, then checks the repeating alarm left
 * in the shadow AlarmManager. It delivers the alarm's NotificationReceiver broadcast by hand
 * twice. The first delivery posts nothing and stores last_visit_time as false. The second posts a
 * notification whose content intent starts SplashActivity.
 */
package com.jaltanex.sherlynchopra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.activity.SplashActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Backend;

/**
 * The home screen schedules the daily NotificationReceiver reminder; a visit skips the
 * next one, the one after is posted and opens SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

    @Before
    public void setUp() {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // Preferences are wiped with from_gide stored as false, and the user and cached buckets
        // are cleared, so the launch starts with no stored user or buckets.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    @Test
    public void homeSchedulesDailyReminderSkippedOnceAfterAVisitThenOpeningSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = null;
        // The splash hands off asynchronously. The loop polls up to 200 times every 20 ms, about 4
        // seconds, running main-looper work each time until an activity has been started.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        // HomeScreen is built from the splash's own intent, so it receives the same extras.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();

        Context app = RazrApplication.getAppContext();
        // The alarm is looked up on the AlarmManager of the application context.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent is unwrapped to the broadcast Intent it would fire, which is
        // reused for both manual deliveries.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The visit just made skips the first reminder.
        new NotificationReceiver().onReceive(app, broadcast);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // getBoolean defaults to true here, so reading false proves the receiver wrote the flag
        // rather than it being absent.
        assertFalse(PPSharedPreference.getInstance().getSharedPreferences().getBoolean("last_visit_time", true));

        // With the flag now false, the second delivery posts the reminder.
        new NotificationReceiver().onReceive(app, broadcast);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // isActivity confirms the PendingIntent was built to start an activity.
        assertTrue(shadowOf(reminder.contentIntent).isActivity());
    }
}
