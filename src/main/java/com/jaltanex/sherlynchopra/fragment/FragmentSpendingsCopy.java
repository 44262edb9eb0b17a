/*
 * Shows the user's purchase history as a paged list with pull-to-refresh, and keeps a local copy
 * for offline use. Becoming visible, or a pull to refresh, calls loadFirstPage. Online with a
 * token, it requests page 1 from the server; offline, it fills the adapter from SqliteDBHandler
 * rows read with argument 10. Each server item is flattened into a ContentPurchaseHistoryData row
 * that goes both to the adapter and to that store. When PaginationScrollListener asks for more,
 * currentPage_Content is raised and the next page is fetched 100 ms later, appending rows until
 * the page equals paginate_data.total. The listeners are attached in onActivityCreated, after
 * onCreateView built the views, and every callback shares the page, loading and last-page fields.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.PurchaseHistoryContentAdapterCopy;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.PurchaseContentHistory;
import com.jaltanex.sherlynchopra.models.PurchaseContentHistoryItem;
import com.jaltanex.sherlynchopra.models.sqlite.ContentPurchaseHistoryData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Fragment to list all the contents purchased
 */

public class FragmentSpendingsCopy extends Fragment implements ClickItemPosition, PaginationAdapterCallback {
    private RecyclerView rvPurchaseContents;
    private Context mContext;
    /**
     * Used as the screen label for setFirebaseAndGA and as the first argument of every sendEventGA
     * call in this class.
     */
    private String screenName = "History Spending Screen";
    /**
     * Becomes true once a first-page request gets any response, and false when one fails. This way
     * setUserVisibleHint requests page one again only until a response arrives.
     */
    private boolean isViewShown = false;
    private LinearLayout layoutNoInternet;
    /**
     * Holds the server items of every page loaded since the last first-page success, and
     * clickOnItem searches it by _id. It stays null until the first successful response.
     */
    private ArrayList<PurchaseContentHistoryItem> historyContentList;
    /**
     * The constructor receives this fragment twice, once for each of the two interfaces it
     * implements: ClickItemPosition and PaginationAdapterCallback.
     */
    private PurchaseHistoryContentAdapterCopy contentHistoryAdapter;


    //Pagination info
    private final int PAGE_START_CONTENT = 1;

    /**
     * Set when the scroll listener asks for another page and cleared when that page's success
     * callback arrives or when a refresh replaces existing rows; while true the listener does not
     * request more pages.
     */
    private boolean isLoadingContent = false;
    /**
     * Set once a next page equals the server's page total or comes back empty; the scroll listener
     * then reports the last page. A first-page success that replaces existing rows resets it.
     */
    private boolean isLastPageContent = false;

    /**
     * The upper page bound reported to the scroll listener. It is also sent as the third argument
     * of every history request and compared with the page number after a first-page success.
     */
    private int TOTAL_PAGES_CONTENT = 5;
    /**
     * The page number of the latest request. callPurchaseContentHistoryApi resets it to 1, and it
     * rises by one each time the scroll listener asks for more.
     */
    private int currentPage_Content = PAGE_START_CONTENT;

    private final String TAG = "FragmentPurchaseContentHistory";
    /**
     * The auth token, read once in onCreateView. When it is empty, loadFirstPage only stops the
     * spinner and sends no request.
     */
    private String TOKEN = "";
    private TextView tvEmptyHistory;
    private SwipeRefreshLayout swipe_history;
    /**
     * Holds the rows built from the most recent response only; it is recreated for each response
     * before being handed to the adapter.
     */
    private ArrayList<ContentPurchaseHistoryData> contentPurchaseHistoryList;
    private LinearLayoutManager linearLayoutContents;

    /**
     * Bound to the main looper, so the delayed next-page load runs on the UI thread, where the
     * adapter and views are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single reusable task that the scroll listener posts to start the next-page load.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            loadNextPageContent();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built here, while the listeners are attached later in onActivityCreated, so
        // setListener depends on initViews having run first.
        View view = inflater.inflate(R.layout.fragment_spendings, container, false);
        mContext = getActivity();
        // The empty default keeps TOKEN non-null, so loadFirstPage can test its length without a
        // null check.
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tvEmptyHistory = (TextView) view.findViewById(R.id.tv_empty_history);
        // Both status views start hidden; server responses and the cache fallback decide when each
        // one appears.
        tvEmptyHistory.setVisibility(View.GONE);

        layoutNoInternet = (LinearLayout) view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);

        // The same layout manager is also passed to the PaginationScrollListener in setListener.
        linearLayoutContents = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvPurchaseContents = (RecyclerView) view.findViewById(R.id.rvPurchaseContents);
        rvPurchaseContents.setLayoutManager(linearLayoutContents);

        //calling history adapter
        contentHistoryAdapter = new PurchaseHistoryContentAdapterCopy(this, mContext, this);
        //Set the adapter
        rvPurchaseContents.setAdapter(contentHistoryAdapter);

        // Its refresh listener is attached in setListener, while loadFirstPage and the response
        // callbacks turn its spinner on and off.
        swipe_history = (SwipeRefreshLayout) view.findViewById(R.id.swipe_history);

    }

    private void setListener() {

        // Offline, a pull only stops the spinner; unlike loadFirstPage reached from
        // setUserVisibleHint, it does not fall back to the cached rows.
        swipe_history.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(getActivity())) {
                    loadFirstPage();
                } else {
                    swipe_history.setRefreshing(false);
                }

            }
        });

        rvPurchaseContents.addOnScrollListener(new PaginationScrollListener(linearLayoutContents) {
            @Override
            protected void loadNextPage() {
                // Loading is marked first so the listener does not ask again while this page is
                // pending. The page number is raised before the request so that
                // callNextPageDataContent sends the new value.
                isLoadingContent = true;
                currentPage_Content += 1;

                // The load runs 100 ms later on the main-thread handler instead of inside the
                // scroll callback.
                handler.postDelayed(runnable, 100);
            }

            @Override
            public int getTotalPageCount() {

                // Fixed at 5; next-page responses never change it and end paging through
                // paginate_data.total instead.
                return TOTAL_PAGES_CONTENT;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageContent;
            }

            @Override
            public boolean isLoading() {
                return isLoadingContent;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has built the views they refer to.
        setListener();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment is added and its view is attached and shown, so
        // a hint that arrives before then sends no analytics and loads nothing.
        if (isVisible()) {

            Utils.setFirebaseAndGA(screenName);

            // Loads only on becoming visible, and only while no first-page response has arrived.
            // For example, returning to the tab after such a response does not reload.
            if (isVisibleToUser && !isViewShown) {
                loadFirstPage();
            }
        }
    }

    //API call
    private void loadFirstPage() {

        if (Utils.isNetworkAvailable(getActivity())) {
            if (TOKEN.length() > 0) {
                // The spinner is turned on here and turned off by either response callback.
                swipe_history.setRefreshing(true);
                callPurchaseContentHistoryApi();
            } else {
                swipe_history.setRefreshing(false);
            }
        } else {
            swipe_history.setRefreshing(false);
            // The store is read again for each check and for the add, so there are three reads
            // when rows exist. With no cached rows, the no-internet layout is shown.
            if (SqliteDBHandler.getInstance().readAllData(10) != null
                    && SqliteDBHandler.getInstance().readAllData(10).size() > 0) {
                // Cached rows are added only when the list is still empty, which avoids
                // appending the same cache again on repeated offline loads.
                if (contentHistoryAdapter.getItemCount() == 0) {

                    contentHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(10));
                }
            } else {
                layoutNoInternet.setVisibility(View.VISIBLE);
            }


        }
    }

    private void callPurchaseContentHistoryApi() {

        // Every first-page request restarts at page 1, so a refresh also resets pagination.
        currentPage_Content = PAGE_START_CONTENT;

        PostApiClient.get()
                .getPurchaseContentHistory(TOKEN, currentPage_Content, TOTAL_PAGES_CONTENT, "1.1.8")
                .enqueue(new RestCallBack<PurchaseContentHistory>() {

                    @Override
                    public void onResponseSuccess(Response<PurchaseContentHistory> response) {
                        // Set for any response, even an error status, so after this
                        // setUserVisibleHint does not request again.
                        isViewShown = true;
                        swipe_history.setRefreshing(false);
                        int statusCode;
                        if (response.body() != null) {
                            statusCode = response.body().status_code;
                            if (statusCode == 200) {               //Successfully got the data
                                if (response.body().data != null) {

                                    // An empty list shows the empty-history text and leaves any
                                    // existing rows in place.
                                    if (response.body().data.list.size() > 0) {
                                        layoutNoInternet.setVisibility(View.GONE);

                                        //clear all the previous data and add the refreshed data
                                        if (contentHistoryAdapter.getItemCount() > 0) {
                                            if (historyContentList != null) {
                                                historyContentList.clear();
                                            }
                                            contentHistoryAdapter.clear();
                                            contentHistoryAdapter.notifyDataSetChanged();
                                            // Paging state is reset together with the rows, so the
                                            // new first page can be followed by further pages
                                            // again.
                                            isLastPageContent = false;
                                            isLoadingContent = false;
                                        }


                                        // Replaced by this page's items, dropping earlier pages,
                                        // so clickOnItem finds only rows loaded since this
                                        // response.
                                        historyContentList = response.body().data.list;

                                        // The store is emptied once per non-empty first page and
                                        // then refilled item by item below. Next pages only
                                        // append, so it holds every page loaded since then.
                                        SqliteDBHandler.getInstance().deleteAllData(10);

                                        contentPurchaseHistoryList = new ArrayList<>();
                                        // Each server item becomes one flat row. For a content
                                        // item with both a photo cover and an audio cover, the
                                        // audio cover wins because it is assigned second.
                                        for (PurchaseContentHistoryItem item : historyContentList) {
                                            ContentPurchaseHistoryData contentPurchaseHistoryData = new ContentPurchaseHistoryData();
                                            contentPurchaseHistoryData.coins_before_purchase = item.coins_before_purchase;
                                            contentPurchaseHistoryData.coins_after_purchase = item.coins_after_purchase;
                                            contentPurchaseHistoryData.updated_at = item.updated_at;
                                            contentPurchaseHistoryData.coins = item.coins;
                                            contentPurchaseHistoryData._id = item._id;
                                            // The transaction time is taken from updated_at as
                                            // well.
                                            contentPurchaseHistoryData.txn_timestamp = item.updated_at;
                                            // This default stays only for items without content;
                                            // for content items it is replaced by
                                            // content.is_album, whatever value that holds.
                                            contentPurchaseHistoryData.is_album = "false";

                                            if (item.artist != null) {
                                                contentPurchaseHistoryData.artist_first_name = item.artist.first_name;
                                                contentPurchaseHistoryData.artist_last_name = item.artist.last_name;
                                            }

                                            if (item.content != null) {
                                                contentPurchaseHistoryData.name = item.content.slug;
                                                contentPurchaseHistoryData.type = item.content.type;
                                                contentPurchaseHistoryData.is_album = item.content.is_album;
                                                if (item.content.photo != null) {
                                                    if (item.content.photo.cover != null) {
                                                        contentPurchaseHistoryData.photo_cover = item.content.photo.cover;
                                                    }
                                                }
                                                if (item.content.audio != null) {
                                                    if (item.content.audio.cover != null) {
                                                        contentPurchaseHistoryData.photo_cover = item.content.audio.cover;
                                                    }
                                                }

                                                if (item.content.video != null) {
                                                    if (item.content.video.cover != null) {
                                                        contentPurchaseHistoryData.video_cover = item.content.video.cover;
                                                    }
                                                    if (item.content.video.embed_code != null) {
                                                        contentPurchaseHistoryData.embed_code = item.content.video.embed_code;
                                                    }
                                                    if (item.content.video.player_type != null) {
                                                        contentPurchaseHistoryData.player_type = item.content.video.player_type;
                                                    }
                                                    if (item.content.video.url != null) {
                                                        contentPurchaseHistoryData.video_url = item.content.video.url;
                                                    }
                                                }


                                            } else {
                                                // Without content, a gift item is typed "stickers"
                                                // when item.type contains "stickers" and "Gift"
                                                // otherwise; both use the gift photo thumb as the
                                                // cover.
                                                if (item.gift != null) {
                                                    if (item.type != null && item.type.contains("stickers")) {
                                                        contentPurchaseHistoryData.type = "stickers";
                                                        if (item.gift.photo != null && item.gift.photo.thumb != null) {
                                                            contentPurchaseHistoryData.photo_cover = item.gift.photo.thumb;
                                                        }

                                                    } else {
                                                        contentPurchaseHistoryData.type = "Gift";
                                                        if (item.gift.photo != null && item.gift.photo.thumb != null) {
                                                            contentPurchaseHistoryData.photo_cover = item.gift.photo.thumb;
                                                        }
                                                    }

                                                } else {
                                                    // With neither content nor gift, only an entity
                                                    // containing "sticker" gets a type and the artist
                                                    // cover thumb; other such rows keep type and cover
                                                    // unset.
                                                    if (item.entity.contains("sticker")) {
                                                        contentPurchaseHistoryData.type = "stickers";
                                                        if (item.artist != null && item.artist.cover != null) {
                                                            contentPurchaseHistoryData.photo_cover = item.artist.cover.thumb;
                                                        }
                                                    }

                                                }
                                            }

                                            contentPurchaseHistoryList.add(contentPurchaseHistoryData);

                                            // Each row is written as it is built, so the store
                                            // fills in the server's order.
                                            SqliteDBHandler.getInstance().insertData(10, contentPurchaseHistoryData);

                                        }

                                        if (contentPurchaseHistoryList.size() > 0) {
                                            contentHistoryAdapter.addAll(contentPurchaseHistoryList);
                                        }
                                        // After the reset currentPage_Content is 1, so with
                                        // TOTAL_PAGES_CONTENT at 5 the check 1 <= 5 adds the
                                        // footer and isLastPageContent stays false.
                                        if (currentPage_Content <= TOTAL_PAGES_CONTENT) {
                                            contentHistoryAdapter.addLoadingFooter();
                                        } else {
                                            isLastPageContent = true;
                                        }


                                        // Analytics record the page number with an outcome:
                                        // Success, No data found, an error label, or the failure
                                        // message.
                                        Utils.sendEventGA(screenName, "API Pagination Number "
                                                + currentPage_Content, "Success");

                                    } else {
                                        tvEmptyHistory.setVisibility(View.VISIBLE);


                                        Utils.sendEventGA(screenName, "API Pagination Number "
                                                + currentPage_Content, "No data found");
                                    }
                                } else {
                                    // A 200 response without a data object shows the no-internet
                                    // layout and the server's message.
                                    layoutNoInternet.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();

                                    Utils.sendEventGA(screenName, "API Pagination Number "
                                            + currentPage_Content, "No data found");


                                }
                            } else {
                                // A non-200 status shows the no-internet layout, with no toast.
                                layoutNoInternet.setVisibility(View.VISIBLE);

                                Utils.sendEventGA(screenName, "API Pagination Number "
                                        + currentPage_Content, "Error : Null or not 200");

                            }
                        } else {
                            // With no body, the HTTP status message is shown in a toast.
                            layoutNoInternet.setVisibility(View.VISIBLE);

                            Utils.sendEventGA(screenName, "API Pagination Number "
                                    + currentPage_Content, "Error : Null or not 200");

                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseFailure(final int errorCode, final String errorMessage) {
                        // Cleared so that the next time the fragment becomes visible, the first
                        // page is requested again.
                        isViewShown = false;
                        swipe_history.setRefreshing(false);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();

                        Utils.sendEventGA(screenName, "API Pagination Number "
                                + currentPage_Content, errorMessage);


                        // On failure the cached rows are shown if there are any, only when the
                        // list is still empty.
                        if (SqliteDBHandler.getInstance().readAllData(10) != null
                                && SqliteDBHandler.getInstance().readAllData(10).size() > 0) {
                            if (contentHistoryAdapter.getItemCount() == 0) {

                                contentHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(10));
                            }
                        } else {
                            layoutNoInternet.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    //Load next page
    private void loadNextPageContent() {
        // Called both 100 ms after a scroll request and from retryPageLoad; either way it requests
        // currentPage_Content as it stands.
        if (Utils.isNetworkAvailable(mContext)) {
            // Online, the adapter is told true before the request goes out; offline it is told
            // false and no request is made.
            contentHistoryAdapter.updateNoInternet(true);

            callNextPageDataContent();

        } else {
            contentHistoryAdapter.updateNoInternet(false);
            // The page number was already raised by the scroll listener; loading stays set so
            // scrolling does not raise it again, and the retry asks for this same page.
            isLastPageContent = false;
            isLoadingContent = true;
        }
    }


    //calling the next page content data
    private void callNextPageDataContent() {

        // The same request as for the first page, but it sends the raised page number and does not
        // reset it.
        PostApiClient.get()
                .getPurchaseContentHistory(TOKEN, currentPage_Content, TOTAL_PAGES_CONTENT, "1.1.8")
                .enqueue(new RestCallBack<PurchaseContentHistory>() {

                    @Override
                    public void onResponseSuccess(Response<PurchaseContentHistory> response) {
                        // Loading is cleared and the footer removed on every success, whatever the
                        // body holds, so the listener may ask again after this response.
                        isLoadingContent = false;
                        contentHistoryAdapter.removeLoadingFooter();
                        swipe_history.setRefreshing(false);
                        int statusCode;
                        if (response.body() != null) {
                            statusCode = response.body().status_code;
                            if (statusCode == 200) {               //Successfully got the data
                                // A missing data object is treated like an empty page.
                                if (response.body().data != null && response.body().data.list.size() > 0) {

                                    // Added to the pages before, so that a tap on any loaded row
                                    // finds its item in clickOnItem.
                                    if (historyContentList == null) {
                                        historyContentList = new ArrayList<>();
                                    }
                                    historyContentList.addAll(response.body().data.list);

                                    // Only this page's items are converted, using the same mapping
                                    // as callPurchaseContentHistoryApi.
                                    contentPurchaseHistoryList = new ArrayList<>();
                                    for (PurchaseContentHistoryItem item : response.body().data.list) {

                                        ContentPurchaseHistoryData contentPurchaseHistoryData = new ContentPurchaseHistoryData();
                                        contentPurchaseHistoryData.coins_before_purchase = item.coins_before_purchase;
                                        contentPurchaseHistoryData.coins_after_purchase = item.coins_after_purchase;
                                        contentPurchaseHistoryData.updated_at = item.updated_at;
                                        contentPurchaseHistoryData.coins = item.coins;
                                        contentPurchaseHistoryData._id = item._id;
                                        contentPurchaseHistoryData.txn_timestamp = item.updated_at;
                                        contentPurchaseHistoryData.is_album = "false";


                                        if (item.artist != null) {
                                            contentPurchaseHistoryData.artist_first_name = item.artist.first_name;
                                            contentPurchaseHistoryData.artist_last_name = item.artist.last_name;
                                        }

                                        if (item.content != null) {
                                            contentPurchaseHistoryData.name = item.content.slug;
                                            contentPurchaseHistoryData.type = item.content.type;
                                            contentPurchaseHistoryData.is_album = item.content.is_album;
                                            if (item.content.photo != null) {
                                                if (item.content.photo.cover != null) {
                                                    contentPurchaseHistoryData.photo_cover = item.content.photo.cover;
                                                }
                                            }
                                            if (item.content.audio != null) {
                                                if (item.content.audio.cover != null) {
                                                    contentPurchaseHistoryData.photo_cover = item.content.audio.cover;
                                                }
                                            }

                                            if (item.content.video != null) {
                                                if (item.content.video.cover != null) {
                                                    contentPurchaseHistoryData.video_cover = item.content.video.cover;
                                                }
                                                if (item.content.video.embed_code != null) {
                                                    contentPurchaseHistoryData.embed_code = item.content.video.embed_code;
                                                }
                                                if (item.content.video.player_type != null) {
                                                    contentPurchaseHistoryData.player_type = item.content.video.player_type;
                                                }
                                                if (item.content.video.url != null) {
                                                    contentPurchaseHistoryData.video_url = item.content.video.url;
                                                }
                                            }


                                        } else {
                                            if (item.gift != null) {
                                                if (item.type != null && item.type.contains("stickers")) {
                                                    contentPurchaseHistoryData.type = "stickers";
                                                    if (item.gift.photo != null && item.gift.photo.thumb != null) {
                                                        contentPurchaseHistoryData.photo_cover = item.gift.photo.thumb;
                                                    }

                                                } else {
                                                    contentPurchaseHistoryData.type = "Gift";
                                                    if (item.gift.photo != null && item.gift.photo.thumb != null) {
                                                        contentPurchaseHistoryData.photo_cover = item.gift.photo.thumb;
                                                    }
                                                }

                                            } else {
                                                if (item.entity.contains("sticker")) {
                                                    contentPurchaseHistoryData.type = "stickers";
                                                    if (item.artist != null && item.artist.cover != null) {
                                                        contentPurchaseHistoryData.photo_cover = item.artist.cover.thumb;
                                                    }
                                                }

                                            }
                                        }

                                        contentPurchaseHistoryList.add(contentPurchaseHistoryData);
                                        // Appended to the store without deleting, so the store
                                        // keeps every page since the last first-page success.
                                        SqliteDBHandler.getInstance().insertData(10, contentPurchaseHistoryData);

                                    }

                                    if (contentPurchaseHistoryList.size() > 0) {
                                        contentHistoryAdapter.addAll(contentPurchaseHistoryList);
                                    }
                                    // Paging ends when the page just loaded equals
                                    // paginate_data.total. For example, page 3 with total 3 sets
                                    // isLastPageContent, while page 2 with total 3 adds a new
                                    // footer.
                                    if (currentPage_Content != response.body().data.paginate_data.total) {
                                        contentHistoryAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageContent = true;
                                    }

                                    Utils.sendEventGA(screenName, "API Pagination Number "
                                            + currentPage_Content, "Success");

                                } else {
                                    // An empty or missing page also ends paging.
                                    isLastPageContent = true;

                                    Utils.sendEventGA(screenName, "API Pagination Number "
                                            + currentPage_Content, "No data found");
                                }
                            } else {

                                // A non-200 status ends this load with no footer and no toast, and
                                // isLastPageContent is left as it was.
                                Utils.sendEventGA(screenName, "API Pagination Number "
                                        + currentPage_Content, "Error : Null or not 200");

                            }
                        } else {

                            Utils.sendEventGA(screenName, "API Pagination Number "
                                    + currentPage_Content, "Error : Null or not 200");
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onResponseFailure(final int errorCode, final String errorMessage) {

                        // isLoadingContent stays true and the page number is kept, so the listener
                        // stays quiet and retryPageLoad requests this same page.
                        Utils.sendEventGA(screenName, "API Pagination Number "
                                + currentPage_Content, errorMessage);
                        //Show retry layout here
                        contentHistoryAdapter.updateNoInternet(false);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        swipe_history.setRefreshing(false);
                    }
                });
    }

    @Override
    public void clickOnItem(int position, int itemContent, Object itemDetails) {
        // The adapter passes its row (ContentPurchaseHistoryData); the server item behind it is
        // looked up by _id among the pages loaded. Rows read from the offline cache have none.
        PurchaseContentHistoryItem historyItem = null;
        if (historyContentList != null) {
            for (PurchaseContentHistoryItem item : historyContentList) {
                // itemDetails must be a ContentPurchaseHistoryData. If several items share the
                // _id, the last match is kept because the loop never stops early.
                if (item._id != null && item._id.equals(((ContentPurchaseHistoryData) itemDetails)._id)) {
                    historyItem = item;
                }
            }
        }
        // A row with no matching server item, such as a cached row shown offline, ignores the tap.
        if (historyItem == null) {
            return;
        }


        if (historyItem.content != null) {
            if (historyItem.content.type != null) {
                // Photos open the preview with the photo cover, any other non-null content type
                // goes to openifVideo, and a null type does nothing.
                if (historyItem.content.type.equals("photo")) {
                    Utils.showContentPreview(getActivity(), historyItem.content.photo.cover, historyItem);
                } else {
                    Utils.openifVideo(getActivity(), historyItem.content);
                }
            }
        } else {
            if (historyItem.gift != null) {
                if (historyItem.gift.photo != null) {
                    String photoUrl = historyItem.gift.photo.thumb;
                }
            }
        }

    }

    @Override
    public void retryPageLoad() {
        // Retries the page number that was already raised, since a failed or offline load never
        // lowers it.
        loadNextPageContent();
    }
}
