/*
 * Holds one ledger entry as a flat, mutable record. It carries identifiers and platform strings,
 * seven boxed Long counters (xp, coins and before/after balances among them), transaction type,
 * status and timestamps, a nullable passbook flag, and flattened meta_info_* and artist_info_*
 * strings. A record is filled through the public fields, the setters or the positional
 * constructor, and it is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must walk the fields in the same fixed order, and a leading marker byte lets
 * a null Long or Boolean survive the round trip.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public and also has a getter and setter, so callers can use either path; neither
 * path validates, converts or copies any value.
 */
public class LedgerInnerObjectData implements Parcelable {
    public String _id;
    public String entity_type;
    public String entity_id;
    public String platform;
    public String platform_version;
    /**
     * The counters are boxed Long rather than long, so a missing number stays null instead of
     * becoming 0, and the parcel code has to encode that null explicitly.
     */
    public Long xp;
    public Long coins;
    public Long total_coins;
    public Long quantity;
    public Long amount;
    /**
     * The before and after balances are stored as given; nothing here checks that they differ by
     * coins or amount.
     */
    public Long coins_before_txn;
    public Long coins_after_txn;
    public String txn_type;
    public String status;
    /**
     * Timestamps stay as raw strings and are never parsed, so any format the source supplies
     * passes through unchanged.
     */
    public String created_at;
    public String updated_at;
    /**
     * This flag has three states (null, true and false), which the parcel code encodes as bytes 0,
     * 1 and 2.
     */
    public Boolean passbook_applied;
    public String meta_info_type;
    public String meta_info_name;
    public String meta_info_caption;
    public String meta_info_thumb;
    public String meta_info_video;
    public String meta_info_audio;
    public String meta_info_description;
    public String meta_info_remark;
    public String meta_info_vendor;
    public String meta_info_vendor_txn_id;
    public String meta_info_currency_code;
    /**
     * The transaction price is a String while amount is a Long, so this class does no arithmetic
     * or comparison between them.
     */
    public String meta_info_transaction_price;
    /**
     * The artist_info_* strings are flattened onto the ledger record rather than kept in a nested
     * object.
     */
    public String artist_info_id;
    public String artist_info_first_name;
    public String artist_info_last_name;
    public String artist_info_email;

    /**
     * Leaves every field null, including the Long and Boolean wrappers, until setters or direct
     * field writes fill them.
     */
    public LedgerInnerObjectData() {
    }

    /**
     * Takes all 33 fields positionally in declaration order. Many neighbouring parameters share a
     * type (runs of String, a run of seven Long), so swapping two arguments still compiles and
     * silently stores values in the wrong fields.
     */
    public LedgerInnerObjectData(String _id, String entity_type, String entity_id, String platform,
                                 String platform_version, Long xp, Long coins, Long total_coins,
                                 Long quantity, Long amount, Long coins_before_txn,
                                 Long coins_after_txn, String txn_type, String status,
                                 String created_at, String updated_at, Boolean passbook_applied,
                                 String meta_info_type, String meta_info_name, String meta_info_caption,
                                 String meta_info_thumb, String meta_info_video, String meta_info_audio,
                                 String meta_info_description, String meta_info_remark, String meta_info_vendor,
                                 String meta_info_vendor_txn_id, String meta_info_currency_code,
                                 String meta_info_transaction_price, String artist_info_id,
                                 String artist_info_first_name, String artist_info_last_name,
                                 String artist_info_email) {
        this._id = _id;
        this.entity_type = entity_type;
        this.entity_id = entity_id;
        this.platform = platform;
        this.platform_version = platform_version;
        this.xp = xp;
        this.coins = coins;
        this.total_coins = total_coins;
        this.quantity = quantity;
        this.amount = amount;
        this.coins_before_txn = coins_before_txn;
        this.coins_after_txn = coins_after_txn;
        this.txn_type = txn_type;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.passbook_applied = passbook_applied;
        this.meta_info_type = meta_info_type;
        this.meta_info_name = meta_info_name;
        this.meta_info_caption = meta_info_caption;
        this.meta_info_thumb = meta_info_thumb;
        this.meta_info_video = meta_info_video;
        this.meta_info_audio = meta_info_audio;
        this.meta_info_description = meta_info_description;
        this.meta_info_remark = meta_info_remark;
        this.meta_info_vendor = meta_info_vendor;
        this.meta_info_vendor_txn_id = meta_info_vendor_txn_id;
        this.meta_info_currency_code = meta_info_currency_code;
        this.meta_info_transaction_price = meta_info_transaction_price;
        this.artist_info_id = artist_info_id;
        this.artist_info_first_name = artist_info_first_name;
        this.artist_info_last_name = artist_info_last_name;
        this.artist_info_email = artist_info_email;
    }

    /**
     * Rebuilds a record from a Parcel and is reached only through CREATOR. The reads must mirror
     * writeToParcel exactly: if one field is added, dropped or moved on only one side, every later
     * field reads from the wrong position and receives shifted or garbled data.
     */
    protected LedgerInnerObjectData(Parcel in) {
        _id = in.readString();
        entity_type = in.readString();
        entity_id = in.readString();
        platform = in.readString();
        platform_version = in.readString();
        // A marker byte of 0 means the writer had null and wrote no long after it, so readLong
        // must be skipped. Any other byte means a long follows; for example, the bytes 1 then 50
        // give xp = 50.
        if (in.readByte() == 0) {
            xp = null;
        } else {
            xp = in.readLong();
        }
        if (in.readByte() == 0) {
            coins = null;
        } else {
            coins = in.readLong();
        }
        if (in.readByte() == 0) {
            total_coins = null;
        } else {
            total_coins = in.readLong();
        }
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readLong();
        }
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readLong();
        }
        if (in.readByte() == 0) {
            coins_before_txn = null;
        } else {
            coins_before_txn = in.readLong();
        }
        if (in.readByte() == 0) {
            coins_after_txn = null;
        } else {
            coins_after_txn = in.readLong();
        }
        txn_type = in.readString();
        status = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        // Decodes the three-state flag: 0 gives null, 1 gives true, and any other byte gives
        // false. The writer emits 2 for false.
        byte tmpPassbook_applied = in.readByte();
        passbook_applied = tmpPassbook_applied == 0 ? null : tmpPassbook_applied == 1;
        meta_info_type = in.readString();
        meta_info_name = in.readString();
        meta_info_caption = in.readString();
        meta_info_thumb = in.readString();
        meta_info_video = in.readString();
        meta_info_audio = in.readString();
        meta_info_description = in.readString();
        meta_info_remark = in.readString();
        meta_info_vendor = in.readString();
        meta_info_vendor_txn_id = in.readString();
        meta_info_currency_code = in.readString();
        meta_info_transaction_price = in.readString();
        artist_info_id = in.readString();
        artist_info_first_name = in.readString();
        artist_info_last_name = in.readString();
        artist_info_email = in.readString();
    }

    /**
     * The accessors below return and assign the fields directly with no checks.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform_version() {
        return platform_version;
    }

    public void setPlatform_version(String platform_version) {
        this.platform_version = platform_version;
    }

    /**
     * Returns the boxed value, which may be null; a caller that assigns it to a primitive long
     * throws NullPointerException in that case.
     */
    public Long getXp() {
        return xp;
    }

    public void setXp(Long xp) {
        this.xp = xp;
    }

    public Long getCoins() {
        return coins;
    }

    public void setCoins(Long coins) {
        this.coins = coins;
    }

    public Long getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(Long total_coins) {
        this.total_coins = total_coins;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getCoins_before_txn() {
        return coins_before_txn;
    }

    public void setCoins_before_txn(Long coins_before_txn) {
        this.coins_before_txn = coins_before_txn;
    }

    public Long getCoins_after_txn() {
        return coins_after_txn;
    }

    public void setCoins_after_txn(Long coins_after_txn) {
        this.coins_after_txn = coins_after_txn;
    }

    public String getTxn_type() {
        return txn_type;
    }

    public void setTxn_type(String txn_type) {
        this.txn_type = txn_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * May return null as well as true or false, so a caller that uses it directly as an if
     * condition throws NullPointerException when the flag was never set.
     */
    public Boolean getPassbook_applied() {
        return passbook_applied;
    }

    public void setPassbook_applied(Boolean passbook_applied) {
        this.passbook_applied = passbook_applied;
    }

    public String getMeta_info_type() {
        return meta_info_type;
    }

    public void setMeta_info_type(String meta_info_type) {
        this.meta_info_type = meta_info_type;
    }

    public String getMeta_info_name() {
        return meta_info_name;
    }

    public void setMeta_info_name(String meta_info_name) {
        this.meta_info_name = meta_info_name;
    }

    public String getMeta_info_caption() {
        return meta_info_caption;
    }

    public void setMeta_info_caption(String meta_info_caption) {
        this.meta_info_caption = meta_info_caption;
    }

    public String getMeta_info_thumb() {
        return meta_info_thumb;
    }

    public void setMeta_info_thumb(String meta_info_thumb) {
        this.meta_info_thumb = meta_info_thumb;
    }

    public String getMeta_info_video() {
        return meta_info_video;
    }

    public void setMeta_info_video(String meta_info_video) {
        this.meta_info_video = meta_info_video;
    }

    public String getMeta_info_audio() {
        return meta_info_audio;
    }

    public void setMeta_info_audio(String meta_info_audio) {
        this.meta_info_audio = meta_info_audio;
    }

    public String getMeta_info_description() {
        return meta_info_description;
    }

    public void setMeta_info_description(String meta_info_description) {
        this.meta_info_description = meta_info_description;
    }

    public String getMeta_info_remark() {
        return meta_info_remark;
    }

    public void setMeta_info_remark(String meta_info_remark) {
        this.meta_info_remark = meta_info_remark;
    }

    public String getMeta_info_vendor() {
        return meta_info_vendor;
    }

    public void setMeta_info_vendor(String meta_info_vendor) {
        this.meta_info_vendor = meta_info_vendor;
    }

    public String getMeta_info_vendor_txn_id() {
        return meta_info_vendor_txn_id;
    }

    public void setMeta_info_vendor_txn_id(String meta_info_vendor_txn_id) {
        this.meta_info_vendor_txn_id = meta_info_vendor_txn_id;
    }

    public String getMeta_info_currency_code() {
        return meta_info_currency_code;
    }

    public void setMeta_info_currency_code(String meta_info_currency_code) {
        this.meta_info_currency_code = meta_info_currency_code;
    }

    public String getMeta_info_transaction_price() {
        return meta_info_transaction_price;
    }

    public void setMeta_info_transaction_price(String meta_info_transaction_price) {
        this.meta_info_transaction_price = meta_info_transaction_price;
    }

    public String getArtist_info_id() {
        return artist_info_id;
    }

    public void setArtist_info_id(String artist_info_id) {
        this.artist_info_id = artist_info_id;
    }

    public String getArtist_info_first_name() {
        return artist_info_first_name;
    }

    public void setArtist_info_first_name(String artist_info_first_name) {
        this.artist_info_first_name = artist_info_first_name;
    }

    public String getArtist_info_last_name() {
        return artist_info_last_name;
    }

    public void setArtist_info_last_name(String artist_info_last_name) {
        this.artist_info_last_name = artist_info_last_name;
    }

    public String getArtist_info_email() {
        return artist_info_email;
    }

    public void setArtist_info_email(String artist_info_email) {
        this.artist_info_email = artist_info_email;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them. The flags argument
     * is not consulted, because no field is a nested Parcelable or resource whose writing depends
     * on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(entity_type);
        dest.writeString(entity_id);
        dest.writeString(platform);
        dest.writeString(platform_version);
        // For xp = 50 this writes byte 1 then the long 50. For null it writes only byte 0 and no
        // long, which is why the reader checks the marker before calling readLong.
        if (xp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(xp);
        }
        if (coins == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(coins);
        }
        if (total_coins == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(total_coins);
        }
        if (quantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(quantity);
        }
        if (amount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(amount);
        }
        if (coins_before_txn == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(coins_before_txn);
        }
        if (coins_after_txn == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(coins_after_txn);
        }
        dest.writeString(txn_type);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        // Maps null to 0, true to 1 and false to 2, so the reader can tell a missing flag from
        // false using one byte.
        dest.writeByte((byte) (passbook_applied == null ? 0 : passbook_applied ? 1 : 2));
        dest.writeString(meta_info_type);
        dest.writeString(meta_info_name);
        dest.writeString(meta_info_caption);
        dest.writeString(meta_info_thumb);
        dest.writeString(meta_info_video);
        dest.writeString(meta_info_audio);
        dest.writeString(meta_info_description);
        dest.writeString(meta_info_remark);
        dest.writeString(meta_info_vendor);
        dest.writeString(meta_info_vendor_txn_id);
        dest.writeString(meta_info_currency_code);
        dest.writeString(meta_info_transaction_price);
        dest.writeString(artist_info_id);
        dest.writeString(artist_info_first_name);
        dest.writeString(artist_info_last_name);
        dest.writeString(artist_info_email);
    }

    /**
     * Returns 0 because the fields are only strings, longs and a byte, with no file descriptors
     * that would need the CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable mechanism looks up this public static field named CREATOR to rebuild
     * instances, so renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<LedgerInnerObjectData> CREATOR = new Creator<LedgerInnerObjectData>() {
        @Override
        public LedgerInnerObjectData createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which expects its input to come from
            // writeToParcel of this same class.
            return new LedgerInnerObjectData(in);
        }

        @Override
        public LedgerInnerObjectData[] newArray(int size) {
            return new LedgerInnerObjectData[size];
        }
    };
}
