/*
 * A dialog the user cannot cancel, whose content is built in code when it is created. It holds a
 * vertical, centred LinearLayout with a spinner and, when the message is non-empty, a white
 * TextView, all on a transparent window background. showProgressBar shows it only if it isn't
 * already showing and its activity isn't finishing. hideProgressBar dismisses it only while it is
 * showing, so both can be called repeatedly.
 */
package com.jaltanex.sherlynchopra.widget.progressbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Blocking "please wait" dialog: a spinner on a transparent window, with the message under it
 * when one is given. It can't be cancelled by the user; the screen that showed it dismisses it
 * when its request ends (dismiss(), cancel() or hideProgressBar()).
 */
public class CustomProgressBar extends Dialog {

    /**
     * The constructor's context, used to build the views in onCreate and to find the owning
     * Activity in showProgressBar.
     */
    private final Context context;
    private final String message;

    public CustomProgressBar(@NonNull Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        // Neither the back key nor a tap outside the dialog dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, which is the order Window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty message (what every caller passes) shows the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setGravity(Gravity.CENTER);
            layout.addView(tvMessage, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);

        if (getWindow() != null) {
            // The transparent background means only the spinner and the message are drawn, without
            // the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog unless it is already showing or its activity is finishing (a window can't
     * be added for a finished activity).
     */
    public void showProgressBar() {
        Activity activity = getActivity(context);
        // When the context leads to no Activity, the dialog is shown anyway.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    public void hideProgressBar() {
        if (isShowing()) {
            dismiss();
        }
    }

    private static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an
        // Activity turns up. Returns null when the chain ends in a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
