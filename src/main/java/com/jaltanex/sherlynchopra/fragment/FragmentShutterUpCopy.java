/*
 * Shows one content bucket as a paged vertical list, loading pages from the REST API and falling
 * back to the SQLite cache when offline or when the first-page request fails. onCreateView reads
 * the bucket id and code from the arguments, inflates once, and intializeView wires the adapter
 * and listeners and starts the first load. callShutterUpData resets paging to page 1 and replaces
 * the list. The scroll listener then bumps currentPage and posts runnable, which appends the next
 * page through callNextPageData. The paging fields are shared between the scroll listener and the
 * response callbacks, and item taps and purchase results come back through clickOnItem and
 * contentPurchaseResponse.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.AlbumActivity;
import com.jaltanex.sherlynchopra.adapter.BehindTheSeenAdapterCopy;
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
import com.jaltanex.sherlynchopra.utils.RunTimePermission;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as its own click, purchase-result and pagination-retry callback, so the adapter and dialogs
 * report back to this fragment.
 */
public class FragmentShutterUpCopy extends Fragment implements ClickItemPosition, ContentPurchaseResponse, PaginationAdapterCallback {

    /**
     * Used only as the log tag for the first-page log line.
     */
    private final String TAG = "FragmentShutterUp";
    private Context context;
    private View view;
    private RecyclerView rcv_list;
    private ShimmerFrameLayout mShimmerViewContainer;
    private BehindTheSeenAdapterCopy adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager linearLayout;

    private LinearLayout layoutNoInternet;
    private Button btnRetry;
    private ProgressBar errorProgressBar;


    /**
     * Set from the arguments on every onCreateView. It is the bucket id sent to getBucketContents
     * and passed to AlbumActivity.
     */
    private String BUCKET_ID;
    /**
     * The bucket code. It keys the SQLite cache lookups and deletes, goes into screenName, and is
     * handed to Utils.getBucketDataObject for every item.
     */
    private String BUCKET_TYPE;

    // flag to know if the scroll is progress or ended.
    private boolean isLoading = false;
    //flag to know if the last item is present or not
    private boolean isLastPage = false;
    //Total no. of pages
    private int lastPageIndex = 5; // num of pages total
    /**
     * Sent unchanged as the fifth argument of every getBucketContents call and otherwise only
     * logged. Unlike lastPageIndex, it is never updated from a response.
     */
    private int TOTAL_PAGES = 5;
    // Current page index
    private int currentPage = 1;
    // Calling Api For Next Page Record
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced in onCreateView with "Home " + code + " Screen"; for a code of "photos" that gives
     * "Home photos Screen". Used as the analytics screen and event name and passed to the adapter.
     */
    private String screenName = "Home   Screen";

    /**
     * Holds this fragment so the anonymous RestCallBack in callNotificationDetail can pass it to
     * the dialog; inside that callback, this would mean the callback itself.
     */
    private ContentPurchaseResponse contentPurchaseResponse = this;

    /**
     * Builds a new fragment rather than configuring this one, so callers must use the returned
     * instance. The keys must match the ones onCreateView reads: _id goes under BUCKET_ID and code
     * under BUCKET_TYPE.
     */
    public Fragment getInstance(BucketDetails homeMenu) {
        Fragment fragmentRequired = new FragmentShutterUpCopy();
        Bundle args = new Bundle();
        args.putString("BUCKET_ID", homeMenu._id);
        args.putString("BUCKET_TYPE", homeMenu.code);
        fragmentRequired.setArguments(args);
        return fragmentRequired;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used afterwards for every toast, dialog, network check and layout
        // manager.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Requires arguments; a fragment not built through getInstance gets null from
        // getArguments() and fails here.
        BUCKET_ID = getArguments().getString("BUCKET_ID");
        BUCKET_TYPE = getArguments().getString("BUCKET_TYPE");
        screenName = "Home " + BUCKET_TYPE + " Screen";
        // The inflated view is cached, so a later onCreateView returns the same hierarchy, adapter
        // and scroll position, and intializeView, including the first load, runs once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.common_recycleview_two, container, false);
            intializeView(view);
        }
        return view;
    }

    /**
     * A single shared task posted by the scroll listener, which defers the next-page request by
     * 100 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage();
        }
    };

    private void intializeView(View mView) {
        mShimmerViewContainer = mView.findViewById(com.lanbera.sherlynchopra.R.id.shimmer_view_container);
        mSwipeRefreshLayout = mView.findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        btnRetry = mView.findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        errorProgressBar = mView.findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);

        layoutNoInternet = mView.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);

        rcv_list = mView.findViewById(R.id.rcv_list);
        rcv_list.setHasFixedSize(true);
        linearLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcv_list.setLayoutManager(linearLayout);

        // Created only when absent, so items already loaded are kept if this method runs again.
        if (adapter == null) {
            adapter = new BehindTheSeenAdapterCopy(this, context, this);
        }
        rcv_list.setAdapter(adapter);

        setListener();
        // currentPage is 1 on first setup. The shimmer placeholder runs until the first response,
        // or the offline fallback, hides it.
        if (currentPage == 1) {
            mShimmerViewContainer.setAutoStart(true);
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setAngle(ShimmerFrameLayout.MaskAngle.CW_180);
            mShimmerViewContainer.setTilt(180.0f);

            mShimmerViewContainer.setMaskShape(ShimmerFrameLayout.MaskShape.LINEAR);

            loadFirstPage();
        }

        // When the network is up, the pending id in Appconstants.Field_Id is sent to
        // callNotificationDetail and then set to "NA". Offline, it is left unchanged.
        if (Appconstants.Field_Id != "NA" || !Appconstants.Field_Id.equalsIgnoreCase("NA")) {
            if (Utils.isNetworkAvailable(context)) {
                callNotificationDetail(Appconstants.Field_Id);
                Appconstants.Field_Id = "NA";
            }
        }
    }

    /**
     * Fetches a notification's detail. Only a 200 body carrying data.content opens
     * NotificationPreviewDialog, built from that content through getBucketDataObject with a null
     * context. Other bodies toast the server message, a null body toasts a generic error, and a
     * failure toasts the error text.
     */
    private void callNotificationDetail(String field_id) {
        ApiClient.get().getNotificationDetail(field_id, "YOUR_ARTIST_ID", "android", "1.1.8").enqueue(new RestCallBack<Notification>() {
            @Override
            public void onResponseSuccess(Response<Notification> response) {
                if (response.body() != null) {
                    // Both globals are cleared as soon as any body arrives, whatever its status,
                    // so the same notification is not opened again.
                    Appconstants.DeepLink = "";
                    Appconstants.Field_Id = "NA";
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.content != null) {
                                NotificationPreviewDialog mPreviewDailog = new NotificationPreviewDialog(context, Utils.getBucketDataObject(null, BUCKET_TYPE, "1", response.body().data.content), contentPurchaseResponse);
                                mPreviewDailog.show();
                            } else {
                                Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int code, String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches three listeners: pull-to-refresh and the retry button both restart from page one,
     * and the scroll listener drives paging.
     */
    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(context)) {
                loadFirstPage();
            } else {
                // Offline, a pull only stops the spinner and leaves the current list untouched.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        btnRetry.setOnClickListener(view -> loadFirstPage());

        // The listener's callbacks read isLoading, isLastPage and lastPageIndex live, so the
        // response handlers steer paging by updating those fields.
        rcv_list.addOnScrollListener(new PaginationScrollListener(linearLayout) {
            @Override
            protected void loadNextPage() {
                // isLoading is set before the request is scheduled and cleared by callNextPageData
                // on success or by the offline branch of loadNextPage. The increment means the
                // request asks for the next page, for example 1 becomes 2 after the first page.
                isLoading = true;
                currentPage = currentPage + 1;
                handler.postDelayed(runnable, 100);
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
     * Online, this delegates to callShutterUpData. Offline, it shows cached rows if there are any,
     * otherwise the no-internet layout, and hides the shimmer in both cases.
     */
    private void loadFirstPage() {

        if (Utils.isNetworkAvailable(context)) {
            callShutterUpData();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            if (addFromLocalDatabase() == false) {
                layoutNoInternet.setVisibility(View.VISIBLE);
            }
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when readAllData(5) gives a non-empty list and the cache holds rows for
     * BUCKET_TYPE. In that case the adapter contents are replaced with those rows. Otherwise the
     * adapter is left as it was.
     */
    private boolean addFromLocalDatabase() {
        if (SqliteDBHandler.getInstance().readAllData(5) != null && SqliteDBHandler.getInstance().readAllData(5).size() > 0) {
            if (SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE).size() > 0) {
                adapter.clear();
                adapter.addAll(SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE));
                adapter.setScreenName(screenName);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Resets currentPage to 1 and isLoading to false before requesting, so a refresh or retry
     * restarts paging from the top.
     */
    private void callShutterUpData() {
        errorProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        isLoading = false;
        ApiClient.get().getBucketContents(BUCKET_ID, "YOUR_ARTIST_ID", "android", currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        layoutNoInternet.setVisibility(View.GONE);
                        errorProgressBar.setVisibility(View.GONE);
                        // lastPageIndex takes the server's page count before the list is checked,
                        // so the scroll listener sees the new total even when the list is empty.
                        lastPageIndex = response.body().data.paginate_data.last_page;
                        if (response.body().data.list != null) {
                            if (response.body().data.list.size() > 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                // Setting Data
                                if (adapter.getItemCount() > 0) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    isLastPage = false;
                                }
                                // Cached rows for this bucket code are deleted once a fresh
                                // non-empty first page has arrived.
                                SqliteDBHandler.getInstance().deleteDataByBucketCode(BUCKET_TYPE);

                                for (BucketInnerContent bucketItem : response.body().data.list) {
                                    adapter.add(Utils.getBucketDataObject(context, BUCKET_TYPE, "1", bucketItem));
                                }
                                if (adapter.getItemCount() > 0) {
                                    adapter.setScreenName(screenName);
                                }

                                // Example: with last_page 3 and currentPage 1, a loading footer is
                                // added for page 2. With last_page 1, isLastPage becomes true and
                                // no footer is shown.
                                if (currentPage < response.body().data.paginate_data.last_page)
                                    adapter.addLoadingFooter();
                                else
                                    isLastPage = true;

                                Log.v(TAG, " CurrentPage: " + currentPage + " TOTAL_PAGES : " + TOTAL_PAGES);
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        errorProgressBar.setVisibility(View.GONE);
                        layoutNoInternet.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            // On failure, the cache is the fallback. The error layout and toast appear only when
            // nothing is cached for this bucket.
            @Override
            public void onResponseFailure(int code, String error) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                if (addFromLocalDatabase() == false) {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Online, this clears the adapter's offline state and fetches currentPage. Offline, it marks
     * the adapter offline and resets isLoading and isLastPage so the listener can try again.
     * retryPageLoad calls this without incrementing currentPage, so the same page is requested
     * again.
     */
    private void loadNextPage() {

        if (Utils.isNetworkAvailable(context)) {
            adapter.updateNoInternet(true);
            layoutNoInternet.setVisibility(View.GONE);
            callNextPageData();
        } else {
            adapter.updateNoInternet(false);
            isLoading = false;
            isLastPage = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Analytics are sent only when isVisible() is true; the isVisibleToUser argument itself is not
     * read.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
            RazrApplication.mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, null);
        }
    }

    /**
     * object must be the adapter's List<BucketContentsData>, and position indexes into it. Action
     * 0 views a photo or album, 1 plays a video or opens an album, and 2 saves the cover image.
     * Other values do nothing.
     */
    @Override
    public void clickOnItem(int action, int position, Object object) {
        List<BucketContentsData> mList = (List<BucketContentsData>) object;
        BucketContentsData item = mList.get(position);
        switch (action) {
            case 0:// View Content
                // Guarded against rapid repeat taps by Utils.isDoubleClick.
                if (!Utils.isDoubleClick()) {
                    if (item.locked != null && item.locked.equalsIgnoreCase("true")) {
                        Utils.showPaidContentDialog(context, item, position, this);
                    } else {
                        if (item.is_album != null && item.is_album.equalsIgnoreCase("true")) {
                            Intent mIntent = new Intent(context, AlbumActivity.class);
                            mIntent.putExtra("TITLE_ALBUM", item.name);
                            mIntent.putExtra("BUCKET_ID", BUCKET_ID);
                            // This branch passes the item's own code as BUCKET_CODE, while the
                            // video branch passes BUCKET_TYPE.
                            mIntent.putExtra("BUCKET_CODE", item.code);
                            mIntent.putExtra("COINS", item.coins);
                            mIntent.putExtra("PARENT_ID", item._id);
                            startActivity(mIntent);
                        } else {
                            Utils.showContentImagePreview(context, item);
                            // The analytics label uses the item name when present and falls back
                            // to its _id.
                            if (item.name != null && item.name.length() > 0) {
                                Utils.sendEventGA(screenName, "View Photo : " + item.name, "Viewed");
                            } else {
                                Utils.sendEventGA(screenName, "View Photo : " + item._id, "Viewed");
                            }
                        }
                    }
                }
                break;

            case 1:// View Video
                // Video and album playback require SingletonUserInfo to report a login. The save
                // action checks the stored auth_token instead.
                if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                    // The item is wrapped as a one-element list, and index 0 is passed to the
                    // player.
                    ArrayList<VideoBucketContentsData> integerList = new ArrayList<VideoBucketContentsData>();
                    integerList.add(mapToVideoBucketContentData(item));
                    if (item.is_album != null && item.is_album.equalsIgnoreCase("true")) {
                        Intent mIntent = new Intent(context, AlbumActivity.class);
                        mIntent.putExtra("TITLE_ALBUM", item.name);
                        mIntent.putExtra("BUCKET_ID", BUCKET_ID);
                        mIntent.putExtra("BUCKET_CODE", BUCKET_TYPE);
                        mIntent.putExtra("COINS", item.coins);
                        mIntent.putExtra("PARENT_ID", item._id);
                        startActivity(mIntent);
                    } else {
                        // The paywall appears only for a locked item whose partial_play_duration
                        // is present and parses to 0. A locked item with "30" still goes to
                        // openifVideoContent. A non-numeric value makes Long.parseLong throw
                        // NumberFormatException.
                        if (item.locked != null && item.locked.equals("true") && item.partial_play_duration != null && item.partial_play_duration.length() > 0 && Long.parseLong(item.partial_play_duration) == 0) {
                            Utils.showPaidContentDialog(context, item, position, this);
                        } else {
                            Utils.openifVideoContent(context, item, integerList, 0);
                        }
                    }
                } else {
                    Utils.AlertDialogTwoButton(context);
                }
                break;
            case 2: // Save Content
                // A non-empty stored auth_token counts as signed in; otherwise the two-button
                // alert is shown.
                if (PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "").length() > 0) {
                    // When askForPermission returns false, nothing more happens on this tap.
                    if (RunTimePermission.askForPermission(getActivity())) {
                        if (item != null && item.photo_cover != null && item.photo_cover.length() > 0) {
                            if (item.locked != null && item.locked.equals("true")) {
                                Utils.showPaidContentDialog(context, item, position, this);
                            } else {
                                Toast.makeText(context, "Saving...", Toast.LENGTH_SHORT).show();
                                Utils.saveImageLocally(getActivity(), item.photo_cover);
                            }
                        } else {
                            Toast.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.str_something_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Utils.AlertDialogTwoButton(context);
                }
                break;
        }

    }

    /**
     * Copies the list item field by field into the video model that openifVideoContent takes.
     */
    private VideoBucketContentsData mapToVideoBucketContentData(BucketContentsData item) {
        VideoBucketContentsData videoData = new VideoBucketContentsData();
        videoData._id = item._id;
        videoData.video_cover = item.video_cover;
        videoData.embed_code = item.embed_code;
        videoData.player_type = item.player_type;
        // The name falls back to the caption, then to "". For example, an empty name with caption
        // "Trailer" gives "Trailer".
        videoData.name = (item.name != null && item.name.length() > 0) ? item.name : ((item.caption != null && item.caption.length() > 0) ? item.caption : "");
        videoData.coins = item.coins;
        videoData.artist_id = item.artist_id;
        videoData.bucket_id = item.bucket_id;
        videoData.type = item.type;
        videoData.level = item.level;
        videoData.caption = item.caption;
        videoData.ordering = item.ordering;
        videoData.status = item.status;
        videoData.source = item.source;
        videoData.created_at = item.created_at;
        videoData.updated_at = item.updated_at;
        videoData.date_diff_for_human = item.date_diff_for_human;
        videoData.is_album = item.is_album;
        videoData.commercial_type = item.commercial_type;
        videoData.locked = item.locked;
        videoData.photo_cover = item.photo_cover;
        videoData.duration = item.duration;
        videoData.video_url = item.video_url;
        videoData.like_count = item.like_count;
        videoData.comment_count = item.comment_count;
        videoData.web_url = item.web_url;
        videoData.web_label = item.web_label;
        videoData.age_restriction = item.age_restriction;
        videoData.is_commentbox_enable = item.is_commentbox_enable;
        videoData.facebook_id = item.facebook_id;
        videoData.childrenCount = item.childrenCount;
        videoData.partial_play_duration = item.partial_play_duration;
        return videoData;
    }

    /**
     * Called by the adapter's retry action; it refetches currentPage without advancing it.
     */
    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

    /**
     * On success, only the local item at position is unlocked and the list redrawn; nothing is
     * refetched. The verification prompts below run whether or not the purchase succeeded.
     */
    @Override
    public void contentPurchaseResponse(boolean isSuccess, int position) {
        if (isSuccess) {
            adapter.getItem(position).locked = "false";
            adapter.notifyDataSetChanged();
        }
        // Each prompt needs its own unverified flag and its own remote-config switch, so both
        // dialogs can open one after the other.
        if (!Utils.isMobileVerified && RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getBoolean("showMobileVerifyPopup")) {
            Utils.showMobileVerifyDialog(context, false, new Utils.Callback() {
                @Override
                public void onTaskCompleted() {
                    Utils.showCustomToast(context, context.getResources().getString(R.string.str_mobile_no_verified));
                }
            });
        }

        if (!Utils.isEmailVerified && RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getBoolean("showEmailAddressVerifyPopup")) {
            Utils.showEmailVerifyDialog(context, false, new Utils.Callback() {
                @Override
                public void onTaskCompleted() {
                    Utils.showCustomToast(context, context.getResources().getString(R.string.str_email_address_verified));
                }
            });
        }
    }

    /**
     * Requests the currentPage already advanced by the scroll listener, and appends the results
     * rather than replacing them.
     */
    private void callNextPageData() {
        ApiClient.get().getBucketContents(BUCKET_ID, "YOUR_ARTIST_ID", "android", currentPage, TOTAL_PAGES, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                // The footer is removed and isLoading cleared before the body is checked, so any
                // success callback ends the loading state.
                adapter.removeLoadingFooter();
                isLoading = false;
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        // An empty page adds nothing and leaves the footer off without setting
                        // isLastPage.
                        if (response.body().data.list.size() > 0) {
                            for (BucketInnerContent bucketItem : response.body().data.list) {
                                adapter.add(Utils.getBucketDataObject(context, BUCKET_TYPE, "1", bucketItem));
                            }
                            if (adapter.getItemCount() > 0) {
                                adapter.setScreenName(screenName);
                            }
                            // More pages are assumed while currentPage is below
                            // paginate_data.last_page. Otherwise isLastPage is set and the footer
                            // left off.
                            if (currentPage < response.body().data.paginate_data.last_page)
                                adapter.addLoadingFooter();
                            else
                                isLastPage = true;
                        }
                    } else {
                        // A non-200 status only shows the server message; paging state stays as
                        // set above.
                        Toast.makeText(context, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponseFailure(int code, String error) {
                // Only the adapter's offline state changes here. The footer and isLoading stay as
                // they were, and a retry through retryPageLoad asks for the same currentPage.
                adapter.updateNoInternet(false);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
