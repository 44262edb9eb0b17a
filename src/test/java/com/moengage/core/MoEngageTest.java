/*
 * Exercises MoEngage.Builder, initialise and the static opt-out calls under a plain Application.
 * The results are read back from the singletons those calls write: ConfigurationProvider,
 * PushManager, MoEHelper and the MoEDispatcher task queue. Tests run initialise with fresh
 * builders to show which settings are copied, which keep an earlier value and which are reset, and
 * when an opt-out queues tasks.
 */
package com.moengage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** MoEngage.initialise() and the opt-out calls, read back from what they handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoEngageTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Looked up on each use; the assertions rely on it being the same provider that initialise and
     * the opt-out calls write to.
     */
    private ConfigurationProvider config() {
        return ConfigurationProvider.getInstance(app);
    }

    @Test
    public void initialiseHandsTheBuilderSettingsOn() {
        List<Class> inAppOptOut = new ArrayList<>();
        // Every option is set to a value distinct enough to tell apart when read back.
        MoEngage moEngage = new MoEngage.Builder(app, "APP123")
                .setNotificationLargeIcon(11)
                .setNotificationSmallIcon(12)
                .setSenderId("sender")
                .setNotificationColor(13)
                .setNotificationTone("a.b.mp3")
                .setInAppOptOut(inAppOptOut)
                .setTrackingOptOut(Collections.<Class>singletonList(Activity.class))
                .optOutBackStackBuilder()
                .optOutGAIDCollection()
                .redirectDataToRegion(MoEngage.DATA_REGION.REGION_EU)
                .setFlushInterval(90)
                .optOutPeriodicFlush()
                .enableBaiduPush("baidu")
                .build();
        // the builder is kept by reference: a change after build() still counts
        inAppOptOut.add(Activity.class);
        MoEngage.initialise(moEngage);

        ConfigurationProvider config = config();
        assertEquals("APP123", config.getAppId());
        assertEquals(11, config.getLargeIcon());
        assertEquals(12, config.getSmallIcon());
        assertEquals("sender", config.getSenderId());
        assertEquals(13, config.getColor());
        // The tone is stored without its last extension: "a.b.mp3" comes back as "a.b".
        assertEquals("a.b", config.getTone());
        assertEquals(app.getResources().getInteger(com.delight.pushlibrary.R.integer.notification_type_single),
                config.getNotificationType());
        // Stored as class names, with two push tracking activities appended after the caller's own
        // entry.
        assertEquals(Arrays.asList("android.app.Activity", "com.moengage.pushbase.activities.PushTracker",
                "com.moengage.pushbase.activities.SnoozeTracker"), config.getInAppOptOutList());
        assertEquals(Collections.singletonList("android.app.Activity"), config.getActivityTrackingOptOutList());
        assertTrue(PushManager.getInstance().isBackStackBuilderOptedOut());
        // Only the back-stack builder was opted out; the extras opt-out stays false.
        assertFalse(PushManager.getInstance().isMoEngageExtrasOptedOut());
        assertTrue(config.isAdIdCollectionProhibitted());
        assertFalse(config.isAndroidIdCollectionProhibitted());
        assertTrue("IMEI stays opted out by default", config.isCollectingIMEIProhibitted());
        // REGION_EU is stored as the integer 1002.
        assertEquals(1002, config.getDataRegion());
        // True although no builder option for push registration was called.
        assertTrue(config.isPushRegistrationEnabled());
        assertEquals("baidu", config.getBaiduKey());
        assertTrue(PushManager.getInstance().isBaiduPushEnabled());

        MoEHelper helper = MoEHelper.getInstance(app);
        assertTrue(helper.isAutoIntegrated());
        assertEquals(90, helper.getFlushInterval());
        assertFalse(helper.getPeriodicFlushState());
    }

    @Test
    public void unsetValuesKeepOrResetAsTheCodeSays() {
        // Two calls in a row show how the second treats settings it leaves unset: some keep the
        // first value, others go back to their defaults.
        MoEngage.initialise(new MoEngage.Builder(app, "APP1").setNotificationLargeIcon(5)
                .setNotificationColor(7).setSenderId("first").build());
        MoEngage.initialise(new MoEngage.Builder(app, "APP2").setSenderId("").setNotificationTone("ding").build());

        ConfigurationProvider config = config();
        assertEquals("APP2", config.getAppId());
        assertEquals("an unset large icon keeps the old one", 5, config.getLargeIcon());
        assertEquals("an unset colour resets it", -1, config.getColor());
        assertEquals("an empty sender id keeps the old one", "first", config.getSenderId());
        assertEquals("ding", config.getTone());
        assertNull("enableBaiduPush was not called", config.getBaiduKey());
        // Without a setFlushInterval call the interval reads -1, and periodic flush is on again.
        assertEquals(-1, MoEHelper.getInstance(app).getFlushInterval());
        assertTrue(MoEHelper.getInstance(app).getPeriodicFlushState());
    }

    @Test
    public void refusesNullInstanceMissingContextMissingAppIdAndSkipsAppIdForSegment() {
        // A null instance must return without throwing. The asserts below show that nothing from
        // these early calls is stored.
        MoEngage.initialise(null);
        Application withoutContext = new Application() {
            @Override
            public Context getApplicationContext() {
                return null;
            }
        };
        // With no application context, initialise stops before storing the app id or the icon, so
        // they keep their unset values, null and -1.
        MoEngage.initialise(new MoEngage.Builder(withoutContext, "APP").setNotificationLargeIcon(3).build());
        assertNull(config().getAppId());
        assertEquals(-1, config().getLargeIcon());

        // an empty app id stops initialise before any notification setting is applied
        MoEngage.initialise(new MoEngage.Builder(app, "").setNotificationLargeIcon(3).build());
        assertNull(config().getAppId());
        assertEquals(-1, config().getLargeIcon());
        // Auto-integration is set only once the app id check has passed.
        assertFalse(MoEHelper.getInstance(app).isAutoIntegrated());

        // with Segment the app id is neither needed nor stored, and there is no auto-integration
        MoEngage.initialise(new MoEngage.Builder(app, "").enableSegmentIntegration().setNotificationLargeIcon(3).build());
        assertNull(config().getAppId());
        assertEquals(3, config().getLargeIcon());
        assertFalse(MoEHelper.getInstance(app).isAutoIntegrated());
    }

    @Test
    public void optOutsQueueADeviceAddOnlyOnAChange() {
        // A first opt-out queues two tasks, in order: a DeviceAddTask, then a
        // DataTrackingOptOutTask.
        MoEngage.optOutDataTracking(app, true);
        List<SDKTask> queue = MoEDispatcher.getInstance(app).getTaskQueue();
        assertEquals(2, queue.size());
        assertTrue(queue.get(0) instanceof DeviceAddTask);
        assertTrue(queue.get(1) instanceof DataTrackingOptOutTask);
        ConfigurationProvider config = config();
        assertTrue(config.isDataTrackingOptedOut());
        // Opting out of data tracking also prohibits Android id collection and turns off location
        // services. Operator name collection stays allowed.
        assertTrue(config.isAndroidIdCollectionProhibitted());
        assertFalse(config.isOperatorNameCollectionProhibitted());
        assertFalse(config.isLocationServicesEnabled());

        // opting in again queues a device add, and undoes none of the forced opt-outs
        MoEngage.optOutDataTracking(app, false);
        // The queue grows from 2 to 3.
        assertEquals(3, MoEDispatcher.getInstance(app).getTaskQueue().size());
        assertTrue(config.isAndroidIdCollectionProhibitted());

        config.setGCMToken("token");
        // Called twice with the same value. The first call changes the setting and empties the
        // stored token; the second changes nothing and queues nothing.
        MoEngage.optOutPushNotification(app, true);
        MoEngage.optOutPushNotification(app, true);
        assertEquals("", config.getGCMToken());
        // In-app notifications were never opted out, so false is no change and queues no task.
        MoEngage.optOutInAppNotification(app, false);
        assertEquals("one device add for the push change, none for unchanged values", 4,
                MoEDispatcher.getInstance(app).getTaskQueue().size());
        assertTrue(config.isPushNotificationOptedOut());
    }
}
