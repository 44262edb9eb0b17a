/*
 * Runs two startup tasks at once: setting up billing and fetching the package list from the
 * backend. Whichever finishes second triggers the Play inventory query. The isBillingBusy flag
 * lets only one billing operation run at a time. Paid purchases go into pendingPurchases and are
 * drained one at a time: processNextPurchase stores, consumes and captures a purchase, and the
 * capture answer calls it again for the next. After onDestroy the helper field is null, and every
 * asynchronous callback checks that before touching the screen.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.InAppPackagesAdapter;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsAllPackages;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsPackItem;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppOrderStatus;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPackages;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPurchasePackageData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.services.UploadingService;
import com.jaltanex.sherlynchopra.util.IabHelper;
import com.jaltanex.sherlynchopra.util.IabResult;
import com.jaltanex.sherlynchopra.util.Inventory;
import com.jaltanex.sherlynchopra.util.Purchase;
import com.jaltanex.sherlynchopra.util.SkuDetails;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Buys coin packages through Google Play in-app billing. The packages come from the backend
 * (packages/lists), with Play's own prices where Play lists the product, and are kept in the
 * InAppPackages table (3) for the next visit. A paid purchase is first kept as an
 * InAppPurchasePackageData row (table 7), then consumed on Play and captured through
 * customers/passbook/captureandroidorder/v2; the wallet is credited only when the backend answers
 * valid_transaction 1. A capture that can't reach the backend stays in table 7 for
 * UploadingService, which retries it. Items Play still holds as owned (paid but never captured)
 * are taken the same way when the screen opens.
 */
public class ActivityPurchaseCoins extends RazrActivity implements ClickItemPosition {
    private final String TAG = ActivityPurchaseCoins.class.getSimpleName();
    /**
     * Request code given to the purchase flow, so that onActivityResult can hand Play's answer to
     * the helper.
     */
    private static final int RC_PURCHASE = 10001;
    private static final String VERSION = "1.1.8";

    private Context context;
    private Toolbar toolbar;
    private TextView tvWalletBalance, tvPackagesMessage;
    private ProgressBar progressBar;
    private RecyclerView rvCoinPackages;
    private InAppPackagesAdapter packagesAdapter;
    private final List<InAppPackages> packagesList = new ArrayList<>();

    private String TOKEN;
    private IabHelper iabHelper;
    /**
     * isSetupFinished turns true once setup answers, whatever the outcome, and isBillingReady only
     * when it succeeded. A tap can then tell "still starting" apart from "not available on this
     * device".
     */
    private boolean isSetupFinished, isBillingReady;
    /**
     * True while a billing operation runs (purchase flow, inventory query, consume and capture),
     * so that a tap meanwhile starts nothing.
     */
    private boolean isBillingBusy;
    /**
     * Packages exactly as the backend sent them, null until the package request succeeds. The
     * setup callback reads this null to decide whether it is time to ask Play.
     */
    private CoinsPackItem[] serverPackages;
    /**
     * Purchases waiting for consume and capture, taken first-in first-out. They come either from a
     * finished purchase flow or from owned items found by the inventory query.
     */
    private final ArrayList<Purchase> pendingPurchases = new ArrayList<>();

    /**
     * Screen name reported to analytics in onResume.
     */
    private String screenName = "Purchase Coins Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_purchase_coins);
        // Read once per screen; an empty token is treated as a signed-out user in clickOnItem.
        TOKEN = SingletonUserInfo.getInstance().getUserToken();
        initViews();
        showBalance();
        // The last saved list appears at once, before any network answer and even when there is
        // none.
        showCachedPackages();

        // Purchases whose capture could not reach the backend are sent again in the background.
        if (SqliteDBHandler.getInstance().getRowCount(7) > 0) {
            startService(new Intent(context, UploadingService.class));
        }

        // Set busy before setup starts, so neither a tap nor refreshInventory uses the helper too
        // early; the setup callback clears it.
        isBillingBusy = true;
        iabHelper = new IabHelper(context);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // onDestroy disposes the helper and sets it to null, so a late answer after the
                // screen is gone does nothing.
                if (iabHelper == null) {
                    return;
                }
                isSetupFinished = true;
                isBillingReady = result.isSuccess();
                isBillingBusy = false;
                if (!isBillingReady) {
                    MoEngageUtil.actionPurchaseCoins("setup", "Failed", result.getResponse(), result.getMessage());
                }
                // If the packages arrived first, they were shown with backend prices and Play is
                // asked now. If setup finished first, the package callback asks Play itself.
                // Example: packages arrive while isBillingReady is false, so showPackages(null)
                // runs; setup then succeeds and refreshInventory runs here.
                if (serverPackages != null) {
                    refreshInventory();
                }
            }
        });
        callPackagesApi();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);
        tvPackagesMessage = findViewById(R.id.tvPackagesMessage);
        progressBar = findViewById(R.id.progressBarPackages);
        rvCoinPackages = findViewById(R.id.rvCoinPackages);
        Utils.setupToolbar(context, toolbar, true, "Buy Coins");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Packages are laid out two per row.
        rvCoinPackages.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter was given packagesList itself, so setPackages refills this same list rather
        // than replacing it.
        packagesAdapter = new InAppPackagesAdapter(context, packagesList, this);
        rvCoinPackages.setAdapter(packagesAdapter);
    }

    private void showBalance() {
        String balance = SingletonUserInfo.getInstance().getWalletBalance();
        // A missing or empty stored balance is shown as "0".
        ViewUtils.setText(tvWalletBalance, Utils.hasValue(balance) ? balance : "0");
    }

    @SuppressWarnings("unchecked")
    private void showCachedPackages() {
        // Saved rows from table 3; when there are none, the screen stays empty until the backend
        // answers.
        List<InAppPackages> cached = SqliteDBHandler.getInstance().readAllData(3);
        if (cached != null && cached.size() > 0) {
            setPackages(cached);
        }
    }

    private void setPackages(List<InAppPackages> list) {
        packagesList.clear();
        packagesList.addAll(list);
        packagesAdapter.notifyDataSetChanged();
        // The message shows only for an empty list, and its text is set just then, so an earlier
        // message text is reused otherwise.
        tvPackagesMessage.setVisibility(packagesList.isEmpty() ? View.VISIBLE : View.GONE);
        if (packagesList.isEmpty()) {
            ViewUtils.setText(tvPackagesMessage, "No coin packages are available right now.");
        }
    }

    private void callPackagesApi() {
        if (!Utils.isNetworkAvailable(context)) {
            // Offline with a cached list, the cached packages stay on screen with no message.
            if (packagesList.isEmpty()) {
                tvPackagesMessage.setVisibility(View.VISIBLE);
                ViewUtils.setText(tvPackagesMessage, "Please Check Internet Connection");
            }
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.get().getCoinsPackage("YOUR_ARTIST_ID", "android", VERSION).enqueue(new RestCallBack<CoinsAllPackages>() {
            @Override
            public void onResponseSuccess(Response<CoinsAllPackages> response) {
                if (iabHelper == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                CoinsAllPackages body = response.body();
                // A success answer counts only with HTTP 200 and a package list. Any other answer
                // shows a toast and leaves the current list and serverPackages as they were.
                if (body != null && body.status_code == HttpURLConnection.HTTP_OK && body.data != null && body.data.list != null) {
                    serverPackages = body.data.list;
                    // Play's prices are asked for once billing is set up; until then, or without
                    // billing, the backend's prices are shown.
                    if (isBillingReady) {
                        refreshInventory();
                    } else {
                        showPackages(null);
                    }
                } else {
                    Toast.makeText(context, body != null ? body.message : "Server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                if (iabHelper == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks Play for the packages' product details and for the items the user owns; owned coin
     * packages are consumed and captured.
     */
    private void refreshInventory() {
        // A call made while another billing operation runs is dropped, not queued, so the setup
        // callback and the package callback can never start two queries.
        if (isBillingBusy) {
            return;
        }
        isBillingBusy = true;
        iabHelper.queryInventoryAsync(packageSkus(), new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (iabHelper == null) {
                    return;
                }
                isBillingBusy = false;
                // If the query fails, the backend prices are shown and owned items wait for a
                // later visit.
                if (result.isFailure()) {
                    showPackages(null);
                    return;
                }
                showPackages(inv);
                // Only owned items whose SKU matches a shown package are queued; other owned
                // products are left untouched. packageForSku searches the list that showPackages
                // has just refilled.
                for (Purchase purchase : inv.getAllPurchases()) {
                    if (packageForSku(purchase.getSku()) != null) {
                        pendingPurchases.add(purchase);
                    }
                }
                // Also clears the busy flag when nothing owned was found.
                processNextPurchase();
            }
        });
    }

    /**
     * Collects the SKUs to ask Play about, skipping null items and empty SKUs. The list is empty
     * while no packages have arrived.
     */
    private List<String> packageSkus() {
        List<String> skus = new ArrayList<>();
        if (serverPackages != null) {
            for (CoinsPackItem item : serverPackages) {
                if (item != null && Utils.hasValue(item.sku)) {
                    skus.add(item.sku);
                }
            }
        }
        return skus;
    }

    /**
     * Shows the backend's packages, with Play's price, title and description for the products
     * Play lists, and keeps them in table 3.
     */
    private void showPackages(Inventory inv) {
        if (serverPackages == null) {
            return;
        }
        List<InAppPackages> list = new ArrayList<>();
        for (CoinsPackItem item : serverPackages) {
            // An item without a SKU can't be bought on Play, so it is never shown or cached.
            if (item == null || !Utils.hasValue(item.sku)) {
                continue;
            }
            SkuDetails details = inv != null ? inv.getSkuDetails(item.sku) : null;
            // The currency defaults to INR when the backend leaves it empty.
            String currency = Utils.hasValue(item.currency_code) ? item.currency_code : "INR";
            if (details != null) {
                // When Play lists the product, Play's formatted price, micros, currency, title and
                // description are used. The package id, coins and offer still come from the
                // backend.
                list.add(new InAppPackages(item.sku, IabHelper.ITEM_TYPE_INAPP, details.getPrice(), "" + details.getPriceAmountMicros(),
                        details.getPriceCurrencyCode(), details.getDescription(), details.getTitle(), item._id, item.coins, item.offer));
            } else {
                // Without Play details, the price is shown as currency plus amount, for example
                // "INR 79". Micros are the price times 1,000,000, the unit Play uses, so
                // transactionPrice reads both cases alike; the name serves as both title and
                // description.
                list.add(new InAppPackages(item.sku, IabHelper.ITEM_TYPE_INAPP, currency + " " + item.price, "" + (item.price * 1000000L),
                        currency, item.name, item.name, item._id, item.coins, item.offer));
            }
        }
        // The table is rewritten as a whole, so a package the backend no longer sends also leaves
        // the cache.
        SqliteDBHandler.getInstance().deleteAllData(3);
        for (InAppPackages pkg : list) {
            SqliteDBHandler.getInstance().insertData(3, pkg);
        }
        setPackages(list);
    }

    /**
     * Linear search over the shown packages by product id. Returns the first match, or null when
     * no shown package has that SKU.
     */
    private InAppPackages packageForSku(String sku) {
        for (InAppPackages pkg : packagesList) {
            if (pkg.productId != null && pkg.productId.equals(sku)) {
                return pkg;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void clickOnItem(int action, int position, Object obj) {
        // obj is the list the adapter shows; a position outside it is ignored.
        List<InAppPackages> list = (List<InAppPackages>) obj;
        if (position < 0 || position >= list.size()) {
            return;
        }
        final InAppPackages pkg = list.get(position);
        // Checks run in this order: signed in, billing set up and idle, Play available, network
        // up. Each failed check stops with its own message.
        if (TOKEN.length() == 0) {
            Utils.AlertDialogTwoButton(context);
            return;
        }
        if (!isSetupFinished || isBillingBusy) {
            Toast.makeText(context, "Operation is in progress", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isBillingReady) {
            Utils.DialogOneButton(context, "Google Play", "In-app purchases through Google Play are not available on this device.", true);
            return;
        }
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        MoEngageUtil.actionPurchaseCoinsSpecificPackage(pkg.productId);
        // Set before launching the flow and cleared in its callback, whatever the result.
        isBillingBusy = true;
        // The user's id goes with the purchase as its payload, or an empty string when there are
        // no user details.
        String payload = SingletonUserInfo.getInstance().getUserDetails() != null ? SingletonUserInfo.getInstance().getUserDetails()._id : "";
        iabHelper.launchPurchaseFlow(this, pkg.productId, RC_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (iabHelper == null) {
                    return;
                }
                isBillingBusy = false;
                // Every failure is reported to analytics with Play's response code before the case
                // is chosen.
                if (result.isFailure()) {
                    MoEngageUtil.actionPurchaseCoins(pkg.productId, "Failed", result.getResponse(), result.getMessage());
                    if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                        // Paid before but never used up: Play lists it as owned, and it is taken now.
                        refreshInventory();
                    } else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED
                            || result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                        Toast.makeText(context, "Payment cancelled", Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.DialogOneButton(context, "Purchase failed", result.getMessage(), true);
                    }
                    return;
                }
                MoEngageUtil.actionPurchaseCoins(pkg.productId, "Success", "");
                // A new purchase joins the queue behind any owned items still waiting.
                pendingPurchases.add(purchase);
                processNextPurchase();
            }
        }, payload);
    }

    /**
     * Takes the paid purchases one at a time: keeps it in table 7, consumes it on Play, then
     * captures it with the backend.
     */
    private void processNextPurchase() {
        // The queue is empty, so the chain ends and billing is free again. Every path below leads
        // back here, which keeps exactly one purchase in progress.
        if (pendingPurchases.isEmpty()) {
            isBillingBusy = false;
            return;
        }
        isBillingBusy = true;
        final Purchase purchase = pendingPurchases.remove(0);
        final InAppPackages pkg = packageForSku(purchase.getSku());
        // A purchase whose SKU is no longer shown is skipped without being stored or consumed.
        if (pkg == null) {
            processNextPurchase();
            return;
        }
        // The price and currency come from the shown package, not from the purchase itself.
        final InAppPurchasePackageData purchaseData = new InAppPurchasePackageData(pkg.packageId, transactionPrice(pkg), pkg.price_currency_code,
                purchase.getOrderId(), purchase.getPackageName(), purchase.getSku(), purchase.getToken());
        // Kept before anything else so that a paid purchase is never lost.
        if (!isStored(purchase.getOrderId())) {
            SqliteDBHandler.getInstance().insertData(7, purchaseData);
        }
        iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase consumed, IabResult result) {
                if (iabHelper == null) {
                    return;
                }
                // A purchase Play failed to consume stays owned and is taken again on the next
                // visit; the capture goes ahead either way, the backend takes each order once.
                capturePurchase(purchaseData, pkg);
            }
        });
    }

    /**
     * Looks for a table 7 row with this order id, so an order queued twice is stored once; this
     * happens when it is found owned again after a failed consume. A null order id never matches,
     * so it counts as not stored.
     */
    @SuppressWarnings("unchecked")
    private boolean isStored(String vendorOrderId) {
        List<InAppPurchasePackageData> rows = SqliteDBHandler.getInstance().readAllData(7);
        for (InAppPurchasePackageData row : rows) {
            if (vendorOrderId != null && vendorOrderId.equals(row.vendor_order_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The price paid, in currency units without the currency ("79", "79.5").
     */
    private String transactionPrice(InAppPackages pkg) {
        // Micros are whole millionths of a currency unit, as Play reports them.
        long micros;
        try {
            micros = Long.parseLong(pkg.price_amount_micros);
        } catch (NumberFormatException | NullPointerException e) {
            return "0";
        }
        // Whole amounts lose the decimal part: 79000000 becomes "79", and 79500000 becomes 79.5,
        // printed "79.5". Missing or unparsable micros give "0".
        return micros % 1000000L == 0 ? "" + micros / 1000000L : "" + micros / 1000000.0;
    }

    private void capturePurchase(final InAppPurchasePackageData purchaseData, final InAppPackages pkg) {
        // Each value is sent as a string, built by concatenation, so a null field is sent as
        // "null".
        HashMap<String, Object> purchaseHashMap = new HashMap<>();
        purchaseHashMap.put("package_id", "" + purchaseData.package_id);
        purchaseHashMap.put("transaction_price", "" + purchaseData.transaction_price);
        purchaseHashMap.put("currency_code", "" + purchaseData.currency_code);
        purchaseHashMap.put("vendor_order_id", "" + purchaseData.vendor_order_id);
        purchaseHashMap.put("app_package_name", "" + purchaseData.app_package_name);
        purchaseHashMap.put("package_sku", "" + purchaseData.package_sku);
        purchaseHashMap.put("purchase_key", "" + purchaseData.purchase_key);
        progressBar.setVisibility(View.VISIBLE);
        MoEngageUtil.actionPurchaseCoinsApi(purchaseData.package_sku, "Called", "");
        PostApiClient.get().purchaseInAppPackage(TOKEN, purchaseHashMap, VERSION).enqueue(new RestCallBack<InAppOrderStatus>() {
            @Override
            public void onResponseSuccess(Response<InAppOrderStatus> response) {
                if (iabHelper == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                InAppOrderStatus body = response.body();
                // Credit happens only for HTTP 200 with a body whose valid_transaction is 1. Any
                // other body, including a 200 with another value, counts as a refusal.
                if (body != null && body.status_code == HttpURLConnection.HTTP_OK && body.data != null && body.data.valid_transaction == 1) {
                    // The row is removed before crediting, so UploadingService never sends an
                    // order that is already captured.
                    SqliteDBHandler.getInstance().deleteInAppConsumePkgByVendorId(purchaseData.vendor_order_id);
                    MoEngageUtil.actionPurchaseCoinsApi(purchaseData.package_sku, "Success", "");
                    Utils.sendEventGA("Coins Purchase", "Purchase : " + purchaseData.package_sku, "Success");
                    // A package with no coin count credits 0.
                    creditWallet(pkg.coins != null ? pkg.coins : 0);
                    Utils.DialogOneButton(context, "Purchase successful", pkg.coins + " coins were added to your wallet.", true);
                } else {
                    // The backend answered that the payment is not valid: nothing is credited and
                    // the purchase is not sent again.
                    SqliteDBHandler.getInstance().deleteInAppConsumePkgByVendorId(purchaseData.vendor_order_id);
                    MoEngageUtil.actionPurchaseCoinsApi(purchaseData.package_sku, "Failed", body != null ? "" + body.message : "");
                    Utils.DialogOneButton(context, "Purchase not verified", body != null && Utils.hasValue(body.message)
                            ? body.message : "The payment could not be verified.", true);
                }
                // The next queued purchase starts only after this answer, so two captures never
                // run at the same time.
                processNextPurchase();
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                if (iabHelper == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                MoEngageUtil.actionPurchaseCoinsApi(purchaseData.package_sku, "Failed", "" + message);
                // Any failure other than 400, including a network error, keeps the row.
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // Refused for good, as UploadingService treats it.
                    SqliteDBHandler.getInstance().deleteInAppConsumePkgByVendorId(purchaseData.vendor_order_id);
                    Utils.DialogOneButton(context, "Purchase not verified", Utils.hasValue(message) ? message : "The payment could not be verified.", true);
                } else {
                    // Left in table 7 for UploadingService to send again.
                    startService(new Intent(context, UploadingService.class));
                    Utils.DialogOneButton(context, "Purchase received", "Your coins will be added to your wallet as soon as the purchase is confirmed.", true);
                }
                // The queue continues even when this capture is left for the service.
                processNextPurchase();
            }
        });
    }

    /**
     * Shows the balance the backend now reports (or, without an answer, the stored one plus the
     * package's coins).
     */
    private void creditWallet(final int coins) {
        // The callback redraws the balance only while the screen is still alive.
        Utils.creditWallet(TOKEN, coins, new Runnable() {
            @Override
            public void run() {
                if (iabHelper != null) {
                    showBalance();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Play's purchase screen answers through the helper.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is redrawn each time the screen comes back, for example after Play's
        // purchase screen closes.
        showBalance();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed once; the null that follows tells any answers still on their way to stop.
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}
