/*
 * Shows one image full-screen: the "image" extra is loaded into the single ImageView, or the
 * default user drawable when the extra is missing or empty, and a tap ends the screen with the
 * reverse transition.
 */
package com.jaltanex.sherlynchopra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.utils.ImageUtils;

/**
 * Full-screen view of the "image" extra (ProfileActivity's avatar, opened with a shared-element
 * transition); a tap closes it.
 */
public class DialogActivity extends RazrActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        ImageView ivDialogImage = findViewById(R.id.ivDialogImage);
        // The transition name must match the one the opening screen gives its view, or the
        // shared-element animation has nothing to pair with.
        ivDialogImage.setTransitionName(getString(R.string.transition_dialog));

        String image = getIntent().getStringExtra("image");
        if (image != null && image.length() > 0) {
            ImageUtils.loadImage(ivDialogImage, image);
        } else {
            ImageUtils.loadDrawableImage(ivDialogImage, R.drawable.ic_default_user);
        }

        ivDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike finish(), this plays the shared-element transition back before closing.
                supportFinishAfterTransition();
            }
        });
    }
}
