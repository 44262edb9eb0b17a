/*
 * Stands in for Google Play's in-app billing service interface (version 3), which apps compile
 * from Google's IInAppBillingService.aidl; here it is a plain Java interface of the calls the app's
 * util.IabHelper makes. The service itself (the Play Store app) isn't here: Stub.asInterface hands
 * out InAppBillingStandIn for it.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /**
     * RESULT_OK (0) when the API version supports the item type ("inapp" or "subs").
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * skusBundle holds the product ids under "ITEM_ID_LIST"; the answer holds RESPONSE_CODE and,
     * on success, one JSON string per known product under "DETAILS_LIST".
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * The answer holds RESPONSE_CODE and, when the purchase can go ahead, the PendingIntent of
     * Play's purchase screen under "BUY_INTENT".
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /**
     * The items the user owns: RESPONSE_CODE, "INAPP_PURCHASE_ITEM_LIST",
     * "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST" and "INAPP_CONTINUATION_TOKEN".
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * Uses up an owned item so that it can be bought again; RESULT_ITEM_NOT_OWNED (8) for a token
     * that isn't owned.
     */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder that binding to Play's billing service gave. A binder of
         * this process answers itself; any other (there is no Play Store here to bind to, so the
         * host hands over none) is answered by the stand-in.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            return InAppBillingStandIn.get();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
