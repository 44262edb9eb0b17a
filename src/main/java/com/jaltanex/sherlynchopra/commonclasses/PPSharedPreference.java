/*
 * Wraps one private preferences file in a singleton that is made lazily and bound to the
 * application context. Reads fall back to fixed defaults when a key was never written. Every write
 * goes through apply(), which saves in the background and reports no failure. The recent-purchases
 * key holds a comma-joined list: addToRecentPurchases grows it without duplicates, and
 * clearRecentPurchases removes it in one step.
 */
package com.jaltanex.sherlynchopra.commonclasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaltanex.sherlynchopra.RazrApplication;

/**
 * Singleton over the app's one preferences file. Most callers read and write keys directly through
 * getSharedPreferences(); the helpers below cover the flags with a fixed meaning.
 */
public class PPSharedPreference {
    private static final String PREFERENCE_FILE = "pp_shared_preference";

    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_PREFERRED_LANGUAGE = "preferred_language";
    private static final String KEY_SHOUTOUT_TERMS_ACCEPTED = "shoutouttermsaccepted";
    private static final String KEY_SHOUTOUT_NEW_LABEL_SHOWN = "shoutout_new_label_shown";
    private static final String KEY_ASK_NEW_LABEL_SHOWN = "ask_new_label_shown";
    /**
     * Content ids bought since the video list last redrew them, joined with commas.
     */
    public static final String KEY_RECENT_PURCHASES = "recent_purchases";

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static PPSharedPreference ppSharedPreference;

    private final SharedPreferences sharedPreferences;

    private PPSharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Lazy creation on the application context, so RazrApplication must have been created first.
     */
    public static PPSharedPreference getInstance() {
        if (ppSharedPreference == null) {
            // The application context outlives every activity, so keeping it in a static holds no
            // screen in memory.
            ppSharedPreference = new PPSharedPreference(RazrApplication.getAppContext());
        }
        return ppSharedPreference;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * "email", "google" or "facebook" as stored at login; "" when nobody has logged in.
     */
    public String getUserLoginType() {
        return sharedPreferences.getString(KEY_LOGIN_TYPE, "");
    }

    /**
     * The language spinner position (1 Hindi, 2 English); -1 when none has been chosen.
     */
    public int getPreferredLanguage() {
        return sharedPreferences.getInt(KEY_PREFERRED_LANGUAGE, -1);
    }

    public void setPreferredLanguage(int position) {
        sharedPreferences.edit().putInt(KEY_PREFERRED_LANGUAGE, position).apply();
    }

    /**
     * True once the user accepted the shoutout terms; cleared on logout.
     */
    public boolean shoutTermsAccepted() {
        return sharedPreferences.getBoolean(KEY_SHOUTOUT_TERMS_ACCEPTED, false);
    }

    /**
     * Both "new label" flags start false, and only the disable methods write them, always as true;
     * no method here sets them back.
     */
    public boolean shoutoutNewLabelHasBeenShown() {
        return sharedPreferences.getBoolean(KEY_SHOUTOUT_NEW_LABEL_SHOWN, false);
    }

    public void disableShoutoutNewFeatureLabel() {
        sharedPreferences.edit().putBoolean(KEY_SHOUTOUT_NEW_LABEL_SHOWN, true).apply();
    }

    public boolean askNewLabelHasBeenShown() {
        return sharedPreferences.getBoolean(KEY_ASK_NEW_LABEL_SHOWN, false);
    }

    public void disableAskNewFeatureLabel() {
        sharedPreferences.edit().putBoolean(KEY_ASK_NEW_LABEL_SHOWN, true).apply();
    }

    /**
     * Adds a bought content id to the recent purchases, once.
     */
    public void addToRecentPurchases(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // Example: with "a,b" stored, adding "b" returns inside the loop and adding "c" stores
        // "a,b,c". With nothing stored, the first id is saved alone, with no leading comma.
        String recent = sharedPreferences.getString(KEY_RECENT_PURCHASES, "");
        // The comparison is exact and case-sensitive, so "A1" and "a1" count as two different ids.
        for (String id : TextUtils.split(recent, ",")) {
            if (id.equals(contentId)) {
                return;
            }
        }
        sharedPreferences.edit().putString(KEY_RECENT_PURCHASES, recent.isEmpty() ? contentId : recent + "," + contentId).apply();
    }

    public void clearRecentPurchases() {
        sharedPreferences.edit().remove(KEY_RECENT_PURCHASES).apply();
    }
}
