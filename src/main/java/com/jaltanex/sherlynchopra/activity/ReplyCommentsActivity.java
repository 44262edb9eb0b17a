/*
 * Shows one parent comment with its replies and lets a logged-in user reply with a suggested text
 * or a sticker. onCreate reads the parent from the intent, then initViews wires the views, draws
 * the parent, loads the first page of replies and loads the sticker catalogue (from a static
 * cache, else the network, else SQLite) into an upfront strip and a paged grid. Scrolling pulls
 * further pages through loadNextPage, coordinated by currentPage, isLoading and isLastPage. A
 * sticker tap goes onGiftSelected, sendGift, sendStickers, callSendLiveGiftApi; a suggestion tap
 * goes callAPI, callReplyComments. Both store the outgoing text in commentText just before sending
 * and, on success, append a locally built row instead of refetching.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.FragmentUpfrontStickerAdapter;
import com.jaltanex.sherlynchopra.adapter.ReplyCommentsAdapter;
import com.jaltanex.sherlynchopra.adapter.StickerPagerAdapter;
import com.jaltanex.sherlynchopra.adapter.SuggestionsAdapter;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentStickers;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.OnGiftSelectedTwo;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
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
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.razrcorp.customui.CircleImageView;
import com.razrcorp.customui.CircularTextView;
import com.razrcorp.customui.ReadMoreOption;
import com.razrcorp.customui.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class ReplyCommentsActivity extends RazrActivity implements View.OnClickListener, ContentPurchaseResponse, OnGiftSelectedTwo, PaginationAdapterCallback {

    /**
     * Static, so it outlives this activity: once a sticker fetch succeeds, later openings of the
     * screen reuse this list and make no sticker request.
     */
    private static List<GoLiveGiftsItem> goLiveGiftsItemList;
    private CircularTextView circularTextView;
    private ImageView imgBack;
    private TextView tvDateTime;
    private TextView tvNoComments, tv_delay;
    /**
     * contentId and PARENT_ID come from the intent's comment object and are sent with every
     * request; TOKEN is the stored auth token, an empty string when none is saved.
     */
    private String contentId, PARENT_ID, TOKEN;
    private Context mContext;
    private CommentsListInfo mCommentListObj;
    private CircleImageView ivChatUser;
    private ImageView ivChatImage;
    private TextView tvChatUserName, tvChatText;
    private final String TAG = "ReplyCommentActivity";
    private LinearLayout errorLayout, giftsLikeComment;
    private Button btnRetry;
    private TextView txtError;
    private ReadMoreOption readMoreOption;
    /**
     * Outgoing reply text: a suggestion or a sticker thumb URL is written here right before each
     * send and read again in the success callback to build the local row.
     */
    private String commentText = "";
    private LinearLayout ll_comment;
    /**
     * Replaced, not appended, by each loaded page, so it holds only the latest page; the adapter
     * holds the full list.
     */
    private List<CommentList> commentsList = new ArrayList<>();
    /**
     * Reused for every text reply and cleared first, so no key from an earlier reply survives.
     */
    private HashMap<String, String> commentHash = new HashMap<String, String>();
    private LinearLayoutManager layoutManager;
    private ReplyCommentsAdapter mCommentAdapter;
    private RecyclerView rcv_comment_list;
    private ProgressBar progressBar;
    //Pagination
    private final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Sent as the fifth argument of each reply request and reported to the scroll listener as the
     * page count; loadNextPage decides the last page from the server's paginate_data.total
     * instead.
     */
    private int TOTAL_PAGES = 5;
    private int currentPage = PAGE_START;
    private String screenName = "Reply On Comment Screen";
    private ViewPager vpGiftGrid;
    private CirclePageIndicator pagerIndicator;
    /**
     * Read once, when the activity object is constructed.
     */
    private boolean isSubscribed = Utils.isSubscribeStickers();

    private LinearLayout linearGrid;

    private RelativeLayout llStickers;
    private RecyclerView rcv_upfront_sticker;
    /**
     * Built during field initialization with the activity as context, before onCreate; lays the
     * upfront sticker strip out horizontally.
     */
    private LinearLayoutManager upfront_sticker_Manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    /**
     * Static price shown in the subscribe dialog; updated from every sticker response that carries
     * data, even one with an empty list.
     */
    private static String stickerPrice = "0";
    private RelativeLayout relativeStickersDelay;
    private ProgressBar pb_delay;

    /**
     * Stores the value in the static field and returns the same value unchanged.
     */
    static String setStickerPrice(String stickerPrice) {
        ReplyCommentsActivity.stickerPrice = stickerPrice;
        return stickerPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment_two);
        mContext = this;

        if (getIntent() != null) {
            // Callers must put a CommentsListInfo under "CHAT_OBJECT": its fields are read right
            // away, and PARENT_ID keys every reply request.
            mCommentListObj = getIntent().getParcelableExtra("CHAT_OBJECT");
            contentId = mCommentListObj.contentId;
            PARENT_ID = mCommentListObj._id;
            Log.v(TAG, " ContentId: " + contentId);
            Log.v(TAG, " ContentId: " + PARENT_ID);
        }
        // Runs after contentId and PARENT_ID are set, because initViews starts the network calls
        // that use them.
        initViews();
    }

    private void initViews() {

        readMoreOption = new ReadMoreOption.Builder(mContext).build();
        // Read once here; callReplyComments rereads it before each text reply, so a login made
        // while the screen is open is picked up there.
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        ivChatUser = findViewById(R.id.imgUser);
        tvChatUserName = findViewById(R.id.txtUserName);
        tvChatText = findViewById(R.id.chat_text);
        ivChatImage = findViewById(R.id.iv_chat_image_reply);
        tvDateTime = findViewById(R.id.tvDateTime);
        progressBar = findViewById(R.id.main_progress);
        errorLayout = findViewById(R.id.error_layout);
        btnRetry = findViewById(R.id.error_btn_retry);
        txtError = findViewById(R.id.error_txt_cause);
        circularTextView = findViewById(R.id.circularTextView);
        ll_comment = findViewById(R.id.ll_comment);
        rcv_comment_list = findViewById(R.id.recycle_newsComment);
        imgBack = findViewById(R.id.imgBack);
        tvNoComments = findViewById(R.id.tvNoComments);
        circularTextView = findViewById(R.id.circularTextView);
        giftsLikeComment = findViewById(R.id.gifts_like_comment);
        rcv_upfront_sticker = findViewById(R.id.rcv_upfront_sticker);
        giftsLikeComment.setOnClickListener(this);
        relativeStickersDelay = findViewById(R.id.relative_stickers_delay);
        tv_delay = findViewById(R.id.tv_delay);
        tv_delay.setOnClickListener(this);
        pb_delay = findViewById(R.id.pb_delay);


        llStickers = findViewById(R.id.llStickers);
        findViewById(R.id.linear_coin).setVisibility(View.GONE);
        pagerIndicator = findViewById(R.id.pagerIndicator);
        vpGiftGrid = findViewById(R.id.vp_gift_grid);

        rcv_upfront_sticker.setLayoutManager(upfront_sticker_Manager);
        rcv_upfront_sticker.setHasFixedSize(true);

        rcv_comment_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        rcv_comment_list.setLayoutManager(layoutManager);
        // Starts empty; rows arrive from page loads and from successful replies.
        mCommentAdapter = new ReplyCommentsAdapter(this);
        rcv_comment_list.setAdapter(mCommentAdapter);

        // The parent is drawn and listeners attached before any request. With no network only a
        // toast is shown and the first page is not requested, so the list stays empty.
        setReplyData();
        setListeners();
        if (Utils.isNetworkAvailable(mContext)) {
            loadFirstPage();
        } else {
            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Runs whether or not the network is available, since it can fall back to the static cache
        // or SQLite.
        callStickersApi();

        showSuggestions();
    }

    /**
     * Fills both sticker views from one list: the first items (up to 10) go into the upfront
     * strip, and the grid gets one page per 12 items. Example: 25 items give 10 in the strip and
     * grid pages of 12, 12 and 1, so the indicator is bound; 12 items give one page and the
     * indicator is hidden.
     */
    private void initializeDBGiftGridViewPager(Context context, List<GoLiveGiftsItem> giftsItemList) {

        // Hides the retry label that showRetry may have shown.
        tv_delay.setVisibility(View.GONE);

        List<FragmentStickers> fragmentList = new ArrayList<>();

        // The upfront loop below reads by index, so this iterator still starts at the first item
        // and the grid repeats the strip's stickers.
        Iterator<GoLiveGiftsItem> giftsItemIterator = giftsItemList.iterator();

        // at most 10 stickers are shown upfront
        int total_upfront_items = giftsItemList.size() > 10 ? 10 : giftsItemList.size();
        List<GridItemsCopy> copyList = new ArrayList<>();

        for (int i = 0; i < total_upfront_items; i++) {
            copyList.add(new GridItemsCopy(i, giftsItemList.get(i)));
        }


        // An empty list hides the strip, and the loop below then builds no grid pages.
        if (copyList.size() != 0) {
            // The cast needs context to be this activity, which implements OnGiftSelectedTwo, so
            // taps reach onGiftSelected.
            FragmentUpfrontStickerAdapter adapter = new FragmentUpfrontStickerAdapter(context, copyList, (OnGiftSelectedTwo) context);
            rcv_upfront_sticker.setAdapter(adapter);
            // A global flag decides whether the strip shows even when stickers exist.
            if (Appconstants.showUpfrontStickers)
                llStickers.setVisibility(View.VISIBLE);
            else
                llStickers.setVisibility(View.GONE);
        } else {
            llStickers.setVisibility(View.GONE);
        }


        // one pager page per 12 stickers
        while (giftsItemIterator.hasNext()) {
            List<GridItemsCopy> tempGridItems = new ArrayList<>();
            int i = 0;
            // Always counts to 12 but adds only while items remain, so the last page can be
            // shorter; the index restarts at 0 on every page.
            while (i < 12) {
                if (giftsItemIterator.hasNext())
                    tempGridItems.add(new GridItemsCopy(i, giftsItemIterator.next()));
                i++;
            }

            // Passing a zero-length array makes toArray allocate one of the right size.
            GridItemsCopy[] temp = (tempGridItems.toArray(new GridItemsCopy[0]));
            fragmentList.add(new FragmentStickers(temp, ReplyCommentsActivity.this, (OnGiftSelectedTwo) context));
        }

        // A new adapter on every call, so a retry or a later success replaces the pages built
        // before.
        StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpGiftGrid.setAdapter(adapter);
        // Paging dots only make sense with two or more pages.
        if (vpGiftGrid.getAdapter().getCount() > 1) {
            pagerIndicator.setViewPager(vpGiftGrid);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the sticker source in order: the static cache, then the network, then SQLite rows if
     * the request fails.
     */
    private void callStickersApi() {

        // A non-empty cache skips the request, and skips causeDelay as well.
        if (goLiveGiftsItemList != null && goLiveGiftsItemList.size() > 0) {
            initializeDBGiftGridViewPager(mContext, goLiveGiftsItemList);
        } else {

            ApiClient.get().postGiftData("5c9a21aa633890355a377d33", "android", "all", "stickers", "1.1.8").enqueue(new RestCallBack<GiftsAllPackages>() {
                @Override
                public void onResponseSuccess(Response<GiftsAllPackages> response) {
                    // A body without data does nothing at all: no grid, no overlay change, no
                    // retry.
                    if (null != response.body() && null != response.body().data) {
                        setStickerPrice(response.body().data.stickers_price);
                        if (response.body().data.list != null && response.body().data.list.size() > 0) {
                            // Old sticker rows are deleted only when the new list is non-empty, so
                            // an empty response keeps the previous SQLite copy.
                            SqliteDBHandler.getInstance().deleteGiftByType("stickers");
                            // Replaces the static cache that later openings will reuse.
                            goLiveGiftsItemList = new ArrayList<>();
                            for (GiftsPackItem item : response.body().data.list) {
                                GoLiveGiftsItem it = new GoLiveGiftsItem();
                                it._id = item._id;
                                it.thumb = item.photo.thumb;
                                it.coins = item.coins;
                                it.type = item.type;
                                goLiveGiftsItemList.add(it);
                                // Each item is also saved to SQLite so the failure path below can
                                // rebuild the grid offline.
                                SqliteDBHandler.getInstance().insertData(4, it);
                            }

                            if (goLiveGiftsItemList.size() > 0) {
                                initializeDBGiftGridViewPager(mContext, goLiveGiftsItemList);
                            }
                        }
                        // Runs for any response that has data, starting the fade of the loading
                        // overlay.
                        causeDelay();
                    }
                }

                @Override
                public void onResponseFailure(int statusCode, String msg) {
                    // The offline copy fills the grid but not the static cache, so the next
                    // opening tries the network again.
                    if (null != SqliteDBHandler.getInstance().getGiftByType("stickers") && SqliteDBHandler.getInstance().getGiftByType("stickers").size() > 0) {
                        initializeDBGiftGridViewPager(mContext, SqliteDBHandler.getInstance().getGiftByType("stickers"));
                    } else {
                        // Shows the retry label; tapping it reruns callStickersApi through
                        // onClick.
                        showRetry();
                    }
                    Log.d("Call Gift", "onResponseFailure: " + msg);
                }
            });
        }
    }

    /**
     * Posts a sticker as a reply to PARENT_ID; the sticker's thumb URL travels as the comment and
     * quantity as total_quantity. Only a response with status_code 200 adds the local row.
     */
    private void callSendLiveGiftApi(GoLiveGiftsItem giftsItem, String quantity) {
        // sendGift checks login too; this check also covers any other caller.
        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("artist_id", "5c9a21aa633890355a377d33");
            headerMap.put("platform", "android");
            headerMap.put("gift_id", giftsItem._id);
            headerMap.put("total_quantity", quantity);
            headerMap.put("parent_id", PARENT_ID);
            headerMap.put("content_id", contentId);
            // A missing thumb is sent as an empty comment rather than a null value.
            headerMap.put("comment", giftsItem.thumb != null ? giftsItem.thumb : "");
            headerMap.put("type", "stickers");
            headerMap.put("replied_by", "customer");
            headerMap.put("v", "1.1.8");

            PostApiClient.get().postSendGiftReplyComment(TOKEN, headerMap, "1.1.8").enqueue(new RestCallBack<GiftsAllPackages>() {

                @Override
                public void onResponseSuccess(Response<GiftsAllPackages> response) {
                    GiftsAllPackages baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.status_code == 200) {
                            if (baseResponse.data != null) {
                                // Prefers the balance the server reports; otherwise subtracts
                                // locally. Example: stored balance "120", gift coins 20, no server
                                // value gives "100".
                                SingletonUserInfo.getInstance().setUpWalletBalance(baseResponse.data.coins_after_purchase != null ?
                                        baseResponse.data.coins_after_purchase :
                                        "" + (Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance()) - giftsItem.coins));
                            }

                            // Built locally from commentText (the thumb URL set in sendGift) with
                            // type "stickers", matching the parent's sticker case, instead of
                            // refetching the list.
                            tvNoComments.setVisibility(View.GONE);
                            CommentList commentList = new CommentList();
                            commentList.customer_name = SingletonUserInfo.getInstance().getUserDetails().first_name;
                            commentList.comment = commentText;
                            commentList.date_diff_for_human = "just now";
                            commentList.type = "stickers";
                            mCommentAdapter.add(commentList);
                            // Brings the just-added row, which is last, into view.
                            rcv_comment_list.scrollToPosition(mCommentAdapter.getItemCount() - 1);
                            hideKeyboard();
                        } else {
                            // Status codes other than 200 show the server message and add nothing.
                            Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, baseResponse.message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onResponseFailure(int statusCode, String msg) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, "Please Login first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the parent: type "text" shows text with a read-more link and a bordered background,
     * "stickers" loads the comment as an image URL with no background, a null type shows plain
     * text, and any other type leaves the body unchanged. A null comment shows "NA".
     */
    private void setReplyData() {
        if (mCommentListObj != null) {
            if (mCommentListObj.comment != null) {
                if (mCommentListObj.type != null) {
                    if (mCommentListObj.type.length() > 0) {
                        switch (mCommentListObj.type) {
                            case "text":
                                tvChatText.setVisibility(View.VISIBLE);
                                ivChatImage.setVisibility(View.GONE);
                                TextViewUtils.setText(tvChatText, "" + mCommentListObj.comment);
                                // Add Read More Option
                                readMoreOption.addReadMoreTo(tvChatText, mCommentListObj.comment);
                                ll_comment.setBackground(mContext.getResources().getDrawable(R.drawable.linear_border_comment));
                                break;
                            case "stickers":
                                tvChatText.setVisibility(View.GONE);
                                ivChatImage.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(mCommentListObj.comment).into(ivChatImage);
                                ll_comment.setBackground(null);
                                break;
                        }
                    }
                } else {
                    TextViewUtils.setText(tvChatText, mCommentListObj.comment);
                    // Add Read More Option
                    readMoreOption.addReadMoreTo(tvChatText, mCommentListObj.comment);
                }
            } else TextViewUtils.setText(tvChatText, "NA");
            // A single space keeps the date view from showing a null value.
            ViewUtils.setText(tvDateTime, mCommentListObj.date_diff_for_human != null ? mCommentListObj.date_diff_for_human : " ");
            if (mCommentListObj.first_name != null && mCommentListObj.first_name.length() > 0) {
                ViewUtils.setText(tvChatUserName, mCommentListObj.first_name);
            } else {
                ViewUtils.setText(tvChatUserName, "Anonymous");
            }

            // A picture URL shows the photo; otherwise a circle with the initial of the shown
            // name.
            if (mCommentListObj.picture != null && mCommentListObj.picture.length() > 0) {
                circularTextView.setVisibility(View.GONE);
                ivChatUser.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(ivChatUser, mCommentListObj.picture);
            } else {
                ivChatUser.setVisibility(View.GONE);
                circularTextView.setVisibility(View.VISIBLE);
                // initial of the shown name, "A" for "Anonymous"
                String strInitial = (mCommentListObj.first_name != null && mCommentListObj.first_name.length() > 0)
                        ? (String) mCommentListObj.first_name.subSequence(0, 1) : "A";
                // Stroke and fill use the same colour, so the circle reads as one solid disc.
                circularTextView.setStrokeWidth(1);
                circularTextView.setStrokeColor("#e30613");
                circularTextView.setText(strInitial);
                circularTextView.setSolidColor("#e30613");
            }
        }
    }

    /**
     * Requests page currentPage (1 on first load) and appends the replies. isLastPage is set only
     * when currentPage exceeds TOTAL_PAGES, which 1 against 5 never does, so later pages decide
     * the end in loadNextPage.
     */
    private void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.get().getReplyForNode("5c9a21aa633890355a377d33", "android", PARENT_ID, currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<Comment>() {
            @Override
            public void onResponseSuccess(Response<Comment> response) {
                progressBar.setVisibility(View.GONE);
                // A non-null body is taken to carry a non-null data.list.
                if (response.body() != null && response.body().data.list.size() > 0) {
                    tvNoComments.setVisibility(View.GONE);
                    commentsList = response.body().data.list;
                    mCommentAdapter.addAll(response.body().data.list);
                    if (currentPage > TOTAL_PAGES) {
                        isLastPage = true;
                    }
                    Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + TOTAL_PAGES);
                } else {
                    tvNoComments.setVisibility(View.VISIBLE);
                }
                // Logs an analytics event with the page number, on success and on failure alike.
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
            }

            @Override
            public void onResponseFailure(int statusCode, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // The empty label is shown only when no rows were loaded before.
                if (mCommentAdapter.getItemCount() == 0)
                    tvNoComments.setVisibility(View.VISIBLE);
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, msg);
            }
        });
    }

    /**
     * Swaps the error layout for the progress bar, and only while the error layout is visible.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    private void setListeners() {
        imgBack.setOnClickListener(this);
        //add scroll listener for new list
        rcv_comment_list.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // isLoading is set and the page advanced before the request; only the success
                // callback of loadNextPage clears isLoading.
                isLoading = true;
                currentPage += 1;
                // Qualified with the outer class so it calls the activity's method, not this
                // override again.
                ReplyCommentsActivity.this.loadNextPage();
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

        // The "more" label toggles the full sticker panel.
        findViewById(R.id.tv_stickers_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGifts();
            }
        });
    }

    /**
     * Guards on commentText, which holds the sticker URL at this point; a null contentId returns
     * without any message.
     */
    private void sendStickers(GoLiveGiftsItem sGift) {
        if (commentText.trim().isEmpty()) {
            Toast.makeText(mContext, "Please enter proper message.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (contentId != null) {
            callSendLiveGiftApi(sGift, "1");
        }
    }

    /**
     * Toggles the full sticker panel. Closing restores the strip per the global flag; opening
     * hides the keyboard and shows the panel 200 ms later, so it opens after the keyboard has been
     * asked to close.
     */
    private void showGifts() {
        if (giftsLikeComment.getVisibility() == View.VISIBLE) {
            giftsLikeComment.setVisibility(View.GONE);
            if (Appconstants.showUpfrontStickers)
                llStickers.setVisibility(View.VISIBLE);
            else
                llStickers.setVisibility(View.GONE);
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
     * Fetches currentPage, which the scroll listener has already advanced; retryPageLoad calls in
     * without advancing, so it refetches the same page.
     */
    private void loadNextPage() {
        if (Utils.isNetworkAvailable(mContext)) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.get().getReplyForNode("5c9a21aa633890355a377d33", "android", PARENT_ID, currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<Comment>() {
                @Override
                public void onResponseSuccess(Response<Comment> response) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    if (response.body() != null && response.body().data.list.size() > 0) {
                        tvNoComments.setVisibility(View.GONE);
                        mCommentAdapter.addAll(response.body().data.list);
                        commentsList = response.body().data.list;
                        // Pagination ends when the current page equals the server's total.
                        // Example: total 3 ends after page 3 loads; an empty page also ends it.
                        if (currentPage == response.body().data.paginate_data.total)
                            isLastPage = true;
                        Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + response.body().data.paginate_data.total);
                    } else {
                        isLastPage = true;
                    }
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                }

                @Override
                public void onResponseFailure(int statusCode, String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    if (mCommentAdapter.getItemCount() == 0)
                        tvNoComments.setVisibility(View.VISIBLE);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, msg);
                }
            });
        } else {
            // Offline, the listener's page increment and isLoading = true both remain.
            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the network, then sends a text reply of the given type.
     */
    private void callAPI(String type) {
        if (Utils.isNetworkAvailable(mContext)) {
            callReplyComments(type);
        } else {
            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends commentText as a reply of the given type. The token is reread so a fresh login counts,
     * and the map is cleared so no stale key is sent.
     */
    private void callReplyComments(String type) {
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        commentHash.clear();
        commentHash.put("parent_id", PARENT_ID);
        commentHash.put("content_id", contentId);
        commentHash.put("comment", commentText);
        commentHash.put("type", type);
        PostApiClient.get().replyComment(TOKEN, commentHash, "1.1.8").enqueue(new RestCallBack<ResponseBean>() {
            @Override
            public void onResponseSuccess(Response<ResponseBean> response) {
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        tvNoComments.setVisibility(View.GONE);
                        CommentList commentList = new CommentList();
                        commentList.customer_name = SingletonUserInfo.getInstance().getUserDetails().first_name;
                        commentList.comment = commentText;
                        commentList.date_diff_for_human = "just now";
                        // The row keeps the requested type, which is "text" from the suggestions
                        // path.
                        commentList.type = type;
                        mCommentAdapter.add(commentList);
                        rcv_comment_list.scrollToPosition(mCommentAdapter.getItemCount() - 1);
                        hideKeyboard();

                    } else {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no body, the HTTP status message is shown instead.
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String msg) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

    @Override
    public void onBackPressed() {
        // A first back press closes the sticker panel and restores the strip per the global flag;
        // only a back press with the panel closed leaves the screen.
        if (giftsLikeComment.getVisibility() == View.VISIBLE) {
            giftsLikeComment.setVisibility(View.GONE);
            if (Appconstants.showUpfrontStickers)
                llStickers.setVisibility(View.VISIBLE);
            else
                llStickers.setVisibility(View.GONE);
        } else {
            hideKeyboard();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onBackPressed, the strip is shown here without checking the global flag.
        if (giftsLikeComment.getVisibility() == View.VISIBLE) {
            giftsLikeComment.setVisibility(View.GONE);
            llStickers.setVisibility(View.VISIBLE);
        }
        // Reports this screen name to analytics on every resume.
        Utils.setFirebaseAndGA(screenName);
    }

    private void hideKeyboard() {
        // Hiding needs a focused view's window token; with no focused view nothing happens.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        // tv_delay reruns the sticker load, imgBack goes through onBackPressed so an open panel
        // closes first, and linear_coin opens the subscribe dialog when a token exists, else the
        // login prompt. Other ids fall through with no action.
        switch (view.getId()) {
            case R.id.linear_coin:
                if (TOKEN.length() > 0)
                    Utils.showDialogSubscribe(mContext, stickerPrice);
                else Utils.AlertDialogTwoButton(mContext);
                break;
            case R.id.tv_delay:
                callStickersApi();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onGiftSelected(GoLiveGiftsItem liveGift) {
        if (Utils.isNetworkAvailable(mContext)) {
            if (liveGift != null) {
                sendGift(liveGift);
            } else
                Toast.makeText(mContext, R.string.str_select_gift, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.error_msg_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void contentPurchaseResponse(boolean isContentPurchased, int orderId) {
    }

    /**
     * Free stickers (coins 0 or less) skip the wallet check; paid ones need a balance of at least
     * their coins. Example: balance "50" sends a 20-coin sticker, while a 60-coin one opens the
     * recharge dialog. commentText is set to the thumb URL before sendStickers reads it.
     */
    private void sendGift(GoLiveGiftsItem sGift) {
        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
            String giftUrl = getGiftUrl(sGift);
            if (sGift.coins > 0) {
                String walletBalance = SingletonUserInfo.getInstance().getWalletBalance();
                // An empty stored balance counts as 0 coins.
                Long walletCoins = walletBalance.isEmpty() ? 0 : Long.parseLong(walletBalance);

                if (walletCoins >= sGift.coins) {
                    if (!giftUrl.isEmpty()) {
                        commentText = giftUrl;
                        hideKeyboard();
                        sendStickers(sGift);
                        // Shows the overlay and fades it right after the send request is queued.
                        causeDelay();
                    } else {
                        Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else Utils.AlertDialogRechargeCoins(ReplyCommentsActivity.this,
                        "Recharge",
                        "Not Enough Coins",
                        "Please recharge and try again");
            } else {
                if (!giftUrl.isEmpty()) {
                    commentText = giftUrl;
                    hideKeyboard();
                    sendStickers(sGift);
                    causeDelay();
                } else {
                    Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } else Utils.AlertDialogTwoButton(ReplyCommentsActivity.this);
    }

    /**
     * Returns the thumb URL or an empty string, never null, so callers only test isEmpty.
     */
    private String getGiftUrl(GoLiveGiftsItem sGift) {
        String giftUrl = "";
        if (sGift != null && sGift.thumb != null && sGift.thumb.length() > 0)
            giftUrl = sGift.thumb;
        return giftUrl;
    }

    /**
     * Makes the overlay fully opaque and clickable with the retry label, and hides the spinner.
     */
    private void showRetry() {
        tv_delay.setVisibility(View.VISIBLE);
        pb_delay.setVisibility(View.GONE);
        relativeStickersDelay.setAlpha(1f);
        relativeStickersDelay.setClickable(true);
    }

    /**
     * Shows a half-opaque overlay with a spinner, waits 1000 ms, then fades it to transparent over
     * 1000 ms. It stays clickable for those 2 s and becomes non-clickable when the fade ends.
     */
    private void causeDelay() {
        relativeStickersDelay.setClickable(true);
        tv_delay.setVisibility(View.GONE);
        pb_delay.setVisibility(View.VISIBLE);
        relativeStickersDelay.setAlpha(0.5f);
        relativeStickersDelay.animate().alpha(0f).setDuration(1000).setStartDelay(1000).withEndAction(new Runnable() {
            @Override
            public void run() {
                relativeStickersDelay.setClickable(false);
            }
        }).start();
    }

    /**
     * A suggestion tap stores the text, then either prompts for login or sends it as a "text"
     * reply; with a null contentId nothing is sent.
     */
    private void showSuggestions() {
        RecyclerView rv = findViewById(R.id.rv_suggestions);
        SuggestionsAdapter adapter = new SuggestionsAdapter(this, new SuggestionsAdapter.Listener() {
            @Override
            public void onSuggestionClicked(String suggestion) {
                commentText = suggestion;
                if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                    Utils.AlertDialogTwoButton(mContext);
                } else if (contentId != null) {
                    callAPI("text");
                }
            }
        });
        rv.setAdapter(adapter);
    }

    /**
     * While the sticker panel is open, a touch outside the footer closes the panel, shows the
     * strip and is consumed, so views beneath never receive it. Touches inside the footer, or any
     * touch with the panel closed, dispatch normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final View footer = findViewById(R.id.footer);
        Rect rect = new Rect();
        // Global visible bounds are in screen coordinates, matching getRawX and getRawY below.
        footer.getGlobalVisibleRect(rect);
        final View stickers = findViewById(R.id.gifts_like_comment);
        if (stickers.getVisibility() == View.VISIBLE
                && !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            stickers.setVisibility(View.GONE);
            llStickers.setVisibility(View.VISIBLE);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
