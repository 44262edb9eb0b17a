/*
 * Drives the direct-line chat tab of HomeScreen end to end against the in-process Backend under
 * Robolectric. A customer is signed in through JobSignIn. The tab is then opened until its room id
 * is stored and the per-message price shows. Each test types into the message box, taps send, and
 * waits until the local wallet, the chat adapter and the backend coin count agree. Every test
 * calls signIn before openDirectLine, so the tab always opens for a signed-in customer.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.adapter.AdapterDirectLine;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import backend.Backend;

import static com.jaltanex.sherlynchopra.JobViews.click;
import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DirectLineJobTest {

    @Before
    public void setUp() throws Exception {
        // Started before any sign-in, since JobSignIn and every API call in these tests go to this
        // backend.
        Backend.start();
        // Drops any user left signed in by an earlier test; signIn then stores the one this test
        // uses.
        SingletonUserInfo.getInstance().clearUserDetails();
        // Utils keeps the time of the last accepted click in a private static field. Setting it to
        // 0 keeps the first click of this test from falling inside a double-click window left over
        // from an earlier test, which would drop it.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void directLineTabCreatesRoomAndSendsMessage() throws Exception {
        // With the top-up, the backend holds the 50 sign-up coins plus the 500 bought, 550 in all,
        // which the next lines check.
        signIn(true);
        HomeScreen home = openDirectLine();
        // Each message costs 100 coins, the price shown here, so the sends below take the balance
        // 550 → 450 → 350.
        assertEquals("100", ((TextView) home.findViewById(R.id.txt_send_coins)).getText().toString());
        // Opening the room costs nothing; each message costs its coins, on the backend as in the app.
        assertEquals("550", JobSignIn.backendCoins());

        ((EditText) home.findViewById(R.id.edt_message)).setText("Hello Sherlyn");
        // Sending is asynchronous, so the test waits on the wallet balance: 450 is 550 minus one
        // 100-coin message.
        click(home.findViewById(R.id.lly_send_msg));
        waitForTicking(() -> "450".equals(SingletonUserInfo.getInstance().getWalletBalance()));
        AdapterDirectLine adapter = (AdapterDirectLine) ((RecyclerView) home.findViewById(R.id.rcv_chats)).getAdapter();
        // Each send adds two rows: the customer's message and the system answer. The list is
        // reversed, so position 0 is the newest row (the system reply) and position 1 is the
        // message just sent.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Hello Sherlyn", adapter.getItem(1).message);
        assertEquals("true", adapter.getItem(0).system);
        assertEquals("450", JobSignIn.backendCoins());

        // The box is enabled again after a send, so a second message can be typed into the same
        // room.
        assertTrue(home.findViewById(R.id.edt_message).isEnabled());
        ((EditText) home.findViewById(R.id.edt_message)).setText("Hello again");
        click(home.findViewById(R.id.lly_send_msg));
        waitForTicking(() -> "350".equals(SingletonUserInfo.getInstance().getWalletBalance()));
        // Two sends make four rows, and position 1 is again the latest customer message, just
        // below the newest system answer.
        assertEquals(4, adapter.getItemCount());
        assertEquals("Hello again", adapter.getItem(1).message);
        assertEquals("350", JobSignIn.backendCoins());
    }

    @Test
    public void messageBeyondTheBackendBalanceIsRefused() throws Exception {
        // Without the top-up the backend holds only the 50 sign-up coins, less than the 100 one
        // message costs.
        signIn(false);
        HomeScreen home = openDirectLine();
        // The shown balance is stale: the backend holds only the sign-up coins.
        SingletonUserInfo.getInstance().setUpWalletBalance("500");
        ((EditText) home.findViewById(R.id.edt_message)).setText("Hello Sherlyn");
        // The local balance of 500 passes the app's own check, so the request reaches the backend,
        // which refuses it; the test waits for the refusal toast.
        click(home.findViewById(R.id.lly_send_msg));
        waitForTicking(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Not enough coins"));
        // A refused send adds no rows and changes neither balance: the local 500 stays uncorrected
        // and the backend keeps its 50.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rcv_chats)).getAdapter().getItemCount());
        assertEquals("500", SingletonUserInfo.getInstance().getWalletBalance());
        assertEquals("50", JobSignIn.backendCoins());
    }

    @Test
    public void messageRulesEmptyLengthAndBalance() throws Exception {
        signIn(true);
        HomeScreen home = openDirectLine();
        EditText edit = home.findViewById(R.id.edt_message);
        AdapterDirectLine adapter = (AdapterDirectLine) ((RecyclerView) home.findViewById(R.id.rcv_chats)).getAdapter();

        // With an empty box, send puts an error on the field instead of posting.
        click(home.findViewById(R.id.lly_send_msg));
        assertEquals("Type your message here", String.valueOf(edit.getError()));

        // 250 characters set at once are cut to 200, and the counter shows the limit reached.
        edit.setText(new String(new char[250]).replace('\0', 'a'));
        assertEquals(200, edit.getText().length());
        assertEquals("200/200", ((TextView) home.findViewById(R.id.txt_msg_size)).getText().toString());

        // A local balance of 50, below the 100-coin price, makes send open the recharge dialog
        // instead of posting.
        SingletonUserInfo.getInstance().setUpWalletBalance("50");
        click(home.findViewById(R.id.lly_send_msg));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertNotNull(recharge);
        assertTrue(recharge.isShowing());
        // Half a second gives any stray send time to land; none may, so the list stays empty and
        // the balance stays 50.
        idle(500);
        assertEquals(0, adapter.getItemCount());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());
    }

    @Test
    public void olderHistoryPageLoadsThroughTheReverseListener() throws Exception {
        // Eleven paid messages, each with the system answer, fill more than one 20-message page.
        JobSignIn.signIn("pk_1200", 1200, true);
        // The history is posted straight through the API with the signed-in token, so it already
        // exists when the tab opens.
        String token = SingletonUserInfo.getInstance().getUserToken();
        // Subscribing returns the room id; every message below is posted to that room as the
        // customer.
        String room = PostApiClient.get().subscribeToDirectLine(token, "1.1.8").execute().body().data.directlineRoomId;
        // Eleven sends with their system answers make 22 rows, two more than a 20-row page, so the
        // tab must fetch one older page.
        for (int i = 1; i <= 11; i++) {
            HashMap<String, String> form = new HashMap<>();
            form.put("directline_room_id", room);
            form.put("message", "Message " + i);
            form.put("type", "text");
            form.put("message_by", "customer");
            // Each post must succeed; a refused one would leave fewer rows and break the position
            // checks below.
            assertEquals(200, (int) PostApiClient.get().postDirectLineMessage(token, "1.1.8", form).execute().body().statusCode);
        }
        HomeScreen home = openDirectLine();
        AdapterDirectLine adapter = (AdapterDirectLine) ((RecyclerView) home.findViewById(R.id.rcv_chats)).getAdapter();
        // Position 0 is the bottom row of the reversed list: the newest message; the older page
        // goes above the first, and no loading footer stays once the last page is in.
        waitForTicking(() -> adapter.getItemCount() >= 22);
        // A further second in which a third page request or a leftover footer would change the
        // count, which must stay exactly 22.
        idle(1000);
        assertEquals(22, adapter.getItemCount());
        // Message k sits at position 2 × (11 − k) + 1. So message 11 is at 1, message 2 at 19 (the
        // last row of page one, positions 0 to 19), and message 1 at 21, with its answer at 20 on
        // the older page.
        assertEquals("Message 11", adapter.getItem(1).message);
        assertEquals("Message 2", adapter.getItem(19).message);
        assertEquals("Message 1", adapter.getItem(21).message);
    }

    /**
     * Builds HomeScreen, switches to the direct-line page, and ticks until a room id is in shared
     * preferences and the price label reads 100. Tests read balances or send right after this and
     * rely on both.
     */
    private static HomeScreen openDirectLine() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.showDirectLinePage();
        waitForTicking(() -> !PPSharedPreference.getInstance().getSharedPreferences().getString("room_id", "").isEmpty()
                && home.findViewById(R.id.txt_send_coins) != null
                && "100".equals(((TextView) home.findViewById(R.id.txt_send_coins)).getText().toString()));
        return home;
    }

    /** Registers a customer as LoginActivityNew stores a login; with topUp, buys 500 coins first. */
    private static void signIn(boolean topUp) throws Exception {
        // Without topUp the package is null, so only the sign-up coins reach the backend, 50 in
        // the refusal test.
        JobSignIn.signIn(topUp ? "pk_500" : null, 500, true);
    }
}
