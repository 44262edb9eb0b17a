/*
 * Reads a parcelled order and a new-order flag from the launch Intent, fills label/value rows from
 * the order, and hides rows that have no value. launch() puts both extras under the keys that
 * onCreate reads back. Dates pass through displayDate, and its null result for blank input is what
 * makes setRow hide a date row.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.utils.Utils;

/**
 * Shows one greeting order: what was asked for and where it stands. ShoutoutPaymentDialog opens it
 * with the order just placed (isNewOrder true), which adds the "request placed" banner.
 */
public class GreetingOrderDetailActivity extends RazrActivity {

    public static final String EXTRA_ORDER_DETAIL = "ORDER_DETAIL";
    public static final String EXTRA_IS_NEW_ORDER = "IS_NEW_ORDER";

    /**
     * This name is passed to Utils.setFirebaseAndGA on every onResume, so returning to the screen
     * logs it again.
     */
    private final String screenName = "Greeting Order Detail Screen";

    public static void launch(RazrActivity activity, GreetingOrderDetail greetingOrderDetail, boolean isNewOrder) {
        Intent intent = new Intent(activity, GreetingOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_DETAIL, greetingOrderDetail);
        intent.putExtra(EXTRA_IS_NEW_ORDER, isNewOrder);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.activity_greeting_order_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setupToolbar(this, toolbar, true, "Greeting order");

        GreetingOrderDetail detail = getIntent().getParcelableExtra(EXTRA_ORDER_DETAIL);
        boolean isNewOrder = getIntent().getBooleanExtra(EXTRA_IS_NEW_ORDER, false);
        // Without an order, the screen shows an error dialog and returns before the banner, rows
        // and buttons are set up.
        if (detail == null) {
            Utils.DialogOneButton(this, getString(R.string.str_oops), getString(R.string.str_something_went_wrong), true);
            return;
        }
        findViewById(R.id.ll_order_placed).setVisibility(isNewOrder ? View.VISIBLE : View.GONE);
        showDetail(detail);

        // Done just closes the screen, leaving whatever launched it underneath.
        findViewById(R.id.btn_done).setOnClickListener(v -> finish());
        findViewById(R.id.btn_my_greetings).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                VideoGreetingListActivity.launch(GreetingOrderDetailActivity.this);
                // This screen closes after opening the list, so going back from the list skips it.
                finish();
            }
        });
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
     * Every value goes through setRow, so any field may be null or blank. Dates are formatted
     * first.
     */
    private void showDetail(GreetingOrderDetail detail) {
        setRow(R.id.tv_order_id, detail.orderId);
        setRow(R.id.tv_occasion, detail.occasionName);
        setRow(R.id.tv_occasion_date, displayDate(detail.occasionDate));
        setRow(R.id.tv_to_name, detail.greetingReceiver);
        setRow(R.id.tv_relationship, detail.relationship);
        setRow(R.id.tv_from_name, detail.greetingSender);
        setRow(R.id.tv_message, detail.message);
        setRow(R.id.tv_payment_date, displayDate(detail.paymentDate));
        setRow(R.id.tv_pending_date, displayDate(detail.pendingDate));
        setRow(R.id.tv_received_date, displayDate(detail.receivedDate));
        setRow(R.id.tv_declined_date, displayDate(detail.declinedDate));
        setRow(R.id.tv_declined_reason, detail.declinedReason);
    }

    /**
     * Fills a label/value row; a row without a value is hidden as a whole.
     */
    private void setRow(int id, String value) {
        TextView textView = findViewById(id);
        // The row is taken to be the TextView's direct parent, and hiding it hides the label too.
        // Each value TextView must therefore sit in its own row container.
        View row = (View) textView.getParent();
        if (value == null || value.trim().isEmpty()) {
            row.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            row.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Server dates ("2020-03-01 10:00:00", or a bare "2020-03-01" for the occasion) in a readable
     * form; anything else is shown as it came.
     */
    public static String displayDate(String date) {
        // Blank input gives null, which setRow turns into a hidden row.
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            // The full timestamp pattern is tried first. The date-only pattern is tried only if
            // that call throws.
            return Utils.formatDateString(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a");
        } catch (Exception e) {
            try {
                return Utils.formatDateString(date, "yyyy-MM-dd", "dd MMM yyyy");
            } catch (Exception e1) {
                // When neither pattern matches, the raw text is shown rather than hiding the row.
                return date;
            }
        }
    }
}
