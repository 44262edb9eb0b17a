/*
 * A full-screen dialog with no title that collects an email address and sends a password reset
 * request. Opened with LOGIN, it prefills the caller's email if that email is valid. Opened with
 * PROFILE, it uses the logged-in user's email and locks the field. Pressing reset validates the
 * address, hides the reset button and calls the API. Either reply shows a one-button message, and
 * acknowledging it closes the dialog. The hidden button also serves as an in-flight flag: dismiss
 * will not close the dialog while the button is GONE, and both callbacks make it visible again
 * before showing their message.
 */
package com.jaltanex.sherlynchopra.utils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.ResponseBean;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;

import retrofit2.Response;

public class ForgetPasswordDialog extends Dialog {
    /**
     * Values for the from argument. Any value other than PROFILE takes the LOGIN path.
     */
    public static final int LOGIN = 11;
    public static final int PROFILE = 12;
    private final Context context;
    private final int FROM;
    private EditText etEmailForgetPassword;
    private TextView tvResetForgetPassword, tvBackLoginForgetPassword;
    private LinearLayout parentLinearLayout;
    /**
     * For LOGIN this is supplied by the caller. For PROFILE, onCreate replaces it with the stored
     * user email.
     */
    String emailAddress = null;

    public ForgetPasswordDialog(@NonNull Context context, int from, String email) {
        super(context);
        this.context = context;
        FROM = from;
        this.emailAddress = email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_forget_password);
        // A transparent background and full-size window mean only the layout's own views are
        // drawn, across the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An outside touch cancels the dialog through dismiss, so it is also ignored while a
        // request is pending.
        setCanceledOnTouchOutside(true);

        etEmailForgetPassword = (EditText) findViewById(R.id.et_email_forget_password);
        tvResetForgetPassword = (TextView) findViewById(R.id.tv_reset_forget_password);
        tvBackLoginForgetPassword = (TextView) findViewById(R.id.tv_back_login_forget_password);
        parentLinearLayout = (LinearLayout) findViewById(R.id.parent_forget_password);

        // Any exception while prefilling, such as from missing user details, is printed and leaves
        // the field empty.
        try {
            if (FROM == PROFILE) {
                emailAddress = SingletonUserInfo.getInstance().getUserDetails().email;
                if (emailAddress != null) {
                    // Setting the text and locking the field are deferred to the field's message
                    // queue. The account email cannot be edited in this mode.
                    etEmailForgetPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            etEmailForgetPassword.setText(emailAddress);
                            etEmailForgetPassword.setFocusable(false);
                        }
                    });
                }
            } else {
                // A null or invalid address from the caller leaves the field blank.
                if (Utils.isValidEmail(emailAddress))
                    etEmailForgetPassword.setText(emailAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        tvBackLoginForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like any dismissal, this does nothing while a reset request is pending.
                ForgetPasswordDialog.this.dismiss();
            }
        });

        tvResetForgetPassword.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The trimmed text is validated, and the same trimmed text is sent.
                if (!Utils.isValidEmail(etEmailForgetPassword.getText().toString().trim())) {
                    TextViewUtils.setErrorText(etEmailForgetPassword, context.getResources().getString(R.string.msg_invalid_email), true);
                } else {
                    // The animated layout change runs only on API 19 and above. Older devices hide
                    // the button without animation.
                    if (Build.VERSION.SDK_INT >= 19)
                        TransitionManager.beginDelayedTransition(parentLinearLayout);

                    // Hiding the button blocks a second submission and marks the request as in
                    // flight for dismiss.
                    tvResetForgetPassword.setVisibility(View.GONE);
                    callForgetPasswordApi(etEmailForgetPassword.getText().toString().trim());
                }
            }
        });


    }

    private void callForgetPasswordApi(String email) {
        // The second argument is a fixed string sent with every request.
        PostApiClient.get().forgetPassword(email, "1.1.8").enqueue(new RestCallBack<ResponseBean>() {
            @Override
            public void onResponseSuccess(Response<ResponseBean> response) {
                // The button must be visible again before the message callback calls dismiss, or
                // the dialog would stay open.
                tvResetForgetPassword.setVisibility(View.VISIBLE);
                String defaultMessage = context.getString(R.string.txt_something_wrong);
                String displayMessage;

                // Falls back to the generic error text when the body or its message is null or
                // empty.
                if (response.body() != null && (response.body().message != null && response.body().message.length() > 0)) {
                    displayMessage = response.body().message;
                } else {
                    displayMessage = defaultMessage;
                }

                Utils.singleBtnMsgDialog(context, displayMessage, new Utils.Callback() {
                    @Override
                    public void onTaskCompleted() {
                        ForgetPasswordDialog.this.dismiss();
                    }
                });
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                tvResetForgetPassword.setVisibility(View.VISIBLE);
                // Shows the failure message as received. The dialog closes once the user
                // acknowledges it.
                Utils.singleBtnMsgDialog(context, message, new Utils.Callback() {
                    @Override
                    public void onTaskCompleted() {
                        ForgetPasswordDialog.this.dismiss();
                    }
                });
            }
        });
    }

    // Blocks dismissal while a reset request is in flight (reset button hidden)
    @Override
    public void dismiss() {
        if (tvResetForgetPassword.getVisibility() != View.GONE) {
            super.dismiss();
        }
    }
}
