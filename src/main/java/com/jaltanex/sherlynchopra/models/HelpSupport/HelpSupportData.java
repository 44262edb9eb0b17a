/*
 * Package-private holder for one Catpure, which lets HelpSupport carry it as a nested Parcelable;
 * its serialization is only the nested object's own.
 */
package com.jaltanex.sherlynchopra.models.HelpSupport;

import android.os.Parcel;
import android.os.Parcelable;

class HelpSupportData implements Parcelable {
    public Catpure catpure;

    protected HelpSupportData(Parcel in) {
        // The Catpure class loader lets readParcelable find that class's CREATOR, and a null
        // catpure reads back as null.
        catpure = in.readParcelable(Catpure.class.getClassLoader());
    }

    public static final Creator<HelpSupportData> CREATOR = new Creator<HelpSupportData>() {
        @Override
        public HelpSupportData createFromParcel(Parcel in) {
            return new HelpSupportData(in);
        }

        @Override
        public HelpSupportData[] newArray(int size) {
            return new HelpSupportData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(catpure, flags);
    }
}
