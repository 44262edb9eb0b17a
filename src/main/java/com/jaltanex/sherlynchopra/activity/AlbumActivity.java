/*
 * Shows one album as a paged vertical list fetched from the server fifteen items per page, with a
 * full-screen swipe viewer laid over it for single items. onCreate copies the bucket id, parent id
 * and code from the launching intent into travelHash and the bucketCode and parent_id fields, then
 * loadFirstPage either calls the API or, when offline, fills the list from the SQLite cache.
 * Scrolling reaches callNextPageData through PaginationScrollListener, and both share the
 * currentPage, isLoading, isLastPage and TOTAL_PAGES fields. Taps from the list arrive in
 * clickOnItem, which opens the viewer, hands an item to the video helper, saves an image or shows
 * the paid-content dialog. The pager's page listener then fills the like, comment and caption bar
 * for the visible item.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.BehindTheSeenAdapterCopy;
import com.jaltanex.sherlynchopra.adapter.FragmentSwipeAdapterCopy;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.RunTimePermission;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is the callback for clicks, item clicks, purchase results and pagination retries,
 * so events from the views and adapters all come back into the methods below.
 */
public class AlbumActivity extends RazrActivity implements View.OnClickListener, ClickItemPosition, ContentPurchaseResponse, PaginationAdapterCallback {
    private final int PAGE_START = 1;
    /**
     * Set true by the scroll listener just before a next-page request and reported back to it
     * through isLoading(); cleared when a next-page response arrives or the network check fails.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Unlike PAGE_SIZE it is not final, because a successful first-page response overwrites it;
     * the scroll listener reads it through getTotalPageCount().
     */
    private int TOTAL_PAGES = 15;
    private final int PAGE_SIZE = 15;
    /**
     * One-based page index sent to the API. It is raised before each next-page request and lowered
     * when that request cannot be sent or fails, so it tracks the last page actually loaded.
     */
    private int currentPage = PAGE_START;
    private String TAG = "AlbumActivity";
    /**
     * Holds the bucket_id and parent_id keys sent with every page request; loadFirstPage calls the
     * API only when this map is non-empty.
     */
    private HashMap<String, String> travelHash = new HashMap<>();
    private Call<MenuBucket> bucketsCall;
    private Context context;
    private CustomProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String caption = "", TOKEN = "", albumName = "No ALbum Name";
    /**
     * screenName is built once from the default albumName here and is rebuilt only in onCreate, so
     * later changes to albumName do not reach it.
     */
    private String screenName = "Album Screen : " + albumName, bucketCode, parent_id;
    private LinearLayout layoutNoInternet, ll_like_album, ll_comment_album, ll_vp_album, ll_image_info;
    private ProgressBar errorProgressBar;
    private TextView tvLikeCount, tvCommentCount, tvImageCaption, tvOption, tv_album_title;
    private RecyclerView rcv_list;
    private LinearLayoutManager linearLayoutManager;
    private BehindTheSeenAdapterCopy adapter;
    private Button btnRetry;
    private ImageView iv_like, iv_comment, imgBack;
    private FragmentSwipeAdapterCopy swipe_adapter;
    private ViewPager vp_album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // context must be set before initView, because the progress bar and list adapter created
        // there are built with it; moving this line later would hand them null.
        context = AlbumActivity.this;
        Utils.setStatusBarColor(context);
        // prevent screen shot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_album);
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        initView();
        if (getIntent() != null) {
            String _id = getIntent().getStringExtra("BUCKET_ID");
            String code = getIntent().getStringExtra("BUCKET_CODE");
            String parent_id = getIntent().getStringExtra("PARENT_ID");
            String price = getIntent().getStringExtra("COINS");
            // Missing extras become empty strings, so travelHash always ends up with both keys and
            // loadFirstPage will still call the API with empty ids.
            initAlbumHash(_id != null ? _id : "", parent_id != null ? parent_id : "", code != null ? code : "");
            String album_name = getIntent().getStringExtra("ALBUM_NAME");
            // Without an ALBUM_NAME extra the parent id stands in as the name, and it is never
            // null because initAlbumHash stored at least an empty string. For example, code "abc"
            // and name "Goa" give the screen name "Album Screen : abc : Goa".
            albumName = album_name != null ? album_name : travelHash.get("parent_id");
            if (albumName.length() > 0)
                screenName = "Album Screen : " + bucketCode + " : " + albumName;

            // The view-album event is sent only when a COINS extra exists; Long.parseLong throws
            // NumberFormatException if that extra is not a plain number.
            if (price != null)
                MoEngageUtil.actionViewAlbum(parent_id, Long.parseLong(price), bucketCode, screenName);
        } else {
            Utils.DialogOneButton(context, getString(R.string.str_oops), getString(R.string.str_something_went_wrong), true);
        }
        // Listeners are attached before the first load starts, so a pull-to-refresh or retry tap
        // during that request is already handled.
        setListener();
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported on every resume, not only on first creation.
        Utils.setFirebaseAndGA(screenName);
    }

    /**
     * Binds every view and builds the list adapter. It runs before onCreate parses the other
     * extras, so the title is read straight from the TITLE_ALBUM extra, and a string resource is
     * used when that extra is absent.
     */
    private void initView() {
        tv_album_title = findViewById(R.id.tv_album_title);
        if (getIntent() != null) {
            if (getIntent().getStringExtra("TITLE_ALBUM") != null) {
                // A trailing space is appended to the supplied title.
                tv_album_title.setText(getIntent().getStringExtra("TITLE_ALBUM") + " ");

            } else
                tv_album_title.setText(R.string.str_album);

        } else {
            tv_album_title.setText(R.string.str_album);
        }
        imgBack = findViewById(R.id.imgBack);
        ll_image_info = findViewById(R.id.ll_image_info);
        // Shown by callFirstPageData and dismissed on success, on failure and on the offline path
        // of loadFirstPage.
        progressBar = new CustomProgressBar(context, "");
        btnRetry = findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        errorProgressBar = findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);
        layoutNoInternet = findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);
        mSwipeRefreshLayout = findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_razr_color));
        rcv_list = findViewById(R.id.rcv_list);
        // Fixed size and disabled nested scrolling let the RecyclerView skip relayout when items
        // change and scroll on its own, which the pagination scroll listener attached to it
        // depends on.
        rcv_list.setHasFixedSize(true);
        rcv_list.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcv_list.setLayoutManager(linearLayoutManager);
        adapter = new BehindTheSeenAdapterCopy(this, context, this);
        rcv_list.setAdapter(adapter);
        ll_vp_album = findViewById(R.id.ll_vp_album);
        iv_like = findViewById(R.id.iv_like_album);
        iv_comment = findViewById(R.id.iv_comment_album);
        ll_like_album = findViewById(R.id.ll_like_album);
        ll_comment_album = findViewById(R.id.ll_comment_album);
        vp_album = findViewById(R.id.vp_album);
        tvLikeCount = findViewById(R.id.tvLikeCount);
        tvCommentCount = findViewById(R.id.tvCommentCount);
        tvImageCaption = findViewById(R.id.tvImageCaption);
        tvOption = findViewById(R.id.tv_option);
    }

    /**
     * The map is cleared first so a repeated call never keeps stale keys. The second value goes
     * both into the map, which feeds the API, and into parent_id, which feeds the cache lookups
     * and deletes, so the two always match.
     */
    private void initAlbumHash(String value1, String value2, String value3) {
        travelHash.clear();
        travelHash.put("bucket_id", value1);
        travelHash.put("parent_id", value2);
        bucketCode = value3;
        parent_id = value2;
    }

    private void setListener() {
        // Pull-to-refresh reloads from page one. When offline it only stops the spinner and shows
        // a toast, leaving the current list in place.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(context)) {
                    loadFirstPage();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each trigger raises currentPage before the request, so the activity's loadNextPage asks
        // for the new page. isLoading is set first and is reported back through isLoading() below.
        rcv_list.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadNextPage() {
                isLoading = true;
                currentPage += 1;
                // The qualified call is required: inside this anonymous class a plain
                // loadNextPage() would call itself and recurse without end.
                AlbumActivity.this.loadNextPage();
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

        // The same listener object is also called directly by showViewPager for the starting page.
        vp_album.setOnPageChangeListener(pageChangeListener);
        btnRetry.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvImageCaption.setOnClickListener(this);
        ll_like_album.setOnClickListener(this);
        ll_comment_album.setOnClickListener(this);
        tvOption.setOnClickListener(this);
        findViewById(R.id.iv_back_album).setOnClickListener(this);

    }

    /**
     * When online with a filled travelHash it fetches page one. When offline it stops both
     * spinners and falls back to the cache, showing the no-internet layout only if the cache holds
     * nothing for this bucket code and parent id.
     */
    private void loadFirstPage() {
        if (Utils.isNetworkAvailable(context)) {
            if (travelHash.size() > 0) {
                callFirstPageData();
            }
        } else {
            progressBar.dismiss();
            mSwipeRefreshLayout.setRefreshing(false);
            if (!addFromLocalDatabase())
                layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the table read with argument 5 to be non-null and to have rows, then looks up the rows
     * for this bucketCode and parent_id. The lookup runs twice, once for the size check and once
     * for the items. It returns true only when cached items replaced the list.
     */
    private boolean addFromLocalDatabase() {
        if (SqliteDBHandler.getInstance().readAllData(5) != null &&
                SqliteDBHandler.getInstance().getRowCount(5) > 0) {
            //can get data
            if (SqliteDBHandler.getInstance().getContentListByBucketCodeAndParentId(bucketCode, parent_id).size() > 0) {
                // The list is cleared first so cached rows replace it instead of being appended.
                adapter.clear();
                adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCodeAndParentId(bucketCode, parent_id));
                adapter.setScreenName(screenName);
                return true;
            }
        }
        return false;
    }

    /**
     * When online it tells the adapter the network is back and hides the no-internet layout before
     * requesting the page that currentPage already points to.
     */
    private void loadNextPage() {
        if (Utils.isNetworkAvailable(context)) {
            adapter.updateNoInternet(true);
            layoutNoInternet.setVisibility(View.GONE);
            callNextPageData();
        } else {
            adapter.updateNoInternet(false);
            // With no network, loading is cleared and the list is not marked finished, so a later
            // scroll or retry can ask for the same page again. currentPage is set back to the last
            // loaded page.
            currentPage -= 1;
            isLoading = false;
            isLastPage = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * currentPage is reset to 1 here, so a refresh or retry always restarts from the first page
     * however far the list had scrolled.
     */
    private void callFirstPageData() {
        progressBar.show();
        errorProgressBar.setVisibility(View.VISIBLE);
        currentPage = 1;
        // The page number and PAGE_SIZE make up the window; for example page 3 with size 15 covers
        // the 31st to 45th items.
        bucketsCall = ApiClient.get().getSecondLevelBucketContents("YOUR_ARTIST_ID", "android", travelHash.get("bucket_id"), travelHash.get("parent_id"), currentPage, PAGE_SIZE, "1.1.8");
        bucketsCall.enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                progressBar.dismiss();
                // Success needs both a body and status_code 200. Anything else shows the
                // no-internet layout and is logged as an error.
                if (response.body() != null && response.body().status_code == 200) {
                    layoutNoInternet.setVisibility(View.GONE);
                    errorProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The server's last_page replaces the starting page count of 15, and the
                    // pagination listener uses this value.
                    TOTAL_PAGES = response.body().data.paginate_data.last_page;
                    if (response.body().data.list.size() > 0) {
                        // On a refresh the old items are dropped and isLastPage is reset so
                        // scrolling can page again; on the very first load the adapter is empty
                        // and both steps are skipped.
                        if (adapter.getItemCount() > 0) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            isLastPage = false;
                        }
                        // The cached rows for this code and parent id are deleted before the new
                        // page is added. Each server item passes through Utils.getBucketDataObject
                        // with that code and parent id, and the list is built from the results.
                        SqliteDBHandler.getInstance().deleteDataByCodeAndParentId(bucketCode, parent_id);
                        for (BucketInnerContent item : response.body().data.list) {
                            adapter.add(Utils.getBucketDataObject(context, bucketCode, parent_id, item));
                        }
                        if (adapter.getItemCount() > 0)
                            adapter.setScreenName(screenName);
                        // A footer is added while currentPage is below TOTAL_PAGES. For example,
                        // on page 1 of 3 the footer shows and scrolling asks for page 2.
                        if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                        Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + TOTAL_PAGES);
                    } else {
                        // An empty first page shows the no-internet layout, which doubles as the
                        // empty state, and its retry button calls loadFirstPage again.
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No data found");
                    }
                } else {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {
                // On failure the cache is tried first; the toast and the analytics event appear
                // only when the cache has nothing to show.
                progressBar.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                if (!addFromLocalDatabase()) {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                }
            }
        });
    }

    /**
     * Requests the page that currentPage already points to, since both the scroll listener and
     * retryPageLoad raise it before calling in.
     */
    private void callNextPageData() {
        bucketsCall = ApiClient.get().getSecondLevelBucketContents("YOUR_ARTIST_ID", "android", travelHash.get("bucket_id"), travelHash.get("parent_id"), currentPage, PAGE_SIZE, "1.1.8");
        bucketsCall.enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                // The footer is removed and isLoading cleared on any server reply, before the
                // status is checked.
                adapter.removeLoadingFooter();
                isLoading = false;
                if (response.body() != null && response.body().status_code == 200) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.body().data.list.size() > 0) {
                        for (BucketInnerContent item : response.body().data.list) {
                            adapter.add(Utils.getBucketDataObject(context, bucketCode, parent_id, item));
                        }
                        if (adapter.getItemCount() > 0)
                            adapter.setScreenName(screenName);
                        if (currentPage != response.body().data.paginate_data.total)
                            adapter.addLoadingFooter();
                        else isLastPage = true;
                        Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + response.body().data.paginate_data.total);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                    } else {
                        // An empty page sets isLastPage, so the scroll listener receives true from
                        // isLastPage() from then on.
                        isLastPage = true;
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No Data Found");
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A bad status on a later page shows a dialog instead of the full-screen
                    // error, so items already loaded stay visible.
                    Utils.DialogOneButton(context, getString(R.string.str_info), "Error : Null or not 200", true);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {
                // Lowers currentPage back to the last loaded page, and the adapter is told there
                // is no connection. retryPageLoad raises currentPage again.
                currentPage -= 1;
                adapter.updateNoInternet(false);
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
            }
        });
    }

    /**
     * Declared as a field so setListener can attach it to the pager and showViewPager can call
     * onPageSelected on it directly.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // The analytics label uses the item's name when it has one and falls back to its _id.
            if (swipe_adapter.getItem(position).name != null && swipe_adapter.getItem(position).name.length() > 0) {
                Utils.sendEventGA(screenName, "View " + swipe_adapter.getItem(position).type + " : " + swipe_adapter.getItem(position).name, "Viewed");
            } else {
                Utils.sendEventGA(screenName, "View " + swipe_adapter.getItem(position).type + " : " + swipe_adapter.getItem(position)._id, "Viewed");
            }
            // The info bar is faded in on every page change, so an overlay hidden by a tap comes
            // back on the next item.
            showInfo();
            // The try block catches parse errors. A like_count that is not a number throws
            // NumberFormatException, and then the steps after it, including the caption, are
            // skipped for that page.
            try {
                // check if content is liked
                if (Utils.isContentLiked(swipe_adapter.getItem(position)._id))
                    iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_feed));
                else
                    iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike_feed));

                if (swipe_adapter.getItem(position).like_count != null)
                    ViewUtils.setText(tvLikeCount, "" + Utils.format(Long.parseLong(String.valueOf(swipe_adapter.getItem(position).like_count))));
                if (swipe_adapter.getItem(position).comment_count != null)
                    ViewUtils.setText(tvCommentCount, "" + Utils.format(Long.parseLong(String.valueOf(swipe_adapter.getItem(position).comment_count))));

                BucketContentsData item = swipe_adapter.getItem(position);
                // The comment controls are hidden only when is_commentbox_enable equals "false"
                // ignoring case; null, empty or any other value shows them. INVISIBLE keeps their
                // space so the bar does not shift.
                if (item.is_commentbox_enable != null && item.is_commentbox_enable.length() > 0 && item.is_commentbox_enable.equalsIgnoreCase("false")) {
                    tvCommentCount.setVisibility(View.INVISIBLE);
                    iv_comment.setVisibility(View.INVISIBLE);
                } else {
                    tvCommentCount.setVisibility(View.VISIBLE);
                    iv_comment.setVisibility(View.VISIBLE);
                }

                // A caption longer than 150 characters is cut to its first 150 and followed by
                // "... more". For example, a 200-character caption shows 150 characters and the
                // marker, while the full text is kept in the caption field for the tap toggle in
                // onClick.
                if (swipe_adapter.getItem(position).caption != null) {
                    tvImageCaption.setVisibility(View.VISIBLE);
                    caption = swipe_adapter.getItem(position).caption;
                    if (caption.length() > 0) {
                        if (caption.length() > 150)
                            tvImageCaption.setText(caption.substring(0, Math.min(caption.length(), 150)) + "... more");
                        else
                            tvImageCaption.setText(caption);
                    } else
                        tvImageCaption.setText(caption);
                } else {
                    tvImageCaption.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Builds a new pager adapter over the list sent by the list adapter, jumps to the tapped
     * position without animation and switches the window flags. Nothing happens for a null or
     * empty list.
     */
    private void showViewPager(final int position, ArrayList<BucketContentsData> mArrayList) {
        if (mArrayList != null && mArrayList.size() > 0) {
            swipe_adapter = new FragmentSwipeAdapterCopy(context, mArrayList, this);
            vp_album.setAdapter(swipe_adapter);
            vp_album.setCurrentItem(position, false);
            ll_vp_album.setVisibility(View.VISIBLE);
            toggleFullScreen(true);
            // The page listener is called by hand after a post, so the like, comment and caption
            // bar is filled for the starting page even if setCurrentItem fires no selection event,
            // for example when the position is already the current one.
            vp_album.post(new Runnable() {
                @Override
                public void run() {
                    pageChangeListener.onPageSelected(position);
                }
            });
        }
    }

    /**
     * Double taps are ignored. When online but logged out it shows the login dialog. When logged
     * in the count is raised on screen before the request is sent.
     */
    private void likeContent(final BucketContentsData content) {
        if (!Utils.isDoubleClick()) {

            if (Utils.isNetworkAvailable(context)) {
                if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                    Utils.sendEventGA(screenName, "Like : " + content._id, "Not Logged In");
                    Utils.AlertDialogTwoButton(context);
                } else {
                    Long like = 0L;
                    if (content.like_count != null) {
                        // Only an all-digit like_count is parsed; null or any other text counts as
                        // 0. For example "41" becomes 42, while "1.2K" becomes 0 and then 1.
                        if (content.like_count.matches("\\d+"))
                            like = Long.parseLong(content.like_count);
                    }

                    like++;

                    // like is at least 1 after the increment, so the "1 " branch covers exactly
                    // one like and every larger count goes through Utils.format.
                    String likes = like > 1 ? Utils.format(like) + " " : "1 ";

                    tvLikeCount.setText(likes);
                    iv_like.setImageResource(R.drawable.ic_like_feed);

                    if (content._id != null) {
                        Utils.saveLikeId(content._id);
                        // The success event is sent only from the callback, once createLike
                        // reports it is done.
                        Utils.createLike(content._id, screenName, true, new Utils.Callback() {
                            @Override
                            public void onTaskCompleted() {
                                Utils.sendEventGA(screenName, "Like : " + content._id, "Success");
                            }
                        });
                    } else
                        Toast.makeText(context, "Oops something went wrong", Toast.LENGTH_SHORT).show();

                }

            } else {
                Utils.sendEventGA(screenName, "Like : " + content._id, "No Internet");
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the full-screen viewer and restores the window flags;
        // the activity closes on the next press.
        if (ll_vp_album.getVisibility() == View.VISIBLE) {
            toggleFullScreen(false);
            ll_vp_album.setVisibility(View.GONE);
        } else {
            if (bucketsCall != null) {
                // The pending page request is cancelled before the activity closes.
                bucketsCall.cancel();
            }
            super.onBackPressed();
        }
    }

    /**
     * obj is cast to ArrayList<BucketContentsData> without a check, so a caller passing any other
     * type throws ClassCastException here. Type 0 opens the viewer, 1 hands the item to the video
     * helper, 2 saves the cover image and 3 toggles the info overlay.
     */
    @Override
    public void clickOnItem(int typeOfClick, int position, Object obj) {
        ArrayList<BucketContentsData> mArrayList = (ArrayList<BucketContentsData>) obj;
        switch (typeOfClick) {
            case 0:
                if (!Utils.isDoubleClick()) {
                    // Only the exact string "true" counts as locked. A null locked value, or a
                    // position outside the list, falls through to the viewer.
                    if (mArrayList != null && mArrayList.size() > position && mArrayList.get(position) != null && mArrayList.get(position).locked != null) {
                        if (mArrayList.get(position).locked.equals("true")) {
                            // content is  locked
                            Utils.showPaidContentDialog(context, mArrayList.get(position), position, this);
                        } else {
                            showViewPager(position, mArrayList);
                        }
                    } else {
                        showViewPager(position, mArrayList);
                    }
                }
                break;
            case 1:
                if (mArrayList != null && mArrayList.size() > position && mArrayList.get(position) != null && mArrayList.get(position).locked != null) {
                    if (mArrayList.get(position).locked.equals("true")) {
                        // content is  locked
                        Utils.showPaidContentDialog(context, mArrayList.get(position), position, this);
                    } else {
                        Utils.openifVideoCopy(context, mArrayList.get(position));
                    }
                } else {
                    Utils.openifVideoCopy(context, mArrayList.get(position));
                }
                break;
            case 2:
                // Saving needs a non-empty auth_token, read fresh from preferences. If
                // askForPermission returns false, nothing more happens on this tap.
                if (PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "").length() > 0) {
                    if (RunTimePermission.askForPermission(this)) {
                        // A save also needs a non-empty photo_cover, and locked content goes to
                        // the purchase dialog instead of being saved.
                        if (mArrayList != null && mArrayList.size() > position && mArrayList.get(position) != null && mArrayList.get(position).photo_cover != null && mArrayList.get(position).photo_cover.length() > 0) {
                            if (mArrayList.get(position).locked != null && mArrayList.get(position).locked.equals("true")) {
                                // content is  locked
                                Utils.showPaidContentDialog(context, mArrayList.get(position), position, this);
                            } else {
                                Toast.makeText(context, "Saving...", Toast.LENGTH_SHORT).show();
                                Utils.saveImageLocally(AlbumActivity.this, mArrayList.get(position).photo_cover);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Utils.AlertDialogTwoButton(context);
                }
                break;

            case 3:
                // toggle the image info overlay
                if (ll_image_info.getAlpha() == 1.0f)
                    hideInfo();
                else
                    showInfo();
                break;
        }
    }

    /**
     * The info bar and the back button fade together, so both are always in the same state.
     */
    private void hideInfo() {
        ViewUtils.FadeOut(ll_image_info);
        ViewUtils.FadeOut(imgBack);
    }

    private void showInfo() {
        ViewUtils.FadeIn(ll_image_info);
        ViewUtils.FadeIn(imgBack);
    }

    /**
     * On a successful purchase the item at that list position is marked unlocked and the pager
     * adapter is set again so the viewer redraws it. A failed purchase changes nothing.
     */
    @Override
    public void contentPurchaseResponse(boolean status, int position) {
        if (status) {
            adapter.getItem(position).locked = "false";
            adapter.notifyDataSetChanged();
            vp_album.setAdapter(swipe_adapter);
            vp_album.setCurrentItem(position);
        }
    }

    @Override
    public void retryPageLoad() {
        // Retrying from the footer raises the page again and asks for the page that failed.
        currentPage += 1;
        loadNextPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lanbera.sherlynchopra.R.id.btn_error_retry:
                loadFirstPage();
                break;

            case R.id.iv_back_album:
            case R.id.imgBack:
                onBackPressed();
                break;
            // Uses the item currently shown in the pager. It needs the viewer to have been opened
            // at least once and the device to be online, and any exception is caught and only
            // printed.
            case R.id.ll_comment_album: {
                if (!Utils.isDoubleClick()) {
                    try {
                        if (swipe_adapter != null) {
                            BucketContentsData item = swipe_adapter.getItem(vp_album.getCurrentItem());
                            if (Utils.isNetworkAvailable(context)) {
                                if (item.name != null && item.name.length() > 0) {
                                    Utils.sendEventGA(screenName, "Comment : " + item.name, "Directed to Comment Screen");
                                } else {
                                    Utils.sendEventGA(screenName, "Comment : " + item._id, "Directed to Comment Screen");
                                }
                                context.startActivity(new Intent(context, CommentsActivity.class)
                                        .putExtra("CONTENT_ID", item._id)
                                        .putExtra("BUCKET_CODE", item.code)
                                        .putExtra("BUCKET_ID", item.bucket_id));
                            } else
                                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Liking is possible only after the viewer has been opened, because swipe_adapter is
            // created there.
            case R.id.ll_like_album: {
                if (swipe_adapter != null) {
                    likeContent(swipe_adapter.getItem(vp_album.getCurrentItem()));
                }
                break;
            }

            case R.id.tvImageCaption: {
                // The tap toggles the caption. Text holding the marker expands to the full
                // caption, and text over 150 characters is cut again. For example, a 200-character
                // caption goes 150+marker, then 200, then 150+marker again; captions of 150
                // characters or fewer never change.
                if (tvImageCaption.getText().toString().trim().contains("... more")) {
                    tvImageCaption.setText(caption);
                } else {
                    if (tvImageCaption.getText().toString().trim().length() > 150)
                        tvImageCaption.setText(caption.substring(0, Math.min(caption.length(), 150)) + "... more");
                }
            }
            break;

            // Opens a popup with the download option for the item now shown in the pager; locked
            // content only gets a toast.
            case R.id.tv_option:
                PopupMenu popup = new PopupMenu(context, tvOption);
                //inflating menu from xml resource
                popup.inflate(R.menu.options_download);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_download:
                                if (swipe_adapter != null) {
                                    BucketContentsData content = swipe_adapter.getItem(vp_album.getCurrentItem());

                                    if (content.locked != null && content.locked.equals("true")) {
                                        Toast.makeText(context, "Please unlock the content before download", Toast.LENGTH_SHORT).show();
                                    } else
                                        Utils.openAction(context, content.photo_cover);
                                }
                                break;

                        }
                        // Returning false tells PopupMenu the click was not consumed.
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
        }
    }

    /**
     * true adds the first window flag and clears the second; false does the reverse. It is called
     * with true when the viewer opens and with false when back closes it.
     */
    private void toggleFullScreen(boolean z) {
        if (z) {
            getWindow().addFlags(1024);
            getWindow().clearFlags(2048);
            return;
        }
        getWindow().addFlags(2048);
        getWindow().clearFlags(1024);
    }

}
