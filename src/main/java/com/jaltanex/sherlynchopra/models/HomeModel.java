/*
 * A read-only response wrapper: Gson fills the private fields by reflection, and the getters
 * expose them.
 */
package com.jaltanex.sherlynchopra.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope of the home page call, read through getters. data carries the home sections
 * (list) and their paging.
 */
public class HomeModel {

    /**
     * This is a primitive int, so a response without status_code reads as 0 rather than null.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("error_messages")
    @Expose
    private List<String> errorMessages;
    @SerializedName("data")
    @Expose
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public Data getData() {
        return data;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
