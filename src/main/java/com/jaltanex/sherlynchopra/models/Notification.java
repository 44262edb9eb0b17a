/*
 * Holds a response status code, message and error flag with a nested NotificationData, copied
 * through a Parcel in the order code, message, data, flag.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Notification implements Parcelable {
    public int status_code;
    public String message;
    public NotificationData data;
    public boolean error;

    protected Notification(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // NotificationData's class loader lets the Parcel rebuild the nested object, which in turn
        // rebuilds its BucketInnerContent; a null data reads back as null.
        data = in.readParcelable(NotificationData.class.getClassLoader());
        error = in.readByte() != 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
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
        dest.writeParcelable(data, flags);
        dest.writeByte((byte) (error ? 1 : 0));
    }
}
