/*
 * A help-and-support screen where a signed-in user picks a subject from a slide-up list, fills in
 * name, email, description and, for some subjects, a transaction id, and posts the query to a
 * server. The subject list is a key-to-label map: it comes from a capture-type request when the
 * network is up, or from a fixed three-entry map otherwise. The selected key is what goes out as
 * capture_type. Intent extras ORDER_ID, VENDOR_ORDER_ID and CAPTURE_TYPE are read first and preset
 * the transaction field and subject before any listeners run. The screen also wires underlined
 * Terms and FAQ links and tap-to-dial and tap-to-email contact rows.
 */
package com.jaltanex.sherlynchopra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.HelpSupport.CaptureConfigData;
import com.jaltanex.sherlynchopra.models.HelpSupport.HelpSupport;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.DynamicUrl;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Response;

public class HelpSupportActivity extends RazrActivity implements View.OnClickListener {

    final String subjectTransaction = "Transaction";
    final String subjectGeneral = "General";
    final String subjectGreetings = "Greetings";
    private String TAG = HelpSupportActivity.class.getSimpleName();
    private ImageView iv_back_arrow;
    private ListView listView;
    private View contactNumberLayout, contactEmailLayout;
    private TextView contactNumberText, contactEmailText;
    /**
     * Key of the chosen subject in list_subject. It is overwritten in onCreate by getStringExtra,
     * so it is null when the CAPTURE_TYPE extra is absent. Null or empty means no subject, which
     * isFieldsEmpty rejects.
     */
    private String captureType = "";
    private EditText et_email, et_name, et_description, et_txnId;
    private TextView tv_subject, tv_submit, tv_cancel;
    private RelativeLayout relative_list;
    /**
     * Maps subject key to display label. List positions are matched to entries by iteration order,
     * so the insertion order is the on-screen order. The whole map is replaced by the server
     * response or the fallback.
     */
    private LinkedHashMap<String, String> list_subject = new LinkedHashMap<>();
    /**
     * Filled from display metrics in onCreate. rootHeight is the y just below the screen that the
     * subject list slides to and from.
     */
    private int rootWidth, rootHeight;
    private Context context;
    private String ORDER_ID, VENDOR_ORDER_ID;
    private TextView tvPrivacyPolicy;
    private String screenName = "Help & Support Screen";
    /**
     * Kept as a field and reused across submits, which is why onSubmitClicked clears it first.
     */
    HashMap<String, String> requestParams = new HashMap<>();

    /**
     * Carries no extras; callers add ORDER_ID, VENDOR_ORDER_ID or CAPTURE_TYPE themselves.
     */
    public static Intent makeIntent() {
        return new Intent(RazrApplication.getAppContext(), HelpSupportActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_help_support);
        // The extras must be read before initialisViews, which uses ORDER_ID, VENDOR_ORDER_ID and
        // captureType to preset the form.
        if (getIntent() != null) {
            ORDER_ID = getIntent().getStringExtra("ORDER_ID");
            VENDOR_ORDER_ID = getIntent().getStringExtra("VENDOR_ORDER_ID");
            captureType = getIntent().getStringExtra("CAPTURE_TYPE");
        }
        initialisViews();
        setClickListeners();
        // Screen height is measured after setup; it is only needed once the user taps to show or
        // hide the list.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        rootHeight = displayMetrics.heightPixels;
        rootWidth = displayMetrics.widthPixels;
    }

    private void setClickListeners() {
        tv_submit.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        relative_list.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into list_subject. This lines up with the rows because the
                // adapter is always built from the same map at the same time.
                hideList(relative_list);
                tv_subject.setText(getMapValueByIndex(list_subject, position));
                String captureTypeLocal = getMapKeyByIndex(list_subject, position);
                // The transaction field is cleared only when a different key is picked. If
                // captureType is null, as it is with no CAPTURE_TYPE extra, nothing is cleared.
                if (captureType != null && !captureType.equals(captureTypeLocal)) {
                    et_txnId.setText("");
                }
                captureType = captureTypeLocal;
                // Matches ignore case, so the fallback key "transaction" qualifies. Transaction
                // and Greetings show the id field; any other key hides it.
                if (captureType.equalsIgnoreCase("Transaction")) {
                    MoEngageUtil.actionClicked("Subject_Transaction");
                    et_txnId.setVisibility(View.VISIBLE);
                } else {
                    if (captureType.equalsIgnoreCase("Greetings")) {
                        MoEngageUtil.actionClicked("Subject_Greetings");
                        et_txnId.setVisibility(View.VISIBLE);
                    } else {
                        MoEngageUtil.actionClicked("Subject_General");
                        et_txnId.setVisibility(View.GONE);
                    }
                }
            }
        });

        setPrivacyPolicyListener();

        // The subject list is filled as the last step of listener setup, from the server when
        // online and from the fixed map otherwise.
        if (Utils.isNetworkAvailable(context)) {
            callHelpCaptureType();
        } else {
            setHardCodeCaptureType();
        }
    }

    /**
     * Lower-case keys with capitalised labels, so rows 0, 1 and 2 are General, Transaction and
     * Greetings. The same lower-case "transaction" key is set in initialisViews for order-based
     * launches.
     */
    private void setHardCodeCaptureType() {
        list_subject = new LinkedHashMap<>();
        list_subject.put("general", "General");
        list_subject.put("transaction", "Transaction");
        list_subject.put("greetings", "Greetings");
        listView.setAdapter(new ListSubjectAdapter(list_subject, context));
    }

    private void setPrivacyPolicyListener() {
        // The span covers the whole text, from 0 to its length, so any tap on the label opens the
        // link.
        SpannableString spannableString = new SpannableString("Terms & conditions");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String termsAndConditionsUrl = DynamicUrl.getInstance().termsAndConditionsUrl();
                // With an empty URL from DynamicUrl, a generic error toast is shown instead of a
                // web view.
                if (!termsAndConditionsUrl.isEmpty()) {
                    MoEngageUtil.actionClicked("Help_Support_Terms_And_Condition");
                    Utils.openWebView(context, termsAndConditionsUrl, "Terms & Conditions");
                } else
                    Toast.makeText(getApplicationContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(HelpSupportActivity.this, R.color.tertiaryText));
                ds.setUnderlineText(true);
            }

        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyPolicy.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent highlight
        // hides the tap background.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setHighlightColor(Color.TRANSPARENT);
        // FAQ link setup is chained here, so both links are wired by the one call in
        // setClickListeners.
        setFAQsListener();
    }

    private void setFAQsListener() {
        SpannableString spannableString = new SpannableString("FAQ's");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String faqUrl = DynamicUrl.getInstance().faqUrl();
                if (!faqUrl.isEmpty()) {
                    MoEngageUtil.actionClicked("Help_Support_Screen_FAQ");
                    Utils.openWebView(getApplicationContext(), faqUrl, "FAQ's");
                } else
                    Toast.makeText(getApplicationContext(), R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(HelpSupportActivity.this, R.color.tertiaryText));
                ds.setUnderlineText(true);
            }

        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView faqText = findViewById(R.id.tvFAQ);
        faqText.setText(spannableString);
        faqText.setMovementMethod(LinkMovementMethod.getInstance());
        faqText.setHighlightColor(Color.TRANSPARENT);
    }


    @SuppressLint("NewApi")
    private void initialisViews() {
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_txnId = findViewById(R.id.et_txnId);
        et_description = findViewById(R.id.et_description);
        listView = findViewById(R.id.list_subject);
        tv_subject = findViewById(R.id.tv_subject);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_back_arrow = findViewById(com.lanbera.sherlynchopra.R.id.iv_back_arrow);
        relative_list = findViewById(R.id.relative_list);
        // INVISIBLE rather than GONE keeps the list laid out, so showList can read a real height
        // on the first open.
        relative_list.setVisibility(View.INVISIBLE);
        contactNumberText = findViewById(R.id.tv_contact_number);
        contactNumberLayout = findViewById(R.id.ll_contact_number);
        contactEmailText = findViewById(R.id.tv_contact_email);
        contactEmailLayout = findViewById(R.id.ll_contact_email);
        // For a logged-in user with details, name and email come from the profile and are made
        // non-focusable so they cannot be edited; an empty email (a sign-in without one) stays
        // editable. The name is first name plus a space and last name, only when the first name
        // is non-empty.
        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
            if (SingletonUserInfo.getInstance().getUserDetails() != null) {
                et_email.setText(SingletonUserInfo.getInstance().getUserDetails().email != null ? SingletonUserInfo.getInstance().getUserDetails().email : "");
                if (SingletonUserInfo.getInstance().getUserDetails().first_name != null && SingletonUserInfo.getInstance().getUserDetails().first_name.length() > 0)
                    et_name.setText(SingletonUserInfo.getInstance().getUserDetails().first_name
                            .concat(SingletonUserInfo.getInstance().getUserDetails().last_name != null ? " " + SingletonUserInfo.getInstance().getUserDetails().last_name : ""));
                et_email.setFocusable(et_email.getText().length() == 0);
                et_name.setFocusable(false);
            } else {
                et_email.setFocusable(true);
                et_name.setFocusable(true);
            }
        }
        // If both ids are passed, VENDOR_ORDER_ID wins because it is written last.
        if (ORDER_ID != null) {
            et_txnId.setVisibility(View.VISIBLE);
            et_txnId.setText(ORDER_ID);
        }
        if (VENDOR_ORDER_ID != null) {
            et_txnId.setVisibility(View.VISIBLE);
            et_txnId.setText(VENDOR_ORDER_ID);
        }
        // Any non-empty CAPTURE_TYPE extra sets the label to "Greetings", while captureType keeps
        // the extra's own value. Without it, an order id selects Transaction with the fallback
        // key.
        if (captureType != null && !captureType.isEmpty()) {
            tv_subject.setText("Greetings");
        } else if (ORDER_ID != null || VENDOR_ORDER_ID != null) {
            tv_subject.setText("Transaction");
            captureType = "transaction";
        }

        // Dials whatever number the contact row currently shows.
        contactNumberLayout.setOnClickListener(v -> Utils.openDialer(getApplicationContext(), contactNumberText.getText().toString()));

        contactEmailLayout.setOnClickListener(v -> {
            final String subject = "Contact Support for " + getApplicationContext().getResources().getString(R.string.app_name) + " Official App";
            Utils.openEmail(getApplicationContext(), subject, contactEmailText.getText().toString());
        });
    }

    /**
     * Returns true if any check fails and toasts one combined message. Prefixes pile up in check
     * order. For example, an empty name and description with a valid email give "Description Name
     * field should not be empty!". A failed email check replaces the whole message, so earlier
     * prefixes are lost and later ones are put in front of the invalid-email text.
     */
    private boolean isFieldsEmpty() {
        String msg = "field should not be empty!";
        boolean isEmpty = false;

        if (et_name.getText().toString().trim().equals("")) {
            msg = "Name " + msg;
            isEmpty = true;
        }
        if (et_email.getText().toString().trim().equals("")) {
            msg = "Email " + msg;
            isEmpty = true;
        }
        if (!Utils.isValidEmail(et_email.getText().toString().trim())) {
            msg = context.getResources().getString(R.string.msg_invalid_email);
            isEmpty = true;
        }
        if (et_description.getText().toString().trim().equals("")) {
            msg = "Description " + msg;
            isEmpty = true;
        }
        if (captureType == null || captureType.length() == 0) {
            msg = "Subject " + msg;
            isEmpty = true;
        }

        if (isEmpty) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return isEmpty;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open subject list first, and only leaves the screen when the list is
        // hidden.
        if (relative_list.getVisibility() == View.VISIBLE) {
            hideList(relative_list);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Slides the view so its bottom meets the screen bottom. With rootHeight 2000 and a view
     * height of 600, it moves to y 1400 over 300 ms.
     */
    private void showList(View v) {
        v.setVisibility(View.VISIBLE);
        v.animate().y(rootHeight - v.getHeight()).setDuration(300).start();
    }

    /**
     * Slides the view to y = rootHeight, just off screen, and makes it INVISIBLE only when the
     * animation ends, so it stays visible while sliding out.
     */
    private void hideList(final View v) {
        v.animate().y(rootHeight).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Tapping the list overlay or Cancel closes it. The back arrow goes through onBackPressed,
        // so it closes an open list before leaving.
        switch (v.getId()) {
            case com.lanbera.sherlynchopra.R.id.iv_back_arrow:
                onBackPressed();
                break;
            case R.id.tv_subject:
                hideKeyboard();
                showList(relative_list);
                break;
            case R.id.tv_cancel:
                hideList(relative_list);
                break;
            case R.id.tv_submit:
                onSubmitClicked();
                break;
            case R.id.relative_list:
                hideList(relative_list);
                break;
        }
    }

    /**
     * Sign-in is checked before validation, so a signed-out user gets the two-button dialog and no
     * field errors.
     */
    private void onSubmitClicked() {
        if (!SingletonUserInfo.getInstance().isUserLoggedIn())
            Utils.AlertDialogTwoButton(context);
        else if (!isFieldsEmpty()) {
            MoEngageUtil.actionClicked("Help_Support_Submit: Txn id FieldEmpty");
            // The transaction-id check goes by the subject label text, not by captureType. A blank
            // or whitespace-only id stops the submit.
            if (tv_subject.getText().toString().equalsIgnoreCase("Transaction")) {
                if (et_txnId.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "Transaction Id field is empty", Toast.LENGTH_SHORT).show();
                    et_txnId.setText("");
                    return;
                }
            }
            // requestParams is a field: it is cleared so that keys such as order_id from an
            // earlier submit do not stay in later requests.
            requestParams.clear();
            requestParams.put("capture_type", captureType);
            requestParams.put("name", et_name.getText().toString().trim());
            requestParams.put("email", et_email.getText().toString().trim());
            requestParams.put("description", et_description.getText().toString().trim());
            if (tv_subject.getText().toString().equalsIgnoreCase("Transaction")) {
                // Both keys take the field's current text, not the original extras. Example: with
                // only VENDOR_ORDER_ID passed and the field holding "V1", vendor_order_id and
                // order_id are both "V1". When ORDER_ID is null, order_id is sent only if the
                // field is non-empty.
                if (VENDOR_ORDER_ID != null)
                    requestParams.put("vendor_order_id", "" + et_txnId.getText().toString());
                if (ORDER_ID != null)
                    requestParams.put("order_id", "" + et_txnId.getText().toString());
                else if (et_txnId.getText().toString().length() > 0)
                    requestParams.put("order_id", "" + et_txnId.getText().toString());
            }
            // When offline, nothing is sent and the query type is still reported to analytics.
            if (Utils.isNetworkAvailable(context)) {
                MoEngageUtil.actionClicked("Help_Support_Submit");
                callHelpSupportApi(requestParams);
            } else {
                MoEngageUtil.actionClicked("Help_Support_Submit: No internet");
                Utils.sendEventGA(screenName, "Query : " + requestParams.get("capture_type"), "No Internet");
                Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            MoEngageUtil.actionClicked("Help_Support_Submit: FieldEmpty");
        }
    }


    /**
     * The second argument is passed as given to the post call. On a body, the subject label,
     * description and id field are reset and the server message is shown in a dialog. captureType
     * keeps its value, so the next submit still passes the subject check.
     */
    private void callHelpSupportApi(final HashMap<String, String> params) {
        PostApiClient.get().postHelpSupport(params, "1.1.8").enqueue(new RestCallBack<HelpSupport>() {
            @Override
            public void onResponseSuccess(Response<HelpSupport> response) {
                if (response.body() != null) {
                    Utils.sendEventGA(screenName, "Query : " + params.get("capture_type"), "Success : " + response.body().message);
                    Log.d("HelpSupport", "onResponseSuccess: " + response.body());
                    tv_subject.setText("Select Subject");
                    tv_subject.setTextColor(getResources().getColor(R.color.primary_color_text));
                    et_description.setText("");
                    et_txnId.setText("");
                    et_txnId.setVisibility(View.GONE);
                    Utils.singleDialog(context, response.body().message);
                } else {
                    Utils.sendEventGA(screenName, "Query : " + params.get("capture_type"), "Success Error : Response Null");
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String errorMessage) {
                Utils.sendEventGA(screenName, "Query : " + params.get("capture_type"), "Failed : " + errorMessage);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A successful body replaces list_subject with data.capture_types and rebuilds the adapter. A
     * null body or a failure falls back to the fixed map; only a failure also toasts the error.
     */
    private void callHelpCaptureType() {

        ApiClient.get().getCaptureType("1.1.8").enqueue(new RestCallBack<CaptureConfigData>() {
            @Override
            public void onResponseSuccess(Response<CaptureConfigData> response) {
                if (response.body() != null) {
                    list_subject = response.body().data.capture_types;
                    listView.setAdapter(new ListSubjectAdapter(list_subject, context));
                } else {
                    setHardCodeCaptureType();
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String errorMessage) {
                setHardCodeCaptureType();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the labels of a key-to-label map in iteration order; position is also the item id.
     */
    public class ListSubjectAdapter extends BaseAdapter {

        private LinkedHashMap<String, String> list;
        private Context context;


        public ListSubjectAdapter(LinkedHashMap<String, String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return getMapValueByIndex(list, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated for every call, and the recycled view argument is ignored.
            View inflatedView = getLayoutInflater().inflate(R.layout.item_subject_list, null, false);
            TextView tv_item_subject = inflatedView.findViewById(R.id.tv_item_subject);
            tv_item_subject.setText(getMapValueByIndex(list, position));
            return inflatedView;
        }
    }

    /**
     * Does nothing when no view has focus. It is called before the list opens so the keyboard does
     * not cover it.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Copies all values into a list on each call, so the cost grows with map size. Order follows
     * LinkedHashMap insertion, and an out-of-range index throws IndexOutOfBoundsException.
     */
    public String getMapValueByIndex(LinkedHashMap hmap, int index) {
        List<String> values = new ArrayList<String>(hmap.values());
        return values.get(index);
    }

    /**
     * Keys are copied in the same iteration order as getMapValueByIndex, so the same index gives
     * the matching key and label.
     */
    public String getMapKeyByIndex(LinkedHashMap hmap, int index) {
        List<String> keys = new ArrayList<String>(hmap.keySet());
        return keys.get(index);
    }
}
