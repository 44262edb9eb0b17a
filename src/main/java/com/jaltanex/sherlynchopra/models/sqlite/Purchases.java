/*
 * Holds one purchase_content_ids text value, the only column that PurchasesDao reads and writes.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

public class Purchases {

    private String purchase_content_ids;


    public Purchases(String purchase_content_ids) {
        this.purchase_content_ids = purchase_content_ids;
    }

    public Purchases() {
    }


    public String getPurchase_content_ids() {
        return purchase_content_ids;
    }

    public void setPurchase_content_ids(String purchase_content_ids) {
        this.purchase_content_ids = purchase_content_ids;
    }

}
