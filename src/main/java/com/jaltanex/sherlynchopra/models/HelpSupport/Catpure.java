/*
 * Package-private record of one support capture entry with nine string fields. The constructor and
 * writeToParcel share one fixed order for moving them across a Parcel. HelpSupportData nests one
 * of these and relies on CREATOR to rebuild it, which is why the class stays visible within this
 * package.
 */
package com.jaltanex.sherlynchopra.models.HelpSupport;

import android.os.Parcel;
import android.os.Parcelable;

class Catpure implements Parcelable {
    public String platform;
    public String updated_at;
    public String _id;
    public String email;
    public String description;
    public String name;
    public String created_at;
    public String artist_id;
    public String capture_type;

    /**
     * Reads nine strings by position, platform first and capture_type last. The parcel stores no
     * names, so each read must line up with the write in the same position or every later field
     * shifts by one.
     */
    protected Catpure(Parcel in) {
        platform = in.readString();
        updated_at = in.readString();
        _id = in.readString();
        email = in.readString();
        description = in.readString();
        name = in.readString();
        created_at = in.readString();
        artist_id = in.readString();
        capture_type = in.readString();
    }

    public static final Creator<Catpure> CREATOR = new Creator<Catpure>() {
        @Override
        public Catpure createFromParcel(Parcel in) {
            return new Catpure(in);
        }

        @Override
        public Catpure[] newArray(int size) {
            return new Catpure[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the constructor reads, so adding a field means inserting it at
        // the matching position in both methods.
        dest.writeString(platform);
        dest.writeString(updated_at);
        dest.writeString(_id);
        dest.writeString(email);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(created_at);
        dest.writeString(artist_id);
        dest.writeString(capture_type);
    }
}
