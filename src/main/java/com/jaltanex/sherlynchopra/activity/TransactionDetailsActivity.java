/*
 * Shows the details of one coin-package purchase passed in through the launching intent, and links
 * out to help and to the artist's app. onCreate binds every view first, then reads the intent
 * extra and fills the views, then attaches the click listeners. The purchase record is kept in a
 * field, so the listeners read the same object that filled the screen. If the extra is missing,
 * the views keep their layout defaults and both listeners do nothing. Each time the screen
 * resumes, its name is reported to analytics.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.sqlite.CoinPkgPurchaseHistoryData;
import com.jaltanex.sherlynchopra.utils.Helper;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

public class TransactionDetailsActivity extends RazrActivity {
    private final String TAG = TransactionDetailsActivity.class.getSimpleName();
    private Context context;

    private Toolbar toolbar;
    private ImageView ivArtistAppLogo;
    private TextView tvTxnId, tvTxnPaidVia, tvTxnAmount, tvTxnDateTime, tvArtistName, tvTxnTitle,tvPreWalletBalance,
                    tvCurrentWalletBalance,tvHelpSupport;
    private LinearLayout ll_previousBalance, ll_currentBalance;
    private LinearLayout ll_platform;
    private ImageView iv_platform;
    private TextView tv_platform;
    /**
     * Set only by getData. It is null when the intent carried no ITEM_OBJ extra, and both click
     * listeners check for that before acting.
     */
    private CoinPkgPurchaseHistoryData coinsPackItem;

    /**
     * Sent to analytics on every onResume, so a return from another screen counts as a new view.
     */
    private String screenName = "Coins Package Txn Detail Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_txn_details);
        // Views must be bound before getData, because setData writes straight into these fields
        // and would hit nulls if the order were swapped.
        initViews();
        getData();
        setListener();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTxnTitle = findViewById(R.id.tv_txn_title);
        tvTxnId = findViewById(R.id.tvTxnId);
        tvTxnAmount = findViewById(R.id.tvTxnAmount);
        tvTxnDateTime = findViewById(R.id.tvTxnDateTime);
        tvTxnPaidVia = findViewById(R.id.tv_paid_via);
        tvArtistName = findViewById(R.id.tv_artistName);
        tvPreWalletBalance = findViewById(R.id.tvPreWalletBalance);
        tvHelpSupport = findViewById(R.id.tv_help_support);
        tvCurrentWalletBalance = findViewById(R.id.tvCurrentWalletBalance);
        ll_previousBalance = findViewById(R.id.previousBalanceLayout);
        ll_currentBalance = findViewById(R.id.currentBalanceLayout);
        ivArtistAppLogo = findViewById(R.id.ivArtistAppLogo);
        ll_platform = findViewById(R.id.ll_platform);
        iv_platform = findViewById(R.id.iv_platform);
        tv_platform = findViewById(R.id.tv_platform);
        Utils.setupToolbar(context, toolbar, true, "Transactions Details");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Styles the help-and-support label as a link in white. Its click behaviour is set
        // separately in setListener.
        Utils.createHyperLinkText(context, getString(R.string.str_contact_help_support), tvHelpSupport, R.color.white);
    }

    private void getData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is read as a generic object and cast, so the caller must put a
            // CoinPkgPurchaseHistoryData under exactly this key; a value of another type would
            // fail at this cast.
            coinsPackItem = (CoinPkgPurchaseHistoryData) getIntent().getExtras().get("ITEM_OBJ");
            if (coinsPackItem != null) {
                setData(coinsPackItem);
            }
        }
    }
    private void setListener() {
        tvHelpSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinsPackItem != null) {
                    // The record id is turned into a string by concatenation and passed as
                    // ORDER_ID, so the help screen can refer to this transaction.
                    startActivity(new Intent(context, HelpSupportActivity.class)
                            .putExtra("ORDER_ID",""+coinsPackItem._id)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        tvArtistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fixed set of first names is matched. Any other name, a null name or a
                // missing record makes the tap do nothing.
                if (coinsPackItem != null && coinsPackItem.artist_first_name != null) {
                    // Open the artist's app if installed, otherwise its store page
                    switch (coinsPackItem.artist_first_name) {
                        case "Riya":
                            if (Utils.isAppInstalled("com.example.artist.riya", context)) {
                                // If the artist's app is already installed and running, nothing is
                                // launched. Otherwise its launch intent from the package manager
                                // is started.
                                if (!Helper.isAppRunning(context, "com.example.artist.riya")) {
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.artist.riya");
                                    startActivity(launchIntent);
                                }
                            } else {
                                try{
                                    // The market scheme opens the store app directly. When no
                                    // activity can handle it, the catch below falls back to the
                                    // same listing as a web URL in a browser.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.artist.riya")));
                                }catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.artist.riya")));
                                }
                            }
                            break;
                        case "Elena":
                            if (Utils.isAppInstalled("com.example.artist.elena", context)) {
                                if (!Helper.isAppRunning(context, "com.example.artist.elena")) {
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.artist.elena");
                                    startActivity(launchIntent);
                                }
                            } else {
                                try{
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.artist.elena")));
                                }catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.artist.elena")));
                                }
                            }
                            break;

                        case "Dev":
                            if (Utils.isAppInstalled("com.example.artist.dev", context)) {
                                if (!Helper.isAppRunning(context, "com.example.artist.dev")) {
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.artist.dev");
                                    startActivity(launchIntent);
                                }
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.artist.dev")));
                                }catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.artist.dev")));
                                }
                            }
                            break;

                        case "Meera":
                            if (Utils.isAppInstalled("com.example.artist.meera", context)) {
                                if (!Helper.isAppRunning(context, "com.example.artist.meera")) {
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.artist.meera");
                                    startActivity(launchIntent);
                                }
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.artist.meera")));
                                }catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.artist.meera")));
                                }
                            }
                            break;
                        case "Tara":
                            if (Utils.isAppInstalled("com.example.artist.tara", context)) {
                                if (!Helper.isAppRunning(context, "com.example.artist.tara")) {
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.artist.tara");
                                    startActivity(launchIntent);
                                }
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.artist.tara")));
                                }catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.artist.tara")));
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    private void setData(CoinPkgPurchaseHistoryData coinsPackItem) {
        // Each field is shown as given, without formatting. For example, a price of "499" with
        // currency code "INR" shows as "499 INR".
        ViewUtils.setText(tvTxnId, coinsPackItem._id);
        ViewUtils.setText(tvTxnAmount, coinsPackItem.transaction_price + " " + coinsPackItem.currency_code);
        ViewUtils.setText(tvTxnDateTime, coinsPackItem.updated_at);
        // The vendor is always wrapped in parentheses after the fixed wallet text. A null vendor
        // would appear inside the brackets as the text "null".
        ViewUtils.setText(tvTxnPaidVia, "Paid via Wallet" + " (" + coinsPackItem.vendor + ")");

        // Without a photo URL the logo view keeps whatever image the layout gives it.
        if (coinsPackItem.artist_photo != null) {
            ImageUtils.loadImage(ivArtistAppLogo, coinsPackItem.artist_photo);
        }
        if (coinsPackItem.artist_first_name != null && coinsPackItem.artist_last_name != null) {
            // The name line is shown only when both name parts exist. fromHtml renders the font
            // tag, and the text reads like "On The A B App."
            ViewUtils.setText(tvArtistName, Html.fromHtml("On <font color=#f7f6f6>" + "The " + coinsPackItem.artist_first_name + " " + coinsPackItem.artist_last_name + " App" + "</font>" + "."));
            // The new SpannableString copies only the plain characters of the rendered text. What
            // ends up visible is therefore the underline below and the white colour set on the
            // whole view.
            SpannableString abc = new SpannableString(tvArtistName.getText().toString());
            // Starting at index 3 skips the three characters "On ", so the underline runs from
            // "The" through the closing full stop.
            abc.setSpan(new UnderlineSpan(), 3, tvArtistName.getText().toString().length(), 0);
            tvArtistName.setTextColor(ContextCompat.getColor(context, R.color.white));

            tvArtistName.setText(abc);
        }
        else{
            ViewUtils.setText(tvArtistName, Html.fromHtml( "<font color=#f7f6f6>" + "NA" + "</font>" + "."));
        }
        // Both balances must be present for either to show; if one is null, both rows are hidden.
        // An empty current balance is shown as "0", while an empty previous balance is shown
        // empty.
        if (coinsPackItem.previous_wallet_balance != null && coinsPackItem.current_wallet_balance != null) {
            ViewUtils.setText(tvPreWalletBalance,  coinsPackItem.previous_wallet_balance );
            ViewUtils.setText(tvCurrentWalletBalance,  coinsPackItem.current_wallet_balance.length() > 0 ? coinsPackItem.current_wallet_balance : "0");
        }
        else {
            ll_previousBalance.setVisibility(View.GONE);
            ll_currentBalance.setVisibility(View.GONE);
        }

        // The title depends on the order status. A null status or any value other than the three
        // known ones gets the generic "Payment Status".
        if (coinsPackItem.order_status != null) {
            switch (coinsPackItem.order_status) {
                case "pending":
                // The status is capitalised after a fixed prefix, so "pending" becomes "Payment
                // Pending". The substring calls cannot fail here, because only non-empty matched
                // values reach them.
                ViewUtils.setText(tvTxnTitle, "Payment " + coinsPackItem.order_status.substring(0, 1).toUpperCase() + coinsPackItem.order_status.substring(1));
                break;
                case "successful":
                    ViewUtils.setText(tvTxnTitle, "Payment " + coinsPackItem.order_status.substring(0, 1).toUpperCase() + coinsPackItem.order_status.substring(1));
                    break;
                case "failed":
                    ViewUtils.setText(tvTxnTitle, "Payment " + coinsPackItem.order_status.substring(0, 1).toUpperCase() + coinsPackItem.order_status.substring(1));
                    break;
                default:
                    ViewUtils.setText(tvTxnTitle, "Payment Status");
                    break;
            }
        }
        else {
            ViewUtils.setText(tvTxnTitle, "Payment Status");
        }

        // The platform row is made visible for any non-empty value. Only android, ios and web set
        // an icon and label; any other value leaves them as the layout defines them.
        if(coinsPackItem.platform != null  && coinsPackItem.platform.length() > 0) {
            ll_platform.setVisibility(View.VISIBLE);
            switch (coinsPackItem.platform) {
                case "android":
                    iv_platform.setImageResource(R.drawable.ic_android);
                    // The label shows the raw platform string in lower case, exactly as stored in
                    // the record.
                    tv_platform.setText(""+coinsPackItem.platform);
                    break;
                case "ios":
                    iv_platform.setImageResource(R.drawable.ic_apple);
                    tv_platform.setText(""+coinsPackItem.platform);
                    break;
                case "web":
                    iv_platform.setImageResource(R.drawable.ic_web);
                    tv_platform.setText(""+coinsPackItem.platform);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate, so the screen is reported again each time the
        // user comes back to it, for example from the help screen.
        Utils.setFirebaseAndGA(screenName);
    }
}
