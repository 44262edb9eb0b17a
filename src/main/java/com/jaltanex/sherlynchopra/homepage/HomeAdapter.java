/*
 * Feeds the home feed list with three kinds of rows, chosen by each item's type: a banner pager, a
 * titled horizontal content row, and a loading/error footer for pagination. Callers fill the list
 * through add, addAll and clear, and append or drop the footer around page loads. updateNoInternet
 * switches the footer between a spinner and a retry layout. For logged-in users, taps in banner
 * pages or content rows go through callDetailApi, which fetches the item's detail and opens the
 * video or photo preview, or shows the paid-content dialog when the item costs coins and is not
 * bought yet. The tapped row's callback and inner position are kept so that row can be refreshed
 * after that dialog reports back.
 */
package com.jaltanex.sherlynchopra.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPositionHome;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.Notification;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.NotificationPreviewDialog;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.razrcorp.customui.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeAdapter";
    /**
     * Created lazily by showProgress and reused for every detail request, so one dialog serves the
     * adapter's whole lifetime.
     */
    ProgressDialog progressDialog;
    /**
     * Set together with refreshPos when a content-row item is tapped. Both are reset after the
     * paid-content dialog calls back, so only the latest tap gets refreshed.
     */
    SecondLevelAdapter.Callback itemCallback;
    /**
     * Read only when binding the footer row: true shows the spinner, false shows the retry layout.
     */
    private boolean isInternet = true;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int BANNERS = 0;
    private final int CONTENT = 1;
    private final int PROGRESS_LAYOUT = 4;
    /**
     * Values of BucketInnerContent.type. Banner and content pick row layouts, and a null type
     * marks the loading footer.
     */
    private final String CASE_ARTIST = "artist" ;
    private final String CASE_CONTENT = "content" ;
    private final String CASE_BANNER = "banner" ;
    private List<BucketInnerContent> contents;
    private PaginationAdapterCallback mCallback;
    private String screenName;
    String contentTag, contentSource;
    Context mContext;
    /**
     * -1 means no row refresh is pending.
     */
    int refreshPos = -1;

    public HomeAdapter(PaginationAdapterCallback callback, Context mContext, String contentTag, String contentSource) {
        this.mContext = mContext;
        this.contents = new ArrayList<>();
        this.mCallback = callback;
        this.contentSource = contentSource;
        this.contentTag = contentTag;
        // With stable IDs on, the list relies on getItemId, which here returns the position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        // Unknown view types fall back to the content row layout.
        switch (viewType) {
            case BANNERS:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_banner_view, parent, false);
                viewHolder = new BannerViewHolder(v1);
                break;
            case CONTENT:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_hotcontent_items, parent, false);
                viewHolder = new ContentViewHolder(v1);
                break;
            case PROGRESS_LAYOUT:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_progress_layout, parent, false);
                viewHolder = new ProgressViewHolder(v1);
                break;
            default:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_hotcontent_items, parent, false);
                viewHolder = new ContentViewHolder(v1);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (contents != null) {
            BucketInnerContent result = contents.get(position);
            // A null type only comes from the placeholder added by addLoadingFooter.
            // getItemViewType maps it to PROGRESS_LAYOUT, so the holder cast here matches the
            // holder that was created.
            if (result.type == null) {
                displayProgressView((ProgressViewHolder) holder, position);
            } else {
                switch (result.type) {
                    case CASE_BANNER:
                        displayBannerViews((BannerViewHolder) holder, position);
                        break;
                    case CASE_CONTENT:
                        displayArtistViews((ContentViewHolder) holder, position, CASE_CONTENT);
                        break;
                }
            }
        }
    }

    /**
     * Builds one pager page per entry in the row's banners list and wires each page tap to the
     * action named by that banner's type.
     */
    private void displayBannerViews(BannerViewHolder holder, int position) {
        List<BucketContentsData> contentList = new ArrayList<>();
        for (BucketInnerContent Bcontents : contents.get(position).banners) {
            BucketContentsData mBBucketContentsData = Utils.getBucketWiseDataObject(mContext, contentSource, contentTag, Bcontents._id, Bcontents);
            // _id is overwritten with the banner's value, so every later read of model._id in the
            // tap handler reads value instead of the banner's own _id. This covers the webview
            // target, the detail-request ID and the analytics label.
            mBBucketContentsData._id = Bcontents.value;
            contentList.add(mBBucketContentsData);
        }

        // A new pager adapter is made on every bind, so a recycled holder always shows the current
        // row's banners.
        holder.vp_multi_photo.setAdapter(new MultiPhotoAdapter(mContext, contentList, new ClickItemPosition() {
            @Override
            public void clickOnItem(int bucketPos, int subPos, Object object) {
                try {
                    // Logged-out users get the two-button alert instead of any action, whatever
                    // the banner type.
                    if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                        if (object != null) {
                            BucketContentsData model = (BucketContentsData) object;
                            if (model != null && model.type != null) {
                                // Unknown types and entries with missing fields do nothing.
                                // Greeting, directline and live cast mContext to HomeScreen, and
                                // any exception here is caught below and only printed.
                                switch (model.type) {
                                    case "webview":
                                        if (model._id != null && model.name != null) {
                                            Utils.sendEventGA(screenName, "Webview : " + model._id, "Viewed");
                                            Utils.openWebView(mContext, model._id, model.name);
                                        }
                                        break;
                                    case "video":
                                        if (model._id != null) {
                                            Utils.sendEventGA(screenName, "View Video: " + model._id, "Viewed");
                                            // Banner taps leave itemCallback and refreshPos as
                                            // they are.
                                            callDetailApi(model);
                                        }
                                        break;
                                    case "photo":
                                        if (model._id != null) {
                                            Utils.sendEventGA(screenName, "View Photo: " + model._id, "Viewed");
                                            callDetailApi(model);
                                        }
                                        break;
                                    case "greeting":
                                        ((HomeScreen) mContext).showShoutoutsPage();
                                        break;
                                    case "directline":
                                        ((HomeScreen) mContext).showDirectLinePage();
                                        break;
                                    case "live":
                                        ((HomeScreen) mContext).getUpComingEvents();
                                        break;
                                }
                            }
                        }
                    } else
                        Utils.AlertDialogTwoButton(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // The indicator is attached after the new adapter is set, so it follows this row's pages.
        holder.cpi_multi_photo.setViewPager(holder.vp_multi_photo);
    }

    /**
     * Binds a content row. The horizontal list gets its adapter only when the bucket is present;
     * otherwise the list and "view all" are cleared.
     */
    private void displayArtistViews(ContentViewHolder holder, int position, String caseType) {
        // A fresh horizontal manager is set on every bind, replacing the one the recycled holder
        // had.
        LinearLayoutManager horizontalManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        holder.recycler_hotcontest.setLayoutManager(horizontalManager);
        holder.txt_title.setText(contents.get(position).name);
        List<BucketContentsData> contentList = new ArrayList<>();
        // Each inner item is converted with the adapter's contentSource and contentTag, even when
        // the bucket is null and the list is then dropped.
        for (BucketInnerContent contentInner : contents.get(position).contents) {
            contentList.add(Utils.getBucketWiseDataObject(mContext, contentSource, contentTag, contentInner._id, contentInner));
        }
        if (contents.get(position).bucket != null) {
            // "View all" shows only when the user info singleton knows the bucket code. Its click
            // builds a BucketDetails from that bucket and hands it to HomeScreen with positions 0,
            // 0.
            if (SingletonUserInfo.getInstance().bucketExists(contents.get(position).bucket.code)) {
                holder.txt_view_all.setVisibility(View.VISIBLE);
                holder.txt_view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BucketDetails model = new BucketDetails();
                        // position is the value captured at bind time, not the holder's current
                        // adapter position.
                        model.code = contents.get(position).bucket.code;
                        model._id = contents.get(position).bucket._id;
                        model.name = contents.get(position).bucket.name;
                        ((HomeScreen) mContext).clickOnItem(0, 0, model);
                    }
                });
            } else {
                holder.txt_view_all.setVisibility(View.GONE);
            }
            // The lambda's position parameter shadows the outer one. pos, the index within the
            // inner list, becomes refreshPos, and the inner adapter's callback is kept so only
            // that inner item is refreshed later.
            final SecondLevelAdapter adapter = new SecondLevelAdapter(mContext, contentList, new ClickItemPositionHome() {
                @Override
                public void clickOnItem(int position, int pos, BucketContentsData data, SecondLevelAdapter.Callback callback) {
                    if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                        if (data != null) {
                            itemCallback = callback;
                            refreshPos = pos;
                            callDetailApi(data);
                        }
                    } else
                        Utils.AlertDialogTwoButton(mContext);
                }
            });
            holder.recycler_hotcontest.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            holder.txt_view_all.setVisibility(View.GONE);
            // Clearing the listener and adapter stops a recycled holder from showing or acting on
            // the previous row's bucket.
            holder.txt_view_all.setOnClickListener(null);
            holder.recycler_hotcontest.setAdapter(null);
        }
    }

    /**
     * The footer's look depends only on isInternet, which updateNoInternet sets; position is not
     * read.
     */
    private void displayProgressView(ProgressViewHolder holder, int position) {
        if (isInternet) {
            holder.loadmore_errorlayout.setVisibility(View.GONE);
            holder.loadmore_progress.setVisibility(View.VISIBLE);
        } else {
            holder.loadmore_progress.setVisibility(View.GONE);
            holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type means the loading footer. Any type other than banner, including "artist",
        // becomes a content row.
        if (contents.get(position).type == null)
            return PROGRESS_LAYOUT;
        else if (contents.get(position).type.equals(CASE_BANNER))
            return BANNERS;
        else
            return CONTENT;
    }

    /**
     * The footer is an empty BucketInnerContent. Its null type selects the progress layout, and
     * its null _id lets removeLoadingFooter recognise it.
     */
    public void addLoadingFooter() {
        add(new BucketInnerContent());
    }

    public void add(BucketInnerContent r) {
        contents.add(r);
        notifyItemInserted(contents.size() - 1);
    }

    public void removeLoadingFooter() {
        // Call only when the list holds at least one item, since position would otherwise be -1.
        int position = contents.size() - 1;
        BucketInnerContent item = getItem(position);
        // Any last item with a null _id is removed, whether or not it was added by
        // addLoadingFooter.
        if (item != null && item._id == null) {
            contents.remove(position);
            notifyItemRemoved(position);
        }
    }

    public BucketInnerContent getItem(int position) {
        return contents.get(position);
    }

    public void clear() {
        // Removes from the head one item at a time, sending one removal notice per item rather
        // than a single data-set change.
        while (getItemCount() > 0)
            remove(getItem(0));
    }

    public void addAll(List<BucketInnerContent> moveResults) {
        for (BucketInnerContent result : moveResults) {
            add(result);
        }
    }

    public void remove(BucketInnerContent r) {
        // Only the first matching entry is removed; an item not in the list is ignored.
        int position = contents.indexOf(r);
        if (position > -1) {
            contents.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Used as the screen label in the analytics events sent on banner taps.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loadmore_progress;
        private LinearLayout loadmore_errorlayout;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            loadmore_errorlayout = (LinearLayout) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);
            loadmore_progress = (ProgressBar) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            loadmore_progress.setVisibility(View.GONE);

            // Tapping the error layout asks the pagination callback to retry. Which of the two
            // views is visible is then decided by displayProgressView.
            loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.retryPageLoad();
                }
            });
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager vp_multi_photo;
        private CirclePageIndicator cpi_multi_photo;

        public BannerViewHolder(View v1) {
            super(v1);
            vp_multi_photo = (ViewPager) v1.findViewById(R.id.vp_multi_photo);
            cpi_multi_photo = (CirclePageIndicator) v1.findViewById(R.id.cpi_multi_photo);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private RecyclerView recycler_hotcontest;
        private CardView linear_row_parent;
        private View mSpace;
        private TextView txt_view_all;

        public ContentViewHolder(View v1) {
            super(v1);
            txt_title = (TextView) v1.findViewById(R.id.txt_title);
            txt_view_all = (TextView) v1.findViewById(R.id.txt_view_all);
            recycler_hotcontest = (RecyclerView) v1.findViewById(R.id.recycler_content);
            linear_row_parent = (CardView) v1.findViewById(R.id.linear_row_parent);
            mSpace = (View) v1.findViewById(R.id.mSpace);
        }
    }

    public void updateNoInternet(boolean exception) {
        // The flag is stored as isInternet, so passing false shows the retry layout in the footer.
        // The full refresh rebinds every row, not only the footer.
        isInternet = exception;
        notifyDataSetChanged();
    }

    /**
     * Shows the progress dialog, requests the detail for model._id, and on success rebuilds the
     * content data from the response using model.code.
     */
    private void callDetailApi(BucketContentsData model) {
        showProgress();

        ApiClient.get().getNotificationDetail(model._id,
                "5c9a21aa633890355a377d33", "android", "1.1.8").enqueue(new RestCallBack<Notification>() {

            @Override
            public void onResponseSuccess(Response<Notification> response) {
                dismissProgress();

                // A missing body, non-200 status, missing data or missing content each end in a
                // toast and nothing opens. The toast shows the server's message, or the HTTP
                // message when there is no body.
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.content != null) {

                                BucketContentsData mContentData = Utils.getBucketDataObject(mContext, model.code,
                                        "", response.body().data.content);

                                // Coins choose the path. For example, "50" parses to 50, so the
                                // item is paid and opens only if already purchased; null, "" or
                                // "0" give 0 and the item opens directly.
                                if (getCoinAmt(mContentData.coins) > 0) {
                                    if (Utils.isContentPurchased(mContentData._id)) {
                                        // Types other than video and photo do nothing on this
                                        // path.
                                        if ("video".equalsIgnoreCase(mContentData.type)) {
                                            openVideo(response, mContentData);
                                        } else if ("photo".equalsIgnoreCase(mContentData.type)) {
                                            NotificationPreviewDialog notificationPreviewDialog =
                                                    new NotificationPreviewDialog(mContext, Utils.getBucketDataObject(null, mContentData.code, "1", response.body().data.content),
                                                            (responseCode, view) -> {
                                                            });
                                            notificationPreviewDialog.show();
                                        }
                                    } else {
                                        // For unpurchased items, the paid-content dialog is shown.
                                        // Whatever it reports, its callback first refreshes the
                                        // remembered row, then may prompt for mobile and email
                                        // verification.
                                        Utils.showPaidContentDialog(mContext, mContentData, 0, (responseCode, view) -> {
                                            // Both are cleared after use, so a later purchase
                                            // started from a banner does not refresh this row
                                            // again.
                                            if (itemCallback != null && refreshPos != -1) {
                                                itemCallback.refresh(refreshPos);
                                                itemCallback = null;
                                                refreshPos = -1;
                                            }
                                            // Each prompt needs its Utils flag unset, the remote
                                            // config present, and its remote config switch on.
                                            // Both prompts can appear one after the other.
                                            if (!Utils.isMobileVerified && RazrApplication.mFirebaseRemoteConfig != null
                                                    && RazrApplication.mFirebaseRemoteConfig.getBoolean("showMobileVerifyPopup")) {
                                                Utils.showMobileVerifyDialog(mContext, false, new Utils.Callback() {
                                                    @Override
                                                    public void onTaskCompleted() {
                                                        Utils.showCustomToast(mContext, mContext.getResources().getString(R.string.str_mobile_no_verified));
                                                    }
                                                });
                                            }
                                            if (!Utils.isEmailVerified && RazrApplication.mFirebaseRemoteConfig != null
                                                    && RazrApplication.mFirebaseRemoteConfig.getBoolean("showEmailAddressVerifyPopup")) {
                                                Utils.showEmailVerifyDialog(mContext, false, new Utils.Callback() {
                                                    @Override
                                                    public void onTaskCompleted() {
                                                        Utils.showCustomToast(mContext, mContext.getResources().getString(R.string.str_email_address_verified));
                                                    }
                                                });
                                            }
                                        });

                                    }
                                } else {
                                    if ("video".equalsIgnoreCase(mContentData.type)) {
                                        openVideo(response, mContentData);
                                    } else if ("photo".equalsIgnoreCase(mContentData.type)) {
                                        NotificationPreviewDialog notificationPreviewDialog =
                                                new NotificationPreviewDialog(mContext, Utils.getBucketDataObject(null, mContentData.code, "1", response.body().data.content),
                                                        (responseCode, view) -> {
                                                        });
                                        notificationPreviewDialog.show();
                                    }
                                }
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
            public void onResponseFailure(int errorCode, String errorString) {
                // Failures also close the dialog before toasting the error text, so the dialog is
                // dismissed whichever way the request ends.
                dismissProgress();
                Toast.makeText(mContext, errorString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps the fetched content as a one-item video list and opens it at index 0. Nothing happens
     * if the body, data or content is missing.
     */
    final void openVideo(Response<Notification> response, BucketContentsData mContentsData) {
        Notification model = response.body();
        if (model != null && model.data != null && model.data.content != null) {
            VideoBucketContentsData videoModel = Utils.getVideoBucketDataObject(model.data.content);
            videoModel.partial_play_duration = "0";
            ArrayList<VideoBucketContentsData> contentsList = new ArrayList<>();
            contentsList.add(videoModel);
            Utils.openifVideoContent(mContext, mContentsData, contentsList, 0);
        }
    }

    /**
     * Any parse failure is logged and gives 0. So "12" gives 12, while null, "" or "12.5" count as
     * free.
     */
    final int getCoinAmt(String coins) {
        int coinsInt = 0;
        try {
            coinsInt = Integer.parseInt(coins);
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }

        return coinsInt;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            // The dialog is cancelable, but dismissing it does not stop the request, and its
            // result is still handled.
            progressDialog.setCancelable(true);
            progressDialog.setMessage(mContext.getString(R.string.str_please_wait));
        }
        // Checking isShowing keeps a second tap during a request from showing the dialog again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so an item's ID changes when items before it are inserted or removed.
        return position;
    }
}
