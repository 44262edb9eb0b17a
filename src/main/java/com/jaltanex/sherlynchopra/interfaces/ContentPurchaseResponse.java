/*
 * Reports a boolean outcome together with the list position it applies to.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface ContentPurchaseResponse {
    void contentPurchaseResponse(boolean value, int position);
}
