/*
 * Shows a full-screen dialog that previews a scheduled live event or, when no event data is given,
 * a no-broadcast screen. onCreate inflates the layout and calls initialiseViews, which picks one
 * of the two layouts. The event branch fills in the artist, price, description, date and time, and
 * starts MyCount counting down to schedule_at. When isLive is true it also wires the join button:
 * a free event opens ActivityGoLiveAgora, and a paid one starts a coin purchase whose result comes
 * back through contentPurchaseResponse. dismiss stops the countdown. MyCount and
 * setTermsAndConditionsListener read views that initialiseViews stores in fields first.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityGoLiveAgora;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.shoutouts.WebViewDialog;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NoLivePreviewScreenDialog extends Dialog implements View.OnClickListener, ContentPurchaseResponse {

    private BucketInnerContent contentDetailsPojo;
    /**
     * Listener supplied by the caller; it is told when the purchase started from this dialog
     * completes.
     */
    private ContentPurchaseResponse contentPurchaseResponse;
    /**
     * Holds this dialog as a listener so the anonymous click handler can pass it to the purchase
     * call, where a bare this would mean the click listener.
     */
    private ContentPurchaseResponse currentContentPurchaseResponse;
    private Context context;
    /**
     * Running countdown, kept so dismiss can cancel it and stop ticks writing to views of a closed
     * dialog.
     */
    private MyCount counter;
    private CustomProgressBar customProgressBar;
    private AdView adView;
    private TextView tvDisclaimer;
    /**
     * Kept as a field because MyCount.onFinish hides it when the countdown ends.
     */
    private TextView tv_duration;
    /**
     * When true, the join button and disclaimer are shown; otherwise both are hidden.
     */
    private Boolean isLive;

    private String screenName = "No Broadcast Screen";

    private Handler handler = new Handler();

    public NoLivePreviewScreenDialog(@NonNull Context context, BucketInnerContent contentDetailsPojo, ContentPurchaseResponse contentPurchaseResponse, Boolean isLive) {
        super(context);
        this.context = context;
        this.contentDetailsPojo = contentDetailsPojo;
        this.contentPurchaseResponse = contentPurchaseResponse;
        currentContentPurchaseResponse = this;
        this.isLive = isLive;
        customProgressBar = new CustomProgressBar(context, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_no_live_preview);
        // The transparent window background and MATCH_PARENT size let the layout's own background
        // fill the screen instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initialiseViews();
    }

    private void initialiseViews() {
        // With no content or no _id there is nothing to preview, so only the no-broadcast layout
        // and its back arrow are set up, and the method returns early.
        if (contentDetailsPojo == null || contentDetailsPojo._id == null) {

            RelativeLayout relative_no_broadcast = findViewById(R.id.relative_no_broadcast);
            relative_no_broadcast.setVisibility(View.VISIBLE);


            try {
                ImageView imageView = findViewById(R.id.iv_no_signal_img);
                imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SqliteDBHandler.getInstance().deleteAllData(16);

            findViewById(com.lanbera.sherlynchopra.R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            return;
        }
        ConstraintLayout constraint_paid_live = findViewById(R.id.constraint_paid_live);
        constraint_paid_live.setVisibility(View.VISIBLE);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView imageview_artist = findViewById(R.id.imageview_artist);

        TextView txt_artist_name = findViewById(R.id.txt_artist_name);
        // Must be assigned before setTermsAndConditionsListener runs, because that method sets
        // text on this view.
        tvDisclaimer = findViewById(R.id.tvDisclaimer);

        TextView txt_event_date = findViewById(R.id.txt_event_date);
        TextView txt_event_time = findViewById(R.id.txt_event_time);
        TextView txt_paynow = findViewById(R.id.txt_paynow);

        TextView txt_days = findViewById(R.id.txt_days);
        TextView txt_hours = findViewById(R.id.txt_hours);
        TextView txt_min = findViewById(R.id.txt_min);
        TextView txt_sec = findViewById(R.id.txt_sec);

        TextView tv_description = findViewById(R.id.tv_description);

        tv_duration = findViewById(R.id.tv_duration);

        LinearLayout linearLayoutTime = findViewById(R.id.linearLayoutTime);
        RelativeLayout relative_cast_view = findViewById(R.id.relative_cast_view);
        RelativeLayout relative_log_in = findViewById(R.id.relative_log_in);
        LinearLayout linear_cast = findViewById(R.id.linear_cast);


        // A missing photo or medium size falls back to an empty URL rather than null.
        String imageURL = contentDetailsPojo.photo != null && contentDetailsPojo.photo.medium != null
                ? contentDetailsPojo.photo.medium : "";

        ImageUtils.loadImage(imageview_artist, imageURL);
        txt_artist_name.setText(contentDetailsPojo.name);
        setTermsAndConditionsListener();


        // A null, empty or "0" coin value means the event is free: the coin icon is removed and
        // the button reads "Enter room" instead of a price such as "Pay 50 coins now".
        if (contentDetailsPojo.coins == null || contentDetailsPojo.coins.isEmpty() || contentDetailsPojo.coins.equals("0")) {
            txt_paynow.setCompoundDrawables(null, null, null, null);
            txt_paynow.setText("Enter room");
        } else {
            String amount = contentDetailsPojo.coins != null ? "Pay " + contentDetailsPojo.coins + " coins now" : "";
            txt_paynow.setText(amount);
        }
        String desc = contentDetailsPojo.desc != null && contentDetailsPojo.desc.length() > 0 ? contentDetailsPojo.desc : "";
        ViewUtils.setText(tv_description, desc);
        if (isLive){
            relative_log_in.setVisibility(View.VISIBLE);
            tvDisclaimer.setVisibility(View.VISIBLE);
            relative_log_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The free check is repeated at click time. A free event closes the dialog and
                    // opens the live activity directly, and a paid one builds a BucketContentsData
                    // for this _id and starts the purchase with this dialog as the callback.
                    if (contentDetailsPojo.coins == null || contentDetailsPojo.coins.isEmpty() || contentDetailsPojo.coins.equals("0")) {
                        dismiss();
                        context.startActivity(new Intent(context, ActivityGoLiveAgora.class));
                    }else {
                        BucketContentsData bucketContentsData = Utils.getBucketWiseDataObject(context, "",
                                "", contentDetailsPojo._id, contentDetailsPojo);
                        Utils.purchaseLiveEvent(context, bucketContentsData,
                                customProgressBar, currentContentPurchaseResponse);
                    }
                }
            });
        }else {
            relative_log_in.setVisibility(View.GONE);
            tvDisclaimer.setVisibility(View.GONE);
        }

        try {
            String date = contentDetailsPojo.schedule_at;
            // schedule_at must match this pattern, for example "2024-05-21 18:30:00"; a value that
            // fails to parse skips the date, countdown and cast visibility setup via the
            // ParseException catch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parse the string into a Date object using sdf.
            Date date_f = sdf.parse(date);
            // Add the Date to a Calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date_f);
            SimpleDateFormat sdf1 = getDateFormat(calendar);
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
            txt_event_date.setText(sdf1.format(calendar.getTime()));
            txt_event_time.setText(" at " + sdf2.format(calendar.getTime()));
            // The current time is formatted and re-parsed with the same pattern so it drops its
            // milliseconds, making diff a whole number of seconds comparable with the schedule.
            String currDate = sdf.format(Calendar.getInstance().getTime());
            Date cDate = sdf.parse(currDate);
            long diff = date_f.getTime() - cDate.getTime();
            // A schedule in the past gives a negative diff, and CountDownTimer then calls onFinish
            // on start, hiding the countdown row at once.
            counter = new MyCount(diff, 1000, txt_days, txt_hours, txt_min, txt_sec, linearLayoutTime);
            counter.start();

            if (contentDetailsPojo.casts != null) {
                if (contentDetailsPojo.casts.size() > 0) {
                    relative_cast_view.setVisibility(View.VISIBLE);

                } else {
                    relative_cast_view.setVisibility(View.GONE);
                }
            } else {
                relative_cast_view.setVisibility(View.GONE);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel goes through dismiss, so the countdown is stopped here too.
                cancel();
            }
        });

        if (contentDetailsPojo.casts != null) {

            // Each cast member's first and last name are joined into firstName before the list is
            // passed on. A missing part becomes an empty string, so "Ana" with no last name
            // becomes "Ana ".
            for (int i = 0; i < contentDetailsPojo.casts.size(); i++) {
                String firstName = contentDetailsPojo.casts.get(i).firstName != null ? contentDetailsPojo.casts.get(i).firstName : "";
                String lastName = contentDetailsPojo.casts.get(i).lastName != null ? contentDetailsPojo.casts.get(i).lastName : "";
                String name1 = firstName + " " + lastName;
                contentDetailsPojo.casts.get(i).firstName = name1;
            }
            Utils.addDynamicViewsToCastLayout(context, contentDetailsPojo.casts, linear_cast);
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Picks the ordinal suffix from the day-of-month digits. 1, 21 and 31 get "st", 2 and 22 get
     * "nd", 3 and 23 get "rd", and 11, 12 and 13 are excluded so they fall through to "th".
     */
    private SimpleDateFormat getDateFormat(Calendar calendar) {
        SimpleDateFormat sdf1 = null;
        String dateSuffix = new SimpleDateFormat("d").format(calendar.getTime());
        if (dateSuffix.endsWith("1") && !dateSuffix.endsWith("11")) {
            sdf1 = new SimpleDateFormat("d'st' MMMM, yyyy");
        } else if (dateSuffix.endsWith("2") && !dateSuffix.endsWith("12")) {
            sdf1 = new SimpleDateFormat("d'nd' MMMM, yyyy");
        } else if (dateSuffix.endsWith("3") && !dateSuffix.endsWith("13")) {
            sdf1 = new SimpleDateFormat("d'rd' MMMM, yyyy");
        } else {
            sdf1 = new SimpleDateFormat("d'th' MMMM, yyyy");
        }
        return sdf1;
    }


    @Override
    public void show() {
        super.show();
        // Records the screen name for analytics each time the dialog is shown.
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    public void dismiss() {
        try {
            // The counter is null on the no-broadcast path or when schedule_at failed to parse,
            // hence the check.
            if(counter!=null) {
                counter.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dismiss();
    }

    @Override
    public void contentPurchaseResponse(boolean isPurchased, int position) {
        contentPurchaseResponse.contentPurchaseResponse(true, 0);
        if (context instanceof HomeScreen) {
            ((HomeScreen) context).liveEventDialog = this;
        }
    }

    /**
     * Inner class so onFinish can reach the dialog's tv_duration field; the other views are passed
     * in through the constructor.
     */
    public class MyCount extends CountDownTimer {
        TextView days;
        TextView hours;
        TextView minutes;
        TextView seconds;
        LinearLayout linearLayoutTime;

        MyCount(long millisInFuture, long countDownInterval, TextView txt_days, TextView txt_hours,
                TextView txt_min, TextView txt_sec, LinearLayout linearLayoutTime) {
            super(millisInFuture, countDownInterval);
            this.days = txt_days;
            this.hours = txt_hours;
            this.minutes = txt_min;
            this.seconds = txt_sec;
            this.linearLayoutTime = linearLayoutTime;
        }

        @Override
        public void onFinish() {

            // When time runs out, the day/hour/minute/second row and the duration label are hidden
            // rather than left showing zeros.
            if (this.linearLayoutTime != null) {
                this.linearLayoutTime.setVisibility(View.GONE);
            }
            if (tv_duration != null) {
                tv_duration.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each field is the remainder after removing the larger unit. For 90,061,000 ms: days
            // 1; hours 25 minus 24 gives 1; minutes 1501 minus 1500 gives 1; seconds 90061 minus
            // 90060 gives 1.
            this.days.setText(TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + "");
            this.hours.setText(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)) + "");

            this.minutes.setText(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)) + "");
            this.seconds.setText(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) + "");

        }
    }

    /**
     * Turns two stretches at the end of the disclaimer string into links that open the terms and
     * privacy pages in a WebViewDialog.
     */
    private void setTermsAndConditionsListener() {
        String disclaimer = context.getResources().getString(R.string.str_disclaimer_live);
        SpannableString str_spannable = new SpannableString(disclaimer);
        ClickableSpan clickableSpanTermsAndConditions = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new WebViewDialog(context, DynamicUrl.getInstance().termsAndConditionsUrl()).show();
            }
        };
        // The offsets are counted from the end of the string, so the resource text must keep that
        // tail layout and be at least 37 characters long. For a 100-character string, the terms
        // link covers 63 to 81.
        str_spannable.setSpan(clickableSpanTermsAndConditions, disclaimer.length() - 37, disclaimer.length() - 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new WebViewDialog(context, DynamicUrl.getInstance().privacyPolicyUrl()).show();
            }
        };
        // The privacy link covers the last 14 characters; for a 100-character string that is 86 to
        // 100.
        str_spannable.setSpan(clickableSpanPrivacyPolicy, disclaimer.length() - 14, disclaimer.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDisclaimer.setText(str_spannable);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // would only display.
        tvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
