package com.moengage.push;

/**
 * Stand-in for the MoEngage push SDK's PushManager (the SDK is not served here): keeps the push
 * options that MoEngage.initialise() hands on so that they can be read back. It registers with no
 * push service.
 */
public class PushManager {

    private static PushManager instance;

    private boolean backStackBuilderOptedOut;
    private boolean moEngageExtrasOptedOut;
    private boolean baiduPushEnabled;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void optoutBackStackBuilder(boolean optOut) {
        backStackBuilderOptedOut = optOut;
    }

    public boolean isBackStackBuilderOptedOut() {
        return backStackBuilderOptedOut;
    }

    public void optOutMoEngageExtras(boolean optOut) {
        moEngageExtrasOptedOut = optOut;
    }

    public boolean isMoEngageExtrasOptedOut() {
        return moEngageExtrasOptedOut;
    }

    public void enableBaiduPush() {
        baiduPushEnabled = true;
    }

    public boolean isBaiduPushEnabled() {
        return baiduPushEnabled;
    }
}
