/*
 * Shows the comment thread for one content item, lets the user post text comments and stickers,
 * and keeps a local SQLite copy of comments for offline use. onCreate reads the content and bucket
 * identifiers from the launching Intent. initViews then wires the views, loads the first page of
 * comments (or cached rows when offline), loads the sticker catalogue and installs listeners.
 * Scrolling the list drives loadNextPage through a pagination listener that shares the
 * currentPage, isLoading and isLastPage fields with it. Text posts go through callAPI and
 * callPostComments; stickers go through onGiftSelected, sendGift, sendStickers and
 * callSendLiveGiftApi. A successful post ends in saveCommentIntoDB, which puts the new comment at
 * the top of the adapter and in the database.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.FragmentChatAdapter;
import com.jaltanex.sherlynchopra.adapter.FragmentUpfrontStickerAdapter;
import com.jaltanex.sherlynchopra.adapter.StickerPagerAdapter;
import com.jaltanex.sherlynchopra.adapter.SuggestionsAdapter;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentStickers;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.OnGiftSelectedTwo;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.Comment;
import com.jaltanex.sherlynchopra.models.CommentList;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;
import com.jaltanex.sherlynchopra.models.ResponseBean;
import com.jaltanex.sherlynchopra.models.gifts.GiftsAllPackages;
import com.jaltanex.sherlynchopra.models.gifts.GiftsPackItem;
import com.jaltanex.sherlynchopra.models.sqlite.CommentsListInfo;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.razrcorp.customui.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements click, purchase-result, sticker-selection and pagination-retry callbacks, so
 * adapters, fragments and views can call back into this screen.
 */
public class CommentsActivity extends RazrActivity implements View.OnClickListener, ContentPurchaseResponse,
        OnGiftSelectedTwo, PaginationAdapterCallback {
   

 private final String TAG = "CommentsActivity";
    private Context mContext;
    /**
     * commentText is the text being posted. For a sticker it is set to the sticker's thumb URL
     * just before posting, and the analytics calls and saveCommentIntoDB read it after the
     * response arrives.
     */
    private String contentId, BUCKET_ID, BUCKET_TYPE, commentText = "";
    /**
     * Auth token from shared preferences, or an empty string when none is stored; callPostComments
     * reads it again before each post.
     */
    private String TOKEN;

    private View imgDialogClose;

    private LinearLayout giftsLikeComment, linearGrid, errorLayout;
    private RecyclerView rcv_comment_list, rcv_upfront_sticker;

    private ArrayList<CommentList> commentsList = new ArrayList<>();
    private List<CommentsListInfo> dbCommentsList = new ArrayList<>();
    private HashMap<String, String> commentHash = new HashMap<>();

    private ProgressBar progressBar,pb_delay;
    private RelativeLayout relativeStickersDelay;
    private TextView txtError,tv_delay;
    private Button btnRetry;
    private LinearLayoutManager layoutManager;

    /**
     * Pagination state. currentPage starts at PAGE_START (1), is advanced before each next-page
     * request and is rolled back when that request fails or there is no network. TOTAL_PAGES is
     * sent to the comments endpoint together with the page number.
     */
    private  final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;

    private TextView tvNoComments;

    /**
     * Read from Utils when the activity object is constructed and set to true by
     * contentPurchaseResponse.
     */
    private boolean isSubscribed = Utils.isSubscribeStickers();
    private String screenName = "Comment Screen";

    private RelativeLayout llStickers;
    private ViewPager vpGiftGrid;
    private CirclePageIndicator pagerIndicator;
    /**
     * Static, so the sticker list fetched by one instance of this screen is reused by later
     * instances in the same process, and callStickersApi skips the network call.
     */
    private static List<GoLiveGiftsItem> goLiveGiftsItemList;
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code restores the
     * upfront sticker strip.
     */
    public static final int RQ_OPEN_REPLY_SCREEN = 11;


    /**
     * Created in a field initializer, so it is built during construction with the activity as its
     * context, before onCreate runs.
     */
    private LinearLayoutManager upfront_sticker_Manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    /**
     * Filled from the Intent in onCreate and held in a static field, so it outlives this instance.
     */
    private static ArrayList<BucketInnerContent> CONTENT_OBJECT;
    private boolean commentAdded = false;
    /**
     * Works as an in-flight flag. callAPI sets it to true before posting, and the response
     * callbacks set it back to false; while it is true, further text posts are ignored.
     */
    private boolean isPostSuccess;
    /**
     * Holds the most recent comments request, so onBackPressed can cancel it before finishing.
     */
    private Call<Comment> commentCall;
    private static int SELECTED_POSITION;
    public FragmentChatAdapter chatAdapter;

    public CommentsActivity() {
    }

    /**
     * Sets contentId and mContext on an existing object and creates nothing; onCreate later
     * overwrites both values.
     */
    public void getInstance(Context mContext, String contentId) {
        this.contentId = contentId;
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        mContext = this;

        // Extras read here: CONTENT_ID, BUCKET_ID, BUCKET_CODE (stored as BUCKET_TYPE),
        // SELECTED_POSITION (default 0) and the serializable CONTENT_OBJECT list. getExtras() is
        // dereferenced directly, so the launching Intent must carry extras.
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("CONTENT_ID");
            BUCKET_ID = getIntent().getStringExtra("BUCKET_ID");
            BUCKET_TYPE = getIntent().getStringExtra("BUCKET_CODE");
            SELECTED_POSITION = getIntent().getIntExtra("SELECTED_POSITION", 0);
            CONTENT_OBJECT = (ArrayList<BucketInnerContent>) getIntent().getExtras().getSerializable("CONTENT_OBJECT");
            Log.v(TAG, " ContentId: " + contentId);
        }

        // Runs after contentId is read, because initViews builds the chat adapter with it and
        // requests comments for it.
        initViews();
    }

    private void initViews() {
        // Read once here for the check in onClick.
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        progressBar = findViewById(R.id.main_progress);
        progressBar.setVisibility(View.GONE);

        errorLayout = findViewById(R.id.error_layout);
        btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);

        rcv_comment_list = findViewById(R.id.recycle_newsComment);
        imgDialogClose = findViewById(R.id.imgDialogClose);
        tvNoComments = findViewById(R.id.tvNoComments);

        giftsLikeComment = findViewById(R.id.gifts_like_comment);
        rcv_upfront_sticker = findViewById(R.id.rcv_upfront_sticker);
        relativeStickersDelay = findViewById(R.id.relative_stickers_delay);
        giftsLikeComment.setOnClickListener(this);
        tv_delay = findViewById(R.id.tv_delay);
        tv_delay.setOnClickListener(this);
        pb_delay = findViewById(R.id.pb_delay);
        llStickers = findViewById(R.id.llStickers);
        findViewById(R.id.linear_coin).setVisibility(View.GONE);
        pagerIndicator = findViewById(R.id.pagerIndicator);
        vpGiftGrid = findViewById(R.id.vp_gift_grid);

        rcv_comment_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        rcv_comment_list.setLayoutManager(layoutManager);
        // The adapter receives this activity and contentId. Every later load goes through
        // chatAdapter.addAll or addItemOnTop.
        chatAdapter = new FragmentChatAdapter(CommentsActivity.this, contentId);
        rcv_comment_list.setAdapter(chatAdapter);

        rcv_upfront_sticker.setLayoutManager(upfront_sticker_Manager);
        rcv_upfront_sticker.setHasFixedSize(true);

        // When online, page 1 is fetched. When offline, cached comments are used only if the
        // comment store written with insertData(8, ...) has rows; these are filtered by bucket and
        // content. If the store is empty, the retry text appears in the sticker delay box.
        if (Utils.isNetworkAvailable(mContext)) {
            loadFirstPage();
        } else {
            if (SqliteDBHandler.getInstance().readAllData(8) != null
                    && SqliteDBHandler.getInstance().getRowCount(8) > 0) {
                chatAdapter.addAll(SqliteDBHandler.getInstance().getCommentsListByBucketCode(BUCKET_ID, contentId));

            } else {
                showRetry();
            }

            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Stickers, listeners and suggestions are set up whether or not the network is available;
        // callStickersApi falls back to the in-memory or cached sticker list.
        callStickersApi();
        setListeners();
        showSuggestions();
    }

    /**
     * Tapping a suggestion stores it in commentText. A logged-in user then posts it as a "text"
     * comment through callAPI; a logged-out user gets the login dialog instead.
     */
    private void showSuggestions() {
        RecyclerView rvSuggestions = findViewById(R.id.rv_suggestions);
        rvSuggestions.setAdapter(new SuggestionsAdapter(this, new SuggestionsAdapter.Listener() {
            @Override
            public void onSuggestionClicked(String suggestion) {
                commentText = suggestion;
                if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                    Utils.AlertDialogTwoButton(mContext);
                } else {
                    if (contentId != null) {
                        // Send Text Comment
                        callAPI("text");
                    }
                }
            }
        }));
    }

    /**
     * Initialize Gift ViewPager
     */
    private void initializeDBGiftGridViewPager(Context context, List<GoLiveGiftsItem> list) {
        // Builds two views from the same list: a horizontal strip with at most the first 10
        // stickers, and a pager of 12-sticker pages. For example, 25 stickers give a strip of 10
        // and three pages of 12, 12 and 1, with the indicator shown. With 12 stickers there is one
        // page, so the indicator is hidden.
        tv_delay.setVisibility(View.GONE);
        List<FragmentStickers> fragments = new ArrayList<>();
        // The iterator is taken before the strip is filled and is not advanced by that loop, so
        // the pager also starts from the first sticker.
        Iterator<GoLiveGiftsItem> listItem = list.iterator();

        //limiting to max 10 items only for upfront stickers..
        int limit = list.size() > 10 ? 10 : list.size();

        List<GridItemsCopy> gridItemsArrayList = new ArrayList<GridItemsCopy>();

        for (int i = 0; i < limit; i++) {

            gridItemsArrayList.add(new GridItemsCopy(i, list.get(i)));
        }

        if (gridItemsArrayList.size() != 0) {
            // The context is cast to OnGiftSelectedTwo; every caller passes mContext, which is
            // this activity, so taps arrive at onGiftSelected.
            FragmentUpfrontStickerAdapter upfrontGiftsAdapter = new FragmentUpfrontStickerAdapter(context, gridItemsArrayList, (OnGiftSelectedTwo) context);
            rcv_upfront_sticker.setAdapter(upfrontGiftsAdapter);

            // Even with stickers available, the strip is shown only when the global
            // Appconstants.showUpfrontStickers flag allows it.
            if (Appconstants.showUpfrontStickers) {
                llStickers.setVisibility(View.VISIBLE);
            } else {
                llStickers.setVisibility(View.GONE);
            }
        } else {
            llStickers.setVisibility(View.GONE);
        }

        while (listItem.hasNext()) {
            ArrayList<GridItemsCopy> gridItems = new ArrayList<GridItemsCopy>();

            // Indices restart at 0 on each page, and the last page holds fewer than 12 items when
            // the list runs out.
            for (int i = 0; i < 12; i++) {
                if (listItem.hasNext())
                    gridItems.add(new GridItemsCopy(i, listItem.next()));
            }
            GridItemsCopy[] arrWallet = gridItems.toArray(new GridItemsCopy[0]);

            fragments.add(new FragmentStickers(arrWallet, this, (OnGiftSelectedTwo) context));
        }

        // Each call builds a new adapter and fragment list, replacing any pages set by an earlier
        // call.
        StickerPagerAdapter giftPagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), fragments);
        vpGiftGrid.setAdapter(giftPagerAdapter);
        // The indicator is attached only when there is more than one page.
        if (vpGiftGrid.getAdapter().getCount() > 1) {
            pagerIndicator.setViewPager(vpGiftGrid);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Load stickers, from memory if already fetched, otherwise from the API
     */
    private void callStickersApi() {

        // The static list is non-empty after any earlier successful fetch in this process, so the
        // cached list is shown without a request.
        if (goLiveGiftsItemList != null && goLiveGiftsItemList.size() > 0) {
            initializeDBGiftGridViewPager(mContext, goLiveGiftsItemList);

        } else {
            Call<GiftsAllPackages> call = ApiClient.get().postGiftData("YOUR_ARTIST_ID", "android", "all", "stickers", "1.1.8");
            call.enqueue(new RestCallBack<GiftsAllPackages>() {
                @Override
                public void onResponseSuccess(Response<GiftsAllPackages> response) {

                    if (response.body() != null && response.body().data != null) {

                        // The price is stored before the list is checked, so a response with an
                        // empty list still updates the price used by the subscribe dialog.
                        setStickerPrice(response.body().data.stickers_price);
                        // In case new list is there.
                        if (response.body().data.list != null && response.body().data.list.size() > 0) {
                            // Cached stickers are deleted only when a non-empty list arrives, so
                            // an empty response leaves the old cache in place.
                            SqliteDBHandler.getInstance().deleteGiftByType("stickers");

                            goLiveGiftsItemList = new ArrayList<>();

                            for (GiftsPackItem item : response.body().data.list) {
                                GoLiveGiftsItem liveGiftsItem = new GoLiveGiftsItem();
                                liveGiftsItem._id = item._id;

                                // When photo or thumb is missing, thumb keeps its default value.
                                // getGiftUrl then returns "", and selecting that sticker shows the
                                // error toast.
                                if (item.photo != null && item.photo.thumb != null) {
                                    liveGiftsItem.thumb = item.photo.thumb;
                                }

                                liveGiftsItem.coins = item.coins;
                                liveGiftsItem.type = item.type;

                                goLiveGiftsItemList.add(liveGiftsItem);

                                // Each sticker is also written to the database through
                                // insertData(4, ...), alongside the in-memory list.
                                SqliteDBHandler.getInstance().insertData(4, liveGiftsItem);
                            }

                            if (goLiveGiftsItemList.size() > 0) {
                                initializeDBGiftGridViewPager(mContext, goLiveGiftsItemList);
                            }
                        }

                        // Runs for every response with a body and data, even if the list was
                        // empty: the spinner box is shown and then fades out.
                        causeDelay();

                    }
                }

                @Override
                public void onResponseFailure(int errorCode, String failureMessage) {

                    // show cached list, if available.
                    if (SqliteDBHandler.getInstance().getGiftByType("stickers") != null
                            && SqliteDBHandler.getInstance().getGiftByType("stickers").size() > 0) {
                        // On failure, stickers cached under type "stickers" fill the strip and
                        // pager; when none are cached, the retry text appears. The cache is
                        // queried up to three times here.
                        initializeDBGiftGridViewPager(mContext, SqliteDBHandler.getInstance().getGiftByType("stickers"));
                    } else {
                        // otherwise show the retry option.
                        showRetry();
                    }

                    Log.d("Call Gift", "onResponseFailure: " + failureMessage);

                }
            });
        }
    }

    /**
     * Static, so it is shared by all instances. It starts as "0" until a sticker response sets it
     * and is passed to Utils.showDialogSubscribe.
     */
    private static String stickerPrice = "0";

    /**
     * Assigns the new price and returns it.
     */
    static String setStickerPrice(String price) {
        return stickerPrice = price;
    }

    /**
     * API For Send Gift.
     */
    private void callSendLiveGiftApi(GoLiveGiftsItem item, String quantity) {


        // Posts the sticker as a comment on this content, with the thumb URL (or "") as the
        // comment text and quantity as the count. Logged-out users get only a toast.
        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
            HashMap<String, String> giftParams = new HashMap<>();
            giftParams.put("artist_id", "YOUR_ARTIST_ID");
            giftParams.put("platform", "android");
            giftParams.put("gift_id", item._id);
            giftParams.put("total_quantity", quantity);
            giftParams.put("content_id", contentId);
            giftParams.put("comment", item.thumb != null ? item.thumb : "");
            giftParams.put("type", "stickers");
            giftParams.put("commented_by", "customer");
            giftParams.put("v", "1.1.8");

            Call<GiftsAllPackages> response = PostApiClient.get().postSendGiftComment(TOKEN, giftParams);
            response.enqueue(new RestCallBack<GiftsAllPackages>() {
                @Override
                public void onResponseSuccess(Response<GiftsAllPackages> response) {

                    GiftsAllPackages model = response.body();

                    if (model != null) {
                        if (model.status_code == 200) {
                            // Uses the server's coins_after_purchase when present. Otherwise the
                            // balance is worked out locally: a balance of "120" and a 20-coin
                            // sticker give "100". An empty balance counts as 0, and a non-numeric
                            // balance makes Long.parseLong throw.
                            if (model.data != null)
                                SingletonUserInfo.getInstance().setUpWalletBalance(model.data.coins_after_purchase != null
                                        ? model.data.coins_after_purchase
                                        : ("" + ((SingletonUserInfo.getInstance().getWalletBalance().isEmpty() ? 0 : Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance())) - item.coins.intValue())));

                            // Clears the in-flight flag that callAPI checks.
                            isPostSuccess = false;

                            if (model.status_code == 200) {
                                MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Success", "");
                                tvNoComments.setVisibility(View.GONE);
                                // Records the sticker locally as type "stickers"; commentText
                                // still holds the thumb URL set by sendGift.
                                saveCommentIntoDB("stickers");
                                // saveCommentIntoDB puts the new item at position 0, so the list
                                // jumps there.
                                rcv_comment_list.scrollToPosition(0);
                                hideKeyboard();
                            } else {
                                MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Partial_Success","status_code "+model.status_code );
                                Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponseFailure(int errorCode, String failureMessage) {
                    isPostSuccess = false;
                    MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Failed", failureMessage);
                    Toast.makeText(mContext, failureMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Toast.makeText(mContext, "Please Login first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Load First Page Of Comments Screen
     */
    private void loadFirstPage() {

        // currentPage is reset to PAGE_START here, so a reload starts paging from page 1 again.
        progressBar.setVisibility(View.VISIBLE);
        currentPage = PAGE_START;
        commentCall = ApiClient.get().getCommentsForNode("YOUR_ARTIST_ID", "android", contentId, currentPage, TOTAL_PAGES, "1.1.8");
        commentCall.enqueue(new RestCallBack<Comment>() {
            @Override
            public void onResponseSuccess(Response<Comment> response) {
                progressBar.setVisibility(View.GONE);

                if (response.body() != null) {
                    // data and data.list are dereferenced without a null check, so a body without
                    // them throws here.
                    if (response.body().data.list.size() > 0) {

                        tvNoComments.setVisibility(View.GONE);

                        // Clears existing items so the fresh first page replaces the list instead
                        // of being appended; isLastPage is reset so paging can continue.
                        if (chatAdapter.getItemCount() > 0) {
                            commentsList.clear();
                            chatAdapter.clear();
                            chatAdapter.notifyDataSetChanged();
                            isLastPage = false;
                        }

                        commentsList = response.body().data.list;

                        // Deletes the cached rows for this bucket and content before inserting the
                        // new page, so the cache starts again from page 1. Later pages are added
                        // by loadNextPage without a delete.
                        SqliteDBHandler.getInstance().deleteCommentsDataById(BUCKET_ID, contentId);
                        dbCommentsList = new ArrayList<>();
                        for (int i = 0; i < commentsList.size(); i++) {
                            CommentsListInfo modelClass = new CommentsListInfo();
                            modelClass.bucketId = BUCKET_ID;
                            modelClass.contentId = contentId;
                            modelClass._id = commentsList.get(i)._id;
                            modelClass.comment = commentsList.get(i).comment;
                            modelClass.type = commentsList.get(i).type;
                            modelClass.date_diff_for_human = commentsList.get(i).date_diff_for_human;
                            modelClass.status = commentsList.get(i).status;
                            modelClass.replied_by = commentsList.get(i).replied_by;
                            modelClass.commented_by = commentsList.get(i).commented_by;

                            // Each user field falls back to "" when null. When user itself is
                            // null, the fields keep the defaults of CommentsListInfo.
                            if (commentsList.get(i).user != null) {
                                modelClass.email = commentsList.get(i).user.email != null ? commentsList.get(i).user.email : "";
                                modelClass.first_name = commentsList.get(i).user.first_name != null ? commentsList.get(i).user.first_name : "";
                                modelClass.last_name = commentsList.get(i).user.last_name != null ? commentsList.get(i).user.last_name : "";
                                modelClass.picture = commentsList.get(i).user.picture != null ? commentsList.get(i).user.picture : "";
                                modelClass.gender = commentsList.get(i).user.gender != null ? commentsList.get(i).user.gender : "";
                            }

                            // A comment without stats counts as 0 replies.
                            if (commentsList.get(i).stats != null) {
                                modelClass.replies = commentsList.get(i).stats.replies;
                            } else {
                                modelClass.replies = 0;
                            }

                            // Comments with empty text go neither to the adapter nor to the cache.
                            // A null comment would throw at length().
                            if (modelClass.comment.length() > 0) {
                                dbCommentsList.add(modelClass);
                                SqliteDBHandler.getInstance().insertData(8, modelClass);
                            }
                        }

                        if (dbCommentsList.size() > 0) {
                            chatAdapter.addAll(dbCommentsList);
                        }

                        if (currentPage > TOTAL_PAGES) {
                            isLastPage = true;
                        }

                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                        Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + TOTAL_PAGES);

                    } else {

                        // An empty first page falls back to cached comments for this content. The
                        // no-comments text is shown only when there are none.
                        if (SqliteDBHandler.getInstance().readAllData(8) != null
                                && SqliteDBHandler.getInstance().getRowCount(8) > 0) {

                            if (SqliteDBHandler.getInstance().getCommentsListByBucketCode(BUCKET_ID, contentId).size() > 0) {
                                chatAdapter.addAll(SqliteDBHandler.getInstance().getCommentsListByBucketCode(BUCKET_ID, contentId));

                            } else {
                                tvNoComments.setVisibility(View.VISIBLE);
                            }

                        } else {
                            tvNoComments.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    tvNoComments.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String failureMessage) {
                Toast.makeText(mContext, failureMessage, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, failureMessage);

                // A failed first load falls back to the cache. If the whole store is empty, the
                // no-comments text appears only when the adapter is also empty.
                if (SqliteDBHandler.getInstance().readAllData(8) != null
                        && SqliteDBHandler.getInstance().getRowCount(8) > 0) {

                    if (SqliteDBHandler.getInstance().getCommentsListByBucketCode(BUCKET_ID, contentId).size() > 0) {
                        chatAdapter.addAll(SqliteDBHandler.getInstance().getCommentsListByBucketCode(BUCKET_ID, contentId));

                    } else {
                        tvNoComments.setVisibility(View.VISIBLE);
                    }

                } else if (chatAdapter.getItemCount() == 0) {
                    tvNoComments.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Hide Error View
     */
    private void hideErrorView() {
        // Acts only while the error layout is visible, swapping it for the progress bar.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting Listeners
     */
    private void setListeners() {
        imgDialogClose.setOnClickListener(this);
        // The listener reads the shared fields through the overrides below, so whatever
        // loadNextPage and retryPageLoad set is what stops or allows the next request.
        rcv_comment_list.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // isLoading is set before the request so the scroll listener does not fire again.
                // It is cleared when the request ends, on success or failure.
                isLoading = true;
                // The page number is advanced before the request and rolled back on failure, so
                // the next scroll or retry asks for the same page again.
                currentPage += 1;

                // The outer method is called explicitly because this anonymous class declares its
                // own loadNextPage.
                CommentsActivity.this.loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // "More" toggles the full sticker panel through showGifts.
        findViewById(R.id.tv_stickers_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGifts();
            }
        });


    }


    /**
     * commentText must be non-blank. For stickers it is the thumb URL set just before, so a blank
     * value stops the send with a toast. A sticker is always sent with quantity "1".
     */
    private void sendStickers(GoLiveGiftsItem model) {
        if (commentText.trim().isEmpty()) {
            Toast.makeText(mContext, "Please enter proper message.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (contentId != null) {
            callSendLiveGiftApi(model, "1");
        }
    }

    /**
     * Toggles the sticker panel. Closing it restores the strip according to
     * Appconstants.showUpfrontStickers. Opening it hides the keyboard first and swaps the strip
     * for the panel 200 ms later through a Handler.
     */
    private void showGifts() {

        if (giftsLikeComment.getVisibility() == View.VISIBLE) {
            giftsLikeComment.setVisibility(View.GONE);
            if (Appconstants.showUpfrontStickers) {
                llStickers.setVisibility(View.VISIBLE);
            } else {
                llStickers.setVisibility(View.GONE);

            }

        } else {
            hideKeyboard();


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    llStickers.setVisibility(View.GONE);
                    giftsLikeComment.setVisibility(View.VISIBLE);

                }
            }, 200);
        }

    }

    /**
     * load next page
     */
    private void loadNextPage() {
        // Requests the page already set in currentPage by the caller. Success clears isLoading; an
        // empty or missing body marks the last page. Failure or no network clears isLoading and
        // moves currentPage back by one, so the next scroll or retry asks for the same page.
        if (Utils.isNetworkAvailable(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            commentCall = ApiClient.get().getCommentsForNode("YOUR_ARTIST_ID", "android", contentId, currentPage, TOTAL_PAGES, "1.1.8");
            commentCall.enqueue(new RestCallBack<Comment>() {
                @Override
                public void onResponseSuccess(Response<Comment> response) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;

                    // data.list is dereferenced once the body is non-null.
                    if (response.body() != null && response.body().data.list.size() > 0) {

                        tvNoComments.setVisibility(View.GONE);
                        commentsList = response.body().data.list;
                        dbCommentsList = new ArrayList<>();

                        for (int i = 0; i < commentsList.size(); i++) {
                            CommentsListInfo modelClass = new CommentsListInfo();
                            modelClass.bucketId = BUCKET_ID;
                            modelClass.contentId = contentId;
                            modelClass._id = commentsList.get(i)._id;
                            modelClass.comment = commentsList.get(i).comment;
                            modelClass.type = commentsList.get(i).type;
                            modelClass.date_diff_for_human = commentsList.get(i).date_diff_for_human;
                            modelClass.status = commentsList.get(i).status;
                            modelClass.replied_by = commentsList.get(i).replied_by;
                            modelClass.commented_by = commentsList.get(i).commented_by;

                            if (commentsList.get(i).user != null) {
                                modelClass.email = commentsList.get(i).user.email != null ? commentsList.get(i).user.email : "";
                                modelClass.first_name = commentsList.get(i).user.first_name != null ? commentsList.get(i).user.first_name : "";
                                modelClass.last_name = commentsList.get(i).user.last_name != null ? commentsList.get(i).user.last_name : "";
                                modelClass.picture = commentsList.get(i).user.picture != null ? commentsList.get(i).user.picture : "";
                                modelClass.gender = commentsList.get(i).user.gender != null ? commentsList.get(i).user.gender : "";
                            }

                            if (commentsList.get(i).stats != null) {
                                modelClass.replies = commentsList.get(i).stats.replies;
                            } else {
                                modelClass.replies = 0;
                            }

                            if (modelClass.comment.length() > 0) {
                                dbCommentsList.add(modelClass);
                                SqliteDBHandler.getInstance().insertData(8, modelClass);
                            }
                        }

                        if (dbCommentsList.size() > 0) {
                            chatAdapter.addAll(dbCommentsList);
                        }

                        // Uses the server's paginate_data.total as the page count. With a total of
                        // 3, isLastPage becomes true once page 3 loads, and the scroll listener
                        // stops requesting.
                        if (currentPage == response.body().data.paginate_data.total) {
                            isLastPage = true;
                        }

                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                        Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + response.body().data.paginate_data.total);

                    } else {
                        isLastPage = true;
                    }

                }

                @Override
                public void onResponseFailure(int errorCode, String failureMessage) {
                    Toast.makeText(mContext, failureMessage, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, failureMessage);
                    isLoading = false;
                    currentPage -= 1;

                    // After a failure the no-comments text appears only when nothing is shown at
                    // all.
                    if (chatAdapter.getItemCount() == 0) {
                        tvNoComments.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
            isLoading = false;
            currentPage -= 1;
        }

    }

    /**
     * Posts only with network and when no post is in flight. A second tap while a post is pending
     * is dropped without a message.
     */
    private void callAPI(String type) {
        if (Utils.isNetworkAvailable(mContext)) {

            if (!isPostSuccess) {
                isPostSuccess = true;
                callPostComments(type);

            }
        } else {
            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * The commentHash field is reused, and its three keys are overwritten on each call. The server
     * gets trimmed text, while saveCommentIntoDB stores commentText as it is.
     */
    private void callPostComments(String type) {

        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        commentHash.put("content_id", contentId);
        commentHash.put("comment", commentText.trim());
        commentHash.put("type", type);

        Call<ResponseBean> response = PostApiClient.get().postComment(TOKEN, commentHash, "1.1.8");
        response.enqueue(new RestCallBack<ResponseBean>() {
            @Override
            public void onResponseSuccess(Response<ResponseBean> response) {
                // The in-flight flag is cleared on any response, whatever the status code.
                isPostSuccess = false;
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Success", "");
                        tvNoComments.setVisibility(View.GONE);
                        // Only a 200 status adds the comment locally; other codes show the
                        // server's message.
                        saveCommentIntoDB(type);

                        rcv_comment_list.smoothScrollToPosition(0);
                        hideKeyboard();
                    } else {
                        MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Partial_Success","status_code "+response.body().status_code );
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Partial_Success","response body null");
                    Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String failureMessage) {
                isPostSuccess = false;
                MoEngageUtil.actionComment(contentId, BUCKET_TYPE, commentText, "Failed", failureMessage);
                Toast.makeText(mContext, failureMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Insert comment into Db.
     */
    private void saveCommentIntoDB(String type) {
        // Builds the local row from the current user's details with 0 replies and "just now" as
        // the time. No server _id is set. getUserDetails() is dereferenced, so a logged-in user is
        // assumed.
        CommentsListInfo modelClass = new CommentsListInfo();
        modelClass.bucketId = BUCKET_ID;
        modelClass.contentId = contentId;
        modelClass.comment = commentText;
        modelClass.type = type;
        modelClass.email = SingletonUserInfo.getInstance().getUserDetails().email != null ? SingletonUserInfo.getInstance().getUserDetails().email : "";
        modelClass.first_name = SingletonUserInfo.getInstance().getUserDetails().first_name != null ? SingletonUserInfo.getInstance().getUserDetails().first_name : "";
        modelClass.last_name = SingletonUserInfo.getInstance().getUserDetails().last_name != null ? SingletonUserInfo.getInstance().getUserDetails().last_name : "";
        modelClass.picture = SingletonUserInfo.getInstance().getUserDetails().picture != null ? SingletonUserInfo.getInstance().getUserDetails().picture : "";
        modelClass.replies = 0;
        modelClass.date_diff_for_human = "just now";

        // The comment appears at the top at once and is cached. The next loadFirstPage deletes the
        // cached rows for this content and replaces them with server data.
        chatAdapter.addItemOnTop(modelClass);
        SqliteDBHandler.getInstance().insertData(8, modelClass);
    }

    @Override
    public void retryPageLoad() {

        // Same steps as the scroll listener: set isLoading, advance the page, and load.
        // loadNextPage rolls the page back if the request fails.
        isLoading = true;
        currentPage += 1;
        loadNextPage();
    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open sticker panel. Otherwise the keyboard is hidden, the
        // pending comments request is cancelled and the screen finishes.
        if (giftsLikeComment.getVisibility() == View.VISIBLE) {
            giftsLikeComment.setVisibility(View.GONE);
            if (Appconstants.showUpfrontStickers) {
                llStickers.setVisibility(View.VISIBLE);
            } else {
                llStickers.setVisibility(View.GONE);

            }
        } else {
            hideKeyboard();
            if (commentCall != null) {
                commentCall.cancel();
            }
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not only on the first launch.
        Utils.setFirebaseAndGA(screenName);
    }

    private void hideKeyboard() {
        // Nothing happens when no view has focus. The assert is checked only when assertions are
        // enabled.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }

    @Override
    public void onClick(View view) {
        // tv_delay retries the sticker load. linear_coin opens the subscribe dialog with
        // stickerPrice when a token exists, and the login dialog otherwise.
        switch (view.getId()) {

            case R.id.imgDialogClose:

                onBackPressed();
                break;
            case R.id.tv_delay:

                callStickersApi();
                break;

            case R.id.linear_coin:
                if (TOKEN.length() > 0) {
                    Utils.showDialogSubscribe(mContext, stickerPrice);
                } else {
                    Utils.AlertDialogTwoButton(mContext);
                }
                break;
        }
    }

    /**
     * Sending the selected sticker by clicking on it.
     *
     * @param item
     */
    @Override
    public void onGiftSelected(GoLiveGiftsItem item) {

        // Called by the sticker strip and pager fragments. It checks network and a non-null item
        // before sendGift, which relies on item being non-null.
        if (Utils.isNetworkAvailable(mContext)) {

            if (item != null) {

                sendGift(item);

            } else {
                Toast.makeText(mContext, R.string.str_select_gift, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.error_msg_no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gates sending on isSubscribed instead of coins, and opens the subscribe dialog with the
     * current stickerPrice when not subscribed.
     */
    private void sendGift_Old(GoLiveGiftsItem item) {
        if (isSubscribed) {
            String giftUrl = "";

            if (item != null && item.thumb != null && item.thumb.length() > 0) {
                giftUrl = item.thumb;
            }

            if (!giftUrl.isEmpty()) {
                commentText = giftUrl;
                hideKeyboard();
                sendStickers(item);
                causeDelay();

            } else {
                Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();

            }


        } else {
            Utils.showDialogSubscribe(mContext, stickerPrice);
        }
    }

    /**
     * Needs login. A paid sticker (coins > 0) needs a wallet balance of at least its cost: a
     * balance of 50 sends a 20-coin sticker, while 10 opens the recharge dialog. An empty balance
     * counts as 0. Free stickers skip the balance check.
     */
    private void sendGift(GoLiveGiftsItem item) {
        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {

            String giftUrl = getGiftUrl(item);

            if (item.coins > 0) {
                long walletBalance = 0;
                if (!SingletonUserInfo.getInstance().getWalletBalance().isEmpty()) {
                    walletBalance = Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance());
                }
                if (walletBalance >= item.coins) {
                    if (!giftUrl.isEmpty()) {

                        // commentText is set before sendStickers, because sendStickers checks it
                        // and the post callbacks use it for analytics and the local copy.
                        commentText = giftUrl;
                        hideKeyboard();
                        sendStickers(item);
                        // Shows the spinner box over the stickers and fades it out.
                        causeDelay();

                    } else {
                        Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Utils.AlertDialogRechargeCoins(CommentsActivity.this, "Recharge",
                            "Not Enough Coins", "Please recharge and try again");
                }
            } else {
                if (!giftUrl.isEmpty()) {

                    commentText = giftUrl;
                    hideKeyboard();
                    sendStickers(item);
                    causeDelay();

                } else {
                    Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();

                }
            }
        } else {

            Utils.AlertDialogTwoButton(this);
        }

    }

    /**
     * Returns "" for a null item or a null or empty thumb; callers treat "" as an error.
     */
    private String getGiftUrl(GoLiveGiftsItem item) {
        String giftUrl = "";

        if (item != null && item.thumb != null && item.thumb.length() > 0) {
            giftUrl = item.thumb;
        }
        return giftUrl;
    }

    /**
     * Shows the retry option in the delay box
     */
    private void showRetry() {
        // Shows the retry text (its click calls callStickersApi again), hides the spinner and
        // shows the box fully opaque and clickable.
        tv_delay.setVisibility(View.VISIBLE);
        pb_delay.setVisibility(View.GONE);
        relativeStickersDelay.setAlpha(1f);
        relativeStickersDelay.setClickable(true);
    }

    /**
     * Shows the delay box and fades it out
     */
    private void causeDelay() {
        // Shows the box at half opacity with a spinner. After a 1000 ms start delay it fades to 0
        // over 1000 ms, and the end action makes it non-clickable, so it takes clicks for about 2
        // seconds.
        relativeStickersDelay.setClickable(true);
        tv_delay.setVisibility(View.GONE);
        pb_delay.setVisibility(View.VISIBLE);
        relativeStickersDelay.setAlpha(0.5f);
        relativeStickersDelay.animate().
                alpha(0.f).setDuration(1000).setStartDelay(1000).
                withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        relativeStickersDelay.setClickable(false);
                    }
                }).
                start();
    }

    @Override
    public void contentPurchaseResponse(boolean isSuccess, int selectedPosition) {
        // Ignores both arguments and marks the user as subscribed.
        isSubscribed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the reply screen is handled; it restores the strip
        // according to Appconstants.showUpfrontStickers.
        if (resultCode == RESULT_OK) {
            if (requestCode == RQ_OPEN_REPLY_SCREEN) {

                if (Appconstants.showUpfrontStickers) {
                    llStickers.setVisibility(View.VISIBLE);
                } else {
                    llStickers.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Looks up the footer and the panel on every touch. getGlobalVisibleRect and
        // getRawX/getRawY both use screen coordinates, so they can be compared directly.
        View footer = findViewById(R.id.footer);
        Rect footerRect = new Rect();
        footer.getGlobalVisibleRect(footerRect);

        View gifts_like_comment = findViewById(R.id.gifts_like_comment);


        // While the sticker panel is open, a touch outside the footer closes it, shows the strip
        // and consumes the event by returning true. The touch is not passed on to other views.
        if ((gifts_like_comment.getVisibility() == View.VISIBLE) && !footerRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            gifts_like_comment.setVisibility(View.GONE);
            llStickers.setVisibility(View.VISIBLE);

            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
