/*
 * Sends the signed-in user's profile and in-app actions to the MoEngage SDK through the MoEHelper
 * singleton. Profile methods read the cached user from SingletonUserInfo and push standard and
 * custom user attributes. Most action methods fill a PayloadBuilder with string, number and date
 * attributes, usually adding the current time under updated_at, then pass it to trackEvent under
 * an event name. The object keeps no state of its own: each call fetches MoEHelper again, mostly
 * with RazrApplication's app-wide context. Purchase methods pick a branch by which parts of a
 * PurchaseResponse are null and write a marker string wherever a value is missing.
 */
package com.jaltanex.sherlynchopra.utils

import android.app.Activity
import android.content.Context
import android.os.Build

import com.jaltanex.sherlynchopra.RazrApplication
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo
import com.jaltanex.sherlynchopra.models.ContentPurchase.PurchaseResponse
import com.jaltanex.sherlynchopra.models.FanBadges
import com.jaltanex.sherlynchopra.retrofit.ApiClient
import com.jaltanex.sherlynchopra.retrofit.PostApiClient
import com.moe.pushlibrary.MoEHelper
import com.moe.pushlibrary.PayloadBuilder

import java.util.Date

object MoEngageUtil {
    @JvmStatic
    fun setUserAttributes(context: Context) {
        // Nothing is sent for a guest. Every value below comes from the cached user details, so
        // this should run after login has stored them in SingletonUserInfo.
        if (SingletonUserInfo.getInstance().isUserLoggedIn) {
            val moeHelper = MoEHelper.getInstance(context)
            val userData = SingletonUserInfo.getInstance().userDetails
            // The user's _id becomes the SDK's unique id and is also sent further down as the
            // custom attribute app_user_id, so the same value appears under both.
            moeHelper.setUniqueId(userData._id)
            moeHelper.setFirstName(userData.first_name)
            moeHelper.setLastName(userData.last_name)
            // getFullName joins only the non-blank parts. For example, first "Asha" and last "Rao"
            // give "Asha Rao", first "Asha" with a null last name gives "Asha " with a trailing
            // space, and two blank names give "".
            moeHelper.setFullName(getFullName(userData.first_name, userData.last_name))
            moeHelper.setEmail(userData.email)
            moeHelper.setGender(userData.gender)
            moeHelper.setNumber(userData.mobile)

            //set custom attributes
            moeHelper.setUserAttribute("app_user_id", userData._id)
            moeHelper.setUserAttribute("user_status", userData.status)
            moeHelper.setUserAttribute("user_login_type", userData.identity)
            moeHelper.setUserAttribute("user_last_visited", userData.last_visited)
            var listFanBadges: ArrayList<FanBadges>

            // Each pass through the loop sets the same four attribute names, so later badges
            // repeat those keys rather than adding new ones. An empty badge list sets none of the
            // four.
            listFanBadges = userData.badges
            for (badges: FanBadges in listFanBadges)
            {
                moeHelper.setUserAttribute("user_badge_icon", badges.icon)
                moeHelper.setUserAttribute("user_badge_level", badges.level)
                moeHelper.setUserAttribute("user_badge_name", badges.name)
                moeHelper.setUserAttribute("user_badge_status", badges.status)
            }
            moeHelper.setUserAttribute("avatar",userData.picture)
            // walletBalance() falls back to 0 when the cached balance is missing or cannot be
            // converted, so this attribute is always a Long.
            moeHelper.setUserAttribute("wallet_balance",walletBalance())
            // The GET and POST base URLs are recorded per user, so an event can be tied to the
            // server pair this build talks to.
            moeHelper.setUserAttribute("get_base_url", ApiClient.BASE_URL)
            moeHelper.setUserAttribute("post_base_url", PostApiClient.BASE_URL)
            moeHelper.setUserAttribute("device_id",Utils.getDeviceId())
            // Sent as a string of the API level, for example "30", not as a number.
            moeHelper.setUserAttribute("android_version", getDeviceOsVersion())
        }
    }

    /**
     * Reads the cached balance and converts it with toLong(). If walletBalance is null, the !!
     * throws, and the catch returns 0. The same 0 comes back for any other exception raised by the
     * read or the conversion.
     */
    private fun walletBalance() :  Long
    {
        try {
            return SingletonUserInfo.getInstance().walletBalance?.toLong()!!
        }
        catch (e: Exception)
        {
            return 0
        }
    }

    @JvmStatic
    fun setUserLocation(activity: Activity, lat: Double, lng: Double) {
        // The location is only attached when a user is logged in. Otherwise the coordinates are
        // dropped without any event.
        if (SingletonUserInfo.getInstance().isUserLoggedIn) {
            // Uses the application context of the passed activity, matching the app-wide context
            // the other methods use.
            val moeHelper = MoEHelper.getInstance(activity.applicationContext)
            moeHelper.setUserLocation(lat, lng)
        }
    }

    @JvmStatic
    fun setMetaIds(activity: Activity, metaIds: HashMap<String, String>) {
        val moeHelper = MoEHelper.getInstance(activity.applicationContext)
        // The cast only changes the static type so the map fits the SDK's Map<String, Any>
        // overload. Every entry becomes a user attribute with its string value, and, unlike
        // setUserAttributes, there is no login check.
        moeHelper.setUserAttribute(metaIds as Map<String, Any>)
    }

    @JvmStatic
    fun actionLogin(Action: String, status: String, reason: String) {
        // Records the event name UserLogin, which is separate from the Login event sent by the
        // Facebook, Google and Email variants below. The caller supplies the action text itself.
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("action", Action)
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("UserLogin", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionFacebookSignUp(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        // The three sign-up methods share the event name Signup and differ only in this source
        // literal, so source is the one attribute that tells them apart.
        payLoadBuilder.putAttrString("source", "Facebook")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Signup", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionGoogleSignUp(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        payLoadBuilder.putAttrString("source", "Google")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Signup", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionFacebookLogIn(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        // As with sign-up, the Facebook, Google and Email log-in methods all emit Login, and only
        // source distinguishes them.
        payLoadBuilder.putAttrString("source", "Facebook")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Login", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionGoogleLogIn(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        payLoadBuilder.putAttrString("source", "Google")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Login", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionEmailSignUp(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        payLoadBuilder.putAttrString("source", "Email")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Signup", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionEmailLogIn(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        payLoadBuilder.putAttrString("source", "Email")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Login", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionUpdateProfile(status: String, reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)
        // Carries no profile fields, only the outcome and the time. The changed values reach
        // MoEngage only when setUserAttributes runs again.
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("UpdateProfile", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionLockedContent(id: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        // Sent when locked content is tapped, before any purchase. Only the content id and time
        // are recorded.
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Clicked_Locked_Content", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionContentPurchase(purchaseResponse: PurchaseResponse?, contentId: String, contentName: String, contentType: String, commercialType: String, bucketCode: String, coins: String,status : String, reason :String) {


        // The bucket name is looked up once before branching, so every payload below carries the
        // same bucket_name, whichever branch runs.
        val bucket_name = SingletonUserInfo.getInstance().getBucketName(bucketCode)

        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payload = PayloadBuilder()
        // The branches differ only in content_purchase_product_id: the purchase _id, or "productID
        // null", "purchaseObject null", "dataObject null" or "purchaseResponseObject null",
        // depending on the first null found. The other keys are the same in every branch.
        if(purchaseResponse != null)
        {
            if(purchaseResponse.data != null)
            {
                if(purchaseResponse.data.purchase != null)
                {
                    // The 200 branch and the other branch add identical attributes, so status_code
                    // does not change the event. The outcome is carried by the caller's status and
                    // reason.
                    if(purchaseResponse.status_code == 200)
                    {
                        payload
                            .putAttrInt("quantity", 1)
                            .putAttrString(
                                "content_purchase_product_id",
                                if (purchaseResponse.data.purchase._id != null) purchaseResponse.data.purchase._id else "productID null"
                            )
                            .putAttrString("content_id", contentId)
                            .putAttrDate("purchase_date", Date())
                            .putAttrString("currency", "rupees")
                            .putAttrString("content_name", contentName)
                            .putAttrString("content_type", contentType)
                            .putAttrString("commercial_type", commercialType)
                            .putAttrString("bucket_code", bucketCode)
                            .putAttrString("bucket_name", bucket_name)
                            .putAttrString("coins", coins)
                            .putAttrString("status",status)
                            .putAttrString("reason",reason)

                    }
                    else{
                        payload
                            .putAttrInt("quantity", 1)
                            .putAttrString(
                                "content_purchase_product_id",
                                if (purchaseResponse.data.purchase._id != null) purchaseResponse.data.purchase._id else "productID null"
                            )
                            .putAttrString("content_id", contentId)
                            .putAttrDate("purchase_date", Date())
                            .putAttrString("currency", "rupees")
                            .putAttrString("content_name", contentName)
                            .putAttrString("content_type", contentType)
                            .putAttrString("commercial_type", commercialType)
                            .putAttrString("bucket_code", bucketCode)
                            .putAttrString("bucket_name", bucket_name)
                            .putAttrString("coins", coins)
                            .putAttrString("status",status)
                            .putAttrString("reason",reason)
                    }

                }
                else
                {
                    // A response that has data but no purchase object still records the event,
                    // with the marker "purchaseObject null" in place of an id.
                    payload
                        .putAttrInt("quantity", 1)
                        .putAttrString(
                            "content_purchase_product_id",
                          "purchaseObject null")
                        .putAttrString("content_id", contentId)
                        .putAttrDate("purchase_date", Date())
                        .putAttrString("currency", "rupees")
                        .putAttrString("content_name", contentName)
                        .putAttrString("content_type", contentType)
                        .putAttrString("commercial_type", commercialType)
                        .putAttrString("bucket_code", bucketCode)
                        .putAttrString("bucket_name", bucket_name)
                        .putAttrString("coins", coins)
                        .putAttrString("status",status)
                        .putAttrString("reason",reason)
                }
            }
            else
            {
                // A response without a data object records "dataObject null" as the product id.
                payload
                    .putAttrInt("quantity", 1)
                    .putAttrString(
                        "content_purchase_product_id",
                        "dataObject null")
                    .putAttrString("content_id", contentId)
                    .putAttrDate("purchase_date", Date())
                    .putAttrString("currency", "rupees")
                    .putAttrString("content_name", contentName)
                    .putAttrString("content_type", contentType)
                    .putAttrString("commercial_type", commercialType)
                    .putAttrString("bucket_code", bucketCode)
                    .putAttrString("bucket_name", bucket_name)
                    .putAttrString("coins", coins)
                    .putAttrString("status",status)
                    .putAttrString("reason",reason)
            }
        }
        else
        {
            // A null response still yields a ContentPurchase event, so failed calls are tracked
            // with the marker "purchaseResponseObject null".
            payload
                .putAttrInt("quantity", 1)
                .putAttrString(
                    "content_purchase_product_id",
                    "purchaseResponseObject null"
                )
                .putAttrString("content_id", contentId)
                .putAttrDate("purchase_date", Date())
                .putAttrString("currency", "rupees")
                .putAttrString("content_name", contentName)
                .putAttrString("content_type", contentType)
                .putAttrString("commercial_type", commercialType)
                .putAttrString("bucket_code", bucketCode)
                .putAttrString("bucket_name", bucket_name)
                .putAttrString("coins", coins)
                .putAttrString("status",status)
                .putAttrString("reason",reason)
        }



        // A single trackEvent call covers every branch. The payload built above decides what is
        // sent, and the event always fires.
        moeHelper.trackEvent("ContentPurchase", payload.build())
    }

    /**
     * Parses coin text for actionEventPurchase's price. Text that is not a whole number, such as
     * "12.5" or "", gives 0 instead of throwing.
     */
    private fun price(coins: String) : Long
    {
        try {
            return coins.toLong()
        }
        catch (e: Exception)
        {
            return 0
        }
    }

    @JvmStatic
    fun actionLike( id: String,bucketCode : String,coins: Long,status: String,reason:String ) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrString("bucket_code", bucketCode)
        // Coins here are a Long attribute, while actionContentPurchase sends coins as a string.
        // The same key therefore carries different types depending on the event.
        payLoadBuilder.putAttrLong("coins", coins)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Like", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionComment(id: String, bucketCode: String,comment:String,status: String,reason: String ) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrString("bucket_code", bucketCode)
        payLoadBuilder.putAttrDate("updated_at", Date())
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        // The full comment text is sent as an attribute of the Comment event.
        payLoadBuilder.putAttrString("comment",comment)

        moeHelper.trackEvent("Comment", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionShare(id: String,bucketCode: String,coins: Long) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrString("bucket_code", bucketCode)
        payLoadBuilder.putAttrLong("coins", coins)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Share", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionViewPhoto(id: String, coins: Long, bucketCode: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrLong("coins", coins)
        payLoadBuilder.putAttrString("bucket_code", bucketCode)
        payLoadBuilder.putAttrDate("updated_at", Date())

        // Viewed_Album below builds the same four attributes and differs only in the event name.
        moeHelper.trackEvent("Viewed_Photo", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionViewAlbum(id: String, coins: Long, bucketCode: String, screenName: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrLong("coins", coins)
        payLoadBuilder.putAttrString("bucket_code", bucketCode)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Viewed_Album", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionViewVideo(id: String, coins: Long, bucketCode: String, videoName: String, commercialType : String, percentWatched:Int) {

        // Unlike the photo and album events, the video event looks up bucket_name and adds the
        // video name, commercial type and how much was watched.
        val bucket_name = SingletonUserInfo.getInstance().getBucketName(bucketCode)
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        payLoadBuilder.putAttrLong("coins", coins)
        payLoadBuilder.putAttrString("bucket_code", bucketCode)
        payLoadBuilder.putAttrString("bucket_name", bucket_name)
        payLoadBuilder.putAttrString("video_name", videoName)
        payLoadBuilder.putAttrString("commercial_type", commercialType)
        // percentWatched is passed through unchanged as an Int. No range is enforced here.
        payLoadBuilder.putAttrInt("percent_watched",percentWatched)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Viewed_Video", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionClicked(where: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("UiComponent", where)
        payLoadBuilder.putAttrString("action", "Clicked")
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Ui_Clicked", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionClicked(where: String, label: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("UiComponent", where)
        payLoadBuilder.putAttrString("action", "Clicked")
        payLoadBuilder.putAttrString("label", label)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Ui_Clicked", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionDialog(message: String, btn: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        // The message is stored under dialog_title. rootActionDialog also sends an event named
        // Dialog, but it uses different keys.
        payLoadBuilder.putAttrString("dialog_title", message)
        payLoadBuilder.putAttrString("button_pressed", btn)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Dialog", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionCelebIsLive() {

    }



    @JvmStatic
    fun actionActivity(activityName: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("activity", activityName)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Activity_Entered", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionFragment(fragmentName: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("fragment", fragmentName)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Enter_Fragment", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionGiftSend(giftId : String, giftCount : String, status : String, reason : String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("gift_id", giftId)
        // The gift count is sent as the text the caller passes, not as a number.
        payLoadBuilder.putAttrString("gift_count", giftCount)
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("SendGiftClicked", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionPurchaseCoins(productId: String,status: String,reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("in_app_purchase_product_id", productId)
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("CoinPackagePurchase", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionPurchaseCoinsApi(productId: String,status: String,reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("in_app_purchase_product_id", productId)
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("CoinPurchaseApiCalled", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionPurchaseCoins(productId: String,status: String,errorCode : Int,reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("in_app_purchase_product_id", productId)
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrInt("error_code",errorCode)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("CoinPackagePurchase", payLoadBuilder.build())
    }

    // Builds the payload only; no event is sent.
    @JvmStatic
    fun actionCallInternalApi(ApiName: String,status: String,reason: String) {
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrDate("updated_at", Date())

    }

    @JvmStatic
    fun actionApiCallInternal(apiName: String,status: String,reason: String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("status",status)
        payLoadBuilder.putAttrString("reason",reason)
        payLoadBuilder.putAttrDate("updated_at", Date())

        // The event name is built from the caller's text. For example, apiName "Profile" gives the
        // event "Profile Called", so each API gets its own event name.
        moeHelper.trackEvent("$apiName Called", payLoadBuilder.build())
    }

    @JvmStatic
    fun actionLogOut(context: Context) {
        // Uses the passed context rather than the app context. After this, setUserAttributes must
        // run again at the next login to attach attributes to a user.
        val moeHelper = MoEHelper.getInstance(context)
        moeHelper.logoutUser()
    }

    @JvmStatic
    fun getDeviceOsVersion(): String {
        // Concatenating with "" turns the Int into text. For example, API level 33 gives "33".
        return "" + Build.VERSION.SDK_INT
    }

    @JvmStatic
    fun updateWalletBalance(coins: Long) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        // Overwrites the wallet_balance value that setUserAttributes set, without requiring a
        // login check.
        moeHelper.setUserAttribute("wallet_balance",coins)

    }

    @JvmStatic
    fun rootActionDialog(message: String) {
        // Both branches send a Dialog event with the message and device id. Only the logged-in
        // branch adds the email, and neither adds updated_at.
        if (SingletonUserInfo.getInstance().isUserLoggedIn) {
            val userData = SingletonUserInfo.getInstance().userDetails
            val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
            val payLoadBuilder = PayloadBuilder()
            payLoadBuilder.putAttrString("message", message)
            payLoadBuilder.putAttrString("device_id", Utils.getDeviceId())
            // The safe call lets a null userDetails through as a null email, instead of throwing.
            payLoadBuilder.putAttrString("email", userData?.email)

            moeHelper.trackEvent("Dialog", payLoadBuilder.build())
        }
        else{
            val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
            val payLoadBuilder = PayloadBuilder()
            payLoadBuilder.putAttrString("message", message)
            payLoadBuilder.putAttrString("device_id", Utils.getDeviceId())
            moeHelper.trackEvent("Dialog", payLoadBuilder.build())
        }
    }

    @JvmStatic
    fun actionRefer(id: String, name : String, type : String) {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrString("content_id", id)
        // The name argument is stored as refer_via, the channel used, and type is stored as
        // content_type.
        payLoadBuilder.putAttrString("refer_via", name)
        payLoadBuilder.putAttrString("content_type", type)
        payLoadBuilder.putAttrDate("updated_at", Date())

        moeHelper.trackEvent("Refer", payLoadBuilder.build())
    }

    @JvmStatic
    fun deActivateAccount(context: Context, value : Boolean){
        val moeHelper = MoEHelper.getInstance(context)
        // Stores the flag as a boolean user attribute on whichever user the SDK currently holds.
        moeHelper.setUserAttribute("deactivate_account",value)
        
    }

    @JvmStatic
    fun actionEventPurchase(purchaseResponse: PurchaseResponse?, eventId: String, contentName: String, coins: String,status : String, reason :String) {

        // Unlike actionContentPurchase, there is no bucket lookup here. It follows the same null
        // checks, from response to data to purchase.
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payload = PayloadBuilder()
        if(purchaseResponse != null)
        {
            if(purchaseResponse.data != null)
            {
                if(purchaseResponse.data.purchase != null)
                {
                    if(purchaseResponse.status_code == 200)
                    {
                        payload

                            .putAttrString(
                                "content_purchase_product_id",
                                if (purchaseResponse.data.purchase._id != null) purchaseResponse.data.purchase._id else "productID null"
                            )

                            .putAttrString("event_id", eventId)
                            .putAttrDate("purchase_date", Date())
                            .putAttrLong("price",price(purchaseResponse.data.purchase.coins))
                            .putAttrString("currency", "rupees")
                            .putAttrString("event_name", contentName)
                            .putAttrString("coins", coins)
                            .putAttrString("status",status)
                            .putAttrString("reason",reason)

                    }
                    else{
                        payload

                            .putAttrString(
                                "content_purchase_product_id",
                                if (purchaseResponse.data.purchase._id != null) purchaseResponse.data.purchase._id else "productID null"
                            )

                            .putAttrDate("purchase_date", Date())
                            .putAttrString("event_id", eventId)
                            .putAttrLong("price",price(purchaseResponse.data.purchase.coins))
                            .putAttrString("currency", "rupees")
                            .putAttrString("event_name", contentName)
                            .putAttrString("coins", coins)
                            .putAttrString("status",status)
                            .putAttrString("reason",reason)
                    }

                }
                else
                {
                    payload

                        .putAttrString(
                            "content_purchase_product_id",
                            "purchaseObject null")
                        .putAttrDate("purchase_date", Date())
                        .putAttrString("event_id", eventId)
                        .putAttrString("price", "purchaseObject null")
                        .putAttrString("currency", "rupees")
                        .putAttrString("event_name", contentName)
                        .putAttrString("coins", coins)
                        .putAttrString("status",status)
                        .putAttrString("reason",reason)
                }
            }
            else
            {
                payload

                    .putAttrString(
                        "content_purchase_product_id",
                        "dataObject null"
                    )
                    .putAttrDate("purchase_date", Date())
                    .putAttrString("event_id", eventId)
                    .putAttrString("price", "dataObject null")
                    .putAttrString("currency", "rupees")
                    .putAttrString("event_name", contentName)
                    .putAttrString("coins", coins)
                    .putAttrString("status",status)
                    .putAttrString("reason",reason)
            }
        }
        else
        {
            // Only this null-response branch adds quantity 1. The other branches of this method
            // leave quantity out.
            payload
                .putAttrInt("quantity", 1)
                .putAttrString(
                    "content_purchase_product_id",
                    "purchaseResponseObject null"
                )
                .putAttrDate("purchase_date", Date())
                .putAttrString("event_id", eventId)
                .putAttrString("price", "purchaseResponseObject null")
                .putAttrString("currency", "rupees")
                .putAttrString("event_name", contentName)
                .putAttrString("coins", coins)
                .putAttrString("status",status)
                .putAttrString("reason",reason)
        }

        moeHelper.trackEvent("EventPurchase", payload.build())
    }

    @JvmStatic
    fun actionShoutoutPurchase(coins: String,status : String, reason :String) {

        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payload = PayloadBuilder()

                // Shoutout purchases record only coins, status and reason. There is no timestamp
                // or content id.
                payload
                    .putAttrString("coins", coins)
                    .putAttrString("status",status)
                    .putAttrString("reason",reason)


        moeHelper.trackEvent("ShoutoutPurchase", payload.build())
    }

    @JvmStatic
    fun actionPurchaseCoinsSpecificPackage(productId: String) {

        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        payLoadBuilder.putAttrDate("updated_at", Date())

        // The product id becomes part of the event name. For example, "coins_100" gives
        // "CoinPackagePurchase_coins_100", so each package has its own event.
        moeHelper.trackEvent("CoinPackagePurchase_$productId", payLoadBuilder.build())
    }

    /**
     * Returns "" when both parts are blank or null. A first name is always followed by a space,
     * even when no last name follows.
     */
    private fun getFullName(firstName: String?, lastName: String?): String {
        var fullName = ""
        // The trim predicate drops every character up to and including the space character, which
        // covers tabs and newlines. The untrimmed name is what gets appended.
        if (firstName != null && firstName.trim { it <= ' ' }.isNotEmpty()) {
            fullName += "$firstName "
        }
        if (lastName != null && lastName.trim { it <= ' ' }.isNotEmpty()) {
            fullName += lastName
        }

        return fullName
    }

    @JvmStatic
    fun passCustomerBucket(bucket: String)
    {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        // Stores the bucket text as a user attribute, replacing any earlier value under
        // customer_bucket.
        moeHelper.setUserAttribute("customer_bucket",bucket)
    }

    @JvmStatic
    fun actionSendDirectLine(coins: Int, status: String, reason: String)
    {
        val moeHelper = MoEHelper.getInstance(RazrApplication.getAppContext())
        val payLoadBuilder = PayloadBuilder()
        // Coins are an Int here. As in the shoutout event, no updated_at is added.
        payLoadBuilder.putAttrInt("coins", coins)
        payLoadBuilder.putAttrString("status", status)
        payLoadBuilder.putAttrString("reason", reason)

        moeHelper.trackEvent("DirectLine", payLoadBuilder.build())
    }


}
