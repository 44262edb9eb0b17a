/*
 * Shows a fan leaderboard: a fan-of-the-month heading, two more featured fans and a scrolling
 * list, all read from a local SQLite cache that each successful backend response rewrites. On
 * start the cached rows are drawn and a network request is sent; swipe-to-refresh and the retry
 * button send it again through callAPI. A successful response flows through topFansInfo into the
 * database, then setResponseData and setTopLeadersData redraw the screen from it. The share icon
 * saves the window as a JPEG, asking for storage and camera permissions first on API 23 and above,
 * and passes the file to a share helper.
 */
package com.jaltanex.sherlynchopra.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.LeaderBoardAdapterCopy;
import com.jaltanex.sherlynchopra.models.FansList;
import com.jaltanex.sherlynchopra.models.FansListResponse;
import com.jaltanex.sherlynchopra.models.TopFanBean;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboard;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.razrcorp.customui.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class TopFanActivity extends RazrActivity implements View.OnClickListener {
    private Context context;

    private CircleImageView ivTopFan, ivDieHardFan, ivLoyalFan;
    private TextView tvTopFan, tvDieHardFan, tvLoyalFan, txtHeading;
    private ProgressBar pbTopFan, pbDieHardFan, pbLoyalFan, errorProgressBar, loadingProgressBar;
    private RecyclerView rv_leaderboard;
    private LeaderBoardAdapterCopy mLeaderBoardAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private ImageView iv_back_arrow, ivShare, ivBadgeLoyalFan,ivCrown;
    private LinearLayout layoutNoInternet, ll_layout;
    private Button btnRetry;
    private ArrayList<TopFansLeaderboard> fanListData;
    /**
     * Latest backend payload, stored only when the status code is 200 and data is non-null, and
     * read by topFansInfo.
     */
    private FansListResponse fansListResponseData;
    private Typeface type;
    /**
     * File of the most recent screenshot; it is replaced on every share.
     */
    private File shareImageFile = null;
    /**
     * Set only after the permission dialog returns without a denial. Once true, later shares skip
     * the permission check for the life of this activity instance, because the field is not saved
     * across recreation.
     */
    private boolean allowPermission;
    String imageFilePath;
    /**
     * Sent to analytics each time the screen resumes.
     */
    private String screenName = "Top Fan Leader Board Screen";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_top_fan);
        intializeView();
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     * Listeners are attached before any data loads, so the retry and share buttons work even while
     * the first request is pending.
     */
    private void intializeView() {
        btnRetry = (Button) findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry);
        errorProgressBar = (ProgressBar) findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar);
        errorProgressBar.setVisibility(View.GONE);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        layoutNoInternet = (LinearLayout) findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet);
        layoutNoInternet.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        type = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.ttf");
        txtHeading.setTypeface(type);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        iv_back_arrow = (ImageView) findViewById(com.lanbera.sherlynchopra.R.id.iv_back_arrow);
        rv_leaderboard = (RecyclerView) findViewById(R.id.rv_leaderboard_list);
        rv_leaderboard.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rv_leaderboard.setLayoutManager(layoutManager);
        ivTopFan = (CircleImageView) findViewById(R.id.iv_top_fan);
        ivDieHardFan = (CircleImageView) findViewById(R.id.iv_die_hard_fan);
        ivLoyalFan = (CircleImageView) findViewById(R.id.iv_loyal_fan);
        tvTopFan = (TextView) findViewById(R.id.tv_top_fan);
        tvDieHardFan = (TextView) findViewById(R.id.tv_die_hard_fan);
        tvLoyalFan = (TextView) findViewById(R.id.tv_loyal_fan);
        pbTopFan = (ProgressBar) findViewById(R.id.pb_top_fan);
        pbDieHardFan = (ProgressBar) findViewById(R.id.pb_die_hard_fan);
        pbLoyalFan = (ProgressBar) findViewById(R.id.pb_loyal_fan);
        setListener();
        // The database cache is shown first, so the last saved leaderboard appears at once; the
        // backend's leaderboard then replaces it.
        setResponseData();
        callLeaderBoardDetails();
    }

    private void setListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the content and shows both spinners before reloading, unlike the first
                // load from intializeView.
                callAPI();
            }
        });

        btnRetry.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }
    /**
     * Build 22 is the last level without runtime permissions, so older devices go straight to the
     * screenshot. Otherwise only the missing permissions are requested, with code 777, and the
     * answer is handled in onRequestPermissionsResult.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT > 22) {
            List<String> permissionsNeeded = new ArrayList<String>();
            int READ_PERMISSION = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int CAMERA_PERMISSION = checkSelfPermission(Manifest.permission.CAMERA);
            if (READ_PERMISSION != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (CAMERA_PERMISSION != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }
            if (!permissionsNeeded.isEmpty()) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 777);
            } else {
                takeScreenshot();
            }
        } else {
            takeScreenshot();
        }
    }

    /**
     * Captures the whole window, including the status area of the decor view, as it looks at the
     * moment of the tap.
     */
    private void takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // image path on external storage, named after the current date
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only long enough to copy it into a new bitmap, then
            // disabled again so the view stops keeping a cached copy.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            // On API 26 and above the image goes into the app's own pictures directory via
            // createImageFile. Older levels write to the root of external storage, which needs the
            // storage permission asked for earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                shareImageFile = createImageFile();
            } else {
                shareImageFile = new File(mPath);
            }
            // On the createImageFile path the temp file already exists, so it is deleted here and
            // FileOutputStream creates it again.
            if (shareImageFile.exists()) {
                shareImageFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(shareImageFile);
            // Quality 100 gives the largest, least-compressed JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (shareImageFile != null) {
                Utils.shareFanOfTheMonth(shareImageFile, context);
            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Shared by swipe-to-refresh and the retry button. Hiding ll_layout removes the old list from
     * view until a response arrives.
     */
    private void callAPI() {
        ll_layout.setVisibility(View.GONE);
        errorProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        callLeaderBoardDetails();
    }

    private void callLeaderBoardDetails() {
        // Sends fixed app id, platform and version values. The callbacks run once per enqueue,
        // through RestCallBack's success and failure methods.
        Call<TopFanBean> call = ApiClient.get().getFansClassification("YOUR_APP_ID", "android", "1.1.8");
        call.enqueue(new RestCallBack<TopFanBean>() {
            @Override
            public void onResponseSuccess(Response<TopFanBean> response) {
                // Any HTTP response, even a failing one, first swaps the loading spinner for the
                // content area.
                loadingProgressBar.setVisibility(View.GONE);
                ll_layout.setVisibility(View.VISIBLE);
                if (response.body() != null) {
                    // The body's own status_code decides success. Only 200 goes on to rewrite the
                    // cache, so any other code leaves the cached rows untouched.
                    if (response.body().status_code == 200) {
                        {
                            layoutNoInternet.setVisibility(View.GONE);
                            errorProgressBar.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response.body().data != null) {
                            fansListResponseData = response.body().data;
                            topFansInfo();
                            } else {
                                Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        layoutNoInternet.setVisibility(View.VISIBLE);
                        Toast.makeText(context,"Server error", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    // A null body shows the HTTP reason phrase in a one-button dialog instead of a
                    // toast.
                    Utils.DialogOneButton(context, getString(R.string.str_info), response.message(), true);
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                errorProgressBar.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
                ll_layout.setVisibility(View.VISIBLE);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // The no-internet panel appears only when nothing is listed, so a cached
                // leaderboard stays readable offline.
                if (rv_leaderboard.getAdapter() == null || rv_leaderboard.getAdapter().getItemCount() == 0) {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces every row stored under key 12 with the new data. Rows are deleted before insertion,
     * so a refresh never shows duplicates.
     */
    private void topFansInfo() {
        SqliteDBHandler.getInstance().deleteAllData(12);
        if (fansListResponseData.fan_of_the_month != null) {
            // The fan of the month is stored with the final flag set to true; list rows use the
            // object's default. Its badge must be non-null or building the row throws.
            SqliteDBHandler.getInstance().insertData(12, new TopFansLeaderboard(fansListResponseData.fan_of_the_month.first_name, fansListResponseData.fan_of_the_month.last_name, fansListResponseData.fan_of_the_month.identity, fansListResponseData.fan_of_the_month.picture, fansListResponseData.fan_of_the_month.badge.icon, true));
        }
        // With an empty leader_board_users list the cache is still cleared, but setResponseData is
        // not called, so the screen keeps the previous display until the next redraw.
        if (fansListResponseData.leader_board_users.size() > 0) {
            fanListData = new ArrayList<TopFansLeaderboard>();
            for (FansList fansList : fansListResponseData.leader_board_users) {
                TopFansLeaderboard objectTopFansLeaderboard = new TopFansLeaderboard();
                objectTopFansLeaderboard.setFirst_name(fansList.first_name);
                objectTopFansLeaderboard.setLast_name(fansList.last_name);
                objectTopFansLeaderboard.setIdentity(fansList.identity);
                objectTopFansLeaderboard.setPicture(fansList.picture);
                objectTopFansLeaderboard.setIcon(fansList.badge.icon);
                fanListData.add(objectTopFansLeaderboard);
                SqliteDBHandler.getInstance().insertData(12, objectTopFansLeaderboard);

            }
            setResponseData();
        }
    }

    /**
     * Draws the screen only from the database, never from the response directly, so cached and
     * fresh data take the same path.
     */
    private void setResponseData() {
        try {
            // Any exception while reading or showing the fan of the month is logged, and the list
            // below is still drawn.
            TopFansLeaderboard fanOfTheMonth = SqliteDBHandler.getInstance().getTopFanLeaderBoard();
            if (fanOfTheMonth.picture != null) {
                ImageUtils.loadImageUrl(ivTopFan, fanOfTheMonth.picture, pbTopFan, null);
            }
            // Both names null shows a placeholder. Otherwise the first name is followed by a space
            // and the last name, or by an empty string when there is no last name.
            if (fanOfTheMonth.first_name == null && fanOfTheMonth.last_name == null) {
                ViewUtils.setText(tvTopFan, "UserName");
            } else {
                ViewUtils.setText(tvTopFan, fanOfTheMonth.first_name + " " + (fanOfTheMonth.last_name != null ? fanOfTheMonth.last_name : ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SqliteDBHandler.getInstance().getTopFanLeaderBoardList().size() > 0) {

            // A new adapter is built on every redraw, so setTopLeadersData always starts from the
            // full stored list.
            mLeaderBoardAdapter = new LeaderBoardAdapterCopy(context, SqliteDBHandler.getInstance().getTopFanLeaderBoardList());
            rv_leaderboard.setAdapter(mLeaderBoardAdapter);
            setTopLeadersData();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the first two list entries out of the adapter into the two featured slots. Index 1 is
     * taken and removed before index 0, because removing index 0 first would shift the second
     * entry down. For example, with [A, B, C, D]: B becomes the loyal fan, leaving [A, C, D]; then
     * A becomes the die-hard fan, leaving [C, D] in the scrolling list.
     */
    private void setTopLeadersData() {
        try {
            // Wrapped in try so that a failure on the second entry, for example with a short list,
            // still lets the first entry be shown.
            if (mLeaderBoardAdapter.getItem(1) != null) {
                TopFansLeaderboard loyalFan = mLeaderBoardAdapter.getItem(1);
                mLeaderBoardAdapter.removeItem(1);
                if (loyalFan.picture != null) {
                    ImageUtils.loadImageUrl(ivLoyalFan, loyalFan.picture, pbLoyalFan, null);
                }
                if (loyalFan.first_name == null && loyalFan.last_name == null) {
                    ViewUtils.setText(tvLoyalFan, "NA");
                } else {
                    // trim removes the trailing space when the last name is empty.
                    String name = loyalFan.first_name + " " + loyalFan.last_name;
                    ViewUtils.setText(tvLoyalFan, name.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the block above, this part is not inside a try, so an exception from getItem(0)
        // reaches the caller.
        if (mLeaderBoardAdapter.getItem(0) != null) {
            TopFansLeaderboard dieHardFan = mLeaderBoardAdapter.getItem(0);
            mLeaderBoardAdapter.removeItem(0);
            if (dieHardFan.picture != null) {
                ImageUtils.loadImageUrl(ivDieHardFan, dieHardFan.picture, pbDieHardFan, null);
            }
            if (dieHardFan.first_name == null && dieHardFan.last_name == null) {
                ViewUtils.setText(tvDieHardFan, "NA");
            } else {
                String name = dieHardFan.first_name + " " + dieHardFan.last_name;
                ViewUtils.setText(tvDieHardFan, name.trim());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 777: {
                // A value of -1 is PackageManager.PERMISSION_DENIED. A denial of either permission
                // sends the user to the app settings page instead of taking the screenshot. Any
                // other outcome, including an empty result array, marks permission as allowed.
                if (grantResults.length == 2 && (grantResults[0] == -1 || grantResults[1] == -1)) {
                    Utils.openAppSettings(context);
                } else if (grantResults.length == 1 && grantResults[0] == -1) {
                    Utils.openAppSettings(context);
                } else {
                    allowPermission = true;
                    takeScreenshot();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Uses a 24-hour timestamp in the device locale. createTempFile adds its own random digits
        // between the prefix and ".jpg", so two shares within the same second still get distinct
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imageFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.lanbera.sherlynchopra.R.id.btn_error_retry) {
            callAPI();
        } else if (id == R.id.ivShare) {
            // Ignores a rapid second tap, so one tap produces only one screenshot and share
            // prompt.
            if (Utils.isDoubleClick()) {
                return;
            }
            if (!allowPermission) {
                askForPermission();
            } else {
                takeScreenshot();
            }
        } else if (id == com.lanbera.sherlynchopra.R.id.iv_back_arrow) {
            TopFanActivity.this.onBackPressed();
        }
    }
}
