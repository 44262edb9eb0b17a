/*
 * Builds a read-only detail screen in three steps that must run in this order: initViews binds
 * every view and the toolbar, getData reads the ledger item from the intent and fills the views
 * through setData, and setListener wires help and support to that same item. Missing fields are
 * handled row by row: some rows are hidden, some show fallback text, and the platform row is shown
 * only when a platform exists. onResume reports the screen name to analytics each time the screen
 * comes to the front.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.sqlite.LedgerInnerObjectData;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

/**
 * Shows one passbook ledger entry of a coin package purchase, passed in through the intent extra
 * "ITEM_OBJ" (a LedgerInnerObjectData), and links to help and support for it.
 */
public class TransactionDetailsActivityNew extends RazrActivity {
    private final String TAG = TransactionDetailsActivityNew.class.getSimpleName();
    /**
     * This activity itself, used for the Utils calls and for building the help intent.
     */
    private Context context;

    private Toolbar toolbar;
    private TextView tvTxnTitle, tvTxnName, tvTxnAmount, tvTxnCoins, tvTxnPaidVia, tvTxnId, tvVendorTxnId, tvTxnDateTime,
            tvPreWalletBalance, tvCurrentWalletBalance, tvPlatform, tvArtistName, tvHelpSupport;
    private LinearLayout ll_vendorTxn, ll_previousBalance, ll_currentBalance, ll_platform;
    private LedgerInnerObjectData ledgerItem;

    /**
     * Name reported to analytics in onResume.
     */
    private String screenName = "Passbook Txn Detail Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Set before setContentView, as the first step of building the screen.
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_transaction_details_new);
        initViews();
        // Must come after initViews, because setData writes into the views bound there.
        getData();
        setListener();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTxnTitle = findViewById(R.id.tv_txn_title);
        tvTxnName = findViewById(R.id.tvTxnName);
        tvTxnAmount = findViewById(R.id.tvTxnAmount);
        tvTxnCoins = findViewById(R.id.tvTxnCoins);
        tvTxnPaidVia = findViewById(R.id.tv_paid_via);
        tvTxnId = findViewById(R.id.tvTxnId);
        tvVendorTxnId = findViewById(R.id.tvVendorTxnId);
        tvTxnDateTime = findViewById(R.id.tvTxnDateTime);
        tvPreWalletBalance = findViewById(R.id.tvPreWalletBalance);
        tvCurrentWalletBalance = findViewById(R.id.tvCurrentWalletBalance);
        tvPlatform = findViewById(R.id.tv_platform);
        tvArtistName = findViewById(R.id.tv_artistName);
        tvHelpSupport = findViewById(R.id.tv_help_support);
        ll_vendorTxn = findViewById(R.id.vendorTxnLayout);
        ll_previousBalance = findViewById(R.id.previousBalanceLayout);
        ll_currentBalance = findViewById(R.id.currentBalanceLayout);
        ll_platform = findViewById(R.id.ll_platform);
        Utils.setupToolbar(context, toolbar, true, "Transactions Details");
        // The toolbar's navigation arrow closes this screen and returns to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // Without an item every field keeps its layout default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Kept in a field so the help and support listener can use the same item later; it is
            // null when the extra is absent.
            ledgerItem = getIntent().getParcelableExtra("ITEM_OBJ");
            if (ledgerItem != null) {
                setData(ledgerItem);
            }
        }
    }

    private void setListener() {
        tvHelpSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item, a tap does nothing.
                if (ledgerItem != null) {
                    // The empty-string concatenation turns _id into a String whatever its type.
                    Intent intent = new Intent(context, HelpSupportActivity.class).putExtra("ORDER_ID", "" + ledgerItem._id);
                    // The store's order id is what help and support shows when there is one.
                    if (Utils.hasValue(ledgerItem.meta_info_vendor_txn_id)) {
                        intent.putExtra("VENDOR_ORDER_ID", ledgerItem.meta_info_vendor_txn_id);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void setData(LedgerInnerObjectData item) {
        ViewUtils.setText(tvTxnId, item._id);
        // When the name has no value, the description is shown instead.
        ViewUtils.setText(tvTxnName, Utils.hasValue(item.meta_info_name) ? item.meta_info_name : item.meta_info_description);
        // The update time is preferred over the creation time.
        ViewUtils.setText(tvTxnDateTime, Utils.hasValue(item.updated_at) ? item.updated_at : item.created_at);

        // The amount paid to the store; a ledger entry without one shows no amount line.
        if (Utils.hasValue(item.meta_info_transaction_price)) {
            // For example, price "99" with code "INR" shows "99 INR"; with no code it shows just
            // "99".
            ViewUtils.setText(tvTxnAmount, item.meta_info_transaction_price
                    + (Utils.hasValue(item.meta_info_currency_code) ? " " + item.meta_info_currency_code : ""));
        } else {
            tvTxnAmount.setVisibility(View.GONE);
        }
        // total_coins wins over coins, and 0 is used when both are null; for example, total_coins
        // null with coins 50 gives 50.
        long coins = item.total_coins != null ? item.total_coins : (item.coins != null ? item.coins : 0L);
        // Only txn_type "paid" gets a minus sign; any other value, including null, shows a plus,
        // so a paid entry of 50 reads "-50 coins".
        ViewUtils.setText(tvTxnCoins, ("paid".equals(item.txn_type) ? "-" : "+") + coins + " coins");

        // With no vendor the text is emptied but the view stays in place.
        ViewUtils.setText(tvTxnPaidVia, Utils.hasValue(item.meta_info_vendor) ? "Paid via " + vendorName(item.meta_info_vendor) : "");
        if (Utils.hasValue(item.meta_info_vendor_txn_id)) {
            ViewUtils.setText(tvVendorTxnId, item.meta_info_vendor_txn_id);
        } else {
            // The whole vendor row is hidden, not just its value.
            ll_vendorTxn.setVisibility(View.GONE);
        }

        // Both balances or neither, as in TransactionDetailsActivity.
        if (item.coins_before_txn != null && item.coins_after_txn != null) {
            ViewUtils.setText(tvPreWalletBalance, "" + item.coins_before_txn);
            ViewUtils.setText(tvCurrentWalletBalance, "" + item.coins_after_txn);
        } else {
            ll_previousBalance.setVisibility(View.GONE);
            ll_currentBalance.setVisibility(View.GONE);
        }

        // Always set, because statusTitle falls back to a generic title.
        ViewUtils.setText(tvTxnTitle, statusTitle(item.status));

        // This is the only place the row is made visible; otherwise it keeps its layout
        // visibility.
        if (Utils.hasValue(item.platform)) {
            ll_platform.setVisibility(View.VISIBLE);
            ViewUtils.setText(tvPlatform, item.platform);
        }

        // Both names are required; if only one has a value the text is "NA.". For example, first
        // "A" and last "B" give "On The A B App.".
        if (Utils.hasValue(item.artist_info_first_name) && Utils.hasValue(item.artist_info_last_name)) {
            ViewUtils.setText(tvArtistName, "On The " + item.artist_info_first_name + " " + item.artist_info_last_name + " App.");
        } else {
            ViewUtils.setText(tvArtistName, "NA.");
        }
    }

    /**
     * "Payment Successful", "Payment Pending" or "Payment Failed"; any other status gives the
     * generic title.
     */
    private String statusTitle(String status) {
        // Checked first because a switch on a null String throws a NullPointerException.
        if (status == null) {
            return "Payment Status";
        }
        // Matching is case-sensitive, so "Success" falls to the generic title.
        switch (status) {
            case "success":
            case "successful":
                return "Payment Successful";
            case "pending":
                return "Payment Pending";
            case "failed":
                return "Payment Failed";
            default:
                return "Payment Status";
        }
    }

    private String vendorName(String vendor) {
        // setData calls this only after Utils.hasValue has passed, which keeps a null vendor away
        // from the switch; an unknown value such as "apple" is returned unchanged.
        switch (vendor) {
            case "google":
                return "Google Play";
            case "paytm":
                return "Paytm";
            default:
                return vendor;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from help and support.
        Utils.setFirebaseAndGA(screenName);
    }
}
