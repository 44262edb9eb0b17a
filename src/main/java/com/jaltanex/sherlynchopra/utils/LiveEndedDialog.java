/*
 * Shows a full-screen dialog that cannot be cancelled, with a message supplied by the caller and a
 * single close control. onCreate inflates the layout and makes the window transparent and
 * screen-sized, then binds the message text and the close listener. Closing dismisses the dialog
 * and, when it was opened from ActivityGoLiveAgora, also finishes that activity.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityGoLiveAgora;

public class LiveEndedDialog extends Dialog implements View.OnClickListener {

    private String screenName = "Live End Dialog";
    private Context context;
    private String message;

    private ImageView ivBack, ivPlay, ivLock, ivAlbum;

    private TextView tvLikeCount, tvCommentCount, tvDetailsPreview, tvUnlockBtn, tvLiveMessage;

    private TextView tvCloseDialog;

    private RelativeLayout relativePaidLock;

    private LinearLayout linearContentCost;

    private ProgressBar main_progress;

    /**
     * Only context and message are used; the message reaches the screen in onCreate, so it is
     * fixed by the time the dialog is first shown.
     */
    public LiveEndedDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        this.screenName = "Live End Dialog";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(context);
        setContentView(R.layout.no_live_dialog);
        // The transparent background lets the layout draw its own surface, and MATCH_PARENT on
        // both axes makes the window cover the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside taps are ignored, so the close control is the only way to
        // leave.
        setCancelable(false);
        initialiseViews();
    }

    private void initialiseViews() {
        tvLiveMessage = findViewById(R.id.tvLiveMessage);
        tvCloseDialog = findViewById(R.id.tvCloseDialog);
        // The message is bound once here; changing the field later does not update the text.
        tvLiveMessage.setText(message);
        setListeners();
    }

    private void setListeners() {
        tvCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCloseDialog:
                // From the go-live screen, closing also ends that activity; from any other context
                // only the dialog closes.
                if (context instanceof ActivityGoLiveAgora) {
                    dismiss();
                    ((Activity) context).finish();
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Delegates to Dialog.show, and the first show triggers onCreate, which binds the views.
     */
    @Override
    public void show() {
        super.show();
    }

}
