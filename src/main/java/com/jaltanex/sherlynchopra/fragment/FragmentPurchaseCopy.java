/*
 * Shows the user's coin purchase history in a paged list, fetched from the server and cached in
 * SQLite for offline use. After the view is built, onActivityCreated attaches the pull-to-refresh
 * and scroll listeners and loads page 1. With network and a stored auth token,
 * callPurchaseHistoryApi replaces both the list and the cache. Without network, the adapter is
 * filled from the cache. Scrolling near the end advances currentPage and, after a 100 ms
 * main-thread delay, loadNextPage fetches that page and appends it. The fields isLoading,
 * isLastPage and currentPage are shared by the scroll listener, both network callbacks and the
 * adapter's retry, so a change to one path must keep them consistent for the others.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.jaltanex.sherlynchopra.activity.TransactionDetailsActivity;
import com.jaltanex.sherlynchopra.adapter.PurchaseHistoryCoinAdapterCopy;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.coinpackages.Coins;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsPackItem;
import com.jaltanex.sherlynchopra.models.sqlite.CoinPkgPurchaseHistoryData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Passed to the adapter twice as this: as its item-click handler (ClickItemPosition) and as its
 * retry target (PaginationAdapterCallback).
 */
public class FragmentPurchaseCopy extends Fragment implements ClickItemPosition, PaginationAdapterCallback {

    private Context mContext;
    private SwipeRefreshLayout swipe_history;
    private RecyclerView rvPurchaseCoins;
    private LinearLayoutManager linearLayout;
    private PurchaseHistoryCoinAdapterCopy coinHistoryAdapter;
    private TextView tvEmptyHistory;
    private LinearLayout layoutNoInternet;

    // Paging
    private final int PAGE_START = 1;
    /**
     * True while a next-page request is pending or blocked offline; the scroll listener asks for
     * no page while it is set.
     */
    private boolean isLoading = false;
    /**
     * Once true, the scroll listener stops asking for pages; it goes back to false on a refresh
     * that finds old rows and on an offline next-page attempt.
     */
    private boolean isLastPage = false;
    /**
     * Passed as the third argument of each getPurchaseHistory call and returned to the scroll
     * listener as the total page count; nothing here changes it.
     */
    private int TOTAL_PAGES = 5;
    /**
     * Page number of the latest request; each first-page call resets it to PAGE_START, and only
     * the scroll listener increments it.
     */
    private int currentPage = PAGE_START;

    private Handler handler;
    private final String TAG = "FragPurchaseHistory";

    /**
     * Raw items of the latest server page, kept only until they are converted into cache rows.
     */
    private ArrayList<CoinsPackItem> historyDataList;
    /**
     * Rows built from the latest page; each one is also written to the cache and handed to the
     * adapter.
     */
    private ArrayList<CoinPkgPurchaseHistoryData> coinPackPurchaseHistoryList;
    /**
     * Read once in onCreateView; an empty token means page 1 is never requested.
     */
    private String TOKEN = "";

    // Screen Name
    private String screenName = "History Purchase Screen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchase, container, false);
        mContext = getActivity();

        // get SharedPref
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString(
                "auth_token", "");
        // initViews must run after mContext is set, because the layout manager and adapter are
        // built with it.
        initViews(rootView);
        return rootView;
    }

    /**
     * The refresh spinner started here stays on until one of the load paths turns it off.
     */
    private void initViews(View v) {
        tvEmptyHistory = v.findViewById(R.id.tv_empty_history);
        layoutNoInternet = v.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);
        tvEmptyHistory.setVisibility(View.GONE);
        rvPurchaseCoins = v.findViewById(R.id.rvPurchaseCoins);
        swipe_history = v.findViewById(R.id.swipe_history);

        // The same manager is handed to PaginationScrollListener in setListener, so it must exist
        // before that method runs.
        linearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvPurchaseCoins.setLayoutManager(linearLayout);
        coinHistoryAdapter = new PurchaseHistoryCoinAdapterCopy(this, mContext, this);
        rvPurchaseCoins.setAdapter(coinHistoryAdapter);

        /// show loader
        swipe_history.setRefreshing(true);
    }

    /**
     * Called from onActivityCreated after initViews, since both listeners use swipe_history,
     * rvPurchaseCoins and linearLayout.
     */
    private void setListener() {
        /// Pull to refresh listener
        swipe_history.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while offline only stops the spinner; unlike loadFirstPage, it neither
                // shows cached rows nor shows the no-internet view.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loadFirstPage();
                } else {
                    swipe_history.setRefreshing(false);
                }
            }
        });

        // Scroll Listener
        rvPurchaseCoins.addOnScrollListener(new PaginationScrollListener(linearLayout) {
            @Override
            protected void loadNextPage() {
                // isLoading is set before the delayed post so the listener does not ask for the
                // same page twice within the 100 ms wait. It is cleared in the next-page success
                // callback and when a refresh restarts at page 1.
                isLoading = true;
                // The page number advances before the request, so callNextPageData uses the new
                // number after the delay, and a retry reuses that same number.
                currentPage = currentPage + 1;
                // handler is bound to the main looper, so the delayed load and its UI updates
                // start on the UI thread.
                handler.postDelayed(runnable, 100);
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
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has run, so every view that setListener and loadFirstPage use is
        // already assigned.
        setListener();
        loadFirstPage();
    }

    /**
     * Picks the source for page 1. With network and a non-empty token it asks the server. With
     * network but no token it only stops the spinner. Without network it shows the rows cached
     * under argument 9, or the no-internet view and a toast if that cache is null or empty.
     */
    private void loadFirstPage() {
        if (Utils.isNetworkAvailable(getActivity())) {
            layoutNoInternet.setVisibility(View.GONE);
            if (TOKEN.length() > 0) {
                callPurchaseHistoryApi();
            } else {
                swipe_history.setRefreshing(false);
            }
        } else {
            swipe_history.setRefreshing(false);
            // The argument 9 is the same one passed to insertData and deleteAllData in the network
            // callbacks, so this reads the rows written by the latest server loads.
            if (SqliteDBHandler.getInstance().readAllData(
                    9) != null &&
                    SqliteDBHandler.getInstance().readAllData(
                            9).size() > 0) {
                // Cached rows replace the shown ones only when the count differs from the
                // adapter's item count. This keeps repeated offline refreshes from appending the
                // same rows again.
                if (coinHistoryAdapter.getItemCount() !=
                        SqliteDBHandler.getInstance().readAllData(
                                9).size()) {
                    // Example: if the adapter holds 12 items and the cache holds 20 rows, the
                    // adapter is cleared and refilled with the 20; if it already holds 20, nothing
                    // changes.
                    coinHistoryAdapter.clear();
                    coinHistoryAdapter.notifyDataSetChanged();
                    coinHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(
                            9));
                }
            } else {
                // Reached offline with nothing cached, so there is nothing to show.
                layoutNoInternet.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void callPurchaseHistoryApi() {
        // Resetting the page and the loading flag makes a refresh restart paging at page 1 and
        // lets the scroll listener ask again.
        currentPage = PAGE_START;
        isLoading = false;
        PostApiClient.get().getPurchaseHistory(TOKEN, currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<Coins>() {
            @Override
            public void onResponseSuccess(Response<Coins> response) {
                // The spinner is stopped on every success path, including a body that reports an
                // error.
                swipe_history.setRefreshing(false);
                if (response.body() != null) {
                    // A body whose status is not 200 only shows the no-internet view and logs an
                    // event; no toast appears.
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            // An empty list shows the empty-history text and leaves the adapter as
                            // it was.
                            if (response.body().data.list.size() > 0) {
                                rvPurchaseCoins.setVisibility(View.VISIBLE);
                                // Clear the old list when the user pulls to refresh.
                                if (coinHistoryAdapter.getItemCount() > 0) {
                                    if (historyDataList != null) {
                                        historyDataList.clear();
                                    }
                                    coinHistoryAdapter.clear();
                                    coinHistoryAdapter.notifyDataSetChanged();
                                    // isLastPage is reset only when old rows were present; on the
                                    // very first load it is still false.
                                    isLastPage = false;
                                }
                                historyDataList = response.body().data.list;
                                // The cache is emptied before this page is written, so after a
                                // refresh it holds page 1 plus any pages that callNextPageData
                                // appends later.
                                SqliteDBHandler.getInstance().deleteAllData(9);
                                coinPackPurchaseHistoryList = new ArrayList<>();
                                // Each server item becomes a cache row. Numbers are turned into
                                // strings by concatenation (a price of 99 becomes "99"), and the
                                // coin counts before and after purchase are stored as the previous
                                // and current wallet balances.
                                for (CoinsPackItem obj : historyDataList) {
                                    CoinPkgPurchaseHistoryData coinData = new CoinPkgPurchaseHistoryData();
                                    coinData._id = obj._id;
                                    coinData.name = obj.name;
                                    coinData.updated_at = obj.updated_at;
                                    coinData.transaction_price = obj.transaction_price + "";
                                    coinData.package_coins = obj.package_coins + "";
                                    coinData.order_status = obj.order_status;
                                    coinData.xp = obj.xp + "";
                                    coinData.vendor = obj.vendor;
                                    coinData.vendor_order_id = obj.vendor_order_id;
                                    coinData.currency_code = obj.currency_code;
                                    coinData.previous_wallet_balance = obj.coins_before_purchase;
                                    coinData.current_wallet_balance = obj.coins_after_purchase;
                                    coinData.platform = obj.platform;

                                    // Artist fields are copied one at a time and only when
                                    // present, so a missing artist, name, cover or thumb leaves
                                    // those row fields at their defaults.
                                    if (obj.artist != null) {
                                        if (obj.artist.first_name != null) {
                                            coinData.artist_first_name = obj.artist.first_name;
                                        }
                                        if (obj.artist.last_name != null) {
                                            coinData.artist_last_name = obj.artist.last_name;
                                        }
                                        if (obj.artist.cover != null) {
                                            if (obj.artist.cover.thumb != null) {
                                                coinData.artist_photo = obj.artist.cover.thumb;
                                            }
                                        }
                                    }
                                    coinPackPurchaseHistoryList.add(coinData);

                                    SqliteDBHandler.getInstance().insertData(
                                            9, coinData);
                                }
                                if (coinPackPurchaseHistoryList.size() > 0) {
                                    coinHistoryAdapter.addAll(coinPackPurchaseHistoryList);
                                }
                                // Add the loading footer unless this is the last page
                                if (currentPage <= TOTAL_PAGES) {
                                    coinHistoryAdapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                                // Each outcome is logged as an analytics event that carries the
                                // page number.
                                Utils.sendEventGA(screenName,
                                        "API Pagination Number " + currentPage, "Success");
                            } else {
                                tvEmptyHistory.setVisibility(View.VISIBLE);
                                Utils.sendEventGA(screenName,
                                        "API Pagination Number " + currentPage, "No data found");
                            }
                        } else {
                            // API has error
                            layoutNoInternet.setVisibility(View.VISIBLE);
                            Utils.sendEventGA(screenName,
                                    "API Pagination Number " + currentPage, "No data found");
                            // A 200 body with null data also shows the no-internet view, and the
                            // toast shows the body's own message.
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // API has error
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Utils.sendEventGA(screenName,
                                "API Pagination Number " + currentPage, "Error : Null or not 200");
                    }
                } else {
                    // API has error
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Utils.sendEventGA(screenName,
                            "API Pagination Number " + currentPage, "Error : Null or not 200");
                    // With no body, the toast shows the HTTP status message of the response.
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String failure) {
                // A failed request falls back to the cached rows, using the same count check as
                // the offline path; with no cache, the no-internet view appears.
                swipe_history.setRefreshing(false);
                Utils.sendEventGA(screenName,
                        "API Pagination Number " + currentPage, failure);
                if (SqliteDBHandler.getInstance().readAllData(
                        9) != null &&
                        SqliteDBHandler.getInstance().readAllData(
                                9).size() > 0) {
                    if (coinHistoryAdapter.getItemCount() !=
                            SqliteDBHandler.getInstance().readAllData(
                                    9).size()) {
                        coinHistoryAdapter.clear();
                        coinHistoryAdapter.notifyDataSetChanged();
                        coinHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(
                                9));
                    }
                } else {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called by the delayed runnable and by the adapter's retry. It first tells the adapter,
     * through updateNoInternet, whether the network is up.
     */
    private void loadNextPage() {
        if (Utils.isNetworkAvailable(mContext)) {
            coinHistoryAdapter.updateNoInternet(true);
            callNextPageData();
        } else {
            coinHistoryAdapter.updateNoInternet(false);
            // When offline, isLastPage is reset and isLoading stays set, so the scroll listener
            // stops asking and a retry from the adapter requests the same page again.
            isLoading = true;
            isLastPage = false;
        }
    }

    private void callNextPageData() {

        // Requests currentPage as the scroll listener already advanced it; no page reset happens
        // here.
        PostApiClient.get().getPurchaseHistory(TOKEN, currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<Coins>() {
            @Override
            public void onResponseSuccess(Response<Coins> response) {
                // The footer added after the previous page is removed first, and clearing
                // isLoading lets the scroll listener ask for the next page.
                coinHistoryAdapter.removeLoadingFooter();
                swipe_history.setRefreshing(false);
                isLoading = false;
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        // Unlike the first-page call, a 200 response with null data is treated
                        // here like an empty page.
                        if (response.body().data != null && response.body().data.list.size() > 0) {
                            // Unlike the first-page call, neither the adapter nor the cache is
                            // cleared: these rows are appended after the ones already present.
                            historyDataList = response.body().data.list;
                            coinPackPurchaseHistoryList = new ArrayList<>();
                            for (CoinsPackItem obj : historyDataList) {
                                CoinPkgPurchaseHistoryData coinData = new CoinPkgPurchaseHistoryData();
                                coinData._id = obj._id;
                                coinData.name = obj.name;
                                coinData.updated_at = obj.updated_at;
                                coinData.transaction_price = obj.transaction_price + "";
                                coinData.package_coins = obj.package_coins + "";
                                coinData.order_status = obj.order_status;
                                coinData.xp = obj.xp + "";
                                coinData.vendor = obj.vendor;
                                coinData.vendor_order_id = obj.vendor_order_id;
                                coinData.currency_code = obj.currency_code;
                                coinData.previous_wallet_balance = obj.coins_before_purchase;
                                coinData.current_wallet_balance = obj.coins_after_purchase;
                                coinData.platform = obj.platform;

                                if (obj.artist != null) {
                                    if (obj.artist.first_name != null) {
                                        coinData.artist_first_name = obj.artist.first_name;
                                    }
                                    if (obj.artist.last_name != null) {
                                        coinData.artist_last_name = obj.artist.last_name;
                                    }
                                    if (obj.artist.cover != null) {
                                        if (obj.artist.cover.thumb != null) {
                                            coinData.artist_photo = obj.artist.cover.thumb;
                                        }
                                    }
                                }
                                coinPackPurchaseHistoryList.add(coinData);

                                SqliteDBHandler.getInstance().insertData(
                                        9, coinData);
                            }

                            if (coinPackPurchaseHistoryList.size() > 0) {
                                coinHistoryAdapter.addAll(coinPackPurchaseHistoryList);
                            }

                            // Add the loading footer unless this is the last page
                            if (currentPage != response.body().data.paginate_data.total) {
                                coinHistoryAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            Utils.sendEventGA(screenName,
                                    "API Pagination Number " + currentPage, "Success");
                        } else {
                            // An empty page, or one without data, ends paging without adding a
                            // footer.
                            isLastPage = true;
                            Utils.sendEventGA(screenName,
                                    "API Pagination Number " + currentPage, "No data found");
                        }
                    } else {
                        // API has error
                        Utils.sendEventGA(screenName,
                                "API Pagination Number " + currentPage, "Error : Null or not 200");
                    }
                } else {
                    // API has error
                    Utils.sendEventGA(screenName,
                            "API Pagination Number " + currentPage, "Error : Null or not 200");
                    // With no body, the toast shows the HTTP status message. In this and the
                    // non-200 branch, isLoading is already cleared, so a later scroll advances
                    // currentPage again.
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String failure) {
                // On failure the adapter switches to its no-internet state and isLoading stays
                // set, so no further page is asked for until retryPageLoad requests the same
                // currentPage.
                coinHistoryAdapter.updateNoInternet(false);
                swipe_history.setRefreshing(false);
                Toast.makeText(mContext, failure, Toast.LENGTH_SHORT).show();
                Utils.sendEventGA(screenName,
                        "API Pagination Number " + currentPage, failure);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs the screen to analytics only when the fragment is already visible; the hint value
        // itself is not read.
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
        }
    }

    @Override
    public void clickOnItem(int position, int flag, Object object) {
        // object is the clicked adapter item, cast to the cached row type that every load path
        // hands to the adapter; a null item shows a toast instead.
        CoinPkgPurchaseHistoryData obj = (CoinPkgPurchaseHistoryData) object;
        if (obj != null) {
            // The row is passed to TransactionDetailsActivity under the extra key ITEM_OBJ.
            startActivity(new Intent(mContext, TransactionDetailsActivity.class).
                    putExtra("ITEM_OBJ", obj));
        } else {
            // couldn't open
            Toast.makeText(mContext, "Couldn't open the details. Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void retryPageLoad() {
        // A retry from the adapter loads the current page number again without advancing it.
        loadNextPage();
    }

    /**
     * The scroll listener posts this with a 100 ms delay to start loadNextPage.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage();
        }
    };

    {
        // Created in an instance initializer, so it exists from construction, before the scroll
        // listener can post to it.
        handler = new Handler(Looper.getMainLooper());
    }

}
