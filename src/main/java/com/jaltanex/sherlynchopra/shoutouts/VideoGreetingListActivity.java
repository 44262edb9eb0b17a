/*
 * Shows a paged, pull-to-refresh list of the user's greeting requests. loadFirstPage resets the
 * paging flags and asks for page 1. The scroll listener asks loadPage for currentPage + 1 whenever
 * isLoading and isLastPage allow it. loadPage's callback replaces or extends greetings, then
 * updates currentPage, totalPages and isLastPage and refreshes the adapter. Only the latest call
 * is kept in greetingsCall, which is cancelled before a reload and when the activity is destroyed.
 * The broadcast receiver is registered in onCreate and unregistered in onDestroy, so it can reload
 * the list at any point in between.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.adapter.GreetingHistoryAdapter;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MiscUtils;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * "My greetings": the logged-in user's greeting requests (shoutouts/greetings, newest first, page
 * by page) through GreetingHistoryAdapter. Each entry of the adapter's list is one greeting as
 * JSON, which a tapped row hands to GreetingHistoryDetailsActivity. A greeting request placed
 * meanwhile (the ShoutoutPaymentDialog broadcast) reloads the list.
 */
public class VideoGreetingListActivity extends RazrActivity {

    /**
     * Any broadcast with exactly this action, received while the activity exists, restarts the
     * list from page 1.
     */
    public static final String ACTION_GREETING_REQUESTED = "com.jaltanex.celebs.shoutout_greeting_request.abc_123_212_555";
    /**
     * Sent as the artist id on every page request, so every page is fetched for this one fixed
     * value.
     */
    private static final String ARTIST_ID = "5c9a21aa633890355a377d33";
    /**
     * Page number that loadPage treats as a replacement of the list; every other page number is
     * appended instead.
     */
    private static final int PAGE_START = 1;
    /**
     * Shown in tvNoResults when a successful load leaves the list empty.
     */
    private static final String NO_GREETINGS = "You have not requested any greetings yet.";

    /**
     * Passed to analytics on every resume and used as the category of each page request's event.
     */
    private final String screenName = "My Greetings Screen";
    /**
     * Holds one JSON string per greeting, in the order the pages arrived. It is cleared only when
     * page 1 succeeds, so a failed reload leaves the old rows on screen.
     */
    private final ArrayList<String> greetings = new ArrayList<>();
    private GreetingHistoryAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoResults;
    private ProgressBar pbLoading;
    private Call<GreetingsList> greetingsCall;
    /**
     * Holds the last page that loaded successfully. It is set only on success, so a page that
     * failed is asked for again on the next scroll.
     */
    private int currentPage = PAGE_START;
    /**
     * Taken from paginate.lastPage. When a response has no such value, the previous number is kept
     * (initially 1).
     */
    private int totalPages = 1;
    /**
     * Both flags are read by PaginationScrollListener to hold back further page requests; both are
     * reset by loadFirstPage and by every response.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    private final BroadcastReceiver greetingRequestedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered without a Handler, so this runs on the main thread and
            // can touch the views directly.
            loadFirstPage();
        }
    };

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VideoGreetingListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.activity_video_greeting_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setupToolbar(this, toolbar, true, "My greetings");

        tvNoResults = findViewById(R.id.tv_no_results);
        pbLoading = findViewById(R.id.pb_loading);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // A pull-to-refresh also starts over from page 1. loadFirstPage sees that the refresh
        // spinner is already showing and skips the centre progress bar.
        swipeRefreshLayout.setOnRefreshListener(this::loadFirstPage);

        RecyclerView rcvGreetings = findViewById(R.id.rcv_greetings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcvGreetings.setLayoutManager(layoutManager);
        adapter = new GreetingHistoryAdapter(this, greetings);
        rcvGreetings.setAdapter(adapter);
        rcvGreetings.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // Set before the request, so further scrolling does not ask for the same page
                // again. Both callbacks clear it.
                isLoading = true;
                loadPage(currentPage + 1);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
            }
        });

        // ShoutoutPaymentDialog's broadcast comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(greetingRequestedReceiver, new IntentFilter(ACTION_GREETING_REQUESTED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 there is no exported flag to pass.
            registerReceiver(greetingRequestedReceiver, new IntentFilter(ACTION_GREETING_REQUESTED));
        }

        // The first load runs only after the receiver is registered, so a request placed during
        // this load still triggers a reload.
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate. The pending page request is cancelled as well,
        // so the activity stops waiting on it.
        unregisterReceiver(greetingRequestedReceiver);
        if (greetingsCall != null) {
            greetingsCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void loadFirstPage() {
        // When offline, only the refresh spinner stops and a toast appears. The loaded list and
        // the paging state are left as they are, and the message replaces the list only when
        // nothing has been loaded.
        if (!Utils.isNetworkAvailable(this)) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, R.string.msg_internet_connection, Toast.LENGTH_SHORT).show();
            if (greetings.isEmpty()) {
                tvNoResults.setText(R.string.msg_internet_connection);
                tvNoResults.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Cancelling first makes the page-1 call the only one tracked, including a page call
        // started earlier by scrolling.
        if (greetingsCall != null) {
            greetingsCall.cancel();
        }
        // Cleared so that scrolling works again after a reload of a list that had reached its end.
        // currentPage and totalPages change only once page 1 answers.
        isLastPage = false;
        isLoading = true;
        // The centre progress bar is skipped while the pull-to-refresh spinner is visible, so two
        // spinners never show together.
        if (!swipeRefreshLayout.isRefreshing()) {
            pbLoading.setVisibility(View.VISIBLE);
        }
        loadPage(PAGE_START);
    }

    /**
     * Page 1 replaces the list, any later page is appended to it.
     */
    private void loadPage(final int page) {
        String token = SingletonUserInfo.getInstance().getUserToken();
        // Builds the request from the token, the fixed artist id, constant platform and filter
        // values, and the page number. The call is stored so that loadFirstPage and onDestroy can
        // cancel it.
        greetingsCall = PostApiClient.get().getGreetingsList(token, ARTIST_ID, "android", "1.1.8", "all", page);
        greetingsCall.enqueue(new RestCallBack<GreetingsList>() {
            @Override
            public void onResponseSuccess(Response<GreetingsList> response) {
                isLoading = false;
                pbLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                GreetingsList body = response.body();
                // The response counts as failed when the body is missing, it has no data, or its
                // error flag is true. In that case the list and the page counters stay unchanged,
                // and isLoading is already cleared so that a later scroll retries.
                if (body == null || body.data == null || (body.error != null && body.error)) {
                    showError(body != null ? body.message : null);
                    Utils.sendEventGA(screenName, "API Pagination Number " + page, "Error : Null or not 200");
                    return;
                }
                if (page == PAGE_START) {
                    // Clearing here rather than in loadFirstPage keeps the old rows visible until
                    // the new first page has arrived.
                    greetings.clear();
                }
                if (body.data.list != null) {
                    for (GreetingsList.Data.List greeting : body.data.list) {
                        // Each greeting is serialized back to a JSON string, which is the form the
                        // adapter's list holds.
                        greetings.add(MiscUtils.getGsonInstance().toJson(greeting));
                    }
                }
                currentPage = page;
                if (body.data.paginate != null && body.data.paginate.lastPage != null) {
                    totalPages = body.data.paginate.lastPage;
                }
                // For example, with lastPage 3 a response for page 3 sets the flag, while page 2
                // with items leaves it clear. An empty page also ends paging, whatever totalPages
                // says. If paginate is absent, totalPages stays at 1 and page 1 alone counts as
                // the last page.
                isLastPage = body.data.list == null || body.data.list.isEmpty() || currentPage >= totalPages;
                adapter.notifyDataSetChanged();
                // The text is reset on every success because an earlier error may have left the
                // connection or error message here.
                tvNoResults.setText(NO_GREETINGS);
                tvNoResults.setVisibility(greetings.isEmpty() ? View.VISIBLE : View.GONE);
                Utils.sendEventGA(screenName, "API Pagination Number " + page, greetings.isEmpty() ? "No data found" : "Success");
            }

            @Override
            public void onResponseFailure(int code, String message) {
                isLoading = false;
                pbLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                showError(message);
                Utils.sendEventGA(screenName, "API Pagination Number " + page, message);
            }
        });
    }

    private void showError(String message) {
        // Falls back to the generic error string when the server message is null or empty.
        Toast.makeText(this, message != null && !message.isEmpty() ? message : getString(R.string.txt_something_wrong), Toast.LENGTH_SHORT).show();
        // The error replaces the list only when it is empty; with rows on screen, the user sees
        // just the toast.
        if (greetings.isEmpty()) {
            tvNoResults.setText(R.string.txt_something_wrong);
            tvNoResults.setVisibility(View.VISIBLE);
        }
    }
}
