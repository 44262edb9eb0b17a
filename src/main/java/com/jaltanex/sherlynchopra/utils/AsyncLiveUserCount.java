/*
 * Fetches a live channel's user list on a background thread and hands the audience total to the
 * caller's Handler. doInBackground runs fetchAudienceCount, whose integer goes through
 * onPostExecute to sendResultToHandler, which posts one Message per run. The request path suffix
 * comes from Utils.setUpAgoraUrl in the constructor; the params given to execute are passed along
 * but never read. Each success, null response or exception is also reported as an analytics event.
 */
package com.jaltanex.sherlynchopra.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public class AsyncLiveUserCount extends AsyncTask<String, Void, Integer> {

    private final String TAG = AsyncLiveUserCount.class.getSimpleName();
    private Context context;
    private Handler mHandler;
    /**
     * Value handed back to the handler; it stays 0 unless the response shows an existing channel
     * with a non-empty broadcasters list.
     */
    private int viewers = 0;
    private int uid;
    /**
     * Built once in the constructor and appended to the request path.
     */
    private String BaseKeys = "";
    private int responseCode;

    public AsyncLiveUserCount(Context context, Handler handler, int uid) {
        this.context = context;
        this.mHandler = handler;
        this.uid = uid;
        BaseKeys = Utils.setUpAgoraUrl();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Integer doInBackground(String... params) {
        final int fetchConnectionStatus = fetchAudienceCount(params);
        return fetchConnectionStatus;
    }

    @Override
    protected void onPostExecute(Integer aVoid) {
        sendResultToHandler(aVoid);
    }

    /**
     * Makes a blocking network call, so it must run off the main thread, as doInBackground does.
     */
    protected Integer fetchAudienceCount(String... params) {

        JSONParserAgoraViewer jsonParser = new JSONParserAgoraViewer();

        String getViewersUrl = "https://api.agora.io/dev/v1/channel/user/" + BaseKeys;
        JSONObject jsonObject = jsonParser.makeHttpRequest(getViewersUrl, "GET", null, 1);
        Utils.sendEventGA(TAG, "Agora Live Audience Count API", "URL : " + getViewersUrl);

        try {

            // A null object means the request gave no usable JSON; the failure is logged and 0 is
            // returned.
            if (jsonObject != null) {
                Log.e("CheckSum result >>", jsonObject.toString());
                Utils.sendEventGA(TAG, "Agora Live Audience Count API", "Success Response :" + jsonObject.toString());
                // If "data" is absent, jData is null and the next call throws, which the catch
                // below handles, so 0 is returned.
                JSONObject jData = jsonObject.optJSONObject("data");
                if (jData.optBoolean("channel_exist")) {
                    if (jData.has("broadcasters")) {
                        // audience_total is read only when at least one broadcaster is listed; a
                        // channel with no broadcaster reports 0.
                        if (jData.optJSONArray("broadcasters").length() != 0) {
                            viewers = jData.optInt("audience_total");
                            Utils.sendEventGA(TAG, "Agora Live Audience Count API", "Success");
                            MoEngageUtil.actionApiCallInternal("Agora Live Audience Count", "Success", "No Error");
                        }
                    }
                }
            } else {
                Utils.sendEventGA(TAG, "Agora Live Audience Count API", "Failed jsonObject null");
                MoEngageUtil.actionApiCallInternal("Agora Live Audience Count", "Failed", "Failed jsonObject null");
            }


        } catch (Exception e) {
            Utils.sendEventGA(TAG, "Agora Live Audience Count API",
                    "Failed Exception : " + e.getMessage());
            MoEngageUtil.actionApiCallInternal("Agora Live Audience Count", "Failed", "Exception : s" + e.getMessage());
            e.printStackTrace();
        }
        return viewers;
    }

    /**
     * obj always carries the count and arg1 flags whether it is non-zero, e.g. audience_total 12
     * gives obj 12 and arg1 1, while a missing channel gives obj 0 and arg1 0.
     */
    protected void sendResultToHandler(Integer integer) {
        super.onPostExecute(integer);

        if (integer != 0) {

            Message message = new Message();
            message.obj = integer;
            message.arg1 = 1;
            mHandler.sendMessage(message);

        } else {
            Message message = new Message();
            message.obj = integer;
            message.arg1 = 0;
            mHandler.sendMessage(message);
        }
    }
}
