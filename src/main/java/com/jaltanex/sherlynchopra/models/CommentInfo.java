/*
 * Holds one comment record: string identifiers, text, status and timestamps, plus a nested list of
 * CommentList entries and pagination data. CREATOR rebuilds it from a Parcel and writeToParcel
 * flattens it, both in one shared field order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentInfo implements Parcelable {
    public String _id;
    public String entity;
    public String entity_id;
    public String customer_id;
    public String customer_name;
    public String comment;
    public String status;
    public String created_at;
    public String updated_at;
    /**
     * Each element of list is parceled on its own and rebuilt with CommentList.CREATOR.
     */
    public ArrayList<CommentList> list;
    public PaginationData paginate_data;

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    /**
     * Reads the nine strings first, then the list, then pagination; writeToParcel must keep this
     * order, or values land in the wrong fields.
     */
    protected CommentInfo(Parcel in) {
        _id = in.readString();
        entity = in.readString();
        entity_id = in.readString();
        customer_id = in.readString();
        customer_name = in.readString();
        comment = in.readString();
        status = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        list = in.createTypedArrayList(CommentList.CREATOR);
        paginate_data = in.readParcelable(PaginationData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(entity);
        dest.writeString(entity_id);
        dest.writeString(customer_id);
        dest.writeString(customer_name);
        dest.writeString(comment);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeTypedList(list);
        // writeParcelable stores the class name before the object, and a null paginate_data reads
        // back as null.
        dest.writeParcelable(paginate_data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
