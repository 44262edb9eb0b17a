/*
 * Stands in for the Paytm payment gateway SDK's PaytmPGService (com.paytm.pgsdk, not served here),
 * whose payment service isn't here. Nobody can pay through it: each transaction answers
 * TXN_FAILURE with RESPCODE 141 ("User has not completed transaction."), as Paytm does when the
 * user leaves the payment page. Only a test's own call to setNextTransactionPaid makes the next
 * transaction answer TXN_SUCCESS.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {

    private static PaytmPGService stagingService;
    private static PaytmPGService productionService;
    private static String nextPaidTxnId;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getStagingService() {
        if (stagingService == null) {
            stagingService = new PaytmPGService();
        }
        return stagingService;
    }

    public static synchronized PaytmPGService getProductionService() {
        if (productionService == null) {
            productionService = new PaytmPGService();
        }
        return productionService;
    }

    /**
     * For tests only: the next transaction is paid, under Paytm's transaction id txnId.
     */
    public static synchronized void setNextTransactionPaid(String txnId) {
        nextPaidTxnId = txnId;
    }

    private static synchronized String takeNextPaidTxnId() {
        String txnId = nextPaidTxnId;
        nextPaidTxnId = null;
        return txnId;
    }

    /**
     * Sets the order of the next transaction; the certificate may be null.
     */
    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * Runs the payment of the initialized order; the callback hears the outcome on the main
     * thread.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksum,
                                                     final PaytmPaymentTransactionCallback callback) {
        // Context, hideHeader and sendAllChecksum go unused here and no payment page opens, while
        // Paytm's service starts its own payment activity from the given context.
        final Map<String, String> params = order != null ? order.getRequestParamMap() : null;
        order = null;
        Handler handler = new Handler(Looper.getMainLooper());
        if (params == null || params.get("ORDER_ID") == null || params.get("TXN_AMOUNT") == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.someUIErrorOccurred("Invalid order: ORDER_ID and TXN_AMOUNT are required");
                }
            });
            return;
        }
        final String paidTxnId = takeNextPaidTxnId();
        // This bundle carries fewer keys than Paytm's response, which also holds a CHECKSUMHASH
        // and payment details such as TXNDATE and PAYMENTMODE.
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        if (paidTxnId != null) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", paidTxnId);
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "141");
            response.putString("RESPMSG", "User has not completed transaction.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
