/*
 * Runs a sign-up form: it checks a name, an email and a matching password pair, then posts them as
 * string fields to a registration endpoint. init wires the views, the fonts, the "Sign In" link
 * and the eye-icon toggles. A tap on the register button sends control through onClick's
 * validation into callRegisterAPI. The async callback then hides the progress bar and acts on the
 * response status code. A status of 201 clears the form and opens a dialog whose button sends the
 * user to LoginActivityNew.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.LoginActivity;
import com.jaltanex.sherlynchopra.activity.LoginActivityNew;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;

import java.util.HashMap;

import retrofit2.Response;

public class FragmentRegister extends Fragment implements View.OnClickListener {

    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String NAME = "consumer[name]";
    /**
     * These keys, with PASSWORD, CONFIRM_PASSWORD, IDENTITY and DEVICE_ID, name fields in the
     * request map that onClick builds.
     */
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String CONFIRM_PASSWORD = "password_confirmation";
    public static final String IDENTITY = "identity";
    public static final String PROFILE_PIC = "profilePic";
    public static final String DEVICE_ID = "device_id";

    private final static String PASSWORD_MISMATCH = "password_mismatch";
    private final static String INVALID_PASSWORD = "invalid_password";

    private EditText etName, etEmail, etPassword, etConfirmPassword;
    private String deviceId;

    private Context mContext, context;
    private TextView tvLoginText;
    private TextView tvRegister;
    private TextView txtHeading;
    private ImageView iv_bg;

    /**
     * True while the password is masked, so the next eye tap reveals it; showHidePassword flips it
     * on each toggle.
     */
    private boolean isPWShow = true;
    /**
     * Same meaning as isPWShow but for the confirm field; the two fields toggle independently.
     */
    private boolean isConfirmPWShow = true;

    /**
     * Built once in init through setUpProgressDialog, shown in onClick before the request, and
     * dismissed in both callback branches.
     */
    private CustomProgressBar progressBar;
    private Typeface type;

    private String screenName = "Register Screen";

    /**
     * Takes no arguments, so the fragment carries no Bundle state.
     */
    public static FragmentRegister newInstance() {
        FragmentRegister fragment = new FragmentRegister();
        return fragment;
    }

    public FragmentRegister() {
    }

    /**
     * Pops every back-stack entry above the one recorded under this fragment's class name, leaving
     * that entry on top; flags 0 keeps the named entry itself. It only finds an entry if the
     * transaction was added to the back stack with that class name.
     */
    public void backToFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_register, container, false);
        context = getActivity();

        init(view);

        return view;
    }

    private void init(View view) {
        // mContext is the host activity; onClick later casts it to Activity, and the callback and
        // dialogs use it.
        mContext = getActivity();

        tvLoginText = (TextView) view.findViewById(R.id.tvLoginText);
        iv_bg = view.findViewById(R.id.iv_bg);
        etName = (EditText) view.findViewById(R.id.etName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
        tvRegister = (TextView) view.findViewById(R.id.btnRegister);
        txtHeading = (TextView) view.findViewById(R.id.txtHeading);

        tvRegister.setOnClickListener(this);

        setUpProgressDialog();

        // The font is loaded once from assets and shared by all seven text views below.
        type = Typeface.createFromAsset(mContext.getAssets(), "Montserrat-Regular.ttf");
        txtHeading.setTypeface(type);
        tvLoginText.setTypeface(type);
        etName.setTypeface(type);
        etEmail.setTypeface(type);
        etPassword.setTypeface(type);
        etConfirmPassword.setTypeface(type);
        tvRegister.setTypeface(type);

        // The clickable span covers the whole word, from index 0 to its length of 7.
        SpannableString signUp = new SpannableString("Sign In");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Finishing the host after the start stops Back from returning to this
                // registration screen.
                startActivity(new Intent(getContext(), LoginActivityNew.class));
                getActivity().finish();

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.blue_color));
                ds.setUnderlineText(true);
            }
        };

        signUp.setSpan(clickableSpan, 0, signUp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // expandTemplate puts the spanned "Sign In" into the ^1 slot of the string resource, so
        // the span, and with it the link, survives into the TextView.
        tvLoginText.setText(TextUtils.expandTemplate(getText(R.string.sign_up_text), signUp));
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        tvLoginText.setMovementMethod(LinkMovementMethod.getInstance());

        // Each field's hint is cleared while it has focus and put back when focus leaves; the
        // other three fields follow the same pattern.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etName.setHint("");
                } else {
                    etName.setHint("Name");
                }
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etEmail.setHint("");
                } else {
                    etEmail.setHint("Email");
                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etPassword.setHint("");
                } else {
                    etPassword.setHint("Password");
                }
            }
        });

        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable, the eye
                        // icon. A release whose x is within one icon width of the field's right
                        // edge counts as a tap on the icon. If no right drawable is set, the null
                        // dereference is caught below.
                        if (motionEvent.getRawX() >= etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width()) {
                            showHidePassword(isPWShow);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the EditText still handle the touch, such as placing the
                // cursor and taking focus.
                return false;
            }
        });

        etConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etConfirmPassword.setHint("");
                } else {
                    etConfirmPassword.setHint("Confirm password");
                }
            }
        });

        etConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Same right-edge hit test as the password field, toggling the confirm field
                    // instead.
                    if (motionEvent.getRawX() >= etConfirmPassword.getRight() - etConfirmPassword.getCompoundDrawables()[2].getBounds().width()) {
                        showHideConfirmPassword(isConfirmPWShow);
                    }
                }

                return false;
            }
        });
    }

    /**
     * The parameter shadows the field; the caller passes the field's current value. An empty field
     * is left untouched, so the icon and the mask never change while there is no text.
     */
    private void showHidePassword(boolean isPWShow) {
        if (etPassword != null) {
            if (etPassword.getText().toString().length() > 0) {
                if (isPWShow) {
                    // A null transformation method shows plain text.
                    etPassword.setTransformationMethod(null);
                    // Moves the cursor back to the end after the display changes.
                    etPassword.setSelection(etPassword.length());
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.login_eye_open), null);
                    this.isPWShow = false;
                } else {
                    this.isPWShow = true;
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    etPassword.setSelection(etPassword.length());
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.login_eye_icon), null);
                }
            }
        }
    }

    /**
     * Mirrors showHidePassword for the confirm field and its own isConfirmPWShow flag.
     */
    private void showHideConfirmPassword(boolean isPWShow) {
        if (etConfirmPassword != null) {
            if (etConfirmPassword.getText().toString().length() > 0) {
                if (isPWShow) {
                    etConfirmPassword.setTransformationMethod(null);
                    etConfirmPassword.setSelection(etConfirmPassword.length());
                    etConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.login_eye_open), null);
                    this.isConfirmPWShow = false;
                } else {
                    this.isConfirmPWShow = true;
                    etConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    etConfirmPassword.setSelection(etConfirmPassword.length());
                    etConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.login_eye_icon), null);
                }
            }
        }
    }

    private void setUpProgressDialog() {
        progressBar = new CustomProgressBar(getActivity(), "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Updates the title only when the host is LoginActivity, through that class's static
        // tv_title.
        if (getActivity() instanceof LoginActivity){
            LoginActivity.tv_title.setText("Register");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister) {
            HashMap<String, String> map = new HashMap<>();
            String name = etName.getText().toString();
            String email = etEmail.getText().toString();
            String passwd = etPassword.getText().toString();
            String confirmPasswd = etConfirmPassword.getText().toString();

            // The checks run top to bottom, and each failure marks only its own field and returns.
            // The user therefore sees one error at a time, and nothing is sent until every field
            // passes.
            if (TextUtils.isEmpty(name)) {
                TextViewUtils.setErrorText(etName, "Username cannot be empty", true);
                return;
            } else if (name.length() <= 3) {
                TextViewUtils.setErrorText(etName, "Username is too short.", true);
                return;
            } else if (name.length() > 15) {
                TextViewUtils.setErrorText(etName, "Username is too long.", true);
                return;
            } else if (!name.matches("^[a-zA-Z0-9.? ]*")) {
                TextViewUtils.setErrorText(etName, "Invalid username", true);
                return;
            }else {
                // The whole name goes into first_name with an empty last_name.
                map.put("first_name", name);
                map.put("last_name", "");
            }

            if (!Utils.isValidEmail(email)) {
                TextViewUtils.setErrorText(etEmail, "Please enter a valid email address", true);
                return;
            } else {
                map.put(EMAIL, email);
            }

            if (passwd.length() < 6) {
                TextViewUtils.setErrorText(etPassword, "Password should be of minimum 6 characters", true);
                return;
            } else if (!passwd.equals(confirmPasswd)) {
                TextViewUtils.setErrorText(etConfirmPassword, "Password and Confirm Password doesn't match", true);
                return;
            } else {
                map.put(PASSWORD, passwd);
                // Both keys get the same value, which the equals check above has already shown
                // matches the confirm field.
                map.put(CONFIRM_PASSWORD, passwd);
            }

            deviceId = Utils.getDeviceId();

            map.put(DEVICE_ID, deviceId);
            map.put(IDENTITY, "email");

            if (Utils.isNetworkAvailable(mContext)) {
                // The progress bar is skipped if the host is finishing, but the request below is
                // sent anyway.
                if (!((Activity) mContext).isFinishing()) {
                    progressBar.show();
                }
                callRegisterAPI(map);
            } else {
                // Offline, nothing is sent; the event is reported and an info dialog shown
                // instead.
                Utils.sendEventGA(screenName, "Register via Email", "No Internet");
                Utils.DialogOneButton(mContext, getString(R.string.str_info), getString(R.string.str_network_not_available), true);
            }
        }
    }

    /**
     * Enqueues the request and returns at once; the result arrives in the callback. Both paths
     * dismiss the progress bar first, so it never stays on screen.
     */
    private void callRegisterAPI(HashMap<String, String> params) {

        RestCallBack<Login> responseCallback = new RestCallBack<Login>() {
            @Override
            public void onResponseSuccess(Response<Login> response) {

                if(progressBar != null){
                    progressBar.dismiss();
                }
                // A null body only dismisses the progress bar: no message, toast or event follows.
                if (response.body() != null) {
                    if (response.body().status_code == 201) {
                        // Clearing the fields on 201 means that if the dialog is skipped because
                        // the fragment is detached, a later tap finds an empty form and fails
                        // validation.
                        clearFields();
                        // Dialogs need the screen, so they are shown only while the fragment is
                        // still attached.
                        if (isAdded())
                            singleMessageDialog(mContext, getString(R.string.str_success_registration));
                        Utils.sendEventGA(screenName, "Register via Email", "Success");

                        MoEngageUtil.setUserAttributes(mContext);
                        MoEngageUtil.actionLogin("Register", "Success", "");

                    } else if (response.body().status_code == 202) {
                        if (isAdded())
                            Utils.singleBtnMsgDialog(mContext, response.body().error_messages[0]);
                        MoEngageUtil.actionLogin("Register", "Partial_Success", "response status_code " + response.body().status_code);
                        Utils.sendEventGA(screenName, "Register via Email", "Error : " + response.body().error_messages[0]);
                    }  else {

                        MoEngageUtil.actionLogin("Register", "Partial_Success", "response status_code " + response.body().status_code);
                        Toast.makeText(mContext, "Sign Up failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String message) {
                if(progressBar != null){
                    progressBar.dismiss();
                }

                MoEngageUtil.actionLogin("Register", "Failed", message);
                Utils.sendEventGA(screenName, "Register via Email", "Error : " + message);

                Toast.makeText(mContext, "Sign Up failed", Toast.LENGTH_SHORT).show();
            }
        };

        // The callback captures this fragment, so its fields and views stay reachable until the
        // call finishes.
        PostApiClient.get().createNewUser(params,"1.1.8").enqueue(responseCallback);
    }

    /**
     * Setting the text to an empty string also puts each field's hint back when it isn't focused.
     */
    private void clearFields() {
        etName.setText("");
        etEmail.setText("");
        etPassword.setText("");
        etConfirmPassword.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen reports screenName again.
        Utils.setFirebaseAndGA(screenName);

    }

    /**
     * The parameter shadows the mContext field. The dialog fills the screen over a transparent
     * background so that the layout's own shape shows.
     */
    private void singleMessageDialog(Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_feedback);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touching outside dismisses the dialog without the navigation below, leaving the user on
        // the cleared form.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView getFeedback = dialog.findViewById(R.id.get_feedback);
        getFeedback.setText("Message");
        getFeedback.setTextSize(20);

        TextView tvdescrip = dialog.findViewById(R.id.tv_descrip);
        tvdescrip.setText(message);

        // Both calls look the button up again, using the same id.
        dialog.findViewById(R.id.btn_done).setBackgroundResource(R.drawable.green_bg_box);
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Done goes to LoginActivityNew and finishes the host, so Back does not return to
                // registration.
                startActivity(new Intent(getContext(), LoginActivityNew.class));
                getActivity().finish();
            }
        });
    }
}
