/*
 * Buys coins through the wallet's Paytm row under Robolectric, reusing BuyCoinsJobTest's setup and
 * its balance and waitFor helpers. One test taps a package twice, first with no payment, when
 * nothing may be credited, and then with both the Paytm SDK and the Backend primed to treat the
 * same order id as paid, expecting exactly 100 coins. The other leaves the wallet before the
 * package list returns and checks that no screen or toast follows. Taps go through
 * Utils.isDoubleClick, so the looper clock is advanced between taps and its static last-tap time
 * is reset before each test.
 */
package com.jaltanex.sherlynchopra.activity;

import static com.jaltanex.sherlynchopra.activity.BuyCoinsJobTest.balance;
import static com.jaltanex.sherlynchopra.activity.BuyCoinsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.fragment.FragmentDiamonds;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;

/** Buying coins with Paytm, started as the Paytm build's wallet starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaytmJobTest {

    @Before
    public void setUp() throws Exception {
        new BuyCoinsJobTest().setUp();
        // Utils.isDoubleClick keeps the last tap's time across tests, whose clocks start anew.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    /**
     * Reads the message view of the newest AlertDialog; it throws if no dialog has been shown.
     */
    private static String dialogText() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The wallet's coins tab, which holds the Paytm row. */
    private static FragmentDiamonds diamonds(WalletActivity wallet) {
        // Returns the first attached FragmentDiamonds, or null when the tab is not attached, which
        // would make callers throw.
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDiamonds) return (FragmentDiamonds) f;
        }
        return null;
    }

    @Test
    public void buysAPaytmPackageOnlyWhenPaid() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        FragmentDiamonds diamonds = diamonds(wallet);
        // R.bool.paytm_build is false here, so the Paytm row's tap is made as that build makes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // taps are a second apart
        // Calls the fragment's onClick directly with the Paytm row's view.
        diamonds.onClick(diamonds.getView().findViewById(R.id.layoutPaytmWallet));
        // A lambda cannot assign a local, so a one-element array carries the started intent out of
        // waitFor.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        assertEquals(PaytmPkgActivity.class.getName(), next[0].getComponent().getClassName());

        final long before = balance();
        PaytmPkgActivity a = Robolectric.buildActivity(PaytmPkgActivity.class, next[0]).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvPaytmPackages);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A measure and layout pass creates view holders so findViewHolderForAdapterPosition does
        // not return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);

        // Nobody paid: Paytm's stand-in answers a failed transaction and nothing is credited.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBuyCoins).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(before, balance());

        PaytmPGService.setNextTransactionPaid("PTM1");
        // Both sides are primed with the same order id so the SDK's payment and the backend
        // capture agree.
        Backend.setOrderPaid("PTM1");
        // Advancing the clock again keeps the second tap from being dropped as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBuyCoins).performClick();
        waitFor(() -> balance() != before);
        assertEquals(before + 100, balance());
        assertEquals("100 coins were added to your wallet.", dialogText());
    }

    @Test
    public void leavingTheWalletBeforeThePackagesArriveOpensNothing() throws Exception {
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        FragmentDiamonds diamonds = diamonds(wallet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        diamonds.onClick(diamonds.getView().findViewById(R.id.layoutPaytmWallet));
        // The user cancels the wait and leaves before the package list comes back.
        ShadowDialog.getLatestDialog().cancel();
        controller.pause().stop().destroy();
        // isResponse is private, so it is read by reflection; the wait ends once the fragment has
        // cleared it.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(diamonds, "isResponse"));
        assertEquals(false, ReflectionHelpers.getField(diamonds, "isResponse"));
        // Nothing may be started or shown after the wallet is gone.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast()); // no error is shown for a list that came
    }
}
