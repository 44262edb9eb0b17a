package com.moengage.core;

import android.content.Context;

/**
 * Stand-in for the MoEngage SDK's DataTrackingOptOutTask (the SDK is not served here): the task
 * that clears the tracked data after a data-tracking opt-out. Here it is only queued; nothing is
 * sent.
 */
public class DataTrackingOptOutTask extends SDKTask {

    public DataTrackingOptOutTask(Context context) {
        super(context);
    }

    @Override
    public String getTaskTag() {
        return "DATA_TRACKING_OPT_OUT";
    }
}
