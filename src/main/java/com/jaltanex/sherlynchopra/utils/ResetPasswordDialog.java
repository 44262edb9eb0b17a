/*
 * Shows a full-screen, title-less dialog where the user types an old password, a new one and a
 * confirmation, and hands the trimmed old and new values to a ResetPasswordCallback once they pass
 * validation. onCreate inflates the layout, looks up every view and wires all listeners, so none
 * of the handlers can fire before it has run. Each password field has its own touch listener that
 * detects taps on its right-hand drawable and calls a matching show/hide method. That method flips
 * the field between masked and plain text using a per-field boolean. Errors are reported on the
 * offending field through TextViewUtils.setErrorText, and the forget link opens a
 * ForgetPasswordDialog over this one.
 */
package com.jaltanex.sherlynchopra.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jaltanex.sherlynchopra.R;

public class ResetPasswordDialog extends Dialog {

    //region member variables
    private ImageView ivCancelDialog;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private TextView tvChangePassword, tvForgetPassword;
    /**
     * Kept for string and drawable lookups and for building the ForgetPasswordDialog.
     */
    private Context context;
    private ResetPasswordCallback callback;
    /**
     * Each flag is true while the next tap on that field's eye icon will reveal the text; the
     * show/hide methods flip the flag and swap the icon together, so the two change as a pair.
     */
    private boolean isOldShown = true;
    private boolean isNewShown = true;
    private boolean isConfirmShown = true;
    //endregion

    //region Constructor
    public ResetPasswordDialog(@NonNull Context context, ResetPasswordCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_reset_password);
        // The transparent window background and MATCH_PARENT in both directions let the inflated
        // layout's own background define what is seen across the whole screen.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ivCancelDialog = findViewById(R.id.iv_cancel_dialog);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        tvChangePassword = findViewById(R.id.tv_change_password);
        tvForgetPassword = findViewById(R.id.tv_forget_password);

        //region etOldPassword onTouch
        etOldPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    // Only the finger lift is checked. The tap counts as a hit on the eye icon
                    // when its x lies within one drawable width of the field's right edge; index 2
                    // of getCompoundDrawables is the right drawable. With no right drawable the
                    // lookup throws, and the catch below only prints the stack trace.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // has the eyes icon been clicked (drawableRight) ?
                        if (event.getRawX() >= etOldPassword.getRight() - etOldPassword.getCompoundDrawables()[2].getBounds().width()) {
                            showHideOldPassword();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the event to the EditText, so it still takes focus and
                // places the cursor as on any other tap.
                return false;
            }
        });
        //endregion

        //region etNewPassword onTouch
        etNewPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    // Same icon hit test as the old-password field, here toggling the new-password
                    // field.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // has the eyes icon been clicked (drawableRight) ?
                        if (event.getRawX() >= etNewPassword.getRight() - etNewPassword.getCompoundDrawables()[2].getBounds().width()) {
                            showHideNewPassword();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        //endregion

        //region etConfirmPassword onTouch
        etConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    // Same icon hit test again, toggling the confirm field.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // has the eyes icon been clicked (drawableRight) ?
                        if (event.getRawX() >= etConfirmPassword.getRight() - etConfirmPassword.getCompoundDrawables()[2].getBounds().width()) {
                            showHideConfirmPassword();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        //endregion

        //region iv_cancel_dialog Click
        ivCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //endregion

        //region tv_change_password Click
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: old, new and confirm must be non-blank after trimming, then
                // the new password must pass Utils.isValidPassword, then new and confirm must
                // match. A blank field ends the chain with no error shown; only the last two
                // checks report an error.
                if (!TextUtils.isEmpty(etOldPassword.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(etNewPassword.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(etConfirmPassword.getText().toString().trim())) {
                            if (Utils.isValidPassword(etNewPassword.getText().toString().trim())) {
                                // The comparison uses trimmed text, so "abc1 " and "abc1" count as
                                // equal, and those same trimmed values are what reach the
                                // callback.
                                if (etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
                                    // This handler does not dismiss the dialog after calling back.
                                    callback.onTaskCompleted(etOldPassword.getText().toString().trim(), etNewPassword.getText().toString().trim());
                                } else {
                                    // Focus moves to the confirm field and its error popup shows
                                    // the mismatch message.
                                    TextViewUtils.setErrorText(etConfirmPassword, context.getResources().getString(R.string.error_password_not_matched), true);
                                }
                            } else {
                                TextViewUtils.setErrorText(etNewPassword, context.getResources().getString(R.string.error_password_secure), true);
                            }
                        }
                    }
                }
            }
        });
        //endregion

        //region tv_forget_password Click
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a second dialog on top; this one is not dismissed and stays open
                // underneath.
                ForgetPasswordDialog dialog = new ForgetPasswordDialog(context,12,null);
                dialog.show();
            }
        });
        //endregion

        //region etOldPassword OnFocusChange
        etOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The cursor is drawn only while the field has focus; the other two fields use the
            // same rule.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((EditText) v).setCursorVisible(hasFocus);
            }
        });
        //endregion

        //region etNewPassword OnFocusChange
        etNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((EditText) v).setCursorVisible(hasFocus);

            }
        });
        //endregion

        //region etConfirmPassword OnFocusChange
        etConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((EditText) v).setCursorVisible(hasFocus);

            }
        });
        //endregion
    }
    //endregion

    //region showHideOldPassword
    private void showHideOldPassword() {
        // Nothing happens for an empty field, so the icon cannot be toggled until some text is
        // typed.
        if (etOldPassword != null && etOldPassword.getText().toString().length() > 0) {
            // When the flag is true, removing the transformation shows plain text and sets
            // login_eye_open. Otherwise a new PasswordTransformationMethod masks the text again
            // and login_eye_icon comes back.
            if (isOldShown) {
                etOldPassword.setTransformationMethod(null);
                // Puts the cursor after the last character, so typing after a toggle continues at
                // the end.
                etOldPassword.setSelection(etOldPassword.length());
                // Replacing the right drawable also changes the width the touch listener measures
                // on the next hit test.
                etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.login_eye_open),
                        null);
                isOldShown = false;
            } else {
                etOldPassword.setTransformationMethod(new PasswordTransformationMethod());
                etOldPassword.setSelection(etOldPassword.length());
                etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.login_eye_icon),
                        null);
                isOldShown = true;
            }
        }
    }
    //endregion

    //region showHideNewPassword
    private void showHideNewPassword() {
        // Same toggle as showHideOldPassword, applied to the new-password field and isNewShown.
        if (etNewPassword != null && etNewPassword.getText().toString().length() > 0) {
            if (isNewShown) {
                etNewPassword.setTransformationMethod(null);
                etNewPassword.setSelection(etNewPassword.length());
                etNewPassword.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.login_eye_open),
                        null);
                isNewShown = false;
            } else {
                etNewPassword.setTransformationMethod(new PasswordTransformationMethod());
                etNewPassword.setSelection(etNewPassword.length());
                etNewPassword.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.login_eye_icon),
                        null);
                isNewShown = true;
            }
        }
    }
    //endregion

    //region showHideConfirmPassword
    private void showHideConfirmPassword() {
        if (etConfirmPassword != null && etConfirmPassword.getText().toString().length() > 0) {
            if (isConfirmShown) {
                etConfirmPassword.setTransformationMethod(null);
                etConfirmPassword.setSelection(etConfirmPassword.length());
                etConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.login_eye_open),
                        null);
                isConfirmShown = false;
            } else {
                etConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                etConfirmPassword.setSelection(etConfirmPassword.length());
                etConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.login_eye_icon),
                        null);
                isConfirmShown = true;
            }
        }
    }
    //endregion

    public interface ResetPasswordCallback {
        /**
         * Receives the trimmed old password first and the trimmed new password second, and only
         * after every check in the change-password handler has passed.
         */
        void onTaskCompleted(String wP, String s);
    }
}
