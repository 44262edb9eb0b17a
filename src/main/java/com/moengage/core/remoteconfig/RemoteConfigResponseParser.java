/*
 * Turns the body of a config API response into a RemoteConfiguration by setting a field only when
 * its key is present, so absent keys leave whatever the model already holds. Keys that carry a
 * state go through getStateFromResponse, which maps "allowed"/"blocked" to a boolean and falls
 * back to a per-key default. Numeric keys are read as int or long, and several are multiplied by
 * 1000 before storing; list keys become string lists. Any failure while parsing the body or a
 * present value abandons the whole model, logs, and returns null, so callers never receive a
 * partly filled result.
 */
package com.moengage.core.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moengage.core.APIResponse;
import com.moengage.core.ApiResponseUtility;
import com.moengage.core.Logger;
import com.moengage.core.model.RemoteConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to parse the config api remote config response to remote config model
 *
 * @see RemoteConfiguration
 */
class RemoteConfigResponseParser {

    /**
     * Each constant is the exact top-level JSON key read from the response body; changing a value
     * changes which field is read, and a key the server does not send simply leaves the matching
     * model field unset.
     */
    private static final String RESPONSE_ATTR_EVENT_SYNC_COUNT = "e_b_c";
    private static final String RESPONSE_ATTR_DATA_SYNC_RETRY_INTERVAL = "d_s_r_i";
    private static final String RESPONSE_ATTR_LOG_ENTRY_STATUS = "le_s";
    private static final String RESPONSE_ATTR_LOG_ENTRY_TOKEN = "le_tkn";
    private static final String RESPONSE_ATTR_PUSH_AMP_SYNC_DELAY = "m_s_t";
    private static final String RESPONSE_ATTR_BLACKLIST_EVENT = "b_e";
    private static final String RESPONSE_ATTR_APP_STATE = "a_s";
    private static final String RESPONSE_ATTR_IN_APP_STATE = "i_s";
    private static final String RESPONSE_ATTR_GEO_STATE = "g_s";
    private static final String RESPONSE_ATTR_PUSH_AMP_STATE = "in_s";
    private static final String RESPONSE_ATTR_REAL_TIME_TRIGGER_STATE = "d_t";
    private static final String RESPONSE_ATTR_REAL_TIME_TRIGGER_SYNC_TIME = "dt_s_t";
    private static final String RESPONSE_ATTR_FLUSH_EVENTS = "f_e";
    private static final String RESPONSE_ATTR_PERIODIC_FLUSH_STATE = "p_f_s";
    private static final String RESPONSE_ATTR_PERIODIC_FLUSH_TIME = "p_f_t";
    private static final String RESPONSE_ATTR_CAMPAIGN_ID_EXPIRY = "cid_ex";
    private static final String RESPONSE_ATTR_GDPR_WHITELIST_EVENTS = "d_t_w_e";
    private static final String RESPONSE_ATTR_APP_EXIT_EVENT_TRACKING = "e_e_t";
    private static final String RESPONSE_ATTR_USER_ATTRIBUTE_CACHING_TIME = "u_a_c_t";

    private static final String TAG = "RemoteConfigResponseParser";

    /**
     * Returns a filled model on success or null on any exception; the keys are independent, so
     * their order does not matter.
     */
    @Nullable
    RemoteConfiguration parseConfigApiResponse(APIResponse apiResponse) {
        try {
            // A body that is not a JSON object throws here and goes straight to the catch below,
            // returning null.
            JSONObject responseObj = new JSONObject(apiResponse.responseBody);
            RemoteConfiguration model = new RemoteConfiguration();

            if (responseObj.has(RESPONSE_ATTR_LOG_ENTRY_STATUS)) {
                // Default false: a log-entry status value other than "allowed" or "blocked"
                // disables it, while the app, in-app, geofence and periodic-flush states below
                // default to true.
                model.setLogEntryStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_LOG_ENTRY_STATUS, false));
            }
            if (responseObj.has(RESPONSE_ATTR_LOG_ENTRY_TOKEN)) {
                model.setLogEntryToken(responseObj.getString(RESPONSE_ATTR_LOG_ENTRY_TOKEN));
            }
            if (responseObj.has(RESPONSE_ATTR_PUSH_AMP_SYNC_DELAY)) {
                // Scaled by 1000 before storing, e.g. a response value of 30 is stored as 30000;
                // the retry interval, real-time sync time and attribute caching time get the same
                // scaling.
                model.setPushAmpSyncDelay(responseObj.getLong(RESPONSE_ATTR_PUSH_AMP_SYNC_DELAY) * 1000);
            }
            if (responseObj.has(RESPONSE_ATTR_BLACKLIST_EVENT)) {
                // The JSON array is converted into a list of strings; a value under this key that
                // is not an array throws and makes the whole parse return null.
                model.setBlacklistedEventList(ApiResponseUtility.jsonArrayToStringList(responseObj.getJSONArray(RESPONSE_ATTR_BLACKLIST_EVENT)));
            }
            if (responseObj.has(RESPONSE_ATTR_APP_STATE)) {
                model.setAppStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_APP_STATE, true));
            }
            if (responseObj.has(RESPONSE_ATTR_IN_APP_STATE)) {
                model.setInAppStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_IN_APP_STATE, true));
            }
            if (responseObj.has(RESPONSE_ATTR_GEO_STATE)) {
                model.setGeofenceStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_GEO_STATE, true));
            }
            if (responseObj.has(RESPONSE_ATTR_PUSH_AMP_STATE)) {
                model.setPushAmpStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_PUSH_AMP_STATE, false));
            }
            if (responseObj.has(RESPONSE_ATTR_EVENT_SYNC_COUNT)) {
                // getInt also accepts a numeric string, but any other type throws and the whole
                // model is dropped.
                model.setEventBatchCount(responseObj.getInt(RESPONSE_ATTR_EVENT_SYNC_COUNT));
            }
            if (responseObj.has(RESPONSE_ATTR_DATA_SYNC_RETRY_INTERVAL)) {
                model.setDataSyncRetryInterval(responseObj.getLong(RESPONSE_ATTR_DATA_SYNC_RETRY_INTERVAL) * 1000);
            }
            if (responseObj.has(RESPONSE_ATTR_FLUSH_EVENTS)) {
                model.setFlushEventList(ApiResponseUtility.jsonArrayToStringList(responseObj.getJSONArray(RESPONSE_ATTR_FLUSH_EVENTS)));
            }
            if (responseObj.has(RESPONSE_ATTR_PERIODIC_FLUSH_STATE)) {
                model.setPeriodicFlushStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_PERIODIC_FLUSH_STATE, true));
            }
            if (responseObj.has(RESPONSE_ATTR_PERIODIC_FLUSH_TIME)) {
                // Unlike the other durations, the periodic flush time and campaign expiry are
                // stored exactly as received, without the 1000 multiplier.
                model.setPeriodicFlushTime(responseObj.getLong(RESPONSE_ATTR_PERIODIC_FLUSH_TIME));
            }
            if (responseObj.has(RESPONSE_ATTR_CAMPAIGN_ID_EXPIRY)) {
                model.setPushAmpCampaignExpiryTime(responseObj.getLong(RESPONSE_ATTR_CAMPAIGN_ID_EXPIRY));
            }
            if (responseObj.has(RESPONSE_ATTR_REAL_TIME_TRIGGER_STATE)) {
                model.setRealTimeTriggerStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_REAL_TIME_TRIGGER_STATE, false));
            }
            if (responseObj.has(RESPONSE_ATTR_REAL_TIME_TRIGGER_SYNC_TIME)) {
                model.setRealTimeTriggerSyncTime(responseObj.getLong(RESPONSE_ATTR_REAL_TIME_TRIGGER_SYNC_TIME) * 1000);
            }
            if (responseObj.has(RESPONSE_ATTR_GDPR_WHITELIST_EVENTS)) {
                model.setGdprWhitelistEventList(ApiResponseUtility.jsonArrayToStringList(responseObj.getJSONArray(RESPONSE_ATTR_GDPR_WHITELIST_EVENTS)));
            }
            if (responseObj.has(RESPONSE_ATTR_APP_EXIT_EVENT_TRACKING)) {
                model.setTrackingAppExitStatus(getStateFromResponse(responseObj, RESPONSE_ATTR_APP_EXIT_EVENT_TRACKING, false));
            }
            if (responseObj.has(RESPONSE_ATTR_USER_ATTRIBUTE_CACHING_TIME)) {
                model.setUserAttributeCachingTime(responseObj.getLong(RESPONSE_ATTR_USER_ATTRIBUTE_CACHING_TIME) * 1000);
            }

            return model;
        } catch (Exception e) {
            Logger.f(TAG + " parseConfigApiResponse() : Exception ", e);
        }
        return null;
    }

    /**
     * from API response get a particular state
     *
     * @param responseObject JSONObject of the response
     * @param key            key whose value has to extract
     * @param defaultValue   default Value
     * @return boolean , true if the value corresponding to key is allowed, false if it is blocked,
     * defaultValue otherwise
     */
    private boolean getStateFromResponse(@NonNull JSONObject responseObject, @NonNull String key, boolean defaultValue) {
        // Reads the value as a string and maps only the two exact, case-sensitive words;
        // "Allowed", "paused" or an empty string all return defaultValue, e.g. "paused" under the
        // app state key yields true.
        try {
            String status = responseObject.getString(key);
            switch (status) {
                case "allowed":
                    return true;
                case "blocked":
                    return false;
            }
        } catch (JSONException e) {
            // A value that cannot be read as a string is logged and also falls back to
            // defaultValue instead of failing the whole parse.
            Logger.f("ConfigApiNetworkTask: getStateFromResponse ", e);
        }
        return defaultValue;
    }

}
