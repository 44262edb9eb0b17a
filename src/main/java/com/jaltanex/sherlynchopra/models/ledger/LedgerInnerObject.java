/*
 * Describes one ledger transaction: ids, platform data, optional numeric amounts, type and status
 * strings, a passbook flag, LedgerMetaInfo and ArtistInfo. It can cross a Parcel and, being
 * Serializable, can also go through Java serialization. For Parcel use, each nullable Long is
 * written as a presence byte followed by the value only when present, so the constructor must read
 * flags and values in exactly the written order. Public getters and setters mirror the public
 * fields.
 */
package com.jaltanex.sherlynchopra.models.ledger;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.ArtistInfo;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class LedgerInnerObject implements Parcelable, Serializable {
    public String _id;
    public String entity;
    public String entity_id;
    public String platform;
    public String platform_version;
    /**
     * Boxed Long rather than long, so "no value" (null) is distinct from 0. This is why each of
     * these fields needs a presence byte in the Parcel.
     */
    public Long xp;

    public Long coins;
    public Long total_coins;
    public Long quantity;
    public Long amount;
    public Long coins_before_txn;
    public Long coins_after_txn;

    public String txn_type;
    public String status;
    public String created_at;
    public String updated_at;
    /**
     * A primitive boolean, so it has no null state and defaults to false.
     */
    public boolean passbook_applied;
    public LedgerMetaInfo meta_info;
    public ArtistInfo artist;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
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

    public boolean isPassbook_applied() {
        return passbook_applied;
    }

    public void setPassbook_applied(boolean passbook_applied) {
        this.passbook_applied = passbook_applied;
    }

    public LedgerMetaInfo getMeta_info() {
        return meta_info;
    }

    public void setMeta_info(LedgerMetaInfo meta_info) {
        this.meta_info = meta_info;
    }

    public ArtistInfo getArtist() {
        return artist;
    }

    public void setArtist(ArtistInfo artist) {
        this.artist = artist;
    }

    /**
     * A no-argument constructor lets callers build an entry field by field with the setters,
     * without a Parcel.
     */
    public LedgerInnerObject() {
    }

    /**
     * Reads in the same fixed order that writeToParcel writes: five strings, seven flagged Longs,
     * four strings, the flag byte, then the two nested objects.
     */
    protected LedgerInnerObject(Parcel in) {
        _id = in.readString();
        entity = in.readString();
        entity_id = in.readString();
        platform = in.readString();
        platform_version = in.readString();
        // Each optional Long has a flag byte. For example, xp = 40 was written as byte 1 then long
        // 40, while xp = null was written as byte 0 with no long. On reading byte 0, the next byte
        // is coins' flag, not a value.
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
        // The passbook flag is a single byte. Any nonzero value becomes true.
        passbook_applied = in.readByte() != 0;
        // Both nested objects were written with their class names, so each is resolved through its
        // own class loader. Either may come back null if it was written as null.
        meta_info = in.readParcelable(LedgerMetaInfo.class.getClassLoader());
        artist = in.readParcelable(ArtistInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(entity);
        dest.writeString(entity_id);
        dest.writeString(platform);
        dest.writeString(platform_version);
        // The flag byte must be written even for null. Without it, the reader cannot tell whether
        // the next eight bytes belong to this field or to the next one.
        if (xp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unboxes here, which is only reached after the null check above.
            dest.writeLong(xp);
        }
        if (coins == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(coins);
        }
        if (total_coins == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(total_coins);
        }
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(quantity);
        }
        if (amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(amount);
        }
        if (coins_before_txn == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(coins_before_txn);
        }
        if (coins_after_txn == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(coins_after_txn);
        }
        dest.writeString(txn_type);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        // Encodes the boolean as 1 or 0 to match the readByte() != 0 test in the constructor.
        dest.writeByte((byte) (passbook_applied ? 1 : 0));
        // writeParcelable accepts null and records it, so a missing meta_info or artist does not
        // break the stream.
        dest.writeParcelable(meta_info, flags);
        dest.writeParcelable(artist, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readParcelable and createTypedArrayList in LedgerData use this creator to rebuild
     * entries.
     */
    public static final Creator<LedgerInnerObject> CREATOR = new Creator<LedgerInnerObject>() {
        @Override
        public LedgerInnerObject createFromParcel(Parcel in) {
            return new LedgerInnerObject(in);
        }

        @Override
        public LedgerInnerObject[] newArray(int size) {
            return new LedgerInnerObject[size];
        }
    };
}
