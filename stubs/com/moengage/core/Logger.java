package com.moengage.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Stand-in for the MoEngage SDK's com.moengage.core.Logger (the SDK is not served here): the
 * SDK's log calls go to android.util.Log under the tag "MoEngage" when logging is on, filtered by
 * the log level.
 */
public class Logger {

    private static final String TAG = "MoEngage";

    public static final int NO_LOG = 0;
    public static final int ERROR = 1;
    public static final int WARN = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int VERBOSE = 5;

    private static int logLevel = WARN;

    private static boolean logStatus;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogStatus(boolean status) {
        logStatus = status;
    }

    public static boolean getLogStatus() {
        return logStatus;
    }

    /**
     * Turns logging on for a debuggable build; a signed (non-debuggable) build keeps the status
     * that setLogStatus gave.
     */
    public static void enableDebugLog(Context context) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            logStatus = true;
        }
    }

    public static void v(String msg) {
        if (isLoggable(VERBOSE)) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isLoggable(DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isLoggable(ERROR)) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Exception e) {
        if (isLoggable(ERROR)) {
            Log.e(TAG, msg, e);
        }
    }

    /** Failures inside the SDK: logged as errors whatever the level, while logging is on. */
    public static void f(String msg, Exception e) {
        if (logStatus) {
            Log.e(TAG, msg, e);
        }
    }

    private static boolean isLoggable(int level) {
        return logStatus && level <= logLevel;
    }
}
