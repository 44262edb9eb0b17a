package com.moe.pushlibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Stand-in for the MoEngage SDK's com.moe.pushlibrary.PayloadBuilder (the SDK is not served
 * here): builds an event's attributes in the SDK's shape, general attributes under "EVENT_ATTRS"
 * and dates (epoch milliseconds) under "EVENT_ATTRS_CUST" as a "timestamp" array.
 */
public class PayloadBuilder {

    private final JSONObject attributes = new JSONObject();
    private final JSONArray timestamps = new JSONArray();

    public PayloadBuilder() {
    }

    /** A null value leaves the attribute out. */
    public PayloadBuilder putAttrString(String name, String value) {
        put(name, value);
        return this;
    }

    public PayloadBuilder putAttrInt(String name, int value) {
        put(name, value);
        return this;
    }

    public PayloadBuilder putAttrLong(String name, long value) {
        put(name, value);
        return this;
    }

    /** A null date leaves the attribute out. */
    public PayloadBuilder putAttrDate(String name, Date date) {
        if (name != null && date != null) {
            try {
                timestamps.put(new JSONObject().put(name, date.getTime()));
            } catch (JSONException e) {
                // a non-null name always goes in
            }
        }
        return this;
    }

    public JSONObject build() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("EVENT_ATTRS", new JSONObject(attributes.toString()));
            if (timestamps.length() > 0) {
                payload.put("EVENT_ATTRS_CUST", new JSONObject().put("timestamp", new JSONArray(timestamps.toString())));
            }
        } catch (JSONException e) {
            // the parts are valid JSON built above
        }
        return payload;
    }

    private void put(String name, Object value) {
        if (name == null || value == null) {
            return;
        }
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            // a non-null name always goes in
        }
    }
}
