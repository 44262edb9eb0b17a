/*
 * Stands in for the Paytm payment gateway SDK's PaytmOrder (com.paytm.pgsdk, not served here):
 * the request parameters of one transaction (MID, ORDER_ID, CUST_ID, TXN_AMOUNT, ...).
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
