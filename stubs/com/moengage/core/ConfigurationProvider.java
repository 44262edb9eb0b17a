/*
 * Keeps each setting under its own key in the app's private "pref_moe" SharedPreferences, written
 * with apply(), so a value that is set reads back at once. getInstance() shares one provider per
 * application context and builds a new one when isInitialised is false or the context differs;
 * because all state lives in the preferences, a rebuilt provider still sees earlier values. A key
 * that was never set gives a fixed default: -1 for the ints, true for IMEI opt-out, push
 * registration and both background-sync flags, "" for the GCM token, and null for the comma-joined
 * opt-out lists.
 */
package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the MoEngage SDK's com.moengage.core.ConfigurationProvider (the SDK is not served
 * here): keeps the SDK configuration and the opt-out flags in the app's SharedPreferences, as the
 * SDK does, so that every value set can be read back. Nothing is sent anywhere.
 */
public class ConfigurationProvider {

    private static final String PREF_NAME = "pref_moe";

    /** False until getInstance() has (re)loaded the provider; MoEngage.initialise() resets it. */
    public static boolean isInitialised = false;

    private static ConfigurationProvider instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ConfigurationProvider(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigurationProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (ConfigurationProvider.class) {
            if (instance == null || !isInitialised || instance.context != appContext) {
                instance = new ConfigurationProvider(appContext);
                isInitialised = true;
            }
            return instance;
        }
    }

    public void setAppId(String appId) {
        putString("APP_ID", appId);
    }

    public String getAppId() {
        return prefs.getString("APP_ID", null);
    }

    public void setLargeIcon(int largeIcon) {
        putInt("NOTIFICATION_LARGE_ICON", largeIcon);
    }

    public int getLargeIcon() {
        return prefs.getInt("NOTIFICATION_LARGE_ICON", -1);
    }

    public void setSmallIcon(int smallIcon) {
        putInt("NOTIFICATION_SMALL_ICON", smallIcon);
    }

    public int getSmallIcon() {
        return prefs.getInt("NOTIFICATION_SMALL_ICON", -1);
    }

    public void setSenderId(String senderId) {
        putString("SENDER_ID", senderId);
    }

    public String getSenderId() {
        return prefs.getString("SENDER_ID", null);
    }

    public void setColor(int color) {
        putInt("NOTIFICATION_COLOR", color);
    }

    public void resetColor() {
        prefs.edit().remove("NOTIFICATION_COLOR").apply();
    }

    /** -1 when no color is set. */
    public int getColor() {
        return prefs.getInt("NOTIFICATION_COLOR", -1);
    }

    public void setTone(String tone) {
        putString("NOTIFICATION_TONE", tone);
    }

    public String getTone() {
        return prefs.getString("NOTIFICATION_TONE", null);
    }

    public void setNotificationType(int notificationType) {
        putInt("NOTIFICATION_TYPE", notificationType);
    }

    public int getNotificationType() {
        return prefs.getInt("NOTIFICATION_TYPE", -1);
    }

    public void setInAppOptOutList(ArrayList<String> list) {
        putString("IN_APP_OPT_OUT_LIST", TextUtils.join(",", list));
    }

    public ArrayList<String> getInAppOptOutList() {
        return getList("IN_APP_OPT_OUT_LIST");
    }

    public void setActivityTrackingOptOutList(ArrayList<String> list) {
        putString("ACTIVITY_TRACKING_OPT_OUT_LIST", TextUtils.join(",", list));
    }

    public ArrayList<String> getActivityTrackingOptOutList() {
        return getList("ACTIVITY_TRACKING_OPT_OUT_LIST");
    }

    public void setNavBarOptOut(boolean optOut) {
        putBoolean("NAV_BAR_OPT_OUT", optOut);
    }

    public boolean isNavBarOptedOut() {
        return prefs.getBoolean("NAV_BAR_OPT_OUT", false);
    }

    public void optOutOfAdIdCollection(boolean optOut) {
        putBoolean("OPT_OUT_AD_ID", optOut);
    }

    public boolean isAdIdCollectionProhibitted() {
        return prefs.getBoolean("OPT_OUT_AD_ID", false);
    }

    public void optOutOfAndroidIdCollection(boolean optOut) {
        putBoolean("OPT_OUT_ANDROID_ID", optOut);
    }

    public boolean isAndroidIdCollectionProhibitted() {
        return prefs.getBoolean("OPT_OUT_ANDROID_ID", false);
    }

    public void optOutOfIMEICollection(boolean optOut) {
        putBoolean("OPT_OUT_IMEI", optOut);
    }

    public boolean isCollectingIMEIProhibitted() {
        return prefs.getBoolean("OPT_OUT_IMEI", true);
    }

    public void optOutOfTrackLocation(boolean optOut) {
        putBoolean("OPT_OUT_TRACK_LOCATION", optOut);
    }

    public boolean isTrackLocationProhibitted() {
        return prefs.getBoolean("OPT_OUT_TRACK_LOCATION", false);
    }

    public void optOutOfSetGeoFence(boolean optOut) {
        putBoolean("OPT_OUT_GEO_FENCE", optOut);
    }

    public boolean isSetGeoFenceProhibitted() {
        return prefs.getBoolean("OPT_OUT_GEO_FENCE", false);
    }

    public void optOutOfOperatorNameCollection(boolean optOut) {
        putBoolean("OPT_OUT_CARRIER_NAME", optOut);
    }

    public boolean isOperatorNameCollectionProhibitted() {
        return prefs.getBoolean("OPT_OUT_CARRIER_NAME", false);
    }

    public void optOutOfDeviceAttributesCollection(boolean optOut) {
        putBoolean("OPT_OUT_DEVICE_ATTRIBUTES", optOut);
    }

    public boolean isDeviceAttributesCollectionProhibitted() {
        return prefs.getBoolean("OPT_OUT_DEVICE_ATTRIBUTES", false);
    }

    public void setPushRegistrationEnabled(boolean enabled) {
        putBoolean("PUSH_REGISTRATION_ENABLED", enabled);
    }

    public boolean isPushRegistrationEnabled() {
        return prefs.getBoolean("PUSH_REGISTRATION_ENABLED", true);
    }

    public void setDataRegion(int region) {
        putInt("DATA_REGION", region);
    }

    public int getDataRegion() {
        return prefs.getInt("DATA_REGION", -1);
    }

    public void setLocationServicesEnabled(boolean enabled) {
        putBoolean("LOCATION_SERVICES_ENABLED", enabled);
    }

    public boolean isLocationServicesEnabled() {
        return prefs.getBoolean("LOCATION_SERVICES_ENABLED", false);
    }

    public void setBaiduKey(String baiduKey) {
        putString("BAIDU_KEY", baiduKey);
    }

    public String getBaiduKey() {
        return prefs.getString("BAIDU_KEY", null);
    }

    public void setOptOutNotificationLargeIcon(boolean optOut) {
        putBoolean("OPT_OUT_NOTIFICATION_LARGE_ICON", optOut);
    }

    public boolean isNotificationLargeIconOptedOut() {
        return prefs.getBoolean("OPT_OUT_NOTIFICATION_LARGE_ICON", false);
    }

    public void setBackgroundSyncEnabled(boolean enabled) {
        putBoolean("BACKGROUND_SYNC_ENABLED", enabled);
    }

    public boolean isBackgroundSyncEnabled() {
        return prefs.getBoolean("BACKGROUND_SYNC_ENABLED", true);
    }

    public void setRealTimeTriggerBackgroundSyncEnabled(boolean enabled) {
        putBoolean("REAL_TIME_TRIGGER_BACKGROUND_SYNC_ENABLED", enabled);
    }

    public boolean isRealTimeTriggerBackgroundSyncEnabled() {
        return prefs.getBoolean("REAL_TIME_TRIGGER_BACKGROUND_SYNC_ENABLED", true);
    }

    public void setInstantApp(boolean instantApp) {
        putBoolean("INSTANT_APP", instantApp);
    }

    public boolean isInstantApp() {
        return prefs.getBoolean("INSTANT_APP", false);
    }

    public boolean isDataTrackingOptedOut() {
        return prefs.getBoolean("DATA_TRACKING_OPT_OUT", false);
    }

    public void setDataTrackingOptedOut(boolean optedOut) {
        putBoolean("DATA_TRACKING_OPT_OUT", optedOut);
    }

    public boolean isPushNotificationOptedOut() {
        return prefs.getBoolean("PUSH_NOTIFICATION_OPT_OUT", false);
    }

    public void setPushNotificationOptedOut(boolean optedOut) {
        putBoolean("PUSH_NOTIFICATION_OPT_OUT", optedOut);
    }

    public void setGCMToken(String token) {
        putString("GCM_TOKEN", token);
    }

    public String getGCMToken() {
        return prefs.getString("GCM_TOKEN", "");
    }

    public boolean isInAppOptedOut() {
        return prefs.getBoolean("IN_APP_OPT_OUT", false);
    }

    public void setInAppOptedOut(boolean optedOut) {
        putBoolean("IN_APP_OPT_OUT", optedOut);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private ArrayList<String> getList(String key) {
        String joined = prefs.getString(key, null);
        if (joined == null) {
            return null;
        }
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }
}
