/*
 * Builds log tags by putting a fixed prefix before a name, and offers level-named logging methods
 * whose bodies are empty, so calling them has no effect.
 */
package com.jaltanex.sherlynchopra.utils;

public class LogUtils {
    private static final String LOG_PREFIX = "CD_";

    /**
     * Private so that the class, which has only static members, cannot be instantiated.
     */
    private LogUtils() {
    }

    public static String makeLogTag(String str) {
        // For example, makeLogTag("Player") returns "CD_Player".
        return LOG_PREFIX + str;
    }

    /**
     * WARNING: Don't use this when obfuscating class names with Proguard!
     */
    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void v(final String tag, String msg) {
    }

    public static void v(final String tag, String msg, Throwable tr) {
    }

    public static void d(final String tag, String msg) {
    }

    public static void d(final String tag, String msg, Throwable tr) {
    }

    public static void i(final String tag, String msg) {
    }

    public static void i(final String tag, String msg, Throwable tr) {
    }

    public static void w(final String tag, String msg) {
    }

    public static void w(final String tag, String msg, Throwable tr) {
    }

    public static void e(final String tag, String msg) {
    }

    public static synchronized void e(String tag, String msg, Throwable tr) {
    }

    public static void logError(Throwable tr) {
    }
}
