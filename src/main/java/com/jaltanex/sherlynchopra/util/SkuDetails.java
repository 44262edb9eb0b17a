/*
 * Parses one product listing's JSON in the constructor and keeps both the parsed fields and the
 * raw text; the getters only return what was read. Malformed JSON throws JSONException, while
 * absent keys leave empty strings or zero.
 */
package com.jaltanex.sherlynchopra.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details, as Google Play returns them.
 */
public class SkuDetails {
    /**
     * Set by the caller, unlike mType, which is read from the JSON's own type key.
     */
    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    /**
     * The price in millionths of the currency unit, so a price of 79.00 is stored as 79000000. It
     * is 0 when the key is absent.
     */
    long mPriceAmountMicros;
    String mPriceCurrencyCode;
    String mTitle;
    String mDescription;
    String mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mPriceAmountMicros = o.optLong("price_amount_micros");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    /**
     * The formatted price with its currency, e.g. "₹79.00".
     */
    public String getPrice() {
        return mPrice;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
