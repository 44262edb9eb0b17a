/*
 * Drives HomeScreen end to end against a local Backend. A signed-in user buys a locked photo on
 * the home feed, which, with both remote config flags on, raises a mobile dialog and an email
 * dialog together. Each dialog's fields are filled, and its positive button first requests an OTP,
 * then submits the one the backend reports it sent. The results are read from toasts, from Utils'
 * static verified flags and from SingletonUserInfo. Preferences, the database and Utils' statics
 * outlive a test, so setUp clears them before signing in, and the @After method resets the flags.
 */
package com.jaltanex.sherlynchopra.utils;

import static com.jaltanex.sherlynchopra.JobViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.models.BucketDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * Email and mobile verification: the prompts the home feed shows after a content purchase when the
 * remote config asks for them, with the OTP sent by customers/requestotp and checked by verifyotp.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobTest {

    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        // Started first, so the sign-in and feed loading that follow have a backend to answer
        // them.
        Backend.start();
        // commit writes the cleared preferences at once, before signIn stores the new user, so no
        // user or verified number from an earlier test remains.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        Utils.deleteAllData();
        // Utils.isDoubleClick keeps the last tap's time across tests, whose clocks start anew.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        JobSignIn.signIn(null, 0, true);
        // What the remote config service sends when the console turns both prompts on.
        Map<String, Object> config = new HashMap<>();
        config.put("showMobileVerifyPopup", true);
        config.put("showEmailAddressVerifyPopup", true);
        RazrApplication.mFirebaseRemoteConfig.setDefaults(config);

        // setup() runs the activity through create, start and resume, so its fragment manager and
        // the user's bucket list are ready to use.
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ArrayList<BucketDetails> buckets = SingletonUserInfo.getInstance().getBucketDataList();
        // The index passed is the position of the "home" bucket in the user's bucket list, not a
        // fixed tab number.
        for (int i = 0; i < buckets.size(); i++) {
            if ("home".equals(buckets.get(i).code)) {
                home.LoadPagerFragment(i);
            }
        }
        // Runs the main looper's pending work so the pager fragment and its views exist before a
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveNothingVerifiedOrLastTap() {
        // Static, so kept for the next test class in this sandbox.
        Utils.isMobileVerified = false;
        Utils.isEmailVerified = false;
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    /**
     * Forces a measure and layout at 1080 by height pixels so a RecyclerView binds holders for the
     * rows that fit. findViewHolderForAdapterPosition gives null for a row that has not been laid
     * out.
     */
    private static void layOut(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Buys the home feed's locked "Studio look" photo (row 1, column 1) through its unlock dialog. */
    private void buyLockedPhoto() throws InterruptedException {
        FragmentCustomViewPger pager = (FragmentCustomViewPger) home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer);
        // The feed fills from the backend in the background. Waiting for at least four items makes
        // sure adapter position 1, used below, exists.
        waitFor(() -> {
            RecyclerView v = pager.getView().findViewById(R.id.recycler_dashboard);
            return v != null && v.getAdapter().getItemCount() >= 4;
        });
        RecyclerView feed = pager.getView().findViewById(R.id.recycler_dashboard);
        // Made 5000 pixels tall so that feed row 1 falls inside the laid-out range.
        layOut(feed, 5000);
        // Row 1 holds its own RecyclerView of tiles, which needs its own layout pass before its
        // holder at position 1 can be found.
        RecyclerView tiles = feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_content);
        layOut(tiles, 600);
        tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_title).performClick();
        waitFor(() -> verifyDialog("Unlock Content") != null);
        verifyDialog("Unlock Content").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The purchase is complete once Utils records ct_p2; only after that do the tests look for
        // the prompts.
        waitFor(() -> Utils.isContentPurchased("ct_p2"));
    }

    /** The showing alert dialog with this title, or null. */
    private static AlertDialog verifyDialog(String title) {
        // Scans every dialog shown so far, not just the latest, because two prompts are up at
        // once; isShowing skips dismissed ones. String.valueOf turns a null title into "null", so
        // the comparison never throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Depth-first walk that adds the root and every descendant of the given type to found, in tree
     * order. It returns that same list.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The dialog's own fields: value (email or number), then OTP. */
    private static List<EditText> fields(AlertDialog dialog) {
        // Fields come back in view-tree order, which is why index 0 is the value and index 1 the
        // OTP.
        return views(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>());
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void afterAPurchaseTheMobileAndEmailPromptsVerifyThroughTheOtpsSent() throws Exception {
        buyLockedPhoto();
        // One purchase raises both prompts; the mobile one is handled first.
        waitFor(() -> verifyDialog("Verify Mobile Number") != null && verifyDialog("Verify Email Address") != null);

        // Mobile: the country code comes from CountryCustomDialog, searched by name.
        AlertDialog mobile = verifyDialog("Verify Mobile Number");
        TextView code = null;
        // The country-code view is found by its default text "+91"; if several match, the last one
        // is kept.
        for (TextView t : views(mobile.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("+91".equals(t.getText().toString())) {
                code = t;
            }
        }
        assertNotNull(code);
        code.performClick();
        CountryCustomDialog countries = (CountryCustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) countries.findViewById(R.id.edit_country)).setText("King");
        RecyclerView list = countries.findViewById(R.id.rcv_countryList);
        layOut(list, 1000);
        // The text typed into edit_country narrows the list to one country. Clicking that row sets
        // the code to "+44" and closes the country dialog.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowParent).performClick();
        assertEquals("+44", code.getText().toString());
        assertFalse(countries.isShowing());

        EditText number = fields(mobile).get(0);
        number.setText("12");
        // A two-digit number fails the dialog's own check: an error is set on the field and no
        // "OTP sent" toast follows.
        press(mobile);
        assertNotNull(number.getError());
        number.setText("7700900123");
        press(mobile);
        waitFor(() -> "OTP sent".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's OTP is looked up by the country code without its plus sign, and the
        // number.
        String otp = Backend.api().sentOtp("44", "7700900123");
        // Builds an OTP that can never equal the real one. For example, 1234 gives 1234 % 9999 + 1
        // = 1235, and 9999 gives 0 + 1 = 1.
        fields(mobile).get(1).setText(String.valueOf(Integer.parseInt(otp) % 9999 + 1));
        press(mobile);
        waitFor(() -> "The OTP is invalid".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected OTP leaves the dialog open, so the right one can be typed into the same
        // field.
        assertTrue(mobile.isShowing());
        fields(mobile).get(1).setText(otp);
        press(mobile);
        waitFor(() -> !mobile.isShowing());
        assertEquals(home.getString(R.string.str_mobile_no_verified), ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isMobileVerified);
        // The number is stored without its country code.
        assertEquals("7700900123", SingletonUserInfo.getInstance().getVerifiedMobileNum());

        // Email: the OTP goes to the address typed in.
        AlertDialog email = verifyDialog("Verify Email Address");
        // The signed-in user's own address is typed in, so the backend's OTP is looked up under
        // it.
        String address = SingletonUserInfo.getInstance().getUserDetails().email;
        fields(email).get(0).setText(address);
        press(email);
        // The OTP field becomes visible only after the request succeeds, so both conditions are
        // awaited.
        waitFor(() -> "OTP sent".equals(ShadowToast.getTextOfLatestToast()) && fields(email).get(1).getVisibility() == View.VISIBLE);
        // Email OTPs are looked up with a null country code.
        fields(email).get(1).setText(Backend.api().sentOtp(null, address));
        press(email);
        waitFor(() -> !email.isShowing());
        assertEquals(home.getString(R.string.str_email_address_verified), ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isEmailVerified);
        assertEquals(address, SingletonUserInfo.getInstance().getVerifiedEmailAddress());
    }

    @Test
    public void noPromptForAVerifiedMobileOrWhenTheRemoteConfigTurnsItOff() throws Exception {
        // Marked verified in advance, so the mobile prompt must stay away although its flag is on;
        // the email flag is off here.
        Utils.isMobileVerified = true;
        Map<String, Object> config = new HashMap<>();
        config.put("showMobileVerifyPopup", true);
        config.put("showEmailAddressVerifyPopup", false);
        RazrApplication.mFirebaseRemoteConfig.setDefaults(config);

        buyLockedPhoto();
        // Drains the looper so any prompt that would follow the purchase has been posted before
        // checking that none is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(verifyDialog("Verify Mobile Number"));
        assertNull(verifyDialog("Verify Email Address"));
    }
}
