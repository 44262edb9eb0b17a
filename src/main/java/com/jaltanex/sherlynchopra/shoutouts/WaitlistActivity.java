/*
 * Shows a fixed waitlist notice. The OK button and the up arrow close it, and the my-greetings
 * link replaces it with the greeting list.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.utils.Utils;

/**
 * Shown instead of the request form when the greetings quota is used up (quota_remaining below 1
 * in GreetingOptionsFragment): it tells the user to come back later and leads to their greetings.
 */
public class WaitlistActivity extends RazrActivity {

    private final String screenName = "Greeting Waitlist Screen";

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WaitlistActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.activity_waitlist);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setupToolbar(this, toolbar, true, "Greetings");

        findViewById(R.id.btn_ok).setOnClickListener(v -> finish());
        findViewById(R.id.tv_my_greetings).setOnClickListener(v -> {
            // A quick second tap is ignored, so the list is not launched twice. Finishing
            // afterwards means going back from the list skips this notice.
            if (!Utils.isDoubleClick()) {
                VideoGreetingListActivity.launch(WaitlistActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to analytics each time the notice becomes visible.
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
