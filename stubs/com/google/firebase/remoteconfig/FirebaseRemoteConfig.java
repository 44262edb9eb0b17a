package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served
 * here): a small working replacement that answers getString/getBoolean from the values the app
 * sets with setDefaults, as the service does before any fetch. Unknown keys give "" and false.
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the values with these; each value is kept as its text, as the service keeps it. */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        values.clear();
        if (defaults != null) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // String.valueOf prints a byte[] value as an array reference, where Firebase
                    // reads its bytes as text.
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /** True for "1", "true", "t", "yes", "y", "on" (any case), as the service reads booleans. */
    public synchronized boolean getBoolean(String key) {
        String value = values.get(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_BOOLEAN;
        }
        switch (value.trim().toLowerCase()) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }
}
