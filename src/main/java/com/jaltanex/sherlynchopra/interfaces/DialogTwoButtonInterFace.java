/*
 * Two callbacks, one for each dialog button, each given the DialogInterface involved.
 */
package com.jaltanex.sherlynchopra.interfaces;

import android.content.DialogInterface;

public interface DialogTwoButtonInterFace {
    void onPositiveButtonClick (DialogInterface dialog);
    void onNegativeButtonClick (DialogInterface dialog);
}
