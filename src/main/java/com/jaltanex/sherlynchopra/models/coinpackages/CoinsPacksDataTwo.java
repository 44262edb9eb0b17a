/*
 * Uses the same layout as CoinsPacksData (paging data, then a typed array), but the array holds
 * CoinsPackItemTwo, so its parcels must be read with this class.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsPacksDataTwo implements Parcelable {
    public CoinsPackPaginateData paginate_data;
    public CoinsPackItemTwo[] list;

    protected CoinsPacksDataTwo(Parcel in) {
        paginate_data = in.readParcelable(CoinsPackPaginateData.class.getClassLoader());
        // CoinsPackItemTwo.CREATOR rebuilds each element; a mismatched CREATOR would misread the
        // item fields.
        list = in.createTypedArray(CoinsPackItemTwo.CREATOR);
    }

    public static final Creator<CoinsPacksDataTwo> CREATOR = new Creator<CoinsPacksDataTwo>() {
        @Override
        public CoinsPacksDataTwo createFromParcel(Parcel in) {
            return new CoinsPacksDataTwo(in);
        }

        @Override
        public CoinsPacksDataTwo[] newArray(int size) {
            return new CoinsPacksDataTwo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paginate_data, flags);
        // Writes the array length, then each element's fields in turn.
        dest.writeTypedArray(list, flags);
    }
}
