/*
 * Collects a star rating and an optional comment, for a live event or, when no event is given, for
 * the app in general, and posts it to the server. onCreate inflates the layout, binds the views
 * and then the listeners. The send control checks the rating and the network, builds the request
 * fields and picks the event or the general endpoint depending on whether eventDetailsPojo is
 * null. A progress bar covers each request and is cancelled on every response path. On success a
 * one-button message dialog is shown with this dialog as its callback, and onTaskCompleted closes
 * the dialog and notifies clickItemPosition the same way the back control does.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.HomePageResponse;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;

import java.util.HashMap;

import retrofit2.Response;

public class LiveEventFeedbackDialog extends Dialog implements View.OnClickListener, Utils.Callback {

    /**
     * Dereferenced without a null check on back and on completion, so it must be non-null; both
     * paths pass (0,0,0), so the caller cannot tell them apart.
     */
    private ClickItemPosition clickItemPosition;
    private String screenName = "LiveEventFeedback";
    private Context context;
    private ImageView iv_back, imageview_event;
    private TextView txt_event_name, txt_send;
    private EditText edt_comment;
    private RatingBar ratingBar;
    /**
     * May be null: null hides the event name and sends the submission to the general-feedback
     * endpoint without entity_id.
     */
    private BucketInnerContent eventDetailsPojo;
    private CustomProgressBar customProgressBar;
    /**
     * Set to this in onCreate and handed to the success message dialog so that it can reach
     * onTaskCompleted.
     */
    private Utils.Callback mCallback;

    public LiveEventFeedbackDialog(Context context, BucketInnerContent eventDetailsPojo, ClickItemPosition clickItemPosition) {
        super(context);
        this.context = context;
        this.eventDetailsPojo = eventDetailsPojo;
        // The progress bar is built here with an empty message; each submit method shows it and
        // each of its callbacks cancels it.
        customProgressBar = new CustomProgressBar(context, "");
        this.clickItemPosition=clickItemPosition;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_event_feedback_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside taps are ignored, so the user leaves through the back control
        // or through a successful submission, and both notify clickItemPosition.
        setCancelable(false);
        mCallback = this;
        // initViews must run before setListeners, because the listeners attach to the views it
        // looks up.
        initViews();
        setListeners();
    }



    private void setListeners() {
        iv_back.setOnClickListener(this);
        txt_send.setOnClickListener(this);
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        imageview_event = findViewById(R.id.imageview_event);
        txt_event_name = findViewById(R.id.txt_event_name);
        edt_comment = findViewById(R.id.edt_comment);
        ratingBar = findViewById(R.id.ratingBar);
        txt_send = findViewById(R.id.txt_send);

        // A null event hides the name, and an event with a null name shows an empty one.
        if (eventDetailsPojo != null) {
            txt_event_name.setText(eventDetailsPojo.name != null ? eventDetailsPojo.name : "");
            txt_event_name.setVisibility(View.VISIBLE);
        } else {
            txt_event_name.setVisibility(View.GONE);
        }



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                dismiss();
                // The dialog is dismissed first and the caller is then notified with zeros, the
                // same signal that onTaskCompleted sends.
                clickItemPosition.clickOnItem(0,0,0);
                break;
            case R.id.txt_send:

                if (validate()) {
                    // Null text gives "", and non-empty text is trimmed, so "  great show  " is
                    // sent as "great show" and an entry of only spaces as "".
                    String comment = "";
                    if (edt_comment.getText() != null)
                        comment = edt_comment.getText().toString();

                    if (!TextUtils.isEmpty(comment))
                        comment = comment.trim();
                    else
                        comment = "";


                    // When offline only a message dialog appears, and this dialog stays open so
                    // the user can try again.
                    if (Utils.isNetworkAvailable(context)) {
                        if (eventDetailsPojo != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("entity_id", eventDetailsPojo._id);
                            params.put("feedback", comment);
                            // The float rating is sent as text, so four stars become "4.0".
                            params.put("ratings", "" + ratingBar.getRating());
                            // artist_id, platform and v are fixed literals, identical in both
                            // branches.
                            params.put("artist_id", "5c9a21aa633890355a377d33");
                            params.put("platform", "android");
                            params.put("v", "1.1.8");
                            submitFeedbackToServer(params);
                        } else {
                            // General feedback carries the same fields except entity_id.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("feedback", comment);
                            params.put("ratings", "" + ratingBar.getRating());
                            params.put("artist_id", "5c9a21aa633890355a377d33");
                            params.put("platform", "android");
                            params.put("v", "1.1.8");
                            submitGeneralFeedbackToServer(params);
                        }

                    } else {
                        Utils.singleBtnMsgDialog(context, context.getString(R.string.msg_internet_connection));
                    }
                }

                break;
        }


    }

    private void submitFeedbackToServer(HashMap<String, String> params) {
        customProgressBar.show();
        // Sends the user token, the fields and the same literal that is used for v.
        PostApiClient.get().postEventFeedBack(SingletonUserInfo.getInstance().getUserToken(), params, "1.1.8").enqueue(new RestCallBack<HomePageResponse>() {
            @Override
            public void onResponseSuccess(Response<HomePageResponse> response) {
                customProgressBar.cancel();
                // Success requires a non-null body whose own statusCode is 200; the error flag
                // then chooses between the error toast and the success dialog.
                if (response.body() != null && response.body().statusCode == 200) {
                    if (response.body().error) {
                        // Takes the first server message, or null when the list is null or empty,
                        // and displayErrorToast receives that value.
                        String errorMessage = (response.body().errorMessages != null && !response.body().errorMessages.isEmpty()) ? response.body().errorMessages.get(0) : null;
                        Utils.displayErrorToast(context, errorMessage);
                        Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Failed : " + errorMessage));
                    } else {
                        Utils.singleBtnMsgDialog(context, response.body().message, mCallback);
                        Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Success : " + response.body().message));
                    }
                } else {
                    Utils.displayErrorToast(context, null);
                    Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Failed : Response Null"));
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                // After a failure the dialog stays open, so the user can send again.
                customProgressBar.cancel();
                Utils.displayErrorToast(context, message);
                Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Failed : " + message));
            }
        });
    }

    private void submitGeneralFeedbackToServer(HashMap<String, String> params) {
        customProgressBar.show();
        // Same flow as submitFeedbackToServer but against the general endpoint. The analytics
        // label reuses postEventFeedback, and because params has no entity_id here, the label ends
        // in null.
        PostApiClient.get().postGeneralFeedBack(SingletonUserInfo.getInstance().getUserToken(), params, "1.1.8").enqueue(new RestCallBack<HomePageResponse>() {
            @Override
            public void onResponseSuccess(Response<HomePageResponse> response) {
                customProgressBar.cancel();
                if (response.body() != null && response.body().statusCode == 200) {
                    if (response.body().error) {
                        String errorMessage = (response.body().errorMessages != null && !response.body().errorMessages.isEmpty()) ? response.body().errorMessages.get(0) : null;
                        Utils.displayErrorToast(context, errorMessage);
                        Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Failed : " + errorMessage));
                    } else {
                        Utils.singleBtnMsgDialog(context, response.body().message, mCallback);
                        Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Success : " + response.body().message));
                    }
                } else {
                    Utils.displayErrorToast(context, null);
                    Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Failed : Response Null"));
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                customProgressBar.cancel();
                Utils.displayErrorToast(context, message);
                Utils.sendEventGA(screenName, ("postEventFeedback : " + params.get("entity_id")), ("Failed : " + message));
            }
        });
    }

    private boolean validate() {
        // A rating of 0 means no star was chosen; any non-zero rating passes.
        if (ratingBar.getRating() == 0) {
            Utils.displayErrorToast(context, "Please rate between 1 to 5 stars");
            return false;
        }
        return true;
    }

    /**
     * Reached through mCallback from the success message dialog; closes this dialog and notifies
     * the caller just as the back control does.
     */
    @Override
    public void onTaskCompleted() {
        dismiss();
        clickItemPosition.clickOnItem(0,0,0);
    }
}
