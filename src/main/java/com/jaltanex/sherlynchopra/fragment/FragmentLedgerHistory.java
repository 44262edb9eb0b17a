/*
 * Shows the signed-in user's coin ledger as a paginated, filterable list. When the network is
 * unavailable, it falls back to rows kept in SQLite. Creation wires the views and listeners, then
 * loads page 1; a filter choice or a swipe-to-refresh also restarts from page 1 through
 * loadFirstPage. Scrolling near the end advances currentPage and posts loadNextPage, which fetches
 * that page and appends it. Both request paths and the scroll listener share the pagination fields
 * (currentPage, TOTAL_PAGES, isLoading, isLastPage) and the transactionType filter, and every
 * mapped page is also written to the local store for offline display.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.LedgerHistoryAdapter;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.ledger.Ledger;
import com.jaltanex.sherlynchopra.models.ledger.LedgerInnerObject;
import com.jaltanex.sherlynchopra.models.sqlite.LedgerInnerObjectData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;

import java.util.ArrayList;

import retrofit2.Response;

public class FragmentLedgerHistory extends Fragment implements PaginationAdapterCallback {

    private String TAG = FragmentLedgerHistory.class.getSimpleName();

    private ImageView iv_filter;
    private TextView tvEmptyHistory;
    private ProgressBar pBCoins;
    private View view;
    private RecyclerView rvPurchaseCoins;
    private Context mContext;
    private LedgerHistoryAdapter ledgerHistoryAdapter;
    private SwipeRefreshLayout swipe_history;
    private CustomProgressBar customProgressBar;
    private LinearLayoutManager linearLayout;
    private String coins;
    private String TOKEN;
    private LinearLayout layoutNoInternet;
    private final int PAGE_START = 1;
    /**
     * Set by the scroll listener before a next-page request and cleared when that request succeeds
     * or finds no network, so the listener does not trigger a second load while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Stops the scroll listener from requesting more pages once the server reports no further
     * pages or an empty page.
     */
    private boolean isLastPage = false;
    /**
     * Copied from paginate_data.last_page of the first-page response and reported to the scroll
     * listener through getTotalPageCount.
     */
    private int TOTAL_PAGES = 0;
    /**
     * Page number sent with the next request; callPurchaseHistoryApi resets it to 1, and the
     * scroll listener increments it before each next-page load.
     */
    private int currentPage = PAGE_START;

    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread and may touch views
     * and the adapter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filter value sent with every ledger request; the popup menu sets it, and refreshes and later
     * page loads keep it.
     */
    String transactionType = "all";

    /**
     * The scroll listener posts this after advancing currentPage, so loadNextPage runs 100 ms
     * later outside the scroll callback.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage();
        }
    };
    private String screenName = "Passbook Ledger History Screen";
    private Boolean changeFlag = true;
    Runnable resetChangeFlagTask = new Runnable() {
        @Override
        public void run() {
            changeFlag = true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and TOKEN must be set before initViews and loadFirstPage: the progress bar and
        // layout manager are built from mContext, and the request is skipped when TOKEN is empty.
        // The "" default keeps TOKEN non-null for that length check.
        view = inflater.inflate(R.layout.fragment_purchase, container, false);
        mContext = getActivity();
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        initViews(view);
        setListener();
        loadFirstPage();
        return view;
    }

    @Override
    public void onResume() {
        // Records the screen name with the analytics helpers each time the fragment resumes,
        // before the framework callback.
        Utils.setFirebaseAndGA(screenName);
        MoEngageUtil.actionFragment(screenName);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    private void initViews(View view) {
        customProgressBar = new CustomProgressBar(mContext, "");
        iv_filter = view.findViewById(com.lanbera.sherlynchopra.R.id.iv_filter);
        pBCoins = view.findViewById(R.id.progressBarCoins);
        tvEmptyHistory = view.findViewById(R.id.tv_empty_history);
        layoutNoInternet = view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        // Both overlays start hidden; loadFirstPage and the response handlers decide which one to
        // show.
        layoutNoInternet.setVisibility(View.GONE);
        tvEmptyHistory.setVisibility(View.GONE);
        rvPurchaseCoins = view.findViewById(R.id.rvPurchaseCoins);
        swipe_history = view.findViewById(R.id.swipe_history);
        swipe_history.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryLight));
        linearLayout = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvPurchaseCoins.setLayoutManager(linearLayout);
        // The fragment is passed as the PaginationAdapterCallback, so the adapter can call
        // retryPageLoad back here.
        ledgerHistoryAdapter = new LedgerHistoryAdapter(FragmentLedgerHistory.this, mContext);
        rvPurchaseCoins.setAdapter(ledgerHistoryAdapter);
        // The refresh spinner stays visible until loadFirstPage or a response handler clears it.
        swipe_history.setRefreshing(true);
    }

    private void onFilterClicked(){
        // The popup is anchored to the filter icon and built from the ledger filter menu resource.
        PopupMenu menu = new PopupMenu(getActivity(), iv_filter);

        menu.getMenuInflater().inflate(R.menu.options_ledger_filter, menu.getMenu());

        menu.setOnMenuItemClickListener(item -> {
            boolean handled = false;

            // Maps each menu item to the filter string sent to the server; for example, choosing
            // menu_spending sets "paid" and reloads from page 1. An unrecognised item leaves the
            // filter unchanged and returns false.
            if(item.getItemId() == R.id.menu_all){
                transactionType = "all";
                handled = true;
            } else if (item.getItemId() == R.id.menu_purchased){
                transactionType = "added";
                handled = true;
            } else if (item.getItemId() == R.id.menu_received){
                transactionType = "received";
                handled = true;
            } else if (item.getItemId() == R.id.menu_spending){
                transactionType = "paid";
                handled = true;
            }

            menu.dismiss();
            // Any recognised item triggers a reload, even when it selects the filter already in
            // use.
            if(handled)
                loadFirstPage();
            return handled;
        });

        menu.show();
    }

    private void setListener() {
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterClicked();
            }
        });

        swipe_history.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, a pull reloads page 1 with the current filter; offline, it only stops
                // the spinner and leaves the list as it is.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loadFirstPage();
                } else {
                    swipe_history.setRefreshing(false);
                }
            }
        });

        rvPurchaseCoins.addOnScrollListener(new PaginationScrollListener(linearLayout) {
            @Override
            protected void loadNextPage() {
                // isLoading is set before scheduling, so further scroll events are ignored until
                // the load finishes. Because currentPage is advanced here, the delayed request
                // uses the new value: after page 1 of 3, the first trigger requests page 2.
                FragmentLedgerHistory.this.isLoading = true;
                currentPage += 1;
                handler.postDelayed(runnable, 100);
            }

            @Override
            public int getTotalPageCount() {
                // These getters read the live fields, so the listener sees updates that the
                // network callbacks make later.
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

    private void loadFirstPage() {
        // Online, the offline layout is hidden, and an empty token shows the empty-history message
        // instead of calling the API. Offline, stored rows are shown if there are any.
        if (Utils.isNetworkAvailable(getActivity())) {
            layoutNoInternet.setVisibility(View.GONE);
            if (TOKEN.length() > 0) {
                callPurchaseHistoryApi();
            } else {
                rvPurchaseCoins.setVisibility(View.GONE);
                tvEmptyHistory.setVisibility(View.VISIBLE);
                swipe_history.setRefreshing(false);
            }
        } else {
            swipe_history.setRefreshing(false);
            // Stored rows are handed to the adapter only when their count differs from the
            // adapter's item count, so repeating an offline refresh with those rows already shown
            // does not add them again.
            if (SqliteDBHandler.getInstance().readAllData(15) != null && SqliteDBHandler.getInstance().readAllData(15).size() > 0) {
                if (ledgerHistoryAdapter.getItemCount() != SqliteDBHandler.getInstance().readAllData(15).size()) {
                    ledgerHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(15));
                }
            } else {
                // With nothing stored and no network, the no-internet layout and a toast are the
                // only feedback.
                layoutNoInternet.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void callPurchaseHistoryApi() {
        customProgressBar.show();
        // Every first-page load starts again from page 1, whatever page scrolling had reached.
        currentPage = 1;
        PostApiClient.get().getLedgerPassbook(TOKEN, "5c9a21aa633890355a377d33", currentPage, "android", "1.1.8", transactionType).enqueue(new RestCallBack<Ledger>() {
            @Override
            public void onResponseSuccess(Response<Ledger> response) {
                customProgressBar.cancel();
                swipe_history.setRefreshing(false);
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.list.size() > 0) {
                                tvEmptyHistory.setVisibility(View.GONE);
                                customProgressBar.cancel();
                                rvPurchaseCoins.setVisibility(View.VISIBLE);
                                // Clearing before adding replaces the old list instead of
                                // appending to it; the adapter is reused across filter changes and
                                // refreshes.
                                if (ledgerHistoryAdapter.getItemCount() > 0) {
                                    ledgerHistoryAdapter.clear();
                                }
                                // Stored rows are wiped before getLedgerInnerObjectData reinserts
                                // this page, so the store holds this first page plus any pages
                                // appended after it.
                                SqliteDBHandler.getInstance().deleteAllData(15);
                                ArrayList<LedgerInnerObjectData> list = getLedgerInnerObjectData(response.body().data.list);
                                if (list.size() > 0) {
                                    ledgerHistoryAdapter.addAll(list);
                                }
                                // For example, with last_page 3 and currentPage 1, the loading
                                // footer is shown and isLastPage stays false, so scrolling can
                                // fetch page 2. With last_page 1, the footer is removed and scroll
                                // loading stops.
                                TOTAL_PAGES = response.body().data.paginate_data.last_page;
                                if (currentPage < TOTAL_PAGES) {
                                    ledgerHistoryAdapter.addLoadingFooter();
                                    isLastPage = false;
                                } else {
                                    ledgerHistoryAdapter.removeLoadingFooter();
                                    isLastPage = true;
                                }

                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "Success");


                            } else {
                                // An empty first page clears the list, marks it as the last page
                                // so scrolling requests nothing more, and shows the empty message.
                                // Stored rows are left as they were in this branch.
                                if (ledgerHistoryAdapter.getItemCount() > 0) {
                                    ledgerHistoryAdapter.clear();
                                }
                                isLastPage = true;
                                customProgressBar.cancel();
                                tvEmptyHistory.setVisibility(View.VISIBLE);
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "No data found");

                            }
                        } else {
                            // A 200 status with no data object shows the no-internet layout along
                            // with the server's message.
                            customProgressBar.cancel();
                            layoutNoInternet.setVisibility(View.VISIBLE);
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "No data found");

                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other status code only shows the no-internet layout and logs the
                        // outcome.
                        customProgressBar.cancel();
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "Error : Null or not 200");

                    }
                } else {
                    customProgressBar.cancel();
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "Error : Null or not 200");
                }

            }

            @Override
            public void onResponseFailure(int errorCode, String errorMessage) {
                // On failure, the spinners are stopped and stored rows are used, with the same
                // count rule as the offline branch of loadFirstPage.
                swipe_history.setRefreshing(false);
                customProgressBar.cancel();
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+ "TransType = "+transactionType, errorMessage);

                if (SqliteDBHandler.getInstance().readAllData(15) != null && SqliteDBHandler.getInstance().readAllData(15).size() > 0) {
                    if (ledgerHistoryAdapter.getItemCount() != SqliteDBHandler.getInstance().readAllData(15).size()) {
                        ledgerHistoryAdapter.addAll(SqliteDBHandler.getInstance().readAllData(15));
                    }
                } else {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Flattens each response entry, including its optional meta_info and artist fields, into a
     * LedgerInnerObjectData row for the adapter. Entries missing _id or coins are dropped from
     * both the returned list and the local store. Every kept row is also inserted into the store
     * under 15 as a side effect, so the first-page and next-page paths both persist what they
     * display. The result is an empty list when every entry is dropped.
     */
    private ArrayList<LedgerInnerObjectData> getLedgerInnerObjectData(ArrayList<LedgerInnerObject> list) {
        ArrayList<LedgerInnerObjectData> listData = new ArrayList<>(list.size());
        for (LedgerInnerObject ledgerInnerObject : list) {
            LedgerInnerObjectData ledgerInnerObjectData = new LedgerInnerObjectData();
            ledgerInnerObjectData.set_id(ledgerInnerObject._id);
            ledgerInnerObjectData.setEntity_type(ledgerInnerObject.entity);
            ledgerInnerObjectData.setEntity_id(ledgerInnerObject.entity_id);
            ledgerInnerObjectData.setPlatform(ledgerInnerObject.platform);
            ledgerInnerObjectData.setPlatform_version(ledgerInnerObject.platform_version);
            ledgerInnerObjectData.setXp(ledgerInnerObject.xp);
            ledgerInnerObjectData.setCoins(ledgerInnerObject.coins);
            ledgerInnerObjectData.setTotal_coins(ledgerInnerObject.total_coins);
            ledgerInnerObjectData.setQuantity(ledgerInnerObject.quantity);
            ledgerInnerObjectData.setAmount(ledgerInnerObject.amount);
            ledgerInnerObjectData.setCoins_before_txn(ledgerInnerObject.coins_before_txn);
            ledgerInnerObjectData.setCoins_after_txn(ledgerInnerObject.coins_after_txn);
            ledgerInnerObjectData.setTxn_type(ledgerInnerObject.txn_type);
            ledgerInnerObjectData.setStatus(ledgerInnerObject.status);
            ledgerInnerObjectData.setCreated_at(ledgerInnerObject.created_at);
            ledgerInnerObjectData.setUpdated_at(ledgerInnerObject.updated_at);
            ledgerInnerObjectData.setPassbook_applied(ledgerInnerObject.passbook_applied);
            // When meta_info or artist is null, the matching fields are simply left unset on the
            // row.
            if (ledgerInnerObject.meta_info != null) {
                ledgerInnerObjectData.setMeta_info_type(ledgerInnerObject.meta_info.type);
                ledgerInnerObjectData.setMeta_info_name(ledgerInnerObject.meta_info.name);
                ledgerInnerObjectData.setMeta_info_caption(ledgerInnerObject.meta_info.caption);
                ledgerInnerObjectData.setMeta_info_thumb(ledgerInnerObject.meta_info.thumb);
                ledgerInnerObjectData.setMeta_info_video(ledgerInnerObject.meta_info.video);
                ledgerInnerObjectData.setMeta_info_audio(ledgerInnerObject.meta_info.audio);
                ledgerInnerObjectData.setMeta_info_description(ledgerInnerObject.meta_info.description);
                ledgerInnerObjectData.setMeta_info_remark(ledgerInnerObject.meta_info.remark);
                ledgerInnerObjectData.setMeta_info_vendor(ledgerInnerObject.meta_info.vendor);
                ledgerInnerObjectData.setMeta_info_vendor_txn_id(ledgerInnerObject.meta_info.vendor_txn_id);
                ledgerInnerObjectData.setMeta_info_currency_code(ledgerInnerObject.meta_info.currency_code);
                ledgerInnerObjectData.setMeta_info_transaction_price(ledgerInnerObject.meta_info.transaction_price);
            }
            if (ledgerInnerObject.artist != null) {
                ledgerInnerObjectData.setArtist_info_id(ledgerInnerObject.artist._id);
                ledgerInnerObjectData.setArtist_info_first_name(ledgerInnerObject.artist.first_name);
                ledgerInnerObjectData.setArtist_info_last_name(ledgerInnerObject.artist.last_name);
                ledgerInnerObjectData.setArtist_info_email(ledgerInnerObject.artist.email);
            }
            // Adding to the list and inserting into the store in the same step keeps the displayed
            // rows and the stored rows the same set.
            if(ledgerInnerObjectData.get_id() != null && ledgerInnerObjectData.getCoins() != null) {                   //Check for null object
                listData.add(ledgerInnerObjectData);
                SqliteDBHandler.getInstance().insertData(15, ledgerInnerObjectData);
            }
        }
        return listData;
    }

    private void loadNextPage() {
        // Online, the adapter is told the connection is back and currentPage is fetched. Offline,
        // the adapter shows its no-internet state, and isLoading and isLastPage are cleared so a
        // retry or later scroll can try again. currentPage is not decremented, so the retry
        // requests the same page.
        if (Utils.isNetworkAvailable(mContext)) {
            ledgerHistoryAdapter.updateNoInternet(true);
            callNextPageData();
        } else {
            ledgerHistoryAdapter.updateNoInternet(false);
            isLoading = false;
            isLastPage = false;
        }
    }

    private void callNextPageData() {
        PostApiClient.get().getLedgerPassbook(TOKEN, "5c9a21aa633890355a377d33", currentPage, "android", "1.1.8", transactionType).enqueue(new RestCallBack<Ledger>() {
            @Override
            public void onResponseSuccess(Response<Ledger> response) {
                // The footer is removed first and is added again below only if more pages remain.
                ledgerHistoryAdapter.removeLoadingFooter();
                swipe_history.setRefreshing(false);
                isLoading = false;
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        // The null check and the size check are combined, so a missing data object
                        // takes the empty branch instead of throwing.
                        if (response.body().data != null && response.body().data.list.size() > 0) {
                            tvEmptyHistory.setVisibility(View.GONE);
                            ArrayList<LedgerInnerObjectData> list = getLedgerInnerObjectData(response.body().data.list);
                            if (list.size() > 0) {
                                ledgerHistoryAdapter.addAll(list);
                            }

                            // More pages are assumed while currentPage is below
                            // paginate_data.total. Otherwise the footer stays off and isLastPage
                            // stops further scroll loads.
                            if (currentPage < response.body().data.paginate_data.total) {
                                ledgerHistoryAdapter.addLoadingFooter();
                            } else {
                                ledgerHistoryAdapter.removeLoadingFooter();
                                isLastPage = true;
                            }
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "Success");


                        } else {
                            // An empty later page ends pagination without touching the rows
                            // already shown.
                            ledgerHistoryAdapter.removeLoadingFooter();
                            isLastPage = true;
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "No data found");

                        }
                    } else {
                        // A non-200 status is only logged; isLoading was already cleared above, so
                        // a later scroll can request again.
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "Error : Null or not 200");

                    }
                } else {
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, "Error : Null or not 200");
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String errorMessage) {
                // On failure, the adapter switches to its no-internet state, which offers the
                // retry that leads to retryPageLoad, and the server's error message is shown as a
                // toast.
                ledgerHistoryAdapter.updateNoInternet(false);
                swipe_history.setRefreshing(false);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage+"TransType = "+transactionType, errorMessage);
            }
        });
    }

    /**
     * Called by the adapter through PaginationAdapterCallback; it retries the current page without
     * changing currentPage.
     */
    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

}
