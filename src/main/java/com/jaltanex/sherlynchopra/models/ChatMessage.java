/*
 * Holds one chat message as string fields and passes it through a Parcel; the Parcel constructor
 * reads the fields in the same order writeToParcel writes them.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements Parcelable {
    public String message;

    public String message_by;
    public String type;
    public String read;
    public String reply;
    public String system;
    public String name;

    public String picture;

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * The read order is message, message_by, type, read, reply, system, picture, name, then date;
     * date is declared below but is still read last, matching the write order.
     */
    protected ChatMessage(Parcel in) {
        message = in.readString();
        message_by = in.readString();
        type = in.readString();
        read = in.readString();
        reply = in.readString();
        system = in.readString();
        picture = in.readString();
        name = in.readString();
        date = in.readString();
    }

    public String date;

    /**
     * Every field is a String, so a null field is written by writeString and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(message_by);
        dest.writeString(type);
        dest.writeString(read);
        dest.writeString(reply);
        dest.writeString(system);
        dest.writeString(picture);
        dest.writeString(name);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
