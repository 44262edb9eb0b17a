/*
 * Shows an email sign-up form, checks its input and passes the collected fields to the hosting
 * LoginActivityNew, whose methods also handle the Google and Facebook buttons. onAttach stores the
 * host as instanceParent. onCreateView inflates the layout, then initViews looks up every view and
 * hands off to setListeners, so each tap reaches onClick. Sign-up and both social buttons require
 * the host's terms and age checks to pass, and show a toast otherwise. callRegisterApi validates
 * in a fixed order and stops at the first failure, marking only that field with an error.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.LoginActivityNew;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.HashMap;

/**
 * Serves as the click listener for the sign-up, social and both eye icons; the back-to-login link
 * uses its own anonymous listener instead.
 */
public class FragmentSignupNew extends Fragment implements View.OnClickListener {
    /**
     * Parameter keys; callRegisterApi fills its map using FIRST_NAME, LAST_NAME, EMAIL, PASSWORD,
     * CONFIRM_PASSWORD, DEVICE_ID and IDENTITY.
     */
    public static final String NAME = "consumer[name]";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String PROFILE_PIC = "profilePic";
    public static final String CONFIRM_PASSWORD = "password_confirmation";
    public static final String DEVICE_ID = "device_id";
    public static final String IDENTITY = "identity";

    private Context context;
    private LoginActivityNew instanceParent;
    /**
     * Passed as the first argument to Utils.sendEventGA when sign-up is attempted without a
     * network.
     */
    private String screenName = "Register Screen";

    private TextView tvTitleSignup;
    private LinearLayout linearUsername;
    private ImageView ivUsername;
    private EditText etUsername;
    private LinearLayout linearEtUsername;
    private LinearLayout linearEmail;
    private ImageView ivEmail;
    private EditText etEmail;
    private LinearLayout linearEtEmail;
    private LinearLayout linearPassword;
    private ImageView ivPassword;
    private ImageView ivPasswordEye;
    private EditText etPassword;
    private LinearLayout linearEtPassword;
    private LinearLayout linearCnfPassword;
    private EditText etCnfPassword;
    private LinearLayout linearEtCnfPassword;
    private ImageView ivCnfPassword;
    private ImageView ivCnfPasswordEye;
    private TextView tvBtnSignup;
    private LinearLayout linearAuthLogin;
    private ImageView ivAuthGoogle;
    private ImageView ivAuthFacebook;
    private NestedScrollView svScrollview;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast limits the host to LoginActivityNew; attaching to any other activity throws
        // ClassCastException here.
        instanceParent = ((LoginActivityNew) context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_signup_new, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        tvTitleSignup = rootView.findViewById(R.id.tv_title_signup);
        linearUsername = rootView.findViewById(R.id.linear_username);
        ivUsername = rootView.findViewById(R.id.iv_username);
        linearEtUsername = rootView.findViewById(R.id.linear_et_username);
        linearEmail = rootView.findViewById(R.id.linear_email);
        linearEtEmail = rootView.findViewById(R.id.linear_et_email);
        ivEmail = rootView.findViewById(com.lanbera.sherlynchopra.R.id.iv_email);
        linearPassword = rootView.findViewById(R.id.linear_password);
        ivPassword = rootView.findViewById(R.id.iv_password);
        linearEtPassword = rootView.findViewById(R.id.linear_et_password);
        ivPasswordEye = rootView.findViewById(R.id.iv_password_eye);
        linearCnfPassword = rootView.findViewById(R.id.linear_cnf_password);
        ivCnfPassword = rootView.findViewById(R.id.iv_cnf_password);
        linearEtCnfPassword = rootView.findViewById(R.id.linear_et_cnf_password);
        ivCnfPasswordEye = rootView.findViewById(R.id.iv_cnf_password_eye);
        tvBtnSignup = rootView.findViewById(R.id.tv_btn_signup);
        linearAuthLogin = rootView.findViewById(R.id.linear_auth_login);
        ivAuthGoogle = rootView.findViewById(R.id.iv_auth_google);
        ivAuthFacebook = rootView.findViewById(R.id.iv_auth_facebook);
        etUsername = rootView.findViewById(R.id.et_username);
        etEmail = rootView.findViewById(R.id.et_email);
        etPassword = rootView.findViewById(R.id.et_password);
        etCnfPassword = rootView.findViewById(R.id.et_cnf_password);
        // Runs only after every lookup above, because setListeners dereferences these fields.
        setListeners(rootView);
    }

    private void setListeners(View rootView) {
        tvBtnSignup.setOnClickListener(this);
        ivAuthFacebook.setOnClickListener(this);
        ivAuthGoogle.setOnClickListener(this);
        ivPasswordEye.setOnClickListener(this);
        ivCnfPasswordEye.setOnClickListener(this);
        // The back link goes straight to the activity's back handling rather than through onClick.
        rootView.findViewById(R.id.tv_back_to_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed here do nothing when clicked.
        switch (v.getId()) {
            case R.id.tv_btn_signup:
                callRegisterApi();
                break;
            case R.id.iv_auth_google:
                // The social buttons use the same terms-then-age gate that callRegisterApi applies
                // after its field checks.
                if (!((LoginActivityNew) getActivity()).areTermsAccepted()) {
                    Toast.makeText(getContext(), R.string.common_agree_to_terms_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!((LoginActivityNew) getActivity()).isAbove18Yrs()) {
                    Toast.makeText(getContext(), R.string.common_above_18_yrs_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                instanceParent.loginGoogle();
                break;
            case R.id.iv_auth_facebook:
                if (!((LoginActivityNew) getActivity()).areTermsAccepted()) {
                    Toast.makeText(getContext(), R.string.common_agree_to_terms_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!((LoginActivityNew) getActivity()).isAbove18Yrs()) {
                    Toast.makeText(getContext(), R.string.common_above_18_yrs_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                instanceParent.loginFacebook();
                break;
            case R.id.iv_password_eye:
                showHidePassword(v, etPassword);
                break;

            case R.id.iv_cnf_password_eye:
                showHidePassword(v, etCnfPassword);
                break;

        }
    }

    // Toggles the eye icon's selected state and shows or masks the password text accordingly
    private void showHidePassword(View v, EditText etPassword) {
        v.setSelected(!v.isSelected());
        // When the field is empty, only the icon's selected state flips and the masking stays
        // unchanged.
        if (etPassword != null && etPassword.getText().toString().length() > 0) {
            if (v.isSelected()) {
                // A null transformation shows the text in plain form; the following setSelection
                // puts the cursor back at the end of the text.
                etPassword.setTransformationMethod(null);
                etPassword.setSelection(etPassword.length());
            } else {
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
                etPassword.setSelection(etPassword.length());
            }
        }
    }

    private void callRegisterApi() {
        // The network is checked before any field, so offline users see only the dialog and the
        // analytics event, with no field errors.
        if (!(Utils.isNetworkAvailable(context))) {
            Utils.sendEventGA(screenName, "Register via Email", "No Internet");
            Utils.DialogOneButton(context, getString(R.string.str_info), getString(R.string.str_network_not_available), true);
            return;
        }
        // The username is not trimmed, so leading and trailing spaces count toward its length. The
        // accepted length is 4 to 15: "abc" (3) is too short, "abcd" passes, and 16 characters is
        // too long.
        String uname = etUsername.getText().toString();
        if (TextUtils.isEmpty(uname)) {
            TextViewUtils.setErrorText(etUsername, "Username cannot be empty", true);
            return;
        } else if (uname.length() <= 3) {
            TextViewUtils.setErrorText(etUsername, "Username is too short.", true);
            return;
        } else if (uname.length() > 15) {
            TextViewUtils.setErrorText(etUsername, "Username is too long.", true);
            return;
        } else if (!uname.matches("^[a-zA-Z0-9.? ]*")) {
            TextViewUtils.setErrorText(etUsername, "Invalid username", true);
            return;
        }
        // The email is trimmed before validation and is sent trimmed, while the password is used
        // exactly as typed.
        String email = etEmail.getText().toString().trim();
        if (!Utils.isValidEmail(email)) {
            TextViewUtils.setErrorText(etEmail, "Please enter a valid email address", true);
            return;
        }
        String password = etPassword.getText().toString();
        // Length is counted in characters, so a 5-character password is rejected and a 6-character
        // one is accepted.
        if (password.length() < 6) {
            TextViewUtils.setErrorText(etPassword, "Password should be of minimum 6 characters", true);
            return;
        }
        // The comparison is exact and case-sensitive, with no trimming, so "abc123" and "abc123 "
        // do not match.
        if (!password.equals(etCnfPassword.getText().toString())) {
            TextViewUtils.setErrorText(etCnfPassword, "Password and Confirm Password doesn't match", true);
            return;
        }

        // Terms and age are checked only after every field passes, so field errors always appear
        // before these toasts.
        if (!((LoginActivityNew) getActivity()).areTermsAccepted()) {
            Toast.makeText(getContext(), R.string.common_agree_to_terms_msg, Toast.LENGTH_LONG).show();
            return;
        }
        if (!((LoginActivityNew) getActivity()).isAbove18Yrs()) {
            Toast.makeText(getContext(), R.string.common_above_18_yrs_msg, Toast.LENGTH_LONG).show();
            return;
        }

        // CONFIRM_PASSWORD gets the same value as PASSWORD because equality was just checked.
        // LAST_NAME is empty because the form has a single name field, and IDENTITY marks this as
        // the email route.
        HashMap<String, String> map = new HashMap<>();
        map.put(FIRST_NAME, uname);
        map.put(LAST_NAME, "");
        map.put(EMAIL, email);
        map.put(PASSWORD, password);
        map.put(CONFIRM_PASSWORD, password);
        map.put(DEVICE_ID, Utils.getDeviceId());
        map.put(IDENTITY, "email");

        // The map goes to the host activity, and this fragment does nothing further after the
        // call.
        instanceParent.registerEmail(map);
    }
}
