/*
 * Holds one page of ledger entries, a typed list of LedgerInnerObject plus PaginateData, and moves
 * it through a Parcel. The list is written before the pagination object, and the constructor reads
 * in that same order.
 */
package com.jaltanex.sherlynchopra.models.ledger;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.PaginateData;

import java.util.ArrayList;

public class LedgerData implements Parcelable {
    public ArrayList<LedgerInnerObject> list;
    public PaginateData paginate_data;

    protected LedgerData(Parcel in) {
        // Elements are rebuilt with LedgerInnerObject.CREATOR and no per-item class name. A list
        // written as null comes back as null rather than empty.
        list = in.createTypedArrayList(LedgerInnerObject.CREATOR);
        // The pagination object carries its class name in the stream, so it is resolved with
        // PaginateData's class loader.
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeParcelable(paginate_data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LedgerData> CREATOR = new Creator<LedgerData>() {
        @Override
        public LedgerData createFromParcel(Parcel in) {
            return new LedgerData(in);
        }

        @Override
        public LedgerData[] newArray(int size) {
            return new LedgerData[size];
        }
    };
}
