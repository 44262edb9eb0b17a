/*
 * Shows one content bucket as a paged, scrollable feed: the first page comes from the server and
 * falls back to rows stored locally for the bucket code when offline or when the request fails.
 * getInstance packs the bucket id and code into the arguments, onCreateView reads them and builds
 * the view once, and intializeView wires the list and listeners and then starts loadFirstPage.
 * Scrolling near the end schedules loadNextPage, and currentPage, isLoading and isLastPage are
 * shared by the scroll listener, the retry callback and every request callback. A pending
 * notification id can also open a preview dialog whose purchase result unlocks a row.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.adapter.SocialFeedsBucketAdapter;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.Notification;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.NotificationPreviewDialog;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Passes itself to the adapter and to the notification preview dialog, and receives the adapter's
 * footer retry through retryPageLoad and unlock results through contentPurchaseResponse.
 */
public class FragmentSocialFeeds extends Fragment implements ContentPurchaseResponse, PaginationAdapterCallback {
    private final String TAG = "FragmentMyLife";
    private View view;
    private LinearLayout linear_blink;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView rcv_list;
    /**
     * isLoading is true from the moment a next page is scheduled until that request answers
     * successfully, and isLastPage becomes true once currentPage reaches the server's last_page;
     * both are read by the scroll listener to decide whether it may ask for more.
     */
    private boolean isViewShown = false, isLoading = false, isLastPage = false;
    /**
     * currentPage is 1-based and reset to 1 by every first-page load; TOTAL_PAGES is sent with
     * each getBucketContents call and returned as the page count to the scroll listener.
     */
    private int TOTAL_PAGES = 5, currentPage = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Bound to the main looper, so the delayed runnable runs loadNextPage on the UI thread where
     * the adapter and views may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only a default; onCreateView replaces it with a name built from the bucket code before any
     * analytics event is sent.
     */
    private String screenName = "Home Social Screen";
    private SocialFeedsBucketAdapter adapter;
    private ArrayList<BucketInnerContent> contents = null;
    private List<BucketContentsData> contentsDataList = null;
    private Button btnRetry;
    private ProgressBar errorProgressBar;
    private String BUCKET_TYPE, BUCKET_ID;
    /**
     * Held in a field because inside the anonymous callbacks `this` refers to the callback object,
     * not the fragment, and the preview dialog needs the fragment.
     */
    private ContentPurchaseResponse contentPurchaseResponse = this;
    private Animation animFadein;
    private LinearLayout layoutNoInternet;
    /**
     * Set from getActivity in onCreate and used for every network check, toast, dialog and adapter
     * construction afterwards.
     */
    private Context mContext;

    /**
     * Callable on any instance; it returns a new fragment whose arguments carry the bucket _id and
     * code. onCreateView reads these arguments without a null check, so fragments must be created
     * here.
     */
    public Fragment getInstance(BucketDetails bucketDetails) {

        Fragment fragment = new FragmentSocialFeeds();
        Bundle bundle = new Bundle();
        bundle.putString("BUCKET_ID", bucketDetails._id);
        bundle.putString("BUCKET_TYPE", bucketDetails.code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Read on every onCreateView, so the screen name follows the arguments; for example, a
        // bucket code of "photos" gives "Home photos Screen".
        BUCKET_ID = getArguments().getString("BUCKET_ID");
        BUCKET_TYPE = getArguments().getString("BUCKET_TYPE");
        screenName = "Home " + BUCKET_TYPE + " Screen";

        // The inflated view is kept in a field, so a later onCreateView returns the same view and
        // skips intializeView, keeping the loaded pages and listeners instead of reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_recycleview_newsfeed, container, false);
            intializeView(view);
        }
        return view;
    }

    //find all view
    private void intializeView(View view) {
        mShimmerViewContainer = view.findViewById(com.lanbera.sherlynchopra.R.id.shimmer_view_container);
        mSwipeRefreshLayout = view.findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        btnRetry = (Button) view.findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        errorProgressBar = (ProgressBar) view.findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);
        layoutNoInternet = view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        linear_blink = view.findViewById(R.id.linear_blink);
        layoutNoInternet.setVisibility(View.GONE);

        /*RecycleView initialise*/
        rcv_list = view.findViewById(R.id.rcv_list);
        // Item changes do not resize the list itself, so the RecyclerView can skip a relayout of
        // its own bounds.
        rcv_list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext);
        rcv_list.setLayoutManager(layoutManager);
        rcv_list.setNestedScrollingEnabled(true);
        // The adapter survives as long as the fragment, so a reused view keeps its items.
        if (adapter == null)
            adapter = new SocialFeedsBucketAdapter(this, mContext, BUCKET_ID);
        animFadein = AnimationUtils.loadAnimation(mContext.
                getApplicationContext(), R.anim.blink);
        rcv_list.setAdapter(adapter);
        setListener();
        // The blink animation on linear_blink serves as the loading indicator; each outcome of
        // loadFirstPage clears it.
        if (currentPage == 1) {
            linear_blink.startAnimation(animFadein);
            loadFirstPage();
        }
        // Appconstants.Field_Id holds a pending notification id, with "NA" meaning none. It is
        // reset to "NA" right after the request is queued, so a later view creation does not
        // request the same notification again.
        if ((Appconstants.Field_Id != "NA" || !Appconstants.Field_Id.equalsIgnoreCase("NA"))
                && Utils.isNetworkAvailable(mContext)) {
            callNotificationDetail(Appconstants.Field_Id);
            Appconstants.Field_Id = "NA";
        }

    }


    /**
     * Only a 200 response whose data carries content opens the preview dialog. The content is
     * wrapped as a row object with a null context and this fragment as purchase callback. Every
     * other outcome, including a network failure, ends in a toast with the server's or the HTTP
     * message.
     */
    private void callNotificationDetail(String notificationId) {
        ApiClient.get().getNotificationDetail(notificationId, "YOUR_APP_ID", "android", "1.1.8").enqueue(new RestCallBack<Notification>() {
            @Override
            public void onResponseSuccess(Response<Notification> response) {
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.content != null) {
                                NotificationPreviewDialog dialog = new NotificationPreviewDialog(mContext, Utils.getBucketDataObject(null, BUCKET_TYPE, "1", response.body().data.content), contentPurchaseResponse);
                                dialog.show();
                            } else
                                Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                } else Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseFailure(int errorCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Swipe and retry both restart from page one, while the scroll listener appends further pages.
     */
    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, a swipe only stops the spinner and leaves the current items as they
                // are.
                if (Utils.isNetworkAvailable(mContext))
                    loadFirstPage();
                else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        // loadNextPage sets isLoading before anything else so the listener does not fire again
        // while a page is pending. It advances currentPage before posting, so the request asks for
        // the new page number, after a 100 ms delay.
        rcv_list.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                isLoading = true;
                currentPage += 1;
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

    /**
     * Kept as one field so each scroll posts the same runnable, which only forwards to the
     * fragment's loadNextPage.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage();
        }
    };

    //Get first page on first load, swipe to refresh or retry button
    private void loadFirstPage() {
        // Turned on before the network check; every branch below turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        if (Utils.isNetworkAvailable(mContext)) {
            errorProgressBar.setVisibility(View.VISIBLE);
            // Resetting here means a swipe or retry after several pages starts over from page 1
            // and the footer logic below compares against page 1.
            currentPage = 1;
            isLoading = false;
            ApiClient.get().getBucketContents(BUCKET_ID, "YOUR_APP_ID", "android", currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
                @Override
                public void onResponseSuccess(Response<MenuBucket> b) {
                    linear_blink.clearAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (b != null && b.body() != null) {
                        if (b.body().status_code == 200) {
                            layoutNoInternet.setVisibility(View.GONE);
                            errorProgressBar.setVisibility(View.GONE);
                            // A non-empty list replaces whatever the adapter showed and clears
                            // isLastPage; rows stored for this bucket code are deleted before the
                            // new row objects are built.
                            if (b.body().data.list != null && b.body().data.list.size() > 0) {
                                if (adapter.getItemCount() > 0) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    isLastPage = false;
                                }
                                SqliteDBHandler.getInstance().deleteDataByBucketCode(BUCKET_TYPE);
                                List<BucketInnerContent> innerContentsList = b.body().data.list;
                                List<BucketContentsData> list = new ArrayList<>();
                                for (BucketInnerContent obj : innerContentsList) {
                                    list.add(Utils.getBucketDataObject(mContext, BUCKET_TYPE, "1", obj));
                                }
                                if (list.size() > 0) {
                                    adapter.addAll(list);
                                    adapter.setScreenName(screenName);
                                }
                                // Example: with last_page 3 on page 1 a loading footer is added
                                // and scrolling may continue; with last_page 1, isLastPage becomes
                                // true and no footer is shown.
                                if (currentPage < b.body().data.paginate_data.last_page)
                                    adapter.addLoadingFooter();
                                else
                                    isLastPage = true;
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                            } else {
                                // An empty but successful list also shows layoutNoInternet, which
                                // serves as the empty-state panel here.
                                layoutNoInternet.setVisibility(View.VISIBLE);
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No data found");
                            }
                        } else {
                            layoutNoInternet.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, b.body().message, Toast.LENGTH_SHORT).show();
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                        }
                    } else {
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                    }
                }

                @Override
                public void onResponseFailure(int errorCode, String message) {
                    linear_blink.clearAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On a failed request, stored rows for this bucket code are shown instead if
                    // readAllData(5) returns non-null and the bucket has at least one row. Only
                    // without such rows is the panel shown with the failure message.
                    if (SqliteDBHandler.getInstance().readAllData(5) != null
                            && SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE).size() > 0) {
                        adapter.clear();
                        adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE));
                        adapter.setScreenName(screenName);
                    } else {
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                }
            });
        } else {
            // Same local fallback as a failed request, but without a toast.
            linear_blink.clearAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (SqliteDBHandler.getInstance().readAllData(5) != null
                    && SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE).size() > 0) {
                adapter.clear();
                adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE));
                adapter.setScreenName(screenName);
            } else {
                layoutNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses currentPage as already advanced by the scroll listener or retryPageLoad and appends the
     * results after the existing items.
     */
    private void loadNextPage() {
        layoutNoInternet.setVisibility(View.GONE);
        if (Utils.isNetworkAvailable(mContext)) {
            // Set to true before the request and back to false on failure or when offline.
            adapter.updateNoInternet(true);
            ApiClient.get().getBucketContents(BUCKET_ID, "YOUR_APP_ID", "android", currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
                @Override
                public void onResponseSuccess(Response<MenuBucket> b) {
                    // The footer is removed first so new items are appended after the real rows,
                    // and isLoading is cleared for any response that arrives, even an error body.
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    if (b.body() != null) {
                        if (b.body().status_code == 200) {
                            if (b.body().data.list != null && b.body().data.list.size() > 0) {
                                List<BucketInnerContent> innerContentsList = b.body().data.list;
                                List<BucketContentsData> list = new ArrayList<>();
                                for (BucketInnerContent obj : innerContentsList) {
                                    list.add((Utils.getBucketDataObject(mContext, BUCKET_TYPE, "1", obj)));
                                }
                                if (list.size() > 0) {
                                    adapter.addAll(list);
                                    adapter.setScreenName(screenName);
                                }
                                // A new footer is added only while pages remain; reaching
                                // last_page sets isLastPage and stops further scroll requests.
                                if (currentPage < b.body().data.paginate_data.last_page)
                                    adapter.addLoadingFooter();
                                else
                                    isLastPage = true;
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                            } else
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No Data Found");
                        } else {
                            Utils.DialogOneButton(mContext, getString(R.string.str_info), "Error : Null or not 200", true);
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                        }
                    } else {
                        Utils.DialogOneButton(mContext, getString(R.string.str_info), "Error : Null or not 200", true);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                    }
                }

                @Override
                public void onResponseFailure(int errorCode, String message) {
                    // After a failure, isLoading stays true and currentPage keeps the failed
                    // number, so retryPageLoad reloads that same page without advancing.
                    adapter.updateNoInternet(false);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network the flags are cleared and currentPage is stepped back so a later
            // scroll can try the same page again, and no request is made.
            adapter.updateNoInternet(false);
            isLoading = false;
            currentPage -= 1;
            isLastPage = false;
            Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Analytics for the screen are sent only when the fragment is currently visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
            RazrApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, null);
        }
    }

    /**
     * Example: page 3 fails while offline, so loadNextPage sets currentPage to 2 and isLoading to
     * false. A retry then sees isLoading false and moves back to 3. After a request failure,
     * isLoading is still true, so the retry keeps page 3 as it is.
     */
    @Override
    public void retryPageLoad() {
        if (!isLoading) {
            isLoading = true;
            currentPage += 1;
        }
        loadNextPage();
    }

    /**
     * Only a true result changes anything: the row at pos is marked unlocked and the whole list is
     * redrawn; pos must be a valid adapter index.
     */
    @Override
    public void contentPurchaseResponse(boolean b, int pos) {
        if (b) {
            adapter.getItem(pos).locked = "false";
            adapter.notifyDataSetChanged();
        }
    }
}
