/*
 * Reply envelope whose payload is a FansListResponse, parceled in the order status_code, message,
 * data, error. The protected constructor reads exactly that sequence, and CREATOR calls it.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TopFanBean implements Parcelable {
    public int status_code;
    public String message;
    public FansListResponse data;
    public boolean error;


    protected TopFanBean(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // data may be null: writeParcelable records the null and this read returns null. The class
        // loader lets the framework find the FansListResponse CREATOR.
        data = in.readParcelable(FansListResponse.class.getClassLoader());
        error = in.readByte() != 0;
    }

    public static final Creator<TopFanBean> CREATOR = new Creator<TopFanBean>() {
        @Override
        public TopFanBean createFromParcel(Parcel in) {
            return new TopFanBean(in);
        }

        @Override
        public TopFanBean[] newArray(int size) {
            return new TopFanBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeByte((byte) (error ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
