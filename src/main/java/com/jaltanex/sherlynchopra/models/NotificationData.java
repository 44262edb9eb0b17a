/*
 * Wraps one BucketInnerContent as content so it can be nested inside a Notification's Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationData implements Parcelable {
    public BucketInnerContent content;

    protected NotificationData(Parcel in) {
        content = in.readParcelable(BucketInnerContent.class.getClassLoader());
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the content's own fields, which lets the
        // constructor's readParcelable find BucketInnerContent again; a null content is written as
        // a null marker.
        dest.writeParcelable(content, flags);
    }
}
