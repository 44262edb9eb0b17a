package com.moengage.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;

import com.delight.pushlibrary.R;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK. An instance only comes from Builder.build(), and initialise() copies the
 * builder's settings into ConfigurationProvider, PushManager and MoEHelper.
 */
public class MoEngage {

    private static final String TAG = "MoEngage";

    private Builder mBuilder;

    /**
     * Keeps a reference to the builder rather than a snapshot, so builder calls made after build()
     * but before initialise() still take effect.
     */
    private MoEngage(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Initialise the {@link MoEngage} SDK with the help of {@link MoEngage.Builder} instance
     *
     * @param moEngage {@link MoEngage} instance build using {@link MoEngage.Builder}
     */
    public static void initialise(@NonNull MoEngage moEngage) {

        // @NonNull is only an annotation and is not enforced at runtime, so a null argument is
        // logged and ignored here instead of throwing.
        if (moEngage == null) {
            Logger.e("MoEngage Object instance is null cannot initialise");
            return;
        }

        Builder builder = moEngage.mBuilder;
        // All three are required. The context is the one taken from the application in the Builder
        // constructor, and the application is used later for lifecycle integration.
        if (builder == null || builder.context == null || builder.application == null) {
            Logger.e("MoEngageBuilder/Context/Application is null. Cannot initialise SDK.");
            return;
        }

        Context context = builder.context;
        // reset before building config provider
        ConfigurationProvider.isInitialised = false;

        ConfigurationProvider configurationProvider = ConfigurationProvider.getInstance(context);
        Logger.setLogLevel(builder.logLevel);
        // The status is only pushed when true, so a builder without enableLogsForSignedBuild()
        // leaves whatever log status was already set.
        if (builder.logStatus) {
            Logger.setLogStatus(builder.logStatus);
        }
        Logger.enableDebugLog(context);

        // With Segment integration the app id is neither checked nor stored. The same flag also
        // skips autoIntegrate() further down.
        if (!builder.isSegmentIntegration) {
            if (TextUtils.isEmpty(builder.appId)) {
                Logger.e("MoEngageinit() : App-id not passed. Cannot use MoEngage Platform");
                // This early return happens after the log settings are applied and the provider
                // flag is reset. None of the notification, opt-out or region settings below are
                // applied in that case.
                return;
            }

            configurationProvider.setAppId(builder.appId);
        } else {
            Logger.v("MoEngage initialise() : Segment integration enabled will not use app id");
        }

        // -1 is the Builder's "not set" default. An unset large icon only logs, and the provider
        // keeps its previous value.
        if (builder.largeIcon != -1) {
            configurationProvider.setLargeIcon(builder.largeIcon);
        } else {
            Logger.e("MoEngageinit() : Large icon not set");
        }

        // Without a small icon the log says notifications cannot be shown, but initialisation
        // continues.
        if (builder.smallIcon != -1) {
            configurationProvider.setSmallIcon(builder.smallIcon);
        } else {
            Logger.e("MoEngageinit() : Small icon not set cannot show notification");
        }

        // An empty sender id is treated like an unset one and leaves the stored value untouched.
        if (!TextUtils.isEmpty(builder.senderId)) {
            configurationProvider.setSenderId(builder.senderId);
        }

        // An unset color (-1) actively resets the stored color, unlike the icons, which are left
        // as they were.
        if (builder.color != -1) {
            configurationProvider.setColor(builder.color);
        } else {
            configurationProvider.resetColor();
        }

        // Everything from the last dot onward is dropped. For example, "ding.mp3" becomes "ding"
        // and "a.b.wav" becomes "a.b", while a name without a dot is stored unchanged.
        if (!TextUtils.isEmpty(builder.tone)) {
            configurationProvider.setTone((builder.tone.contains("."))
                    ? builder.tone.substring(0, builder.tone.lastIndexOf("."))
                    : builder.tone);
        }

        // notificationType holds a resource id, not the value itself. It is resolved here, so an
        // id that is not an integer resource makes getInteger throw out of initialise().
        configurationProvider.setNotificationType(context.getResources()
                .getInteger(builder.notificationType));

        // This list is always built and stored, even when the builder has no opt-out list, so the
        // two tracker activities below are always opted out.
        ArrayList<String> inAppOptOutList = new ArrayList<>();
        if (builder.inAppOptOutList != null) {
            try {
                // A failure part-way through, such as a null element, is caught. Names added
                // before it are kept, and the two trackers are still appended.
                for (Class c : builder.inAppOptOutList) {
                    inAppOptOutList.add(c.getName());
                }
            } catch (Exception e) {
                Logger.f("MoEngageinit() : Activity Opt out ", e);
            }
        }

        // The fixed push tracker activities are appended after the caller's entries, so they are
        // excluded from in-apps regardless of configuration.
        inAppOptOutList.add("com.moengage.pushbase.activities.PushTracker");
        inAppOptOutList.add("com.moengage.pushbase.activities.SnoozeTracker");
        configurationProvider.setInAppOptOutList(inAppOptOutList);

        if (builder.activityTrackingOptOutList != null) {
            try {
                // Unlike the in-app list, this one is only stored if every element converts. On an
                // exception the provider's tracking opt-out list is left unchanged.
                ArrayList<String> list = new ArrayList<>(builder.activityTrackingOptOutList.size());

                for (Class c : builder.activityTrackingOptOutList) {
                    list.add(c.getName());
                }

                configurationProvider.setActivityTrackingOptOutList(list);
            } catch (Exception e) {
                Logger.f("MoEngageinit() : Activity Opt out ", e);
            }
        }

        PushManager.getInstance()
                .optoutBackStackBuilder(builder.backStackBuilderOptOut);

        configurationProvider.setNavBarOptOut(builder.navBarOptOut);

        PushManager.getInstance()
                .optOutMoEngageExtras(builder.moEngageExtrasOptOut);

        // Every opt-out is written on each initialise(), so a flag not set on this builder turns a
        // previous opt-out back off. The one exception is IMEI, which defaults to opted out.
        configurationProvider.optOutOfAdIdCollection(builder.gaidOptOut);
        configurationProvider.optOutOfAndroidIdCollection(builder.androidIdOptOut);
        configurationProvider.optOutOfIMEICollection(builder.imeiOptOut);
        configurationProvider.optOutOfTrackLocation(builder.locationOptOut);
        configurationProvider.optOutOfSetGeoFence(builder.geofenceOptOut);
        configurationProvider.optOutOfOperatorNameCollection(builder.carrierNameOptOut);
        configurationProvider.optOutOfDeviceAttributesCollection(builder.deviceAttributeOptOut);

        configurationProvider.setPushRegistrationEnabled(builder.isPushRegistrationEnabled);
        // The enum's numeric code (1001–1003) is stored, not the enum itself.
        configurationProvider.setDataRegion(builder.redirectionRegion.getRegion());
        configurationProvider.setLocationServicesEnabled(builder.locationServices);

        // Baidu push needs both the flag and a non-empty key, so enableBaiduPush("") has no effect
        // here.
        if (builder.enableBaiduPush) {
            if (!TextUtils.isEmpty(builder.baiduKey)) {
                PushManager.getInstance().enableBaiduPush();
                configurationProvider.setBaiduKey(builder.baiduKey);
            }
        }

        // Lifecycle callbacks are only registered outside Segment integration.
        if (builder.application != null && !builder.isSegmentIntegration) {
            MoEHelper.getInstance(context).autoIntegrate(builder.application);
        } else {
            Logger.v("MoEngage initialise() : Segment integration is enabled. Will not register for " +
                    "lifecycle callbacks.");
        }

        // -1 means no interval was given, and MoEHelper keeps its current interval.
        if (builder.flushInterval != -1) {
            MoEHelper.getInstance(context).setFlushInterval(builder.flushInterval);
        }

        MoEHelper.getInstance(context).setPeriodicFlushState(builder.isPeriodicFlushEnabled);
        configurationProvider.setOptOutNotificationLargeIcon(builder.optOutNotificationLargeIcon);
        configurationProvider.setBackgroundSyncEnabled(builder.isBackgroundSyncEnabled);
        configurationProvider.setRealTimeTriggerBackgroundSyncEnabled(builder.isRealTimeTriggerBackgroundSyncEnabled);
        configurationProvider.setInstantApp(builder.isInstantApp);

        // This only logs the configuration, after everything has been applied. It is wrapped so
        // that a failure while building the text cannot turn a completed initialisation into an
        // exception.
        try {
            StringBuilder builder1 = new StringBuilder("SDK Init Config: Details -> \n");

            builder1.append("\n App id: ").append(builder.appId);
            builder1.append("\n sender id: ").append(builder.senderId);
            builder1.append("\n large icon: ").append(builder.largeIcon);
            builder1.append("\n small icon: ").append(builder.smallIcon);
            builder1.append("\n notification color: ").append(builder.color);
            builder1.append("\n notification tone: ").append(builder.tone);
            builder1.append("\n in-app out list");
            if (builder.inAppOptOutList != null) {
                builder1.append(builder.inAppOptOutList.toString());
            }
            builder1.append("\n activity tracking opt-out: ");
            if (builder.activityTrackingOptOutList != null) {
                builder1.append(builder.activityTrackingOptOutList.toString());
            }
            builder1.append("\n notification type: ").append(builder.notificationType);
            builder1.append("\n backStackBuilderOptOut: ").append(builder.backStackBuilderOptOut);
            builder1.append("\n navBarOptOut: ").append(builder.navBarOptOut);
            builder1.append("\n moEngageExtrasOptOut: ").append(builder.moEngageExtrasOptOut);
            builder1.append("\n gaidOptOut: ").append(builder.gaidOptOut);
            builder1.append("\n androidIdOptOut: ").append(builder.androidIdOptOut);
            builder1.append("\n imeiOptOut: ").append(builder.imeiOptOut);
            builder1.append("\n locationOptOut: ").append(builder.locationOptOut);
            builder1.append("\n geofenceOptOut: ").append(builder.geofenceOptOut);
            builder1.append("\n carrierNameOptOut: ").append(builder.carrierNameOptOut);
            builder1.append("\n isPushRegistrationEnabled: ").append(builder.isPushRegistrationEnabled);
            builder1.append("\n redirectionRegion: ").append(builder.redirectionRegion.getRegion());
            builder1.append("\n flushInterval: ").append(builder.flushInterval);
            builder1.append("\n isPeriodicFlushEnabled: ").append(builder.isPeriodicFlushEnabled);
            builder1.append("\n enableBaiduPush: ").append(builder.enableBaiduPush);
            builder1.append("\n baiduKey: ").append(builder.baiduKey);
            builder1.append("\n logLevel: ").append(builder.logLevel);
            builder1.append("\n logStatus: ").append(builder.logStatus);
            builder1.append("\n locationServices: ").append(builder.locationServices);
            builder1.append("\n optOutNotificationLargeIcon: ").append(builder.optOutNotificationLargeIcon);
            builder1.append("\n isBackgroundSyncEnabled: ").append(builder.isBackgroundSyncEnabled);
            builder1.append("\n isRealTimeTriggerBackgroundSyncEnabled: ").append(builder.isRealTimeTriggerBackgroundSyncEnabled);
            builder1.append("\n isSegmentIntegration: ").append(builder.isSegmentIntegration);
            builder1.append("\n isInstantAppEnabled: ").append(builder.isInstantApp);
            Logger.d("MoEngage initialise(): Config: " + builder1.toString());
        } catch (Exception e) {
            Logger.e("MoEngage initialise() : ", e);
        }
    }


    /**
     * Opt-out or Opt-in for data tracking
     *
     * @param ctx      Context
     * @param optState boolean
     */
    public static void optOutDataTracking(Context ctx, boolean optState) {
        // Callable before or after initialise(). It works directly on the ConfigurationProvider
        // singleton for this context.
        Logger.d("MoEngage optOutDataTracking() : Opt Out Called with value: " + optState);
        ConfigurationProvider configurationProvider = ConfigurationProvider.getInstance(ctx);

        boolean oldValue = configurationProvider.isDataTrackingOptedOut();
        configurationProvider.setDataTrackingOptedOut(optState);
        // The device is re-registered only when the opt-out state actually changes. Queuing at the
        // beginning puts this ahead of tasks that are already waiting.
        if (oldValue != optState) {
            MoEDispatcher.getInstance(ctx).addTaskToQueueBeginning(new DeviceAddTask(ctx));
        }
        // Opting out also forces every individual collection opt-out and disables location
        // services. Opting back in (false) does not undo any of these, and carrier name collection
        // is not touched here.
        if (optState) {
            configurationProvider.optOutOfAdIdCollection(true);
            configurationProvider.optOutOfAndroidIdCollection(true);
            configurationProvider.optOutOfIMEICollection(true);
            configurationProvider.optOutOfTrackLocation(true);
            configurationProvider.optOutOfSetGeoFence(true);
            configurationProvider.optOutOfDeviceAttributesCollection(true);
            configurationProvider.setLocationServicesEnabled(false);
            MoEDispatcher.getInstance(ctx).addTaskToQueue(new DataTrackingOptOutTask(ctx));
        }
    }

    /**
     * Opt-out or Opt-in for Push Notification.
     *
     * @param ctx      Context
     * @param optState boolean
     */
    public static void optOutPushNotification(Context ctx, boolean optState) {
        // Same change-detection rule as data tracking: DeviceAddTask is queued only when the value
        // flips.
        Logger.d("MoEngageoptOutPushNotification: Opt Out Called with value: " + optState);
        ConfigurationProvider configurationProvider = ConfigurationProvider.getInstance(ctx);
        boolean oldValue = configurationProvider.isPushNotificationOptedOut();
        configurationProvider.setPushNotificationOptedOut(optState);
        // The stored token is cleared on opt-out. Opting back in does not restore it.
        if (optState) {
            configurationProvider.setGCMToken("");
        }
        if (oldValue != optState) {
            MoEDispatcher.getInstance(ctx).addTaskToQueueBeginning(new DeviceAddTask(ctx));
        }
    }

    /**
     * Opt-out or Opt-in for in-app notification.
     *
     * @param ctx      Context
     * @param optState boolean
     */
    public static void optOutInAppNotification(Context ctx, boolean optState) {
        // Only flips the stored flag and re-registers the device on a change. No other settings
        // are altered.
        Logger.d("MoEngage optOutInAppNotification() : Opt out called with value: " + optState);
        ConfigurationProvider configurationProvider = ConfigurationProvider.getInstance(ctx);
        boolean oldValue = configurationProvider.isInAppOptedOut();
        configurationProvider.setInAppOptedOut(optState);
        if (oldValue != optState) {
            MoEDispatcher.getInstance(ctx).addTaskToQueueBeginning(new DeviceAddTask(ctx));
        }
    }

    /**
     * Builder class for building instance for {@link MoEngage} SDK
     */
    public static class Builder {

        /**
         * Holds every setting for initialise(). Fields left at their defaults mean "not
         * configured". For icons, color and flush interval that default is -1, and initialise()
         * checks for it.
         */
        private static final String TAG = "MoEngage.Builder";

        private int largeIcon = -1;

        private int smallIcon = -1;

        private int color = -1;

        private String appId;

        private String senderId;

        private String tone;

        /**
         * A resource id for an integer, resolved at initialise() time. The default is the
         * single-notification type.
         */
        private int notificationType = R.integer.notification_type_single;

        private List<Class> inAppOptOutList;

        private List<Class> activityTrackingOptOutList;

        private boolean backStackBuilderOptOut;

        private boolean navBarOptOut;

        private boolean moEngageExtrasOptOut;

        private boolean gaidOptOut;

        private boolean androidIdOptOut;

        /**
         * IMEI collection is opted out unless optInIMEICollection() is called, which inverts the
         * pattern used by the other opt-outs.
         */
        private boolean imeiOptOut = true;

        private boolean locationOptOut;

        private boolean geofenceOptOut;

        private boolean carrierNameOptOut;

        private boolean deviceAttributeOptOut;

        private boolean isPushRegistrationEnabled = true;

        /**
         * The region must not be null: initialise() calls getRegion() on it without a check.
         */
        private DATA_REGION redirectionRegion = DATA_REGION.REGION_DEFAULT;

        private long flushInterval = -1;

        private boolean isPeriodicFlushEnabled = true;

        private boolean enableBaiduPush;

        private String baiduKey;

        private Context context;

        /**
         * Default log level is 2, passed unchanged to Logger.setLogLevel().
         */
        private int logLevel = 2;

        private boolean logStatus;

        private boolean locationServices;

        private boolean optOutNotificationLargeIcon;

        private Application application;

        private boolean isBackgroundSyncEnabled = true;

        private boolean isRealTimeTriggerBackgroundSyncEnabled = true;

        private boolean isSegmentIntegration;

        private boolean isInstantApp;

        /**
         * Create an instance of the builder object with application and app id
         *
         * @param application application instance
         * @param appId       app id provided in your MoEngage dashboard
         */
        public Builder(@NonNull Application application, @NonNull String appId) {
            this.application = application;
            this.context = application.getApplicationContext();
            this.appId = appId;
            // The application context is used rather than the application itself for SDK state.
            // Segment integration starts off and can only be switched on through
            // enableSegmentIntegration().
            this.isSegmentIntegration = false;
        }

        /**
         * Set the large icon for the push notification which will shown on top of android notifications.
         *
         * @param largeIcon the large icon resource eg R.drawable.someIcon
         * @return Builder builder instance
         */
        public Builder setNotificationLargeIcon(@DrawableRes int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        /**
         * Set the small icon for the push notification which will shown on top of android notifications.
         *
         * @param smallIcon the small icon resource eg R.drawable.someIcon
         * @return Builder builder instance
         */
        public Builder setNotificationSmallIcon(@DrawableRes int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /**
         * Set sender id for the push notification
         *
         * @param senderId sender id
         * @return Builder builder instance
         */
        public Builder setSenderId(@NonNull String senderId) {
            this.senderId = senderId;
            return this;
        }

        /**
         * Set color for the notification.
         *
         * @param color a color resource
         * @return Builder builder instance
         */
        public Builder setNotificationColor(@ColorRes int color) {
            this.color = color;
            return this;
        }

        /**
         * Set the tone for the notification
         *
         * @param tone a string with the notification tone name
         * @return Builder builder instance
         */
        public Builder setNotificationTone(String tone) {
            // The value may include a file extension. initialise() removes everything from the
            // last dot onward.
            this.tone = tone;
            return this;
        }

        /**
         * Set notification type
         *
         * @param notificationType {@link com.delight.pushlibrary.R.integer#notification_type_single}/
         *                         {@link R.integer#notification_type_multiple}
         * @return Builder builder instance
         */
        public Builder setNotificationType(@IntegerRes int notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        /**
         * In-App activity opt out
         *
         * @param activityList list of activities to opt out of in-apps eg: Arrays.asList(foo.class);
         * @return Builder builder instance
         */
        public Builder setInAppOptOut(List<Class> activityList) {
            // The list is stored by reference and only read during initialise(), so changes made
            // to it before then are picked up.
            this.inAppOptOutList = activityList;
            return this;
        }

        /**
         * Activity tracking opt out
         *
         * @param activityList list of activities to opt out of tracking eg: Arrays.asList(foo.class);
         * @return Builder builder instance
         */
        public Builder setTrackingOptOut(List<Class> activityList) {
            this.activityTrackingOptOutList = activityList;
            return this;
        }

        /**
         * To opt out of using the provided back stack for notifications
         *
         * @return Builder builder instance
         */
        public Builder optOutBackStackBuilder() {
            this.backStackBuilderOptOut = true;
            return this;
        }

        /**
         * To opt out of using the provided launcher activity on shade for notifications
         *
         * @return Builder builder instance
         */
        public Builder optOutNavBar() {
            this.navBarOptOut = true;
            return this;
        }

        /**
         * To opt out of using the MoEngage provided extras on an activity launched via shade/system tray
         *
         * @return Builder builder instance
         */
        public Builder optOutMoEngageExtras() {
            this.moEngageExtrasOptOut = true;
            return this;
        }

        /**
         * Opt out of collecting the GaidId information
         *
         * @return Builder builder instance
         */
        public Builder optOutGAIDCollection() {
            this.gaidOptOut = true;
            return this;
        }

        /**
         * Opt out of collecting the android id
         *
         * @return Builder builder instance
         */
        public Builder optOutAndroidIdCollection() {
            this.androidIdOptOut = true;
            return this;
        }

        /**
         * Opt In of collecting the imei id (needs read phone state permission in manifest)
         *
         * @return Builder builder instance
         */
        public Builder optInIMEICollection() {
            this.imeiOptOut = false;
            return this;
        }

        /**
         * Opt out of location automatic tracking
         *
         * @return Builder builder instance
         */
        public Builder optOutLocationTracking() {
            this.locationOptOut = true;
            return this;
        }

        /**
         * Opt out of Geo-Fence setup
         *
         * @return Builder builder instance
         */
        public Builder optOutGeoFence() {
            this.geofenceOptOut = true;
            return this;
        }

        /**
         * Opt out of network carrier information
         *
         * @return Builder builder instance
         */
        public Builder optOutCarrierNameCollection() {
            this.carrierNameOptOut = true;
            return this;
        }

        /**
         * Opt out device level attributes collection
         *
         * @return Builder builder instance
         */
        public Builder optOutDeviceAttributeCollection() {
            this.deviceAttributeOptOut = true;
            return this;
        }

        /**
         * Opt out push token registration with MoEngage server
         *
         * @return Builder builder instance
         */
        public Builder optOutTokenRegistration() {
            this.isPushRegistrationEnabled = false;
            return this;
        }

        /**
         * Redirect SDK API calls to respective its data center
         *
         * @param redirectionRegion promoted data centre enum {@link MoEngage.DATA_REGION}
         * @return Builder builder instance
         */
        public Builder redirectDataToRegion(DATA_REGION redirectionRegion) {
            this.redirectionRegion = redirectionRegion;
            return this;
        }

        /**
         * set the periodic flush interval
         *
         * @param flushInterval time interval
         * @return Builder builder instance
         */
        public Builder setFlushInterval(long flushInterval) {
            // -1 is the "unset" value and leaves MoEHelper's interval unchanged. No other value is
            // validated here.
            this.flushInterval = flushInterval;
            return this;
        }

        /**
         * This method opts out from periodic flush to MoEngage servers
         *
         * @return Builder builder instance
         */
        public Builder optOutPeriodicFlush() {
            this.isPeriodicFlushEnabled = false;
            return this;
        }

        /**
         * Set the logging level based on your requirement
         *
         * @param log log level
         * @return Builder builder instance
         */
        public Builder setLogLevel(int log) {
            this.logLevel = log;
            return this;
        }

        /**
         * enable logs for signed builds
         *
         * @return Builder builder instance
         */
        public Builder enableLogsForSignedBuild() {
            this.logStatus = true;
            return this;
        }

        /**
         * enable baidu push support for your MoEngage app
         *
         * @param baiduKey baidu key for your MoEngage app
         * @return Builder builder instance
         */
        public Builder enableBaiduPush(@NonNull String baiduKey) {
            // The key is stored as given. initialise() ignores the flag if the key is empty.
            enableBaiduPush = true;
            this.baiduKey = baiduKey;
            return this;
        }

        /**
         * Enable Location services
         *
         * @return Builder builder instance
         */
        public Builder enableLocationServices() {
            locationServices = true;
            return this;
        }

        /**
         * opt out of including the large icon on the push for all the dashboard campaign notification
         *
         * @return Builder builder instance
         */
        public Builder optOutNotificationLargeIcon() {
            this.optOutNotificationLargeIcon = true;
            return this;
        }

        /**
         * This method will build the {@link MoEngage} using this builder.
         * Use this instance to initialise the SDK
         *
         * @return MoEngage object to be initialised
         */
        public MoEngage build() {
            // Each call returns a new MoEngage that shares this same builder.
            return new MoEngage(this);
        }

        /**
         * Opts out of the background dispatch service to sync actions.
         *
         * @return this Builder instance.
         */
        public Builder optOutBackgroundSync() {
            this.isBackgroundSyncEnabled = false;
            return this;
        }

        /**
         * Opts out of initiating background dispatch service for real time triggers.
         *
         * @return this Builder instance.
         */
        public Builder optOutRealTimeTriggerBackgroundSync() {
            this.isRealTimeTriggerBackgroundSyncEnabled = false;
            return this;
        }

        /**
         * Integrate segment partner.
         *
         * @return this Builder instance
         */
        public Builder enableSegmentIntegration() {
            this.isSegmentIntegration = true;
            return this;
        }

        /**
         * Enable MoEngage Instant App.
         *
         * @return this Builder instance
         */
        public Builder enableInstantApp() {
            this.isInstantApp = true;
            return this;
        }
    }

    public enum DATA_REGION {
        /**
         * These fixed codes are what setDataRegion() receives. Reordering constants does not
         * change them, but editing the numbers does.
         */
        REGION_INDIA(1001), REGION_EU(1002), REGION_DEFAULT(1003);

        private final int region;

        DATA_REGION(int region) {
            this.region = region;
        }

        public int getRegion() {
            return this.region;
        }
    }
}
