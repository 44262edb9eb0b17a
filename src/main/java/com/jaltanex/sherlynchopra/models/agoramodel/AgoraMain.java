/*
 * Represents a reply that wraps AgoraData together with a status code, message, error message
 * array and error flag. The constructor and writeToParcel share one order: status_code, message,
 * error_messages, data, error.
 */
package com.jaltanex.sherlynchopra.models.agoramodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AgoraMain implements Parcelable {
    public int status_code;
    public String message;
    /**
     * Carried with writeStringArray and createStringArray, so a null array stays null after a
     * round trip.
     */
    public String[] error_messages;
    public AgoraData data;
    public boolean error;

    protected AgoraMain(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        error_messages = in.createStringArray();
        data = in.readParcelable(AgoraData.class.getClassLoader());
        // The error byte comes last in this class, after the nested AgoraData, so this order must
        // match this class's own writeToParcel and not the other reply classes.
        error = in.readByte() != 0;
    }

    public static final Creator<AgoraMain> CREATOR = new Creator<AgoraMain>() {
        @Override
        public AgoraMain createFromParcel(Parcel in) {
            return new AgoraMain(in);
        }

        @Override
        public AgoraMain[] newArray(int size) {
            return new AgoraMain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(message);
        dest.writeStringArray(error_messages);
        dest.writeParcelable(data, flags);
        // Stores the flag as 1 or 0 in one byte, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (error ? 1 : 0));
    }
}
