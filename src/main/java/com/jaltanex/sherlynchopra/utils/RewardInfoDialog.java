/*
 * Shows a title-less info dialog anchored to the bottom of the screen at full width. The user
 * closes it with its close view or with a touch outside it.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;

public class RewardInfoDialog extends Dialog {

    ImageView closeView;

    //region Constructor
    public RewardInfoDialog(@NonNull Context context) {
        super(context);
    }
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unlock_info);
        // A transparent window background plus a full-width, wrap-content layout with bottom
        // gravity makes the inflated layout sit along the bottom edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // The close view is looked up by R.id.tv_close, so the layout must contain that id for the
        // listener below to be attached.
        closeView=findViewById(R.id.tv_close);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    //endregion
}
