/*
 * Holds a list of LikesInfo entries with pagination data and passes them through a Parcel, list
 * first and pagination second.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetLikesData implements Parcelable {

	public List<LikesInfo> list;
	public PaginationData paginate_data;

	/**
	 * The only constructor takes a Parcel; createTypedArrayList rebuilds each element with
	 * LikesInfo.CREATOR and returns null when a null list was written.
	 */
	protected GetLikesData(Parcel in) {
		list = in.createTypedArrayList(LikesInfo.CREATOR);
		paginate_data = in.readParcelable(PaginationData.class.getClassLoader());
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

	public static final Creator<GetLikesData> CREATOR = new Creator<GetLikesData>() {
		@Override
		public GetLikesData createFromParcel(Parcel in) {
			return new GetLikesData(in);
		}

		@Override
		public GetLikesData[] newArray(int size) {
			return new GetLikesData[size];
		}
	};
}
