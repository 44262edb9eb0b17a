/*
 * Collects what an inventory query returns into two HashMaps keyed by SKU, one of listing details
 * and one of owned purchases. The package-private adders fill the maps and the public getters read
 * them. Adding a second entry with the same SKU replaces the first.
 */
package com.jaltanex.sherlynchopra.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items: the product details asked for and the
 * purchases the user owns. An Inventory is returned by IabHelper's inventory query.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    /**
     * Returns the listing details for an in-app product, or null when Play knows none.
     */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /**
     * Returns the purchase of an owned product, or null when it isn't owned.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    /**
     * Returns every owned purchase.
     */
    public List<Purchase> getAllPurchases() {
        // Builds a new list on each call, so changing it leaves the map untouched. Its order
        // follows the HashMap, not purchase time.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
