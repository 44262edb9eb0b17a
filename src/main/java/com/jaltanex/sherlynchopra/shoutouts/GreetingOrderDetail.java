/*
 * Holds one greeting order's display data as seventeen nullable strings and lets it pass between
 * Android components as a Parcel. The protected constructor reads fields back in exactly the order
 * writeToParcel writes them, and CREATOR is what the platform calls to rebuild instances, singly
 * or as arrays.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.os.Parcel;
import android.os.Parcelable;

public class GreetingOrderDetail implements Parcelable {

    public String orderId;
    public String occasionIconUrl;
    public String occasionName;
    public String occasionDate;
    public String greetingReceiver;
    public String relationship;
    public String message;
    public String greetingSender;
    public String paymentDate;
    public String pendingDate;
    public String receivedDate;
    public String declinedDate;
    public String greetingRcvdDate;
    public String declinedReason;
    public String thumbnailUrl;
    public String videoUrl;
    public String downloadUrl;

    /**
     * Leaves every field null so callers can fill the public fields directly before parcelling.
     */
    public GreetingOrderDetail() {
    }

    /**
     * Parcel stores no field names, so these reads must follow writeToParcel's sequence exactly;
     * swapping two lines on one side would silently put, for example, the sender's value into
     * greetingReceiver.
     */
    protected GreetingOrderDetail(Parcel in) {
        orderId = in.readString();
        occasionIconUrl = in.readString();
        occasionName = in.readString();
        occasionDate = in.readString();
        greetingReceiver = in.readString();
        relationship = in.readString();
        message = in.readString();
        greetingSender = in.readString();
        paymentDate = in.readString();
        pendingDate = in.readString();
        receivedDate = in.readString();
        declinedDate = in.readString();
        greetingRcvdDate = in.readString();
        declinedReason = in.readString();
        thumbnailUrl = in.readString();
        videoUrl = in.readString();
        downloadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null instead of failing.
        dest.writeString(orderId);
        dest.writeString(occasionIconUrl);
        dest.writeString(occasionName);
        dest.writeString(occasionDate);
        dest.writeString(greetingReceiver);
        dest.writeString(relationship);
        dest.writeString(message);
        dest.writeString(greetingSender);
        dest.writeString(paymentDate);
        dest.writeString(pendingDate);
        dest.writeString(receivedDate);
        dest.writeString(declinedDate);
        dest.writeString(greetingRcvdDate);
        dest.writeString(declinedReason);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoUrl);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data contains no file descriptors.
        return 0;
    }

    public static final Creator<GreetingOrderDetail> CREATOR = new Creator<GreetingOrderDetail>() {
        @Override
        public GreetingOrderDetail createFromParcel(Parcel in) {
            return new GreetingOrderDetail(in);
        }

        @Override
        public GreetingOrderDetail[] newArray(int size) {
            return new GreetingOrderDetail[size];
        }
    };
}
