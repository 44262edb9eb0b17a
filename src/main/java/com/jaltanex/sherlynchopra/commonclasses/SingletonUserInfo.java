/*
 * Holds the signed-in user's session state in one lazily created instance: user data, artist
 * config, the bucket list and menu names. User data, artist config and the bucket list are also
 * written as Gson JSON to shared preferences, and their getters return the in-memory copy when
 * set, else parse and cache the stored JSON. Wallet balance, auth token, channel names and
 * verified contacts live only in preferences. clearUserDetails removes the login-related keys, and
 * isUserLoggedIn then reports false because it only checks for the stored user JSON.
 */
package com.jaltanex.sherlynchopra.commonclasses;

import com.jaltanex.sherlynchopra.models.ArtistConfig;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.MenuName;
import com.jaltanex.sherlynchopra.models.UserData;
import com.jaltanex.sherlynchopra.utils.MiscUtils;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SingletonUserInfo {
    /**
     * The one shared instance, created by the first getInstance call.
     */
    private static SingletonUserInfo singletonUserInfo;

    /**
     * Null until setUserDetails runs or getUserDetails parses the stored JSON; clearUserDetails
     * sets it back to null.
     */
    public UserData userData;

    public ArtistConfig artistConfig;

    /**
     * Shared by setBucketMenuList, saveBucketDataList and getBucketDataList; setBucketMenuList
     * replaces it without writing to preferences.
     */
    public ArrayList<BucketDetails> bucketList;
    /**
     * Held only in memory, so it is null again after a process restart until setMenuNames is
     * called.
     */
    public ArrayList<MenuName> menuNamesList;

    public String cGiftName;
    public String cCommentName;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SingletonUserInfo getInstance() {
        if (singletonUserInfo == null) {
            singletonUserInfo = new SingletonUserInfo();
        }
        return singletonUserInfo;
    }

    /**
     * Updates the cache first and then stores the JSON under the key that isUserLoggedIn and
     * getUserDetails read.
     */
    public void setUserDetails(UserData data) {
        this.userData = data;
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("user_details", MiscUtils.getGsonInstance().toJson(this.userData)).apply();
    }

    /**
     * Has three outcomes: the cached object, the object parsed from stored JSON (then cached), or
     * a fresh empty UserData when nothing is stored. If the stored JSON fails to parse, the field
     * stays null and null is returned.
     */
    public UserData getUserDetails() {
        if (userData != null) {
            return userData;
        }

        // This local string shadows the field, which is why the lines below use this.userData.
        String userData = PPSharedPreference.getInstance().getSharedPreferences().getString("user_details", null);
        if (userData != null) {
            try {
                this.userData = MiscUtils.getGsonInstance().fromJson(userData, UserData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.userData;
        }
        // The empty object is not cached, so each later call checks preferences again.
        return new UserData();
    }

    /**
     * Returns null when no config is cached or stored, or when the stored JSON fails to parse.
     */
    public ArtistConfig getArtistConfig() {
        if (artistConfig != null) {
            return artistConfig;
        }

        String artistInfo = PPSharedPreference.getInstance().getSharedPreferences().getString("artist_info", null);
        if (artistInfo != null) {
            try {
                artistConfig = MiscUtils.getGsonInstance().fromJson(artistInfo, ArtistConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return artistConfig;
    }

    public void setArtistConfigDetails(ArtistConfig artistConfig) {
        this.artistConfig = artistConfig;
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("artist_info", MiscUtils.getGsonInstance().toJson(artistConfig)).apply();
    }

    public void setBucketMenuList(ArrayList<BucketDetails> BucketMenuList) {
        bucketList = BucketMenuList;
    }

    public ArrayList<BucketDetails> getBucketMenuList() {
        return bucketList;
    }

    /**
     * A null list clears only the in-memory copy and leaves the stored JSON in place, so the next
     * getBucketDataList call reloads the previously saved list.
     */
    public void saveBucketDataList(ArrayList<BucketDetails> bucketDataDTO) {
        bucketList = bucketDataDTO;
        if (bucketList!=null) {
            PPSharedPreference.getInstance().getSharedPreferences().edit().remove("buckets_list").apply();
            PPSharedPreference.getInstance().getSharedPreferences().edit().putString("buckets_list", MiscUtils.getGsonInstance().toJson(bucketDataDTO)).apply();
        }
    }

    public ArrayList<BucketDetails> getBucketDataList() {
        if (bucketList != null) {
            return bucketList;
        }

        String bucketData = PPSharedPreference.getInstance().getSharedPreferences().getString("buckets_list", null);
        if (bucketData != null) {
            try {
                // The TypeToken keeps the generic element type, so Gson builds BucketDetails
                // objects instead of generic maps.
                Type mType = new TypeToken<ArrayList<BucketDetails>>() {
                }.getType();
                bucketList = MiscUtils.getGsonInstance().fromJson(bucketData, mType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bucketList;
    }

    public void setMenuNames(ArrayList<MenuName> menuNamesList) {
        this.menuNamesList = menuNamesList;
    }

    public ArrayList<MenuName> getMenuNames() {
        return this.menuNamesList;
    }

    /**
     * Leaves artistConfig, the bucket list, the channel names and menu names untouched. Only
     * userData and the listed preference keys are cleared.
     */
    public void clearUserDetails() {
        userData = null;
        if (PPSharedPreference.getInstance().getSharedPreferences().contains("user_details")) {
            PPSharedPreference.getInstance().getSharedPreferences().edit().remove("user_details").apply();
        }
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("wallet_balance").apply();
        if (PPSharedPreference.getInstance().getSharedPreferences().contains("auth_token")) {
            PPSharedPreference.getInstance().getSharedPreferences().edit().remove("auth_token").apply();
        }
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("login_first_time").apply();
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("shoutouttermsaccepted").apply();
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("customerBucketUpdatedTimeStamp").apply();
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("room_id").apply();
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("verified_mobile").apply();
        PPSharedPreference.getInstance().getSharedPreferences().edit().remove("verified_email").apply();
    }

    /**
     * Checks only the stored key, not the in-memory field, so a user set through setUserDetails
     * stays logged in across restarts.
     */
    public boolean isUserLoggedIn() {
        return PPSharedPreference.getInstance().getSharedPreferences().contains("user_details");
    }

    /**
     * The string is stored before it is parsed. A non-numeric value is therefore saved and then
     * throws NumberFormatException before the analytics update.
     */
    public void setUpWalletBalance(String walletBalance) {
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("wallet_balance", walletBalance).apply();
        MoEngageUtil.updateWalletBalance(Long.parseLong(walletBalance));
    }

    /**
     * Returns null when no balance has been stored.
     */
    public String getWalletBalance() {
        return PPSharedPreference.getInstance().getSharedPreferences().getString("wallet_balance", null);
    }

    /**
     * Returns an empty string, not null, when no token is stored; callers test its length.
     */
    public String getUserToken() {
        return PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
    }

    /**
     * Both names are required. If either is null, nothing is written and the previously stored
     * pair is kept.
     */
    public void setChannelNames(String commentChannelName, String giftChannelName) {
        if (commentChannelName == null || giftChannelName == null) {
            return;
        }
        PPSharedPreference.getInstance().getSharedPreferences().edit()
                .putString("gift_channel_name", giftChannelName)
                .putString("comment_channel_name", commentChannelName)
                .apply();
    }

    /**
     * Falls back to a fixed default channel name when none has been stored.
     */
    public String getLiveCommentChannelName() {
        return PPSharedPreference.getInstance().getSharedPreferences().getString("comment_channel_name", "5c9a21aa633890355a377d33.c.0");
    }

    public String getLiveGiftChannelName() {
        return PPSharedPreference.getInstance().getSharedPreferences().getString("gift_channel_name", "5c9a21aa633890355a377d33.g.0");
    }

    public void deductWalletBalance(String value) {
        // No stored balance counts as 0, as elsewhere in the app. Example: a balance of "100"
        // minus "30" stores "70". No check keeps the result from going below zero.
        Long newWalletBalance = (getWalletBalance() == null ? 0 : Long.parseLong(getWalletBalance())) - Long.parseLong(value);
        // Routes through setUpWalletBalance, so the new value is also sent to the analytics
        // update.
        setUpWalletBalance(String.valueOf(newWalletBalance));
    }

    /**
     * Matches code exactly and case-sensitively, and the first match wins. Returns an empty string
     * when no list is available or no bucket matches.
     */
    public String getBucketName(String code) {
        String bucketName = "";
        ArrayList<BucketDetails> bucketDataList = SingletonUserInfo.getInstance().getBucketDataList();
        if (bucketDataList == null) {
            return bucketName;
        }

        for (BucketDetails bucketDetails : bucketDataList) {
            if (bucketDetails.code.equals(code)) {
                bucketName = bucketDetails.name;
                break;
            }
        }
        return bucketName;
    }

    @NotNull
    public String getCharityName() {
        String charityName = "";
        // getArtistConfig can return null, in which case the empty name is returned. Each call
        // re-reads the cached config.
        if (getArtistConfig() != null && getArtistConfig().shoutout != null && getArtistConfig().shoutout.donate_to_charity && getArtistConfig().shoutout.donate_charity_name != null) {
            charityName = getArtistConfig().shoutout.donate_charity_name;
        }
        return charityName;
    }

    /**
     * Compares codes case-insensitively and skips buckets whose code is null. For example, a
     * bucket coded "Shoutout" matches "shoutout".
     */
    public boolean bucketExists(String shoutout) {
        boolean isShoutOutBucketPresent = false;
        // Returns false when no bucket list is cached or stored.
        ArrayList<BucketDetails> bucketDataList = getBucketDataList();
        if (bucketDataList == null) {
            return isShoutOutBucketPresent;
        }
        for (BucketDetails bucketDetails : bucketDataList) {
            if (bucketDetails.code != null) {
                if (bucketDetails.code.equalsIgnoreCase(shoutout)) {
                    isShoutOutBucketPresent = true;
                    break;
                }
            }
        }
        return isShoutOutBucketPresent;
    }


    /**
     * Removed again by clearUserDetails.
     */
    public void setVerifiedMobileNum(String mobileNum) {
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("verified_mobile", mobileNum).apply();
    }

    public String getVerifiedMobileNum() {
        return PPSharedPreference.getInstance().getSharedPreferences().getString("verified_mobile", null);
    }

    /**
     * Removed again by clearUserDetails.
     */
    public void setVerifiedEmailAddress(String setUpVerifiedEmail) {
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("verified_email", setUpVerifiedEmail).apply();
    }

    public String getVerifiedEmailAddress() {
        return PPSharedPreference.getInstance().getSharedPreferences().getString("verified_email", null);
    }
}
