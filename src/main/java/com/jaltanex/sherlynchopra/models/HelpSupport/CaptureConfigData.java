/*
 * Represents a capture configuration reply made of a status code, message, error flag and nested
 * CaptureData, parcelled with status_code first and the nested object last.
 */
package com.jaltanex.sherlynchopra.models.HelpSupport;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptureConfigData implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public CaptureData data;

    protected CaptureConfigData(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // The error flag is stored as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads as true.
        error = in.readByte() != 0;
        // CaptureData writes and reads nothing, so the rebuilt nested object has capture_types
        // null and only the three top-level fields keep their values across a round trip.
        data = in.readParcelable(CaptureData.class.getClassLoader());
    }

    public static final Creator<CaptureConfigData> CREATOR = new Creator<CaptureConfigData>() {
        @Override
        public CaptureConfigData createFromParcel(Parcel in) {
            return new CaptureConfigData(in);
        }

        @Override
        public CaptureConfigData[] newArray(int size) {
            return new CaptureConfigData[size];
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
