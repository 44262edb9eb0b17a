/*
 * Shows a paginated, pull-to-refresh list of one bucket's video contents fetched from the API.
 * Each fetched item is also written to the SQLite store under key 6, and that copy refills the
 * list when a first-page request fails. Building the view wires the RecyclerView, adapter and
 * listeners, then loads page 1; when the pagination scroll listener asks for more, currentPage is
 * incremented and the next page is appended, with isLoading and isLastPage telling the listener
 * when to stop asking. Item taps go to a paid-content dialog, to AlbumActivity or to video
 * playback, and purchase results come back through contentPurchaseResponse to unlock the row. A
 * pending notification or deep-link id is opened as a preview dialog once the view is built.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jaltanex.sherlynchopra.activity.AlbumActivity;
import com.jaltanex.sherlynchopra.adapter.VideosAdapterNew;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.Notification;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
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

public class FragmentVideosCopy extends Fragment implements ClickItemPosition, ContentPurchaseResponse , PaginationAdapterCallback {
    private final String TAG = "FragmentVideos";
    private View view;
    private RecyclerView rcv_list;
    private VideosAdapterNew adapter;

    private Context mContext;

    private LinearLayoutManager layoutManager;

    /**
     * Static flag read and lowered in onStart; when it is raised, rows whose _id is a recent
     * purchase are redrawn on the next start.
     */
    public static boolean isContentListChanged;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Raised by the scroll listener before a next-page request and lowered when that request gets
     * a response; the listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once a response's currentPage reaches the server's last_page; reset to false by a
     * first-page reload of a non-empty list, or while offline in loadNextPage.
     */
    private boolean isLastPage = false;
    /**
     * Starts at 5 and is replaced by paginate_data.last_page from each successful first-page
     * response; the scroll listener gets it as the total page count.
     */
    private int lastPageIndex = 5;
    /**
     * Sent as the page size on every bucket-contents request, first page and later pages alike.
     */
    private int ITEMS_PER_PAGE = 5;
    /**
     * 1-based page number sent with each request; swipe-to-refresh puts it back to 1, the scroll
     * listener increments it.
     */
    private int currentPage = 1;
    /* Error No Internet Connection */
    private Button btnRetry;
    private ProgressBar errorProgressBar;
    private LinearLayout layoutNoInternet;
    //Bundle values passing from the activity
    private String BUCKET_ID;
    private String BUCKET_TYPE;

    private String screenName = "Home Videos Screen";

    /**
     * Handed to NotificationPreviewDialog so a purchase made from the preview comes back to this
     * fragment's contentPurchaseResponse.
     */
    private ContentPurchaseResponse contentPurchaseResponse = this;
    private List<VideoBucketContentsData> contentsDataList = null;


    /**
     * Builds a new fragment whose arguments carry the bucket's _id and code under the keys
     * onCreateView reads back, so the two key strings must stay in step.
     */
    public Fragment getInstance(BucketDetails bucketDetails) {

        FragmentVideosCopy fragmentBucket = new FragmentVideosCopy();
        Bundle args = new Bundle();
        args.putString("BUCKET_ID", bucketDetails._id);
        args.putString("BUCKET_TYPE", bucketDetails.code);
        fragmentBucket.setArguments(args);
        return fragmentBucket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the network checks, toasts and API callbacks, which run after onCreate and use
        // this context instead of calling getActivity again.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are required here; screenName is derived from the bucket code, for example
        // a code of "videos" gives "Home videos Screen" for the analytics events.
        BUCKET_ID = getArguments().getString("BUCKET_ID");
        BUCKET_TYPE = getArguments().getString("BUCKET_TYPE");
        screenName = "Home " + BUCKET_TYPE + " Screen";
        // The inflated view is kept in a field, so later calls return it without rerunning
        // intializeView, and no second first-page load or second set of listeners is started.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_recycleview_video, container, false);
            intializeView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only rows whose _id Utils reports as a recent purchase are redrawn; the stored recent
        // purchases are then cleared so they are not redrawn again. The flag is lowered even when
        // the user is logged out, and with an empty list the stored purchases are kept.
        if (isContentListChanged) {
            isContentListChanged = false;
            if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                ArrayList<VideoBucketContentsData> contentsDataList = adapter.getContentsList();
                if (contentsDataList.size() > 0) {
                    for (int i = 0; i < contentsDataList.size(); i++) {
                        if (Utils.isRecentPurchase(contentsDataList.get(i)._id)) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                    PPSharedPreference.getInstance().clearRecentPurchases();
                }
            }
        }
    }

    private void intializeView(View view) {
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(com.lanbera.sherlynchopra.R.id.shimmer_view_container);
        /* Error handling ProgressBar & Layout */
        btnRetry = (Button) view.findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        errorProgressBar = (ProgressBar) view.findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);
        layoutNoInternet = (LinearLayout) view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        rcv_list = (RecyclerView) view.findViewById(R.id.rcv_list);
        rcv_list.setHasFixedSize(true); //item changes do not change the list's size
        //initialize vertical recycler view
        layoutManager = new LinearLayoutManager(mContext);
        rcv_list.setLayoutManager(layoutManager);
        // The adapter is created once and receives this fragment twice, which covers
        // ClickItemPosition, ContentPurchaseResponse and PaginationAdapterCallback. setListener
        // below needs layoutManager already assigned, because the scroll listener is built from
        // it.
        if (adapter == null) {
            adapter = new VideosAdapterNew(this, mContext, this, BUCKET_TYPE);
        }
        rcv_list.setAdapter(adapter);

        setListener();

        // On a fresh fragment currentPage is 1, so the shimmer placeholder runs until either
        // callback of loadFirstPage stops and hides it.
        if (currentPage == 1) {
            mShimmerViewContainer.setAutoStart(true);
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setAngle(ShimmerFrameLayout.MaskAngle.CW_180);
            mShimmerViewContainer.setTilt(180);
            mShimmerViewContainer.setMaskShape(ShimmerFrameLayout.MaskShape.LINEAR);
            loadFirstPage();
        }

        //Open From Deeplink or Notification
        if ((Appconstants.Field_Id != "NA" || !Appconstants.Field_Id.equalsIgnoreCase("NA"))
                && Utils.isNetworkAvailable(mContext)) {
            // The pending id is put back to "NA" right after the request is queued, so rebuilding
            // the view does not open the same preview again.
            callNotificationDetail(Appconstants.Field_Id);

            Appconstants.Field_Id = "NA";
        }
    }

    private void setListener() {
        // Offline, a pull only stops the spinner. Online, currentPage goes back to 1 and isLoading
        // is lowered before loadFirstPage clears the adapter and refetches.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(mContext)) {
                    currentPage = 1;
                    isLoading = false;
                    loadFirstPage();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Retry calls loadFirstPage with the current value of currentPage rather than resetting it
        // to 1.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });


        // The listener raises isLoading and increments currentPage before delegating, so the
        // fragment's loadNextPage requests the incremented page; after page 1 has loaded, the next
        // request asks for page 2.
        rcv_list.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {

                isLoading = true;
                currentPage += 1;
                FragmentVideosCopy.this.loadNextPage();

            }

            @Override
            public int getTotalPageCount() {
                return lastPageIndex;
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
     * Any non-null body clears the pending DeepLink and Field_Id. Only a 200 status carrying
     * data.content opens the preview dialog, built from that content with this fragment's
     * BUCKET_TYPE; every other outcome toasts the server's message.
     */
    private void callNotificationDetail(final String fieldId) {
        ApiClient.get().getNotificationDetail(fieldId, "CHANNEL_ID_PLACEHOLDER", "android", "1.1.8").enqueue(new RestCallBack<Notification>() {
            @Override
            public void onResponseSuccess(Response<Notification> response) {
                if (response.body() != null) {
                    Appconstants.DeepLink = "";
                    Appconstants.Field_Id = "NA";

                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.content != null) {
                                new NotificationPreviewDialog(mContext,
                                        Utils.getBucketDataObject(null, BUCKET_TYPE, "1", response.body().data.content),
                                        contentPurchaseResponse)
                                        .show();
                            } else {
                                Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int responseCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows the progress bar and refresh spinner, then requests page currentPage. A 200 with items
     * replaces both the adapter contents and the key-6 cache with that page, then either adds a
     * loading footer or marks the last page. For example, currentPage 1 with last_page 3 adds a
     * footer, while last_page 1 sets isLastPage.
     */
    private void loadFirstPage() {
        errorProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        ApiClient.get().getBucketContents(BUCKET_ID, "CHANNEL_ID_PLACEHOLDER",
                "android", currentPage, ITEMS_PER_PAGE, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        layoutNoInternet.setVisibility(View.GONE);
                        errorProgressBar.setVisibility(View.GONE);
                        // Updated before the empty-list check, so the scroll listener sees the
                        // server's page total even when this page has no items.
                        lastPageIndex = response.body().data.paginate_data.last_page;
                        ArrayList<BucketInnerContent> contentDataList = response.body().data.list;

                        if (contentDataList.size() > 0) {
                            // The adapter is cleared only when it already has items, and
                            // isLastPage is reset only in that case as well.
                            if (adapter.getItemCount() > 0) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                isLastPage = false;
                            }

                            //Add 1st Contents Link One By One
                            SqliteDBHandler.getInstance().deleteAllData(6);
                            // The cache under key 6 was wiped just before this loop, so it ends up
                            // holding this page plus whatever later pages loadNextPage appends.
                            for (BucketInnerContent playlistContent : contentDataList) {
                                VideoBucketContentsData videoBucketContentsData = Utils.getVideoBucketDataObject(playlistContent);
                                adapter.add(videoBucketContentsData);
                                SqliteDBHandler.getInstance().insertData(6, videoBucketContentsData);
                            }

                            adapter.setScreenName(screenName);
                            if (currentPage < response.body().data.paginate_data.last_page)
                                adapter.addLoadingFooter();
                            else
                                isLastPage = true;

                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                        } else {
                            // A 200 response with an empty list reuses the no-internet layout as
                            // the empty state and shows a toast.
                            layoutNoInternet.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "No Data Found", Toast.LENGTH_SHORT).show();
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No Data Found");
                        }
                    } else {
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                    }
                } else {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                }
            }

            @Override
            public void onResponseFailure(int responseCode, String message) {
                // On failure the list is refilled from the key-6 cache when it has rows, with no
                // footer added and isLastPage left unchanged. Otherwise the message is toasted and
                // the error layout is shown.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

                if (SqliteDBHandler.getInstance().readAllData(6) != null && SqliteDBHandler.getInstance().readAllData(6).size() > 0) {
                    adapter.clear();
                    adapter.addAll(SqliteDBHandler.getInstance().readAllData(6));
                    adapter.setScreenName(screenName);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    layoutNoInternet.setVisibility(View.VISIBLE);
                }

                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
            }
        });
    }

    /**
     * Appends page currentPage to the list. Offline, it makes no request and keeps isLoading raised
     * so a later retry requests the same page.
     */
    private void loadNextPage() {

        if (Utils.isNetworkAvailable(mContext)) {
            // The adapter is told true when a request is about to be made, and false when the
            // device is offline or the request fails.
            adapter.updateNoInternet(true);
            layoutNoInternet.setVisibility(View.GONE);
            ApiClient.get().getBucketContents(BUCKET_ID, "CHANNEL_ID_PLACEHOLDER",
                    "android", currentPage, ITEMS_PER_PAGE, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
                @Override
                public void onResponseSuccess(Response<MenuBucket> response) {
                    // The footer is removed and isLoading lowered for every response that reaches
                    // here, error bodies included, before the status is checked.
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (response.body() != null) {
                        if (response.body().status_code == 200) {
                            ArrayList<BucketInnerContent> artistBucketList = response.body().data.list;

                            if (artistBucketList.size() > 0) {
                                for (BucketInnerContent playlistContent_ArtistList_data : artistBucketList) {
                                    VideoBucketContentsData videoBucketContentsData = Utils.getVideoBucketDataObject(playlistContent_ArtistList_data);
                                    adapter.add(videoBucketContentsData);
                                    // Appended pages are also inserted under key 6, so the cache
                                    // keeps every page loaded since the last first-page load.
                                    SqliteDBHandler.getInstance().insertData(6, videoBucketContentsData);
                                }

                                adapter.setScreenName(screenName);
                                // Same footer rule as the first page; when currentPage equals
                                // last_page, no footer is added and the listener stops requesting.
                                if (currentPage < response.body().data.paginate_data.last_page)
                                    adapter.addLoadingFooter();
                                else
                                    isLastPage = true;

                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                            } else {
                                Toast.makeText(mContext, "No Data Found", Toast.LENGTH_SHORT).show();
                                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No Data Found");
                            }
                        } else {
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                        }
                    } else {
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                    }
                }

                @Override
                public void onResponseFailure(int responseCode, String message) {
                    // isLoading stays raised and currentPage keeps the failed page number, so
                    // retryPageLoad asks for the same page again; the loading footer is left in
                    // place.
                    adapter.updateNoInternet(false);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);

                }
            });
        } else {
            adapter.updateNoInternet(false);
            // isLastPage is forced to false so the list is not treated as complete while a page is
            // still owed.
            isLoading = true;
            isLastPage = false;
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Screen analytics are sent only when isVisible() is true; the isVisibleToUser argument
        // itself is not read.
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
            RazrApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, null);
        }
    }

    @Override
    public void clickOnItem(int parentPosition, int position, Object object) {
        // The adapter must pass its list of VideoBucketContentsData as object. The checks run in
        // order: double-tap filter, login, then network. An item counts as paid-only when locked
        // is "true" and partial_play_duration is a non-empty string that parses to 0. For example,
        // "0" opens the paid dialog and "30" goes on to playback. A non-numeric duration throws
        // NumberFormatException.
        ArrayList<VideoBucketContentsData> dataList = (ArrayList<VideoBucketContentsData>) object;
        if (!Utils.isDoubleClick()) {
            if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                if (Utils.isNetworkAvailable(mContext)) {
                    if (dataList.get(position).locked != null && dataList.get(position).locked.equals("true") && dataList.get(position).partial_play_duration != null && dataList.get(position).partial_play_duration.length() > 0 && Long.parseLong(dataList.get(position).partial_play_duration) == 0) {
                        BucketContentsData bucketContentsData = mapToBucketContentData(dataList.get(position));
                        Utils.showPaidContentDialog(mContext, bucketContentsData, position, this);
                    } else {
                        BucketContentsData bucketContentsData = mapToBucketContentData(dataList.get(position));
                        // is_album is compared case-insensitively; albums open AlbumActivity,
                        // which is given this bucket's id and code plus the item's _id as
                        // PARENT_ID.
                        if (dataList.get(position).is_album != null && dataList.get(position).is_album.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(mContext, AlbumActivity.class);
                            intent.putExtra("TITLE_ALBUM", bucketContentsData.name);

                            intent.putExtra("BUCKET_ID", BUCKET_ID);
                            intent.putExtra("BUCKET_CODE", BUCKET_TYPE);
                            intent.putExtra("COINS", bucketContentsData.coins);
                            intent.putExtra("PARENT_ID", bucketContentsData._id);
                            startActivity(intent);
                        } else {
                            Utils.openifVideoContent(mContext, bucketContentsData, dataList, position);
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                Utils.AlertDialogTwoButton(mContext);
            }

        }
    }

    /**
     * Copies the video row into a BucketContentsData. code is taken from this fragment's
     * BUCKET_TYPE rather than from the item, and name is never null: an empty name with caption
     * "Teaser" gives "Teaser", and if both are empty it gives "".
     */
    private BucketContentsData mapToBucketContentData(VideoBucketContentsData videoBucketContentsData) {
        BucketContentsData bucketContentsData = new BucketContentsData();
        bucketContentsData._id = videoBucketContentsData._id;
        bucketContentsData.code = BUCKET_TYPE;
        bucketContentsData.video_cover = videoBucketContentsData.video_cover;
        bucketContentsData.embed_code = videoBucketContentsData.embed_code;
        bucketContentsData.player_type = videoBucketContentsData.player_type;

        if (videoBucketContentsData.name != null && videoBucketContentsData.name.length() > 0) {
            bucketContentsData.name = videoBucketContentsData.name;
        } else if (videoBucketContentsData.caption != null && videoBucketContentsData.caption.length() > 0) {
            bucketContentsData.name = videoBucketContentsData.caption;
        } else {
            bucketContentsData.name = "";
        }
        bucketContentsData.coins = videoBucketContentsData.coins;
        bucketContentsData.artist_id = videoBucketContentsData.artist_id;
        bucketContentsData.bucket_id = videoBucketContentsData.bucket_id;
        bucketContentsData.type = videoBucketContentsData.type;
        bucketContentsData.level = videoBucketContentsData.level;
        bucketContentsData.caption = videoBucketContentsData.caption;
        bucketContentsData.ordering = videoBucketContentsData.ordering;
        bucketContentsData.status = videoBucketContentsData.status;
        bucketContentsData.source = videoBucketContentsData.source;
        bucketContentsData.created_at = videoBucketContentsData.created_at;
        bucketContentsData.updated_at = videoBucketContentsData.updated_at;
        bucketContentsData.date_diff_for_human = videoBucketContentsData.date_diff_for_human;
        bucketContentsData.is_album = videoBucketContentsData.is_album;
        bucketContentsData.commercial_type = videoBucketContentsData.commercial_type;
        bucketContentsData.locked = videoBucketContentsData.locked;
        bucketContentsData.photo_cover = videoBucketContentsData.photo_cover;
        bucketContentsData.duration = videoBucketContentsData.duration;
        bucketContentsData.video_url = videoBucketContentsData.video_url;
        bucketContentsData.like_count = videoBucketContentsData.like_count;
        bucketContentsData.comment_count = videoBucketContentsData.comment_count;
        bucketContentsData.web_url = videoBucketContentsData.web_url;
        bucketContentsData.web_label = videoBucketContentsData.web_label;
        bucketContentsData.age_restriction = videoBucketContentsData.age_restriction;
        bucketContentsData.is_commentbox_enable = videoBucketContentsData.is_commentbox_enable;
        bucketContentsData.facebook_id = videoBucketContentsData.facebook_id;
        bucketContentsData.childrenCount = videoBucketContentsData.childrenCount;
        bucketContentsData.partial_play_duration = videoBucketContentsData.partial_play_duration;
        return bucketContentsData;
    }

    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

    @Override
    public void contentPurchaseResponse(boolean isPurchased, int position) {
        if (isPurchased) {
            adapter.getItem(position).locked = "false";
            adapter.notifyDataSetChanged();
        }

        //Show Mobile Verification Pop
        if (!Utils.isMobileVerified) {
            if (RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getBoolean("showMobileVerifyPopup")) {
                Utils.showMobileVerifyDialog(getActivity(), false, new Utils.Callback() {
                    @Override
                    public void onTaskCompleted() {
                        Utils.showCustomToast(getActivity(), getActivity().getResources().getString(R.string.str_mobile_no_verified));
                    }
                });
            }
        }

        if (!Utils.isEmailVerified) {
            if (RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getBoolean("showEmailAddressVerifyPopup")) {
                Utils.showEmailVerifyDialog(getActivity(), true, new Utils.Callback() {
                    @Override
                    public void onTaskCompleted() {
                        Utils.showCustomToast(getActivity(), getActivity().getResources().getString(R.string.str_email_address_verified));
                    }
                });
            }
        }
    }


}
