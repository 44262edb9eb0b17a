/*
 * Shows a paged list of questions and answers loaded from a remote API, and a panel where a
 * logged-in user can send a new question. initViews builds the list adapter and scroll listener,
 * then loads the first page or shows the error layout when offline. The scroll listener and the
 * request callbacks share currentPage, isLoading, isLastPage and TOTAL_PAGES: the listener
 * advances the page and marks a load as running, and the callbacks append rows and then clear,
 * roll back or end paging. The question panel moves from prompt to text input to a sending status
 * to a Dismiss button. isQuestionPromptShown decides whether Back closes that panel or leaves the
 * screen.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.AskPojo;
import com.jaltanex.sherlynchopra.models.Comment;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.StatusUpdater;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Also acts as the pagination retry callback through retryPageLoad, and as a click listener that
 * sends imgBack clicks to the back handling.
 */
public class AskActivityNew extends RazrActivity implements View.OnClickListener, PaginationAdapterCallback {

    private final String TAG = "AskActivity";
    /**
     * Pages are numbered from 1, and currentPage starts here.
     */
    private final int PAGE_START = 1;
    /**
     * Set true by the scroll listener before a later page is requested. It is cleared in both
     * callbacks of loadNextPage and in its offline branch, so while it is true the listener does
     * not ask for another page. loadFirstPage never sets it.
     */
    private boolean isLoading = false;
    /**
     * Set when the page just loaded equals the reported total, or when a later page comes back
     * empty. In this class nothing sets it back to false, so once set, scrolling no longer loads
     * pages.
     */
    private boolean isLastPage = false;
    /**
     * Stays 1 until the first page answers. Only loadFirstPage copies the server total into it,
     * and the scroll listener reads it through getTotalPageCount.
     */
    private int TOTAL_PAGES = 1;
    /**
     * The page number sent with each list request. The scroll listener increments it before
     * loadNextPage runs, and a failure or missing network decrements it. For example, with pages 1
     * and 2 shown, scrolling sets it to 3; if that request fails it returns to 2, and the next
     * scroll asks for 3 again.
     */
    private int currentPage = PAGE_START;
    private ProgressBar progressBar;
    private View tvNoResults;
    private QAndAAdapter adapter;
    /**
     * Label passed with every analytics event from this screen and with the screen tracking in
     * onResume.
     */
    private final String screenName = "Ask Celeb Screen";
    private RecyclerView rcv_question_list;
    /**
     * Starts true because the panel is treated as open when the screen first shows. onBackPressed
     * reads it to decide between closing the panel and leaving the screen.
     */
    private boolean isQuestionPromptShown = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews, because every view lookup there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_activity_new);
        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.main_progress);
        tvNoResults = findViewById(com.lanbera.sherlynchopra.R.id.tv_no_results);
        rcv_question_list = findViewById(R.id.rcv_list);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // adding rows does not force it to lay itself out again.
        rcv_question_list.setHasFixedSize(true);
        // The adapter starts empty. Both page loaders fill it only through addAll.
        adapter = new QAndAAdapter(this);
        rcv_question_list.setAdapter(adapter);
        // No layout manager is set in code, so the one cast in setListeners has to come from the
        // layout file.
        setListeners();
        // Offline at start: only the error layout shows, and its retry button calls loadFirstPage
        // later.
        if (Utils.isNetworkAvailable(this)) {
            loadFirstPage();
        } else {
            findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Reset new question prompt
        final TextView tvStatus = findViewById(R.id.tv_status);
        // Declared final so the anonymous click listeners below can capture them.
        final EditText etMessage = findViewById(com.lanbera.sherlynchopra.R.id.et_write_message);
        final Button btSend = findViewById(R.id.bt_send);
        // Reopens the panel in its first state: the text is cleared, the Send label is restored so
        // the send handler posts again, and the prompt is shown while the text input stays hidden
        // until bt_ask_now is pressed.
        findViewById(R.id.tv_title_ask_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMessage.setText("");
                etMessage.setVisibility(View.VISIBLE);
                findViewById(com.lanbera.sherlynchopra.R.id.tv_msg_counter).setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.INVISIBLE);
                // The send handler decides what to do by comparing this label, so it must read
                // Send for the next tap to post.
                btSend.setText("Send");
                findViewById(R.id.question_container).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_close_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_question_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.rl_prompt_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_title_ask_btn).setVisibility(View.GONE);
                // Marks the panel open, so the next Back press closes it instead of leaving the
                // screen.
                isQuestionPromptShown = true;
            }
        });

        // Swaps the prompt for the question input inside the open panel.
        findViewById(R.id.bt_ask_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rl_prompt_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.ll_question_layout).setVisibility(View.VISIBLE);
            }
        });

        // Hides the panel and brings back the title ask button. The send button also reuses it
        // through performClick when it reads Dismiss, so both paths share one way of closing.
        final View ivCloseBtn = findViewById(R.id.iv_close_btn);
        ivCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.question_container).setVisibility(View.GONE);
                findViewById(R.id.iv_close_btn).setVisibility(View.GONE);
                findViewById(R.id.tv_title_ask_btn).setVisibility(View.VISIBLE);
                isQuestionPromptShown = false;
            }
        });


        // The button has two states, shown by its label: Send posts the typed question, and after
        // a successful post the label reads Dismiss and a tap closes the panel.
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The compare ignores case, so any casing of Send still posts.
                if (btSend.getText().toString().equalsIgnoreCase("Send")) {
                    callPostQuestionApi(etMessage.getText().toString(), etMessage, tvStatus, btSend);
                } else {
                    ivCloseBtn.performClick();
                }
            }
        });

        // Goes through onBackPressed, so when the panel is open the first press only closes it.
        findViewById(com.lanbera.sherlynchopra.R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Repeats the first load after a failure or when offline at start.
        findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    /**
     * Does not reset currentPage, so it asks for whatever page currentPage holds, which is
     * PAGE_START unless scrolling has changed it. It hides the error and no-results views before
     * asking, so only the result decides what shows. It never touches isLoading.
     */
    private void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.error_layout).setVisibility(View.GONE);
        tvNoResults.setVisibility(View.GONE);

        // The only value that varies between calls is the page number; the other arguments are
        // fixed and the same as in loadNextPage.
        ApiClient.get().getQandAList("5c9a21aa633890355a377d33", "android", currentPage, "1.1.8")
                .enqueue(new RestCallBack<AskPojo>() {
                    @Override
                    public void onResponseSuccess(Response<AskPojo> response) {

                        progressBar.setVisibility(View.GONE);
                        AskPojo pojo = response.body();

                        // A non-null body is taken to carry data with a list. A null body or an
                        // empty list counts as no results.
                        if (pojo != null && pojo.data.list.size() > 0) {
                            adapter.addAll(pojo.data.list);
                            // This is the only place the total is recorded. Later pages do not
                            // update it.
                            TOTAL_PAGES = pojo.data.paginate.total;
                            // For example, with a total of 3 and currentPage 1, paging stays open.
                            // With a total of 1, the first page is also the last and the listener
                            // stops.
                            if (currentPage == pojo.data.paginate.total) isLastPage = true;
                            Log.v("AskActivity", " CurrentPage: " + currentPage
                                    + " TOTAL_PAGES : " + TOTAL_PAGES);
                        } else {
                            tvNoResults.setVisibility(View.VISIBLE);
                        }
                        // The success event is sent even when the list came back empty.
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                    }

                    @Override
                    public void onResponseFailure(int code, String message) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        // The full-screen error layout shows only when no rows are shown at all;
                        // otherwise the toast is the only sign of the failure.
                        if (adapter.getItemCount() == 0) {
                            findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
                        }
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                    }

                });
    }

    private void setListeners() {
        // The listener asks the getters below whether a load is running or paging has ended, and
        // calls loadNextPage when it decides another page is needed.
        rcv_question_list.addOnScrollListener(new PaginationScrollListener(
                (LinearLayoutManager) rcv_question_list.getLayoutManager()) {
            @Override
            protected void loadNextPage() {
                // The flag is set before the request starts, so more scroll events that arrive
                // before the response do not start a second load.
                AskActivityNew.this.isLoading = true;
                // The page is advanced first because the outer loadNextPage reads currentPage to
                // decide which page to request.
                AskActivityNew.this.currentPage += 1;
                // The call is qualified with the outer class. An unqualified call here would mean
                // this listener's own loadNextPage and would call itself forever.
                AskActivityNew.this.loadNextPage(); //paging using one API
            }

            @Override
            public int getTotalPageCount() {
                // Reads 1 until the first page response sets the real total.
                return AskActivityNew.this.TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return AskActivityNew.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return AskActivityNew.this.isLoading;
            }
        });
    }

    /**
     * Requests the page currentPage already points to, since the scroll listener advanced it. Both
     * callbacks clear isLoading. Success appends rows and may end paging; failure restores the
     * page number.
     */
    private void loadNextPage() {
        // Without a network only a toast is shown. isLoading is cleared and the page number is
        // moved back so paging can resume later.
        if (Utils.isNetworkAvailable(this)) {
            // Uses the same full-screen progress bar as the first load.
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.get().getQandAList("5c9a21aa633890355a377d33", "android", currentPage, "1.1.8")
                    .enqueue(new RestCallBack<AskPojo>() {
                        @Override
                        public void onResponseSuccess(Response<AskPojo> response) {
                            progressBar.setVisibility(View.GONE);
                            // Cleared before the body is checked, so even an empty or null result
                            // lets the listener ask again, unless isLastPage is set below.
                            isLoading = false;

                            AskPojo pojo = response.body();
                            if (pojo != null && pojo.data.list.size() > 0) {
                                // A page that does have rows hides any no-results text left from
                                // an earlier empty state.
                                tvNoResults.setVisibility(View.GONE);
                                adapter.addAll(pojo.data.list);
                                // For example, with a total of 4, loading page 4 sets isLastPage;
                                // pages 2 and 3 leave it false.
                                if (currentPage == pojo.data.paginate.total) isLastPage = true;
                                Log.v("AskActivity", " CurrentPage: " + currentPage
                                        + " TOTAL_PAGES : " + response.body().data.paginate.total);
                            } else {
                                // An empty or null later page ends paging, whatever total the
                                // server reported before.
                                isLastPage = true;
                            }
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                        }

                        @Override
                        public void onResponseFailure(int code, String message) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            // A failed later page shows "no results" only when the list is empty.
                            // The loading flag and page number are restored so scrolling can ask
                            // for the same page again.
                            isLoading = false;
                            currentPage -= 1;
                            if (adapter.getItemCount() == 0) {
                                tvNoResults.setVisibility(View.VISIBLE);
                            }
                            Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
                        }

                    });
        } else {
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
            isLoading = false;
            currentPage -= 1;
        }
    }

    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

    /**
     * A single-view-type adapter over a list that only grows by appending, in the order pages
     * arrive. Each row shows the user's question, the answer and a timestamp, and each part is
     * shown or hidden on its own.
     */
    public class QAndAAdapter extends RecyclerView.Adapter<QAndAAdapter.ViewHolder> {

        private final String TAG = "QAndAAdapter";

        /**
         * Holds rows from every loaded page in arrival order. A row's position is its index here.
         */
        private List<AskPojo.Data.List> qAndAList;
        private boolean isLoadingAdded = false;
        private boolean retryPageLoad = false;
        private String errorMsg;

        private PaginationAdapterCallback mCallback;

        private Context context;

        /**
         * Used by the activity. It starts with an empty list that addAll fills.
         */
        public QAndAAdapter(Context context) {
            this.context = context;
            qAndAList = new ArrayList<>();
        }

        public QAndAAdapter(List<AskPojo.Data.List> qAndAList) {
            this.qAndAList = qAndAList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ask, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // A null entry skips setData, so nothing is bound to that holder.
            AskPojo.Data.List list = qAndAList.get(position); // list item
            if (list != null) {
                setData(holder, list);
            }
        }

        /**
         * Holders are recycled, so each block sets its visibility in both branches; otherwise a
         * row could keep the question, answer or date of a row shown earlier.
         */
        private void setData(ViewHolder holder, AskPojo.Data.List list) {
            // Text of only spaces counts as no question, and the whole user block is hidden.
            if (list.question != null && !list.question.trim().isEmpty()) {
                holder.tvUserQuestion.setText(list.question);
                holder.llUserAsk.setVisibility(View.VISIBLE);
                // The name falls back to User when the customer or the name is missing or only
                // spaces.
                if (list.customer != null && list.customer.name != null
                        && !list.customer.name.trim().isEmpty()) {
                    holder.tvUserName.setText(list.customer.name);
                } else {
                    holder.tvUserName.setText("User");
                }

                // The picture loads only when a non-blank address is present.
                if (list.customer != null && list.customer.picture != null
                        && !list.customer.picture.trim().isEmpty()) {
                    ImageUtils.loadImageUrl(holder.ivUserPic, list.customer.picture);
                }
            } else {
                holder.llUserAsk.setVisibility(View.GONE);
            }

            // Blank or missing answers hide the answer block, so unanswered questions show only
            // the user's part.
            if (list.answer != null && !list.answer.trim().isEmpty()) {
                holder.llCelebAsk.setVisibility(View.VISIBLE);
                holder.tvCelebAnswer.setText(list.answer);
            } else {
                holder.llCelebAsk.setVisibility(View.GONE);
            }

            if (list.updatedAt != null && !list.updatedAt.trim().isEmpty()) {
                holder.tvDateTime.setVisibility(View.VISIBLE);
                try {
                    // Converts the stored timestamp from the first pattern to the second, for
                    // display.
                    String formattedDate = Utils.formatDateString(list.updatedAt, "yyyy-MM-dd hh:mm:ss", "dd MMM yyyy | hh:mm aaa");
                    holder.tvDateTime.setText(formattedDate);
                } catch (Exception e) {

                    // Any exception from parsing or formatting hides the date rather than failing
                    // the bind. INVISIBLE keeps the row's spacing.
                    holder.tvDateTime.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tvDateTime.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            Log.v(TAG, "CommentListSize : " + qAndAList.size());
            // Returns 0 when the list is null instead of throwing.
            return qAndAList == null ? 0 : qAndAList.size();
        }

        /**
         * Appends at the end and reports only the new last index, so the existing rows do not
         * rebind.
         */
        public void add(AskPojo.Data.List item) {
            qAndAList.add(item);
            notifyItemInserted(qAndAList.size() - 1);
        }

        /**
         * The parameter has the same name as the field; add() still writes to the field, so the
         * rows are appended one by one, with one insert notice each.
         */
        public void addAll(List<AskPojo.Data.List> qAndAList) {
            for (AskPojo.Data.List elOfList : qAndAList) {
                add(elOfList);
            }
        }

        /**
         * Finds the row with equals, so only the first matching row is removed. An item not in the
         * list changes nothing.
         */
        public void remove(AskPojo.Data.List answerItem) {
            int position = qAndAList.indexOf(answerItem);
            if (position > -1) {
                qAndAList.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * Removes from the front until empty, with a separate remove notice for each row, and
         * resets isLoadingAdded.
         */
        public void clear() {
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }


        /**
         * Follows ArrayList rules, so a position outside 0 to size minus one throws.
         */
        public AskPojo.Data.List getItem(int position) {
            return qAndAList.get(position);
        }


        /**
         * Main list's content ViewHolder
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvUserName, tvUserQuestion;
            private ImageView ivUserPic;
            private TextView tvCelebAnswer, tvDateTime;
            /**
             * The two containers that setData shows or hides: the user's question block and the
             * answer block.
             */
            private View llUserAsk, llCelebAsk;

            //pagination
            private ProgressBar mProgressBar;
            private LinearLayout errorLayout;
            private ImageButton mRetryBtn;
            private TextView mErrorTxt;


            /**
             * Views are looked up once per holder here, so binding a recycled row does not search
             * the view tree again.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tvUserName = itemView.findViewById(R.id.tv_user_name);
                tvUserQuestion = itemView.findViewById(R.id.tv_user_chat_text);
                ivUserPic = itemView.findViewById(R.id.iv_user_pic);
                tvCelebAnswer = itemView.findViewById(R.id.tv_artist_chat_text);
                tvDateTime = itemView.findViewById(R.id.tvDateTime);
                llUserAsk = itemView.findViewById(R.id.ll_user_ask);
                llCelebAsk = itemView.findViewById(R.id.ll_artist_ask);

                //used by pagination progress bar
                errorLayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
                mProgressBar = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
                mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
                mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);

            }
        }
    }


    @Override
    public void onBackPressed() {
        hideKeyboard();

        if (isQuestionPromptShown) {
            findViewById(R.id.question_container).setVisibility(View.GONE);
            findViewById(R.id.iv_close_btn).setVisibility(View.GONE);
            findViewById(R.id.tv_title_ask_btn).setVisibility(View.VISIBLE);
            isQuestionPromptShown = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Reports the screen each time it comes back to the front, not only when it is created.
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    private void hideKeyboard() {
        // The window token comes from the focused view, so nothing is done when no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * Checks run in order: empty text, then network, then login, and each failure shows a toast
     * and sends nothing. Only after all three pass is the input hidden and the post started. On
     * success the panel shows a confirmation and the button becomes Dismiss.
     */
    private void callPostQuestionApi(String question, final EditText etMessage,
                                     final TextView tvStatus, final Button btSend) {
        if (question.isEmpty()) {
            Toast.makeText(this, "Please enter a question", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Utils.isNetworkAvailable(this)) {
            if (SingletonUserInfo.getInstance().isUserLoggedIn()) {

                // The input, counter and send button are hidden while the request runs, so the
                // same question cannot be sent twice.
                etMessage.setVisibility(View.INVISIBLE);
                findViewById(com.lanbera.sherlynchopra.R.id.tv_msg_counter).setVisibility(View.INVISIBLE);
                btSend.setVisibility(View.INVISIBLE);

                // The status updater is stopped in both callbacks before any other change to
                // tvStatus.
                final StatusUpdater statusUpdater = new StatusUpdater("Sending", tvStatus);
                statusUpdater.start();
                tvStatus.setText("Sending");
                tvStatus.setVisibility(View.VISIBLE);

                HashMap<String, String> body = new HashMap<>();
                body.put("question", question);
                // Falls back to an empty token when none is stored under auth_token.
                String token = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
                // The body has a single question field, sent with the stored token and the fixed
                // version argument.
                PostApiClient.get().postAskComment(token,
                        body,
                        "1.1.8")
                        .enqueue(new RestCallBack<Comment>() {
                            @Override
                            public void onResponseSuccess(final Response<Comment> response) {

                                statusUpdater.stop();
                                // Only a response with a body counts as sent. Then the input is
                                // cleared and the confirmation replaces the status.
                                if (response.body() != null) {
                                    etMessage.setText("");

                                    // Use custom text according to parameters

                                    String happyFirstName = (SingletonUserInfo.getInstance().getUserDetails() != null
                                            && SingletonUserInfo.getInstance().getUserDetails().first_name != null) ?
                                            SingletonUserInfo.getInstance().getUserDetails().first_name + " " :
                                            "Dear ";

                                    // The name comes from a string resource and is used twice in
                                    // the message.
                                    String sellerFirstName
                                            = getString(R.string.str_celeb_first_name);

                                    String text = "your question has been sent to " + sellerFirstName +
                                            ". Your question along with "
                                            + sellerFirstName + "'s answer will published and notified to you here.";

                                    text = happyFirstName + text;
                                    tvStatus.setText(text);

                                    // The new label switches the send handler to closing mode, so
                                    // the next tap runs the close button's click.
                                    btSend.setText("Dismiss");
                                    btSend.setVisibility(View.VISIBLE);

                                    // getCurrentFocus can return null when nothing has focus, so
                                    // any exception from hiding the keyboard is caught and
                                    // printed, and the confirmation stays on screen.
                                    try {

                                        InputMethodManager inputManager = (InputMethodManager)
                                                getSystemService(INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(
                                                getCurrentFocus().getWindowToken(),
                                                0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                            @Override
                            public void onResponseFailure(int code, String message) {
                                // On failure a general error message from resources replaces the
                                // server's message.
                                statusUpdater.stop();
                                Toast.makeText(AskActivityNew.this,
                                        R.string.txt_something_wrong,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // Nothing is sent unless a user is logged in.
                Toast.makeText(this, "Please Login to submit a question",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    // sample response with a filled list
    private String testJson() {
        return "{\n" +
                "  \"data\": {\n" +
                "    \"list\": [\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"_id\": \"5def78e8512781113928aa84\",\n" +
                "        \"question\": \"Hey beautiful! How can you stay so beautiful and lovely all the time! I would love to know your secrets! Tysm :* :*\",\n" +
                "        \"status\": \"active\",\n" +
                "        \"updated_at\": \"2019-12-10 19:31:06\",\n" +
                "        \"created_at\": \"2019-12-10 16:22:24\",\n" +
                "        \"answer\": \"Oh thank you :) The secret of staying fit is healthy diet and workouts and ofcourse the secret ingredient is the love you fans shower on me :) :)\",\n" +
                "        \"customer\": {\n" +
                "          \"_id\": \"5d8895464130182f991e3023\",\n" +
                "          \"picture\": \"https:\\/\\/cdn.example\\/default\\/customersprofile\\/a.png\",\n" +
                "          \"name\": \"sample user\"\n" +
                "        }\n" +
                "      }\n" +
                "    ],\n" +
                "    \"paginate\": {\n" +
                "      \"per_page\": 10,\n" +
                "      \"total\": 5,\n" +
                "      \"from\": 1,\n" +
                "      \"to\": 1,\n" +
                "      \"current_page\": 1,\n" +
                "      \"last_page\": 5,\n" +
                "      \"first_page_url\": \"\",\n" +
                "      \"path\": \"\"\n" +
                "    },\n" +
                "    \"cache\": {\n" +
                "      \"hash_name\": \"production:c:ata:lists5c9a21aa633890355a377d33\",\n" +
                "      \"hash_field\": \"1\",\n" +
                "      \"cache_miss\": true\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

    // sample response with an empty list
    private String testJson2() {
        return "{\n" +
                "  \"data\": {\n" +
                "    \"list\": [],\n" +
                "    \"paginate\": {\n" +
                "      \"per_page\": 10,\n" +
                "      \"total\": 1,\n" +
                "      \"from\": 1,\n" +
                "      \"to\": 1,\n" +
                "      \"current_page\": 1,\n" +
                "      \"last_page\": 1,\n" +
                "      \"first_page_url\": \"\",\n" +
                "      \"path\": \"\"\n" +
                "    },\n" +
                "    \"cache\": {\n" +
                "      \"hash_name\": \"production:c:ata:lists5c9a21aa633890355a377d33\",\n" +
                "      \"hash_field\": \"1\",\n" +
                "      \"cache_miss\": true\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

}
