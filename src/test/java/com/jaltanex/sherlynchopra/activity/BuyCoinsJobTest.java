/*
 * Robolectric tests of the coin-buying path, run against Backend and InAppBillingStandIn. setUp
 * registers a new user on the backend and stores its token in PPSharedPreference and its customer
 * and coin balance in SingletonUserInfo. Each test then drives ActivityPurchaseCoins or
 * UploadingService. waitFor polls a condition while sleeping and idling the main looper, so
 * results posted by background network calls get run; balance reads the local wallet. The tests
 * check that coins are credited only once both the billing side reports a purchase paid and
 * Backend marks the same order id paid, and that rows queued in table 7 are removed whether or not
 * the backend credits them.
 */
package com.jaltanex.sherlynchopra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingStandIn;
import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPurchasePackageData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.services.UploadingService;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Buying coins with Google Play, from the wallet's Google Wallet row. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsJobTest {

    @Before
    public void setUp() throws Exception {
        // Backend and InAppBillingStandIn keep their state between tests, so both are started and
        // reset before each one. Table 7 is emptied because every test asserts that it ends with
        // zero rows.
        Backend.start();
        InAppBillingStandIn.reset();
        SqliteDBHandler.getInstance().deleteAllData(7);
        HashMap<String, String> m = new HashMap<>();
        // The nanoTime suffix gives every run a new email, so createNewUser never meets an address
        // that an earlier test registered.
        m.put("email", "buy" + System.nanoTime() + "@example.com");
        m.put("password", "secret12");
        m.put("first_name", "B");
        // A synchronous Retrofit call whose body is used without a check, so a failed signup shows
        // up as a NullPointerException on the next line.
        Login l = PostApiClient.get().createNewUser(m, "1.1.8").execute().body();
        SingletonUserInfo.getInstance().setUserDetails(l.data.customer);
        // commit writes before returning, so the token is in place before any activity reads it.
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("auth_token", l.data.token).commit();
        // The wallet starts at whatever the backend gave the new account, which is why tests
        // compare against balance() and not a fixed number.
        SingletonUserInfo.getInstance().setUpWalletBalance("" + l.data.coinsxp.coins);
    }

    /**
     * Uses the default of 250 rounds, about five seconds of 20 ms sleeps.
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        waitFor(c, 250);
    }

    /**
     * Stops as soon as c holds or the rounds run out. The sleep lets background threads finish,
     * and the idle runs what they posted. It never fails on a timeout; the assertion after the
     * call reports it.
     */
    static void waitFor(BooleanSupplier c, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted after the last check, even when c already held before
        // the first round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long balance() {
        return Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance());
    }

    private static void tapBuy(RecyclerView rv, int position) {
        // Without a measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvBuyCoins).performClick();
    }

    @Test
    public void buysCoinsFromTheWalletOnlyWhenPaid() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The condition is never true, so this is a fixed wait of 250 rounds that lets the wallet
        // finish loading before its row is tapped.
        waitFor(() -> false);
        wallet.findViewById(R.id.tvGoogleWallet).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ActivityPurchaseCoins.class.getName(), next.getComponent().getClassName());

        final long before = balance();
        ActivityPurchaseCoins a = Robolectric.buildActivity(ActivityPurchaseCoins.class, next).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rvCoinPackages);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Table 3 holds as many rows as the adapter shows, so the screen has stored the three
        // packages it lists.
        assertEquals(3, SqliteDBHandler.getInstance().getRowCount(3));

        // Nobody paid: Play's stand-in cancels, nothing is credited, the app says so.
        tapBuy(rv, 0);
        // The cancel result arrives asynchronously, so this waits for the toast before reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance());

        // The test pays for one 100-coin package: it is taken, captured and credited once.
        InAppBillingStandIn.setPurchasePaid("coins_100", "GPA.1");
        // Both sides must agree. The billing side reports order GPA.1 paid for coins_100, and
        // Backend marks the same order id paid.
        Backend.setOrderPaid("GPA.1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a later tap, not a double tap
        tapBuy(rv, 0);
        waitFor(() -> balance() != before);
        // Exactly 100 more and not 200, so the purchase was credited once.
        assertEquals(before + 100, balance());
        // A capture that succeeded leaves no row behind in table 7.
        assertEquals(0, SqliteDBHandler.getInstance().getRowCount(7));
    }

    @Test
    public void aPlayPurchaseTheBackendDoesNotConfirmCreditsNothing() throws Exception {
        final long before = balance();
        // Owned on Play from before, so the screen takes it when it opens; the backend never saw it paid.
        InAppBillingStandIn.setPurchasePaid("coins_500", "GPA.5");
        // The screen is built without an intent; setting it up is enough for it to pick up the
        // coins_500 purchase already owned.
        Robolectric.buildActivity(ActivityPurchaseCoins.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The payment for this order was not confirmed",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, balance());
        // JobSignIn.backendCoins reads the server-side balance as well, so this shows that neither
        // the local wallet nor the backend moved.
        assertEquals("" + before, JobSignIn.backendCoins());
        assertEquals(0, SqliteDBHandler.getInstance().getRowCount(7));
    }

    @Test
    public void uploadingServiceResendsAPendingPurchaseAndDropsItOnA400() throws Exception {
        final long before = balance();
        // The coins screen was open (it keeps the package list), and a paid purchase's capture did
        // not reach the backend; then one the backend refuses.
        Robolectric.buildActivity(ActivityPurchaseCoins.class).setup();
        // The row count of table 3 reaching 3 is the signal that the screen has stored its package
        // list.
        waitFor(() -> SqliteDBHandler.getInstance().getRowCount(3) == 3);
        Backend.setOrderPaid("GPA.2");
        // A purchase of coins_100 with price "79", placed in table 7 by hand. Backend already has
        // order GPA.2 marked paid.
        SqliteDBHandler.getInstance().insertData(7, new InAppPurchasePackageData("pk_100", "79", "INR", "GPA.2",
                "com.jaltanex.sherlynchopra", "coins_100", "token.GPA.2"));
        // create() runs the service's onCreate only. The service is destroyed once the table is
        // empty.
        ServiceController<UploadingService> service = Robolectric.buildService(UploadingService.class).create();
        // Allows 1000 rounds, about 20 seconds, for the resend to finish.
        waitFor(() -> SqliteDBHandler.getInstance().getRowCount(7) == 0, 1000);
        service.destroy();
        assertEquals(0, SqliteDBHandler.getInstance().getRowCount(7));
        assertEquals("" + (before + 100), JobSignIn.backendCoins());
        // The package's 100 coins are credited, not its price (79).
        final long credited = balance();
        assertEquals(before + 100, credited);

        // pk_gone and coins_gone are not among the listed packages, and GPA.3 was never marked
        // paid.
        SqliteDBHandler.getInstance().insertData(7, new InAppPurchasePackageData("pk_gone", "79", "INR", "GPA.3",
                "com.jaltanex.sherlynchopra", "coins_gone", "token.GPA.3"));
        service = Robolectric.buildService(UploadingService.class).create();
        waitFor(() -> SqliteDBHandler.getInstance().getRowCount(7) == 0, 1000);
        service.destroy();
        // The row is removed even though nothing is credited, and both balances stay at their
        // earlier values.
        assertEquals(0, SqliteDBHandler.getInstance().getRowCount(7));
        assertEquals("" + (before + 100), JobSignIn.backendCoins());
        assertEquals(credited, balance());
    }
}
