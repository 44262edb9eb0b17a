/*
 * This is a primitive int, so without valid_transaction it stays 0, which is not 1.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

/**
 * Payload of an in-app order capture: valid_transaction is 1 when the server accepted the
 * purchase, after which the pending purchase row is removed and the wallet credited.
 */
public class Status {
    public int valid_transaction;
}
