/*
 * Animates trailing dots after a status text in a TextView. It posts a chain of runnables every
 * updateDelay milliseconds, each one scheduling the next, until stop removes the pending one.
 */
package com.jaltanex.sherlynchopra.utils;

import android.util.Log;
import android.widget.TextView;

public class StatusUpdater {

    private static final String TAG = "StatusUpdater";
    final int updateDelay = 290;
    private final TextView tv;
    private final String status;
    private Runnable action;

    public StatusUpdater(String status, TextView tv) {
        this.status = status;
        this.tv = tv;
    }

    /**
     * The arrays are mutable holders that the anonymous Runnable can update between ticks. Over
     * one cycle the text becomes status, status., status.., status...; on the fifth tick the
     * counter equals the array length, so the text is left as it is and a fresh cycle starts.
     */
    public void start() {
        String[] status = new String[]{"", ".", ".", "."};
        String[] value = new String[]{""};
        int[] counter = {0};
        appendProgramTitle(tv, status, value, counter);
    }

    /**
     * action holds the most recently posted runnable, and each tick posts exactly one, so removing
     * it ends the chain. When the view has no handler, for example while detached, nothing is
     * removed.
     */
    public void stop() {
        if (tv != null) {
            if (tv.getHandler() != null) {
                if (action != null) {
                    tv.getHandler().removeCallbacks(action);
                }
            }
        }
    }

    private void appendProgramTitle(final TextView textView, final String[] status, final String[] value, final int[] counter) {
        action = new Runnable() {
            @Override
            public void run() {
                int count = counter[0];
                Log.d(TAG, "counter: " + count);
                if (count < status.length) {
                    String temp = value[0];
                    String finalValue = temp + status[count];
                    textView.setText(StatusUpdater.this.status + finalValue);
                    Log.d(TAG, "value: " + finalValue);
                    value[0] = finalValue;
                    counter[0] = count + 1;
                    appendProgramTitle(textView, status, value, counter);
                } else {
                    appendProgramTitle(textView, status, new String[]{""}, new int[]{0});
                }
            }
        };

        textView.postDelayed(action, updateDelay);
    }
}
