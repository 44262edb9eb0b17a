/*
 * The fields are public and set straight from JSON by Gson, and nothing here validates them.
 */
package com.jaltanex.sherlynchopra.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Generic response envelope of the live, feedback and direct-line calls, read through its public
 * fields. statusCode is boxed, so a missing key leaves it null.
 */
public class HomePageResponse {

    @SerializedName("status_code")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * This is a primitive boolean, so a missing error key leaves it false.
     */
    @SerializedName("error")
    @Expose
    public boolean error;
    @SerializedName("error_messages")
    @Expose
    public List<String> errorMessages;
    @SerializedName("data")
    @Expose
    public Data data;
}
