/*
 * The purchase runs as a chain of asynchronous steps: generateOrder asks the backend for an order,
 * startPayment sends that order to the Paytm gateway, captureOrder reports the gateway's
 * transaction back, and creditWallet refreshes the balance. Two flags shared by every callback
 * hold the chain together. isPaymentInProgress is set when the order request goes out and cleared
 * on every path that ends the attempt. isClosed, set in onDestroy, makes late callbacks return
 * before they touch views or dialogs. The package list from the intent is shared by the grid
 * adapter and clickOnItem.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.PurchaseCoinAdapter;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppOrderStatus;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppProductItem;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinPkgData;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * Buys coin packages through Paytm. The packages come in the intent extra "PKG_LIST"
 * (InAppProductItem, built by FragmentDiamonds from paytmpackages/lists). A tap creates an order
 * with the backend (customers/generatetemporder), pays it through Paytm's payment gateway and
 * captures the paid order (customers/passbook/capturepaytmorder); the wallet is credited only when
 * the backend answers valid_transaction 1.
 */
public class PaytmPkgActivity extends RazrActivity implements ClickItemPosition {
    private final String TAG = PaytmPkgActivity.class.getSimpleName();
    /**
     * Passed as the version argument on both backend calls, generatePkgTempOrder and
     * purchasePaytmPackage.
     */
    private static final String VERSION = "1.1.8";
    // The merchant's Paytm account (placeholders)
    private static final String PAYTM_MID = "YOUR_PAYTM_MID";
    private static final String PAYTM_WEBSITE = "DEFAULT";
    private static final String PAYTM_INDUSTRY_TYPE_ID = "Retail";

    private Context context;
    private Toolbar toolbar;
    private TextView tvWalletBalance, tvPackagesMessage;
    private ProgressBar progressBar;
    private RecyclerView rvPaytmPackages;
    private ArrayList<InAppProductItem> productItemsList;

    /**
     * Read once in onCreate; an empty token stops a purchase in clickOnItem before any request is
     * made.
     */
    private String TOKEN;
    /**
     * True from the order request until the capture has been answered, so that a tap meanwhile
     * starts no second payment.
     */
    private boolean isPaymentInProgress;
    /**
     * Once true, the network, gateway and wallet callbacks return early, so nothing updates a
     * destroyed screen.
     */
    private boolean isClosed;

    private String screenName = "Paytm Coins Package Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_paytm_pkg);
        TOKEN = SingletonUserInfo.getInstance().getUserToken();
        // A missing extra becomes an empty list, so the adapter and the isEmpty check in initViews
        // never get null.
        productItemsList = getIntent().getParcelableArrayListExtra("PKG_LIST");
        if (productItemsList == null) {
            productItemsList = new ArrayList<>();
        }
        initViews();
        showBalance();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);
        tvPackagesMessage = findViewById(R.id.tvPackagesMessage);
        progressBar = findViewById(R.id.progressBarPackages);
        rvPaytmPackages = findViewById(R.id.rvPaytmPackages);
        Utils.setupToolbar(context, toolbar, true, "Buy Coins");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvPaytmPackages.setLayoutManager(new GridLayoutManager(context, 2));
        // This activity is the adapter's item listener, so a tap on a package arrives in
        // clickOnItem.
        rvPaytmPackages.setAdapter(new PurchaseCoinAdapter(context, productItemsList, this));
        if (productItemsList.isEmpty()) {
            tvPackagesMessage.setVisibility(View.VISIBLE);
            ViewUtils.setText(tvPackagesMessage, "No coin packages are available right now.");
        }
    }

    private void showBalance() {
        String balance = SingletonUserInfo.getInstance().getWalletBalance();
        // When Utils.hasValue rejects the stored balance, "0" is shown.
        ViewUtils.setText(tvWalletBalance, Utils.hasValue(balance) ? balance : "0");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void clickOnItem(int action, int position, Object obj) {
        // The adapter hands over its list, and the position is checked against that list. The
        // checks run in order: bounds, token, a payment already running, then network. Only after
        // all of them pass is the analytics event sent and the order requested.
        ArrayList<InAppProductItem> list = (ArrayList<InAppProductItem>) obj;
        if (position < 0 || position >= list.size()) {
            return;
        }
        InAppProductItem item = list.get(position);
        if (TOKEN.length() == 0) {
            Utils.AlertDialogTwoButton(context);
            return;
        }
        if (isPaymentInProgress) {
            Toast.makeText(context, "Operation is in progress", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        MoEngageUtil.actionPurchaseCoinsSpecificPackage("" + item.packageId);
        generateOrder(item);
    }

    private void generateOrder(final InAppProductItem item) {
        // Set before the request goes out, so a second tap during the round trip is refused. Each
        // failure branch clears it. A good order leaves it set, because the payment step continues
        // the same attempt.
        isPaymentInProgress = true;
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", "" + item.packageId);
        params.put("platform", "android");
        PostApiClient.get().generatePkgTempOrder(TOKEN, params, VERSION).enqueue(new RestCallBack<TempCoinsOrder>() {
            @Override
            public void onResponseSuccess(Response<TempCoinsOrder> response) {
                if (isClosed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                TempCoinsOrder body = response.body();
                // The order is used only with status 200, data and a non-empty _id, since that _id
                // becomes the gateway's ORDER_ID and the capture's order_id.
                if (body != null && body.status_code == HttpURLConnection.HTTP_OK && body.data != null && Utils.hasValue(body.data._id)) {
                    startPayment(item, body.data);
                } else {
                    isPaymentInProgress = false;
                    // Shows the backend's message, or "Server error" when there is no body.
                    Toast.makeText(context, body != null ? body.message : "Server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                if (isClosed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                isPaymentInProgress = false;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pays the backend's order through Paytm; the order's own price is the amount.
     */
    private void startPayment(final InAppProductItem item, final TempCoinPkgData order) {
        // Takes the backend's package_price when present, otherwise the item's display price with
        // "INR" stripped (for example "INR 99" becomes "99"). The same string is later sent as
        // transaction_price on capture.
        final String amount = Utils.hasValue(order.package_price) ? order.package_price : item.price.replace("INR", "").trim();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", PAYTM_MID);
        paramMap.put("ORDER_ID", order._id);
        // The customer id falls back from the order's customer_id to the signed-in user's _id, and
        // to an empty string when no user details are stored.
        paramMap.put("CUST_ID", Utils.hasValue(order.customer_id) ? order.customer_id
                : (SingletonUserInfo.getInstance().getUserDetails() != null ? "" + SingletonUserInfo.getInstance().getUserDetails()._id : ""));
        paramMap.put("INDUSTRY_TYPE_ID", PAYTM_INDUSTRY_TYPE_ID);
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("WEBSITE", PAYTM_WEBSITE);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order._id);

        PaytmPGService service = PaytmPGService.getProductionService();
        // The parameter map is handed to the gateway before startPaymentTransaction runs.
        service.initialize(new PaytmOrder(paramMap), null);
        // Only a TXN_SUCCESS response goes on to capture. Every other callback clears
        // isPaymentInProgress, either directly or through paymentEnded, so the user can try again.
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                if (isClosed) {
                    return;
                }
                String status = inResponse != null ? inResponse.getString("STATUS") : null;
                // A client-side success credits nothing by itself. The backend must verify the
                // transaction in captureOrder, and isPaymentInProgress stays set until that answer
                // arrives.
                if ("TXN_SUCCESS".equals(status)) {
                    MoEngageUtil.actionPurchaseCoins("" + item.packageId, "Success", "");
                    captureOrder(item, order, inResponse.getString("TXNID"), amount);
                } else {
                    isPaymentInProgress = false;
                    String message = inResponse != null && Utils.hasValue(inResponse.getString("RESPMSG")) ? inResponse.getString("RESPMSG") : "Payment failed";
                    MoEngageUtil.actionPurchaseCoins("" + item.packageId, "Failed", message);
                    // A pending payment is reported with its own dialog but is also logged as
                    // failed, and no capture is attempted from this screen.
                    if ("PENDING".equals(status)) {
                        Utils.DialogOneButton(context, "Payment pending", "Your payment is pending. Coins are added once Paytm confirms it.", true);
                    } else {
                        Utils.DialogOneButton(context, "Payment failed", message, true);
                    }
                }
            }

            @Override
            public void networkNotAvailable() {
                paymentEnded("Please Check Internet Connection");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                paymentEnded(inErrorMessage);
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                paymentEnded(inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                paymentEnded(inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                paymentEnded("Payment cancelled");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                paymentEnded("Payment cancelled");
            }
        });
    }

    /**
     * Shared by all gateway error and cancel callbacks; a null or empty message is shown as
     * "Payment failed".
     */
    private void paymentEnded(String message) {
        if (isClosed) {
            return;
        }
        isPaymentInProgress = false;
        Toast.makeText(context, Utils.hasValue(message) ? message : "Payment failed", Toast.LENGTH_SHORT).show();
    }

    private void captureOrder(final InAppProductItem item, final TempCoinPkgData order, final String txnId, String amount) {
        HashMap<String, Object> purchaseHashMap = new HashMap<>();
        // The order id, the gateway's TXNID as vendor_order_id and the amount that was actually
        // charged are sent together so the backend can match the payment to the order.
        purchaseHashMap.put("order_id", "" + order._id);
        purchaseHashMap.put("vendor_order_id", "" + txnId);
        purchaseHashMap.put("package_id", "" + item.packageId);
        purchaseHashMap.put("transaction_price", "" + amount);
        // The currency falls back to INR when the item has none.
        purchaseHashMap.put("currency_code", Utils.hasValue(item.price_currency_code) ? item.price_currency_code : "INR");
        purchaseHashMap.put("platform", "android");
        progressBar.setVisibility(View.VISIBLE);
        PostApiClient.get().purchasePaytmPackage(TOKEN, purchaseHashMap, VERSION).enqueue(new RestCallBack<InAppOrderStatus>() {
            @Override
            public void onResponseSuccess(Response<InAppOrderStatus> response) {
                if (isClosed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Cleared on every capture answer, good or bad, so another purchase can start
                // afterwards.
                isPaymentInProgress = false;
                InAppOrderStatus body = response.body();
                // Only valid_transaction 1 credits coins. A 200 response with any other value
                // falls to the "not verified" dialog.
                if (body != null && body.status_code == HttpURLConnection.HTTP_OK && body.data != null && body.data.valid_transaction == 1) {
                    MoEngageUtil.actionPurchaseCoinsApi("" + item.packageId, "Success", "");
                    Utils.sendEventGA("Coins Purchase", "Paytm Purchase : " + item.packageId, "Success");
                    // The balance refresh runs asynchronously, so the dialog can appear before the
                    // new balance is shown.
                    creditWallet(item.coins);
                    Utils.DialogOneButton(context, "Purchase successful", item.coins + " coins were added to your wallet.", true);
                } else {
                    MoEngageUtil.actionPurchaseCoinsApi("" + item.packageId, "Failed", body != null ? "" + body.message : "");
                    Utils.DialogOneButton(context, "Purchase not verified", body != null && Utils.hasValue(body.message)
                            ? body.message : "The payment could not be verified.", true);
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                if (isClosed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                isPaymentInProgress = false;
                MoEngageUtil.actionPurchaseCoinsApi("" + item.packageId, "Failed", "" + message);
                // The payment may already have succeeded when this request fails, so the dialog
                // gives the gateway transaction id for the user to quote.
                Utils.DialogOneButton(context, "Purchase not confirmed", "Your payment (Paytm transaction " + txnId
                        + ") could not be confirmed yet. Please contact help and support with this id.", true);
            }
        });
    }

    /**
     * Shows the balance the backend now reports (or, without an answer, the stored one plus the
     * package's coins).
     */
    private void creditWallet(final int coins) {
        // The Runnable checks isClosed because the wallet call may finish after the screen has
        // been destroyed.
        Utils.creditWallet(TOKEN, coins, new Runnable() {
            @Override
            public void run() {
                if (!isClosed) {
                    showBalance();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so changes made elsewhere in the app show up when the user
        // returns.
        showBalance();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any callback delivered afterwards sees it and returns.
        isClosed = true;
        super.onDestroy();
    }
}
