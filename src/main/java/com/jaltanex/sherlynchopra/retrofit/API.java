/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds each request from the
 * method's annotations: the path, the query parameters, the headers and the form, multipart or
 * object body. Each method returns an unexecuted Call, typed to the model the response is parsed
 * into. Most methods send the client version as the "v" query parameter, and user-specific calls
 * take the Authorization header value exactly as the caller passes it. Nothing goes over the
 * network until the caller executes or enqueues the Call, and each Call runs only once, so a retry
 * needs clone().
 */
package com.jaltanex.sherlynchopra.retrofit;

import com.jaltanex.sherlynchopra.models.AskPojo;
import com.jaltanex.sherlynchopra.models.Comment;
import com.jaltanex.sherlynchopra.models.ContentPurchase.PurchaseResponse;
import com.jaltanex.sherlynchopra.models.CustomerBucket;
import com.jaltanex.sherlynchopra.models.GetLikes;
import com.jaltanex.sherlynchopra.models.HelpSupport.CaptureConfigData;
import com.jaltanex.sherlynchopra.models.HelpSupport.HelpSupport;
import com.jaltanex.sherlynchopra.models.HomeModel;
import com.jaltanex.sherlynchopra.models.HomePageResponse;
import com.jaltanex.sherlynchopra.models.Likes;
import com.jaltanex.sherlynchopra.models.Live;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.MenuBucket2;
import com.jaltanex.sherlynchopra.models.MobileVerify;
import com.jaltanex.sherlynchopra.models.Notification;
import com.jaltanex.sherlynchopra.models.PurchaseContentHistory;
import com.jaltanex.sherlynchopra.models.PurchaseRewardHistory;
import com.jaltanex.sherlynchopra.models.ResponseBean;
import com.jaltanex.sherlynchopra.models.TopFanBean;
import com.jaltanex.sherlynchopra.models.UserStats;
import com.jaltanex.sherlynchopra.models.agoramodel.AgoraMain;
import com.jaltanex.sherlynchopra.models.coinpackages.Coins;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsAllPackages;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppOrderStatus;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.models.gifts.GiftsAllPackages;
import com.jaltanex.sherlynchopra.models.ledger.Ledger;
import com.jaltanex.sherlynchopra.shoutouts.GreetingsList;
import com.jaltanex.sherlynchopra.shoutouts.GreetingsQuota;
import com.jaltanex.sherlynchopra.shoutouts.OccasionList;
import com.jaltanex.sherlynchopra.shoutouts.RequestGreeting;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface API {

    /**
     * Registration data goes into the urlencoded body, one field per map entry. Retrofit rejects a
     * null map, a null key or a null value when it builds the call, so callers must fill every
     * entry.
     */
    @FormUrlEncoded
    @POST("customers/register?")
    Call<Login> createNewUser(@FieldMap HashMap<String, String> data, @Query("v") String version);

    /**
     * Both the email and the version travel as query parameters, not body fields. A null value is
     * dropped from the URL rather than sent empty.
     */
    @POST("customers/forgetpassword?")
    Call<ResponseBean> forgetPassword(@Query("email") String email, @Query("v") String version);

    /**
     * Sends no Authorization header. The response is parsed into the same Login model that the
     * register, login and profile calls use.
     */
    @GET("customers/artistconfig?")
    Call<Login> getConfig(@Query("artist_id") String artistId,
                          @Query("platform") String platform,
                          @Query("v") String version);

    @GET("customers/profile?")
    Call<Login> getUserProfile(@Header("Authorization") String authorization,
                               @Query("v") String version);

    @GET("customers/metaids?")
    Call<UserStats> getUserMetaIds(@Header("Authorization") String authorization,
                                   @Query("artist_id") String artistId,
                                   @Query("platform") String platform,
                                   @Query("v") String version);

    @GET("buckets/lists?")
    Call<MenuBucket2> getMenuBuckets(@Query("artist_id") String artist_id,
                                     @Query("platform") String platform,
                                     @Query("v") String version);

    /**
     * Paging uses page and perpage as primitive ints, so both are always sent. For example, page 2
     * with perpage 10 sends page=2 and perpage=10. Here bucket_id and parent_id are separate query
     * values, while getBucketContents puts the bucket into the path.
     */
    @GET("contents/lists?")
    Call<MenuBucket> getSecondLevelBucketContents(@Query("artist_id") String artist_id,
                                                  @Query("platform") String platform,
                                                  @Query("bucket_id") String bucket_id,
                                                  @Query("parent_id") String parent_id,
                                                  @Query("page") int page,
                                                  @Query("perpage") int perPage,
                                                  @Query("v") String version);

    /**
     * The bucket id is substituted into the path and URL-encoded, so an id containing a slash
     * arrives as %2F rather than as a new segment. A null id makes Retrofit throw when the call is
     * built.
     */
    @GET("contents/lists/{bucket_id}?")
    Call<MenuBucket> getBucketContents(@Path("bucket_id") String bucket_id,
                                       @Query("artist_id") String artist_id,
                                       @Query("platform") String platform,
                                       @Query("page") int page,
                                       @Query("perpage") int perPage,
                                       @Query("v") String version);

    /**
     * Comments are keyed by content_id and paged like the content lists.
     */
    @GET("comments/lists?")
    Call<Comment> getCommentsForNode(@Query("artist_id") String artist_id,
                                     @Query("platform") String platform,
                                     @Query("content_id") String content_id,
                                     @Query("page") int page,
                                     @Query("perpage") int perpage,
                                     @Query("v") String version);

    /**
     * Keyed by comment_id instead of content_id, and parsed into the same Comment model as
     * getCommentsForNode.
     */
    @GET("commentreplies/lists?")
    Call<Comment> getReplyForNode(@Query("artist_id") String artist_id,
                                  @Query("platform") String platform,
                                  @Query("comment_id") String comment_id,
                                  @Query("page") int page,
                                  @Query("perpage") int perpage,
                                  @Query("v") String version);

    @GET("customers/content/likes?")
    Call<GetLikes> getLikes(@Query("artist_id") String artist_id,
                            @Query("platform") String platform,
                            @Query("content_id") String content_id,
                            @Query("page") int page,
                            @Query("perpage") int perPage,
                            @Query("v") String version);

    /**
     * This is a GET. It shares its name with a POST overload further down, and Java chooses
     * between them by argument list: five Strings here, two there.
     */
    @GET("gifts/lists?")
    Call<GiftsAllPackages> postGiftData(
            @Query("artist_id") String artist_id,
            @Query("platform") String platform,
            @Query("type") String type,
            @Query("live_type") String liveType,
            @Query("v") String version);


    /**
     * Credentials go as form fields from the map, while the version stays in the URL even though
     * the body is form-encoded.
     */
    @FormUrlEncoded
    @POST("customers/auth/login?")
    Call<Login> login(@FieldMap HashMap<String, String> data,
                      @Query("v") String version);

    /**
     * A POST with no body, so only the Authorization header and the version identify the session.
     */
    @POST("customers/logout?")
    Call<Login> userLogOut(@Header("Authorization") String authorization,
                           @Query("v") String version);

    /**
     * The boolean is written as text, so true sends like=true and false sends like=false. The same
     * call serves both liking and unliking.
     */
    @POST("customers/like?")
    Call<Likes> createLike(@Header("Authorization") String authorization,
                           @Query("content_id") String contentId,
                           @Query("like") boolean like,
                           @Query("v") String version);

    /**
     * Both path segments are filled from the ids in declaration order. For example, customerId 5
     * and artistId 7 give customers/bucket/5/7. Both ids are URL-encoded and neither may be null.
     */
    @GET("customers/bucket/{customer_id}/{artist_id}?")
    Call<CustomerBucket> getCustomerBucket(@Path("customer_id") String customerId,
                                           @Path("artist_id") String artistId,
                                           @Header("Authorization") String authorization,
                                           @Query("platform") String platform,
                                           @Query("v") String version);

    /**
     * Each RequestBody becomes a named part. The unnamed image part must already carry its own
     * name and file headers. A null part is left out of the body, so the profile text can be sent
     * without an image.
     */
    @Multipart
    @POST("customers/updateprofile?")
    Call<Login> updateUser(@Header("Authorization") String authorization,
                           @Part("first_name") RequestBody firstName,
                           @Part("last_name") RequestBody lastName,
                           @Part("platform") RequestBody platform,
                           @Part("mobile") RequestBody mobile,
                           @Part("gender") RequestBody gender,
                           @Part MultipartBody.Part image,
                           @Query("v") String version);

    /**
     * Uses three channels: the email as a query parameter, the old and new passwords as urlencoded
     * body fields, and the token in the header. A null field value is omitted from the body.
     */
    @FormUrlEncoded
    @POST("customers/changepassword?")
    Call<ResponseBean> resetPassword(@Header("Authorization") String authorization,
                                     @Query("email") String email,
                                     @Field("old_password") String oldPassword,
                                     @Field("new_password") String newPassword,
                                     @Query("v") String version);

    @POST("customers/updatedeviceinfo?")
    @FormUrlEncoded
    Call<Likes> updateDeviceToken(@Header("Authorization") String authorization,
                                  @FieldMap HashMap<String, String> data,
                                  @Query("v") String version);

    /**
     * The map values are typed Object, so Retrofit turns each one into a form field through its
     * string conversion. For example, the number 100 becomes the field value 100.
     */
    @POST("customers/captureorderstatus?")
    @FormUrlEncoded
    Call<Coins> purchasePackage(@Header("Authorization") String authorization,
                                @FieldMap HashMap<String, Object> data,
                                @Query("v") String version);

    @POST("customers/savecomment?")
    @FormUrlEncoded
    Call<ResponseBean> postComment(@Header("Authorization") String authorization,
                                   @FieldMap HashMap<String, String> data,
                                   @Query("v") String version);

    /**
     * Unlike postComment, the result here is parsed into the Comment model rather than
     * ResponseBean.
     */
    @POST("customers/asktoartist?")
    @FormUrlEncoded
    Call<Comment> postAskComment(@Header("Authorization") String authorization,
                                 @FieldMap HashMap<String, String> data,
                                 @Query("v") String version);

    @POST("customers/replyoncomment?")
    @FormUrlEncoded
    Call<ResponseBean> replyComment(@Header("Authorization") String authorization,
                                    @FieldMap HashMap<String, String> data,
                                    @Query("v") String version);

    @GET("customers/getcoinsxp?")
    Call<Coins> getCoinsXp(@Header("Authorization") String authorization,
                           @Query("v") String version);

    /**
     * The path has no trailing question mark, and the arguments come in a different order from the
     * other list calls: page first, artist last. Positional callers must follow this order.
     */
    @GET("homepage")
    Call<HomeModel> callHomePageApi(@Query("page")int page,@Query("platform")String platform,@Query("v")String version,@Query("artist_id")String artist_id);



    @GET("packages/lists?")
    Call<CoinsAllPackages> getCoinsPackage(@Query("artist_id") String artist_id,
                                           @Query("platform") String platform,
                                           @Query("v") String version);

    /**
     * Same parameters and result model as getCoinsPackage, so both package lists share one parsing
     * type and only the path differs.
     */
    @GET("paytmpackages/lists?")
    Call<CoinsAllPackages> getPaytmCoinsPackage(@Query("artist_id") String artist_id,
                                                @Query("platform") String platform,
                                                @Query("v") String version);


    /**
     * txn_type is declared last, after the version. A null type is left out of the URL.
     */
    @GET("customers/passbook?")
    Call<Ledger> getLedgerPassbook(@Header("Authorization") String authorization,
                                   @Query("artist_id") String artistId,
                                   @Query("page") int page,
                                   @Query("platform") String platform,
                                   @Query("v") String version,
                                   @Query("txn_type") String type);


    @GET("customers/purchases?")
    Call<Coins> getPurchaseHistory(@Header("Authorization") String authorization,
                                   @Query("page") int page,
                                   @Query("perpage") int perPage,
                                   @Query("v") String version);

    /**
     * The artist id goes in the path, and no Authorization header is sent. Paging uses page only,
     * with no perpage.
     */
    @GET("customers/asktoartist/{artist_id}")
    Call<AskPojo> getQandAList(@Path("artist_id") String artistId,
                               @Query("platform") String platform,
                               @Query("page") int page,
                               @Query("v") String version);



    @GET("customers/spendings?")
    Call<PurchaseContentHistory> getPurchaseContentHistory(@Header("Authorization") String authorization,
                                                           @Query("page") int page,
                                                           @Query("perpage") int perPage,
                                                           @Query("v") String version);

    /**
     * Same parameters as getPurchaseContentHistory; only the path and the result model differ.
     */
    @GET("customers/rewards?")
    Call<PurchaseRewardHistory> getPurchaseRewardHistory(@Header("Authorization") String authorization,
                                                           @Query("page") int page,
                                                           @Query("perpage") int perPage,
                                                           @Query("v") String version);

    /**
     * Sends no v query parameter, unlike postSendGiftReplyComment, which otherwise takes the same
     * arguments.
     */
    @POST("passbook/sendsticker/comment?")
    @FormUrlEncoded
    Call<GiftsAllPackages> postSendGiftComment(@Header("Authorization") String authorization,
                                        @FieldMap HashMap<String, String> data);

    @POST("passbook/sendsticker/replyoncomment?")
    @FormUrlEncoded
    Call<GiftsAllPackages> postSendGiftReplyComment(@Header("Authorization") String authorization,
                                                   @FieldMap HashMap<String, String> data,
                                                   @Query("v") String version);



    @FormUrlEncoded
    @POST("customers/passbook/sendgift?")
    Call<GiftsAllPackages> postSendGift(@Header("Authorization") String authorization,
                                          @FieldMap HashMap<String, String> data,
                                          @Query("v") String version);





    /**
     * A form POST to gifts built from the map, whereas the postGiftData POST to the same path
     * sends no body at all.
     */
    @FormUrlEncoded
    @POST("gifts")
    Call<GiftsAllPackages> postFreeGiftData(@Header("Authorization") String authorization,
                                            @FieldMap HashMap<String, String> data,
                                            @Query("v") String version);

    /**
     * The second postGiftData overload: a bodyless POST carrying only the token and the version.
     * Java tells it apart from the GET overload by its two-String signature.
     */
    @POST("gifts")
    Call<GiftsAllPackages> postGiftData(@Header("Authorization") String authorization,
                                        @Query("v") String version);

    /**
     * No version parameter is sent; the form map alone carries the purchase data.
     */
    @FormUrlEncoded
    @POST("customers/passbook/purchaselive")
    Call<HomePageResponse> purchaseLiveEvents(@Header("Authorization") String authorization,
                                              @FieldMap HashMap<String, String> data);

    /**
     * A public GET with no token, carrying lang instead of v.
     */
    @GET("lives/upcoming")
    Call<HomePageResponse> upcomingEvents(@Query("artist_id") String artistId,
                                          @Query("platform") String platform,
                                          @Query("lang") String lang);

    /**
     * Returns TempCoinsOrder and takes a String map, unlike the capture calls below, which take
     * Object-valued maps and return InAppOrderStatus.
     */
    @FormUrlEncoded
    @POST("customers/generatetemporder?")
    Call<TempCoinsOrder> generatePkgTempOrder(@Header("Authorization") String authorization,
                                              @FieldMap HashMap<String, String> data,
                                              @Query("v") String version);

    /**
     * Because the values are typed Object, numbers or booleans can go into the map directly and
     * are written as their string form.
     */
    @FormUrlEncoded
    @POST("customers/passbook/captureandroidorder/v2?")
    Call<InAppOrderStatus> purchaseInAppPackage(@Header("Authorization") String authorization,
                                                @FieldMap HashMap<String, Object> data,
                                                @Query("v") String version);


    @FormUrlEncoded
    @POST("customers/passbook/capturepaytmorder?")
    Call<InAppOrderStatus> purchasePaytmPackage(@Header("Authorization") String authorization,
                                                @FieldMap HashMap<String, Object> data,
                                                @Query("v") String version);

    /**
     * A POST with no body and no item parameters; only the token and the version are sent.
     */
    @POST("customers/passbook/puchasestickers?")
    Call<ResponseBean> purchaseStickers(@Header("Authorization") String authorization,
                                        @Query("v") String version);

    /**
     * Both ids go in the query string of a POST, so the request body is empty.
     */
    @POST("polls/submitresult?")
    Call<ResponseBean> submitPollVote(@Header("Authorization") String authorization,
                                      @Query("content_id") String contentId,
                                      @Query("option_id") String optionId,
                                      @Query("v") String version);

    /**
     * A form POST without a version parameter; all the request data comes from the map.
     */
    @POST("customers/requestotp")
    @FormUrlEncoded
    Call<Login> sendOtpToUser(@Header("Authorization") String authorization,
                              @FieldMap HashMap<String, String> data);

    @POST("customers/verifyotp")
    Call<Login> verifyMobileOtp(@Header("Authorization") String authorization,
                                @Body MobileVerify mobileVerify);

    @POST("customers/deactivate")
    @FormUrlEncoded
    Call<HomePageResponse> postDeactivateAccount(@Header("Authorization") String authorization,
                                                 @FieldMap HashMap<String, String> data,
                                                 @Query("v") String version);

    @GET("content/detail/{content_id}?")
    Call<Notification> getNotificationDetail(@Path("content_id") String contentId,
                                              @Query("artist_id") String artistId,
                                              @Query("platform") String platform,
                                              @Query("v") String version);

    /**
     * Sends no Authorization header, so all the submitted data travels in the form map.
     */
    @FormUrlEncoded
    @POST("captures")
    Call<HelpSupport> postHelpSupport(@FieldMap HashMap<String, String> data,
                                      @Query("v") String version);

    /**
     * The leaderboard key is URL-encoded into the path, and no artist id or token is sent.
     */
    @GET("artists/leaderboards/{leaderboards}?")
    Call<TopFanBean> getFansClassification(@Path("leaderboards") String leaderboards,
                                           @Query("platform") String platform,
                                           @Query("v") String version);

    /**
     * Every query parameter comes from the map, one per entry. A null map, key or value throws
     * when the call is built.
     */
    @GET("directline/messagehistory/{room_id}")
    Call<HomePageResponse> getChatHistory(@Path("room_id") String roomId,
                                          @QueryMap HashMap<String, String> data);


    /**
     * A POST whose data all sits in the query string, with no v parameter and no body.
     */
    @POST("customers/content/view")
    Call<HomePageResponse> saveContentView(@Header("Authorization") String authorization,
                                           @Query("artist_id") String artistId,
                                           @Query("platform") String platform,
                                           @Query("content_id") String contentId);

    /**
     * Sends only the version: no artist, platform or token.
     */
    @GET("getconfigdata")
    Call<CaptureConfigData> getCaptureType(@Query("v") String version);

    @FormUrlEncoded
    @POST("support/customer/feedback")
    Call<ResponseBean> postTransactionFeedBack(@Header("Authorization") String authorization,
                                               @FieldMap HashMap<String, String> data,
                                               @Query("v") String version);

    @POST("customers/passbook/purchasecontent?")
    @FormUrlEncoded
    Call<PurchaseResponse> purchaseContent(@Header("Authorization") String authorization,
                                           @FieldMap HashMap<String, String> data,
                                           @Query("v") String version);

    @FormUrlEncoded
    @POST("support/customer/feedback/live")
    Call<HomePageResponse> postEventFeedBack(@Header("Authorization") String authorization,
                                             @FieldMap HashMap<String, String> data,
                                             @Query("v") String version);

    @FormUrlEncoded
    @POST("support/customer/feedback/general")
    Call<HomePageResponse> postGeneralFeedBack(@Header("Authorization") String authorization,
                                               @FieldMap HashMap<String, String> data,
                                               @Query("v") String version);

    /**
     * A form POST, not a GET; the map carries the fields for the lookup.
     */
    @FormUrlEncoded
    @POST("artists/islivestatus?")
    Call<Live> getIsLiveStatus(@Header("Authorization") String authorization,
                               @FieldMap HashMap<String, String> data,
                               @Query("v") String version);


    /**
     * Here v is sent as an HTTP header rather than the query parameter used elsewhere, and a null
     * header value is omitted.
     */
    @POST("directline/createroom")
    Call<HomePageResponse> subscribeToDirectLine(@Header("Authorization") String authorization,
                                                 @Header("v") String version);

    /**
     * Also sends v as a header. The message fields come from the map, which is declared after both
     * headers.
     */
    @POST("directline/sendmessage")
    @FormUrlEncoded
    Call<HomePageResponse> postDirectLineMessage(@Header("Authorization") String authorization,
                                                 @Header("v") String version,
                                                 @FieldMap HashMap<String, String> data);

    /**
     * Same query shape as getLedgerPassbook, but page comes last and the result is parsed into
     * GreetingsList.
     */
    @GET("shoutouts/greetings")
    Call<GreetingsList> getGreetingsList(@Header("Authorization") String authorization,
                                   @Query("artist_id") String artistId,
                                   @Query("platform") String platform,
                                   @Query("v") String version,
                                   @Query("txn_type") String type,
                                   @Query("page") int page);

    /**
     * Sends no Authorization header, only the artist, the platform and the version.
     */
    @GET("shoutouts/greetings/usage")
    Call<GreetingsQuota> getGreetingsQuota(@Query("artist_id") String artistId,
                                         @Query("platform") String platform,
                                         @Query("v") String version);

    /**
     * Takes no parameters at all: no artist, platform, version or token.
     */
    @GET("occassions/lists?")
    Call<OccasionList> getOccasions();

    /**
     * An Object-valued form map with no version parameter; the values are converted to strings as
     * in the order capture calls.
     */
    @POST("shoutouts/greetings/request")
    @FormUrlEncoded
    Call<RequestGreeting> requestGreeting(@Header("Authorization") String authorization,
                                   @FieldMap HashMap<String, Object> data);


    /**
     * channel is the last query parameter. Any null query value among the five is dropped from the
     * URL instead of being sent.
     */
    @GET("accounts/agora/accesstoken?")
    Call<AgoraMain> getAgoraAuthToken(@Header("Authorization") String authorization,
                               @Query("customer_id") String customerId,
                               @Query("artist_id") String artistId,
                               @Query("platform") String platform,
                               @Query("v") String version,
                               @Query("channel") String channel);
}
