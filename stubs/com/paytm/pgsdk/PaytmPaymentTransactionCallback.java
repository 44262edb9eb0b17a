/*
 * Stands in for the Paytm payment gateway SDK's PaytmPaymentTransactionCallback (com.paytm.pgsdk,
 * not served here): how the SDK reports the outcome of a transaction.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    /**
     * The gateway's answer: STATUS (TXN_SUCCESS, TXN_FAILURE or PENDING), ORDERID, TXNID,
     * TXNAMOUNT, RESPCODE, RESPMSG.
     */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
