/*
 * Shows a shoutout payment prompt and, when the user pays, sends the greeting request and opens
 * the order detail if it succeeds. The constructor stores the host activity, the request params
 * and a flag. onCreate uses the flag to pick a layout and its matching init method, which wires
 * the cancel buttons and a pay button. The pay button calls onPayBtnClicked, which hides the
 * button while the request runs. On success it lowers the cached wallet balance by the price,
 * converts the response with copyOrderDetail, launches the detail screen and dismisses; on failure
 * it shows a message. Each outcome, cancelling included, is passed to
 * MoEngageUtil.actionShoutoutPurchase with the price and a status.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.HashMap;

import retrofit2.Response;

public class ShoutoutPaymentDialog extends Dialog {

    private RazrActivity activity;
    /**
     * Request body handed unchanged to requestGreeting; the dialog itself never reads or edits it.
     */
    private HashMap<String, Object> params;
    /**
     * Chooses between the date-confirmation layout, which has an extra text cancel button, and the
     * plain payment layout; it is fixed for the dialog's life.
     */
    private boolean requiresConfirmation;

    public ShoutoutPaymentDialog(@NonNull RazrActivity activity, HashMap<String, Object> params, boolean requiresConfirmation) {
        super(activity);
        this.activity = activity;
        this.params = params;
        this.requiresConfirmation = requiresConfirmation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if( requiresConfirmation )
            setContentView(R.layout.dialog_shoutout_payment_date_confirmation);
        else
            setContentView(R.layout.dialog_shoutout_payment);
        // A transparent window at full-screen size leaves only what the layout draws visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Init has to follow setContentView because both init methods look views up by id in the
        // layout chosen above, and the two layouts use different pay button ids.
        if( requiresConfirmation )
            initConfirmation();
        else
            initDefault();
    }

    private void initDefault() {

        View cancelButton = (View) findViewById(R.id.iv_cancel_dialog);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        View payButton = findViewById(R.id.tv_pay_btn);

        //Show the price
        final String greeting_coins = SingletonUserInfo.getInstance().getArtistConfig().shoutout.greeting_coins;
        // The price is a string from the artist config, shown as-is and prefixed to the message,
        // so "50" gives "50 " followed by the message resource.
        tvPrice.setText(greeting_coins);
        tvMsg.setText(greeting_coins + " " + getContext().getString(R.string.activity_request_greeting_payment_msg));

        //Cancel Listener
        cancelButton.setOnClickListener(v -> {
            // Dismisses first, then reports the cancel with the displayed price.
            dismiss();
            MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Cancelled", "User cancelled");
        });

        //Pay button Listener
        payButton.setOnClickListener(v -> onPayBtnClicked(payButton));
    }

    private void initConfirmation() {

        final View cancelButton = (View) findViewById(R.id.iv_cancel_dialog);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        View txtCancelBtn = (View) findViewById(R.id.tv_cancel);
        View payButton = findViewById(R.id.ll_pay_btn);

        //Show the price
        final String greeting_coins = SingletonUserInfo.getInstance().getArtistConfig().shoutout.greeting_coins;
        tvPrice.setText(greeting_coins);

        //Cancel Listener
        cancelButton.setOnClickListener(v -> {
            dismiss();
            MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Cancelled", "User cancelled");
        });
        txtCancelBtn.setOnClickListener(v -> {
            dismiss();
            MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Cancelled", "User cancelled");
        });

        //Pay button Listener
        payButton.setOnClickListener(v -> onPayBtnClicked(payButton));
    }

    private void onPayBtnClicked(View btn) {

        final View payButton = btn;
        // INVISIBLE keeps the button's space so the layout does not shift, and it blocks repeat
        // taps until a callback makes it visible again.
        payButton.setVisibility(View.INVISIBLE);
        // With no stored token an empty string is sent as the token.
        String auth_token = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");

        PostApiClient.get().requestGreeting(auth_token, params)
        .enqueue(new RestCallBack<RequestGreeting>() {

            @Override
            public void onResponseSuccess(Response<RequestGreeting> response) {

                // Made visible again first so that every branch below, errors included, lets the
                // user retry.
                payButton.setVisibility(View.VISIBLE);
                final RequestGreeting requestGreeting = response.body();
                // The price is read again when the response arrives, not captured at click time.
                final String greeting_coins = SingletonUserInfo.getInstance().getArtistConfig().shoutout.greeting_coins;

                if(requestGreeting != null) {

                    if (response.code() == 200) {

                        if(!response.body().error) {

                            // The balance is worked out on the client from cached strings, for
                            // example balance "120" minus price "50" stores "70".
                            long balance  = Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance()) - Long.parseLong(greeting_coins);
                            SingletonUserInfo.getInstance().setUpWalletBalance(String.valueOf(balance));

                            GreetingOrderDetail greetingOrderDetail = copyOrderDetail(requestGreeting.data);
                            // Launched through the host activity and only then dismissed, so the
                            // new screen does not depend on the dialog still showing.
                            GreetingOrderDetailActivity.launch(activity, greetingOrderDetail, true);
                            dismiss();
                            // Lets receivers registered for this action react to a new greeting
                            // request.
                            getContext().sendBroadcast(new Intent("com.jaltanex.celebs.shoutout_greeting_request.abc_123_212_555"));
                            MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Success", "");
                        }

                        else {

                            // Only the first server error message is used; a null or empty array
                            // gives null.
                            String errorMessage = response.body().error_messages != null
                                    && response.body().error_messages.length > 0
                                    ? response.body().error_messages[0] : null;

                            // An empty message is treated like a missing one and falls through to
                            // the generic toast.
                            if (errorMessage != null
                                    && !errorMessage.isEmpty()) {

                                Utils.singleDialog(activity, errorMessage);
                                MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Failed", errorMessage);
                            }

                            else {

                                Toast.makeText(ShoutoutPaymentDialog.this.getContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
                                MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Failed", "Error occurred but no error message was received");
                            }
                        }
                    }

                    else {

                        // A body with a non-200 code shows the server's own message field.
                        Toast.makeText(ShoutoutPaymentDialog.this.getContext(), requestGreeting.message, Toast.LENGTH_SHORT).show();
                        MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Failed", "HTTP status code is NOT 200");
                    }
                }

                else {

                    Toast.makeText(ShoutoutPaymentDialog.this.getContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
                    MoEngageUtil.actionShoutoutPurchase(greeting_coins, "Failed", "Response body is NULL");
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {

                // Network or server failure also restores the button so the user can retry.
                payButton.setVisibility(View.VISIBLE);
                Toast.makeText(ShoutoutPaymentDialog.this.getContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
                MoEngageUtil.actionShoutoutPurchase(SingletonUserInfo.getInstance().getArtistConfig().shoutout.greeting_coins, "Failed", "Error code: " + code + ", error message: " + message);
            }
        });
    }

    /**
     * Maps response data into the object passed to GreetingOrderDetailActivity; passbook,
     * shoutout, occasion and history are read without null checks, so each must be present.
     */
    private GreetingOrderDetail copyOrderDetail(RequestGreeting.Data responseData) {

        GreetingOrderDetail result = new GreetingOrderDetail();
        result.orderId = responseData.passbook.id;
        result.occasionIconUrl = "occasion icon url";
        result.occasionName = responseData.shoutout.occasion.name;
        result.occasionDate = responseData.shoutout.scheduleAt;
        result.greetingReceiver = responseData.shoutout.toName;
        result.relationship = responseData.shoutout.relationship;
        result.message = responseData.shoutout.message;
        result.greetingSender = responseData.shoutout.fromName;
        result.paymentDate = responseData.shoutout.createdAt;

        // Entries are applied in list order, so the last one mapped to a field wins; for example
        // "submitted" then "processing" keeps the processing time as pendingDate, and any other
        // status leaves the fields unset.
        for(GreetingsList.Data.History history : responseData.shoutout.history) {

            switch (history.status) {

                case "processing":
                case "submitted":
                case "pending":
                    result.pendingDate = history.executed_at;
                    break;

                case "completed":
                    result.receivedDate = history.executed_at;
                    break;

                case "rejected":
                    result.declinedDate = history.executed_at;
                    break;
            }
        }

        return result;
    }
}
