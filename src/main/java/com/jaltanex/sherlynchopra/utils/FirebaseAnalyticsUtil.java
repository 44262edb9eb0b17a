/*
 * Logs analytics events with fixed names through the Firebase Analytics instance that the
 * application class holds statically, one static method per user action. Each method builds a
 * Bundle of parameters if the event needs any and logs it. The tutorial events pass no parameters.
 * The application's analytics field must be set before any of these methods is called.
 */
package com.jaltanex.sherlynchopra.utils;

import android.os.Bundle;

import com.jaltanex.sherlynchopra.RazrApplication;

public class FirebaseAnalyticsUtil {

    public static void actionSignUp(String method) {
        Bundle params = new Bundle();
        params.putString("method", method);
        RazrApplication.mFirebaseAnalytics.logEvent("sign_up", params);
    }

    public static void actionLogin(String method) {
        Bundle params = new Bundle();
        params.putString("method", method);
        RazrApplication.mFirebaseAnalytics.logEvent("login", params);
    }

    public static void actionShare(String itemId, String contentType) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("content_type", contentType);
        RazrApplication.mFirebaseAnalytics.logEvent("share", params);
    }

    public static void actionTutorialBegin() {
        RazrApplication.mFirebaseAnalytics.logEvent("tutorial_begin", null);
    }

    public static void actionTutorialComplete() {
        RazrApplication.mFirebaseAnalytics.logEvent("tutorial_complete", null);
    }

    /**
     * The currency name is always "arms". putLong unboxes value, so a null value throws
     * NullPointerException.
     */
    public static void actionContentPurchase(String itemName, Long value) {
        Bundle params = new Bundle();
        params.putString("item_name", itemName);
        params.putString("virtual_currency_name", "arms");
        params.putLong("value", value);
        RazrApplication.mFirebaseAnalytics.logEvent("spend_virtual_currency", params);
    }


}
