/*
 * Shows a full-width, title-less share sheet pinned to the bottom of the screen and wires its five
 * rows to BranchUtil share calls, one per target app plus a generic share row. The constructor
 * used decides the mode: the content constructor fills the id, bucket code, description and image
 * fields, the map constructor sets only shoutoutData, and onCreate checks that map for null to
 * pick shareContent or shareShoutout. Both modes apply the same guards on each click:
 * Utils.isDoubleClick drops repeated taps, and for the four named apps a toast replaces the share
 * when the app's package is not installed.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;

import java.util.Map;

public class BottomShareDialog extends Dialog {

    @NonNull
    private Context context;
    private String bucketCode;
    private String contentId;
    private String description;
    private String imageUrl;
    /**
     * Set only by the map constructor; being non-null switches the dialog to shoutout actions, and
     * its bucket_code, video_url, thumbnail_url and name entries are read at click time, so a
     * missing key passes null on.
     */
    private Map<String,String> shoutoutData;

    /**
     * Leaves shoutoutData null, which makes onCreate choose the content actions; note contentId
     * comes before bucketCode here, while BranchUtil receives bucketCode first.
     */
    public BottomShareDialog(@NonNull Context context,String contentId, String bucketCode, String description, String imageUrl) {
        super(context);
        this.context = context;
        this.contentId = contentId;
        this.bucketCode = bucketCode;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves the content fields null; they are not read in this mode.
     */
    public BottomShareDialog(Context context, Map<String, String> data) {
        super(context);
        this.context = context;
        shoutoutData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_share);
        // The transparent background lets the layout draw its own shape, and full width with
        // bottom gravity makes the dialog a sheet along the foot of the screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside the sheet dismisses it.
        this.setCanceledOnTouchOutside(true);
        // Listeners are attached only after setContentView, since findViewById needs the inflated
        // layout.
        if(shoutoutData==null)
        shareContent();
        else
            shareShoutout();
        
    }

    /**
     * Every row passes the same four content fields plus a target string that tells BranchUtil
     * which share path to take.
     */
    private void shareContent() {
        findViewById(R.id.ll_whatsapp).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                // The app is checked by package name; if it is missing the user gets a toast and
                // no link is shared.
                if (Utils.isAppInstalled("com.whatsapp", context)) {
                    BranchUtil.getInstance().shareBranchLink(context, bucketCode, contentId, description, imageUrl, "whatsapp");
                } else {
                    Toast.makeText(context, "Please install WhatsApp", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.ll_facebook).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.facebook.katana", context)) {
                    BranchUtil.getInstance().shareBranchLink(context, bucketCode, contentId, description, imageUrl, "facebook");
                } else {
                    Toast.makeText(context, "Please install facebook", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.ll_twitter).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.twitter.android", context)) {
                    BranchUtil.getInstance().shareBranchLink(context, bucketCode, contentId, description, imageUrl, "twitter");
                } else {
                    Toast.makeText(context, "Please install Twitter", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.ll_instagram).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.instagram.android", context)) {
                    BranchUtil.getInstance().shareBranchLink(context, bucketCode, contentId, description, imageUrl, "instagram");
                } else {
                    Toast.makeText(context, "Please install Instagram", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This row has no installed check and passes system_share as the target.
        findViewById(R.id.ll_more).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                BranchUtil.getInstance().shareBranchLink(context, bucketCode, contentId, description, imageUrl, "system_share");
            }
        });
    }

    /**
     * Mirrors shareContent's rows and guards, but each click calls shareShoutoutVideo with the
     * map's bucket code, video URL, thumbnail URL and name.
     */
    private void shareShoutout() {
        findViewById(R.id.ll_whatsapp).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.whatsapp", context)) {
                    BranchUtil.getInstance().shareShoutoutVideo(context, shoutoutData.get("bucket_code"), shoutoutData.get("video_url"), shoutoutData.get("thumbnail_url"), shoutoutData.get("name"), "whatsapp");
                } else {
                    Toast.makeText(context, "Please install WhatsApp", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.ll_facebook).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.facebook.katana", context)) {
                    BranchUtil.getInstance().shareShoutoutVideo(context, shoutoutData.get("bucket_code"), shoutoutData.get("video_url"), shoutoutData.get("thumbnail_url"), shoutoutData.get("name"), "facebook");
                } else {
                    Toast.makeText(context, "Please install facebook", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.ll_twitter).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.twitter.android", context)) {
                    BranchUtil.getInstance().shareShoutoutVideo(context, shoutoutData.get("bucket_code"), shoutoutData.get("video_url"), shoutoutData.get("thumbnail_url"), shoutoutData.get("name"), "twitter");
                } else {
                    Toast.makeText(context, "Please install Twitter", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.ll_instagram).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                if (Utils.isAppInstalled("com.instagram.android", context)) {
                    BranchUtil.getInstance().shareShoutoutVideo(context, shoutoutData.get("bucket_code"), shoutoutData.get("video_url"), shoutoutData.get("thumbnail_url"), shoutoutData.get("name"), "instagram");
                } else {
                    Toast.makeText(context, "Please install Instagram", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Like the content mode's last row, this one skips the installed check and passes
        // system_share.
        findViewById(R.id.ll_more).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                BranchUtil.getInstance().shareShoutoutVideo(context, shoutoutData.get("bucket_code"), shoutoutData.get("video_url"), shoutoutData.get("thumbnail_url"), shoutoutData.get("name"), "system_share");
            }
        });
    }
}
