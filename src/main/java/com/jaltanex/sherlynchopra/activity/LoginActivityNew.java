/*
 * Runs the login screen: it hosts the login and signup fragments, collects credentials by email,
 * Google or Facebook, sends them to the backend login or registration endpoint, and on success
 * stores the session and opens HomeScreen. Every login path ends the same way. It fills the shared
 * loginParams map and calls callLogin, which records the token, the user details and the cached
 * content ids, then finishes the activity. Google sign-in has three steps: an activity result,
 * then Firebase credential sign-in, and finally the Firebase auth state listener, which builds the
 * request. That listener is attached in onStart and detached in onStop or after a successful
 * login. Facebook results arrive through the same onActivityResult via callbackManager.
 * Registration shows a dialog whose button restarts this activity.
 */
package com.jaltanex.sherlynchopra.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentLoginNew;
import com.jaltanex.sherlynchopra.fragment.FragmentSignupNew;
import com.jaltanex.sherlynchopra.interfaces.OnActionLoginSignUp;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.ResponseData;
import com.jaltanex.sherlynchopra.models.sqlite.Likes;
import com.jaltanex.sherlynchopra.models.sqlite.Purchases;
import com.jaltanex.sherlynchopra.models.sqlite.Stickers;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.BranchUtil;
import com.jaltanex.sherlynchopra.utils.DynamicUrl;
import com.jaltanex.sherlynchopra.utils.FirebaseAnalyticsUtil;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import io.branch.referral.Branch;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements OnActionLoginSignUp so the hosted fragments can hand user actions (email login,
 * social login, email registration) back to this activity, which owns the network calls, the
 * progress bar and the analytics.
 */
public class LoginActivityNew extends AppCompatActivity implements OnActionLoginSignUp {

    /**
     * Request keys shared by all login paths. Each path puts only the keys it has, so the email
     * request carries no name, gender or social id fields.
     */
    public static final String IMAGE_URL = "profile_pic_url";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String GENDER = "gender";
    public static final String PASSWORD = "password";
    public static final String IDENTITY = "identity";
    public static final String SEGMENT_ID = "segment_id";
    public static final String FCM_ID = "fcm_id";
    public static final String PLATFORM = "platform";
    public static final String FACEBOOK_ID = "facebook_id";
    public static final String GOOGLE_ID = "google_id";
    public static final String EMAIL = "email";
    public static final String DEVICE_ID = "device_id";
    private static final String TAG = "LoginActivity";
    /**
     * Request code for the Google sign-in intent. onActivityResult compares against it, while
     * Facebook results go to callbackManager whatever the code.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Static, so it is shared by every instance of this activity, and it is reassigned from
     * FirebaseAuth.getInstance() in each onCreate.
     */
    private static FirebaseAuth mAuth;

    /**
     * Receives Facebook login results. onActivityResult must forward every result to it, or the
     * callback registered in loginFacebook never fires.
     */
    private CallbackManager callbackManager;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private GoogleApiClient mGoogleApiClient;
    private FragmentLoginNew fragmentLogin;
    private FragmentSignupNew fragmentSignup;
    /**
     * Used by loadFragment to add, hide and show the two fragments inside R.id.frame_login.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Fragment currently shown. loadFragment hides it before showing the next one, and
     * onBackPressed reads its class to decide whether back leaves the screen.
     */
    private Fragment active;
    private Context context;
    private Context appContext;
    private CustomProgressBar progressBar;
    private String deviceId;
    private LoginButton loginButton;
    /**
     * Screen label passed as the first argument of every Utils.sendEventGA call in this class.
     */
    private String screenName = "Login Screen";
    /**
     * Login method last sent to the backend. It is set to email, google or facebook just before
     * callLogin, then read by the analytics in callLogin and logMoEngageLogInAction and by
     * isLoggingInWithEmail. It starts as email, so it reads email until a social login request is
     * actually sent.
     */
    private String loginSource = "email";
    /**
     * Request body reused by all login paths. Each path clears it first, so keys from an earlier
     * attempt, such as a facebook_id, do not carry into the next request.
     */
    HashMap<String, String> loginParams = new HashMap<>();
    /**
     * Mirrors the terms checkbox; nothing in this class checks it, and it is only exposed through
     * the public getter below.
     */
    private boolean areTermsAccepted = false;
    /**
     * Mirrors the age checkbox; like the terms flag, it is only read through its public getter.
     */
    private boolean isAbove18Yrs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_login_new);

        // Created before any login path can run, because the listener and the callbacks below show
        // and dismiss it without always null-checking.
        progressBar = new CustomProgressBar(context, "");

        fragmentLogin = new FragmentLoginNew();
        fragmentSignup = new FragmentSignupNew();
        // The login fragment is shown first. loadFragment tags it by class name, so later calls
        // reuse it instead of adding a copy.
        loadFragment(fragmentLogin);

        deviceId = Utils.getDeviceId();

        callbackManager = CallbackManager.Factory.create();
        // Stored globally and copied into every login request later; a null token is sent as an
        // empty string.
        Appconstants.FCM_ID = FirebaseInstanceId.getInstance().getToken();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Requests an ID token for the web client id, because firebaseAuthWithGoogle exchanges
        // that token for a Firebase credential; without requestIdToken, acct.getIdToken() returns
        // null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, new GoogleApiClient.OnConnectionFailedListener() {
                    // Connection failures are ignored. loginGoogle then skips its sign-out step,
                    // because isConnected() is false, but still builds the sign-in intent.
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mGoogleApiClient.connect();

        // Last step of the Google flow. Firebase calls this when its signed-in user changes, and
        // when a user is present the request is built from that Firebase profile and sent to
        // callLogin. Firebase also calls a listener right after it is added, so a user still
        // signed in to Firebase from an earlier session is sent to callLogin on every onStart
        // without pressing a button. A null user is ignored.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();

                String personName, personEmail;
                Uri personPhoto;

                if (user != null) {
                    personName = user.getDisplayName();
                    personEmail = user.getEmail();
                    personPhoto = user.getPhotoUrl();

                    if (!isFinishing()) {
                        // Closes the progress bar shown by firebaseAuthWithGoogle; callLogin shows
                        // it again for the backend request.
                        progressBar.dismiss();
                    }


                    Log.d("uj", "onAuthStateChanged:signed_in:" + personName + "/" + personEmail + "/" + personPhoto);

                    loginParams.clear();
                    loginParams.put(EMAIL, personEmail);
                    loginParams.put(PASSWORD, "");
                    loginParams.put(FIRST_NAME, personName);
                    loginParams.put(LAST_NAME, "");
                    loginParams.put(GENDER, "");
                    loginParams.put(IDENTITY, "google");
                    // String concatenation turns a null photo Uri into the text null rather than
                    // an empty value.
                    loginParams.put(IMAGE_URL, personPhoto + "");
                    // The Firebase uid, not the Google account id, is what is sent as the Google
                    // identifier.
                    loginParams.put(GOOGLE_ID, user.getUid());
                    loginParams.put(DEVICE_ID, deviceId);
                    loginParams.put(SEGMENT_ID, Appconstants.SEGMENT_ID);
                    loginParams.put(FCM_ID, Appconstants.FCM_ID == null ? "" : Appconstants.FCM_ID);
                    loginParams.put(PLATFORM, "android");

                    if (Utils.isNetworkAvailable(context)) {
                        // login_type is saved before the request, so it holds the attempted method
                        // even when the request later fails.
                        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("login_type", "google").apply();
                        loginSource = "google";
                        callLogin(loginParams);
                    } else {
                        if (progressBar != null)
                            progressBar.dismiss();
                        MoEngageUtil.actionGoogleLogIn("Failed", "Api not called because of no internet");
                        Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        CheckBox cb_terms = findViewById(com.lanbera.sherlynchopra.R.id.cb_terms);
        cb_terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                areTermsAccepted = isChecked;
            }
        });

        CheckBox cb_18yrs = findViewById(R.id.cb_18yrs);
        cb_18yrs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isAbove18Yrs = isChecked;
            }
        });

        // Must run after setContentView, since it rewrites the text already loaded into
        // R.id.tv_terms.
        setupTermsAndPrivacyPolicy();

        // Fetched every time this screen is created. The result is only logged or stored in
        // SingletonUserInfo and does not hold up any login path.
        callArtistConfigApi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached here and removed in onStop, so Google logins complete only while the activity
        // is visible. A Firebase sign-in that finishes while the activity is stopped is picked up
        // when the listener is added again, because Firebase reports the current user on
        // registration.
        mAuth.addAuthStateListener(mAuthListener);
    }

    /**
     * Shows the given fragment in R.id.frame_login, adding it the first time and toggling
     * visibility after that, so each fragment keeps its view state. The class name doubles as the
     * tag, so at most one instance per fragment class is added. Example: login is active and the
     * signup fragment is passed for the first time. findFragmentByTag returns null, login is
     * hidden, signup is added, and active becomes signup. Passing login again finds it by tag,
     * hides signup and shows login.
     */
    private void loadFragment(Fragment fragment) {
        try {
            String backStateName = fragment.getClass().getName();
            Fragment newFragment = fm.findFragmentByTag(backStateName);
            if (newFragment == null) {
                if (active != null) {
                    fm.beginTransaction().addSharedElement(null, getResources().getString(R.string.tx_title_login)).hide(active).add(R.id.frame_login, fragment, backStateName).commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().add(R.id.frame_login, fragment, backStateName).commitAllowingStateLoss();
                }

                active = fragment;
            } else {
                fm.beginTransaction().hide(active).show(newFragment).commitAllowingStateLoss();
                active = newFragment;
            }
            // Runs the commit at once, so a following findFragmentByTag sees the fragment even
            // when loadFragment is called twice in a row.
            fm.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single entry point for both social logins. Every result goes to the Facebook callbackManager
     * first, then a result with RC_SIGN_IN is handled as Google sign-in. A successful Google
     * result continues in firebaseAuthWithGoogle, and the login request itself is sent later by
     * mAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null or unsuccessful result, including the user cancelling the account chooser,
            // shows a generic error toast and sends no analytics event.
            if (result != null && result.isSuccess()) {
                Utils.sendEventGA(screenName, "Login via Google", "Success");
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    Utils.sendEventGA(screenName, "Login via Google", "Error : Authentication failed");
                    Toast.makeText(this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Google Sign In failed
                Toast.makeText(this, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in with it. On success
     * nothing more happens here, because the auth state listener reacts to the new Firebase user.
     * On failure a toast and an analytics event are shown. The progress bar is dismissed in both
     * cases.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        if (!isFinishing())
            progressBar.show();
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("uj", "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(LoginActivityNew.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            Utils.sendEventGA(screenName, "Login via Google", "Authentication failed");
                        }

                        if (!isFinishing())
                            progressBar.dismiss();

                    }
                });
    }

    /**
     * Sends the collected params to the login endpoint and handles the reply. A body with error
     * set shows the first server message. Status 200 stores the session and switches to
     * HomeScreen. Any other status, or an empty body, is reported as a failure. The progress bar
     * is shown here and dismissed on every outcome.
     */
    private void callLogin(HashMap<String, String> params) {
        if (!isFinishing())
            progressBar.show();
        PostApiClient.get().login(params, "1.1.8").enqueue(new RestCallBack<Login>() {
            @Override
            public void onResponseSuccess(Response<Login> response) {
                Login loginObj = response.body();
                if (loginObj != null) {
                    // error is checked before status_code, so an error reply is shown from
                    // error_messages[0] whatever its status, and that array must hold at least one
                    // entry.
                    if (loginObj.error) {
                        if (progressBar != null)
                            progressBar.dismiss();
                        Utils.singleBtnMsgDialog(LoginActivityNew.this, loginObj.error_messages[0]);
                    } else {
                        if (loginObj.status_code == 200) {
                            Utils.sendEventGA(screenName, "Login via " + loginSource, "Success");

                            if (progressBar != null)
                                progressBar.dismiss();

                            // Saved before HomeScreen is started, so the token is already in
                            // preferences when the next activity is created.
                            PPSharedPreference.getInstance().getSharedPreferences().edit()
                                    .putString("auth_token", loginObj.data.token).apply();
                            PPSharedPreference.getInstance().getSharedPreferences().edit()
                                    .putBoolean("login_first_time", true).apply();
                            // room_id is written only when the server sends a non-empty value, so
                            // a room_id stored earlier survives a login reply that lacks one.
                            if (loginObj.data.metaids != null && !TextUtils.isEmpty(loginObj.data.metaids.directline_room_id))
                                PPSharedPreference.getInstance().getSharedPreferences().edit()
                                        .putString("room_id", loginObj.data.metaids.directline_room_id).apply();

                            // Stored before HomeScreen is started, so the user details are already
                            // set when it opens.
                            SingletonUserInfo.getInstance().setUserDetails(loginObj.data.customer);

                            saveDataIntoDB(loginObj.data);

                            // Detached before leaving, so a later Firebase state change cannot
                            // start a second callLogin while this activity is finishing.
                            try {
                                if (mAuthListener != null)
                                    mAuth.removeAuthStateListener(mAuthListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The reward is handed over through a static field of HomeScreen, set
                            // before HomeScreen is started.
                            if (loginObj.data.reward != null) {
                                HomeScreen.reward = loginObj.data.reward;
                            }

                            Intent i = new Intent(LoginActivityNew.this, HomeScreen.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);


                            MoEngageUtil.setUserAttributes(getApplicationContext());
                            logMoEngageLogInAction(loginObj.data.new_user, "Success", "");
                            BranchUtil.getInstance().login(loginObj.data.customer._id);
                            FirebaseAnalyticsUtil.actionLogin(loginSource);
                            MoEngageUtil.deActivateAccount(getApplicationContext(), loginObj.data.re_loggedin);
                            BranchUtil.getInstance().logLoginEvent(getApplicationContext(), "Login", loginSource);
                            // Ties the Branch session to the backend customer id, the same id
                            // passed to BranchUtil login above.
                            Branch.getInstance().setIdentity(loginObj.data.customer._id);

                            // Closes the login screen, so back from HomeScreen does not return
                            // here.
                            finish();
                        } else {
                            if (progressBar != null)
                                progressBar.dismiss();
                            // data may be null on a non-200 reply, so new_user is read only when
                            // data is present and is otherwise treated as false.
                            logMoEngageLogInAction(loginObj.data != null && loginObj.data.new_user, "Failed", "response status_code " + loginObj.status_code);
                            Toast.makeText(context, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // No body, so whether the user is new is unknown
                    logMoEngageLogInAction(false, "Failed", "response status_code response body null");
                    Utils.sendEventGA(screenName, "Login via " + loginSource, "Error : " + response.message());
                    if (progressBar != null)
                        progressBar.dismiss();
                }
            }

            @Override
            public void onResponseFailure(int code, String msg) {
                // Any transport or server failure also logs out of the Facebook SDK, so the next
                // Facebook attempt starts a fresh login, even when this attempt was by email or
                // Google.
                logMoEngageLogInAction(false, "Failed", msg);
                Utils.sendEventGA(screenName, "Login via " + loginSource, "Error : " + msg);
                if (progressBar != null)
                    progressBar.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                try {
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the locally cached likes, purchases and purchased stickers with the lists from the
     * login reply, then sets the wallet balance. Each table id is cleared with deleteAllData and
     * then given exactly one new row, so repeated logins never add up rows. The content id lists
     * are stored as single JSON strings made by Gson. When metaids is absent, the cache is left as
     * it was.
     */
    private void saveDataIntoDB(ResponseData data) {
        if (data.metaids != null) {
        Gson gson = new Gson();
        String jsonInString = gson.toJson(data.metaids.like_content_ids);
        String purchase_content_ids = gson.toJson(data.metaids.purchase_content_ids);

        SqliteDBHandler.getInstance().deleteAllData(1);
        SqliteDBHandler.getInstance().deleteAllData(2);

        Likes likesObj = new Likes();
        likesObj.setLike_content_ids(jsonInString);
        SqliteDBHandler.getInstance().insertData(1, likesObj);

        Purchases purchsesObj = new Purchases();
        purchsesObj.setPurchase_content_ids(purchase_content_ids);
        SqliteDBHandler.getInstance().insertData(2, purchsesObj);

        SqliteDBHandler.getInstance().deleteAllData(14);
        String purchase_stickers = data.metaids.purchase_stickers;
        Stickers stickersObj = new Stickers(purchase_stickers);
        SqliteDBHandler.getInstance().insertData(14, stickersObj);
        }

        // Coins become a string by concatenation, so 150 becomes "150"; without coinsxp the stored
        // balance is left as it was.
        if (data.coinsxp != null)
            SingletonUserInfo.getInstance().setUpWalletBalance(data.coinsxp.coins + "");
    }

    /**
     * Back leaves the screen only from the login fragment; from any other fragment it returns to
     * login instead. Example: with signup active, loadFragment(fragmentLogin) finds login by its
     * tag, hides signup and shows login.
     */
    @Override
    public void onBackPressed() {
        if (active != null && active.getClass().getName().equals(FragmentLoginNew.class.getName())) super.onBackPressed();
        else {
            if (fragmentLogin == null)
                fragmentLogin = new FragmentLoginNew();
            loadFragment(fragmentLogin);
        }
    }

    /**
     * Paired with onStart, so the listener is never registered twice and Firebase changes are
     * ignored while the screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }


    // ============================================ OnActionLoginSignUp Implemented Methods ====================================

    @Override
    public void loginEmail(String email, String password) {
        // Email login sends only credentials and device fields; name, gender and social ids are
        // absent because the map was just cleared.
        loginParams.clear();
        loginParams.put(EMAIL, email);
        loginParams.put(PASSWORD, password);
        loginParams.put(IDENTITY, "email");
        loginParams.put(DEVICE_ID, deviceId);
        loginParams.put(SEGMENT_ID, Appconstants.SEGMENT_ID);
        loginParams.put(FCM_ID, Appconstants.FCM_ID == null ? "" : Appconstants.FCM_ID);
        loginParams.put(PLATFORM, "android");

        // The progress bar is shown only later, in callLogin, so the offline branch just dismisses
        // it in case an earlier step left it open.
        if (Utils.isNetworkAvailable(context)) {
            PPSharedPreference.getInstance().getSharedPreferences().edit().putString("login_type", "email").apply();
            loginSource = "email";
            callLogin(loginParams);
        } else {
            if (progressBar != null)
                progressBar.dismiss();
            Utils.sendEventGA(screenName, "Login via Email", "No Internet");
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts Google sign-in when online. Signing out first, when the client is connected, clears
     * the cached account, so the account chooser appears each time instead of reusing the last
     * account. The result returns to onActivityResult with RC_SIGN_IN.
     */
    @Override
    public void loginGoogle() {

        if (Utils.isNetworkAvailable(context)) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            }
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            if (progressBar != null)
                progressBar.dismiss();
            Utils.sendEventGA(screenName, "Lgin via Google", "Error : No Internet");
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds an off-screen LoginButton, registers the callback and clicks the button in code to
     * start the Facebook login with public_profile and email. A new button is made on each call,
     * so each tap registers a fresh callback on the same callbackManager. On success a Graph me
     * request fetches the profile, and the backend request is sent only when an email is present.
     */
    @Override
    public void loginFacebook() {

        loginButton = new LoginButton(this);
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        // Callback registration

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("vt", "fb result received");

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {


                                if (object != null) {
                                    Log.d("sh", "json of fb " + response);

                                    loginParams.clear();

                                    // A login continues only when an email is present and does not
                                    // read as the text null. Otherwise a dialog explains the
                                    // missing email and no request is sent.
                                    if (object.has("email") && object.optString("email") != null && !object.optString("email").equals("null")) {
                                        loginParams.put(EMAIL, object.optString("email"));
                                    } else {
                                        Utils.singleBtnMsgDialog(context, context.getResources().getString(R.string.str_fb_email_error));
                                        return;
                                    }


                                    loginParams.put(FIRST_NAME, object.optString("first_name"));
                                    loginParams.put(LAST_NAME, object.optString("last_name"));
                                    loginParams.put(GENDER, object.optString("gender"));
                                    loginParams.put(PASSWORD, "");
                                    loginParams.put(IDENTITY, "facebook");
                                    loginParams.put(FACEBOOK_ID, object.optString("id"));
                                    loginParams.put(DEVICE_ID, deviceId);
                                    loginParams.put(SEGMENT_ID, Appconstants.SEGMENT_ID);
                                    loginParams.put(FCM_ID, Appconstants.FCM_ID == null ? "" : Appconstants.FCM_ID);
                                    loginParams.put(PLATFORM, "android");

                                    if (Utils.isNetworkAvailable(context)) {
                                        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("login_type", "facebook").apply();
                                        loginSource = "facebook";
                                        callLogin(loginParams);
                                    } else {
                                        if (progressBar != null)
                                            progressBar.dismiss();
                                        MoEngageUtil.actionFacebookLogIn("Failed", "Api not called because no internet");
                                        Utils.sendEventGA(screenName, "Login via Facebook", "Error : No Internet");
                                        Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                                    }

                                } else
                                    Toast.makeText(context, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        });

                Bundle parameters = new Bundle();
                // Fields requested from the Graph API; the callback above uses only email,
                // first_name, last_name, gender and id.
                parameters.putString("fields", "id,name,link,email,first_name,last_name,gender");
                request.setParameters(parameters);
                // Runs asynchronously, so the success log below is written before the profile
                // callback runs.
                request.executeAsync();

                Log.d("vt", "Success result " + loginResult);
            }

            @Override
            public void onCancel() {
                MoEngageUtil.actionFacebookLogIn("Cancelled", "onCancel Called");
                Utils.sendEventGA(screenName, "Lgin via Facebook", "Cancelled");
                Toast.makeText(getApplicationContext(), "Cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                MoEngageUtil.actionFacebookLogIn("Failed", exception.getMessage());
                Utils.sendEventGA(screenName, "Lgin via Facebook", "Error : " + exception.getMessage());

                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                Log.d("vt", "fb error 2 " + exception.getMessage());
                exception.printStackTrace();
            }
        });

        // Triggers the button's click handler, which opens the Facebook login flow; the result
        // returns through onActivityResult to callbackManager.
        loginButton.callOnClick();
    }

    /**
     * Creates an account with params built by the caller. Status 201 shows a success dialog,
     * mentioning reward coins if any, and records signup analytics. Status 202 shows the server's
     * first error message. Any other status, or an empty body, shows a generic failure toast. The
     * progress bar is dismissed on every outcome but never shown here.
     */
    @Override
    public void registerEmail(HashMap<String, String> params) {
        PostApiClient.get().createNewUser(params, "1.1.8").enqueue(new RestCallBack<Login>() {
            @Override
            public void onResponseSuccess(Response<Login> response) {

                if (progressBar != null)
                    progressBar.dismiss();

                if (response.body() != null) {
                    if (response.body().status_code == 201) {

                        // Example: a reward of 50 coins gives "You have been rewarded 50 coins. "
                        // followed by the registration success string.
                        if (response.body().data.reward != null) {
                            String msg = "You have been rewarded " + response.body().data.reward.coins + " coins. " + getString(R.string.str_success_registration_new);
                            singleMessageDialog(LoginActivityNew.this, msg);
                        } else {
                            singleMessageDialog(LoginActivityNew.this, getString(R.string.str_success_registration_new));
                        }
                        Utils.sendEventGA(screenName, "Register via Email", "Success");
                        MoEngageUtil.setUserAttributes(getApplicationContext());
                        MoEngageUtil.actionEmailSignUp("Success", "");
                        // loginSource here is whatever the last login attempt set, which is email
                        // if no social login request has been sent.
                        FirebaseAnalyticsUtil.actionSignUp(loginSource);
                        BranchUtil.getInstance().logRegistrationEvent(getApplicationContext(), "Registration", loginSource);
                        Branch.getInstance().setIdentity(response.body().data.customer._id);
                    } else if (response.body().status_code == 202) {
                        Utils.singleBtnMsgDialog(LoginActivityNew.this, response.body().error_messages[0]);
                        MoEngageUtil.actionEmailSignUp("Failed", "response status_code " + response.body().status_code);
                        Utils.sendEventGA(screenName, "Register via Email", "Error : " + response.body().error_messages[0]);
                    } else {
                        MoEngageUtil.actionEmailSignUp("Failed", "response status_code " + response.body().status_code);
                        Toast.makeText(LoginActivityNew.this, "Sign Up failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MoEngageUtil.actionEmailSignUp("Failed", "response status_code null");
                    Toast.makeText(LoginActivityNew.this, "Sign Up failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int code, String msg) {
                if (progressBar != null)
                    progressBar.dismiss();

                MoEngageUtil.actionEmailSignUp("Failed", msg);
                Utils.sendEventGA(screenName, "Register via Email", "Error : " + msg);

                Toast.makeText(LoginActivityNew.this, "Sign Up failed", Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Routes a login outcome to the MoEngageUtil call that matches loginSource. For google and
     * facebook, isNewUser picks the sign-up or log-in event, plus a matching Branch registration
     * or login event. Any other source, including email, is always logged as an email log-in, and
     * isNewUser is ignored. Example: loginSource google with new_user true calls
     * actionGoogleSignUp and logRegistrationEvent.
     */
    private void logMoEngageLogInAction(boolean isNewUser, String status, String reason) {

        if (loginSource.equals("google")) {
            if (isNewUser) {
                MoEngageUtil.actionGoogleSignUp(status, reason);
                BranchUtil.getInstance().logRegistrationEvent(getApplicationContext(), "Registration", loginSource);
            } else {
                MoEngageUtil.actionGoogleLogIn(status, reason);
                BranchUtil.getInstance().logLoginEvent(getApplicationContext(), "Login", loginSource);
            }
        } else if (loginSource.equals("facebook")) {
            if (isNewUser) {
                MoEngageUtil.actionFacebookSignUp(status, reason);
                BranchUtil.getInstance().logRegistrationEvent(getApplicationContext(), "Registration", loginSource);
            } else {
                MoEngageUtil.actionFacebookLogIn(status, reason);
                BranchUtil.getInstance().logLoginEvent(getApplicationContext(), "Login", loginSource);
            }
        } else {
            MoEngageUtil.actionEmailLogIn(status, reason);
        }
    }

    /**
     * Shows a full-screen, title-less message dialog built on the feedback layout. Its done button
     * dismisses the dialog, starts a new LoginActivityNew and finishes this one, so after
     * registration the user lands on a fresh login screen. Tapping outside only closes the dialog
     * and leaves the current screen as it is.
     */
    private void singleMessageDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_feedback);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_feedback = dialog.findViewById(R.id.get_feedback);
        tv_feedback.setText("Message");
        tv_feedback.setTextSize(20f);
        TextView tv_desc = dialog.findViewById(R.id.tv_descrip);
        tv_desc.setText(msg);

        dialog.findViewById(R.id.btn_done).setBackgroundResource(R.drawable.green_bg_box);
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(LoginActivityNew.this, LoginActivityNew.class));
                finish();
            }
        });
    }

    public boolean areTermsAccepted() {
        return areTermsAccepted;
    }

    public boolean isAbove18Yrs() {
        return isAbove18Yrs;
    }

    /**
     * True until a google or facebook login request is sent, because loginSource starts as email
     * and changes only just before callLogin.
     */
    public boolean isLoggingInWithEmail() {
        return loginSource.equals("email");
    }

    /**
     * Turns the phrases terms of use and privacy policy inside tv_terms into underlined black
     * links that open the URLs from DynamicUrl in a web view. Both phrases must appear exactly, in
     * lower case, in the layout text, because indexOf is case-sensitive and its result is used
     * directly as the span start. LinkMovementMethod is set last so the spans receive taps.
     */
    private void setupTermsAndPrivacyPolicy() {
        TextView tvTerms = findViewById(R.id.tv_terms);
        String text = tvTerms.getText().toString();
        SpannableString string = new SpannableString(text);

        {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Cancels the view's pending input events, such as a pending long press,
                        // so the tap is handled only as a link.
                        view.cancelPendingInputEvents();
                    }

                    String termsUrl = DynamicUrl.getInstance().termsAndConditionsUrl();
                    // An empty URL from DynamicUrl shows an error toast instead of opening the web
                    // view.
                    if (!termsUrl.isEmpty()) {
                        MoEngageUtil.actionClicked("Register_Screen_Terms_And_Condition");
                        Utils.openWebView(getApplicationContext(), termsUrl, "Terms & Conditions");
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                }
            };

            String term = "terms of use";
            int index = text.indexOf(term);
            string.setSpan(span, index, index + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.cancelPendingInputEvents();
                    }

                    String privacyUrl = DynamicUrl.getInstance().privacyPolicyUrl();
                    if (!privacyUrl.isEmpty()) {
                        MoEngageUtil.actionClicked("Register_Screen_Privacy_Policy");
                        Utils.openWebView(getApplicationContext(), privacyUrl, "Privacy Policy");
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                }
            };

            String term = "privacy policy";
            // Found in the same original text as the first phrase; the two spans are independent,
            // so their order in the text does not matter.
            int index = text.indexOf(term);
            string.setSpan(span, index, index + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvTerms.setText(string);
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString withClickableSpan(String text, String subString, Runnable action) {
        SpannableString string = new SpannableString(text);

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.cancelPendingInputEvents();
                }

                action.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        };

        int index = text.indexOf(subString);
        string.setSpan(span, index, index + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return null;
    }

    /**
     * Loads the artist configuration and stores it in SingletonUserInfo when the reply has status
     * 200 with data and artistconfig. Every other case, including a network failure, is only
     * logged.
     */
    private void callArtistConfigApi() {
        ApiClient.get().getConfig("5c9a21aa633890355a377d33", "android", "1.1.8").enqueue(new RestCallBack<Login>() {
            @Override
            public void onResponseSuccess(Response<Login> response) {
                Log.d(TAG, (response.body() != null ? response.body().data : null) + "");
                progressBar.dismiss();
                if (response.body() != null && response.body().status_code == 200) {
                    if (response.body().data != null) {
                        if (response.body().data.artistconfig != null) {
                            Log.d(TAG, "onResponseSuccess: created_at -> " + response.body().data.artistconfig.created_at);
                            SingletonUserInfo.getInstance().setArtistConfigDetails(response.body().data.artistconfig);
                        } else {
                            Log.d(TAG, "artistconfig is NULL");
                        }
                    } else {
                        Log.d(TAG, "data is NULL");
                    }
                } else {
                    Log.d(TAG, "Response code is NOT 200");
                }
            }

            @Override
            public void onResponseFailure(int code, String msg) {
                Log.d(TAG, "Error: " + msg);
            }
        });
    }
}
