/*
 * Groups a comment response: a string field, a single CommentInfo, a list of CommentList entries
 * and pagination data. It passes through a Parcel, read and written in the same four-step order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentData implements Parcelable {
    public String data;
    public CommentInfo comment;
    public ArrayList<CommentList> list;
    public PaginationData paginate_data;

    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel in) {
            return new CommentData(in);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };

    protected CommentData(Parcel in) {
        data = in.readString();
        comment = in.readParcelable(CommentInfo.class.getClassLoader());
        // createTypedArrayList gives back null when a null list was written, so callers must
        // handle both a null list and an empty one.
        list = in.createTypedArrayList(CommentList.CREATOR);
        paginate_data = in.readParcelable(PaginationData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeParcelable(comment, flags);
        dest.writeTypedList(list);
        dest.writeParcelable(paginate_data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
