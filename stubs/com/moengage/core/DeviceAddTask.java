package com.moengage.core;

import android.content.Context;

/**
 * Stand-in for the MoEngage SDK's DeviceAddTask (the SDK is not served here): the task that
 * (re)registers the device with MoEngage. Here it is only queued; nothing is sent.
 */
public class DeviceAddTask extends SDKTask {

    public DeviceAddTask(Context context) {
        super(context);
    }

    @Override
    public String getTaskTag() {
        return "DEVICE_ADD";
    }
}
