/*
 * Represents a help and support reply made of a status code, message, error flag and nested
 * HelpSupportData, parcelled with status_code first and the nested object last.
 */
package com.jaltanex.sherlynchopra.models.HelpSupport;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpSupport implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    /**
     * HelpSupportData is package-private, so code outside this package can read this field but
     * cannot name its type.
     */
    public HelpSupportData data;

    protected HelpSupport(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        error = in.readByte() != 0;
        // The nested object is read last to match writeToParcel, and a null data value round-trips
        // as null.
        data = in.readParcelable(HelpSupportData.class.getClassLoader());
    }

    public static final Creator<HelpSupport> CREATOR = new Creator<HelpSupport>() {
        @Override
        public HelpSupport createFromParcel(Parcel in) {
            return new HelpSupport(in);
        }

        @Override
        public HelpSupport[] newArray(int size) {
            return new HelpSupport[size];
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
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeParcelable(data, flags);
    }
}
