/*
 * Builds the greeting form, fills the sender and price from the signed-in user and the artist
 * config, and loads the occasion list into a spinner. When the request button is pressed, checks
 * run in a fixed order: login, occasions loaded, form valid, price known, enough coins. Only then
 * is ShoutoutPaymentDialog shown with the params from buildParams. A receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.ArtistConfig;
import com.jaltanex.sherlynchopra.models.UserData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The greeting request form: the occasion (occassions/lists), who the greeting is for, the
 * occasion's date, who it is from and the message. Its fields become the params of
 * shoutouts/greetings/request, sent by ShoutoutPaymentDialog once the user pays the shoutout
 * price in coins; that dialog's broadcast after a successful request closes this form.
 */
public class RequestGreetingActivity extends RazrActivity {

    /**
     * Sent as artist_id in every request. It is a fixed value and is not taken from the artist
     * config.
     */
    private static final String ARTIST_ID = "5c9a21aa633890355a377d33";

    private final String screenName = "Request Greeting Screen";
    /**
     * Mirrors the spinner's entries without the leading prompt, and is replaced whole on each
     * successful load.
     */
    private final List<OccasionList.Data.List> occasions = new ArrayList<>();
    private Spinner spOccasion;
    private ProgressBar pbOccasions;
    private EditText etOtherOccasion, etToName, etRelationship, etFromName, etMessage, etMobileCode, etMobile;
    private TextView tvScheduleDate, tvPrice;
    private CheckBox cbMakePrivate;
    /**
     * Stays empty until the config supplies a price, and an empty value blocks the request in
     * onRequestClicked.
     */
    private String greetingCoins = "";
    /**
     * "yyyy-MM-dd", or null while no date is chosen.
     */
    private String scheduleAt;

    private final BroadcastReceiver greetingRequestedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RequestGreetingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this);
        setContentView(R.layout.activity_request_greeting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setupToolbar(this, toolbar, true, "Request a greeting");

        // initViews must run first, because the next two calls use the view fields it sets.
        initViews();
        fillFromUserAndConfig();
        setListeners();

        // ShoutoutPaymentDialog's broadcast comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED is only available from API 33, so older versions use the
            // two-argument form.
            registerReceiver(greetingRequestedReceiver, new IntentFilter(VideoGreetingListActivity.ACTION_GREETING_REQUESTED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(greetingRequestedReceiver, new IntentFilter(VideoGreetingListActivity.ACTION_GREETING_REQUESTED));
        }

        // The occasions load last, once the views and listeners they rely on are in place.
        loadOccasions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the unconditional registration in onCreate. Unregistering a receiver that was
        // never registered would throw.
        unregisterReceiver(greetingRequestedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initViews() {
        spOccasion = findViewById(R.id.sp_occasion);
        pbOccasions = findViewById(R.id.pb_occasions);
        etOtherOccasion = findViewById(R.id.et_other_occasion);
        etToName = findViewById(R.id.et_to_name);
        etRelationship = findViewById(R.id.et_relationship);
        tvScheduleDate = findViewById(R.id.tv_schedule_date);
        etFromName = findViewById(R.id.et_from_name);
        etMessage = findViewById(R.id.et_message);
        etMobileCode = findViewById(R.id.et_mobile_code);
        etMobile = findViewById(R.id.et_mobile);
        cbMakePrivate = findViewById(R.id.cb_make_private);
        tvPrice = findViewById(R.id.tv_price);
    }

    /**
     * The sender's name and number default to the logged-in user's; the price (and the charity it
     * goes to, if any) comes from the artist's shoutout config.
     */
    private void fillFromUserAndConfig() {
        UserData user = SingletonUserInfo.getInstance().getUserDetails();
        if (user != null) {
            // For example, first name "A" with no last name gives "A " trimmed to "A", and both
            // names missing gives an empty field.
            String name = ((user.first_name != null ? user.first_name : "") + " "
                    + (user.last_name != null ? user.last_name : "")).trim();
            etFromName.setText(name);
        }
        String mobile = SingletonUserInfo.getInstance().getVerifiedMobileNum();
        // The verified number is preferred; the profile mobile is used only when no verified
        // number is set.
        if ((mobile == null || mobile.isEmpty()) && user != null) {
            mobile = user.mobile;
        }
        if (mobile != null) {
            etMobile.setText(mobile);
        }

        ArtistConfig config = SingletonUserInfo.getInstance().getArtistConfig();
        // Without a shoutout price, greetingCoins stays empty and the price text is left as the
        // layout has it.
        if (config != null && config.shoutout != null && config.shoutout.greeting_coins != null) {
            greetingCoins = config.shoutout.greeting_coins;
            tvPrice.setText(greetingCoins + " coins");
            String charity = SingletonUserInfo.getInstance().getCharityName();
            // The charity line appears only when a charity name is set.
            if (!charity.isEmpty()) {
                TextView tvCharity = findViewById(R.id.tv_charity);
                tvCharity.setText("Sherlyn donates what you pay for this greeting to " + charity + ".");
                tvCharity.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListeners() {
        spOccasion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also fires for the prompt at position 0, where selectedOccasion is null, so
                // the other-occasion field is hidden.
                OccasionList.Data.List occasion = selectedOccasion();
                etOtherOccasion.setVisibility(occasion != null && occasion.is_other ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                etOtherOccasion.setVisibility(View.GONE);
            }
        });

        tvScheduleDate.setOnClickListener(v -> pickDate());

        findViewById(R.id.btn_request).setOnClickListener(v -> {
            if (!Utils.isDoubleClick()) {
                onRequestClicked();
            }
        });
    }

    private void loadOccasions() {
        // Offline, the spinner keeps no entries, and onRequestClicked tries loading again on the
        // next press.
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.msg_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        pbOccasions.setVisibility(View.VISIBLE);
        ApiClient.get().getOccasions().enqueue(new RestCallBack<OccasionList>() {
            @Override
            public void onResponseSuccess(Response<OccasionList> response) {
                pbOccasions.setVisibility(View.GONE);
                OccasionList body = response.body();
                // An empty list counts as a failure, and the server's message is shown when it has
                // one.
                if (body != null && body.data != null && body.data.list != null && !body.data.list.isEmpty()) {
                    showOccasions(body.data.list);
                } else {
                    Toast.makeText(RequestGreetingActivity.this, body != null && body.message != null
                            ? body.message : getString(R.string.txt_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {
                pbOccasions.setVisibility(View.GONE);
                Toast.makeText(RequestGreetingActivity.this, R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
                // The failure message is also sent to analytics under this screen's name.
                Utils.sendEventGA(screenName, "Occasions", message);
            }
        });
    }

    /**
     * The spinner's first entry is a prompt, so position i + 1 holds occasions.get(i).
     */
    private void showOccasions(List<OccasionList.Data.List> list) {
        occasions.clear();
        occasions.addAll(list);
        List<String> names = new ArrayList<>();
        names.add("Choose an occasion");
        for (OccasionList.Data.List occasion : occasions) {
            names.add(occasion.name != null ? occasion.name : "");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOccasion.setAdapter(adapter);
    }

    private OccasionList.Data.List selectedOccasion() {
        int position = spOccasion.getSelectedItemPosition();
        // Position 0 (the prompt) or -1 (nothing selected) gives null. For example, position 3
        // maps to occasions.get(2).
        return position > 0 && position <= occasions.size() ? occasions.get(position - 1) : null;
    }

    /**
     * Only today or a later day can be chosen.
     */
    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // Month is 0-based in both the picker and Calendar, so it passes straight through. The
            // time of day stays at the current time, but only the date is formatted.
            chosen.set(year, month, dayOfMonth);
            // Locale.US keeps digits and month names fixed regardless of the device locale, so the
            // server always gets "yyyy-MM-dd".
            scheduleAt = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen.getTime());
            tvScheduleDate.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so the picker's lower bound falls on today.
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
        dialog.show();
    }

    private void onRequestClicked() {
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
            // A guest gets the two-button alert and nothing is sent.
            Utils.AlertDialogTwoButton(this);
            return;
        }
        if (occasions.isEmpty()) {
            // The list never arrived: ask again instead of sending a request without an occasion.
            loadOccasions();
            return;
        }
        String error = validate();
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (greetingCoins.isEmpty()) {
            Toast.makeText(this, R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasEnoughCoins()) {
            // With too few coins, recharge options are shown for the greeting's price instead of
            // the payment dialog.
            Utils.showRechargeOptions(this, greetingCoins);
            return;
        }
        // With a date chosen, the payment dialog first asks the user to confirm it.
        new ShoutoutPaymentDialog(this, buildParams(), scheduleAt != null).show();
    }

    /**
     * The first problem found, or null when the form can be sent.
     */
    private String validate() {
        OccasionList.Data.List occasion = selectedOccasion();
        if (occasion == null) {
            return "Please choose an occasion";
        }
        // The typed occasion name is required only for an occasion marked is_other. Relationship
        // and the mobile number are optional.
        if (occasion.is_other && text(etOtherOccasion).isEmpty()) {
            return "Please name the occasion";
        }
        if (text(etToName).isEmpty()) {
            return "Please enter who the greeting is for";
        }
        if (text(etFromName).isEmpty()) {
            return "Please enter your name";
        }
        if (text(etMessage).isEmpty()) {
            return "Please enter a message";
        }
        String mobile = text(etMobile);
        // A given number must be 6 to 15 digits only. For example, "98765" is too short, and a
        // leading "+" fails because it is not a digit.
        if (!mobile.isEmpty() && !mobile.matches("[0-9]{6,15}")) {
            return "Please enter a valid mobile number";
        }
        return null;
    }

    private boolean hasEnoughCoins() {
        try {
            String balance = SingletonUserInfo.getInstance().getWalletBalance();
            // Balance and price are compared as longs. For example, balance "50" and price "100"
            // give false, and any non-numeric value also gives false.
            return balance != null && Long.parseLong(balance) >= Long.parseLong(greetingCoins);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The body of shoutouts/greetings/request. Retrofit refuses null field values, so every value
     * is present (empty when not given).
     */
    HashMap<String, Object> buildParams() {
        // This is called only after validate() has passed, which guarantees a selected occasion,
        // and occasion is dereferenced without a check.
        OccasionList.Data.List occasion = selectedOccasion();
        HashMap<String, Object> params = new HashMap<>();
        params.put("artist_id", ARTIST_ID);
        params.put("platform", "android");
        params.put("v", "1.1.8");
        params.put("occassion_id", occasion._id != null ? occasion._id : "");
        // The other-occasion name is sent only for an is_other occasion, and is empty otherwise.
        params.put("other_occassion_name", occasion.is_other ? text(etOtherOccasion) : "");
        params.put("to_name", text(etToName));
        params.put("relationship", text(etRelationship));
        params.put("from_name", text(etFromName));
        params.put("message", text(etMessage));
        params.put("schedule_at", scheduleAt != null ? scheduleAt : "");
        String mobile = text(etMobile);
        params.put("from_mobile", mobile);
        // The country code is sent only with a number, so a code typed without a number is
        // dropped.
        params.put("from_mobile_code", mobile.isEmpty() ? "" : text(etMobileCode));
        // Sent as a Boolean, not as text like the other values.
        params.put("make_private", cbMakePrivate.isChecked());
        return params;
    }

    private static String text(EditText editText) {
        // Trims the input and returns an empty string for a null Editable, so callers can check
        // isEmpty() without a null test.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
