package com.moengage.core;

/**
 * Stand-in for the MoEngage SDK's APIResponse (the SDK is not served here): the body and status
 * code of a response from the MoEngage API.
 */
public class APIResponse {

    public final String responseBody;

    public final int responseCode;

    public APIResponse(String responseBody, int responseCode) {
        this.responseBody = responseBody;
        this.responseCode = responseCode;
    }
}
