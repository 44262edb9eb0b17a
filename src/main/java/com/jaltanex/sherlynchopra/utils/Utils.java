/*
 * Gathers the app's shared static helpers. They cover dialogs that send guests to login, spend
 * wallet coins on content, live events and stickers, and verify an email or mobile number by OTP,
 * along with local entitlement checks kept in the SQLite tables 1, 2, 13, 14 and 16 through
 * SqliteDBHandler, and conversion of server items into the bucket models. Every purchase takes the
 * same path: a login check, a comparison against walletBalance, a connectivity check, then an
 * asynchronous PostApiClient call. On success the id is recorded locally, the balance in
 * SingletonUserInfo is updated and sendEventGA logs the outcome. The static fields
 * isEmailVerified, isMobileVerified and lastClickTime are process-wide state shared by every
 * caller, and the rest starts activities, shares, formats and validates.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.ActivityPurchaseCoins;
import com.jaltanex.sherlynchopra.activity.ExoplayerPlayListView;
import com.jaltanex.sherlynchopra.activity.ExoplayerView;
import com.jaltanex.sherlynchopra.activity.LoginActivityNew;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.activity.WebLinkActivity;
import com.jaltanex.sherlynchopra.activity.YouTubeActivity;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.Cast;
import com.jaltanex.sherlynchopra.models.HomePageResponse;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.MobileVerify;
import com.jaltanex.sherlynchopra.models.PollOption;
import com.jaltanex.sherlynchopra.models.PurchaseContentHistoryItem;
import com.jaltanex.sherlynchopra.models.ReportContentModel;
import com.jaltanex.sherlynchopra.models.ResponseBean;
import com.jaltanex.sherlynchopra.models.ContentPurchase.ContentPurchase;
import com.jaltanex.sherlynchopra.models.ContentPurchase.PurchaseResponse;
import com.jaltanex.sherlynchopra.models.coinpackages.Coins;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.Likes;
import com.jaltanex.sherlynchopra.models.sqlite.LiveEventPurchase;
import com.jaltanex.sherlynchopra.models.sqlite.PollOtionsData;
import com.jaltanex.sherlynchopra.models.sqlite.Purchases;
import com.jaltanex.sherlynchopra.models.sqlite.Stickers;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboard;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * App-wide helpers: the shared dialogs (login prompt, coin purchase of content, stickers and live
 * events, recharge, e-mail and mobile verification), the local entitlement checks over the SQLite
 * tables, navigation to the players and web pages, sharing, analytics and small formatting helpers.
 */
public class Utils {

    /**
     * Every purchase, report and view request carries these values. ARTIST_ID is sent as artist_id
     * and also ends the path built by setUpAgoraUrl. VERSION goes either as a separate call
     * argument or as the "v" parameter, depending on the endpoint.
     */
    private static final String ARTIST_ID = "5c9a21aa633890355a377d33";
    private static final String PLATFORM = "android";
    private static final String VERSION = "1.1.8";
    /**
     * SOMETHING_WRONG replaces an empty or null message in singleBtnMsgDialog and
     * displayErrorToast, so failure callbacks can pass through whatever text the backend gave,
     * even none.
     */
    private static final String SOMETHING_WRONG = "Something went wrong, please try again.";
    private static final String NO_INTERNET = "Please check your internet connection.";

    /**
     * Set once the user has verified the address or number through the OTP dialogs below.
     */
    public static boolean isEmailVerified;
    /**
     * Only the verify-success branch of verifyDialog sets these flags true, and deleteAllData
     * resets them. Being static fields, they start false again whenever the process restarts.
     */
    public static boolean isMobileVerified;

    /**
     * Holds the elapsedRealtime in milliseconds of the last tap isDoubleClick accepted, with 0
     * meaning none yet. It is static, so a tap on any view in the app counts toward the same
     * one-second window.
     */
    private static long lastClickTime;

    /**
     * Completion callback of the like call, the message dialogs and the verification dialogs.
     */
    public interface Callback {
        /**
         * Carries no result. Callers learn only that the step finished successfully, or that "OK"
         * was pressed. Failures never reach it in the shown methods.
         */
        void onTaskCompleted();
    }

    //region Dialogs

    /**
     * The login prompt shown to guests: "Login" opens LoginActivityNew.
     */
    public static void AlertDialogTwoButton(Context context) {
        // Shows the prompt and discards the returned dialog. Callers that need to dismiss it later
        // go through paidDialog instead.
        loginPrompt(context);
    }

    /**
     * The dialog is returned so paidDialog can hand it to callers that expect a Dialog whether or
     * not the user is logged in.
     */
    private static AlertDialog loginPrompt(final Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("Login Required")
                .setMessage("Please login to continue.")
                .setPositiveButton("Login", (dialog, which) -> {
                    Intent intent = new Intent(context, LoginActivityNew.class);
                    // An Activity can start another activity directly, but an application or
                    // service context cannot start one without FLAG_ACTIVITY_NEW_TASK. The flag is
                    // therefore added only when the context is not an Activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The "OK" button has no action. isCancelable decides whether Back or a tap outside also
     * closes the dialog.
     */
    public static void DialogOneButton(Context context, String title, String message, boolean isCancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void singleBtnMsgDialog(Context context, String message) {
        singleBtnMsgDialog(context, message, null);
    }

    /**
     * A message with one "OK" button; the callback, when given, runs after "OK".
     */
    public static void singleBtnMsgDialog(Context context, String message, final Callback callback) {
        // Because the dialog is not cancelable, the only way to close it is "OK". A Back press
        // therefore can't skip the callback.
        new AlertDialog.Builder(context)
                .setMessage(TextUtils.isEmpty(message) ? SOMETHING_WRONG : message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (callback != null) {
                        callback.onTaskCompleted();
                    }
                })
                .show();
    }

    /**
     * Identical to the single-argument singleBtnMsgDialog: a message with "OK" and no callback.
     */
    public static void singleDialog(Context context, String message) {
        singleBtnMsgDialog(context, message, null);
    }

    /**
     * The argument order differs from rechargeDialog, which takes the button text last, so the
     * values are reordered in this call.
     */
    public static void AlertDialogRechargeCoins(RazrActivity activity, String buttonText, String title, String message) {
        rechargeDialog(activity, title, message, buttonText);
    }

    /**
     * Offered when the wallet holds fewer coins than the item costs.
     */
    public static void showRechargeOptions(Context context, String coins) {
        rechargeDialog(context, "Not Enough Coins", "You need " + coins + " coins. Please recharge and try again.", "Recharge");
    }

    /**
     * Uses the same NEW_TASK handling as loginPrompt, because showRechargeOptions may receive any
     * Context.
     */
    private static void rechargeDialog(final Context context, String title, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    Intent intent = new Intent(context, ActivityPurchaseCoins.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * position is handed back unchanged to contentPurchaseResponse, so an adapter can refresh the
     * row that asked for the purchase.
     */
    public static void showPaidContentDialog(Context context, BucketContentsData data, int position, ContentPurchaseResponse contentPurchaseResponse) {
        paidDialog(context, data, position, contentPurchaseResponse);
    }

    /**
     * The purchase prompt of the paid video players; the player gets the result through its
     * ContentPurchaseResponse and dismisses the returned dialog itself.
     */
    public static Dialog showPaidVideoDialog(Context context, BucketContentsData data, RazrActivity activity) {
        // The position is always 0 here. The activity becomes the listener only when it implements
        // ContentPurchaseResponse; otherwise the purchase still runs but nobody is told the
        // outcome.
        return paidDialog(context, data, 0, activity instanceof ContentPurchaseResponse ? (ContentPurchaseResponse) activity : null);
    }

    /**
     * Buys the content with coins through customers/passbook/purchasecontent. The listener hears
     * true after the backend accepted the purchase (the id is then stored as purchased and the
     * wallet takes the balance the backend reports), false when the backend refused it.
     */
    private static Dialog paidDialog(final Context context, final BucketContentsData data, final int position, final ContentPurchaseResponse listener) {
        // Guests see the login prompt instead, and that dialog is returned. A caller that
        // dismisses the returned Dialog therefore works in both cases.
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
            return loginPrompt(context);
        }
        // getInteger turns a missing or non-numeric price into 0. The message then offers the item
        // for 0 coins, and the balance check always passes.
        final long coins = getInteger(data.coins);
        String name = !TextUtils.isEmpty(data.name) ? data.name : "this content";
        return new AlertDialog.Builder(context)
                .setTitle("Unlock Content")
                .setMessage("Unlock " + name + " for " + coins + " coins?\nYour balance: " + walletBalance() + " coins")
                .setPositiveButton("Unlock", (dialog, which) -> {
                    // The balance is read again on tap because it may have changed since the
                    // dialog was built. For example, with a balance of 40 and a price of 50, the
                    // recharge dialog opens saying "You need 50 coins" and no request is sent.
                    if (walletBalance() < coins) {
                        showRechargeOptions(context, String.valueOf(coins));
                        return;
                    }
                    if (!isNetworkAvailable(context)) {
                        Toast.makeText(context, NO_INTERNET, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request body is a plain form map: content id, price, ARTIST_ID and
                    // PLATFORM, plus the token and VERSION as separate arguments.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("content_id", data._id);
                    params.put("coins", String.valueOf(coins));
                    params.put("artist_id", ARTIST_ID);
                    params.put("platform", PLATFORM);
                    // The call is asynchronous, and AlertDialog's default button handling has
                    // already closed the prompt by the time a callback runs. The callbacks
                    // therefore talk to the user through toasts and new dialogs only.
                    PostApiClient.get().purchaseContent(SingletonUserInfo.getInstance().getUserToken(), params, VERSION).enqueue(new RestCallBack<PurchaseResponse>() {
                        @Override
                        public void onResponseSuccess(Response<PurchaseResponse> response) {
                            PurchaseResponse body = response.body();
                            // Success needs all three conditions: a body, status_code 200 and
                            // error false. Anything else goes through onResponseFailure, so the
                            // user sees the backend's message and the listener hears false.
                            if (body != null && body.status_code == 200 && !body.error) {
                                // The id is written to table 2 and also to the recent-purchases
                                // preference, so isContentPurchased finds it through either store.
                                addIdToTable(2, data._id);
                                PPSharedPreference.getInstance().addToRecentPurchases(data._id);
                                ContentPurchase purchase = body.data != null ? body.data.purchase : null;
                                // The balance the backend reports after the transaction is
                                // preferred. Without it the price is subtracted locally, e.g. a
                                // stored balance of 120 and a price of 50 become "70".
                                SingletonUserInfo.getInstance().setUpWalletBalance(purchase != null && purchase.coins_after_txn != null
                                        ? purchase.coins_after_txn : String.valueOf(walletBalance() - coins));
                                // The analytics helper is called only when the Firebase instance
                                // exists. The event names the content by its name, or by its id
                                // when the name is null.
                                if (RazrApplication.mFirebaseAnalytics != null) {
                                    FirebaseAnalyticsUtil.actionContentPurchase(data.name != null ? data.name : data._id, coins);
                                }
                                sendEventGA("Paid Content", "Purchase : " + data._id, "Success");
                                Toast.makeText(context, !TextUtils.isEmpty(body.message) ? body.message : "Content unlocked", Toast.LENGTH_SHORT).show();
                                if (listener != null) {
                                    listener.contentPurchaseResponse(true, position);
                                }
                            } else {
                                // When the body is null, the code becomes 0 and the message null,
                                // so the error dialog falls back to SOMETHING_WRONG.
                                onResponseFailure(body != null ? body.status_code : 0, body != null ? body.message : null);
                            }
                        }

                        @Override
                        public void onResponseFailure(int errorCode, String errorString) {
                            // Reached both on transport errors and on refusals forwarded from
                            // onResponseSuccess. Either way the failure is logged, shown and
                            // reported to the listener as false with the original position.
                            sendEventGA("Paid Content", "Purchase : " + data._id, "Failed : " + errorString);
                            singleBtnMsgDialog(context, errorString);
                            if (listener != null) {
                                listener.contentPurchaseResponse(false, position);
                            }
                        }
                    });
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Buys entry to a paid live event (customers/passbook/purchaselive); after the backend accepts
     * it the event id is stored in table 16 and the listener hears true (it opens the live room).
     * An event already in table 16 goes to the listener without paying again.
     */
    public static void purchaseLiveEvent(final Context context, final BucketContentsData data, final CustomProgressBar progressBar, final ContentPurchaseResponse listener) {
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
            AlertDialogTwoButton(context);
            return;
        }
        // An event already stored in table 16 goes straight to the listener as true, with no
        // charge, no network check and no request.
        if (readIds(16).contains(data._id)) {
            listener.contentPurchaseResponse(true, 0);
            return;
        }
        final long coins = getInteger(data.coins);
        // Unlike paidDialog, there is no confirmation step. Once the balance covers the price, the
        // charge is sent straight away.
        if (walletBalance() < coins) {
            showRechargeOptions(context, String.valueOf(coins));
            return;
        }
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, NO_INTERNET, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_id", data._id);
        params.put("coins", String.valueOf(coins));
        params.put("artist_id", ARTIST_ID);
        params.put("platform", PLATFORM);
        // This endpoint takes the version inside the form map as "v" rather than as a separate
        // argument.
        params.put("v", VERSION);
        // The bar is shown just before enqueueing, and both callbacks hide it first, so every
        // outcome clears it.
        progressBar.showProgressBar();
        PostApiClient.get().purchaseLiveEvents(SingletonUserInfo.getInstance().getUserToken(), params).enqueue(new RestCallBack<HomePageResponse>() {
            @Override
            public void onResponseSuccess(Response<HomePageResponse> response) {
                progressBar.hideProgressBar();
                HomePageResponse body = response.body();
                if (body != null && body.statusCode == 200 && !body.error) {
                    addIdToTable(16, data._id);
                    // The new balance is taken from body.data.info when present; otherwise the
                    // price is subtracted locally, as in paidDialog.
                    SingletonUserInfo.getInstance().setUpWalletBalance(body.data != null && body.data.info != null ? body.data.info : String.valueOf(walletBalance() - coins));
                    sendEventGA("Live Event", "Purchase : " + data._id, "Success");
                    listener.contentPurchaseResponse(true, 0);
                } else {
                    // The error text is the first entry of errorMessages when that list is
                    // non-empty, otherwise message, and null without a body (shown as
                    // SOMETHING_WRONG). The listener is told only about success.
                    onResponseFailure(0, body == null ? null : body.errorMessages != null && !body.errorMessages.isEmpty() ? body.errorMessages.get(0) : body.message);
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String errorString) {
                progressBar.hideProgressBar();
                sendEventGA("Live Event", "Purchase : " + data._id, "Failed : " + errorString);
                singleBtnMsgDialog(context, errorString);
            }
        });
    }

    /**
     * Sticker subscription through customers/passbook/puchasestickers; the price comes off the
     * wallet and table 14 then marks the stickers as bought.
     */
    public static void showDialogSubscribe(final Context context, final String price) {
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
            AlertDialogTwoButton(context);
            return;
        }
        // The price arrives as text. Anything non-numeric becomes 0, which the wallet check below
        // always lets through.
        final long coins = getInteger(price);
        new AlertDialog.Builder(context)
                .setTitle("Subscribe Stickers")
                .setMessage("Unlock all stickers for " + coins + " coins?")
                .setPositiveButton("Subscribe", (dialog, which) -> {
                    if (walletBalance() < coins) {
                        showRechargeOptions(context, String.valueOf(coins));
                    } else if (!isNetworkAvailable(context)) {
                        Toast.makeText(context, NO_INTERNET, Toast.LENGTH_SHORT).show();
                    } else {
                        // The request carries no price. The coins shown here are used only for the
                        // local balance check and for the deduction after success.
                        PostApiClient.get().purchaseStickers(SingletonUserInfo.getInstance().getUserToken(), VERSION).enqueue(new RestCallBack<ResponseBean>() {
                            @Override
                            public void onResponseSuccess(Response<ResponseBean> response) {
                                ResponseBean body = response.body();
                                if (body != null && body.status_code == 200 && !body.error) {
                                    // The table is emptied first so it holds exactly one row,
                                    // because isSubscribeStickers reads only the first. The stored
                                    // "true" passes that check.
                                    SqliteDBHandler.getInstance().deleteAllData(14);
                                    SqliteDBHandler.getInstance().insertData(14, new Stickers("true"));
                                    // The balance is always reduced locally by the shown price.
                                    // The backend's figure is not read on this path.
                                    SingletonUserInfo.getInstance().setUpWalletBalance(String.valueOf(walletBalance() - coins));
                                    singleBtnMsgDialog(context, !TextUtils.isEmpty(body.message) ? body.message : "Stickers unlocked");
                                } else {
                                    onResponseFailure(0, body != null ? body.message : null);
                                }
                            }

                            @Override
                            public void onResponseFailure(int errorCode, String errorString) {
                                singleBtnMsgDialog(context, errorString);
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Same flow as the mobile variant, minus the country-code picker, with the entered address
     * sent as "email".
     */
    public static void showEmailVerifyDialog(Context context, boolean isMandatory, Callback callback) {
        verifyDialog(context, true, isMandatory, callback);
    }

    public static void showMobileVerifyDialog(Context context, boolean isMandatory, Callback callback) {
        verifyDialog(context, false, isMandatory, callback);
    }

    /**
     * Two steps in one dialog: the address or number (with its country code, picked through
     * CountryCustomDialog) gets an OTP from customers/requestotp, then customers/verifyotp checks
     * the OTP typed in. On success the verified value is stored and the callback runs. A
     * mandatory prompt has no "Later" button and can't be cancelled.
     */
    private static void verifyDialog(final Context context, final boolean isEmail, boolean isMandatory, final Callback callback) {
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
            AlertDialogTwoButton(context);
            return;
        }
        // The dialog's view is built in code. The padding is 20dp at the sides and 10dp at the
        // top, converted through dp2px.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp2px(20, context);
        layout.setPadding(padding, padding / 2, padding, 0);
        final TextView tvCode = new TextView(context);
        // A one-element array lets the picker callback change the dialling code while the variable
        // stays effectively final for the lambdas. The default is "91", shown as "+91".
        final String[] mobileCode = {"91"};
        tvCode.setText("+91");
        tvCode.setPadding(0, padding / 2, 0, padding / 2);
        // The picker lists entries as "name-code". The callback reads obj as a String[] and takes
        // index 1 as the dialling code for both the stored value and the label.
        tvCode.setOnClickListener(v -> new CountryCustomDialog(context,
                Arrays.asList("India-91", "United States-1", "United Kingdom-44", "United Arab Emirates-971", "Canada-1",
                        "Australia-61", "Singapore-65", "Saudi Arabia-966", "Qatar-974", "Nepal-977"),
                (action, position, obj) -> {
                    mobileCode[0] = ((String[]) obj)[1];
                    tvCode.setText("+" + mobileCode[0]);
                }).show());
        final EditText etValue = new EditText(context);
        etValue.setHint(isEmail ? "Email address" : "Mobile number");
        etValue.setInputType(isEmail ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
        final EditText etOtp = new EditText(context);
        etOtp.setHint("Enter OTP");
        etOtp.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The OTP field's visibility is the state of the two-step flow. While it is hidden, the
        // button requests an OTP; once visible, the button verifies.
        etOtp.setVisibility(View.GONE);
        // Only the mobile form shows the code label. For email, tvCode exists but is never added,
        // so disabling it later has no visible effect.
        if (!isEmail) {
            layout.addView(tvCode);
        }
        layout.addView(etValue);
        layout.addView(etOtp);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(isEmail ? "Verify Email Address" : "Verify Mobile Number")
                .setView(layout)
                .setCancelable(!isMandatory)
                .setPositiveButton("Send OTP", null);
        if (!isMandatory) {
            builder.setNegativeButton("Later", null);
        }
        // create() is used instead of show() because getButton only returns the buttons once the
        // dialog is showing. The click handler is therefore attached in setOnShowListener.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            final String value = etValue.getText().toString().trim();
            // A mobile number must be 6 to 15 ASCII digits with nothing else, so "9876543210"
            // passes while "98765 43210" or "+919876543210" fail. Emails go through isValidEmail
            // after trimming.
            if (isEmail ? !isValidEmail(value) : !value.matches("\\d{6,15}")) {
                etValue.setError(isEmail ? "Please enter a valid email address" : "Please enter a valid mobile number");
                return;
            }
            if (!isNetworkAvailable(context)) {
                Toast.makeText(context, NO_INTERNET, Toast.LENGTH_SHORT).show();
                return;
            }
            String token = SingletonUserInfo.getInstance().getUserToken();
            // The OTP field's visibility selects the step: hidden means request an OTP for the
            // typed value, visible means check the typed OTP.
            if (etOtp.getVisibility() != View.VISIBLE) {
                HashMap<String, String> params = new HashMap<>();
                params.put("identity", isEmail ? "email" : "mobile");
                params.put("activity", "verify");
                if (isEmail) {
                    params.put("email", value);
                } else {
                    params.put("mobile_code", mobileCode[0]);
                    params.put("mobile", value);
                }
                PostApiClient.get().sendOtpToUser(token, params).enqueue(new RestCallBack<Login>() {
                    @Override
                    public void onResponseSuccess(Response<Login> response) {
                        // On a successful send, the value and code are locked so the OTP is
                        // checked against the same address or number it was sent to, and the
                        // button is relabelled "Verify".
                        if (response.body() != null && response.body().status_code == 200 && !response.body().error) {
                            etOtp.setVisibility(View.VISIBLE);
                            etValue.setEnabled(false);
                            tvCode.setEnabled(false);
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("Verify");
                            Toast.makeText(context, "OTP sent", Toast.LENGTH_SHORT).show();
                        } else {
                            onResponseFailure(0, response.body() != null ? response.body().message : null);
                        }
                    }

                    @Override
                    public void onResponseFailure(int errorCode, String errorString) {
                        displayErrorToast(context, errorString);
                    }
                });
            } else {
                // getInteger yields 0 for an empty or non-numeric entry. An all-zero OTP also
                // parses to 0 and is rejected the same way.
                final int otp = getInteger(etOtp.getText().toString().trim());
                if (otp <= 0) {
                    etOtp.setError("Please enter the OTP");
                    return;
                }
                // The email request uses the four-argument form without a code. The mobile request
                // adds the chosen dialling code before the number.
                MobileVerify request = isEmail ? new MobileVerify("email", value, "verify", otp)
                        : new MobileVerify("mobile", mobileCode[0], value, "verify", otp);
                PostApiClient.get().verifyMobileOtp(token, request).enqueue(new RestCallBack<Login>() {
                    @Override
                    public void onResponseSuccess(Response<Login> response) {
                        if (response.body() != null && response.body().status_code == 200 && !response.body().error) {
                            // Records the verified value in SingletonUserInfo and raises the
                            // matching static flag, which callers can read afterwards without
                            // another request.
                            if (isEmail) {
                                isEmailVerified = true;
                                SingletonUserInfo.getInstance().setVerifiedEmailAddress(value);
                            } else {
                                isMobileVerified = true;
                                SingletonUserInfo.getInstance().setVerifiedMobileNum(value);
                            }
                            // The dialog is closed before the callback runs, so the callback can
                            // open a new screen or dialog without this one on top.
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onTaskCompleted();
                            }
                        } else {
                            // A missing body is reported as "Invalid OTP"; otherwise the backend's
                            // message is shown as a toast, and the dialog stays open for another
                            // try.
                            onResponseFailure(0, response.body() != null ? response.body().message : "Invalid OTP");
                        }
                    }

                    @Override
                    public void onResponseFailure(int errorCode, String errorString) {
                        displayErrorToast(context, errorString);
                    }
                });
            }
        }));
        dialog.show();
    }

    /**
     * A popup "Report" on the content's menu icon; the chosen reason goes to the support
     * feedback endpoint with the content id (the backend has no separate report call).
     */
    public static void reportContent(final String contentId, ImageView anchor, final Context context) {
        // The popup has a single "Report" item. The login check happens when it is chosen, not
        // when the popup opens, so guests still see the menu.
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add("Report");
        popup.setOnMenuItemClickListener(item -> {
            if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                AlertDialogTwoButton(context);
                return true;
            }
            // The reasons list is rebuilt on every report, so no earlier selection carries over
            // between reports.
            final List<ReportContentModel> reasons = new ArrayList<>();
            for (String title : new String[]{"Nudity or sexual content", "Hate speech or symbols", "Violence", "Spam", "Something else"}) {
                reasons.add(new ReportContentModel(title));
            }
            String[] titles = new String[reasons.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = reasons.get(i).getTitle();
            }
            new AlertDialog.Builder(context)
                    .setTitle("Why are you reporting this?")
                    .setSingleChoiceItems(titles, -1, (dialog, which) -> {
                        for (int i = 0; i < reasons.size(); i++) {
                            reasons.get(i).setSelected(i == which);
                        }
                    })
                    .setPositiveButton("Report", (dialog, which) -> {
                        // The first selected reason is submitted. With none selected, only a toast
                        // appears, and the dialog still closes through AlertDialog's default
                        // handling.
                        for (ReportContentModel reason : reasons) {
                            if (reason.isSelected()) {
                                submitReport(context, contentId, reason.getTitle());
                                return;
                            }
                        }
                        Toast.makeText(context, "Please select a reason", Toast.LENGTH_SHORT).show();
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return true;
        });
        popup.show();
    }

    private static void submitReport(final Context context, final String contentId, String reason) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, NO_INTERNET, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("entity_id", contentId);
        // The reason travels as feedback text, e.g. "Report: Spam", with a rating of 0 and the
        // content id as entity_id.
        params.put("feedback", "Report: " + reason);
        params.put("ratings", "0");
        params.put("artist_id", ARTIST_ID);
        params.put("platform", PLATFORM);
        params.put("v", VERSION);
        PostApiClient.get().postGeneralFeedBack(SingletonUserInfo.getInstance().getUserToken(), params, VERSION).enqueue(new RestCallBack<HomePageResponse>() {
            @Override
            public void onResponseSuccess(Response<HomePageResponse> response) {
                sendEventGA("Report Content", "Report : " + contentId, "Success");
                Toast.makeText(context, "Thanks, we will review this content", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseFailure(int errorCode, String errorString) {
                sendEventGA("Report Content", "Report : " + contentId, "Failed : " + errorString);
                displayErrorToast(context, errorString);
            }
        });
    }

    public static void showFanImagePreview(Context context, TopFansLeaderboard fan) {
        // The title joins first and last name with a space. A missing last name leaves the first
        // name alone, and missing both gives an empty title.
        imagePreview(context, fan.picture, (fan.first_name != null ? fan.first_name : "") + (fan.last_name != null ? " " + fan.last_name : ""));
    }

    public static void showContentPreview(Context context, String imageUrl, PurchaseContentHistoryItem item) {
        // Without an item or its content, the title is null and the preview shows no title.
        imagePreview(context, imageUrl, item != null && item.content != null ? item.content.name : null);
    }

    private static void imagePreview(Context context, String url, String title) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // adjustViewBounds lets the view size itself to the image's aspect ratio inside the
        // dialog. ImageUtils fills the view after the dialog has been built.
        ImageUtils.loadImage(imageView, url);
        new AlertDialog.Builder(context).setTitle(title).setView(imageView).setPositiveButton("Close", null).show();
    }

    /**
     * A photo opens in the app's preview dialog (like, comment, purchase of locked items).
     */
    public static void showContentImagePreview(Context context, BucketContentsData data) {
        // The result callback is empty, so nothing on the calling screen reacts to a purchase made
        // in the preview.
        new NotificationPreviewDialog(context, data, (status, position) -> {
        }).show();
    }

    public static void displayErrorToast(Context context, String message) {
        Toast.makeText(context, TextUtils.isEmpty(message) ? SOMETHING_WRONG : message, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(Context context, String message) {
        // A long toast centred on screen, unlike displayErrorToast's short one at the default
        // position.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //endregion

    //region Likes, purchases and views

    /**
     * Sends the like to customers/like; the callback runs once the backend accepted it.
     */
    public static void createLike(final String contentId, final String screenName, boolean like, final Callback callback) {
        // The like flag is passed through unchanged with the token and VERSION. The callback runs
        // only on status 200; the error flag isn't checked here, unlike the purchase calls.
        PostApiClient.get().createLike(SingletonUserInfo.getInstance().getUserToken(), contentId, like, VERSION)
                .enqueue(new RestCallBack<com.jaltanex.sherlynchopra.models.Likes>() {
                    @Override
                    public void onResponseSuccess(Response<com.jaltanex.sherlynchopra.models.Likes> response) {
                        if (response.body() != null && response.body().status_code == 200) {
                            callback.onTaskCompleted();
                        } else {
                            // Failures are only logged to analytics. The user isn't told, and the
                            // callback doesn't run, so the caller's UI stays as it was.
                            sendEventGA(screenName, "Like : " + contentId, "Error : Null or not 200");
                        }
                    }

                    @Override
                    public void onResponseFailure(int errorCode, String errorString) {
                        sendEventGA(screenName, "Like : " + contentId, "Failed : " + errorString);
                    }
                });
    }

    public static void saveLikeId(String contentId) {
        // Stored in table 1 through addIdToTable, which ignores null ids and duplicates, so
        // isContentLiked sees the id from then on.
        addIdToTable(1, contentId);
    }

    public static boolean isContentLiked(String contentId) {
        return contentId != null && readIds(1).contains(contentId);
    }

    /**
     * Bought content: the ids login stored in table 2 (plus those bought later through the
     * purchase dialog), or a purchase recorded during this session.
     */
    public static boolean isContentPurchased(String contentId) {
        return contentId != null && (readIds(2).contains(contentId) || isRecentPurchase(contentId));
    }

    public static boolean isRecentPurchase(String contentId) {
        // The preference holds comma-separated ids. For example, "a1,b2" is split into "a1" and
        // "b2", and a missing key becomes an empty list.
        String recent = PPSharedPreference.getInstance().getSharedPreferences().getString("recent_purchases", "");
        return contentId != null && Arrays.asList(TextUtils.split(recent, ",")).contains(contentId);
    }

    /**
     * Table 14 holds metaids.purchase_stickers from login, or "true" after a subscription.
     */
    public static boolean isSubscribeStickers() {
        // readAllData returns rows of a different model type per table, hence the raw List and the
        // cast below.
        List rows = SqliteDBHandler.getInstance().readAllData(14);
        if (rows == null || rows.isEmpty()) {
            return false;
        }
        String value = ((Stickers) rows.get(0)).getStickers_purchase_id();
        // A missing row, "false", "0", blank or the text "null" count as not subscribed. "true" or
        // any other stored id counts as subscribed.
        return hasValue(value) && !"false".equalsIgnoreCase(value) && !"0".equals(value);
    }

    /**
     * The id lists of tables 1 (likes), 2 (purchases) and 16 (live events) are one row holding a
     * JSON array of ids.
     */
    private static List<String> readIds(int table) {
        List rows = SqliteDBHandler.getInstance().readAllData(table);
        List<String> ids = new ArrayList<>();
        if (rows == null || rows.isEmpty()) {
            return ids;
        }
        // Only the first row is read. Its type decides which getter yields the JSON: Likes for
        // table 1, Purchases for table 2, and any other row is cast to LiveEventPurchase.
        Object row = rows.get(0);
        String json = row instanceof Likes ? ((Likes) row).getLike_content_ids()
                : row instanceof Purchases ? ((Purchases) row).getPurchase_content_ids()
                : ((LiveEventPurchase) row).getPurchase_events_ids();
        try {
            // A null string gives null from Gson, which leaves the list empty. Malformed JSON is
            // logged, and an empty list is returned rather than a failure.
            String[] stored = new Gson().fromJson(json, String[].class);
            if (stored != null) {
                ids.addAll(Arrays.asList(stored));
            }
        } catch (JsonSyntaxException e) {
            LogUtils.logError(e);
        }
        return ids;
    }

    /**
     * Read-modify-write of the whole array. For example, a stored ["a"] plus "b" is written back
     * as ["a","b"].
     */
    private static void addIdToTable(int table, String id) {
        List<String> ids = readIds(table);
        // Skipping null and already-present ids keeps the stored array free of duplicates, in
        // insertion order.
        if (id == null || ids.contains(id)) {
            return;
        }
        ids.add(id);
        String json = new Gson().toJson(ids);
        Object row;
        // Table 1 is filled through a setter, table 2 through the Purchases constructor, and every
        // other table number through LiveEventPurchase.
        if (table == 1) {
            Likes likes = new Likes();
            likes.setLike_content_ids(json);
            row = likes;
        } else {
            row = table == 2 ? new Purchases(json) : new LiveEventPurchase(json);
        }
        // Deleting first keeps a single row per table, which readIds depends on because it reads
        // only row 0.
        SqliteDBHandler.getInstance().deleteAllData(table);
        SqliteDBHandler.getInstance().insertData(table, row);
    }

    /**
     * Clears every local table on logout, and the verification flags with them.
     */
    public static void deleteAllData() {
        // The loop covers tables 1 through 16 inclusive, so every table this class writes (1, 2,
        // 5, 13, 14, 16) is emptied.
        for (int table = 1; table <= 16; table++) {
            SqliteDBHandler.getInstance().deleteAllData(table);
        }
        isEmailVerified = false;
        isMobileVerified = false;
    }

    public static void saveContentViews(final String contentId, Context context) {
        // Offline views are dropped silently. Nothing is queued for later.
        if (!isNetworkAvailable(context)) {
            return;
        }
        PostApiClient.get().saveContentView(SingletonUserInfo.getInstance().getUserToken(), ARTIST_ID, PLATFORM, contentId)
                .enqueue(new RestCallBack<HomePageResponse>() {
                    @Override
                    public void onResponseSuccess(Response<HomePageResponse> response) {
                        sendEventGA("Content View", "View : " + contentId, "Success");
                    }

                    @Override
                    public void onResponseFailure(int errorCode, String errorString) {
                        sendEventGA("Content View", "View : " + contentId, "Failed : " + errorString);
                    }
                });
    }

    /**
     * The balance is kept as text in SingletonUserInfo. Long.parseLong throws
     * NumberFormatException for null or non-numeric text, which makes the balance 0 and sends
     * purchases to the recharge dialog.
     */
    private static long walletBalance() {
        try {
            return Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    //endregion

    //region Content models

    /**
     * Converts a server item; with a context and a parent id the row also goes into the bucket
     * cache (table 5) that the bucket screens read offline.
     */
    public static BucketContentsData getBucketDataObject(Context context, String bucketCode, String parentId, BucketInnerContent content) {
        // The item is cached only when there is both a context and a non-empty parent id. The
        // context is used only as that switch.
        BucketContentsData data = toBucketContentsData(content);
        data.code = bucketCode;
        data.parent_id = parentId;
        if (context != null && !TextUtils.isEmpty(parentId)) {
            SqliteDBHandler.getInstance().insertData(5, data);
        }
        // Poll items also refresh their options in table 13 on every conversion.
        if (content.pollstats != null) {
            savePollOptions(content._id, content.pollstats);
        }
        return data;
    }

    /**
     * A poll's options go to table 13, where PollOptionListAdapter reads them; the option this user
     * voted for stays marked when the poll is loaded again.
     */
    private static void savePollOptions(String pollId, List<PollOption> options) {
        SqliteDBHandler db = SqliteDBHandler.getInstance();
        // The user's vote is read before the options are deleted; otherwise the delete would erase
        // it. Each reinserted option is then flagged when its id equals that vote.
        String myVote = db.getVotedPollOptionId(pollId);
        db.deletePollOptions(pollId);
        for (PollOption option : options) {
            db.insertData(13, new PollOtionsData(pollId, option.id, option.label, option.votes, option.votes_in_percentage, myVote.equals(option.id)));
        }
    }

    /**
     * Home screen items (banners, rows, live events): not cached.
     */
    public static BucketContentsData getBucketWiseDataObject(Context context, String bucketCode, String bucketId, String contentId, BucketInnerContent content) {
        // contentId always replaces the item's own id. bucketId replaces the item's bucket only
        // when non-empty; otherwise content.bucket_id stays.
        BucketContentsData data = toBucketContentsData(content);
        data.code = bucketCode;
        if (!TextUtils.isEmpty(bucketId)) {
            data.bucket_id = bucketId;
        }
        data._id = contentId;
        return data;
    }

    /**
     * A plain field-by-field copy. webview_url and webview_label become web_url and web_label, and
     * photo.medium becomes photo_thumb_m.
     */
    private static BucketContentsData toBucketContentsData(BucketInnerContent content) {
        BucketContentsData data = new BucketContentsData();
        data._id = content._id;
        data.artist_id = content.artist_id;
        data.bucket_id = content.bucket_id;
        data.type = content.type;
        data.level = content.level;
        data.name = content.name;
        data.caption = content.caption;
        data.ordering = content.ordering;
        data.status = content.status;
        data.source = content.source;
        data.created_at = content.created_at;
        data.updated_at = content.updated_at;
        data.date_diff_for_human = content.date_diff_for_human;
        data.is_album = content.is_album;
        data.coins = content.coins;
        data.commercial_type = content.commercial_type;
        data.locked = content.locked;
        data.duration = content.duration;
        data.partial_play_duration = content.partial_play_duration;
        data.web_url = content.webview_url;
        data.web_label = content.webview_label;
        data.expired_at = content.expired_at;
        data.total_votes = content.total_votes;
        data.is_expired = content.is_expired;
        data.age_restriction = content.age_restriction;
        data.is_commentbox_enable = content.is_commentbox_enable;
        data.facebook_id = content.facebook_id;
        if (content.photo != null) {
            data.photo_cover = content.photo.cover;
            data.photo_thumb_m = content.photo.medium;
        }
        if (content.video != null) {
            data.video_cover = content.video.cover;
            data.player_type = content.video.player_type;
            data.video_url = content.video.url;
            data.embed_code = content.video.embed_code;
        }
        // This runs after the photo block, so an audio cover wins over a photo cover when both
        // exist.
        if (content.audio != null && content.audio.cover != null) {
            data.photo_cover = content.audio.cover;
        }
        if (content.stats != null) {
            // The counts become strings for display, while childrenCount and views keep the
            // numeric values. Without stats these fields stay unset.
            data.like_count = String.valueOf(content.stats.likes);
            data.comment_count = String.valueOf(content.stats.comments);
            data.count = String.valueOf(content.stats.childrens);
            data.childrenCount = content.stats.childrens;
            data.views = content.stats.views;
        }
        return data;
    }

    /**
     * Goes through toBucketContentsData first and then copies the video-relevant fields.
     * parent_id, code, photo_thumb_m and the poll fields are not carried over.
     */
    public static VideoBucketContentsData getVideoBucketDataObject(BucketInnerContent content) {
        BucketContentsData data = toBucketContentsData(content);
        VideoBucketContentsData video = new VideoBucketContentsData();
        video._id = data._id;
        video.artist_id = data.artist_id;
        video.bucket_id = data.bucket_id;
        video.type = data.type;
        video.level = data.level;
        video.name = data.name;
        video.caption = data.caption;
        video.ordering = data.ordering;
        video.status = data.status;
        video.source = data.source;
        video.created_at = data.created_at;
        video.updated_at = data.updated_at;
        video.date_diff_for_human = data.date_diff_for_human;
        video.is_album = data.is_album;
        video.coins = data.coins;
        video.commercial_type = data.commercial_type;
        video.locked = data.locked;
        video.photo_cover = data.photo_cover;
        video.video_cover = data.video_cover;
        video.embed_code = data.embed_code;
        video.duration = data.duration;
        video.player_type = data.player_type;
        video.video_url = data.video_url;
        video.like_count = data.like_count;
        video.comment_count = data.comment_count;
        video.web_url = data.web_url;
        video.web_label = data.web_label;
        video.age_restriction = data.age_restriction;
        video.is_commentbox_enable = data.is_commentbox_enable;
        video.facebook_id = data.facebook_id;
        video.childrenCount = data.childrenCount;
        // hasValue treats blank or "null" text as missing, so such durations become "" rather than
        // the literal text.
        video.partial_play_duration = hasValue(data.partial_play_duration) ? data.partial_play_duration : "";
        video.views = data.views;
        return video;
    }

    /**
     * The first present image wins: photo cover, then the medium photo thumbnail, then the video
     * cover, and "" when none has a value.
     */
    public static String getPhotoFromContent(BucketContentsData data) {
        if (hasValue(data.photo_cover)) {
            return data.photo_cover;
        }
        if (hasValue(data.photo_thumb_m)) {
            return data.photo_thumb_m;
        }
        return hasValue(data.video_cover) ? data.video_cover : "";
    }
    //endregion

    //region Navigation

    /**
     * Plays a list of videos: internal ones in the playlist player from the given position,
     * YouTube ones in the YouTube screen.
     */
    public static void openifVideoContent(Context context, BucketContentsData data, ArrayList<VideoBucketContentsData> videoList, int position) {
        // YouTube items open the YouTube screen by embed code alone; the list and position are not
        // used.
        if ("youtube".equalsIgnoreCase(data.player_type)) {
            openYouTube(context, data.embed_code);
            return;
        }
        if (TextUtils.isEmpty(data.video_url)) {
            Toast.makeText(context, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The playlist player gets the current item's fields plus the whole list and the start
        // position. The name falls back to the caption, then "", so no extra is null.
        Intent intent = new Intent(context, ExoplayerPlayListView.class)
                .putExtra("BUCKET_CODE", data.code)
                .putExtra("VIDEO_URL", data.video_url)
                .putExtra("COVER_IMG", data.video_cover != null ? data.video_cover : "")
                .putExtra("VIDEO_NAME", hasValue(data.name) ? data.name : hasValue(data.caption) ? data.caption : "")
                .putExtra("VIDEO_ID", data._id != null ? data._id : "")
                .putExtra("COINS", data.coins != null ? data.coins : "")
                .putExtra("POSITION", position)
                .putParcelableArrayListExtra("VIDEO_LIST", videoList)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * One video of an album or podcast list.
     */
    public static void openifVideoCopy(Context context, BucketContentsData data) {
        // Goes through openVideo, so YouTube items and those without a URL are handled the same
        // way as in openifVideo.
        openVideo(context, data.player_type, data.video_url, data.embed_code, data.video_cover, data.name);
    }

    /**
     * A bought video from the spending history.
     */
    public static void openifVideo(FragmentActivity activity, BucketInnerContent content) {
        if (content.video == null) {
            Toast.makeText(activity, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        openVideo(activity, content.video.player_type, content.video.url, content.video.embed_code, content.video.cover, content.name);
    }

    /**
     * YouTube is chosen by player type alone, regardless of the URL. Other types need a non-empty
     * URL, or the user just sees a toast.
     */
    private static void openVideo(Context context, String playerType, String url, String embedCode, String cover, String name) {
        if ("youtube".equalsIgnoreCase(playerType)) {
            openYouTube(context, embedCode);
        } else if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(context, ExoplayerView.class)
                    .putExtra("VIDEO_URL", url)
                    .putExtra("COVER_IMG", cover != null ? cover : "")
                    .putExtra("VIDEO_NAME", name != null ? name : "")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Toast.makeText(context, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private static void openYouTube(Context context, String embedCode) {
        if (TextUtils.isEmpty(embedCode)) {
            Toast.makeText(context, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The embed code is sent under both keys read by the YouTube screen. NEW_TASK lets any
        // Context start it.
        context.startActivity(new Intent(context, YouTubeActivity.class)
                .putExtra("video_url", embedCode)
                .putExtra("embed", embedCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openWebView(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebLinkActivity.class)
                .putExtra("webURL", url)
                .putExtra("webTITLE", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openDialer(Context context, String number) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call and
            // needs no call permission.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No phone app found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openEmail(Context context, String subject, String email) {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. Without one, the
            // catch shows a toast instead of crashing.
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openAppSettings(Context context) {
        // The "package" URI scheme with this app's package name opens this app's own details
        // screen in system settings.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Downloads the photo into Pictures through the system download manager.
     */
    public static void openAction(Context context, String url) {
        try {
            // The saved file takes the URL's last path segment as its name, so a URL ending
            // "/a.jpg" lands in Pictures as "a.jpg".
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment());
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            LogUtils.logError(e);
            displayErrorToast(context, "Download failed");
        }
    }

    public static void saveImageLocally(FragmentActivity activity, String url) {
        // Same as openAction. The activity is used only as a Context.
        openAction(activity, url);
    }
    //endregion

    //region Sharing

    /**
     * Shares the app's Play Store link (with the given text in front) through the system chooser.
     */
    public static Intent getShareIntent(String text) {
        // Uses the application context, so it can be called without an activity; that is why the
        // chooser needs NEW_TASK. The chooser is started here, and the returned intent is just the
        // inner share intent.
        Context context = RazrApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(text) ? "" : text + "\n")
                        + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return intent;
    }

    /**
     * A text share aimed at one app, or null when that app isn't installed.
     */
    public static Intent getShareIntent(Context context, String packageName, String subject, String text) {
        // Returns null when the target app is absent, so callers must check the result before
        // starting it.
        if (!isAppInstalled(packageName, context)) {
            return null;
        }
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    public static void shareFanOfTheMonth(File imageFile, Context context) {
        // FileProvider turns the file into a content URI. The read grant lets the chosen app open
        // it without any storage permission.
        Uri uri = FileProvider.getUriForFile(context, "com.example.demostar.provider", imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shares a podcast track as a Branch link that opens the track's bucket and id.
     */
    public static void shareAudioDynamicLink(Context context, String caption, String title, String date, String cover, String count,
                                             String bucketCode, String parentId, String bucketId, String mediaId) {
        // Only the bucket code, media id, cover, and the title (or the caption when the title is
        // blank) are passed on. BranchUtil builds and shares the link through the system share
        // sheet.
        BranchUtil.getInstance().shareBranchLink(context, bucketCode, mediaId, hasValue(title) ? title : caption, cover, BranchUtil.SYSTEM_SHARE);
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package not found, which is turned
            // into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    //endregion

    /**
     * After a coin package purchase was captured: stores the balance the backend now reports or,
     * without an answer, adds the package's coins to the stored balance; then runs whenDone.
     */
    public static void creditWallet(String token, final int coins, final Runnable whenDone) {
        // Both paths run whenDone exactly once, after the balance has been stored, so the caller
        // always sees the updated figure.
        PostApiClient.get().getCoinsXp(token, VERSION).enqueue(new RestCallBack<Coins>() {
            @Override
            public void onResponseSuccess(Response<Coins> response) {
                Coins body = response.body();
                // The backend figure is used only when the status is 200 and data and coins are
                // present; otherwise the package's coins are added locally.
                if (body != null && body.status_code == HttpURLConnection.HTTP_OK && body.data != null && body.data.coins != null) {
                    SingletonUserInfo.getInstance().setUpWalletBalance(body.data.coins);
                } else {
                    addCoinsLocally(coins);
                }
                whenDone.run();
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                // On a transport failure the coins are still credited locally, so the wallet
                // reflects the captured purchase until the next refresh.
                addCoinsLocally(coins);
                whenDone.run();
            }
        });
    }

    private static void addCoinsLocally(int coins) {
        // Adds to whatever is stored: 100 plus a 50-coin package becomes "150". A non-numeric
        // stored balance counts as 0, leaving just the package's coins.
        SingletonUserInfo.getInstance().setUpWalletBalance("" + (getInteger(SingletonUserInfo.getInstance().getWalletBalance()) + coins));
    }

    //region Analytics

    public static void sendEventGA(String category, String action, String label) {
        // Silently does nothing until the analytics instance exists, so callers never need their
        // own check.
        if (RazrApplication.mFirebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        // Every action shares the single event name "app_action"; category, action and label tell
        // them apart.
        RazrApplication.mFirebaseAnalytics.logEvent("app_action", params);
    }

    public static void setFirebaseAndGA(String screenName) {
        if (RazrApplication.mFirebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // Screens are logged as a custom "app_screen" event carrying the name, not through a
        // screen-view call.
        RazrApplication.mFirebaseAnalytics.logEvent("app_screen", params);
    }
    //endregion

    //region Views and system

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * True for a second tap within a second of the last accepted one.
     */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps leave lastClickTime unchanged, so the window runs from the last accepted
        // tap. For example, an accepted tap at 5000 ms makes a tap at 5600 a double (returns
        // true). A tap at 6000 is exactly 1000 ms later, which is not under 1000, so it is
        // accepted and starts a new window.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void hideKeyboard(Context context) {
        // Only activities have a window to take a token from. Other contexts are ignored.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view == null) {
                // With no focused view, the decor view still provides the window token, so the
                // keyboard can be hidden.
                view = ((Activity) context).getWindow().getDecorView();
            }
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static void setStatusBarColor(Context context) {
        // Only activities have a window; other contexts are ignored.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    public static void setupToolbar(Context context, Toolbar toolbar, boolean showBack, String title) {
        // The context must be an AppCompatActivity, or the cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
            activity.getSupportActionBar().setTitle(title);
        }
    }

    public static TapTarget getTargetView(View view, String title, String description) {
        // Tapping outside dismisses the target. The transparent target shows the real view, and
        // tint off keeps the view's own colours.
        return TapTarget.forView(view, title, description).cancelable(true).transparentTarget(true).tintTarget(false);
    }

    /**
     * The text underlined in the given colour; the caller sets the click.
     */
    public static void createHyperLinkText(Context context, String text, TextView textView, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        // The underline spans the whole text. colorRes must be a colour resource id, which
        // ContextCompat resolves to a colour; it is not a colour value itself.
        spannable.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        textView.setText(spannable);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static void expand(LinearLayout layout) {
        // Starting the transition on the parent animates the siblings moving around. Without a
        // ViewGroup parent, the visibility changes without animation.
        if (layout.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) layout.getParent());
        }
        layout.setVisibility(View.VISIBLE);
    }

    public static void collapse(LinearLayout layout) {
        // Mirror of expand: GONE frees the layout's space, animated through the parent when there
        // is one.
        if (layout.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) layout.getParent());
        }
        layout.setVisibility(View.GONE);
    }

    /**
     * One name per cast member, in a row.
     */
    public static void addDynamicViewsToCastLayout(Context context, List<Cast> casts, LinearLayout layout) {
        // Earlier names are cleared first, so calling again with a new list replaces them rather
        // than adding to them.
        layout.removeAllViews();
        int padding = dp2px(8, context);
        for (Cast cast : casts) {
            TextView textView = new TextView(context);
            textView.setText(cast.firstName);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            layout.addView(textView);
        }
    }

    public static int dp2px(int dp, Context context) {
        // Scales by display density and rounds. At density 2.75, 20dp becomes 55px and 8dp becomes
        // 22px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getDeviceId() {
        // Read through the application context, so no activity is needed.
        return Settings.Secure.getString(RazrApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The agora viewer-count path: app id, then channel.
     */
    public static String setUpAgoraUrl() {
        // A fixed first segment followed by ARTIST_ID as the channel. The result never depends on
        // any input.
        return "YOUR_AGORA_APP_ID/" + ARTIST_ID;
    }

    public static Uri getOutputMediaFileUri(int type, String directoryName) {
        // A sub-folder of the public Pictures directory, created when missing. null is returned
        // when it can't be created.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directoryName);
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Type 1 gives an image name and any other type a video name, e.g.
        // "IMG_yyyyMMdd_HHmmss.jpg". Locale.US keeps the digits ASCII, and two calls within the
        // same second produce the same name.
        return Uri.fromFile(new File(directory, type == 1 ? "IMG_" + timeStamp + ".jpg" : "VID_" + timeStamp + ".mp4"));
    }

    public static String getRealPathFromURI(Uri uri, Context context) {
        // try-with-resources closes the cursor and tolerates a null one. Any URI without a DATA
        // row, or with a null path, falls back to the URI's own path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Scales down so the longer side is at most maxSize, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        // An image that already fits is returned as the same instance, without copying.
        if (width <= maxSize && height <= maxSize) {
            return image;
        }
        // For 4000x3000 with maxSize 1000, the ratio is 1.33, giving 1000x750. For 3000x4000 the
        // ratio is 0.75, giving 750x1000. A square takes the else branch and becomes maxSize on
        // both sides. Math.max keeps extreme ratios at least 1px wide or high.
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    //endregion

    //region Formatting and validation

    /**
     * Counts in short form: 999 stays "999", 1500 is "1.5K", 2000000 is "2M".
     */
    public static String format(long value) {
        if (value < 1000) {
            return Long.toString(value);
        }
        // The exponent counts thousands from the decimal digits: log10(1500) is 3.18, divided by 3
        // that gives 1, which is K. It is capped at 3, so 5000000000000 prints as "5000B".
        int exp = Math.min((int) (Math.log10(value) / 3), 3);
        // Truncates to one decimal rather than rounding: 1999 gives 1.999, then floor(19.99)/10 =
        // 1.9, so "1.9K". The "#.#" pattern drops a trailing ".0", so 2000000 gives "2M".
        double scaled = Math.floor(value / Math.pow(1000, exp) * 10) / 10;
        return new DecimalFormat("#.#").format(scaled) + "KMB".charAt(exp - 1);
    }

    public static String formatDateString(String date, String inputFormat, String outputFormat) throws ParseException {
        // Throws ParseException when the date doesn't match inputFormat. Locale.US makes month and
        // day names English in both directions.
        Date parsed = new SimpleDateFormat(inputFormat, Locale.US).parse(date);
        return new SimpleDateFormat(outputFormat, Locale.US).format(parsed);
    }

    public static String getEmojiByUnicode(int unicode) {
        // Character.toChars produces a surrogate pair for code points above 0xFFFF, which most
        // emoji are. An invalid code point throws IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }

    /**
     * The number in the text, 0 when there is none.
     */
    public static int getInteger(String value) {
        try {
            // " 42 " gives 42. "4.5", a value beyond int range, or text gives 0 through
            // NumberFormatException, and null gives 0 through the caught NullPointerException.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static boolean hasValue(String value) {
        // Rejects null, whitespace-only text and the literal "null" in any case, with surrounding
        // spaces ignored.
        return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
    }

    public static boolean isValidEmail(String email) {
        // The address is not trimmed here, so surrounding spaces fail; verifyDialog trims before
        // calling.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 6 characters with a letter and a digit.
     */
    public static boolean isValidPassword(String password) {
        // "abc123" passes, while "abcdef" (no digit) and "12345" (too short, no letter) fail. The
        // lookaheads only require one letter and one digit somewhere, and any other characters are
        // allowed.
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d).{6,}$");
    }
    //endregion
}
