/*
 * Drives the app's account screens end to end under Robolectric, from a signed-out HomeScreen
 * through sign-up, email, Google and Facebook login, profile edits, photo upload, password change
 * and reset, and log-out. Each test builds activities from the intents the app itself starts, taps
 * real views, and polls until the backend's reply shows up as a toast, dialog or finishing screen.
 * The helpers chain: openLoginFromHome feeds signUp, whose fresh login screen feeds logIn, and
 * signedInHome plus openProfile build on that. Process-wide state (the user singleton,
 * preferences, database tables, the last-tap time, the sign-in services, FileProvider's cache) is
 * reset around every test so none leaks into the next.
 */
package com.jaltanex.sherlynchopra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltanex.sherlynchopra.JobViews;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Account jobs: sign up, log in, forgot password, profile and log out, each from the screen the
 * app opens for it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * Resets everything the account flows read or write, so each test begins signed out with empty
     * preferences and empty tables.
     */
    @Before
    public void setUp() {
        // Called first, so the backend is up before any screen built below sends a request.
        Backend.start();
        // A device always has an ANDROID_ID; Robolectric's is unset, and the login calls send it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // The singleton outlives each test in the same process; the isUserLoggedIn assertions rely
        // on it starting false.
        SingletonUserInfo.getInstance().clearUserDetails();
        // Utils.isDoubleClick keeps the last tap's time across tests, whose clocks start anew.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        // Uses commit rather than apply so the wipe is finished before the first screen reads the
        // login type or the auth token.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        // Empties table indexes 1 to 16; the row counts later asserted on tables 1, 2 and 14
        // therefore start from zero.
        for (int table = 1; table <= 16; table++) {
            SqliteDBHandler.getInstance().deleteAllData(table);
        }
    }

    /**
     * Runs after every test, including failing ones, so a test that stops midway still leaves
     * nobody signed in for the next.
     */
    @After
    public void leaveNoSignInOrLastTap() {
        // The sign-in services keep their user across tests (as across app starts); other test
        // classes in this sandbox start their clocks and files directories anew.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        // Both services are signed out because a Google test goes through Firebase and a Facebook
        // test through LoginManager; either would otherwise start the next test already signed in.
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        // FileProvider keeps each authority's roots, made from this test's own files directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** JobViews.waitFor with 1000 polls: the sign-in flows here take longer than 250. */
    private static void waitFor(Callable<Boolean> cond) {
        // Keeps one poll budget for every wait in this class, so a slow flow is tuned in one
        // place.
        JobViews.waitFor(1000, 0, cond);
    }

    /** The login screen as a signed-out user reaches it: HomeScreen's drawer header, then the login prompt. */
    private static LoginActivityNew openLoginFromHome() {
        // setup() runs create, start and resume, so the drawer header is laid out and clickable.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.llNavHeader).performClick();
        // Lets the click's posted work run so the login prompt is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the prompt is what starts LoginActivityNew; the intent is taken from
        // HomeScreen's shadow, so whatever extras HomeScreen adds reach the login screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent, not a new one, is what makes this the screen a
        // signed-out user actually reaches.
        return Robolectric.buildActivity(LoginActivityNew.class, next).setup().get();
    }

    /**
     * A view id missing from root's tree makes findViewById return null and setText throw, so a
     * wrong root fails loudly.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Both boxes must be ticked before sign-up or social sign-in goes ahead; the refusal tests
     * below show each missing box gets its own toast.
     */
    private static void tickBoxes(LoginActivityNew login) {
        ((CheckBox) login.findViewById(R.id.cb_terms)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.cb_18yrs)).setChecked(true);
    }

    private static View signupForm(LoginActivityNew login) {
        // tv_switch turns the login screen to its sign-up form; the idle lets that switch finish
        // before the form is looked up.
        login.findViewById(R.id.tv_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the whole window of the sign-up button, so the field lookups in fillSignup find
        // fields anywhere in it.
        return login.findViewById(R.id.tv_btn_signup).getRootView();
    }

    /**
     * Writes all four fields every call, so a test can refill the same form with new values
     * without clearing it first.
     */
    private static void fillSignup(View form, String name, String email, String password, String confirm) {
        type(form, R.id.et_username, name);
        type(form, R.id.et_email, email);
        type(form, R.id.et_password, password);
        type(form, R.id.et_cnf_password, confirm);
    }

    /** Logs in with email on the given login screen; returns the HomeScreen intent it starts. */
    private static Intent logIn(LoginActivityNew login, String email, String password) throws InterruptedException {
        // Looked up from the decor view, which covers the whole activity window rather than just
        // the content view.
        type(login.getWindow().getDecorView(), R.id.et_email, email);
        type(login.getWindow().getDecorView(), R.id.et_password, password);
        login.findViewById(R.id.tv_btn_login).performClick();
        // The login screen finishes itself once login succeeds, so isFinishing marks the end of
        // the backend round trip.
        waitFor(login::isFinishing);
        // Null if nothing was started; callers that expect HomeScreen fail on getComponent in that
        // case.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started;
    }

    /** Signs up on the login screen and returns the login screen the success message opens. */
    private static LoginActivityNew signUp(LoginActivityNew login, String email) throws InterruptedException {
        // Ticked before the form is filled, because with either box unticked the sign-up tap stops
        // at a toast and sends nothing.
        tickBoxes(login);
        View form = signupForm(login);
        fillSignup(form, "Asha", email, "secret1", "secret1");
        form.findViewById(R.id.tv_btn_signup).performClick();
        // Waits for the success dialog, recognised by its btn_done view; the earlier login prompt
        // has no such view, so it cannot end the wait early.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.str_success_registration_new),
                ((TextView) message.findViewById(R.id.tv_descrip)).getText().toString().replaceAll("^You have been rewarded \\d+ coins. ", ""));
        // Tapping done starts a new login screen rather than reusing this one; that screen is
        // built and returned for the login step.
        message.findViewById(R.id.btn_done).performClick();
        Intent again = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), again.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityNew.class, again).setup().get();
    }

    @Test
    public void signUpThenLogInLandsOnHomeScreenSignedIn() throws InterruptedException {
        // Sign-up and login use the same address and the password that signUp always sets.
        LoginActivityNew login = signUp(openLoginFromHome(), "asha@example.com");

        Intent home = logIn(login, "asha@example.com", "secret1");

        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(SingletonUserInfo.getInstance().isUserLoggedIn());
        assertEquals("asha@example.com", SingletonUserInfo.getInstance().getUserDetails().email);
        // The login type is stored in preferences as "email" for this path, "google" and
        // "facebook" for the social ones.
        assertEquals("email", PPSharedPreference.getInstance().getUserLoginType());
        // One row in each of tables 1, 2 and 14 after a single login, since setUp emptied them.
        assertEquals(1, SqliteDBHandler.getInstance().getRowCount(1));
        assertEquals(1, SqliteDBHandler.getInstance().getRowCount(2));
        assertEquals(1, SqliteDBHandler.getInstance().getRowCount(14));
    }

    @Test
    public void signUpRefusesBadFieldsAndUntickedBoxesBeforeAnyCall() {
        LoginActivityNew login = openLoginFromHome();
        View form = signupForm(login);
        EditText email = form.findViewById(R.id.et_email);
        EditText confirm = form.findViewById(R.id.et_cnf_password);

        // Empty name: the error lands on the name field.
        fillSignup(form, "", "a@b.com", "secret1", "secret1");
        form.findViewById(R.id.tv_btn_signup).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.et_username)).getError());

        // An address without an @ part is refused on the email field.
        fillSignup(form, "Asha", "not-an-email", "secret1", "secret1");
        form.findViewById(R.id.tv_btn_signup).performClick();
        assertNotNull(email.getError());

        // Password and confirmation differ, so the error goes to the confirmation field.
        fillSignup(form, "Asha", "a@b.com", "secret1", "secret2");
        form.findViewById(R.id.tv_btn_signup).performClick();
        assertNotNull(confirm.getError());

        // All fields valid but no box ticked: the terms toast comes first, and ticking only terms
        // then gives the over-18 toast, so the checks run terms before age.
        fillSignup(form, "Asha", "a@b.com", "secret1", "secret1");
        form.findViewById(R.id.tv_btn_signup).performClick();
        assertEquals(login.getString(R.string.common_agree_to_terms_msg), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_terms)).setChecked(true);
        form.findViewById(R.id.tv_btn_signup).performClick();
        assertEquals(login.getString(R.string.common_above_18_yrs_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheBackendsError() throws InterruptedException {
        // signUp leaves a fresh login screen; the account exists with password "secret1", so only
        // the password here is wrong.
        LoginActivityNew login = signUp(openLoginFromHome(), "ravi@example.com");
        type(login.getWindow().getDecorView(), R.id.et_email, "ravi@example.com");
        type(login.getWindow().getDecorView(), R.id.et_password, "wrong-one");
        login.findViewById(R.id.tv_btn_login).performClick();

        // The toast text is the backend's own error; waiting on it also proves the reply arrived
        // before the next checks.
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no HomeScreen was started after the refused login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SingletonUserInfo.getInstance().isUserLoggedIn());
    }

    /** Signs up and logs in through the app's screens; returns the HomeScreen the login opens. */
    private static HomeScreen signedInHome(String email) throws InterruptedException {
        // Runs the whole sign-up and login chain, then builds HomeScreen from the intent the login
        // started.
        Intent home = logIn(signUp(openLoginFromHome(), email), email, "secret1");
        return Robolectric.buildActivity(HomeScreen.class, home).setup().get();
    }

    private static ProfileActivity openProfile(HomeScreen home) {
        // For a signed-in user the drawer header opens ProfileActivity directly, with no prompt
        // and no idle needed.
        home.findViewById(R.id.llNavHeader).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
    }

    private static String waitForMessage() throws InterruptedException {
        // The instanceof check skips custom dialogs such as the reset and forgot-password forms,
        // so only the alert carrying the result matches.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Dismissing and idling means the next wait in the same test cannot match this alert
        // again, since it is no longer showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void logOutFromProfileClearsTheUserAndReturnsToLogin() throws InterruptedException {
        ProfileActivity profile = openProfile(signedInHome("lee@example.com"));
        View logOut = profile.findViewById(R.id.ll_logOut);
        assertEquals(View.VISIBLE, logOut.getVisibility());

        logOut.performClick();
        // btn_ok is the confirm button of the app's own log-out dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();

        assertFalse(SingletonUserInfo.getInstance().isUserLoggedIn());
        // The auth token is removed from preferences, so its default of empty is returned.
        assertEquals("", PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", ""));
        // Tables 1 and 14 filled at login are emptied again.
        assertEquals(0, SqliteDBHandler.getInstance().getRowCount(1));
        assertEquals(0, SqliteDBHandler.getInstance().getRowCount(14));
        assertEquals(LoginActivityNew.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The profile screen finishes after starting the login screen, so back does not return to
        // it.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileEditsNameMobileAndGender() throws InterruptedException {
        ProfileActivity profile = openProfile(signedInHome("meera@example.com"));
        // The name typed at sign-up is shown before any edit.
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.tvUsername)).getText().toString());
        profile.findViewById(R.id.ll_edit).performClick();
        // The edit form is an androidx appcompat AlertDialog, not android.app.AlertDialog, so it
        // needs this cast; its root window holds all the fields.
        View form = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit).getRootView();
        type(form, R.id.ed_first_name, "Meera");
        type(form, R.id.ed_last_name, "Rao");
        // Five digits: the next submit must be refused with the ten-digit toast.
        type(form, R.id.ed_number, "12345");
        ((RadioButton) form.findViewById(R.id.rb_female)).setChecked(true);

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());

        // Ten digits passes the check; the rest of the form is kept from the first attempt.
        type(form, R.id.ed_number, "9876543210");
        form.findViewById(R.id.btn_submit).performClick();
        // The success toast comes after the backend replies, so the checks below see the saved
        // values.
        waitFor(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Meera", ((TextView) profile.findViewById(R.id.tvUsername)).getText().toString());
        // The singleton keeps the new mobile and gender, the radio choice saved as "Female".
        assertEquals("9876543210", SingletonUserInfo.getInstance().getUserDetails().mobile);
        assertEquals("Female", SingletonUserInfo.getInstance().getUserDetails().gender);
    }

    /** The bytes the backend serves at the signed-in user's picture URL. */
    private static byte[] uploadedPicture() throws IOException {
        try (InputStream in = new URL(SingletonUserInfo.getInstance().getUserDetails().picture).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1 at end of stream; with an 8192-byte buffer a read of 0
            // cannot happen before the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    @Test
    public void profilePhotoFromTheCameraGoesThroughGenericFileProviderToTheUpload() throws Exception {
        ProfileActivity profile = openProfile(signedInHome("zoya@example.com"));
        profile.findViewById(R.id.ll_edit).performClick();
        View form = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit).getRootView();
        Dialog editDialog = ShadowDialog.getLatestDialog();

        // Without the permissions the first tap only asks for them.
        form.findViewById(R.id.ivCamera).performClick();
        // The permission request must include CAMERA.
        assertTrue(Arrays.asList(shadowOf(profile).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Still the edit dialog: without permissions the tap shows no picture chooser.
        assertEquals(editDialog, ShadowDialog.getLatestDialog());

        // READ_EXTERNAL_STORAGE and CAMERA are granted so the next tap goes past the permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the capture intent resolves
        // to something on this device.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        form.findViewById(R.id.ivCamera).performClick();
        // tv_take_picture picks the camera from the chooser that the second tap opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_picture).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(profile).getNextStartedActivityForResult();
        // The output URI the screen hands the camera; the photo must be written there, not
        // returned in the result.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI's authority is the app's own file provider, so writing to it goes through
        // FileProvider.
        assertEquals("com.example.demostar.provider", output.getAuthority());

        // The camera app writes its photo to the URI it was handed, through the app's provider.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 40x30 bitmap as JPEG at quality 90; its exact bytes are the expected upload.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // (the stream is closed by itself: Robolectric's ParcelFileDescriptor.close needs java.io opened to it)
        try (OutputStream out = new FileOutputStream(profile.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
            out.write(photo.toByteArray());
        }
        // RESULT_OK with no data, as a camera that wrote to EXTRA_OUTPUT returns; the screen must
        // read the photo from its own URI.
        shadowOf(profile).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // The name stays from sign-up; the other fields are filled so the submit passes
        // validation.
        type(form, R.id.ed_last_name, "Khan");
        type(form, R.id.ed_number, "9876543210");
        ((RadioButton) form.findViewById(R.id.rb_female)).setChecked(true);
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Exact byte equality, so any re-encoding of the photo between capture and upload would
        // fail the test.
        assertTrue(Arrays.equals(photo.toByteArray(), uploadedPicture()));
    }

    /** The device's media store as the gallery app answers for a picked image: its file path. */
    public static class GalleryStore extends ContentProvider {
        /**
         * Static so the test can set it before the screen queries; it must be set first, or query
         * throws on a null file.
         */
        static File picked;

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A single-column cursor, so a caller asking for the DATA column gets the path at
            // index 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type, matching the bytes the test writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored, so no URI is returned.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed, so the count is always 0.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is changed, so the count is always 0.
            return 0;
        }
    }

    @Test
    public void profilePhotoFromTheGalleryUploadsThePickedFile() throws Exception {
        ProfileActivity profile = openProfile(signedInHome("lina@example.com"));
        // Granted before the first tap, so the picture chooser opens at once instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.ll_edit).performClick();
        View form = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit).getRootView();
        form.findViewById(R.id.ivCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // Choosing a picture starts an ACTION_PICK intent for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery hands back a media store URI of a photo on the device.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // 60x40 here, so these bytes differ from the camera test's photo.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // The picked file lives in the app's cache directory; GalleryStore returns its path.
        GalleryStore.picked = File.createTempFile("gallery", ".jpg", profile.getCacheDir());
        Files.write(GalleryStore.picked.toPath(), photo.toByteArray());
        // The URI's authority is "media", the one GalleryStore is registered under just below.
        Uri image = Uri.parse("content://media/external/images/media/7");
        Robolectric.setupContentProvider(GalleryStore.class, "media");
        // The same bytes are also served when the URI is opened as a stream, so the screen gets
        // the photo whether it reads the path or the stream.
        shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(photo.toByteArray()));
        // The pick result carries the URI as its data, as a gallery returns it.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        type(form, R.id.ed_last_name, "Das");
        type(form, R.id.ed_number, "9876543210");
        ((RadioButton) form.findViewById(R.id.rb_male)).setChecked(true);
        // Male this time, so the gender choice on submit differs from the camera test.
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Arrays.equals(photo.toByteArray(), uploadedPicture()));
    }

    @Test
    public void changePasswordThroughResetPasswordDialog() throws InterruptedException {
        ProfileActivity profile = openProfile(signedInHome("omar@example.com"));
        profile.findViewById(R.id.txtChangePassword).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        type(reset.getWindow().getDecorView(), R.id.et_old_password, "not-mine");
        type(reset.getWindow().getDecorView(), R.id.et_new_password, "Newpass@123");
        type(reset.getWindow().getDecorView(), R.id.et_confirm_password, "Newpass@123");
        reset.findViewById(R.id.tv_change_password).performClick();
        // waitForMessage dismisses the alert, leaving the reset dialog open with its new-password
        // fields still filled.
        assertEquals("The current password is wrong", waitForMessage());

        // Only the old password changes; the new and confirm fields keep "Newpass@123".
        type(reset.getWindow().getDecorView(), R.id.et_old_password, "secret1");
        reset.findViewById(R.id.tv_change_password).performClick();
        assertEquals("Password changed", waitForMessage());
    }

    @Test
    public void forgotPasswordFromResetPasswordDialogSendsTheResetToTheSignedInEmail() throws InterruptedException {
        // Forgot password reached from the change-password dialog uses the signed-in address.
        ProfileActivity profile = openProfile(signedInHome("tara@example.com"));
        profile.findViewById(R.id.txtChangePassword).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.tv_forget_password).performClick();
        // Idles so the forgot-password dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog forget = ShadowDialog.getLatestDialog();
        EditText email = forget.findViewById(R.id.et_email_forget_password);
        // Prefilled with the signed-in email.
        assertEquals("tara@example.com", email.getText().toString());
        // Not focusable, so the user cannot edit it and the reset always goes to the signed-in
        // address.
        assertFalse(email.isFocusable());

        forget.findViewById(R.id.tv_reset_forget_password).performClick();
        assertEquals("A password reset link has been sent to tara@example.com", waitForMessage());
    }

    @Test
    public void forgotPasswordFromLoginScreenSendsTheResetOrShowsTheError() throws InterruptedException {
        // The forgot dialog copies whatever is typed in the login email field, here an address
        // with no account.
        LoginActivityNew login = signUp(openLoginFromHome(), "nina@example.com");
        type(login.getWindow().getDecorView(), R.id.et_email, "nobody@example.com");
        login.findViewById(R.id.tv_forget).performClick();
        Dialog forget = ShadowDialog.getLatestDialog();
        EditText email = forget.findViewById(R.id.et_email_forget_password);
        assertEquals("nobody@example.com", email.getText().toString());

        forget.findViewById(R.id.tv_reset_forget_password).performClick();
        // Unknown address: the backend's error comes back as an alert.
        assertEquals("No account with this email", waitForMessage());

        // If the latest dialog is still the dismissed alert, keeps the forgot dialog already held;
        // otherwise takes whatever dialog is latest.
        forget = ShadowDialog.getLatestDialog() instanceof AlertDialog ? forget : ShadowDialog.getLatestDialog();
        // The field held from the first dialog is edited, so the second tap sends the registered
        // address.
        email.setText("nina@example.com");
        forget.findViewById(R.id.tv_reset_forget_password).performClick();
        assertEquals("A password reset link has been sent to nina@example.com", waitForMessage());
    }

    /** The ID token Google hands back: a JWT whose claims Firebase reads (the signature part is not checked here). */
    private static String googleIdToken(String uid, String name, String email) {
        String claims = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"email\":\"" + email + "\"}";
        return "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(claims.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    @Test
    public void googleSignInLogsInToTheBackendWithIdentityGoogle() throws Exception {
        // Boxes ticked first, so the Google tap starts the sign-in activity instead of showing a
        // toast.
        LoginActivityNew login = openLoginFromHome();
        tickBoxes(login);
        login.findViewById(R.id.iv_auth_google).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // The tap must start Google's sign-in hub activity for a result.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.getComponent().getClassName());

        // What Google's sign-in activity returns: the account (as Google's own JSON form) and its status.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(
                "{\"id\":\"g-1001\",\"tokenId\":\"" + googleIdToken("g-1001", "Priya Shah", "priya@gmail.example") + "\","
                        + "\"email\":\"priya@gmail.example\",\"displayName\":\"Priya Shah\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                        + "\"grantedScopes\":[\"email\",\"profile\"],\"obfuscatedIdentifier\":\"g-1001\"}");
        // The result intent carries the account and a success status under the extras the sign-in
        // result is read from.
        Intent result = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, result);

        // The login screen finishes only once the backend login succeeds.
        waitFor(login::isFinishing);
        assertEquals(HomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("google", PPSharedPreference.getInstance().getUserLoginType());
        assertEquals("priya@gmail.example", SingletonUserInfo.getInstance().getUserDetails().email);
        // The backend user records "google" as its identity.
        assertEquals("google", SingletonUserInfo.getInstance().getUserDetails().identity);
    }

    /**
     * The Graph API's answer to the "me" request (the user's profile), which can't be had here: a test
     * double for the service, handing the request's callback what graph.facebook.com would return.
     */
    @Implements(GraphRequest.class)
    public static class ShadowGraphMe {
        /**
         * Static and read at call time, so the test sets it before the request runs.
         */
        static JSONObject me;
        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            GraphResponse response = new GraphResponse(request, null, me.toString(), me);
            // Posted to the main looper, not called inline, so the callback runs after the current
            // work like a real async reply, on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            return null;
        }
    }

    /** Logs in with Facebook on a fresh login screen, the Graph API answering "me" with this profile. */
    private static LoginActivityNew facebookLogin(String me) throws Exception {
        // Set before the login screen exists, since the token below also takes its user id from
        // me's "id".
        ShadowGraphMe.me = new JSONObject(me);
        LoginActivityNew login = openLoginFromHome();
        tickBoxes(login);
        // With both boxes ticked, the Facebook tap starts FacebookActivity for a result.
        login.findViewById(R.id.iv_auth_facebook).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // What FacebookActivity returns: the login result carrying the request it was given and the new access token.
        Object request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // Expiry is 3600000 ms ahead, one hour, so the token is still valid when the app checks
        // it.
        AccessToken token = new AccessToken("fb-token", login.getString(R.string.facebook_app_id), ShadowGraphMe.me.getString("id"),
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), null, null);
        // createTokenResult is not public, so it is reached by reflection and opened with
        // setAccessible.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result is put under the extra key the login fragment reads.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);
        return login;
    }

    @Test
    @Config(shadows = ShadowGraphMe.class, instrumentedPackages = "com.facebook")
    public void facebookLoginLogsInToTheBackendWithIdentityFacebook() throws Exception {
        // A profile with an email, so the login goes through.
        LoginActivityNew login = facebookLogin("{\"id\":\"fb-2002\",\"name\":\"Ravi Kumar\",\"first_name\":\"Ravi\",\"last_name\":\"Kumar\","
                + "\"email\":\"ravi@fb.example\",\"gender\":\"male\"}");

        waitFor(login::isFinishing);
        assertEquals(HomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("facebook", PPSharedPreference.getInstance().getUserLoginType());
        assertEquals("ravi@fb.example", SingletonUserInfo.getInstance().getUserDetails().email);
        assertEquals("facebook", SingletonUserInfo.getInstance().getUserDetails().identity);
    }

    @Test
    @Config(shadows = ShadowGraphMe.class, instrumentedPackages = "com.facebook")
    public void facebookProfileWithoutEmailIsRefusedBeforeAnyLogin() throws Exception {
        // The profile has no email field at all.
        LoginActivityNew login = facebookLogin("{\"id\":\"fb-3003\",\"name\":\"No Mail\",\"first_name\":\"No\",\"last_name\":\"Mail\"}");

        // Scans every shown dialog, not just the latest, since another dialog may be shown after
        // the error alert.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && login.getString(R.string.str_fb_email_error).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    return true;
                }
            }
            return false;
        });
        // The screen stays open and nobody is signed in: the missing email stops the flow before
        // any backend login.
        assertFalse(login.isFinishing());
        assertFalse(SingletonUserInfo.getInstance().isUserLoggedIn());
    }

    @Test
    public void googleSignInNeedsBothBoxesAndAFailedResultLogsNobodyIn() {
        LoginActivityNew login = openLoginFromHome();
        // Drops the activities started while opening the login screen, so the null check below
        // sees only what the Google taps started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.iv_auth_google).performClick();
        // Neither box ticked: the terms toast.
        assertEquals(login.getString(R.string.common_agree_to_terms_msg), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_terms)).setChecked(true);
        login.findViewById(R.id.iv_auth_google).performClick();
        assertEquals(login.getString(R.string.common_above_18_yrs_msg), ShadowToast.getTextOfLatestToast());
        // No sign-in activity was started while either box was unticked.
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        ((CheckBox) login.findViewById(R.id.cb_18yrs)).setChecked(true);
        login.findViewById(R.id.iv_auth_google).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // The user backs out of Google's account picker.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        // Lets the result handling run before its toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel ends in the generic error toast and the screen stays open.
        assertEquals(login.getString(R.string.str_something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SingletonUserInfo.getInstance().isUserLoggedIn());
    }
}
