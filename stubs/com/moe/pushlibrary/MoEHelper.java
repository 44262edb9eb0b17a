package com.moe.pushlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.moengage.core.ConfigurationProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MoEngage SDK's com.moe.pushlibrary.MoEHelper (the SDK is not served here):
 * keeps the user attributes, tracked events, flush settings and (after autoIntegrate) the names of
 * the activities started, so that they can be read back. It sends nothing. As in the SDK, nothing
 * is recorded while data tracking is opted out (ConfigurationProvider).
 */
public class MoEHelper {

    public static final String USER_ATTRIBUTE_UNIQUE_ID = "USER_ATTRIBUTE_UNIQUE_ID";
    public static final String USER_ATTRIBUTE_USER_FIRST_NAME = "USER_ATTRIBUTE_USER_FIRST_NAME";
    public static final String USER_ATTRIBUTE_USER_LAST_NAME = "USER_ATTRIBUTE_USER_LAST_NAME";
    public static final String USER_ATTRIBUTE_USER_NAME = "USER_ATTRIBUTE_USER_NAME";
    public static final String USER_ATTRIBUTE_USER_EMAIL = "USER_ATTRIBUTE_USER_EMAIL";
    public static final String USER_ATTRIBUTE_USER_GENDER = "USER_ATTRIBUTE_USER_GENDER";
    public static final String USER_ATTRIBUTE_USER_MOBILE = "USER_ATTRIBUTE_USER_MOBILE";
    public static final String USER_ATTRIBUTE_USER_LOCATION = "last_known_location";

    /** One event as trackEvent received it. */
    public static class TrackedEvent {
        public final String name;
        public final JSONObject attributes;

        TrackedEvent(String name, JSONObject attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static MoEHelper instance;

    private final Context context;
    /**
     * Held only in memory in this stub, so a restart loses it; the SDK stores attributes and
     * events on the device until they are sent.
     */
    private final Map<String, Object> userAttributes = new LinkedHashMap<>();
    private final List<TrackedEvent> trackedEvents = new ArrayList<>();
    private final List<String> trackedActivities = new ArrayList<>();
    private Application integratedApplication;
    private long flushInterval = -1;
    private boolean periodicFlushEnabled = true;

    private MoEHelper(Context context) {
        this.context = context;
    }

    public static MoEHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (MoEHelper.class) {
            if (instance == null || instance.context != appContext) {
                instance = new MoEHelper(appContext);
            }
            return instance;
        }
    }

    /**
     * Registers for the application's activity lifecycle once; each activity started afterwards is
     * recorded unless it is in the activity tracking opt-out list.
     */
    public synchronized void autoIntegrate(Application application) {
        if (application == null || integratedApplication == application) {
            return;
        }
        integratedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                List<String> optOut = ConfigurationProvider.getInstance(context).getActivityTrackingOptOutList();
                String name = activity.getClass().getName();
                if ((optOut == null || !optOut.contains(name)) && !isDataTrackingOptedOut()) {
                    synchronized (MoEHelper.this) {
                        trackedActivities.add(name);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public synchronized boolean isAutoIntegrated() {
        return integratedApplication != null;
    }

    public synchronized List<String> getTrackedActivities() {
        return new ArrayList<>(trackedActivities);
    }

    public synchronized void setFlushInterval(long flushInterval) {
        // Only stored in this stub; the SDK schedules its sends with it.
        this.flushInterval = flushInterval;
    }

    /** -1 while no interval was set. */
    public synchronized long getFlushInterval() {
        return flushInterval;
    }

    public synchronized void setPeriodicFlushState(boolean enabled) {
        // Only stored in this stub, which never flushes.
        this.periodicFlushEnabled = enabled;
    }

    public synchronized boolean getPeriodicFlushState() {
        return periodicFlushEnabled;
    }

    public void setUniqueId(String uniqueId) {
        putAttribute(USER_ATTRIBUTE_UNIQUE_ID, uniqueId);
    }

    public void setFirstName(String firstName) {
        putAttribute(USER_ATTRIBUTE_USER_FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {
        putAttribute(USER_ATTRIBUTE_USER_LAST_NAME, lastName);
    }

    public void setFullName(String fullName) {
        putAttribute(USER_ATTRIBUTE_USER_NAME, fullName);
    }

    public void setEmail(String email) {
        putAttribute(USER_ATTRIBUTE_USER_EMAIL, email);
    }

    public void setGender(String gender) {
        putAttribute(USER_ATTRIBUTE_USER_GENDER, gender);
    }

    public void setNumber(String number) {
        putAttribute(USER_ATTRIBUTE_USER_MOBILE, number);
    }

    public void setUserAttribute(String name, String value) {
        putAttribute(name, value);
    }

    public void setUserAttribute(String name, int value) {
        putAttribute(name, value);
    }

    public void setUserAttribute(String name, boolean value) {
        putAttribute(name, value);
    }

    public void setUserAttribute(String name, long value) {
        putAttribute(name, value);
    }

    public void setUserAttribute(Map<String, Object> attributes) {
        if (attributes == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            putAttribute(entry.getKey(), entry.getValue());
        }
    }

    /** Kept as a two-item array {latitude, longitude}. */
    public void setUserLocation(double latitude, double longitude) {
        putAttribute(USER_ATTRIBUTE_USER_LOCATION, new double[]{latitude, longitude});
    }

    /** A null payload is kept as an empty one. */
    public synchronized void trackEvent(String eventName, JSONObject attributes) {
        if (eventName == null || eventName.trim().isEmpty() || isDataTrackingOptedOut()) {
            return;
        }
        // The event is only listed in this stub, where the SDK queues it for sending.
        trackedEvents.add(new TrackedEvent(eventName, attributes != null ? attributes : new JSONObject()));
    }

    /** Forgets the user: the attributes and the events tracked so far. */
    public synchronized void logoutUser() {
        // Nothing is sent first in this stub; the SDK flushes pending data to its server before it
        // clears it.
        userAttributes.clear();
        trackedEvents.clear();
    }

    public synchronized Object getUserAttribute(String name) {
        return userAttributes.get(name);
    }

    public synchronized Map<String, Object> getUserAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userAttributes));
    }

    public synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    /** A null name or value is not kept, as in the SDK. */
    private synchronized void putAttribute(String name, Object value) {
        if (name == null || value == null || isDataTrackingOptedOut()) {
            return;
        }
        userAttributes.put(name, value);
    }

    private boolean isDataTrackingOptedOut() {
        return ConfigurationProvider.getInstance(context).isDataTrackingOptedOut();
    }
}
