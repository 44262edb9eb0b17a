/*
 * Describes a message room as JSON-mapped strings plus an optional send_message flag, and carries
 * it through a Parcel. Gson fills each field from the key named in its SerializedName, and Expose
 * marks it for a Gson set up to honour that annotation. The constructor and writeToParcel walk the
 * twelve strings in declaration order and then one byte for the flag, so a new field must be added
 * at the same position on both sides.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageRoom implements Parcelable {
    @SerializedName("_id")
    @Expose
    public String id;

    @SerializedName("customer_id")
    @Expose
    public String customerId;


    @SerializedName("artist_id")
    @Expose
    public String artistId;


    @SerializedName("platform")
    @Expose
    public String platform;


    @SerializedName("platform_version")
    @Expose
    public String platformVersion;


    @SerializedName("creator_id")
    @Expose
    public String creatorId;

    @SerializedName("creator")
    @Expose
    public String creator;

    @SerializedName("type")
    @Expose
    public String type;

    /**
     * The time fields stay raw strings; nothing here parses them.
     */
    @SerializedName("last_interacted_at")
    @Expose
    public String lastInteractedAt;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    /**
     * Boxed Boolean so it can stay null when the JSON omits the key; a primitive would lose that
     * third state.
     */
    @SerializedName("send_message")
    @Expose
    public Boolean sendMessage;

    protected MessageRoom(Parcel in) {
        id=in.readString();
        customerId=in.readString();
        artistId=in.readString();
        platform=in.readString();
        platformVersion=in.readString();
        creatorId=in.readString();
        creator=in.readString();
        type=in.readString();
        lastInteractedAt=in.readString();
        status=in.readString();
        updatedAt=in.readString();
        createdAt=in.readString();

        // 0 = null, 1 = true, 2 = false
        byte tmpSendMessage = in.readByte();
        // Byte 0 gives null and any other byte gives whether it equals 1, so 2 becomes false.
        sendMessage = tmpSendMessage == 0 ? null : tmpSendMessage == 1;
    }

    public static final Creator<MessageRoom> CREATOR = new Creator<MessageRoom>() {
        @Override
        public MessageRoom createFromParcel(Parcel in) {
            return new MessageRoom(in);
        }

        @Override
        public MessageRoom[] newArray(int size) {
            return new MessageRoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customerId);
        dest.writeString(artistId);
        dest.writeString(platform);
        dest.writeString(platformVersion);
        dest.writeString(creatorId);
        dest.writeString(creator);
        dest.writeString(type);
        dest.writeString(lastInteractedAt);
        dest.writeString(status);
        dest.writeString(updatedAt);
        dest.writeString(createdAt);
        // The nested ternary tests for null before reading the value, since unboxing a null
        // Boolean would throw.
        dest.writeByte((byte) (sendMessage == null ? 0 : sendMessage ? 1 : 2));
    }
}
