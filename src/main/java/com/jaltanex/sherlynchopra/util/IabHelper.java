/*
 * Wraps Play's billing service interface in a small state machine. startSetup binds and sets
 * mSetupDone only once billing is reported as supported. Each public operation first checks that
 * the helper is not disposed and is set up, then takes the single async slot with flagStartAsync
 * and releases it with flagEndAsync on every path. A purchase passes through the caller's
 * activity: launchPurchaseFlow stores the request code, item type and listener, and
 * handleActivityResult matches them later. Inventory queries and consumes run on worker threads,
 * and their results are posted back to the main looper.
 */
package com.jaltanex.sherlynchopra.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for Google Play in-app billing (API version 3) for consumable in-app products: it binds
 * to Play's billing service, launches the purchase flow, queries the owned items and the product
 * details, and consumes purchases so they can be bought again.
 * <p>
 * Only one asynchronous operation runs at a time; starting another meanwhile throws
 * IllegalStateException. Listeners are called on the main thread. No purchase is verified on the
 * device: the backend verifies each one when the app captures it.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    // IAB Helper error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    /**
     * The helper's own codes lie below IABHELPER_ERROR_BASE, so they never overlap Play's
     * non-negative codes. getResponseDesc looks them up by their distance from that base.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    // Keys for the responses from the billing service
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * These keys name the entries of the Bundles and Intents the billing service returns.
     */
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    // Item type of consumable products
    public static final String ITEM_TYPE_INAPP = "inapp";

    // Key of the product list in a product details request
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Every call to the service passes this version. Setup fails unless the service reports
     * support for it.
     */
    private static final int API_VERSION = 3;

    // Play answers product details for at most this many products per request
    private static final int SKU_DETAILS_BATCH = 20;

    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    /**
     * Only flagStartAsync and flagEndAsync change this flag. They are synchronized because the
     * worker threads release the slot too.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    /**
     * Holds the application context, so the binding is not tied to any activity. dispose sets it
     * to null.
     */
    private Context mContext;
    private final String mPackageName;
    /**
     * Set when the connection comes up and cleared when the service disconnects.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    // The request code and listener of the purchase flow in progress
    private int mRequestCode;
    /**
     * handleActivityResult builds the Purchase with this item type.
     */
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * Worker threads post their listener calls through this handler, so listeners always run on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx) {
        mContext = ctx.getApplicationContext();
        mPackageName = mContext.getPackageName();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * purchase is null unless the result is a success.
         */
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        /**
         * inv is null unless the result is a success.
         */
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Binds to Play's billing service and checks that it supports in-app products. The listener
     * hears the outcome once; until a success, nothing else can be called.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Setup happens once per helper. After dispose, the check above throws before this one is
        // reached.
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If dispose ran before the connection arrived, the connection is ignored and the
                // listener is never called.
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    int response = mService.isBillingSupported(API_VERSION, mPackageName, ITEM_TYPE_INAPP);
                    // On any code other than OK the listener receives Play's code and mSetupDone
                    // stays false, so every later operation throws IllegalStateException.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        if (listener != null) {
                            listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        }
                        return;
                    }
                } catch (RemoteException e) {
                    if (listener != null) {
                        listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    }
                    return;
                }
                mSetupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        };

        // From Android 5.0, bindService rejects implicit intents. Setting the package makes the
        // intent acceptable and limits it to the Play Store app.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound;
        try {
            // A false return means no matching service was found. A SecurityException is treated
            // the same way, as billing being unavailable.
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            // Cleared so that dispose does not try to unbind a connection that was never made.
            mServiceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            }
        }
    }

    /**
     * Unbinds from the billing service. Call it when the activity is destroyed; the helper can't
     * be used afterwards, and the listeners of operations still running are not called.
     */
    public void dispose() {
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) {
            try {
                // Unbinding a connection that is not bound throws IllegalArgumentException, which
                // is only logged here.
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Billing service was not bound", e);
            }
        }
        // The service stays referenced so that an operation still running on its thread ends
        // normally; its listener is no longer called.
        mDisposed = true;
        // After this, checkNotDisposed makes every public operation throw IllegalStateException.
        mContext = null;
        mServiceConn = null;
        mPurchaseListener = null;
    }

    /**
     * Starts the purchase of an in-app product. Play's purchase screen is started for a result
     * with requestCode; the activity must pass its onActivityResult to handleActivityResult. When
     * the purchase can't start (e.g. the item is already owned) the listener hears the failure at
     * once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // The slot is taken before the service is called. Every early return and catch below
        // releases it, but the success path holds it until handleActivityResult runs.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            // extraData is passed through to Play with the buy request unchanged.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mPackageName, sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            // For example, an item the user already owns returns code 7. The listener then
            // receives a result with code 7 right away, and no purchase screen opens.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                Log.w(TAG, "Unable to buy item, Error response: " + getResponseDesc(response));
                flagEndAsync();
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                flagEndAsync();
                result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase screen in the buy response");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }
            // These are stored only once a purchase screen exists, so handleActivityResult has
            // nothing to match after a failed start.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = ITEM_TYPE_INAPP;
            // The result comes back to the activity's onActivityResult under requestCode. The
            // zeros mean no intent flags are changed.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } catch (RemoteException e) {
            flagEndAsync();
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /**
     * Takes the result of Play's purchase screen. Returns false when the result is not the
     * purchase flow's (another request code); otherwise the purchase listener hears the outcome.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This check runs before the disposed check. Because dispose clears mPurchaseListener, a
        // disposed helper returns false here instead of throwing.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The slot is released before the listener runs, so the listener can start the next
        // operation (for example consumeAsync) without an IllegalStateException.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Clearing the listener first means a repeated delivery of the same result returns false.
        mPurchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // The outcome depends on both codes. RESULT_OK with response 0 parses the purchase, and
        // RESULT_OK with any other code passes Play's code on. RESULT_CANCELED, such as the user
        // backing out, becomes -1005, and any other result code becomes -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Queries, off the main thread, the items the user owns and the details of the given
     * products.
     */
    public void queryInventoryAsync(final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        // The slot is taken on the caller's thread, so a second concurrent call throws at once
        // instead of on the worker.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    // On failure, the exception's result becomes the listener's result and the
                    // inventory stays null.
                    inv = queryInventory(moreSkus);
                } catch (IabException ex) {
                    result = ex.getResult();
                }
                // The slot is released on the worker before posting, so the listener can start
                // another operation.
                flagEndAsync();
                final IabResult resultF = result;
                final Inventory invF = inv;
                if (listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread. If dispose runs between the post and
                            // this check, the listener is skipped.
                            if (!mDisposed) {
                                listener.onQueryInventoryFinished(resultF, invF);
                            }
                        }
                    });
                }
            }
        }, "IabHelper inventory").start();
    }

    /**
     * Consumes, off the main thread, an owned purchase so that the product can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as a success and is replaced by the exception's result if the consume
                // fails.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                try {
                    consume(purchase);
                } catch (IabException ex) {
                    result = ex.getResult();
                }
                flagEndAsync();
                final IabResult resultF = result;
                if (listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mDisposed) {
                                listener.onConsumeFinished(purchase, resultF);
                            }
                        }
                    });
                }
            }
        }, "IabHelper consume").start();
    }

    private Inventory queryInventory(List<String> moreSkus) throws IabException {
        try {
            Inventory inv = new Inventory();
            // Owned items are queried first and product details second. A failure in either
            // discards the partly filled inventory and throws.
            int r = queryPurchases(inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreSkus);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying prices of items).");
            }
            return inv;
        } catch (RemoteException e) {
            // Remote and JSON failures are turned into the helper's own codes, so the caller
            // receives a single exception type.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    private int queryPurchases(Inventory inv, String itemType) throws JSONException, RemoteException {
        String continueToken = null;
        // Owned items arrive in pages. The loop keeps going while Play returns a non-empty
        // continuation token.
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mPackageName, itemType, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            // All three lists must be present, even when they are empty, or the whole query fails
            // as a bad response.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // The data and signature lists are paired by index.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                Purchase purchase = new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i));
                // An item without a token is still added to the inventory. consume later rejects
                // it with IABHELPER_MISSING_TOKEN.
                if (TextUtils.isEmpty(purchase.getToken())) {
                    Log.w(TAG, "Owned item without a purchase token: " + purchase);
                }
                inv.addPurchase(purchase);
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        // With no products given, the inventory holds only the owned items.
        if (moreSkus == null || moreSkus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        ArrayList<String> skuList = new ArrayList<String>();
        for (String sku : moreSkus) {
            // Empty names and repeats are dropped while the order is kept. For example, [a, "", b,
            // a] becomes [a, b].
            if (!TextUtils.isEmpty(sku) && !skuList.contains(sku)) {
                skuList.add(sku);
            }
        }
        // Products are requested in slices of SKU_DETAILS_BATCH. For example, 45 products go as 0
        // to 19, 20 to 39 and 40 to 44, which is three service calls.
        for (int from = 0; from < skuList.size(); from += SKU_DETAILS_BATCH) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                    new ArrayList<String>(skuList.subList(from, Math.min(from + SKU_DETAILS_BATCH, skuList.size()))));
            Bundle skuDetails = mService.getSkuDetails(API_VERSION, mPackageName, itemType, querySkus);
            // A response without a details list fails the query. Play's code is returned when it
            // is non-zero, and IABHELPER_BAD_RESPONSE when it is OK.
            if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                int response = getResponseCodeFromBundle(skuDetails);
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                inv.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private void consume(Purchase itemInfo) throws IabException {
        // Only items of type ITEM_TYPE_INAPP can be consumed; any other item type fails with
        // IABHELPER_INVALID_CONSUMPTION before the service is called.
        if (!ITEM_TYPE_INAPP.equals(itemInfo.getItemType())) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + itemInfo.getItemType() + "' can't be consumed.");
        }
        String token = itemInfo.getToken();
        String sku = itemInfo.getSku();
        if (TextUtils.isEmpty(token)) {
            throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku + " " + itemInfo);
        }
        try {
            // The service returns the response code directly rather than inside a Bundle.
            int response = mService.consumePurchase(API_VERSION, mPackageName, token);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming sku " + sku);
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + itemInfo, e);
        }
    }

    /**
     * Returns a human-readable description of a response code: Play's codes (0 to 8) and this
     * helper's own (-1001 and below).
     */
    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/"
                + "3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/"
                + "8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/"
                + "-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/"
                + "-1004:Send intent failed/"
                + "-1005:User cancelled/"
                + "-1006:Unknown purchase response/"
                + "-1007:Missing token/"
                + "-1008:Unknown error/"
                + "-1009:Subscriptions not available/"
                + "-1010:Invalid consumption attempt").split("/");

        // For example, -1005 gives index 5, which is "-1005:User cancelled". The code 7 gives
        // "7:Item Already Owned", 9 gives "9:Unknown", and -1020 gives "-1020:Unknown IAB Helper
        // Error".
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) {
                return iabhelperMsgs[index];
            }
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    // Play leaves the response code out of a bundle when it is OK
    private int getResponseCodeFromBundle(Bundle b) {
        return responseCode(b.get(RESPONSE_CODE));
    }

    private int getResponseCodeFromIntent(Intent i) {
        return responseCode(i.getExtras() != null ? i.getExtras().get(RESPONSE_CODE) : null);
    }

    /**
     * A missing code counts as OK. A Long is narrowed to an int, and any other type throws an
     * unchecked exception.
     */
    private static int responseCode(Object o) {
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        throw new RuntimeException("Unexpected type for response code: " + o.getClass().getName());
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private synchronized void flagStartAsync(String operation) {
        // The slot is not reentrant: a second start while one is held throws, naming both
        // operations.
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation ("
                    + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    /**
     * Runs on the main thread and on workers. It shares the object's lock with flagStartAsync, so
     * the flag changes do not interleave.
     */
    private synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }
}
