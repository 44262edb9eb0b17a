/*
 * Holds a server reply about a greeting (shoutout) request and lets it travel between Android
 * components as a Parcel. Gson fills the nested Data, Shoutout, Passbook, TxnMetaInfo and
 * Shoutouthistory objects from JSON. Each type's Parcel constructor reads fields in exactly the
 * order its writeToParcel writes them, and nested objects are handed to their own Parcelable code.
 * Nullable Integer fields are sent as a presence byte followed by an int. Nullable Boolean fields
 * are sent as one byte: 0 for null, 1 for true, 2 for false.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestGreeting implements Parcelable {

    /**
     * Payload object; it may be null, and writeParcelable and readParcelable carry that null
     * through a Parcel round trip.
     */
    public Data data;
    public String message;
    /**
     * Boxed rather than primitive so that an absent JSON value stays null and can be told apart
     * from false; the Parcel code keeps that third state.
     */
    public Boolean error;
    /**
     * Boxed Integer so that a missing code stays null rather than 0; the Parcel form adds a
     * presence byte to keep that difference.
     */
    public Integer status_code;
    public String[] error_messages;


    /**
     * Rebuilds the object from a Parcel made by writeToParcel below. Every read must match the
     * write order exactly, because a Parcel holds no field names and one step out of order shifts
     * every later value.
     */
    protected RequestGreeting(Parcel in) {
        // The nested class's loader is passed so the Parcel can resolve the class name stored by
        // writeParcelable and create a Data through its CREATOR.
        data = in.readParcelable(Data.class.getClassLoader());
        message = in.readString();
        byte tmpError = in.readByte();
        // Decodes the three-state byte. With 0 the field is null, with 1 it is true, and with 2 it
        // is false, because 2 is nonzero and is not equal to 1.
        error = tmpError == 0 ? null : tmpError == 1;
        // A presence byte comes first. Only when it is nonzero does an int follow, so the int is
        // read only in that branch.
        if (in.readByte() == 0) {
            status_code = null;
        } else {
            status_code = in.readInt();
        }
        // Mirrors writeStringArray. A null array written there comes back as null here, not as an
        // empty array.
        error_messages = in.createStringArray();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild RequestGreeting objects and
     * arrays from a Parcel. It must stay public, static and final.
     */
    public static final Creator<RequestGreeting> CREATOR = new Creator<RequestGreeting>() {
        @Override
        public RequestGreeting createFromParcel(Parcel in) {
            return new RequestGreeting(in);
        }

        @Override
        public RequestGreeting[] newArray(int size) {
            return new RequestGreeting[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the fields in the same order the Parcel constructor reads them, so any field added
     * here needs a matching read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeString(message);
        // Encodes the Boolean as a single byte. Null is written as 0, true as 1 and false as 2,
        // which the constructor's decoding maps back to the same three values.
        dest.writeByte((byte) (error == null ? 0 : error ? 1 : 2));
        // For a null code only the byte 0 is written. For a value such as 404, the byte 1 is
        // written and then the int 404, which gives the reader its branch.
        if (status_code == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(status_code);
        }
        dest.writeStringArray(error_messages);
    }

    /**
     * Payload holding the greeting record (shoutout) and the related passbook transaction. Its
     * Parcel form is the two nested objects, written one after the other.
     */
    public static class Data implements Parcelable {
        public Shoutout shoutout;
        @Expose
        @SerializedName("passbook")
        public Passbook passbook;

        /**
         * Reads shoutout first and passbook second, matching the write order. Each type's own
         * class loader lets readParcelable find that type's CREATOR.
         */
        protected Data(Parcel in) {
            shoutout = in.readParcelable(Shoutout.class.getClassLoader());
            passbook = in.readParcelable(Passbook.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the object's class name before its contents, or a null
            // marker, so readParcelable in the constructor can rebuild either case.
            dest.writeParcelable(shoutout, flags);
            dest.writeParcelable(passbook, flags);
        }

        /**
         * Ledger entry for the transaction. It includes coin balances before and after, amount and
         * quantity, status fields and a nested TxnMetaInfo. The Parcel form follows the
         * declaration order of the fields.
         */
        public static class Passbook implements Parcelable {
            @Expose
            @SerializedName("entity")
            public String entity;
            @Expose
            @SerializedName("entity_id")
            public String entityId;
            @Expose
            @SerializedName("customer_id")
            public String customerId;
            @Expose
            @SerializedName("artist_id")
            public String artistId;
            @Expose
            @SerializedName("platform")
            public String platform;
            @Expose
            @SerializedName("platform_version")
            public String platformVersion;
            /**
             * The seven Integer fields from xp to coinsAfterTxn are boxed so that missing JSON
             * values stay null. Each one is parcelled with its own presence byte.
             */
            @Expose
            @SerializedName("xp")
            public Integer xp;
            @Expose
            @SerializedName("coins")
            public Integer coins;
            @Expose
            @SerializedName("total_coins")
            public Integer totalCoins;
            @Expose
            @SerializedName("quantity")
            public Integer quantity;
            @Expose
            @SerializedName("amount")
            public Integer amount;
            @Expose
            @SerializedName("coins_before_txn")
            public Integer coinsBeforeTxn;
            @Expose
            @SerializedName("coins_after_txn")
            public Integer coinsAfterTxn;
            @Expose
            @SerializedName("txn_type")
            public String txnType;
            @Expose
            @SerializedName("status")
            public String status;
            @Expose
            @SerializedName("txn_meta_info")
            public TxnMetaInfo txnMetaInfo;
            @Expose
            @SerializedName("reference_id")
            public String referenceId;
            @Expose
            @SerializedName("passbook_applied")
            public Boolean passbookApplied;
            @Expose
            @SerializedName("updated_at")
            public String updatedAt;
            @Expose
            @SerializedName("created_at")
            public String createdAt;
            @Expose
            @SerializedName("_id")
            public String id;

            /**
             * Reads the six strings, then the seven Integers, then the remaining strings, the
             * nested object and the Boolean. This is exactly the sequence writeToParcel uses.
             */
            protected Passbook(Parcel in) {
                entity = in.readString();
                entityId = in.readString();
                customerId = in.readString();
                artistId = in.readString();
                platform = in.readString();
                platformVersion = in.readString();
                // Each Integer read checks its presence byte first. A 0 byte means no int follows,
                // so the next read starts at the next field's data.
                if (in.readByte() == 0) {
                    xp = null;
                } else {
                    xp = in.readInt();
                }
                if (in.readByte() == 0) {
                    coins = null;
                } else {
                    coins = in.readInt();
                }
                if (in.readByte() == 0) {
                    totalCoins = null;
                } else {
                    totalCoins = in.readInt();
                }
                if (in.readByte() == 0) {
                    quantity = null;
                } else {
                    quantity = in.readInt();
                }
                if (in.readByte() == 0) {
                    amount = null;
                } else {
                    amount = in.readInt();
                }
                if (in.readByte() == 0) {
                    coinsBeforeTxn = null;
                } else {
                    coinsBeforeTxn = in.readInt();
                }
                if (in.readByte() == 0) {
                    coinsAfterTxn = null;
                } else {
                    coinsAfterTxn = in.readInt();
                }
                txnType = in.readString();
                status = in.readString();
                // The nested metadata is rebuilt through TxnMetaInfo's CREATOR, which
                // readParcelable finds by the class name written in writeToParcel.
                txnMetaInfo = in.readParcelable(TxnMetaInfo.class.getClassLoader());
                referenceId = in.readString();
                byte tmpPassbookApplied = in.readByte();
                // Same three-state decoding as the envelope's error flag: 0 gives null, 1 gives
                // true, 2 gives false.
                passbookApplied = tmpPassbookApplied == 0 ? null : tmpPassbookApplied == 1;
                updatedAt = in.readString();
                createdAt = in.readString();
                id = in.readString();
            }

            public static final Creator<Passbook> CREATOR = new Creator<Passbook>() {
                @Override
                public Passbook createFromParcel(Parcel in) {
                    return new Passbook(in);
                }

                @Override
                public Passbook[] newArray(int size) {
                    return new Passbook[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the fields in the order the Passbook constructor reads them. Reordering or
             * skipping a field here without the same change there corrupts every value read after
             * it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(entity);
                dest.writeString(entityId);
                dest.writeString(customerId);
                dest.writeString(artistId);
                dest.writeString(platform);
                dest.writeString(platformVersion);
                // Each nullable Integer writes a presence byte and, only if it is set, the int.
                // For example, coins of 50 adds two entries (1, 50), while null coins adds one
                // (0).
                if (xp == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(xp);
                }
                if (coins == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(coins);
                }
                if (totalCoins == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(totalCoins);
                }
                if (quantity == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(quantity);
                }
                if (amount == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(amount);
                }
                if (coinsBeforeTxn == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(coinsBeforeTxn);
                }
                if (coinsAfterTxn == null) {
                    dest.writeByte((byte) (0));
                } else {
                    dest.writeByte((byte) (1));
                    dest.writeInt(coinsAfterTxn);
                }
                dest.writeString(txnType);
                dest.writeString(status);
                // Passing flags through lets the nested writeToParcel see the same write flags as
                // the outer call.
                dest.writeParcelable(txnMetaInfo, flags);
                dest.writeString(referenceId);
                // Encodes passbookApplied with the three-state byte that the constructor's
                // decoding expects.
                dest.writeByte((byte) (passbookApplied == null ? 0 : passbookApplied ? 1 : 2));
                dest.writeString(updatedAt);
                dest.writeString(createdAt);
                dest.writeString(id);
            }

            /**
             * Copy of the greeting request kept with the transaction, including sender and
             * recipient names, schedule, message, privacy flag and status. It also holds a list of
             * processing history entries.
             */
            public static class TxnMetaInfo implements Parcelable {
                @Expose
                @SerializedName("to_name")
                public String toName;
                @Expose
                @SerializedName("schedule_at")
                public String scheduleAt;
                @Expose
                @SerializedName("from_mobile_code")
                public String fromMobileCode;
                @Expose
                @SerializedName("other_occassion_name")
                public String otherOccassionName;
                @Expose
                @SerializedName("from_name")
                public String fromName;
                @Expose
                @SerializedName("message")
                public String message;
                @Expose
                @SerializedName("artist_id")
                public String artistId;
                @Expose
                @SerializedName("from_mobile")
                public String fromMobile;
                @Expose
                @SerializedName("platform")
                public String platform;
                @Expose
                @SerializedName("v")
                public String v;
                @Expose
                @SerializedName("occassion_id")
                public String occassionId;
                @Expose
                @SerializedName("relationship")
                public String relationship;
                @Expose
                @SerializedName("make_private")
                public Boolean makePrivate;
                @Expose
                @SerializedName("customer_id")
                public String customerId;
                @Expose
                @SerializedName("operation_status")
                public String operationStatus;
                @Expose
                @SerializedName("status")
                public String status;
                @Expose
                @SerializedName("updated_at")
                public String updatedAt;
                @Expose
                @SerializedName("created_at")
                public String createdAt;
                @Expose
                @SerializedName("_id")
                public String id;

                /**
                 * Starts as null, so when Gson finds no "shoutouthistorys" key the list stays null
                 * rather than empty.
                 */
                @Expose
                @SerializedName("shoutouthistorys")
                public List<Shoutouthistory> shoutouthistorys = null;

                /**
                 * Reads the string fields in declaration order, then the Boolean, the remaining
                 * strings and finally the typed list. This is the order writeToParcel writes them.
                 */
                protected TxnMetaInfo(Parcel in) {
                    toName = in.readString();
                    scheduleAt = in.readString();
                    fromMobileCode = in.readString();
                    otherOccassionName = in.readString();
                    fromName = in.readString();
                    message = in.readString();
                    artistId = in.readString();
                    fromMobile = in.readString();
                    platform = in.readString();
                    v = in.readString();
                    occassionId = in.readString();
                    relationship = in.readString();
                    byte tmpMakePrivate = in.readByte();
                    // makePrivate uses the three-state byte. 0 gives null, 1 gives true and any
                    // other value gives false.
                    makePrivate = tmpMakePrivate == 0 ? null : tmpMakePrivate == 1;
                    customerId = in.readString();
                    operationStatus = in.readString();
                    status = in.readString();
                    updatedAt = in.readString();
                    createdAt = in.readString();
                    id = in.readString();
                    // Each element is rebuilt with Shoutouthistory.CREATOR. A list written as null
                    // by writeTypedList comes back as null.
                    shoutouthistorys = in.createTypedArrayList(Shoutouthistory.CREATOR);
                }

                public static final Creator<TxnMetaInfo> CREATOR = new Creator<TxnMetaInfo>() {
                    @Override
                    public TxnMetaInfo createFromParcel(Parcel in) {
                        return new TxnMetaInfo(in);
                    }

                    @Override
                    public TxnMetaInfo[] newArray(int size) {
                        return new TxnMetaInfo[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(toName);
                    dest.writeString(scheduleAt);
                    dest.writeString(fromMobileCode);
                    dest.writeString(otherOccassionName);
                    dest.writeString(fromName);
                    dest.writeString(message);
                    dest.writeString(artistId);
                    dest.writeString(fromMobile);
                    dest.writeString(platform);
                    dest.writeString(v);
                    dest.writeString(occassionId);
                    dest.writeString(relationship);
                    // Writes makePrivate as 0 for null, 1 for true or 2 for false, at the same
                    // position the constructor reads it.
                    dest.writeByte((byte) (makePrivate == null ? 0 : makePrivate ? 1 : 2));
                    dest.writeString(customerId);
                    dest.writeString(operationStatus);
                    dest.writeString(status);
                    dest.writeString(updatedAt);
                    dest.writeString(createdAt);
                    dest.writeString(id);
                    // writeTypedList writes a length and then each element's contents without
                    // class names, which is why the reader must be given the matching CREATOR.
                    dest.writeTypedList(shoutouthistorys);
                }

                /**
                 * One history entry for the greeting, with operation status, execution time and
                 * executor, an interval and timestamps. Only interval is numeric and needs a
                 * presence byte.
                 */
                public static class Shoutouthistory implements Parcelable {
                    @Expose
                    @SerializedName("operation_status")
                    public String operationStatus;
                    @Expose
                    @SerializedName("status")
                    public String status;
                    @Expose
                    @SerializedName("executed_at")
                    public String executedAt;
                    @Expose
                    @SerializedName("executed_by")
                    public String executedBy;
                    @Expose
                    @SerializedName("interval")
                    public Integer interval;
                    @Expose
                    @SerializedName("updated_at")
                    public String updatedAt;
                    @Expose
                    @SerializedName("created_at")
                    public String createdAt;
                    @Expose
                    @SerializedName("_id")
                    public String id;

                    /**
                     * Reads four strings, the optional interval, then three strings. This is the
                     * same order as writeToParcel below.
                     */
                    protected Shoutouthistory(Parcel in) {
                        operationStatus = in.readString();
                        status = in.readString();
                        executedAt = in.readString();
                        executedBy = in.readString();
                        // A 0 byte means interval was null and no int follows. Otherwise the int
                        // is read next.
                        if (in.readByte() == 0) {
                            interval = null;
                        } else {
                            interval = in.readInt();
                        }
                        updatedAt = in.readString();
                        createdAt = in.readString();
                        id = in.readString();
                    }

                    public static final Creator<Shoutouthistory> CREATOR = new Creator<Shoutouthistory>() {
                        @Override
                        public Shoutouthistory createFromParcel(Parcel in) {
                            return new Shoutouthistory(in);
                        }

                        @Override
                        public Shoutouthistory[] newArray(int size) {
                            return new Shoutouthistory[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Keeps the same field order as the constructor. The interval block writes one
                     * byte when interval is null, or two entries otherwise.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(operationStatus);
                        dest.writeString(status);
                        dest.writeString(executedAt);
                        dest.writeString(executedBy);
                        if (interval == null) {
                            dest.writeByte((byte) (0));
                        } else {
                            dest.writeByte((byte) (1));
                            dest.writeInt(interval);
                        }
                        dest.writeString(updatedAt);
                        dest.writeString(createdAt);
                        dest.writeString(id);
                    }
                }
            }
        }

        /**
         * The greeting request record as stored by the server: who it is from and to, the
         * occasion, message, schedule, privacy flag, status fields and a link to a passbook entry.
         * It reuses occasion and history types defined in other classes of the package.
         */
        public static class Shoutout implements Parcelable {
            @Expose
            @SerializedName("occassion")
            public OccasionList.Data.List occasion;
            /**
             * Elements use GreetingsList.Data.History, so they are parcelled through that class's
             * CREATOR. The field stays null when the JSON has no "history" key.
             */
            @Expose
            @SerializedName("history")
            public List<GreetingsList.Data.History> history = null;
            @Expose
            @SerializedName("to_name")
            public String toName;
            @Expose
            @SerializedName("schedule_at")
            public String scheduleAt;
            @Expose
            @SerializedName("from_mobile_code")
            public String fromMobileCode;
            @Expose
            @SerializedName("other_occassion_name")
            public String otherOccassionName;
            @Expose
            @SerializedName("from_name")
            public String fromName;
            @Expose
            @SerializedName("message")
            public String message;
            @Expose
            @SerializedName("artist_id")
            public String artistId;
            @Expose
            @SerializedName("from_mobile")
            public String fromMobile;
            @Expose
            @SerializedName("platform")
            public String platform;
            @Expose
            @SerializedName("v")
            public String v;
            @Expose
            @SerializedName("occassion_id")
            public String occassionId;
            @Expose
            @SerializedName("relationship")
            public String relationship;
            @Expose
            @SerializedName("make_private")
            public Boolean makePrivate;
            @Expose
            @SerializedName("customer_id")
            public String customerId;
            @Expose
            @SerializedName("operation_status")
            public String operationStatus;
            @Expose
            @SerializedName("status")
            public String status;
            @Expose
            @SerializedName("updated_at")
            public String updatedAt;
            @Expose
            @SerializedName("created_at")
            public String createdAt;
            @Expose
            @SerializedName("_id")
            public String id;
            @Expose
            @SerializedName("passbook_id")
            public String passbookId;


            /**
             * Reads the string fields and the makePrivate byte, then passbookId, and last the
             * history list. The last two come after id here and in writeToParcel, even though
             * history is declared near the top.
             */
            protected Shoutout(Parcel in) {
                toName = in.readString();
                scheduleAt = in.readString();
                fromMobileCode = in.readString();
                otherOccassionName = in.readString();
                fromName = in.readString();
                message = in.readString();
                artistId = in.readString();
                fromMobile = in.readString();
                platform = in.readString();
                v = in.readString();
                occassionId = in.readString();
                relationship = in.readString();
                byte tmpMakePrivate = in.readByte();
                // The makePrivate byte is decoded as 0 for null, 1 for true and 2 for false.
                makePrivate = tmpMakePrivate == 0 ? null : tmpMakePrivate == 1;
                customerId = in.readString();
                operationStatus = in.readString();
                status = in.readString();
                updatedAt = in.readString();
                createdAt = in.readString();
                id = in.readString();
                passbookId = in.readString();
                // Must use the same element type's CREATOR that writeTypedList relied on, because
                // the typed list carries no class names.
                this.history = in.createTypedArrayList(GreetingsList.Data.History.CREATOR);
            }

            public static final Creator<Shoutout> CREATOR = new Creator<Shoutout>() {
                @Override
                public Shoutout createFromParcel(Parcel in) {
                    return new Shoutout(in);
                }

                @Override
                public Shoutout[] newArray(int size) {
                    return new Shoutout[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the fields in the order the Shoutout constructor reads them. passbookId and
             * then history are written last, so new fields need matching positions on both sides.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(toName);
                dest.writeString(scheduleAt);
                dest.writeString(fromMobileCode);
                dest.writeString(otherOccassionName);
                dest.writeString(fromName);
                dest.writeString(message);
                dest.writeString(artistId);
                dest.writeString(fromMobile);
                dest.writeString(platform);
                dest.writeString(v);
                dest.writeString(occassionId);
                dest.writeString(relationship);
                // Three-state encoding of makePrivate: null becomes 0, true becomes 1, false
                // becomes 2.
                dest.writeByte((byte) (makePrivate == null ? 0 : makePrivate ? 1 : 2));
                dest.writeString(customerId);
                dest.writeString(operationStatus);
                dest.writeString(status);
                dest.writeString(updatedAt);
                dest.writeString(createdAt);
                dest.writeString(id);
                dest.writeString(passbookId);
                // A null history is written as a length marker only, which createTypedArrayList
                // turns back into null.
                dest.writeTypedList(history);
            }
        }
    }
}
