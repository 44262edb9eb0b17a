/*
 * Carries a token string and an integer uid through a Parcel, token first and then uid.
 */
package com.jaltanex.sherlynchopra.models.agoramodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AgoraData implements Parcelable {
    public String token;
    public int uid;

    protected AgoraData(Parcel in) {
        token = in.readString();
        // uid is read as a 32-bit int to match writeInt, and reading it before token would
        // misalign both values.
        uid = in.readInt();
    }

    public static final Creator<AgoraData> CREATOR = new Creator<AgoraData>() {
        @Override
        public AgoraData createFromParcel(Parcel in) {
            return new AgoraData(in);
        }

        @Override
        public AgoraData[] newArray(int size) {
            return new AgoraData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(uid);
    }
}
