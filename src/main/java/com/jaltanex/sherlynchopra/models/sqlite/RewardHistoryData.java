/*
 * Holds one reward history entry as seven string fields and implements Android Parcelable, so it
 * can be passed between components in an Intent or Bundle. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order. CREATOR exposes
 * that constructor to the platform. RewardHistoryDataDao stores the same fields in SQLite through
 * the seven-argument constructor and the setters.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardHistoryData implements Parcelable {

    public String updated_at;

    /**
     * coins is held as text, not a number, here, in the parcel and in its TEXT column.
     */
    public String coins;

    public String reward_title;

    public String _id;

    public String artist_first_name;

    public String artist_last_name;

    public String artist_photo;


    public RewardHistoryData(String updated_at, String coins, String reward_title,
            String _id, String artist_first_name, String artist_last_name,
            String artist_photo) {
        this.updated_at = updated_at;
        this.coins = coins;
        this.reward_title = reward_title;
        this._id = _id;
        this.artist_first_name = artist_first_name;
        this.artist_last_name = artist_last_name;
        this.artist_photo = artist_photo;
    }

    public RewardHistoryData() {
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getReward_title() {
        return reward_title;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getArtist_first_name() {
        return artist_first_name;
    }

    public void setArtist_first_name(String artist_first_name) {
        this.artist_first_name = artist_first_name;
    }

    public String getArtist_last_name() {
        return artist_last_name;
    }

    public void setArtist_last_name(String artist_last_name) {
        this.artist_last_name = artist_last_name;
    }

    public String getArtist_photo() {
        return artist_photo;
    }

    public void setArtist_photo(String artist_photo) {
        this.artist_photo = artist_photo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in RewardHistoryData(Parcel). Swapping two
     * lines would, for example, load coins into updated_at. writeString accepts null, and
     * readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updated_at);
        dest.writeString(this.coins);
        dest.writeString(this.reward_title);
        dest.writeString(this._id);
        dest.writeString(this.artist_first_name);
        dest.writeString(this.artist_last_name);
        dest.writeString(this.artist_photo);
    }

    /**
     * Reads the seven strings in the same order writeToParcel wrote them.
     */
    protected RewardHistoryData(Parcel in) {
        this.updated_at = in.readString();
        this.coins = in.readString();
        this.reward_title = in.readString();
        this._id = in.readString();
        this.artist_first_name = in.readString();
        this.artist_last_name = in.readString();
        this.artist_photo = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild an entry from a Parcel. newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<RewardHistoryData> CREATOR = new Creator<RewardHistoryData>() {
        @Override
        public RewardHistoryData createFromParcel(Parcel source) {
            return new RewardHistoryData(source);
        }

        @Override
        public RewardHistoryData[] newArray(int size) {
            return new RewardHistoryData[size];
        }
    };

}
