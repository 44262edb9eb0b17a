package com.moengage.core;

import android.content.Context;

/**
 * Stand-in for the MoEngage SDK's task type (com.moengage.core.SDKTask; the SDK is not served
 * here): the common supertype of the tasks that MoEDispatcher queues.
 */
public abstract class SDKTask {

    protected final Context context;

    protected SDKTask(Context context) {
        this.context = context;
    }

    /** A short name of the task, as the dispatcher lists it. */
    public abstract String getTaskTag();
}
