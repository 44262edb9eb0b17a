/*
 * Wraps one Integer that Gson binds to the JSON key is_social, reached through its getter and
 * setter; it stays null when the key is absent.
 */
package com.jaltanex.sherlynchopra.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Flags {

    @SerializedName("is_social")
    @Expose
    private Integer isSocial;

    public Integer getIsSocial() {
        return isSocial;
    }

    public void setIsSocial(Integer isSocial) {
        this.isSocial = isSocial;
    }

}
