/*
 * Holds a string-to-string map of capture types; its Parcelable methods write and read no data, so
 * every parcelled copy is rebuilt empty.
 */
package com.jaltanex.sherlynchopra.models.HelpSupport;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

public class CaptureData implements Parcelable {
    /**
     * LinkedHashMap iterates keys in insertion order, so code reading this map sees entries in the
     * order they were added.
     */
    public LinkedHashMap<String,String> capture_types;

    // capture_types is not carried through the parcel
    protected CaptureData(Parcel in) {
    }

    /**
     * Rebuilds through the no-op constructor, so each instance it creates has capture_types null.
     */
    public static final Creator<CaptureData> CREATOR = new Creator<CaptureData>() {
        @Override
        public CaptureData createFromParcel(Parcel in) {
            return new CaptureData(in);
        }

        @Override
        public CaptureData[] newArray(int size) {
            return new CaptureData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
