package com.moengage.core;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MoEngage SDK's ApiResponseUtility (the SDK is not served here): helpers for
 * reading API responses.
 */
public class ApiResponseUtility {

    /** The array's items as strings, in order; an empty list for a null array. */
    public static List<String> jsonArrayToStringList(JSONArray jsonArray) throws JSONException {
        List<String> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
    }
}
