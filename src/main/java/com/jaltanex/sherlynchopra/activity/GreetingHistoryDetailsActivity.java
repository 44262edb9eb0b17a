/*
 * Shows one greeting from the user's list of ordered greetings. onCreate parses the GREETING extra
 * with the shared Gson instance, maps it into a GreetingOrderDetail through toOrderDetail, fills
 * the rows with showDetail and only then wires the buttons, whose handlers read the detail field.
 * When the extra is absent or unreadable, the video, share and help views are hidden, an error
 * dialog appears and no listener is set. Play opens ExoplayerView, share opens the bottom share
 * dialog and help opens the support screen with the order id.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.shoutouts.GreetingOrderDetail;
import com.jaltanex.sherlynchopra.shoutouts.GreetingOrderDetailActivity;
import com.jaltanex.sherlynchopra.shoutouts.GreetingsList;
import com.jaltanex.sherlynchopra.utils.BottomShareDialog;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.MiscUtils;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.HashMap;

/**
 * One greeting of "My greetings": the request, its status history and, once the artist has
 * recorded it, the video to play and share (BottomShareDialog's shoutout form). The row's greeting
 * arrives as JSON in the GREETING extra (GreetingHistoryAdapter).
 */
public class GreetingHistoryDetailsActivity extends RazrActivity {

    public static final String EXTRA_GREETING = "GREETING";

    /**
     * Name reported to analytics on every resume.
     */
    private final String screenName = "Greeting Details Screen";
    /**
     * Set once in onCreate; stays null when parsing fails, and every handler that reads it is
     * attached only after it is assigned.
     */
    private GreetingOrderDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.activity_greeting_history_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setupToolbar(this, toolbar, true, "My greeting");

        GreetingsList.Data.List greeting = null;
        String json = getIntent().getStringExtra(EXTRA_GREETING);
        if (json != null) {
            try {
                // A parse exception is caught and printed, and Gson also yields null for empty
                // input, so both cases end in the branch below.
                greeting = MiscUtils.getGsonInstance().fromJson(json, GreetingsList.Data.List.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning before setListeners matters: each handler dereferences detail, which is still
        // null here.
        if (greeting == null) {
            findViewById(R.id.frame_video).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
            findViewById(R.id.tv_help).setVisibility(View.GONE);
            Utils.DialogOneButton(this, getString(R.string.str_oops), getString(R.string.str_something_went_wrong), true);
            return;
        }
        detail = toOrderDetail(greeting);
        // The headline label uses the greeting's own status, not the dates taken from its history.
        showDetail(greeting.status);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The same fields as the order screen shows, plus what only a greeting in the list has: its
     * video, the decline reason and when it was delivered.
     */
    private GreetingOrderDetail toOrderDetail(GreetingsList.Data.List greeting) {
        GreetingOrderDetail result = new GreetingOrderDetail();
        // The passbook id is preferred as the order number; the greeting id is used only when it
        // is absent, and the help screen receives the same value.
        result.orderId = greeting.passbookId != null ? greeting.passbookId : greeting.id;
        if (greeting.occassion != null) {
            result.occasionName = greeting.occassion.name;
            if (greeting.occassion.photo != null) {
                result.occasionIconUrl = greeting.occassion.photo.thumb;
            }
        }
        result.occasionDate = greeting.scheduleAt;
        result.greetingReceiver = greeting.toName;
        result.relationship = greeting.relationship;
        result.message = greeting.message;
        result.greetingSender = greeting.fromName;
        result.paymentDate = greeting.createdAt;
        result.declinedReason = greeting.reason;
        if (greeting.video != null) {
            result.thumbnailUrl = greeting.video.cover;
            result.videoUrl = greeting.video.url;
            // Downloads prefer the url_naked variant and fall back to the streaming url when it is
            // missing.
            result.downloadUrl = greeting.video.url_naked != null ? greeting.video.url_naked : greeting.video.url;
        }
        // As in ShoutoutPaymentDialog: the last history entry of each status group wins.
        if (greeting.history != null) {
            // Example: history pending at t1, processing at t2, completed at t3 gives pendingDate
            // t2 and receivedDate t3. Entries with any other status string are ignored, and the
            // match is case-sensitive.
            for (GreetingsList.Data.History history : greeting.history) {
                if (history.status == null) {
                    continue;
                }
                switch (history.status) {
                    case "processing":
                    case "submitted":
                    case "pending":
                        result.pendingDate = history.executed_at;
                        break;
                    case "completed":
                        result.receivedDate = history.executed_at;
                        result.greetingRcvdDate = history.executed_at;
                        break;
                    case "rejected":
                    case "declined":
                        result.declinedDate = history.executed_at;
                        break;
                }
            }
        }
        return result;
    }

    private void showDetail(String status) {
        TextView tvStatus = findViewById(R.id.tv_status);
        tvStatus.setText(statusLabel(status));

        setRow(R.id.tv_order_id, detail.orderId);
        setRow(R.id.tv_occasion, detail.occasionName);
        setRow(R.id.tv_occasion_date, GreetingOrderDetailActivity.displayDate(detail.occasionDate));
        setRow(R.id.tv_to_name, detail.greetingReceiver);
        setRow(R.id.tv_relationship, detail.relationship);
        setRow(R.id.tv_from_name, detail.greetingSender);
        setRow(R.id.tv_message, detail.message);
        setRow(R.id.tv_payment_date, GreetingOrderDetailActivity.displayDate(detail.paymentDate));
        setRow(R.id.tv_pending_date, GreetingOrderDetailActivity.displayDate(detail.pendingDate));
        setRow(R.id.tv_received_date, GreetingOrderDetailActivity.displayDate(detail.receivedDate));
        setRow(R.id.tv_declined_date, GreetingOrderDetailActivity.displayDate(detail.declinedDate));
        setRow(R.id.tv_declined_reason, detail.declinedReason);

        // The video frame and the share button depend on the same test, so sharing is offered only
        // when there is something to play.
        boolean hasVideo = detail.videoUrl != null && !detail.videoUrl.isEmpty();
        findViewById(R.id.frame_video).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_share).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        // Without a thumbnail the ImageView keeps its layout default.
        if (hasVideo && detail.thumbnailUrl != null && !detail.thumbnailUrl.isEmpty()) {
            ImageUtils.loadImage((ImageView) findViewById(R.id.iv_thumbnail), detail.thumbnailUrl);
        }
    }

    private void setListeners() {
        findViewById(R.id.iv_play).setOnClickListener(v -> {
            // Each handler here does nothing when Utils.isDoubleClick returns true.
            if (!Utils.isDoubleClick()) {
                Intent intent = new Intent(GreetingHistoryDetailsActivity.this, ExoplayerView.class);
                intent.putExtra("VIDEO_URL", detail.videoUrl);
                // COVER_IMG is left out when there is no thumbnail; ExoplayerView then skips
                // loading a cover.
                if (detail.thumbnailUrl != null) {
                    intent.putExtra("COVER_IMG", detail.thumbnailUrl);
                }
                intent.putExtra("VIDEO_NAME", videoName());
                intent.putExtra("VIDEO_ID", "");
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                // The keys BottomShareDialog's shoutout form reads; "greetings" is the deep link
                // that BranchUtil.initSession routes back to a greeting video.
                HashMap<String, String> data = new HashMap<>();
                data.put("bucket_code", "greetings");
                data.put("video_url", detail.videoUrl);
                data.put("thumbnail_url", detail.thumbnailUrl);
                data.put("name", videoName());
                new BottomShareDialog(GreetingHistoryDetailsActivity.this, data).show();
            }
        });

        findViewById(R.id.tv_help).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                // The same order id shown in the order-id row goes to the help screen, with
                // greetings as CAPTURE_TYPE.
                startActivity(new Intent(GreetingHistoryDetailsActivity.this, HelpSupportActivity.class)
                        .putExtra("VENDOR_ORDER_ID", detail.orderId)
                        .putExtra("CAPTURE_TYPE", "greetings"));
            }
        });
    }

    private String videoName() {
        // Both parts are needed: occasion Birthday and receiver Mom give "Birthday greeting for
        // Mom", while either one missing gives the plain "Greeting".
        if (detail.occasionName != null && detail.greetingReceiver != null) {
            return detail.occasionName + " greeting for " + detail.greetingReceiver;
        }
        return "Greeting";
    }

    private static String statusLabel(String status) {
        if (status == null) {
            return "";
        }
        // The switch is case-sensitive, so any other value, including "pending" or "Completed",
        // reads as In progress; only null gives an empty label.
        switch (status) {
            case "completed":
                return "Your greeting is ready";
            case "rejected":
            case "declined":
                return "Declined";
            default:
                return "In progress";
        }
    }

    /**
     * Fills a label/value row; a row without a value is hidden as a whole.
     */
    private void setRow(int id, String value) {
        TextView textView = findViewById(id);
        // Relies on each value TextView sitting directly inside its row container, so hiding the
        // parent removes label and value together.
        View row = (View) textView.getParent();
        // Whitespace-only values such as "  " count as empty; VISIBLE is set explicitly, so a
        // filled row shows even if the layout starts it hidden.
        if (value == null || value.trim().isEmpty()) {
            row.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            row.setVisibility(View.VISIBLE);
        }
    }
}
