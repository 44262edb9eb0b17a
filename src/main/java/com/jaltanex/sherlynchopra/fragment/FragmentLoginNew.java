/*
 * Drives the email login screen inside LoginActivityNew: it inflates the form, sends every click
 * through one onClick switch, and passes credentials or social sign-in requests to the host
 * activity rather than signing in itself. Email login runs only after checkValidation accepts the
 * trimmed fields, while the Facebook and Google buttons first have to pass the host's terms and
 * age checks. The switch link replaces this fragment with FragmentSignupNew inside
 * R.id.frame_login and animates the shared views across. The host reference is captured in
 * onAttach, so the views and listeners set up later in onCreateView can rely on it.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.transition.Fade;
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
import com.jaltanex.sherlynchopra.utils.DetailTransitions;
import com.jaltanex.sherlynchopra.utils.ForgetPasswordDialog;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

public class FragmentLoginNew extends Fragment implements View.OnClickListener {
    public static final String LAST_NAME = "last_name";
    public static final String FIRST_NAME = "first_name";
    public static final String GENDER = "gender";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String FCM_ID = "fcm_id";
    public static final String PLATFORM = "platform";
    public static final String SEGMENT_ID = "segment_id";
    public static final String GOOGLE_ID = "google_id";
    public static final String FACEBOOK_ID = "facebook_id";
    public static final String IMAGE_URL = "profile_pic_url";
    public static final String DEVICE_ID = "device_id";
    public static final String IDENTITY = "identity";
    private static final String TAG = "LoginFragment";
    private static final int RC_SIGN_IN = 0;
    private String device_id;
    private Context context, appContext;
    private String deviceId;
    private String screenName = "Login Screen";// for ganalytics+firebase
    private static FirebaseAuth mAuth;
    private String loginSource = "Email";
    private FirebaseAuth.AuthStateListener mAuthListener;
    private static GoogleApiClient mGoogleApiClient;
    private CallbackManager callbackManager;
    private HashMap<String, String> loginHash = new HashMap<>();
    private NestedScrollView svScrollview;
    private LinearLayout linearEmail, linearPassword, linearAuthLogin, linearSwitchLogin;
    private ImageView ivEmail, ivPassword, ivAuthGoogle, ivAuthFacebook, ivPasswordEye;
    private EditText etEmail, etPassword;
    private LinearLayout linearEtEmail, linearEtPassword;
    private TextView tvTitleLogin, tvForget, tvBtnLogin, tvAccount, tvSwitch;
    private String username, password;
    /**
     * Set in onAttach and used to start each login, while the terms and age gates fetch the same
     * activity again through getActivity().
     */
    private LoginActivityNew instanceParent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        appContext = context.getApplicationContext();
        // The cast makes attachment to any activity other than LoginActivityNew fail at once with
        // a ClassCastException, so later instanceParent calls can assume the host type.
        instanceParent = (LoginActivityNew) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login_new, container, false);
        // initViews has to run before setListeners, because the listeners are set on fields that
        // initViews fills; in the other order the first setOnClickListener throws a
        // NullPointerException.
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the signup page through the back stack reports
        // this screen again.
        Utils.setFirebaseAndGA(screenName);// for GA
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the seven views registered in setListeners reach this switch, and clicks are told
        // apart by view id alone.
        switch (view.getId()) {
            case R.id.et_email:
                etEmail.setCursorVisible(true);
                break;

            case R.id.iv_auth_facebook:
                // Terms are checked before age, so a user who fails both sees only the terms
                // message; Facebook login starts only after both checks pass.
                if (!((LoginActivityNew) getActivity()).areTermsAccepted()) {
                    Toast.makeText(getContext(), R.string.common_agree_to_terms_msg, Toast.LENGTH_LONG).show();
                } else if (!((LoginActivityNew) getActivity()).isAbove18Yrs()) {
                    Toast.makeText(getContext(), R.string.common_above_18_yrs_msg, Toast.LENGTH_LONG).show();
                } else {
                    instanceParent.loginFacebook();
                }
                break;
            case R.id.iv_auth_google:
                // Uses the same terms-then-age gate as the Facebook button before asking the host
                // to start Google login.
                if (!((LoginActivityNew) getActivity()).areTermsAccepted()) {
                    Toast.makeText(getContext(), R.string.common_agree_to_terms_msg, Toast.LENGTH_LONG).show();
                } else if (!((LoginActivityNew) getActivity()).isAbove18Yrs()) {
                    Toast.makeText(getContext(), R.string.common_above_18_yrs_msg, Toast.LENGTH_LONG).show();
                } else {
                    instanceParent.loginGoogle();
                }
                break;
            case R.id.iv_password_eye:
                // The clicked eye icon is passed in so that its selected state can track whether
                // the password is shown.
                showHidePassword(view, etPassword);
                break;
            case R.id.tv_forget:

                // The dialog is prefilled with whatever is typed in the email field, which may be
                // empty or untrimmed.
                new ForgetPasswordDialog(context, 11, etEmail.getText().toString()).show();

                break;
            case R.id.tv_btn_login:
                // On failure checkValidation has already shown its own error, and nothing is sent
                // to the host.
                if (checkValidation()) {
                    instanceParent.loginEmail(etEmail.getText().toString(), etPassword.getText().toString());
                }

                break;
            case R.id.tv_switch:
                gotoSignupPage();
                break;
        }
    }

    /**
     * Each tap flips the icon's selected state, and selected means plain text; for example, a tap
     * on an unselected icon with "abc" typed shows "abc" unmasked with the cursor after the third
     * character.
     */
    private void showHidePassword(View view, EditText etPassword) {

        // The state is flipped before the branch below so that the branch reads the new mode, not
        // the old one.
        view.setSelected(!view.isSelected());

        // With a null or empty field the icon still flips but the masking is left as it was.
        if (etPassword != null && etPassword.getText().toString().length() > 0) {
            if (view.isSelected()) {
                etPassword.setTransformationMethod(null);
                // Changing the transformation method can move the cursor, so the selection is
                // reset to the text length in both branches to keep it at the end.
                etPassword.setSelection(etPassword.length());
            } else {
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
                etPassword.setSelection(etPassword.length());
            }
        }
    }

    /**
     * Every id looked up here has to exist in the inflated layout; a missing one leaves a null
     * field that fails later in setListeners or onClick.
     */
    private void initViews(View view) {

        tvTitleLogin = view.findViewById(R.id.tv_title_login);

        linearEmail = view.findViewById(R.id.linear_email);
        linearEtEmail = view.findViewById(R.id.linear_et_email);
        ivEmail = view.findViewById(com.lanbera.sherlynchopra.R.id.iv_email);
        linearPassword = view.findViewById(R.id.linear_password);
        ivPassword = view.findViewById(R.id.iv_password);
        linearEtPassword = view.findViewById(R.id.linear_et_password);
        tvForget = view.findViewById(R.id.tv_forget);

        tvBtnLogin = view.findViewById(R.id.tv_btn_login);

        linearAuthLogin = view.findViewById(R.id.linear_auth_login);
        ivAuthGoogle = view.findViewById(R.id.iv_auth_google);
        ivPasswordEye = view.findViewById(R.id.iv_password_eye);
        ivAuthFacebook = view.findViewById(R.id.iv_auth_facebook);

        linearSwitchLogin = view.findViewById(R.id.linear_switch_login);
        tvAccount = view.findViewById(R.id.tv_account);
        tvSwitch = view.findViewById(R.id.tv_switch);

        etEmail = view.findViewById(R.id.et_email);
        etPassword = view.findViewById(R.id.et_password);
    }

    /**
     * All seven views share this fragment as their listener, so a new clickable view needs a line
     * here and a matching case in onClick.
     */
    private void setListeners() {
        ivPasswordEye.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvBtnLogin.setOnClickListener(this);
        ivAuthGoogle.setOnClickListener(this);
        ivAuthFacebook.setOnClickListener(this);
        etEmail.setOnClickListener(this);

    }

    /**
     * Checks run in a fixed order and the first failure shows its message and returns false, so
     * only one error appears at a time; for example, an empty email gives the enter-email error
     * and the password is never checked. The trimmed values are kept in username and password.
     */
    private boolean checkValidation() {
        username = etEmail.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            TextViewUtils.setErrorText(etEmail, context.getResources().getString(R.string.msg_enter_email_address), true);
            return false;
        } else if (!Utils.isValidEmail(username)) {
            TextViewUtils.setErrorText(etEmail, context.getResources().getString(R.string.msg_invalid_email), true);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            TextViewUtils.setErrorText(etPassword, context.getResources().getString(R.string.msg_enter_password), true);
            return false;
        }
        else if (!((LoginActivityNew) getActivity()).areTermsAccepted() && !((LoginActivityNew) getActivity()).isLoggingInWithEmail()) {
            Toast.makeText(getContext(), "Please agree to the terms and conditions in order to continue", Toast.LENGTH_LONG).show();
            return false;

        } else if (!((LoginActivityNew) getActivity()).isAbove18Yrs() && !((LoginActivityNew) getActivity()).isLoggingInWithEmail()) {
            Toast.makeText(getContext(), "You must be at least 18 years old in order to use this app", Toast.LENGTH_LONG).show();
            return false;
        }

        // Both errors are cleared only on success, so a message left by an earlier failed attempt
        // disappears once the input passes.
        TextViewUtils.setErrorText(etPassword, null, true);
        TextViewUtils.setErrorText(etEmail, null, true);
        return true;
    }

    /**
     * Records an analytics event, then swaps this fragment for the signup fragment with
     * shared-element transitions and a back-stack entry.
     */
    private void gotoSignupPage() {
        //moengage analytics call
        MoEngageUtil.actionFragment("FragmentRegister");

        FragmentSignupNew fragmentRegister = new FragmentSignupNew();

        // The transition setters are used only from Lollipop on; on older devices the replace
        // below still runs, just without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragmentRegister.setSharedElementEnterTransition(new DetailTransitions());
            fragmentRegister.setEnterTransition(new Fade());
            // This fragment fades out while the signup fragment fades in, and the return
            // transition animates the shared views back when back is pressed.
            setExitTransition(new Fade());
            fragmentRegister.setSharedElementReturnTransition((new DetailTransitions()));
        }
        try {
            // Each shared view is paired with a transition name read from string resources, and
            // the signup layout must use the same names for that view to animate across.
            // addToBackStack(null) lets back return to login. Any exception, such as a null
            // activity after detaching, is only printed, and no navigation happens.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addSharedElement(tvTitleLogin, context.getResources().getString(R.string.tx_title_login))
                    .addSharedElement(linearEmail, context.getResources().getString(R.string.tx_email_login))
                    .addSharedElement(linearPassword, context.getResources().getString(R.string.tx_password_login))
                    .addSharedElement(tvBtnLogin, context.getResources().getString(R.string.tx_button_login))
                    .addSharedElement(linearAuthLogin, context.getResources().getString(R.string.tx_auth_login))
                    .replace(R.id.frame_login, fragmentRegister).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
