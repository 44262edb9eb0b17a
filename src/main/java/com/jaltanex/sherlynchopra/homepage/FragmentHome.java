/*
 * Shows the paged home feed in a RecyclerView and reloads it on swipe-to-refresh. onCreateView
 * binds the views, wires the refresh and scroll listeners, builds the adapter and fetches page 1.
 * loadFirstPage fetches whatever page currentPage holds, so the scroll listener and the refresh
 * handler choose the page by changing currentPage before calling it. isLoading and isLastPage are
 * reported to PaginationScrollListener through its overrides. Each successful response also
 * collects banner entries into bannerBucketWiseContentObjectData.
 */
package com.jaltanex.sherlynchopra.homepage;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.HomeModel;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.razrcorp.customui.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentHome extends Fragment implements PaginationAdapterCallback {
    private String screenName = "Home Screen";
    ViewPager vpMultiPhoto;
    CirclePageIndicator cpiMultiPhoto;
    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    TextView btnRetry;
    LinearLayout layoutNoInternet;

    private HomeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private HomeScreen activity;
    /**
     * This is the 1-based page sent to the API. loadNextPage increments it before fetching, and
     * the refresh handler resets it to 1.
     */
    private int currentPage = 1;


    private String BUCKET_ID = "home";
    private String BUCKET_CODE = "home";
    /**
     * Holds banner items from the first bucket whose type is "banner", each converted by
     * Utils.getBucketWiseDataObject. Only the refresh handler clears it.
     */
    private List<BucketContentsData> bannerBucketWiseContentObjectData = new ArrayList<>();

    /**
     * isLoading becomes true in loadNextPage and false when either callback runs. isLastPage
     * becomes true once currentPage reaches the response's last_page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * getTotalPageCount returns this value. isLastPage itself follows the last_page field of each
     * response instead.
     */
    private int TOTAL_PAGES = 5;

    public static FragmentHome getInstance(Bundle bundle) {
        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @TargetApi(23)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        findViews(view);
        // The host activity must be a HomeScreen, or this cast throws ClassCastException. It must
        // be assigned before initAdapters, which uses it as the context for the layout manager and
        // the adapter.
        activity = (HomeScreen) getActivity();


        setRefreshListeners();
        initAdapters();
        addScrollListener();
        // This call comes last because its callbacks use swipeRefreshLayout, the adapter and the
        // list views, which must already be bound and built.
        loadFirstPage();


        return view;

    }


    private void findViews(View view) {
        vpMultiPhoto = (ViewPager) view.findViewById(R.id.vp_multi_photo);
        cpiMultiPhoto = (CirclePageIndicator) view.findViewById(R.id.cpi_multi_photo);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_dashboard);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_dashboard);
        progressBar = (ProgressBar) view.findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);
        btnRetry = (TextView) view.findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        layoutNoInternet = (LinearLayout) view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
    }

    private void initAdapters() {
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));
        adapter = new HomeAdapter(this, activity, BUCKET_ID, BUCKET_CODE);
        recyclerView.setAdapter(adapter);
    }

    private void loadFirstPage() {

        // Despite its name, this call requests currentPage, so it serves every page. The other
        // arguments are fixed values sent with each request.
        Call<HomeModel> responseCall = ApiClient.get().callHomePageApi(currentPage, "android", "1.1.8", "5c9a21aa633890355a377d33");

        responseCall.enqueue(new RestCallBack<HomeModel>() {

            @Override
            public void onResponseSuccess(Response<HomeModel> response) {

                // The spinner and isLoading are reset before any branch, so a later swipe or
                // scroll can start another request whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                final HomeModel homeModelObject = response.body();
                // A null body, or any status code other than 200, takes the error branch and hides
                // the list.
                if (homeModelObject != null && homeModelObject.getStatusCode() == 200) {

                    recyclerView.setVisibility(View.VISIBLE);
                    layoutNoInternet.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);

                    // A 200 response with a null or empty list also hides the list and shows
                    // layoutNoInternet.
                    if ((homeModelObject.getData().getList() != null && homeModelObject.getData().getList().size() > 0)) {

                        // Page 1 replaces the rows, and paging is re-enabled; a later page drops the
                        // loading footer and is appended.
                        if (currentPage == 1) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            isLastPage = false;
                        } else {
                            adapter.removeLoadingFooter();
                        }

                        List<BucketInnerContent> bucketInnerContentList = homeModelObject.getData().getList();
                        /**
                         * For setting data to the recycler view*/
                        if (bucketInnerContentList.size() > 0) {
                            adapter.addAll(bucketInnerContentList);
                            adapter.setScreenName(screenName);
                        }

                        // Example: with last_page 3, pages 1 and 2 each end with a loading footer.
                        // Page 3 sets isLastPage and adds no footer.
                        if (currentPage < homeModelObject.getData().getPaginateData().last_page)
                            adapter.addLoadingFooter();
                        else
                            isLastPage = true;
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        layoutNoInternet.setVisibility(View.VISIBLE);
                    }

                    // Collect the contents of the first banner bucket
                    if (homeModelObject.getData().getList() != null)
                    for (BucketInnerContent bucket : homeModelObject.getData().getList()) {
                        if (bucket.type.equalsIgnoreCase("banner")) {
                            for (BucketInnerContent banner : bucket.banners) {
                                // Each banner is keyed by its own _id, under this fragment's
                                // bucket code and id.
                                BucketContentsData bannerBucketWiseContentObject = Utils.getBucketWiseDataObject(activity, BUCKET_CODE, BUCKET_ID, banner._id, banner);
                                bannerBucketWiseContentObjectData.add(bannerBucketWiseContentObject);
                            }

                            break;
                        }
                    }


                } else {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    // A toast appears only when a body exists. A null body shows the error layout
                    // with no message.
                    if (homeModelObject != null)
                        Toast.makeText(activity, "Failed with error code : " + homeModelObject.getErrorMessages(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String errorMsg) {
                // getContext is checked because the fragment may no longer be attached when the
                // callback arrives.
                if (getContext() != null)
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }

    private void setRefreshListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // When offline, the handler only stops the spinner and leaves the current rows in
            // place.
            if (Utils.isNetworkAvailable(activity)) {
                // Resetting to page 1 makes a successful response take the clear-and-replace path.
                // Clearing the banners stops them from being collected a second time.
                currentPage = 1;
                adapter.clear();
                bannerBucketWiseContentObjectData.clear();
                loadFirstPage();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private void addScrollListener() {
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadNextPage() {
                // isLoading is set before the page advances and the request is sent. The listener
                // then sees a load in progress until one of the callbacks resets it.
                isLoading = true;
                currentPage += 1;
                loadFirstPage();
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
    public void retryPageLoad() {

    }
}
