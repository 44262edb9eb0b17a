/*
 * Retries reporting to the backend those in-app purchases that are saved locally but not yet
 * confirmed. A Timer runs updateTask every ten seconds while the network is up. Each run reads the
 * pending rows from the local database and sends at most one purchaseInAppPackage request, and
 * only when none is in flight. The service stops itself once no rows remain or the network is
 * down. A row is deleted when the server confirms the transaction, which also adds the package's
 * coins to the cached wallet balance, or when the server answers 400. On any other outcome the row
 * stays and a later tick tries again.
 */
package com.jaltanex.sherlynchopra.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppOrderStatus;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPackages;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPurchasePackageData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class UploadingService extends Service {
    private static final String TAG = UploadingService.class.getSimpleName();
    private InAppPurchasePackageData purchasePackageData;
    /**
     * Marks a request as in flight. It is set before enqueue and cleared in both callback hooks,
     * so no new request goes out while a reply is pending.
     */
    private boolean isGetSuccess;
    private Timer timer;
    private HashMap<String, Object> purchaseHashMap = new HashMap<>();
    /**
     * Holds the rows read on the latest tick; each tick replaces it.
     */
    private List<InAppPurchasePackageData> pkgList = new ArrayList<>();
    /**
     * The vendorId and coins fields belong to the request in flight and are read by its callbacks.
     */
    private String vendorId;
    private int coins;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service creating");
        timer = new Timer("UploadingInAppService");
        try {
            // The first run comes after 10 seconds and later runs every 10 seconds, all on the
            // Timer's own background thread.
            timer.schedule(updateTask, 10000L, 10000L);
        } catch (Exception e) {
            Log.e("UploadingInAppService", "Exception : " + e.getMessage());
        }
    }

    // Periodically uploads pending in-app purchases stored locally; stops the service when none remain
    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            // This locks on the TimerTask instance, not on the service.
            synchronized (this) {
                // Without network the service stops instead of waiting, so another start is needed
                // to resume uploads.
                if (Utils.isNetworkAvailable(UploadingService.this.getApplicationContext())) {

                    // An empty list means nothing is pending.
                    if (SqliteDBHandler.getInstance().readAllData(7) != null && SqliteDBHandler.getInstance().readAllData(7).size() == 0) {
                        UploadingService.this.stopSelf();

                    } else {
                        pkgList = SqliteDBHandler.getInstance().readAllData(7);
                        try {
                            // Rows are handled in the order the database returns them, and each
                            // one refills the map. Only a row reached while no request is in
                            // flight is actually sent.
                            for (int i = 0; i < pkgList.size(); i++) {
                                purchaseHashMap.clear();
                                purchaseHashMap.put("package_id", pkgList.get(i).package_id);
                                purchaseHashMap.put("transaction_price", pkgList.get(i).transaction_price);
                                purchaseHashMap.put("currency_code", pkgList.get(i).currency_code);
                                // These four values are sent as strings. The "" + turns a null
                                // field into the text "null".
                                purchaseHashMap.put("vendor_order_id", "" + pkgList.get(i).vendor_order_id);
                                purchaseHashMap.put("app_package_name", "" + pkgList.get(i).app_package_name);
                                purchaseHashMap.put("package_sku", "" + pkgList.get(i).package_sku);
                                purchaseHashMap.put("purchase_key", "" + pkgList.get(i).purchase_key);

                                if (!isGetSuccess) {
                                    // coins and vendorId are saved because purchaseHashMap is
                                    // cleared and refilled on the next iteration before the reply
                                    // arrives.
                                    vendorId = pkgList.get(i).vendor_order_id;
                                    coins = packageCoins(pkgList.get(i).package_id);
                                    isGetSuccess = true;
                                    PostApiClient.get().purchaseInAppPackage(SingletonUserInfo.getInstance().getUserToken(), purchaseHashMap,
                                            "1.1.8")
                                            .enqueue(new RestCallBack<InAppOrderStatus>() {
                                                @Override
                                                public void onResponseSuccess(Response<InAppOrderStatus> response) {
                                                    isGetSuccess = false;
                                                    // Only a body with status_code 200 and
                                                    // valid_transaction 1 counts as confirmed. Any other
                                                    // 2xx reply leaves the row for a later tick.
                                                    if (response.body() != null && response.body().status_code == HttpURLConnection.HTTP_OK) {
                                                        // With a cached balance of "50" and a 20-coin
                                                        // package, the balance becomes "70". A null balance
                                                        // counts as "0".
                                                        if (response.body().data != null && response.body().data.valid_transaction == 1) {
                                                            // The row is removed only when the server confirms
                                                            // the transaction; the wallet then grows by the
                                                            // package's coins (not its price).
                                                            SqliteDBHandler.getInstance().deleteInAppConsumePkgByVendorId(vendorId);
                                                            // Integer.parseInt throws if the balance is not a
                                                            // whole number.
                                                            SingletonUserInfo.getInstance().setUpWalletBalance((Integer.parseInt(SingletonUserInfo.getInstance().getWalletBalance() == null ? "0" : SingletonUserInfo.getInstance().getWalletBalance()) + coins) + "");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onResponseFailure(int statusCode, String message) {
                                                    isGetSuccess = false;
                                                    // A 400 reply drops the row for good. Other failure
                                                    // codes, including network errors reported by
                                                    // RestCallBack, keep the row for another try.
                                                    if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                                        SqliteDBHandler.getInstance().deleteInAppConsumePkgByVendorId(vendorId);
                                                    }
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            // An exception ends this tick after its stack trace is printed. The
                            // timer keeps running.
                            e.printStackTrace();
                        }
                    }
                } else {
                    UploadingService.this.stopSelf();
                }
            }
        }

    };

    /**
     * The coins of a package, from the package list ActivityPurchaseCoins keeps (table 3); 0 when
     * the package is not there, and the wallet shows the backend's balance at its next refresh.
     */
    private int packageCoins(String packageId) {
        List<InAppPackages> packages = SqliteDBHandler.getInstance().readAllData(3);
        if (packages != null) {
            for (InAppPackages pkg : packages) {
                // The first matching package wins, and rows without an id or a coin count are
                // skipped.
                if (pkg.packageId != null && pkg.packageId.equals(packageId) && pkg.coins != null) {
                    return pkg.coins;
                }
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service Destroying");
        try {
            // Cancelling stops future runs, but a run already in progress finishes. A reply that
            // arrives later still runs its callback.
            timer.purge();
            timer.cancel();
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so binding returns null.
        return null;
    }
}
