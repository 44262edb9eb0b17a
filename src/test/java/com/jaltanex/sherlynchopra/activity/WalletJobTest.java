/*
 * Robolectric tests of the wallet screen after BuyCoinsJobTest's setup plus one captured Google
 * Play purchase. They cover the balance, the purchase, spending and reward histories, the passbook
 * filters, and the detail screens that rows open. Fragments are found by type in the activity's
 * manager and in the history fragment's child manager. RecyclerViews are measured and laid out
 * before their view holders are read, and several checks count rows in SqliteDBHandler's local
 * tables, which the fragments fill as they load.
 */
package com.jaltanex.sherlynchopra.activity;

import static com.jaltanex.sherlynchopra.activity.BuyCoinsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentDiamonds;
import com.jaltanex.sherlynchopra.fragment.FragmentLedgerHistory;
import com.jaltanex.sherlynchopra.fragment.FragmentPurchaseCopy;
import com.jaltanex.sherlynchopra.fragment.FragmentPurchaseHistoryTwo;
import com.jaltanex.sherlynchopra.fragment.FragmentRewardsCopy;
import com.jaltanex.sherlynchopra.fragment.FragmentSpendingsCopy;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;

import backend.Backend;

/** Jobs 1 and 2: the wallet's balance, its purchase, spending and reward histories and the passbook. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Before
    public void setUp() throws Exception {
        new BuyCoinsJobTest().setUp();
        // One paid Google Play purchase of 100 coins, captured through the app's API.
        Backend.setOrderPaid("GPA.9");
        HashMap<String, Object> m = new HashMap<>();
        m.put("package_id", "pk_100");
        m.put("transaction_price", "79");
        m.put("currency_code", "INR");
        m.put("vendor_order_id", "GPA.9");
        m.put("package_sku", "coins_100");
        m.put("purchase_key", "token.GPA.9");
        // A valid_transaction of 1 means the backend credited the package, so the wallet's balance
        // includes these 100 coins.
        assertEquals(1, PostApiClient.get().purchaseInAppPackage(SingletonUserInfo.getInstance().getUserToken(), m, "1.1.8")
                .execute().body().data.valid_transaction);
    }

    /**
     * Returns the first fragment of the given type. If none exists it throws an AssertionError
     * naming the type, so a missing tab fails with a clear message.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> type) {
        for (Fragment f : list) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void walletShowsBalanceAndHistoriesAndOpensAPurchase() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        java.util.List<Fragment> tabs = wallet.getSupportFragmentManager().getFragments();
        final TextView coins = find(tabs, FragmentDiamonds.class).getView().findViewById(R.id.tvXpCount);
        // The expected 150 includes the 100 coins from setUp's purchase.
        waitFor(() -> "150".equals(coins.getText().toString()));
        assertEquals("150", coins.getText().toString());

        // The history tabs are children of FragmentPurchaseHistoryTwo, so they are read from its
        // child fragment manager.
        java.util.List<Fragment> history = find(tabs, FragmentPurchaseHistoryTwo.class).getChildFragmentManager().getFragments();
        final RecyclerView purchases = find(history, FragmentPurchaseCopy.class).getView().findViewById(R.id.rvPurchaseCoins);
        waitFor(() -> purchases.getAdapter().getItemCount() > 0);
        // One purchase (the list may still hold its loading footer until the next page answers).
        assertEquals(1, SqliteDBHandler.getInstance().getRowCount(9));
        // The rewards tab loads when it is shown.
        ((androidx.viewpager.widget.ViewPager) find(tabs, FragmentPurchaseHistoryTwo.class).getView()
                .findViewById(R.id.viewPager_history)).setCurrentItem(2);
        // This lookup happens after setCurrentItem(2), because the rewards tab loads only once it
        // is shown.
        final RecyclerView rewards = find(history, FragmentRewardsCopy.class).getView().findViewById(R.id.rvRewards);
        waitFor(() -> rewards.getAdapter().getItemCount() > 0);
        // Table 11 holds the single reward row.
        assertEquals(1, SqliteDBHandler.getInstance().getRowCount(11));

        purchases.measure(0, 0);
        purchases.layout(0, 0, 1000, 2000);
        assertEquals("SUCCESSFUL", ((TextView) purchases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTxnHistStatus)).getText().toString());
        // Tapping a purchase row opens TransactionDetailsActivity with that row's data.
        purchases.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        TransactionDetailsActivity d = Robolectric.buildActivity(TransactionDetailsActivity.class, details).setup().get();
        assertEquals("Payment Successful", ((TextView) d.findViewById(R.id.tv_txn_title)).getText().toString());
        d.findViewById(R.id.tv_help_support).performClick();
        Intent help = shadowOf(d).getNextStartedActivity();
        assertEquals(HelpSupportActivity.class.getName(), help.getComponent().getClassName());
        // The help screen must receive a non-empty ORDER_ID from the details screen.
        assertEquals(false, help.getStringExtra("ORDER_ID").isEmpty());
    }

    /** A locked photo (30 coins) bought with coins through the call the app's unlock dialog makes. */
    private static void buyStudioLook() throws Exception {
        // Content ct_p2 is bought for 30 coins through a direct API call, and a status_code of 200
        // confirms the purchase.
        HashMap<String, String> buy = new HashMap<>();
        buy.put("content_id", "ct_p2");
        buy.put("coins", "30");
        buy.put("artist_id", "5c9a21aa633890355a377d33");
        buy.put("platform", "android");
        assertEquals(200, PostApiClient.get().purchaseContent(SingletonUserInfo.getInstance().getUserToken(), buy, "1.1.8")
                .execute().body().status_code);
    }

    /**
     * Lays out the list again on each call, since the adapter may have changed, then reads row 0's
     * title.
     */
    private static String firstRowTitle(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content_title)).getText().toString();
    }

    @Test
    public void aSpendingRowOpensTheBoughtItem() throws Exception {
        buyStudioLook();

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        java.util.List<Fragment> tabs = wallet.getSupportFragmentManager().getFragments();
        ((androidx.viewpager.widget.ViewPager) find(tabs, FragmentPurchaseHistoryTwo.class).getView()
                .findViewById(R.id.viewPager_history)).setCurrentItem(1);
        // Tab 1 is selected first so the spendings fragment exists before the child list is read.
        java.util.List<Fragment> history = find(tabs, FragmentPurchaseHistoryTwo.class).getChildFragmentManager().getFragments();
        final RecyclerView spendings = find(history, FragmentSpendingsCopy.class).getView().findViewById(R.id.rvPurchaseContents);
        waitFor(() -> spendings.getAdapter().getItemCount() > 0);

        spendings.measure(0, 0);
        spendings.layout(0, 0, 1000, 2000);
        // The click goes to the row's linear_item_parent_content view.
        spendings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_item_parent_content).performClick();
        // A photo opens in the preview, titled with the item's name.
        assertEquals("Studio look", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void passbookFiltersAndOpensAPackageRow() throws Exception {
        buyStudioLook();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) wallet.findViewById(R.id.viewPager_wallet)).setCurrentItem(2);
        // The condition is never true, so this call only waits, giving the passbook tab time to be
        // created before its fragment is looked up.
        waitFor(() -> false, 5);
        FragmentLedgerHistory ledger = find(wallet.getSupportFragmentManager().getFragments(), FragmentLedgerHistory.class);
        final RecyclerView rows = ledger.getView().findViewById(R.id.rvPurchaseCoins);
        // The sign-up reward (received), the package (added) and the photo (paid).
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());

        // The filter icon opens a popup menu; each filter is then chosen by its item id on the
        // newest popup.
        ledger.getView().findViewById(com.lanbera.sherlynchopra.R.id.iv_filter).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_received, 0);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Coins for joining the fan club", firstRowTitle(rows));
        // The photo's entry has no description: no subtitle is left from the row shown before.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_spending, 0);
        // Waiting on the count alone would pass at once, since the previous filter also left one
        // row, so the title must change too.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && !"Coins for joining the fan club".equals(firstRowTitle(rows)));
        assertEquals("", firstRowTitle(rows));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_purchased, 0);
        // The count and the "100 Coins" title are both required, for the same reason as the
        // previous wait.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && "100 Coins".equals(firstRowTitle(rows)));
        assertEquals(1, rows.getAdapter().getItemCount());

        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // A package row in the passbook opens TransactionDetailsActivityNew, not the screen used
        // by the purchases tab.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_parent).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TransactionDetailsActivityNew.class.getName(), next.getComponent().getClassName());
        TransactionDetailsActivityNew d = Robolectric.buildActivity(TransactionDetailsActivityNew.class, next).setup().get();
        assertEquals("Payment Successful", ((TextView) d.findViewById(R.id.tv_txn_title)).getText().toString());
    }
}
