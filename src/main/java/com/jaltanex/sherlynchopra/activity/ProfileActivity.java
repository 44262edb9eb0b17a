/*
 * Runs the user profile screen. It shows the signed-in user's name, email, badges, fan badge, coin
 * balance and picture. It also opens an edit dialog that uploads changed fields and an optional
 * new photo, and it handles sharing, rating, password change and logout. Each onResume re-reads
 * the auth token and fills the views from the cached SingletonUserInfo user, or from the profile
 * API when nothing is cached. The photo path runs ivCamera, askForPermission, getProfileImage, the
 * camera or gallery, onActivityResult, and then callUpDateProfile. That path shares the fields
 * destination, bitmap, fileUri and imageFilePath between those steps.
 */
package com.jaltanex.sherlynchopra.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appeaser.imagetransitionlibrary.TransitionImageView;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.adapter.FragmentBadgesListAdapter;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.ResponseBean;
import com.jaltanex.sherlynchopra.models.UserData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.ResetPasswordDialog;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.auth.FirebaseAuth;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.razrcorp.customui.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Acts as the click listener for most of its own views, and onClick dispatches on the view id; the
 * logout row and the edit dialog's widgets use their own anonymous listeners instead.
 */
public class ProfileActivity extends RazrActivity implements View.OnClickListener {

    /**
     * Holds this activity, assigned first thing in onCreate, and is used as the Context for every
     * dialog, toast, adapter and intent the screen builds.
     */
    private Context mContext;
    private ImageView iv_cancel_dialog,iv_edit_profile, ivFanBadge,ivCamera,ivCoverPhoto,ivSuperFan;
    private RelativeLayout backLayout;
    private TextView tvUsername, tvMailId, tvCoins, tvFanLevel, txtWallet,txtBookMark, txtRateUs, txtShare,txtChangePassword,tvFanBadge,tvErrPassword;
    private Button btn_submit, btn_cancel_dialog;
    private EditText ed_first_name,ed_last_name,ed_number, ed_email;
    private TransitionImageView imgUserProfile;
    private ImageView img_facebook,img_twitter,img_gPlus,img_whatsapp;
    private LinearLayout ll_wallet, ll_edit, ll_logOut,ll_share,layoutBuyCoins;
    private ProgressBar progress_bar,pBCoin, progress_bar_dialog;
    private Animation slide_down, slide_up;
    private RecyclerView rcv_badges_list;
    private LinearLayoutManager layoutManager;
    /**
     * Gates the camera icon: while false, a tap goes through askForPermission, and that method
     * still opens the picker directly when every permission is already granted.
     */
    private boolean allowPermission;
    /**
     * The edit-profile dialog, replaced each time profile_info_dialog runs; the cancel buttons and
     * a successful update both dismiss it.
     */
    private AlertDialog dialog;
    private CircleImageView imgUserDialog;
    /**
     * Full-screen progress created once in initViews; the submit button shows it, and each outcome
     * branch of callUpDateProfile's callbacks dismisses it.
     */
    private CustomProgressBar progressBar;

    private FragmentBadgesListAdapter mbadgesListAdapter;
    private DisplayImageOptions options;

    /**
     * Auth token read from shared preferences; an empty string is treated throughout as "not
     * logged in" and routes actions to Utils.AlertDialogTwoButton.
     */
    private String TOKEN, USER_LOGIN_TYPE;
    private Typeface type;

    private RadioButton rb_male, rb_female;
    RadioButton selectedGenderButton;
    private TextView txtGender;

    /**
     * Password dialog kept in a field because callResetPasswordApi's callbacks dismiss it after
     * the request finishes.
     */
    private ResetPasswordDialog dialogReset;
    private ArrayList<String> data;
    /**
     * Form values gathered on submit and read back by callUpDateProfile under the keys first_name,
     * last_name, mobile and gender.
     */
    HashMap<String, String> updateParams = new HashMap<>();
    /**
     * Profile currently shown, taken from the cache or a server response; setUserData, the cancel
     * buttons and callResetPasswordApi read it, and null means no profile has loaded yet.
     */
    private UserData user_data = null;

    private TextView tvTakeImg, tvChooseImg,tvCancel;
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    /**
     * Request codes for onActivityResult: 1 marks a camera capture, and 2, despite its name, marks
     * a gallery pick started from getProfileImage.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    private Uri mImageCaptureUri;
    /**
     * Bitmap last picked or captured for preview; the cancel buttons recycle it and set it to null
     * before reloading the stored picture.
     */
    private Bitmap bitmap = null;
    private String imgPath = null;
    /**
     * File to send as the photo part on the next profile update, set only by onActivityResult and
     * previewCapturedImage and cleared on cancel or after a successful update.
     */
    private File destination = null;
    private InputStream inputStreamImg;
    /**
     * On API 26 and above this holds the FileProvider URI from openCameraIntent; below that it
     * holds the file URI from captureImage, whose path previewCapturedImage decodes.
     */
    private Uri fileUri;// file url to store image
    /**
     * Passed as the directory name to Utils.getOutputMediaFileUri when capturing on older API
     * levels.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Demo Star";


    /**
     * Builds an explicit intent from the application context, so a caller needs no Context of its
     * own to start this screen.
     */
    public static Intent makeIntent(){
        return new Intent(RazrApplication.getAppContext(), ProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        Utils.setStatusBarColor(mContext);
        // The layout must be inflated before initViews, because every findViewById there looks
        // inside it.
        setContentView(R.layout.activity_profile_new);
        initViews();
        // The display options built here are used only later, by the network and image-pick
        // callbacks, so building them after initViews is early enough.
        initImageDisplayLoader();
    }

    /**
     * Universal Image Loader options: memory and disk caching, RGB_565 decoding (2 bytes per pixel
     * instead of 4 for ARGB_8888), a 100 ms fade-in and EXIF-based rotation.
     */
    private void initImageDisplayLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    private void initViews() {
        // A missing preference yields "", which the rest of the class reads as logged out.
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        layoutBuyCoins = findViewById(R.id.layoutBuyCoins);
        img_facebook = findViewById(R.id.img_facebook);
        img_twitter = findViewById(R.id.img_twitter);
        img_gPlus = findViewById(R.id.img_gPlus);
        img_whatsapp = findViewById(R.id.img_whatsapp);

        iv_edit_profile = findViewById(R.id.iv_edit_profile);
        ivFanBadge = findViewById(R.id.ivFanBadge);

        imgUserProfile = findViewById(R.id.imgUserProfile);
        tvCoins = findViewById(R.id.tvCoins);
        tvUsername = findViewById(R.id.tvUsername);
        tvFanLevel = findViewById(R.id.tvFanLevel);

        txtWallet = findViewById(R.id.txtWallet);
        ll_wallet = findViewById(R.id.ll_wallet);
        txtBookMark = findViewById(R.id.txtBookMark);
        txtRateUs = findViewById(R.id.txtRateUs);
        txtShare = findViewById(R.id.txtShare);
        ll_edit = findViewById(R.id.ll_edit);
        ll_logOut = findViewById(R.id.ll_logOut);

        pBCoin = findViewById(R.id.progressBarCoin);
        progress_bar = findViewById(R.id.progress_bar);

        txtChangePassword = findViewById(R.id.txtChangePassword);

        tvMailId = findViewById(R.id.tvMailId);

        ivCoverPhoto = findViewById(R.id.ivCoverPhoto);
        tvFanBadge = findViewById(R.id.tvFanBadge);


        txtChangePassword.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);

        rcv_badges_list = findViewById(R.id.rcv_badges_list);
        tvErrPassword = findViewById(R.id.tv_error_pwd);

        // The badge row keeps a fixed size, so adapter changes do not trigger a relayout of the
        // RecyclerView itself.
        rcv_badges_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcv_badges_list.setLayoutManager(layoutManager);

        layoutBuyCoins.setOnClickListener(this);
        txtBookMark.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        // Logout skips the shared onClick and first asks for confirmation; only the dialog's OK
        // button signs out.
        ll_logOut.setOnClickListener(v -> AlertDialogLogOut(mContext, "Are you sure you want to logout?"));
        img_facebook.setOnClickListener(this);
        img_gPlus.setOnClickListener(this);
        img_twitter.setOnClickListener(this);
        img_whatsapp.setOnClickListener(this);

        // Replaces the process-wide VM policy with one that has no detections set; captureImage on
        // older devices hands a file URI to the camera app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        progressBar = new CustomProgressBar(mContext, "");

        // Runs after all target views are bound, because the tap-target sequence anchors on
        // layoutBuyCoins, ll_edit and txtWallet.
        addShowCaseTo();

    }

    /**
     * Shows the three-step feature tour once per install: the flag defaults to true, and it is
     * written false right after the sequence starts, so a later visit skips it even if the tour
     * was not finished.
     */
    private void addShowCaseTo() {
        boolean isShowcaseDisplay = PPSharedPreference.getInstance().getSharedPreferences().getBoolean("showcase_profile", true);
        if (isShowcaseDisplay) {
            List<TapTarget> targetList = new ArrayList<>();
            targetList.add(Utils.getTargetView(layoutBuyCoins, getResources().getString(R.string.showcaseCoinsTitle), getResources().getString(R.string.showcaseCoinsDescription)));
            targetList.add(Utils.getTargetView(ll_edit, getResources().getString(R.string.showcaseEditProfileTitle), getResources().getString(R.string.showcaseEditProfileDescription)));
            targetList.add(Utils.getTargetView(txtWallet, getResources().getString(R.string.showcaseWalletTitle), getResources().getString(R.string.showcaseWalletDescription)));
            TapTargetSequence sequence = new TapTargetSequence(this).targets(targetList);
            sequence.start();

            PPSharedPreference.getInstance().getSharedPreferences().edit().putBoolean("showcase_profile", false).apply();
        }
    }

    /**
     * Refreshing on every resume lets the screen pick up a login, profile change or coin purchase
     * made on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read here because logging in or out elsewhere can change the token while this
        // activity is paused.
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        callAPI();
        setWalletBalance();
        Utils.setFirebaseAndGA(screenName);
    }

    /**
     * Screen name reported to analytics through Utils.setFirebaseAndGA on each resume.
     */
    private  String screenName ="View Profile Screen";
    /**
     * Shows the cached wallet balance; a null or empty value is displayed as "0". The coin spinner
     * is hidden first, so no loading state stays visible.
     */
    private void setWalletBalance() {
        pBCoin.setVisibility(View.GONE);
        // Set wallet balance
        if (SingletonUserInfo.getInstance().getWalletBalance() != null &&
                SingletonUserInfo.getInstance().getWalletBalance().length() > 0) {
            ViewUtils.setText(tvCoins, SingletonUserInfo.getInstance().getWalletBalance());
        }else {
            ViewUtils.setText(tvCoins, "0");
        }
    }

    private void callAPI() {
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");

        // A non-empty token shows the logout row and renders the cached profile; a logged-out user
        // gets a badge adapter built with a null user and no logout row.
        if (TOKEN.length() > 0) {
            ll_logOut.setVisibility(View.VISIBLE);
            UserData user = SingletonUserInfo.getInstance().getUserDetails();
            callSingletoneUserData(user);
        } else {
            ll_logOut.setVisibility(View.GONE);
            mbadgesListAdapter = new FragmentBadgesListAdapter(mContext, null);
            rcv_badges_list.setAdapter(mbadgesListAdapter);
        }
    }

    /**
     * Renders the profile from the cached user when there is one and makes it the screen's
     * user_data; with no cached user it falls back to fetching the profile from the server.
     */
    private void callSingletoneUserData(UserData userData1) {

        if (userData1 != null) {
            user_data = userData1;
            final UserData userData = userData1;
            // Badges are shown only when the list is non-null and non-empty; both the null and
            // empty cases give the adapter a null user.
            if (userData.badges != null) {
                if (userData.badges.size() > 0) {
                    mbadgesListAdapter = new FragmentBadgesListAdapter(mContext, userData);
                    rcv_badges_list.setAdapter(mbadgesListAdapter);
                } else {
                    mbadgesListAdapter = new FragmentBadgesListAdapter(mContext, null);
                    rcv_badges_list.setAdapter(mbadgesListAdapter);
                }
            } else {
                mbadgesListAdapter = new FragmentBadgesListAdapter(mContext, null);
                rcv_badges_list.setAdapter(mbadgesListAdapter);
            }

            // Without a picture URL neither the avatar nor the blurred cover is touched, so they
            // keep whatever the layout supplies.
            if (userData.picture != null) {
                Picasso.get()
                        .load(userData.picture)
                        .placeholder(R.drawable.user_profile)
                        .error(R.drawable.user_profile)
                        .into(imgUserProfile);

                ImageUtils.loadBlurImage(ivCoverPhoto,userData.picture,R.color.shade_grey);
            }
            // Tapping the avatar opens the picture in DialogActivity; from Lollipop on, the avatar
            // is a shared element named by R.string.transition_dialog, so the image animates into
            // the new screen.
            imgUserProfile.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(ProfileActivity.this, DialogActivity.class)
                            .putExtra("image", userData.picture);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options =
                                ActivityOptions.makeSceneTransitionAnimation(ProfileActivity.this, imgUserProfile, getString(R.string.transition_dialog));
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });

            // A null or empty first name both fall back to the literal "User Name".
            if (userData.first_name != null) {
                if (userData.first_name.length() > 0) {
                    ViewUtils.setText(tvUsername, userData.first_name);
                } else {
                    ViewUtils.setText(tvUsername, "User Name");
                }
            }else {
                ViewUtils.setText(tvUsername, "User Name");
            }

            // Show email with verification mark
            if (Utils.isEmailVerified && SingletonUserInfo.getInstance().getVerifiedEmailAddress() != null && SingletonUserInfo.getInstance().getVerifiedEmailAddress().length() > 0) {
                ViewUtils.setText(tvMailId, "Fanverse Id: " +SingletonUserInfo.getInstance().getVerifiedEmailAddress());
                tvMailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verify_white, 0);
                tvMailId.setCompoundDrawablePadding(5);
            }
            else if (Utils.isEmailVerified && !TextUtils.isEmpty(userData.email)) {
                ViewUtils.setText(tvMailId, "Fanverse Id: " +userData.email);
                tvMailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verify_white, 0);
                tvMailId.setCompoundDrawablePadding(5);
            }else {
                tvMailId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!TextUtils.isEmpty(userData.email)){
                    ViewUtils.setText(tvMailId, "Fanverse Id: " +userData.email);
                }else {
                    ViewUtils.setText(tvMailId, "");
                }
            }

            // "TOP FAN" only when HomeScreen.topFanId is set and equals this user's id; every
            // other case, including an unset id, shows "SUPER FAN".
            if (HomeScreen.topFanId != null && HomeScreen.topFanId.length() > 0) {
                if (userData._id.equals(HomeScreen.topFanId)) {
                    ImageUtils.loadDrawableImage(ivFanBadge, R.drawable.badge_top_fan);
                    ViewUtils.setText(tvFanBadge, "TOP FAN");
                } else {
                    ImageUtils.loadDrawableImage(ivFanBadge, R.drawable.ic_super_fan_icon);
                    ViewUtils.setText(tvFanBadge, "SUPER FAN");
                }
            } else {
                ImageUtils.loadDrawableImage(ivFanBadge, R.drawable.ic_super_fan_icon);
                ViewUtils.setText(tvFanBadge, "SUPER FAN");
            }

        } else {
            callProfileDetails();
        }
    }

    /**
     * Fetches the profile with the stored token. A 200 status stores the customer, renders it and
     * rebuilds the badge list; a null body shows the HTTP message in a dialog, and a transport or
     * error failure shows a toast.
     */
    private void callProfileDetails() {
        PostApiClient.get().getUserProfile(TOKEN, "1.1.8").enqueue(new RestCallBack<Login>() {
            @Override
            public void onResponseSuccess(Response<Login> response) {
                if (response.body() != null) {

                    if (response.body().status_code == 200){
                        if (response.body().data.customer != null){
                            user_data = response.body().data.customer;
                        }
                        setResponseData(response.body().data.customer);
                        mbadgesListAdapter = new FragmentBadgesListAdapter(mContext, response.body().data.customer);
                        rcv_badges_list.setAdapter(mbadgesListAdapter);
                    }
                } else {
                    Utils.DialogOneButton(mContext, getString(R.string.str_info), response.message(), true);
                }
            }

            @Override
            public void onResponseFailure(int status_code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders a server-fetched profile: the avatar loads through Universal Image Loader with a
     * progress bar, then come the blurred cover, the name with the same "User Name" fallback, and
     * the fan badge. Unlike callSingletoneUserData, it leaves the email label unchanged.
     */
    private void setResponseData(final UserData customer) {
        if (customer.picture != null){
            ImageLoader.getInstance().displayImage(customer.picture, imgUserProfile, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress_bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress_bar.setVisibility(View.GONE);
                    imgUserProfile.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes loaded into a percentage; for example, 512 of 2048 gives
                    // round(512 * 100 / 2048) = 25.
                    progress_bar.setProgress(Math.round(current * 100.0f / total));
                }
            });

            ImageUtils.loadBlurImage(ivCoverPhoto,customer.picture,R.color.shade_grey);
        }

        if (customer.first_name != null){
            if (customer.first_name.length() > 0){
                ViewUtils.setText(tvUsername, customer.first_name);
            }else {
                ViewUtils.setText(tvUsername, "User Name");
            }
        }else {
            ViewUtils.setText(tvUsername, "User Name");
        }

        if (HomeScreen.topFanId != null && HomeScreen.topFanId.length() > 0) {
            if (customer._id.equals(HomeScreen.topFanId)) {
                ImageUtils.loadDrawableImage(ivFanBadge, R.drawable.badge_top_fan);
                ViewUtils.setText(tvFanBadge, "TOP FAN");
            } else {
                ImageUtils.loadDrawableImage(ivFanBadge, R.drawable.ic_super_fan_icon);
                ViewUtils.setText(tvFanBadge, "SUPER FAN");
            }
        } else {
            ImageUtils.loadDrawableImage(ivFanBadge, R.drawable.ic_super_fan_icon);
            ViewUtils.setText(tvFanBadge, "SUPER FAN");
        }

    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            super.onStop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                onBackPressed();
                break;

            case R.id.img_facebook:
                // Each share button does nothing when Utils.isDoubleClick reports a repeated tap.
                if (!Utils.isDoubleClick()) {

                    // The share is attempted only when the target package is installed; otherwise
                    // a toast is shown and an analytics event is logged.
                    boolean isFacebook = appInstalledOrNot("com.facebook.katana");
                    if (isFacebook) {
                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                        Intent facebookIntent = getShareIntent("com.facebook.katana", "subject", "https://play.google.com/store/apps/details?id=com.example.demostar&hl=en");
                        if (facebookIntent != null) {
                            targetedShareIntents.add(facebookIntent);
                        }

                        try {
                            if (targetedShareIntents.size() > 0) {
                                // The first targeted intent becomes the chooser's main intent and
                                // any others become initial entries; with one match, the extra is
                                // an empty array.
                                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share with");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                                MoEngageUtil.actionClicked("Profile_FB_Shared");
                                startActivity(chooserIntent);
                            }
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "Please installed Facebook applications.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Please installed Facebook applications.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        MoEngageUtil.actionClicked("Profile_FB_Share: Not Installed");
                        Toast.makeText(mContext, "Please installed Facebook applications.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.img_gPlus:
                if (!Utils.isDoubleClick()) {
                    // Sends the store link as plain text to one fixed package; if that package is
                    // not installed, startActivity throws ActivityNotFoundException and a toast is
                    // shown.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.demostar&hl=en");
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.google.android.apps.plus");
                    try {
                        MoEngageUtil.actionClicked("Profile_G+_Shared");
                        startActivity(shareIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        MoEngageUtil.actionClicked("Profile_G+_Shared : Not Installed");
                        Toast.makeText(mContext, "Please installed Google+ applications.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        MoEngageUtil.actionClicked("Profile_G+_Shared : Not Installed");
                        e.printStackTrace();
                        Toast.makeText(mContext, "Please installed Google+ applications.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.img_twitter:
                if (!Utils.isDoubleClick()) {
                    // Same pattern as the other direct shares: the package is pinned with
                    // setPackage, so no chooser appears.
                    Intent twitterIntent = new Intent();
                    twitterIntent.setAction(Intent.ACTION_SEND);
                    twitterIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.demostar&hl=en");
                    twitterIntent.setType("text/plain");
                    twitterIntent.setPackage("com.twitter.android");
                    try {
                        MoEngageUtil.actionClicked("Profile_Twitter_Shared");
                        startActivity(twitterIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        MoEngageUtil.actionClicked("Profile_Twitter_Share: Not Installed");
                        Toast.makeText(mContext, "Please installed Twitter applications.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        MoEngageUtil.actionClicked("Profile_Twitter_Share: Not Installed");
                        e.printStackTrace();
                        Toast.makeText(mContext, "Please installed Twitter applications.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.img_whatsapp:
                if (!Utils.isDoubleClick()) {
                    // Pinned to one package; a missing app surfaces as ActivityNotFoundException,
                    // which shows the toast without logging the "Not Installed" event.
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.demostar&hl=en");
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    try {
                        MoEngageUtil.actionClicked("Profile_WhatsApp_Shared");
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(mContext, "Please installed WhatsApp applications.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        MoEngageUtil.actionClicked("Profile_WhatsApp_Share: Not Installed");
                        e.printStackTrace();
                        Toast.makeText(mContext, "Please installed WhatsApp applications.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.layoutBuyCoins:
                // Logged-in users go to WalletActivity when a boolean build resource is true, or
                // to ActivityPurchaseCoins otherwise; logged-out users get the login prompt.
                if (TOKEN.length() > 0) {
                    MoEngageUtil.actionClicked("Profile_Coins");
                    if (mContext.getResources().getBoolean(R.bool.paytm_build)) {
                        mContext.startActivity(new Intent(mContext, WalletActivity.class));
                    } else {
                        startActivity(new Intent(mContext, ActivityPurchaseCoins.class));
                    }
                } else {
                    MoEngageUtil.actionClicked("Profile_Coins_Not_Logged_In");
                    Utils.AlertDialogTwoButton(mContext);
                }
                break;

            // Opening the editor requires a token, because the submit path sends it with the
            // update request.
            case R.id.ll_edit:
                if (TOKEN.length() > 0) {
                    MoEngageUtil.actionClicked("Profile_Edit");
                    profile_info_dialog();
                } else {
                    MoEngageUtil.actionClicked("Profile_Edit_Not_Logged_In");
                    Utils.AlertDialogTwoButton(mContext);
                }
                break;

            case R.id.ll_wallet:
                if (TOKEN.length() > 0) {
                    MoEngageUtil.actionClicked("Profile_Wallet");
                    Intent intent = new Intent(mContext, WalletActivity.class);
                    startActivity(intent);
                } else {
                    MoEngageUtil.actionClicked("Profile_Wallet_Not_Logged_In");
                    Utils.AlertDialogTwoButton(mContext);
                }
                break;

            case R.id.txtBookMark:
                MoEngageUtil.actionClicked("Profile_Bookmark");
                Toast.makeText(mContext, "Coming soon", Toast.LENGTH_SHORT).show();
                break;

            case R.id.txtChangePassword:
                // Only accounts whose stored login type is "email", compared without case, can
                // change a password; other login types get an explanation instead.
                if (TOKEN.length() > 0) {

                    String USER_LOGIN_METHOD = PPSharedPreference.getInstance().getUserLoginType();
                    if (!USER_LOGIN_METHOD.isEmpty() && USER_LOGIN_METHOD.equalsIgnoreCase("email")) {

                        dialogReset = new ResetPasswordDialog(ProfileActivity.this, new ResetPasswordDialog.ResetPasswordCallback() {
                            @Override
                            public void onTaskCompleted(String current_pwd, String new_pwd) {
                                callResetPasswordApi(current_pwd, new_pwd);
                            }
                        });

                        dialogReset.show();
                    } else {
                        // The error text toggles on each tap: the first tap shows it, the second
                        // hides it, and so on.
                        String loginUsingAC = "You are logged in using your " + USER_LOGIN_METHOD + " account, the ability to change password is not applicable for social accounts.";
                        tvErrPassword.setText(loginUsingAC);
                        if (tvErrPassword.getVisibility() == View.GONE) {
                            tvErrPassword.setVisibility(View.VISIBLE);
                        } else {
                            tvErrPassword.setVisibility(View.GONE);
                        }
                    }

                } else {
                    Utils.AlertDialogTwoButton(mContext);
                }
                break;

            case R.id.txtRateUs:
                try {
                    MoEngageUtil.actionClicked("Profile_RateUs");
                    // Opens the store app through the market scheme; when no app handles it, the
                    // catch retries with the store's https page for the same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
                break;

            case R.id.txtShare:

                Utils.getShareIntent("");
                break;

            default:
                break;
        }
    }

    /**
     * Sends the password change for the loaded profile's email. Both success and failure hide the
     * spinner, dismiss dialogReset and show a single-button message. On success that message is
     * the server's non-empty message, or a generic error text when the body or message is missing.
     */
    private void callResetPasswordApi(String current_pwd, String new_pwd) {

        if (user_data == null) {
            Utils.singleBtnMsgDialog(mContext, mContext.getString(R.string.txt_something_wrong), null);
            return;
        }
        final CustomProgressBar progressDialog = new CustomProgressBar(mContext, "");
        progressDialog.showProgressBar();
        // user_data is non-null here, meaning the profile was loaded from cache or the server.
        PostApiClient.get().resetPassword(TOKEN, user_data.email, current_pwd, new_pwd, "1.1.8").enqueue(new RestCallBack<ResponseBean>() {
            @Override
            public void onResponseSuccess(Response<ResponseBean> response) {
                String msg = mContext.getString(R.string.txt_something_wrong);
                if (response.body() != null) {
                    if (response.body().message != null && response.body().message.length() > 0){
                        msg = response.body().message;
                    }
                }
                progressDialog.hideProgressBar();
                dialogReset.dismiss();
                Utils.singleBtnMsgDialog(mContext, msg, null);
            }

            @Override
            public void onResponseFailure(int status_code, String message) {
                progressDialog.hideProgressBar();
                dialogReset.dismiss();
                Utils.singleBtnMsgDialog(mContext, message, null);
            }
        });
    }


    /**
     * Queries every activity that accepts a text/plain ACTION_SEND and pins the intent to the
     * first one whose lowercased package or activity name contains type, with the subject and text
     * attached. It returns null when nothing matches or nothing can handle the intent.
     */
    private Intent getShareIntent(String type, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of intents that can be loaded.
        PackageManager packageInfo = getPackageManager();
        List<ResolveInfo> resInfo = packageInfo.queryIntentActivities(share, 0);
        System.out.println("resinfo: " + resInfo);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type)
                        || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return null;

            return share;
        }
        return null;
    }


    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown name, which maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /* Show profile info dialog */
    public void profile_info_dialog() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.DialogeTheme));
        View alertLayout = inflater.inflate(R.layout.profile_edit_dialog, null);

        RadioGroup radioGroup = alertLayout.findViewById(R.id.radioSex);
        iv_cancel_dialog = alertLayout.findViewById(R.id.iv_cancel_dialog);
        ivCamera = alertLayout.findViewById(R.id.ivCamera);
        ed_first_name = alertLayout.findViewById(R.id.ed_first_name);
        ed_last_name = alertLayout.findViewById(R.id.ed_last_name);
        ed_number = alertLayout.findViewById(R.id.ed_number);
        ed_email = alertLayout.findViewById(R.id.ed_email);
        btn_submit = alertLayout.findViewById(R.id.btn_submit);
        btn_cancel_dialog = alertLayout.findViewById(R.id.btn_cancel_dialog);
        txtGender = alertLayout.findViewById(R.id.txtGender);
        // Read before setUserData checks a gender button, so this reflects the layout's default
        // and not the user's stored gender; submit reads the group again.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // find the radiobutton by returned id
        selectedGenderButton = alertLayout.findViewById(selectedId);
        rb_male = alertLayout.findViewById(R.id.rb_male);
        rb_female = alertLayout.findViewById(R.id.rb_female);
        imgUserDialog = alertLayout.findViewById(R.id.imgUser);
        progress_bar_dialog = alertLayout.findViewById(R.id.progress_bar_dialog);


        builder.setView(alertLayout);
        dialog = builder.create();
        dialog.show();
        // Tracked as a separate analytics screen only once the dialog has actually been shown.
        dialog.setCancelable(true);
        if (dialog.isShowing()){
            String c = "Edit Profile Screen";
            Utils.setFirebaseAndGA(c);
        }

        setUserData();

        // The asset font is loaded again on every open and applied to all text inputs, the submit
        // button and the gender labels.
        type = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        ed_first_name.setTypeface(type);
        ed_last_name.setTypeface(type);
        ed_email.setTypeface(type);
        ed_number.setTypeface(type);
        btn_submit.setTypeface(type);
        txtGender.setTypeface(type);
        rb_female.setTypeface(type);
        rb_male.setTypeface(type);

        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoEngageUtil.actionClicked("Profile_Edit_Dialog_CANCEL");
                UserData user = SingletonUserInfo.getInstance().getUserDetails();
                String picture = user != null ? user.picture : (user_data != null ? user_data.picture : null);

                // Cancel restores the cached picture (or the loaded profile's picture when nothing
                // is cached), frees any picked bitmap and clears the pending upload file.
                if (picture != null) {
                    if (bitmap != null){
                        imgUserDialog.setImageDrawable(null);
                        imgUserProfile.setImageDrawable(null);
                        bitmap.recycle();
                        bitmap = null;
                    }

                    ImageLoader.getInstance().displayImage(picture, imgUserProfile);

                    ImageUtils.loadBlurImage(ivCoverPhoto,picture,R.color.shade_grey);
                } else {
                    imgUserProfile.setImageResource(R.drawable.user_profile);
                }
                destination = null;
                dialog.dismiss();
            }
        });

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoEngageUtil.actionClicked("Profile_Edit_Dialog_Camera");
           // Without the permission flag set, the tap goes through the runtime permission check,
           // and that check opens the picker itself when nothing is missing.
           if (!allowPermission) {
                    askForPermission();
                } else {
                    getProfileImage();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, so an invalid form shows its toast even when the tap
                // counts as a double click.
                if (validate() && !Utils.isDoubleClick()) {

                    MoEngageUtil.actionClicked("Profile_Edit_Dialog_SUBMIT");
                    // Cleared so that values from a previous submission cannot leak into this
                    // request.
                    updateParams.clear();
                    updateParams.put("first_name",ed_first_name.getText().toString());
                    updateParams.put("last_name",ed_last_name.getText().toString());
                    updateParams.put("platform","andorid");
                    updateParams.put("mobile",ed_number.getText().toString());

                    // Re-read at submit time because the user may have changed the gender choice
                    // after the dialog opened; the button's label text is what gets sent.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    selectedGenderButton = alertLayout.findViewById(selectedId);

                    updateParams.put("gender",selectedGenderButton.getText()+"");

                    if (Utils.isNetworkAvailable(mContext)) {
                        // With network but no token, the tap does nothing further: no progress and
                        // no request.
                        if (TOKEN.length() > 0) {
                            progressBar.show();
                            MoEngageUtil.actionCallInternalApi("callUpDateProfile", "CALLED", "Profile_Edit_Dialog_SUBMIT_Clicked");
                            callUpDateProfile(updateParams);
                        }

                    } else {
                        MoEngageUtil.actionCallInternalApi("callUpDateProfile", "NOT CALLED", "No Internet");
                        Utils.DialogOneButton(ProfileActivity.this, getString(R.string.str_info), getString(R.string.str_network_not_available), true);
                    }
                }
            }
        });

        // Same restore logic as the close icon: it reloads the stored picture, frees the previewed
        // bitmap and drops the pending upload file.
        btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoEngageUtil.actionClicked("Profile_Edit_Dialog_CANCEL_btn");
                UserData user = SingletonUserInfo.getInstance().getUserDetails();
                String picture = user != null ? user.picture : (user_data != null ? user_data.picture : null);

                if (picture != null) {
                    if (bitmap != null){
                        imgUserDialog.setImageDrawable(null);
                        imgUserProfile.setImageDrawable(null);
                        bitmap.recycle();
                        bitmap = null;
                    }

                    ImageLoader.getInstance().displayImage(picture, imgUserProfile);

                    ImageUtils.loadBlurImage(ivCoverPhoto,picture,R.color.shade_grey);
                } else {
                    imgUserProfile.setImageResource(R.drawable.user_profile);
                }
                destination = null;
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends the edited fields as text/plain multipart parts and, when a new photo is pending, the
     * file as a "photo" form-data part. On a 200 response with a customer it updates user_data,
     * the singleton cache, the home screen and the avatar; every other outcome dismisses the
     * progress and reports an error.
     */
    private void callUpDateProfile(HashMap<String, String> updateParams) {

        MultipartBody.Part body = null;
        if (destination != null) {
            // destination is cleared after a successful upload and on cancel, so only a newly
            // picked photo is sent.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), destination);
            body = MultipartBody.Part.createFormData("photo", destination.getName(), requestBody);
        }
        // Each value comes from updateParams under the key the submit handler wrote, so those keys
        // must stay in step with this method.
        RequestBody mfirsName = RequestBody.create(MediaType.parse("text/plain"), updateParams.get("first_name"));
        RequestBody mLastName = RequestBody.create(MediaType.parse("text/plain"), updateParams.get("last_name"));
        RequestBody mPlatForm = RequestBody.create(MediaType.parse("text/plain"), "andorid");
        RequestBody mMobile = RequestBody.create(MediaType.parse("text/plain"), updateParams.get("mobile"));
        RequestBody mGender = RequestBody.create(MediaType.parse("text/plain"), updateParams.get("gender"));
        PostApiClient.get().updateUser(TOKEN, mfirsName, mLastName, mPlatForm, mMobile, mGender, body, "1.1.8").enqueue(new RestCallBack<Login>() {

            @Override
            public void onResponseSuccess(Response<Login> response) {
                Login myResponseModel = response.body();
                if (myResponseModel != null) {
                    if (myResponseModel.status_code == 200){
                        if (myResponseModel.data.customer != null){
                            progressBar.dismiss();
                            // The response replaces the cached profile, both here and in
                            // SingletonUserInfo, so a later resume renders the updated data.
                            user_data = myResponseModel.data.customer;
                            // Clearing the pending file means a later submit without a new pick
                            // does not upload the same photo again.
                            destination = null;
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if(ed_first_name.getText().toString().length() > 0)
                            tvUsername.setText(ed_first_name.getText().toString());
                            ViewUtils.setText(tvUsername, user_data.first_name);
                            SingletonUserInfo.getInstance().setUserDetails(myResponseModel.data.customer);
                            // Pushes the new details to the home screen's header through its
                            // static instance.
                            HomeScreen.getInstance().setUpUserDetails(user_data);
                            Toast.makeText(mContext, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();

                            // The avatar reloads from the server URL, replacing the local preview
                            // set when the photo was picked.
                            String picture = myResponseModel.data.customer.picture;
                            if (picture != null) {
                                ImageLoader.getInstance().displayImage(picture, imgUserProfile, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        progress_bar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        progress_bar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        progress_bar.setVisibility(View.GONE);
                                        imgUserProfile.setVisibility(View.VISIBLE);

                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                        progress_bar.setProgress(Math.round(current * 100.0f / total));
                                    }
                                });

                                ImageUtils.loadBlurImage(ivCoverPhoto,picture,R.color.shade_grey);
                            }

                            MoEngageUtil.actionUpdateProfile("Success", "");
                        }else {
                            progressBar.dismiss();
                            MoEngageUtil.actionUpdateProfile("Failed", "response customer null");
                            Toast.makeText(ProfileActivity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        progressBar.dismiss();
                        MoEngageUtil.actionUpdateProfile("Failed", "response status_code " + myResponseModel.status_code);
                        Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progressBar.dismiss();
                    MoEngageUtil.actionUpdateProfile("Failed", "response body null");
                    Utils.DialogOneButton(mContext, getString(R.string.str_info), response.message(), true);
                }
            }

            @Override
            public void onResponseFailure(int status_code, String message) {
                progressBar.dismiss();
                MoEngageUtil.actionUpdateProfile("Failed", message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Checks the fields in order and stops at the first failure with a toast: first name, then
     * last name (both trimmed and non-empty), then the mobile pattern.
     */
    private boolean validate() {
        if (ed_first_name.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, "First Name must not be empty", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ed_last_name.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, "Last Name must not be empty", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!ed_number.getText().toString().trim().matches("[+]{0,1}[0-9]{10,13}")) {
            Toast.makeText(mContext, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ed_number.getText().toString().trim().isEmpty() || ed_number.getText().toString().length() < 10) {
            Toast.makeText(mContext, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * From API 23 on, it gathers storage-read and camera permissions not yet granted and requests
     * them together under request code 777. When both are already granted, or on older versions
     * where install-time grants apply, it opens the image picker directly.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> permission = new ArrayList<>();
            int resultReadExtStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int resultCamera = checkSelfPermission(Manifest.permission.CAMERA);
            if (resultReadExtStorage != PackageManager.PERMISSION_GRANTED)
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (resultCamera != PackageManager.PERMISSION_GRANTED)
                permission.add(Manifest.permission.CAMERA);
            if (!permission.isEmpty()) {
                String[] params = permission.toArray(new String[permission.size()]);
                requestPermissions(params, 777);
            } else getProfileImage();
        } else getProfileImage();
    }

    /**
     * Shows a non-cancelable chooser, so the user must pick camera, gallery or Cancel. Each option
     * dismisses the chooser before acting.
     */
    private void getProfileImage() {
        final Dialog mediaDialog = new Dialog(this, R.style.DialogeTheme);
        mediaDialog.setCancelable(false);
        mediaDialog.setContentView(R.layout.choosemedia_popup);
        // set the custom dialog components - text, image and button
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(mediaDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mediaDialog.getWindow().setAttributes(layoutParams);
        tvTakeImg = mediaDialog.findViewById(R.id.tv_take_picture);
        tvChooseImg = mediaDialog.findViewById(R.id.tv_choose_picture);
        tvCancel = mediaDialog.findViewById(R.id.tv_cancel_popup);
        tvTakeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();
                // API 26 and above capture through a FileProvider content URI; older versions use
                // the file URI from captureImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    openCameraIntent();
                else
                    captureImage();
            }
        });
        tvChooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();
                // Gallery picks return under request code 2, which onActivityResult handles as a
                // picked image.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, CROP_FROM_CAMERA);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mediaDialog.dismiss();
            }
        });
        try {
            mediaDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Launches the camera app to capture an image
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output location is remembered in fileUri, because previewCapturedImage decodes that
        // path once the camera returns.
        fileUri = Utils.getOutputMediaFileUri(1, IMAGE_DIRECTORY_NAME);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    /**
     * Does nothing when no camera app resolves the intent, or when the temp file cannot be created
     * (the IOException leaves photoFile null).
     */
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(pictureIntent.resolveActivity(mContext.getPackageManager()) != null){
            //Create a file to store the image
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(mContext,
                        "com.example.demostar.provider", photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Stored as well, although previewCapturedImage on this path reads imageFilePath
                // instead.
                fileUri = photoURI;
                startActivityForResult(pictureIntent, PICK_FROM_CAMERA);
            }
        }
    }

    /**
     * Absolute path of the file created for the latest API 26+ capture, read by
     * previewCapturedImage.
     */
    private String imageFilePath = "";
    /**
     * Creates an empty JPEG file in the app's external Pictures directory. File.createTempFile
     * inserts random characters between the timestamped "IMG_..._" prefix and ".jpg", so two
     * captures in the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imageFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Fills the edit dialog from user_data and does nothing when no profile has loaded. Null or
     * empty fields become empty text, and verified email or mobile values show a check icon.
     */
    private void setUserData() {

        if (user_data != null) {
            if (user_data.first_name != null) {
                ed_first_name.setText(user_data.first_name);
            } else {
                ed_first_name.setText("");
            }

            if (user_data.last_name != null) {
                ed_last_name.setText(user_data.last_name);
            } else {
                ed_last_name.setText("");
            }

            // Show email with verification mark
            if (Utils.isEmailVerified && SingletonUserInfo.getInstance().getVerifiedEmailAddress() != null && SingletonUserInfo.getInstance().getVerifiedEmailAddress().length() > 0) {
                ed_email.setText(SingletonUserInfo.getInstance().getVerifiedEmailAddress());
                ed_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verify, 0);
                ed_email.setCompoundDrawablePadding(7);
            }
            else if (Utils.isEmailVerified && !TextUtils.isEmpty(user_data.email)) {
                ed_email.setText(user_data.email);
                ed_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verify, 0);
                ed_email.setCompoundDrawablePadding(7);
            }else {
                ed_email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!TextUtils.isEmpty(user_data.email)) {
                    ed_email.setText(user_data.email);
                }else {
                    ed_email.setText("");
                }
            }


            // A verified mobile is shown and locked against editing, with the singleton's verified
            // number taking priority. An unverified number stays editable, so the flags must be
            // reset here because the views may carry state from earlier.
            if (Utils.isMobileVerified && SingletonUserInfo.getInstance().getVerifiedMobileNum() != null && SingletonUserInfo.getInstance().getVerifiedMobileNum().length() > 0) {
                ed_number.setText(SingletonUserInfo.getInstance().getVerifiedMobileNum());
                ed_number.setClickable(false);
                ed_number.setFocusable(false);
                ed_number.setEnabled(false);
                ed_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verify, 0);
            }
            else if (Utils.isMobileVerified && !TextUtils.isEmpty(user_data.mobile)) {
                ed_number.setText(user_data.mobile);
                ed_number.setClickable(false);
                ed_number.setFocusable(false);
                ed_number.setEnabled(false);
                ed_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verify, 0);
            } else {
                ed_number.setClickable(true);
                ed_number.setFocusable(true);
                ed_number.setEnabled(true);
                ed_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!TextUtils.isEmpty(user_data.mobile)) {
                    ed_number.setText(user_data.mobile);
                }else {
                    ed_number.setText("");
                }
            }


            // Only the exact strings "Male" and "Female" check a button; any other value leaves
            // the group as the layout set it.
            if (user_data.gender != null) {
                switch (user_data.gender) {
                    case "Male":
                        rb_male.setChecked(true);
                        break;
                    case "Female":
                        rb_female.setChecked(true);
                        break;
                }
            }

            try {
                if (user_data.picture != null) {
                    // The dialog's own avatar loads with its own progress bar, separate from the
                    // one on the main screen.
                    ImageLoader.getInstance().displayImage(user_data.picture, imgUserDialog, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progress_bar_dialog.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress_bar_dialog.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress_bar_dialog.setVisibility(View.GONE);
                            imgUserProfile.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            progress_bar_dialog.setProgress(Math.round(current * 100.0f / total));
                        }
                    });
                    ImageUtils.loadBlurImage(ivCoverPhoto,user_data.picture,R.color.shade_grey);
                } else {
                    imgUserDialog.setImageResource(R.drawable.user_profile);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    //    <<<-----------LogOut functionality ------------>>>>>>>>>>

    /* Show logout confirmation dialog */
    public void AlertDialogLogOut(Context context, String text_header_message) {
        // Confirmation dialog that cannot be dismissed by back or an outside tap. Only OK logs
        // out, and any exception from the logout work is caught, so the tap cannot crash the
        // screen.
        final Dialog alertDialog = new Dialog(context, R.style.DialogeTheme);

        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.alertdialog_not_login);

        TextView txt_alert_dialog = alertDialog.findViewById(R.id.txt_alert_dialog);

        txt_alert_dialog.setText(text_header_message);


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        Button btn_ok = alertDialog.findViewById(R.id.btn_ok);
        Button btn_cancel = alertDialog.findViewById(R.id.btn_cancel);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    clearLogoutUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes stored data and the cached user, then returns to LoginActivityNew and finishes this
     * activity. A stored "google" login type also signs out of Firebase Auth first, while every
     * other value, including empty, goes straight to the login screen.
     */
    public void clearLogoutUserInfo() {
        Utils.deleteAllData();

        clearLogInData();
        USER_LOGIN_TYPE = PPSharedPreference.getInstance().getSharedPreferences().getString("login_type", "");

        if (USER_LOGIN_TYPE.length() > 0) {
            switch (USER_LOGIN_TYPE) {
                case "google":
                    try {
                        FirebaseAuth.getInstance().signOut();
                        Intent intent = new Intent(mContext, LoginActivityNew.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "facebook":
                    Intent intent = new Intent(mContext, LoginActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    Intent intt = new Intent(mContext, LoginActivityNew.class);
                    intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intt);
                    finish();
                    break;
            }
        } else {
            Intent it = new Intent(mContext, LoginActivityNew.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }
    }

    /**
     * Empties the cached user, resets the home screen's static name, avatar and XP views when they
     * exist, sets the cached wallet balance to "0" and logs out of the Facebook SDK session.
     */
    private void clearLogInData() {
        SingletonUserInfo.getInstance().clearUserDetails();
        Toast.makeText(getBaseContext(), "Successfully logged out.", Toast.LENGTH_SHORT).show();
        if (HomeScreen.tvUserName != null) {
            HomeScreen.tvUserName.setText(R.string.common_label_login_signup);
        }
        if (HomeScreen.imgUser != null) {
            ImageUtils.loadDrawableImage(HomeScreen.imgUser, R.drawable.ic_default_user);
        }
        if (HomeScreen.tvXpCount != null) {
            HomeScreen.tvXpCount.setText("0");
        }
        // Reset wallet balance
        SingletonUserInfo.getInstance().setUpWalletBalance("0");
        LoginManager.getInstance().logOut();
    }

    /*
     * Activity result on returning image
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        inputStreamImg = null;

        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            try {
                previewCapturedImage();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (requestCode == CROP_FROM_CAMERA) {
            if (data != null) {
                Uri pickedImage = data.getData();
                try {
                    // The full-size bitmap is loaded from the content resolver before resizing;
                    // the file to upload comes from the resolved real path, not from this bitmap.
                    bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), pickedImage);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                    imgPath = Utils.getRealPathFromURI(pickedImage, mContext);
                    // Setting destination here queues the picked file for the next profile submit.
                    destination = new File(imgPath);

                    bitmap = Utils.getResizedBitmap(bitmap, 400);
                    imgUserDialog.setImageBitmap(bitmap);
                    imgUserProfile.setImageBitmap(bitmap);
                    // The blurred cover needs a URI, so the preview bitmap is first saved to the
                    // media store by getImageUri.
                    ImageUtils.loadBlurImageFromUri(ivCoverPhoto, getImageUri(getApplicationContext(), bitmap), R.color.shade_grey);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the captured photo for preview at a sample size of 8 and marks its file for upload.
     * On API 26 and above the file comes from imageFilePath and Glide loads the full file into
     * both avatars; older versions decode fileUri's path and set the resized bitmap directly.
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 8 decodes one pixel in eight per side, so a 4000x3000 capture previews
            // as 500x375.
            options.inSampleSize = 8;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bitmap = BitmapFactory.decodeFile(imageFilePath, options);

                // Set before the null check, so the file is queued for upload even when the
                // preview decode fails.
                destination = new File(imageFilePath);
                if (bitmap == null) {
                    imgUserDialog.setImageResource(R.drawable.user_profile);
                } else {
                    Glide.with(this).load(imageFilePath).into(imgUserDialog);
                }
                Glide.with(this).load(imageFilePath).into(imgUserProfile);
            } else {
                bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                destination = new File(fileUri.getPath());

                bitmap = Utils.getResizedBitmap(bitmap, 400);

                if (bitmap != null) {
                    imgUserDialog.setImageBitmap(bitmap);
                    imgUserProfile.setImageBitmap(bitmap);
                    ImageUtils.loadBlurImageFromUri(ivCoverPhoto, getImageUri(getApplicationContext(), bitmap), R.color.shade_grey);
                } else {
                    imgUserDialog.setImageResource(R.drawable.user_profile);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap into the shared media store under the title "Title" and returns the new
     * entry's URI; each call adds another image there.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) { ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
}
