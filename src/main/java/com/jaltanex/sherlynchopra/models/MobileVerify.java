/*
 * Holds an identity, contact details, an activity string and an int otp, built for either a mobile
 * route or an email route, and copies them through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileVerify implements Parcelable {
    public String identity;
    public String mobile_code;
    public String mobile;
    public String email;
    public String activity;
    public int otp;


    /**
     * Mobile form: email is left null.
     */
    public MobileVerify(String identity, String mobile_code, String mobile, String activity, int otp) {
        this.identity = identity;
        this.mobile_code = mobile_code;
        this.mobile = mobile;
        this.activity = activity;
        this.otp = otp;
    }

    /**
     * Email form: mobile_code and mobile are left null.
     */
    public MobileVerify(String identity, String email, String activity, int otp) {
        this.identity = identity;
        this.email = email;
        this.activity = activity;
        this.otp = otp;
    }

    /**
     * Reads all six fields whichever constructor built the original; writeString stores nulls, so
     * an unused contact field round-trips as null.
     */
    protected MobileVerify(Parcel in) {
        identity = in.readString();
        mobile_code = in.readString();
        mobile = in.readString();
        email = in.readString();
        activity = in.readString();
        // otp is the only int and comes after the five strings.
        otp = in.readInt();
    }

    public static final Creator<MobileVerify> CREATOR = new Creator<MobileVerify>() {
        @Override
        public MobileVerify createFromParcel(Parcel in) {
            return new MobileVerify(in);
        }

        @Override
        public MobileVerify[] newArray(int size) {
            return new MobileVerify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identity);
        dest.writeString(mobile_code);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(activity);
        dest.writeInt(otp);
    }
}
