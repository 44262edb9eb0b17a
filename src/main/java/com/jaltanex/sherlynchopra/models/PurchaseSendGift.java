/*
 * Plain holder for a gift-sending transaction record: every value, including counts, coin figures
 * and xp, is stored as a String, plus one String array. Each field is public and is also reachable
 * through a matching getter and setter, which read or assign it with no checks or conversion, so
 * direct access and the accessors always agree. Unlike the neighbouring models it is neither
 * Parcelable nor Serializable, so it cannot go into a Bundle as it stands. toString lists every
 * field.
 */
package com.jaltanex.sherlynchopra.models;

public class PurchaseSendGift {
    /**
     * amount and the other numeric-looking fields are kept as text, so any arithmetic on them
     * needs an explicit parse. A null or non-numeric value fails at that parse, not here.
     */
    public String amount;

    public String quantity;

    public String reference_id;

    public String coins;

    public String created_at;

    public String entity_id;

    public String artist_id;

    public String platform;

    /**
     * coins_before_txn and coins_after_txn are stored independently; nothing in this class relates
     * them to coins.
     */
    public String coins_before_txn;

    public String passbook_applied;

    public String coins_after_txn;

    public String platform_version;

    public String updated_at;

    public String txn_type;

    public String total_coins;

    public String xp;

    /**
     * This is the only array field. Callers get and set the array reference itself, so edits to
     * its elements are visible through this object.
     */
    public String[] txn_meta_info;

    public String _id;

    public String customer_id;

    public String entity;

    public String status;

    /**
     * Every accessor from here down returns or assigns its field directly, with no validation,
     * trimming or null handling. A setter therefore accepts null and empty strings as they are.
     */
    public String getAmount ()
    {
        return amount;
    }

    public void setAmount (String amount)
    {
        this.amount = amount;
    }

    public String getQuantity ()
    {
        return quantity;
    }

    public void setQuantity (String quantity)
    {
        this.quantity = quantity;
    }

    public String getReference_id ()
    {
        return reference_id;
    }

    public void setReference_id (String reference_id)
    {
        this.reference_id = reference_id;
    }

    public String getCoins ()
    {
        return coins;
    }

    public void setCoins (String coins)
    {
        this.coins = coins;
    }

    public String getCreated_at ()
    {
        return created_at;
    }

    public void setCreated_at (String created_at)
    {
        this.created_at = created_at;
    }

    public String getEntity_id ()
    {
        return entity_id;
    }

    public void setEntity_id (String entity_id)
    {
        this.entity_id = entity_id;
    }

    public String getArtist_id ()
    {
        return artist_id;
    }

    public void setArtist_id (String artist_id)
    {
        this.artist_id = artist_id;
    }

    public String getPlatform ()
    {
        return platform;
    }

    public void setPlatform (String platform)
    {
        this.platform = platform;
    }

    public String getCoins_before_txn ()
    {
        return coins_before_txn;
    }

    public void setCoins_before_txn (String coins_before_txn)
    {
        this.coins_before_txn = coins_before_txn;
    }

    public String getPassbook_applied ()
    {
        return passbook_applied;
    }

    public void setPassbook_applied (String passbook_applied)
    {
        this.passbook_applied = passbook_applied;
    }

    public String getCoins_after_txn ()
    {
        return coins_after_txn;
    }

    public void setCoins_after_txn (String coins_after_txn)
    {
        this.coins_after_txn = coins_after_txn;
    }

    public String getPlatform_version ()
    {
        return platform_version;
    }

    public void setPlatform_version (String platform_version)
    {
        this.platform_version = platform_version;
    }

    public String getUpdated_at ()
    {
        return updated_at;
    }

    public void setUpdated_at (String updated_at)
    {
        this.updated_at = updated_at;
    }

    public String getTxn_type ()
    {
        return txn_type;
    }

    public void setTxn_type (String txn_type)
    {
        this.txn_type = txn_type;
    }

    public String getTotal_coins ()
    {
        return total_coins;
    }

    public void setTotal_coins (String total_coins)
    {
        this.total_coins = total_coins;
    }

    public String getXp ()
    {
        return xp;
    }

    public void setXp (String xp)
    {
        this.xp = xp;
    }

    public String[] getTxn_meta_info ()
    {
        return txn_meta_info;
    }

    /**
     * Stores the caller's array without copying it, so later changes to that array also change
     * this object's txn_meta_info.
     */
    public void setTxn_meta_info (String[] txn_meta_info)
    {
        this.txn_meta_info = txn_meta_info;
    }

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }

    public String getCustomer_id ()
    {
        return customer_id;
    }

    public void setCustomer_id (String customer_id)
    {
        this.customer_id = customer_id;
    }

    public String getEntity ()
    {
        return entity;
    }

    public void setEntity (String entity)
    {
        this.entity = entity;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // Builds a one-line dump of every field in declaration order, each labelled by its field
        // name inside brackets. String concatenation turns null fields into the text null, so this
        // never throws on unset values.
        return "ClassPojo [amount = "+amount+", quantity = "+quantity+", reference_id = "+reference_id+", coins = "+coins+", created_at = "+created_at+", entity_id = "+entity_id+", artist_id = "+artist_id+", platform = "+platform+", coins_before_txn = "+coins_before_txn+", passbook_applied = "+passbook_applied+", coins_after_txn = "+coins_after_txn+", platform_version = "+platform_version+", updated_at = "+updated_at+", txn_type = "+txn_type+", total_coins = "+total_coins+", xp = "+xp+", txn_meta_info = "+txn_meta_info+", _id = "+_id+", customer_id = "+customer_id+", entity = "+entity+", status = "+status+"]";
    }
}
