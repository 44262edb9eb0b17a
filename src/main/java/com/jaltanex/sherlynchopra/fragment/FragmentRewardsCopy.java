/*
 * Shows the user's reward purchase history in a paged list, fetched from the server, with a local
 * SQLite copy used when there is no network or the first request fails. The first page loads when
 * the fragment becomes visible to the user, or on pull-to-refresh. It resets the page counter to
 * 1, replaces the cached rows and refills the adapter. Later pages are requested from the scroll
 * listener through a short delayed post on the main thread, and each one is appended to both the
 * adapter and the cache. The flags isLoadingReward and isLastPageReward and the counter
 * currentPage_Reward are shared by the scroll listener, the network callbacks and the retry path.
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
import com.jaltanex.sherlynchopra.adapter.PurchaseHistoryRewardAdapterCopy;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.PurchaseRewardHistory;
import com.jaltanex.sherlynchopra.models.PurchaseRewardHistoryItem;
import com.jaltanex.sherlynchopra.models.sqlite.RewardHistoryData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * The fragment is handed to its adapter as both the item-click and the pagination callback;
 * clickOnItem does nothing, and retryPageLoad is how a failed next-page load resumes.
 */
public class FragmentRewardsCopy extends Fragment implements ClickItemPosition, PaginationAdapterCallback {
    private View view;
    /**
     * Set true when any first-page response arrives and false when that request fails, so
     * setUserVisibleHint loads the first page only until a response has been received.
     */
    private boolean isViewShown = false;
    private Context mContext;

    private TextView tvEmptyHistory;
    private LinearLayout layoutNoInternet;

    private RecyclerView rvRewards;
    private LinearLayoutManager linearLayoutRewards;

    private PurchaseHistoryRewardAdapterCopy rewardHistoryAdapter;
    /**
     * Pages are numbered from 1; callPurchaseRewardHistoryApi always requests this page.
     */
    private final int PAGE_START_REWARD = 1;
    private boolean isLoadingReward = false;
    private boolean isLastPageReward = false;
    /**
     * Sent as the third argument of every history request and reported to the scroll listener as
     * the total page count; only the first-page handler compares the page number against it.
     */
    private int TOTAL_PAGES_REWARD = 5;
    /**
     * After a next-page load is triggered it holds the page being requested; it is decremented
     * when that load fails or finds no network, so it then names the last page actually loaded.
     */
    private int currentPage_Reward = PAGE_START_REWARD;
    private SwipeRefreshLayout swipe_history;
    private String TAG = "FragPurchaseHistory";
    /**
     * Read once in onCreateView, with an empty default when no token is stored; loadFirstPage
     * skips the request while it is empty.
     */
    private String TOKEN = "";

    /**
     * Holds the server items from the latest response, while rewardHistoryList holds the same
     * items mapped to cache rows.
     */
    private ArrayList<PurchaseRewardHistoryItem> historyRewardList;
    private ArrayList<RewardHistoryData> rewardHistoryList;

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread where the adapter
     * and views are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    private String screenName = "History Reward Screen";

    public FragmentRewardsCopy() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rewards, container, false);
        mContext = getActivity();
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        // Must run before the view is returned, because the listeners and loads below use the view
        // fields it assigns.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tvEmptyHistory = view.findViewById(R.id.tv_empty_history);
        tvEmptyHistory.setVisibility(View.GONE);
        layoutNoInternet = view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);

        // The same manager is passed to the scroll listener, which reads list positions from it.
        linearLayoutRewards = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvRewards = view.findViewById(R.id.rvRewards);
        rvRewards.setLayoutManager(linearLayoutRewards);
        rewardHistoryAdapter = new PurchaseHistoryRewardAdapterCopy(FragmentRewardsCopy.this, mContext, this);
        rvRewards.setAdapter(rewardHistoryAdapter);

        swipe_history = view.findViewById(R.id.swipe_history);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because initViews has already assigned swipe_history and
        // rvRewards in onCreateView.
        setListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment's view is shown, so an earlier hint neither logs
        // the screen nor loads; loading then waits for a later hint.
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
            if (isVisibleToUser && !isViewShown) {
                loadFirstPage();
            }
        }
    }

    private void setListener() {
        // A pull restarts from page 1 through the same first-page request; without network it only
        // stops the spinner and leaves the list as it is.
        swipe_history.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(getActivity())) {
                callPurchaseRewardHistoryApi();
            } else {
                swipe_history.setRefreshing(false);
            }
        });

        rvRewards.addOnScrollListener(new PaginationScrollListener(linearLayoutRewards) {
            // The page is advanced and the loading flag set before the 100 ms post, so isLoading
            // reports true during the delay; the request itself starts from runnable.
            @Override
            protected void loadNextPage() {
                isLoadingReward = true;
                currentPage_Reward += 1;
                handler.postDelayed(runnable, 100);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES_REWARD;
            }

            @Override
            public boolean isLastPage() {
                return isLastPageReward;
            }

            @Override
            public boolean isLoading() {
                return isLoadingReward;
            }
        });
    }

    /**
     * Online with a token, it shows the spinner and requests page 1; online without a token it
     * does nothing.
     */
    private void loadFirstPage() {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (TOKEN.length() > 0) {
                swipe_history.setRefreshing(true);
                callPurchaseRewardHistoryApi();
            }
        } else {
            swipe_history.setRefreshing(false);
            // Offline, cached rows under key 11 are appended only when their count differs from
            // the adapter's: 8 cached and 0 shown appends all 8, while 8 and 8 appends nothing.
            // With an empty cache the no-internet layout is shown instead.
            if (SqliteDBHandler.getInstance().readAllData(11) != null && SqliteDBHandler.getInstance().readAllData(11).size() > 0) {
                if(rewardHistoryAdapter.getItemCount() != SqliteDBHandler.getInstance().readAllData(11).size())
                    rewardHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(11));
            } else {
                layoutNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    private void callPurchaseRewardHistoryApi() {
        // The reset makes a refresh always start from the first page, however far paging had gone.
        currentPage_Reward = PAGE_START_REWARD;

        PostApiClient.get().getPurchaseRewardHistory(TOKEN, currentPage_Reward, TOTAL_PAGES_REWARD, "1.1.8")
                .enqueue(new RestCallBack<PurchaseRewardHistory>() {
                    @Override
                    public void onResponseSuccess(Response<PurchaseRewardHistory> response) {
                        // Set on every response, including non-200 and empty bodies, so the
                        // visible hint does not reload after any answer from the server.
                        isViewShown = true;
                        swipe_history.setRefreshing(false);
                        if (response.body() != null) {
                            if (response.body().status_code == 200) {
                                if (response.body().data != null) {
                                    if (response.body().data.list.size() > 0) {
                                        layoutNoInternet.setVisibility(View.GONE);

                                        // Existing rows are cleared only when the adapter has
                                        // some, and both flags are reset so paging can run again
                                        // after a refresh.
                                        if (rewardHistoryAdapter.getItemCount() > 0) {
                                            if (historyRewardList != null) {
                                                historyRewardList.clear();
                                            }
                                            rewardHistoryAdapter.clear();
                                            rewardHistoryAdapter.notifyDataSetChanged();
                                            isLastPageReward = false;
                                            isLoadingReward = false;
                                        }

                                        historyRewardList = response.body().data.list;

                                        // The cache under key 11 is wiped and refilled here, so
                                        // right after a first-page success it holds exactly this
                                        // page's rows.
                                        SqliteDBHandler.getInstance().deleteAllData(11);
                                        rewardHistoryList = new ArrayList<>();
                                        for (PurchaseRewardHistoryItem historyItem : historyRewardList) {
                                            RewardHistoryData data = new RewardHistoryData();
                                            data.updated_at = historyItem.updated_at;
                                            // Coins are stored as text by string concatenation,
                                            // for example 25 becomes "25".
                                            data.coins = "" + historyItem.coins;
                                            data.reward_title = historyItem.reward_title;
                                            data._id = historyItem._id;

                                            // A missing artist leaves every artist field unset,
                                            // and a missing cover leaves only the photo unset.
                                            if (historyItem.artist != null) {
                                                data.artist_first_name = historyItem.artist.first_name;
                                                data.artist_last_name = historyItem.artist.last_name;
                                                if (historyItem.artist.cover != null) {
                                                    data.artist_photo = historyItem.artist.cover.thumb;
                                                }
                                            }

                                            rewardHistoryList.add(data);
                                            SqliteDBHandler.getInstance().insertData(11, data);
                                        }

                                        if (rewardHistoryList.size() > 0) {
                                            rewardHistoryAdapter.addAll(rewardHistoryList);
                                        }

                                        // currentPage_Reward was just reset to 1 and
                                        // TOTAL_PAGES_REWARD is 5, so the test is 1 <= 5 and the
                                        // loading footer is added after the first page.
                                        if (currentPage_Reward <= TOTAL_PAGES_REWARD) {
                                            rewardHistoryAdapter.addLoadingFooter();
                                        } else {
                                            isLastPageReward = true;
                                        }

                                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "Success");

                                    } else {
                                        // An empty first page only shows the empty message; rows
                                        // already in the adapter are left in place.
                                        tvEmptyHistory.setVisibility(View.VISIBLE);

                                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "No data found");

                                    }
                                } else {
                                    // A 200 response with no data object shows both the empty
                                    // message and the no-internet layout, plus the server's
                                    // message as a toast.
                                    tvEmptyHistory.setVisibility(View.VISIBLE);
                                    layoutNoInternet.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();

                                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "No data found");
                                }
                            } else {

                                // A non-200 status shows only the no-internet layout, with no
                                // toast.
                                layoutNoInternet.setVisibility(View.VISIBLE);
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "Error : Null or not 200");
                            }
                        } else {
                            // A missing body shows the HTTP status message as a toast.
                            tvEmptyHistory.setVisibility(View.VISIBLE);
                            layoutNoInternet.setVisibility(View.VISIBLE);

                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "Error : Null or not 200");

                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseFailure(int statusCode, String errorMessage) {
                        // Cleared so the next visible hint tries the first page again.
                        isViewShown = false;
                        swipe_history.setRefreshing(false);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();

                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, errorMessage);

                        // Falls back to the cache the same way as loadFirstPage does when offline.
                        if (SqliteDBHandler.getInstance().readAllData(11) != null && SqliteDBHandler.getInstance().readAllData(11).size() > 0) {
                            if(rewardHistoryAdapter.getItemCount() != SqliteDBHandler.getInstance().readAllData(11).size())
                                rewardHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(11));
                        } else {
                            layoutNoInternet.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Posted by the scroll listener's loadNextPage and by nothing else shown here.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNextPageReward();
        }
    };

    private void loadNextPageReward() {
        if (Utils.isNetworkAvailable(mContext)) {
            // Online, the adapter gets true before the request; offline it gets false, and the
            // counter and flags are rolled back below.
            rewardHistoryAdapter.updateNoInternet(true);
            callNextPageDataReward();
        } else {
            rewardHistoryAdapter.updateNoInternet(false);
            // Without network, the loading flag is cleared so a later scroll or retry can try
            // again. The page counter is rolled back, so the next attempt requests the same page.
            currentPage_Reward -= 1;
            isLastPageReward = false;
            isLoadingReward = false;
        }
    }

    private void callNextPageDataReward() {
        // Requests currentPage_Reward, which loadNextPage or retryPageLoad has already advanced.
        PostApiClient.get().getPurchaseRewardHistory(TOKEN, currentPage_Reward, TOTAL_PAGES_REWARD, "1.1.8")
                .enqueue(new RestCallBack<PurchaseRewardHistory>() {
                    @Override
                    public void onResponseSuccess(Response<PurchaseRewardHistory> response) {
                        // The loading flag and footer are cleared on every response before rows
                        // are appended, so any new footer is added after the new rows.
                        isLoadingReward = false;
                        rewardHistoryAdapter.removeLoadingFooter();
                        swipe_history.setRefreshing(false);
                        if (response.body() != null) {
                            if (response.body().status_code == 200) {
                                // A missing data object is treated the same as an empty page.
                                if (response.body().data != null && response.body().data.list.size() > 0) {

                                    historyRewardList = response.body().data.list;

                                    rewardHistoryList = new ArrayList<>();
                                    for (PurchaseRewardHistoryItem historyItem : historyRewardList) {
                                        RewardHistoryData data = new RewardHistoryData();
                                        data.updated_at = historyItem.updated_at;
                                        data.coins = "" + historyItem.coins;
                                        data.reward_title = historyItem.reward_title;
                                        data._id = historyItem._id;

                                        if (historyItem.artist != null) {
                                            data.artist_first_name = historyItem.artist.first_name;
                                            data.artist_last_name = historyItem.artist.last_name;
                                            if (historyItem.artist.cover != null)
                                                data.artist_photo = historyItem.artist.cover.thumb;
                                        }

                                        rewardHistoryList.add(data);
                                        // No delete runs before these inserts, so the cache
                                        // gathers every page loaded since the last successful
                                        // first-page request.
                                        SqliteDBHandler.getInstance().insertData(11, data);
                                    }

                                    if(rewardHistoryList.size() > 0) {
                                        rewardHistoryAdapter.addAll(rewardHistoryList);
                                    }

                                    // The end is detected from the server's paginate_data.total:
                                    // page 3 with total 3 marks the last page, while page 2 with
                                    // total 3 adds a footer for another load.
                                    if (currentPage_Reward != response.body().data.paginate_data.total) {
                                        rewardHistoryAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageReward = true;
                                    }

                                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "Success");

                                } else {
                                    // An empty page or a missing data object ends paging.
                                    isLastPageReward = true;
                                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "No data found");
                                }
                            } else {
                                // On a non-200 status the footer stays removed and
                                // isLastPageReward keeps its earlier value.
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "Error : Null or not 200");
                            }
                        } else {
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, "No data found");
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseFailure(int statusCode, String errorMessage) {
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage_Reward, errorMessage);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        // On failure the adapter is switched to its no-internet state and
                        // isLoadingReward is left true, so further scrolling does not trigger
                        // loads; retryPageLoad is the path that resumes. The page counter is
                        // rolled back so the retry requests the same page.
                        currentPage_Reward -= 1;
                        rewardHistoryAdapter.updateNoInternet(false);
                        swipe_history.setRefreshing(false);
                    }
                });
    }

    @Override
    public void clickOnItem(int resId, int pos, Object data) {
    }

    @Override
    public void retryPageLoad() {
        // Retry advances currentPage_Reward again after the rollback on failure, re-requesting
        // the same page that failed.
        currentPage_Reward += 1;
        // loadNextPageReward checks the network again; offline, the counter is rolled back once
        // more, so repeated retries leave the page number unchanged.
        loadNextPageReward();
    }
}
