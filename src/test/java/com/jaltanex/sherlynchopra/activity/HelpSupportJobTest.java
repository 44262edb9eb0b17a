/*
 * Robolectric tests of HelpSupportActivity: opening it from the menu or with an ORDER_ID extra,
 * picking a subject, filling the form, submitting it to Backend, and the form's refusals. open
 * builds the screen and waits for the subject list's adapter. pick clicks a row, building its view
 * from the adapter. submit fills in the description and taps submit. dialogText reads the latest
 * alert's message, or an empty string. Sign-in and polling come from CommentsJobTest, and setUp
 * signs out so each test decides whether to sign in.
 */
package com.jaltanex.sherlynchopra.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.Backend;

import static com.jaltanex.sherlynchopra.activity.CommentsJobTest.signIn;
import static com.jaltanex.sherlynchopra.activity.CommentsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help and support, from the menu (HelpSupportActivity.makeIntent) and from a
 * purchase's details (ORDER_ID).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpSupportJobTest {

    @Before
    public void setUp() {
        Backend.start();
        SingletonUserInfo.getInstance().clearUserDetails();
    }

    private HelpSupportActivity open(Intent intent) throws InterruptedException {
        HelpSupportActivity a = Robolectric.buildActivity(HelpSupportActivity.class, intent).setup().get();
        ListView subjects = a.findViewById(R.id.list_subject);
        // The subject list gets its adapter only after the subjects load.
        waitFor(() -> subjects.getAdapter() != null);
        return a;
    }

    private void pick(HelpSupportActivity a, int position) {
        ListView subjects = a.findViewById(R.id.list_subject);
        // performItemClick needs the row's view, so one is built from the adapter with no view to
        // reuse, and the position also serves as the id.
        subjects.performItemClick(subjects.getAdapter().getView(position, null, subjects), position, position);
    }

    private void submit(HelpSupportActivity a, String description) {
        ((EditText) a.findViewById(R.id.et_description)).setText(description);
        a.findViewById(R.id.tv_submit).performClick();
    }

    private String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a missing message into "null", which never matches a startsWith
        // check.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void helpJob_fromMenu_submitsGeneralQuery() throws Exception {
        signIn("g-help");
        HelpSupportActivity a = open(HelpSupportActivity.makeIntent());
        ListView subjects = a.findViewById(R.id.list_subject);
        assertEquals(3, subjects.getAdapter().getCount());
        // The email comes from the signed-in details, which signIn built from the google id.
        assertEquals("g-help@mail.example", ((EditText) a.findViewById(R.id.et_email)).getText().toString());

        pick(a, 0);
        assertEquals("General", ((TextView) a.findViewById(R.id.tv_subject)).getText().toString());
        submit(a, "The app froze");
        waitFor(() -> dialogText().startsWith("Request received"));
        assertTrue(dialogText().startsWith("Request received"));
        // After a successful request the subject goes back to its prompt.
        assertEquals("Select Subject", ((TextView) a.findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void fromPurchaseDetails_orderIdGoesWithTransaction() throws Exception {
        signIn("g-order");
        HelpSupportActivity a = open(new Intent(RuntimeEnvironment.getApplication(), HelpSupportActivity.class).putExtra("ORDER_ID", "ord_42"));
        // The ORDER_ID extra picks the Transaction subject in advance and fills the transaction
        // field.
        assertEquals("Transaction", ((TextView) a.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("ord_42", ((EditText) a.findViewById(R.id.et_txnId)).getText().toString());
        submit(a, "Coins not credited");
        waitFor(() -> dialogText().startsWith("Request received"));
        assertTrue(dialogText().startsWith("Request received"));

        // A general ticket sent next carries no order id.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        pick(a, 0);
        submit(a, "Another question");
        // Waits for a new dialog instance, since the first one is still the latest until the
        // second reply arrives.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // requestParams is read by reflection and holds the last request sent. An absent order_id
        // shows the earlier ticket's id did not carry over.
        Map<String, String> sent = ReflectionHelpers.getField(a, "requestParams");
        assertEquals("general", sent.get("capture_type"));
        assertNull(sent.get("order_id"));
    }

    @Test
    public void formChecks_refuseBadInput() throws Exception {
        HelpSupportActivity guest = open(HelpSupportActivity.makeIntent());
        submit(guest, "x");
        // Signed out, submit raises the login prompt before any field is checked.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(login);
        assertEquals("Login Required", shadowOf(login).getTitle().toString());

        signIn("g-checks");
        HelpSupportActivity a = open(HelpSupportActivity.makeIntent());
        submit(a, "");
        // An empty description is refused first, before a subject is picked.
        assertEquals("Subject Description field should not be empty!", ShadowToast.getTextOfLatestToast());
        pick(a, 1);
        // Picking the second subject shows the transaction id field, which then becomes required.
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_txnId).getVisibility());
        submit(a, "Where are my coins");
        assertEquals("Transaction Id field is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_email)).setText("not-an-email");
        submit(a, "Where are my coins");
        // An email that does not parse is refused with the app's invalid-email message.
        assertEquals(a.getString(R.string.msg_invalid_email), ShadowToast.getTextOfLatestToast());
        // With an email on the account, the email field is locked.
        assertFalse(a.findViewById(R.id.et_email).isFocusable());

        // Signed in without an e-mail (a Facebook sign-in may give none): the field can be filled in.
        SingletonUserInfo.getInstance().getUserDetails().email = null;
        HelpSupportActivity noEmail = open(HelpSupportActivity.makeIntent());
        // With no email on the account, the field can take focus so one can be typed.
        assertTrue(noEmail.findViewById(R.id.et_email).isFocusable());
    }
}
