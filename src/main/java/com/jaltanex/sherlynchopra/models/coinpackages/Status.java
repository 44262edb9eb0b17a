package com.jaltanex.sherlynchopra.models.coinpackages;

import java.io.Serializable;

/**
 * Payload of an in-app order capture: valid_transaction is 1 when the server accepted the
 * purchase, after which the pending purchase row is removed and the wallet credited.
 */
public class Status implements Serializable {
    public int valid_transaction;
}
