/*
 * Stands in for Google Play's in-app billing service (the Play Store app's side of
 * IInAppBillingService), which isn't here. Nobody can pay through it: a buy request answers
 * RESULT_USER_CANCELED and no item is owned. Only a test's own call to setPurchasePaid makes one
 * purchase paid; that item is then owned (getPurchases lists it, getBuyIntent answers
 * RESULT_ITEM_ALREADY_OWNED) until the app consumes it. It knows no product details (getSkuDetails
 * answers an empty list) and signs nothing (the signatures are empty strings).
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InAppBillingStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static InAppBillingStandIn instance;

    /**
     * Owned (paid, not yet consumed) purchases by product id: the order id and token.
     */
    private final Map<String, String[]> owned = new LinkedHashMap<>();

    private InAppBillingStandIn() {
    }

    static synchronized InAppBillingStandIn get() {
        if (instance == null) {
            instance = new InAppBillingStandIn();
        }
        return instance;
    }

    /**
     * For tests only: the user has paid for one item of the product sku under the given Play order
     * id. Returns the purchase token the item carries.
     */
    public static String setPurchasePaid(String sku, String orderId) {
        String token = "token." + orderId;
        InAppBillingStandIn service = get();
        synchronized (service) {
            service.owned.put(sku, new String[]{orderId, token});
        }
        return token;
    }

    /**
     * For tests only: forgets every owned purchase.
     */
    public static void reset() {
        InAppBillingStandIn service = get();
        synchronized (service) {
            service.owned.clear();
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Play answers RESULT_OK for "subs" too where subscriptions are supported; here "subs"
        // always gets RESULT_BILLING_UNAVAILABLE.
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // Play answers RESULT_OK with a BUY_INTENT for an item that can be bought; no BUY_INTENT
        // is ever put here.
        answer.putInt("RESPONSE_CODE", owned.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (Map.Entry<String, String[]> item : owned.entrySet()) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", item.getValue()[0]);
                    json.put("packageName", packageName);
                    json.put("productId", item.getKey());
                    // This is the time of each getPurchases call rather than of the purchase, so
                    // it changes from one call to the next, unlike Play's value.
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("purchaseState", 0);
                    json.put("developerPayload", "");
                    json.put("purchaseToken", item.getValue()[1]);
                    data.add(json.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                skus.add(item.getKey());
                signatures.add("");
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> item : owned.entrySet()) {
            if (item.getValue()[1].equals(purchaseToken)) {
                owned.remove(item.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
