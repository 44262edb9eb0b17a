/*
 * Groups a customer record, coin and xp figures, meta ids, a token, artist config, a reward and
 * two flags, and moves them all through a Parcel. CREATOR is declared before writeToParcel, but
 * the byte layout is set only by the sequence of reads and writes. Those match field by field:
 * five nested objects and one string, interleaved with two booleans packed as bytes.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseData implements Parcelable {
    public UserData customer;
    public CoinsXP coinsxp;
    public MetaIds metaids;
    public String token;
    public ArtistConfig artistconfig;
    public boolean new_user;
    public Reward reward;
    public boolean re_loggedin;

    protected ResponseData(Parcel in) {
        customer = in.readParcelable(UserData.class.getClassLoader());
        coinsxp = in.readParcelable(CoinsXP.class.getClassLoader());
        metaids = in.readParcelable(MetaIds.class.getClassLoader());
        token = in.readString();
        artistconfig = in.readParcelable(ArtistConfig.class.getClassLoader());
        // new_user sits between artistconfig and reward in the stream. Moving this read without
        // moving its write shifts both reward and re_loggedin.
        new_user = in.readByte() != 0;
        reward = in.readParcelable(Reward.class.getClassLoader());
        re_loggedin = in.readByte() != 0;
    }

    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel in) {
            return new ResponseData(in);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customer, flags);
        dest.writeParcelable(coinsxp, flags);
        dest.writeParcelable(metaids, flags);
        dest.writeString(token);
        dest.writeParcelable(artistconfig, flags);
        dest.writeByte((byte) (new_user ? 1 : 0));
        dest.writeParcelable(reward, flags);
        dest.writeByte((byte) (re_loggedin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
