/*
 * Shows one bucket's contents as a two-column grid, fetched ten items per page and backed by the
 * local database. loadPage is the single entry for the first load, pull-to-refresh (page 1) and
 * the scroll listener (next page). currentPage, lastPage and isLoading are shared between the
 * network callbacks and that listener, which stops asking for pages while a request runs or the
 * last page is reached. When offline, or when page 1 fails, the cached rows for the bucket code
 * are shown instead. Taps lead to a purchase dialog, an album, a video or an image preview.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.AlbumActivity;
import com.jaltanex.sherlynchopra.adapter.ShowsAdapterCopy;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.PaginationGridScrollListener;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.List;

import retrofit2.Response;

/**
 * The "shows" tab: the bucket's contents as a grid of ShowsAdapterCopy cards, paged, cached in the
 * bucket contents table for offline use.
 */
public class FragmentShowsCopy extends Fragment implements ClickItemPosition, ContentPurchaseResponse {

    private static final int PAGE_SIZE = 10;

    private Context context;
    private String BUCKET_ID;
    private String BUCKET_TYPE;
    private String screenName = "Home shows Screen";

    private SwipeRefreshLayout swipeRefreshShows;
    private TextView tvShowsEmpty;
    private ShowsAdapterCopy adapter;

    /**
     * currentPage is the last page that loaded successfully. lastPage starts at 1, so the scroll
     * listener treats the list as complete until a response gives the real last page.
     */
    private int currentPage = 1;
    private int lastPage = 1;
    private boolean isLoading = false;

    /**
     * An instance method: the caller needs some FragmentShowsCopy to call it, and it returns a new
     * one carrying the bucket id and code. onCreateView reads these arguments, so the fragment
     * must be made this way.
     */
    public Fragment getInstance(BucketDetails bucketDetails) {
        Fragment fragment = new FragmentShowsCopy();
        Bundle args = new Bundle();
        args.putString("BUCKET_ID", bucketDetails._id);
        args.putString("BUCKET_TYPE", bucketDetails.code);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shows_copy, container, false);
        context = getActivity();
        BUCKET_ID = getArguments().getString("BUCKET_ID");
        BUCKET_TYPE = getArguments().getString("BUCKET_TYPE");
        // For example, code "shows" gives "Home shows Screen". The name goes to the adapter and to
        // the screen-view logging in onResume.
        screenName = "Home " + BUCKET_TYPE + " Screen";

        swipeRefreshShows = view.findViewById(R.id.swipeRefreshShows);
        tvShowsEmpty = view.findViewById(R.id.tvShowsEmpty);
        RecyclerView rvShows = view.findViewById(R.id.rvShows);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rvShows.setLayoutManager(layoutManager);
        adapter = new ShowsAdapterCopy(context, this);
        adapter.setScreenName(screenName);
        rvShows.setAdapter(adapter);

        swipeRefreshShows.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        rvShows.addOnScrollListener(new PaginationGridScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // Asks for the page after the last one that succeeded. currentPage only moves on a
                // successful response, so after a failure the same page number is requested again.
                loadPage(currentPage + 1);
            }

            @Override
            public boolean isLastPage() {
                return currentPage >= lastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return lastPage;
            }
        });

        loadPage(1);
        return view;
    }

    private void loadPage(final int page) {
        // When offline, only page 1 falls back to the database. A next-page request does nothing,
        // and the grid and currentPage stay as they were.
        if (!Utils.isNetworkAvailable(context)) {
            swipeRefreshShows.setRefreshing(false);
            if (page == 1) {
                showCachedContents();
            }
            return;
        }
        // Set before the request so the scroll listener does not start a second one for the same
        // page meanwhile.
        isLoading = true;
        swipeRefreshShows.setRefreshing(true);
        ApiClient.get().getBucketContents(BUCKET_ID, "5c9a21aa633890355a377d33", "android", page, PAGE_SIZE, "1.1.8").enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                // Reset before the isAdded check, so a response that arrives after the fragment
                // has left still frees the listener.
                isLoading = false;
                if (!isAdded()) {
                    return;
                }
                swipeRefreshShows.setRefreshing(false);
                // A missing body, a status_code other than 200, or no data counts as an error. A
                // toast is shown and currentPage is unchanged; unlike onResponseFailure, this path
                // does not fall back to the cache.
                if (response.body() == null || response.body().status_code != 200 || response.body().data == null) {
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                currentPage = page;
                if (response.body().data.paginate_data != null) {
                    // Without paginate_data, the previous lastPage is kept.
                    lastPage = response.body().data.paginate_data.last_page;
                }
                // Only page 1 replaces content: the grid and the bucket's cached rows are cleared
                // first, then the new items are appended. Later pages only append.
                if (page == 1) {
                    adapter.clear();
                    SqliteDBHandler.getInstance().deleteDataByBucketCode(BUCKET_TYPE);
                }
                if (response.body().data.list != null) {
                    for (BucketInnerContent item : response.body().data.list) {
                        adapter.add(Utils.getBucketDataObject(context, BUCKET_TYPE, "1", item));
                    }
                }
                tvShowsEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                isLoading = false;
                if (!isAdded()) {
                    return;
                }
                swipeRefreshShows.setRefreshing(false);
                // A failed first page falls back to the cached rows, and a failed later page keeps
                // what is already shown. Both show the server's message.
                if (page == 1) {
                    showCachedContents();
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCachedContents() {
        List<BucketContentsData> cached = SqliteDBHandler.getInstance().getContentListByBucketCode(BUCKET_TYPE);
        adapter.clear();
        if (cached != null) {
            adapter.addAll(cached);
        }
        tvShowsEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * ShowsAdapterCopy passes its list: action 0 is a photo or audio card, 1 a video card.
     */
    @Override
    public void clickOnItem(int action, int position, Object object) {
        if (Utils.isDoubleClick()) {
            return;
        }
        // An unchecked cast: object must be a List of BucketContentsData, or the get below throws
        // ClassCastException.
        List<BucketContentsData> list = (List<BucketContentsData>) object;
        BucketContentsData item = list.get(position);
        // Order matters: a locked item always goes to the paid-content dialog, even if it is an
        // album or a video. "true" is matched ignoring case, and a null flag counts as not set.
        if (item.locked != null && item.locked.equalsIgnoreCase("true")) {
            Utils.showPaidContentDialog(context, item, position, this);
        } else if (item.is_album != null && item.is_album.equalsIgnoreCase("true")) {
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("TITLE_ALBUM", item.name);
            intent.putExtra("BUCKET_ID", BUCKET_ID);
            intent.putExtra("BUCKET_CODE", BUCKET_TYPE);
            intent.putExtra("COINS", item.coins != null ? item.coins : "0");
            intent.putExtra("PARENT_ID", item._id);
            startActivity(intent);
        } else if (action == 1) {
            if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                Utils.openifVideoCopy(context, item);
            } else {
                Utils.AlertDialogTwoButton(context);
            }
        } else {
            Utils.showContentImagePreview(context, item);
            Utils.sendEventGA(screenName, "View Show : " + item._id, "Viewed");
        }
    }

    @Override
    public void contentPurchaseResponse(boolean isPurchased, int position) {
        // A successful purchase unlocks the item at that position in memory, and the grid redraws.
        // Failed results and out-of-range positions are ignored. The cached database row is not
        // changed here.
        if (isPurchased && position >= 0 && position < adapter.getItemCount()) {
            adapter.getItem(position).locked = "false";
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
        }
    }
}
