package com.moengage.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the MoEngage SDK's MoEDispatcher (the SDK is not served here): keeps the queue of
 * SDK tasks in order so that it can be read back. It runs no task and sends nothing.
 */
public class MoEDispatcher {

    private static MoEDispatcher instance;

    private final Context context;
    private final LinkedList<SDKTask> taskQueue = new LinkedList<>();

    private MoEDispatcher(Context context) {
        this.context = context;
    }

    public static MoEDispatcher getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (MoEDispatcher.class) {
            if (instance == null || instance.context != appContext) {
                instance = new MoEDispatcher(appContext);
            }
            return instance;
        }
    }

    public synchronized void addTaskToQueue(SDKTask task) {
        taskQueue.addLast(task);
    }

    public synchronized void addTaskToQueueBeginning(SDKTask task) {
        taskQueue.addFirst(task);
    }

    /** The queued tasks, first to run first. */
    public synchronized List<SDKTask> getTaskQueue() {
        return new ArrayList<>(taskQueue);
    }
}
