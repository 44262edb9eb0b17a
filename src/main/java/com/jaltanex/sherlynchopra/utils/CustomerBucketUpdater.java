/*
 * Refreshes the signed-in user's customer bucket at most once every 24 hours. updateIfRequired
 * checks the login first, then a timestamp kept in shared preferences, and only when the window
 * has passed sends an asynchronous getCustomerBucket request. A valid response's bucket is handed
 * to passCustomerBucket and anything else is only logged. The single instance is created on the
 * first call to get.
 */
package com.jaltanex.sherlynchopra.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.CustomerBucket;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.retrofit.SystemApiClient;

import retrofit2.Call;
import retrofit2.Response;

public class CustomerBucketUpdater {

    private static final String TAG = "CustomerBucketUpdater";
    private static CustomerBucketUpdater updater;


    private CustomerBucketUpdater() { }


    public static CustomerBucketUpdater get(){
        if (updater == null)
            updater = new CustomerBucketUpdater();
        return updater;
    }


    public void updateIfRequired(){
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) return;
        boolean apiCalledToday = apiCalledToday();
        if (!apiCalledToday) callCustomerBucketApi();
    }


    /**
     * Stores the current time only when the update is due (it returns false and the caller then
     * calls the API), so checks inside 24 h do not push the window forward.
     */
    private boolean apiCalledToday() {


        SharedPreferences sharedPreferences = PPSharedPreference.getInstance().getSharedPreferences();


        long updatedAt = sharedPreferences.getLong("customerBucketUpdatedTimeStamp", 0);
        long ts = System.currentTimeMillis();

        // 86,400,000 ms is 24 hours, and a stored 0 means the API was never called. Stored at
        // 09:00, a check at 08:00 the next day returns true, while one at 10:00 stores the new
        // time and returns false.
        if (updatedAt > 0 && ts - updatedAt < (60 * 60 * 24 * 1000)) return true;

        // The time is stored before the request goes out, so a failed request waits for the next
        // 24-hour window.
        sharedPreferences.edit().putLong("customerBucketUpdatedTimeStamp", ts).apply();
        return false;
    }


    private void callCustomerBucketApi(){
        try {
            // Any exception while building the call, such as missing user data, is caught below
            // and logged.
            String id = SingletonUserInfo.getInstance().userData._id;
            String token = PPSharedPreference.getInstance().
                    getSharedPreferences().getString("auth_token", "");

            Call<CustomerBucket> call = SystemApiClient.get().getCustomerBucket(id,
                    "YOUR_ARTIST_ID",
                    token, "android", "1.1.8");

            call.enqueue(new RestCallBack<CustomerBucket>() {
                @Override
                public void onResponseSuccess(Response<CustomerBucket> response) {
                    Log.d(TAG, response.raw().toString());
                    // Only a non-null body with status_code 200, error false and a non-null
                    // data.bucket is passed on; anything else is logged.
                    if (response.body() != null && response.body().status_code == 200 && !response.body().error &&
                            response.body().data != null && response.body().data.bucket != null){

                        MoEngageUtil.passCustomerBucket(response.body().data.bucket);
                    } else
                        Log.d(TAG, "callCustomerBucketApi -> error occurred");
                }

                @Override
                public void onResponseFailure(int code, String msg) {
                    Log.d(TAG, "callCustomerBucketApi -> " + msg);
                }
            });
        } catch (Exception e){
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

}
