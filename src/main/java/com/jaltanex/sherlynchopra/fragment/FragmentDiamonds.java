/*
 * Shows the user's coin balance and opens a way to buy more coins. On resume, if this instance has
 * not yet fetched a balance, it asks the server for coins, shows the result and stores it in
 * SingletonUserInfo. Otherwise, or when that request fails, it shows the balance held in the
 * singleton after a short progress spin. The boolean resource paytm_build decides which of the two
 * purchase layouts is visible and clickable. The Paytm path fetches the package list, turns it
 * into InAppProductItem entries and hands them to PaytmPkgActivity, and isResponse blocks a second
 * fetch while one is pending.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityPurchaseCoins;
import com.jaltanex.sherlynchopra.activity.PaytmPkgActivity;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.coinpackages.Coins;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsAllPackages;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppProductItem;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Response;

public class FragmentDiamonds extends Fragment implements View.OnClickListener {


    private ProgressBar pBCoins;
    private Context mContext;
    private TextView tvXpCount, tvGoogleWallet;
    /**
     * TOKEN is read once in onCreate and sent with both requests. coins stays null until a fetch
     * succeeds, and onResume uses it to choose between fetching and showing the cached balance.
     */
    private String TOKEN, coins;
    private LinearLayout layoutGoogleWallet, layoutPaytmWallet;
    /**
     * A fresh list is created on each successful package response and then passed whole to the
     * package screen.
     */
    private ArrayList<InAppProductItem> paytmProductItemsList = new ArrayList<>();
    /**
     * Set just before the package request is sent and cleared in either callback;
     * callPatymPackages refuses to start another request while it is true.
     */
    private boolean isResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Falls back to an empty string when no token is stored, and callPatymPackages then does
        // nothing, not even a toast.
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
    }

    @Override
    public void onResume() {
        // Only a successful fetch sets coins, so each new instance fetches on its first resume,
        // and later resumes reuse the singleton's balance without a network call.
        if (coins == null) {
            callUpdateCoins();
        }
        else {
            setData();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diamonds, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        pBCoins = v.findViewById(R.id.progressBarCoins);
        tvXpCount = v.findViewById(R.id.tvXpCount);
        tvGoogleWallet = v.findViewById(R.id.tvGoogleWallet);

        layoutGoogleWallet = v.findViewById(R.id.layoutGoogleWallet);
        layoutPaytmWallet = v.findViewById(R.id.layoutPaytmWallet);

        // Runs inside onCreateView, after onCreate has set mContext, so the resource lookup has a
        // context to use.
        makePaymentVisible(mContext.getResources().getBoolean(R.bool.paytm_build));
    }

    /**
     * Only the visible option gets the click listener. In the Google case it goes on
     * tvGoogleWallet itself rather than its layout, which matches the ids that onClick handles.
     */
    private void makePaymentVisible(boolean isPaytm) {
        if (isPaytm) {
            layoutPaytmWallet.setVisibility(View.VISIBLE);
            layoutGoogleWallet.setVisibility(View.GONE);
            layoutPaytmWallet.setOnClickListener(this);
        }
        else {
            layoutPaytmWallet.setVisibility(View.GONE);
            layoutGoogleWallet.setVisibility(View.VISIBLE);
            tvGoogleWallet.setOnClickListener(this);
        }
    }

    private void setData() {
        // A null or empty balance takes the else branch and shows "0" at once, with no progress
        // spin.
        if (SingletonUserInfo.getInstance().getWalletBalance() != null && SingletonUserInfo.getInstance().getWalletBalance().length() > 0) {

            pBCoins.setVisibility(View.VISIBLE);
            tvXpCount.setText("");

            // show the progress briefly before displaying the stored balance
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pBCoins.setVisibility(View.GONE);
                    // The singleton is read again when the 1200 ms delay ends, so a balance stored
                    // during the delay is the one shown.
                    ViewUtils.setText(tvXpCount, SingletonUserInfo.getInstance().getWalletBalance());
                }
            }, 1200);
        }
        else {
            // if coins not found setting zero
            ViewUtils.setText(tvXpCount, "0");
        }
    }

    private void callUpdateCoins() {
        pBCoins.setVisibility(View.VISIBLE);
        PostApiClient.get().getCoinsXp(TOKEN, "1.1.8").enqueue(new RestCallBack<Coins>() {
            @Override
            public void onResponseSuccess(Response<Coins> response) {
                pBCoins.setVisibility(View.GONE);
                // If any layer is missing (no body, a status other than 200, no data or no coins),
                // the text is left unchanged and coins stays null, so the next onResume fetches
                // again; no toast is shown in that case.
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            if (response.body().data.coins != null) {
                                coins = response.body().data.coins;
                                ViewUtils.setText(tvXpCount, response.body().data.coins);
                                // Storing the balance in the singleton lets setData show it later,
                                // for example after a failed fetch or on a later resume.
                                SingletonUserInfo.getInstance().setUpWalletBalance(response.body().data.coins);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int errorCode, String msg) {
                pBCoins.setVisibility(View.GONE);
                // Falls back to the cached balance, or to "0" when none is stored, before the
                // error message is shown.
                setData();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only these two ids are handled, and a click on any other view does nothing.
        switch (view.getId()) {
            case R.id.tvGoogleWallet:
                MoEngageUtil.actionClicked("Wallet_Coins_Tab_GoogleWallet");
                startActivity(new Intent(mContext, ActivityPurchaseCoins.class));
                break;

            case R.id.layoutPaytmWallet:
                MoEngageUtil.actionClicked("Wallet_Coins_Tab_PaytmWallet");
                // Rapid repeat taps are dropped here, before the network and token checks run.
                if (!Utils.isDoubleClick()) {
                    callPatymPackages();
                }
                break;
        }

    }

    private void callPatymPackages() {
        if (Utils.isNetworkAvailable(mContext)) {
            if (TOKEN.length() > 0) {
                if (!isResponse)
                    callPaytmPackagesApi();
                else
                    Toast.makeText(mContext, "Operation is in progress", Toast.LENGTH_SHORT).show();
            }
        }
        else
            Toast.makeText(mContext, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
    }

    private void callPaytmPackagesApi() {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait");
        // mContext is the hosting Activity, captured in onCreate. The dialog is shown only if that
        // activity is not finishing, but isResponse is set either way, so both callbacks dismiss
        // the dialog only when it is showing.
        if (!((Activity) mContext).isFinishing())
            progressDialog.show();
        isResponse = true;
        ApiClient.get().getPaytmCoinsPackage("YOUR_ARTIST_ID", "android", "1.1.8").enqueue(new RestCallBack<CoinsAllPackages>() {
            @Override
            public void onResponseSuccess(Response<CoinsAllPackages> response) {
                isResponse = false;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.body() != null) {
                    if (response.body().status_code == 200) {
                        if (response.body().data != null) {
                            // An empty package array shows the server's message instead of opening
                            // the package screen.
                            if (response.body().data.list.length > 0) {
                                paytmProductItemsList = new ArrayList<>();
                                for (int i = 0; i < response.body().data.list.length; i++) {
                                    // Each entry is converted inside its own try, so an entry that
                                    // throws is logged and skipped while the rest are still added;
                                    // for example, three entries with one failure pass two items
                                    // on.
                                    try {
                                        InAppProductItem inAppProductItem = new InAppProductItem();
                                        inAppProductItem.packageId = response.body().data.list[i]._id;
                                        // The display price gets a currency prefix, so a price of
                                        // 99 becomes "INR 99", while price_currency_code holds the
                                        // bare code.
                                        inAppProductItem.price = "INR " + response.body().data.list[i].price;
                                        inAppProductItem.coins = response.body().data.list[i].coins;
                                        inAppProductItem.price_currency_code = "INR";
                                        inAppProductItem.type = "Paytm";

                                        paytmProductItemsList.add(inAppProductItem);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Opens the package screen only if at least one entry was
                                // converted, and only while this fragment is still attached: a
                                // user who left the screen meanwhile gets nothing opened.
                                // Otherwise it shows a generic server error.
                                if (paytmProductItemsList.size() > 0) {
                                    if (isAdded())
                                        startActivity(new Intent(mContext, PaytmPkgActivity.class).putParcelableArrayListExtra("PKG_LIST", paytmProductItemsList));
                                }
                                else
                                    Toast.makeText(mContext, "Server error", Toast.LENGTH_SHORT).show();

                            }
                            else
                                Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(mContext, "Server error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseFailure(int errorNum, String msg) {
                // Cleared on failure as well, so the user can tap again to retry after the error
                // toast.
                isResponse = false;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
