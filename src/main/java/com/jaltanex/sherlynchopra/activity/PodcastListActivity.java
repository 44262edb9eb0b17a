/*
 * Shows a two-column grid of podcast album entries for one bucket. Entries are fetched page by
 * page from the server and copied into the local SQLite store, so the same bucket can still be
 * shown without a connection. onCreate reads the bucket id, bucket type and album name from the
 * intent. intializeView then either loads the first page, falls back to cached rows, or, when
 * Appconstants.Field_Id holds a notification id, also opens that notification's content in a
 * preview dialog. The scroll listener, the delayed runnable and the adapter's retry callback all
 * lead to loadNextPage, which shares currentPage, isLoading and isLastPage with the first-page
 * request. Taps open an album detail screen, a preview or a paid-content dialog, and a confirmed
 * purchase unlocks the tapped row in place.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.PodcastAdapter;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.Notification;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.NotificationPreviewDialog;
import com.jaltanex.sherlynchopra.utils.PaginationGridScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.razrcorp.customui.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class PodcastListActivity extends RazrActivity implements ClickItemPosition, ContentPurchaseResponse, PaginationAdapterCallback {

    /**
     * Tag used by the Log.v calls that report the current page after each successful load.
     */
    private final String TAG = "PodcastListActivity";
    private RecyclerView rcv_list;
    private ArrayList<BucketInnerContent> contents = null;
    private List<BucketContentsData> contentsDataList = null;
    private PodcastAdapter adapter;
    private boolean isViewShown = false;
    /**
     * Request parameter map, cleared and refilled with the bucket id before every first-page and
     * next-page request.
     */
    private HashMap<String, String> TravelHash = new HashMap<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager gridLayoutManager;
    //Pagination variables
    private final int PAGE_START = 1;
    /**
     * Set by the scroll listener when it starts a next-page load and cleared when that load
     * succeeds; while true, the listener does not ask for another page.
     */
    private boolean isLoading = false;
    /**
     * Once true, the scroll listener stops requesting pages; it is reset to false by a fresh first
     * page or by an offline next-page attempt.
     */
    private boolean isLastPage = false;
    /**
     * Sent to the server as the second paging argument and returned to the scroll listener as the
     * page count.
     */
    private int TOTAL_PAGES = 5;
    /**
     * Starts at PAGE_START (1), is reset to 1 by callShutterUpData and is advanced by the scroll
     * listener before each delayed next-page load.
     */
    private int currentPage = PAGE_START;
    private Button btnRetry;
    private LinearLayout layoutNoInternet;
    private ProgressBar errorProgressBar;
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread and can touch the
     * adapter and views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 100 ms delay by the scroll listener; inside this anonymous Runnable,
     * loadNextPage() resolves to the activity's private method, not to the listener's override of
     * the same name.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage();
        }
    };
    private Context mContext;

    /**
     * Position and list from the most recent tap, saved by clickOnItem before it acts on the item.
     */
    private int mPosition;
    private List<BucketContentsData> mFirstLevelList;

    private TextView txt_albName;
    private ImageView iv_back_arrow;
    /**
     * Intent extras; any of them is null when the launching intent did not supply it.
     */
    private String BUCKET_ID, BUCKET_TYPE, ALBUM_NAME;
    /**
     * Label sent with every analytics event from this screen and handed to the adapter when cached
     * rows are shown.
     */
    private String screenName = "Podcast Albums Screen";
    /**
     * Reference to this activity, needed inside the anonymous network callback, where this would
     * mean the callback itself.
     */
    private ContentPurchaseResponse contentPurchaseResponse = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is assigned first because the status bar helper and every later view, toast and
        // network step use it.
        mContext = this;
        Utils.setStatusBarColor(mContext);
        setContentView(R.layout.album_musiclist_recycleview);

        // Extras must be read before intializeView, which shows ALBUM_NAME and starts the load
        // that needs BUCKET_ID.
        if (getIntent() != null) {
            BUCKET_ID = getIntent().getStringExtra("BUCKET_ID");
            BUCKET_TYPE = getIntent().getStringExtra("BUCKET_TYPE");
            ALBUM_NAME = getIntent().getStringExtra("Album_Name");
        }
        intializeView();
    }

    /**
     * Binds the views and sets up the grid and listeners, then picks the first data source from
     * the pending notification id, network state and cache.
     */
    private void intializeView() {
        txt_albName = findViewById(R.id.txt_albName);
        iv_back_arrow = (ImageView) findViewById(com.lanbera.sherlynchopra.R.id.iv_back_arrow);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_color));
        btnRetry = (Button) findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        errorProgressBar = (ProgressBar) findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);
        layoutNoInternet = (LinearLayout) findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);
        rcv_list = (RecyclerView) findViewById(R.id.rcv_list);
        // The two-column layout manager and the spacing decoration both use 2 columns, so items
        // line up with the gaps.
        rcv_list.setHasFixedSize(true);
        rcv_list.setNestedScrollingEnabled(false);
        rcv_list.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
        gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        rcv_list.setLayoutManager(gridLayoutManager);
        // The activity is passed to the adapter as its callback; it implements the click,
        // pagination-retry and purchase interfaces.
        adapter = new PodcastAdapter(mContext, this);
        rcv_list.setAdapter(adapter);

        // Listeners are attached before any load starts, so swipe-to-refresh and the retry button
        // already work while the first request is pending.
        setListener();
        txt_albName.setText(ALBUM_NAME);
        // This branch is the ordinary open with no pending notification; the else branch handles a
        // notification id left in Field_Id.
        if (Appconstants.Field_Id == "NA" && Appconstants.Field_Id.equalsIgnoreCase("NA")) {
            if (Utils.isNetworkAvailable(mContext)) {
                // On a fresh activity contents is still null, so the first page is fetched;
                // otherwise contentsDataList is re-added with a loading footer when currentPage is
                // within TOTAL_PAGES.
                if (contents == null)
                    loadFirstPage();
                else {
                    if (contentsDataList != null) {
                        adapter.addAll(contentsDataList);
                        if (currentPage <= TOTAL_PAGES)
                            adapter.addLoadingFooter();
                        isLastPage = false;
                    }
                }
            } else {
                // Offline, cached rows for this bucket code are shown only when the store read
                // with argument 5 is non-empty and holds rows for BUCKET_TYPE; otherwise the
                // no-internet layout with its retry button appears.
                if (SqliteDBHandler.getInstance().readAllData(5) != null && SqliteDBHandler.getInstance().readAllData(5).size() > 0) {
                    if (SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE).size() > 0) {
                        adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE));
                        adapter.setScreenName(screenName);
                    } else
                        layoutNoInternet.setVisibility(View.VISIBLE);
                } else {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The list loads as usual, and the notification id is reset to "NA" after its detail
            // request so later opens take the ordinary branch; offline, the id is kept for a later
            // open.
            loadFirstPage();
            if (Utils.isNetworkAvailable(mContext)) {
                callNotificationDetail(Appconstants.Field_Id);
                Appconstants.Field_Id = "NA";
            }
        }

        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fetches one notification by id. With status 200 and content present, it wraps the content
     * with BUCKET_TYPE and parent "1" and shows it in a preview dialog that reports purchases back
     * to contentPurchaseResponse. Any other reply shows the server message or a generic error
     * toast.
     */
    private void callNotificationDetail(String notificationId) {
        ApiClient.get().getNotificationDetail(notificationId,
                "YOUR_PARTNER_ID", "android", "1.1.8").enqueue(new RestCallBack<Notification>() {
            @Override
            public void onResponseSuccess(Response<Notification> response) {

                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.content != null) {
                                new NotificationPreviewDialog(mContext, Utils.getBucketDataObject(null, BUCKET_TYPE, "1", response.body().data.content), contentPurchaseResponse).show();
                            } else
                                Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(mContext, mContext.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseFailure(int code, String message) {
                // A failed request only shows the failure message; the list load runs on its own
                // and is not affected.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListener() {

        // A refresh reloads page one only when online; offline, the spinner is stopped at once,
        // otherwise it would keep spinning with no request to stop it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(mContext))
                    loadFirstPage();
                else mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The retry button sits in the no-internet layout; loadFirstPage checks the network again
        // itself.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        //Inflate the page with new data
        rcv_list.addOnScrollListener(new PaginationGridScrollListener(gridLayoutManager) {
            // Marks a load in progress so the listener does not fire again, advances the page,
            // then posts the runnable 100 ms later. Example: with page 1 shown, currentPage
            // becomes 2 and page 2 is requested.
            @Override
            protected void loadNextPage() {
                isLoading = true;
                currentPage += 1;
                handler.postDelayed(runnable, 100);
            }

            // The page count the listener sees is the fixed TOTAL_PAGES of 5, not the server's
            // total used in callNextPageData.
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
    }

    /**
     * Online, it starts a fresh first-page request. Offline, it stops the refresh spinner and
     * appends cached rows for BUCKET_TYPE, or shows the no-internet layout when none exist.
     */
    private void loadFirstPage() {
        if (Utils.isNetworkAvailable(mContext)) {
            TravelHash.clear();
            TravelHash.put("bucket_id", BUCKET_ID);
            callShutterUpData();
            isViewShown = true;
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            if (SqliteDBHandler.getInstance().readAllData(5) != null && SqliteDBHandler.getInstance().readAllData(5).size() > 0) {
                if (SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE).size() > 0)
                    adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE));
                else
                    layoutNoInternet.setVisibility(View.VISIBLE);
            } else {
                layoutNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests page one and rebuilds both the grid and this bucket's cached rows from it. It
     * resets currentPage to 1 and isLoading to false first, so a refresh restarts paging from the
     * top.
     */
    private void callShutterUpData() {
        // The progress bar and refresh spinner stay visible until a reply arrives; every success
        // path and error branch hides at least the spinner.
        errorProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        isLoading = false;
        ApiClient.get().getBucketContents(BUCKET_ID, "YOUR_PARTNER_ID", "android",
                currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        layoutNoInternet.setVisibility(View.GONE);
                        errorProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.body().data.list != null) {
                            if (response.body().data.list.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (adapter.getItemCount() > 0) {
                                    // the adapter may hold cached rows while no page was loaded yet
                                    if (contents != null)
                                        contents.clear();
                                    // The grid is emptied and isLastPage reset before the new page
                                    // is added, so a refresh neither duplicates rows nor stays
                                    // stuck as finished.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    isLastPage = false;
                                }

                                contents = response.body().data.list;
                                // Old cached rows for this bucket code are deleted before the
                                // fresh page is inserted; later pages are appended by
                                // callNextPageData without a delete.
                                SqliteDBHandler.getInstance().deleteDataByBucketCode(BUCKET_TYPE);
                                contentsDataList = new ArrayList<>();
                                // Each item is copied into a flat BucketContentsData row. code is
                                // set to BUCKET_TYPE so cache lookups by bucket code find it, and
                                // parent_id is fixed at "1".
                                for (int i = 0; i < contents.size(); i++) {
                                    BucketContentsData bucketContentsData = new BucketContentsData();
                                    bucketContentsData.code = BUCKET_TYPE;
                                    bucketContentsData._id = contents.get(i)._id;
                                    bucketContentsData.parent_id = "1";
                                    bucketContentsData.artist_id = contents.get(i).artist_id;
                                    bucketContentsData.bucket_id = contents.get(i).bucket_id;
                                    bucketContentsData.type = contents.get(i).type;
                                    bucketContentsData.level = contents.get(i).level;
                                    bucketContentsData.name = contents.get(i).name;
                                    bucketContentsData.caption = contents.get(i).caption;
                                    bucketContentsData.ordering = contents.get(i).ordering;
                                    bucketContentsData.status = contents.get(i).status;
                                    bucketContentsData.source = contents.get(i).source;
                                    bucketContentsData.created_at = contents.get(i).created_at;
                                    bucketContentsData.updated_at = contents.get(i).updated_at;
                                    bucketContentsData.date_diff_for_human = contents.get(i).date_diff_for_human;
                                    bucketContentsData.is_album = contents.get(i).is_album;
                                    bucketContentsData.coins = contents.get(i).coins;
                                    bucketContentsData.commercial_type = contents.get(i).commercial_type;
                                    bucketContentsData.locked = contents.get(i).locked;
                                    // count is taken from stats only when the item carries stats.
                                    if (contents.get(i).stats != null)
                                        bucketContentsData.count = String.valueOf(contents.get(i).stats.childrens);
                                    // photo_cover is first taken from the photo and then replaced
                                    // by the audio cover when one exists. Example: an item with
                                    // photo cover A and audio cover B ends up with B.
                                    if (contents.get(i).photo != null && contents.get(i).photo.cover != null) {
                                        bucketContentsData.photo_cover = contents.get(i).photo.cover;
                                    }
                                    if (contents.get(i).video != null) {
                                        bucketContentsData.video_cover = contents.get(i).video.cover;
                                        bucketContentsData.player_type = contents.get(i).video.player_type;
                                        bucketContentsData.video_url = contents.get(i).video.url;
                                        bucketContentsData.embed_code = contents.get(i).video.embed_code;
                                    }
                                    if (contents.get(i).audio != null && contents.get(i).audio.cover != null) {
                                        bucketContentsData.photo_cover = contents.get(i).audio.cover;
                                    }
                                    if (contents.get(i).stats != null) {
                                        // Counts are stored as strings by concatenation; likes of
                                        // 12 becomes "12".
                                        bucketContentsData.like_count = contents.get(i).stats.likes + "";
                                        bucketContentsData.comment_count = contents.get(i).stats.comments + "";
                                    }
                                    contentsDataList.add(bucketContentsData);
                                    // Each row is written with the same argument 5 that
                                    // readAllData uses for the offline checks, so those checks see
                                    // this data.
                                    SqliteDBHandler.getInstance().insertData(5, bucketContentsData);
                                }

                                if (contentsDataList.size() > 0) {
                                    adapter.addAll(contentsDataList);
                                }

                                // Here currentPage is always 1 after the reset and TOTAL_PAGES is
                                // 5, so the footer is added and paging stays open.
                                if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                                else
                                    isLastPage = true;
                                Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + TOTAL_PAGES);
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");

                            } else
                                Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(mContext, mContext.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-200 status hides the progress indicators and shows the no-internet
                        // layout, so the user can retry.
                        mSwipeRefreshLayout.setRefreshing(false);
                        errorProgressBar.setVisibility(View.GONE);
                        layoutNoInternet.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, mContext.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request falls back to the cache, as the offline path does; the message
            // toast appears only when no cached rows exist for this bucket.
            @Override
            public void onResponseFailure(int code, String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                if (SqliteDBHandler.getInstance().readAllData(5) != null && SqliteDBHandler.getInstance().readAllData(5).size() > 0) {
                    if (SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE).size() > 0)
                        adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE));
                    else {
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Online, it clears the no-internet state and requests the page in currentPage. Offline, it
     * marks the adapter as having no network and keeps the load flagged until a retry.
     */
    private void loadNextPage() {
        if (Utils.isNetworkAvailable(mContext)) {
            // Passing true to updateNoInternet when online, and false when offline, tells the
            // adapter which footer state to show.
            adapter.updateNoInternet(true);
            layoutNoInternet.setVisibility(View.GONE);
            TravelHash.clear();
            TravelHash.put("bucket_id", BUCKET_ID);
            callNextPageData();
        } else {
            adapter.updateNoInternet(false);
            // Without network the loading flag stays set and isLastPage kept false, so the footer
            // retry requests the same page again; currentPage stays advanced.
            isLoading = true;
            isLastPage = false;
        }
    }

    /**
     * Requests the page in currentPage, already advanced by the scroll listener, and appends its
     * rows to the grid and to the cache.
     */
    private void callNextPageData() {
        ApiClient.get().getBucketContents(BUCKET_ID, "YOUR_PARTNER_ID", "android",
                currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                // On any successful reply the footer is removed and isLoading cleared first, so
                // the listener can start the next page once this one is handled.
                adapter.removeLoadingFooter();
                isLoading = false;

                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data.list.size() > 0) {
                            // contents now holds only this page, while the adapter and the cache
                            // keep the earlier pages too.
                            contents = response.body().data.list;

                            List<BucketContentsData> contentsDataList1 = new ArrayList<>();
                            for (int i = 0; i < contents.size(); i++) {
                                BucketContentsData bucketContentsData = new BucketContentsData();
                                bucketContentsData.code = BUCKET_TYPE;
                                bucketContentsData._id = contents.get(i)._id;
                                bucketContentsData.artist_id = contents.get(i).artist_id;
                                bucketContentsData.bucket_id = contents.get(i).bucket_id;
                                bucketContentsData.type = contents.get(i).type;
                                bucketContentsData.parent_id = "1";
                                bucketContentsData.level = contents.get(i).level;
                                bucketContentsData.name = contents.get(i).name;
                                bucketContentsData.caption = contents.get(i).caption;
                                bucketContentsData.ordering = contents.get(i).ordering;
                                bucketContentsData.status = contents.get(i).status;
                                bucketContentsData.source = contents.get(i).source;
                                bucketContentsData.created_at = contents.get(i).created_at;
                                bucketContentsData.updated_at = contents.get(i).updated_at;
                                bucketContentsData.date_diff_for_human = contents.get(i).date_diff_for_human;
                                bucketContentsData.is_album = contents.get(i).is_album;
                                bucketContentsData.coins = contents.get(i).coins;
                                bucketContentsData.commercial_type = contents.get(i).commercial_type;
                                bucketContentsData.locked = contents.get(i).locked;
                                if (contents.get(i).stats != null)
                                    bucketContentsData.count = String.valueOf(contents.get(i).stats.childrens);
                                if (contents.get(i).photo != null && contents.get(i).photo.cover != null) {
                                    bucketContentsData.photo_cover = contents.get(i).photo.cover;
                                }
                                if (contents.get(i).video != null) {
                                    bucketContentsData.video_cover = contents.get(i).video.cover;
                                    bucketContentsData.player_type = contents.get(i).video.player_type;
                                    bucketContentsData.video_url = contents.get(i).video.url;
                                    bucketContentsData.embed_code = contents.get(i).video.embed_code;
                                }
                                if (contents.get(i).audio != null && contents.get(i).audio.cover != null) {
                                    bucketContentsData.photo_cover = contents.get(i).audio.cover;
                                }
                                if (contents.get(i).stats != null) {
                                    bucketContentsData.like_count = contents.get(i).stats.likes + "";
                                    bucketContentsData.comment_count = contents.get(i).stats.comments + "";
                                }
                                contentsDataList1.add(bucketContentsData);
                                SqliteDBHandler.getInstance().insertData(5, bucketContentsData);
                            }

                            if (contentsDataList1.size() > 0) {
                                adapter.addAll(contentsDataList1);
                            }

                            // The footer stays while the current page differs from the server's
                            // total. Example: with total 3, loading page 3 gives 3 == 3, so
                            // isLastPage becomes true and scrolling stops requesting pages.
                            if (currentPage != response.body().data.paginate_data.total) adapter.addLoadingFooter();
                            else
                                isLastPage = true;
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                            Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + response.body().data.paginate_data.total);
                        } else
                            isLastPage = true;
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            // On failure isLoading keeps the value set by the listener, so no automatic load
            // follows; the adapter's retry, through retryPageLoad, requests the same page again.
            @Override
            public void onResponseFailure(int code, String message) {
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                adapter.updateNoInternet(false);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * obj is cast to the adapter's row list and position indexes into it. Type 0 ignores double
     * clicks and then opens a paid dialog, an album screen or a preview. Type 1 opens a paid
     * dialog or a video. Other types do nothing.
     */
    @Override
    public void clickOnItem(int clickType, int position, Object obj) {
        mPosition = position;
        mFirstLevelList = (List<BucketContentsData>) obj;
        BucketContentsData data = mFirstLevelList.get(position);
        switch (clickType) {
            case 0:
                if (!Utils.isDoubleClick()) {
                    // Type 0 checks locked without regard to case, while type 1 below matches
                    // exactly "true".
                    if (data.locked != null && data.locked.equalsIgnoreCase("true")) {
                        Utils.showPaidContentDialog(mContext, data, position, this);
                    } else {
                        if (data.is_album != null && data.is_album.equalsIgnoreCase("true")) {
                            // The album screen gets the row's display fields, with the row's _id
                            // as PARENT_ID and this screen's album name as its heading.
                            Intent intent = new Intent(mContext, PodcastDetailViewActivity.class);
                            intent.putExtra("TITLE_ALBUM", data.name);
                            intent.putExtra("CAPTION_ALBUM", data.caption);
                            intent.putExtra("DATE_ALBUM", data.date_diff_for_human);
                            intent.putExtra("COVER_ALBUM", data.photo_cover);
                            intent.putExtra("BUCKET_ID", BUCKET_ID);
                            intent.putExtra("BUCKET_CODE", data.code);
                            intent.putExtra("PARENT_ID", data._id);
                            intent.putExtra("COUNT_ALBUM", data.count);
                            intent.putExtra("HEADING", ALBUM_NAME);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);

                        } else {
                            Utils.showContentImagePreview(mContext, data);
                            // The analytics label uses the item name when it is non-empty and
                            // falls back to the item _id otherwise.
                            if (data.name != null && data.name.length() > 0)
                                Utils.sendEventGA(screenName, "View Photo : " + data.name, "Viewed");
                            else Utils.sendEventGA(screenName, "View Photo : " + data._id, "Viewed");
                        }
                    }
                }
                break;
            case 1:
                if (data.locked != null) {
                    if (data.locked.equals("true"))
                        Utils.showPaidContentDialog(mContext, data, position, this);
                    else
                        Utils.openifVideoCopy(mContext, data);
                } else
                    Utils.openifVideoCopy(mContext, data);
                break;
        }
    }

    /**
     * Screen-view analytics are sent each time the screen returns to the foreground, not only on
     * first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    /**
     * Called by the adapter's retry action; currentPage was not rolled back after the failure, so
     * the same page is requested again.
     */
    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

    /**
     * After a purchase, the row at position is marked unlocked, so the next tap opens the content
     * instead of the paid dialog; when no purchase is made, the row stays locked.
     */
    @Override
    public void contentPurchaseResponse(boolean isPurchase, int position) {
        if (isPurchase) {
            adapter.getItem(position).locked = "false";
            adapter.notifyDataSetChanged();
        }
    }
}
