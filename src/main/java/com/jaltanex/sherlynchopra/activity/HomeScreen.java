/*
 * Hosts the app's main screen: a fragment container that starts with the bucket menu and switches
 * to the tabbed pager, plus a navigation drawer. Bucket codes from taps, drawer rows and deep
 * links all pass through openBucket, which first tries openScreenForCode for stand-alone screens
 * and otherwise maps the code to a pager tab with getTabIndex. The cached bucket list in
 * SingletonUserInfo is the shared source for the drawer, tab indexes and deep links, and static
 * fields expose the current instance, the header views and the root height to other screens. Each
 * resume refreshes the header, shows a pending reward once and routes a pending deep link.
 */
package com.jaltanex.sherlynchopra.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.NavigationMenuAdapter;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.fragment.FragmentMenu;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.language.Language;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.HomePageResponse;
import com.jaltanex.sherlynchopra.models.Reward;
import com.jaltanex.sherlynchopra.models.TopFanBean;
import com.jaltanex.sherlynchopra.models.UserData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.services.NotificationReceiver;
import com.jaltanex.sherlynchopra.utils.CustomerBucketUpdater;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.NoLivePreviewScreenDialog;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * Main shell: the bucket menu (FragmentMenu) first, the bucket tabs (FragmentCustomViewPger) on a
 * menu tap, and a drawer with the user header and the buckets. Menu codes that are screens of
 * their own ("ask", "top-fans", "music", wallet, profile, help, settings) open them instead of a
 * tab.
 */
public class HomeScreen extends RazrActivity implements ClickItemPosition, ContentPurchaseResponse {

    /**
     * Artist id sent with the upcoming-events request.
     */
    private static final String ARTIST_ID = "5c9a21aa633890355a377d33";

    // Drawer-only entries that are not buckets of the server's list.
    private static final String CODE_WALLET = "wallet";
    private static final String CODE_PROFILE = "profile";
    private static final String CODE_HELP = "help";
    private static final String CODE_SETTINGS = "settings";

    /**
     * The codes FragmentCustomViewPger builds a tab for, so a bucket's tab index is the number of
     * such buckets before it.
     */
    private static final List<String> TAB_CODES = Arrays.asList("photos", "bodyholic", "foodgasm", "travel",
            "fitness-studio", "shutter-up", "events", "social-life", "videos", "shows", "directline", "exclusive",
            "behind-the-scenes", "shoutout", "home");

    /**
     * Null when no HomeScreen exists; callers of getInstance must check.
     */
    private static HomeScreen instance;

    /** Set by LoginActivityNew when the login answer carries a reward; shown once here. */
    public static Reward reward;
    /** Customer id of the fan of the month; ProfileActivity shows the TOP FAN badge for it. */
    public static String topFanId;
    // Drawer header views, reset by ProfileActivity on logout.
    public static TextView tvUserName;
    public static ImageView imgUser;
    public static TextView tvXpCount;
    /** Height of the screen's root view; FragMenuAdapter sizes its rows from it. */
    public static int rootHeight;

    public NoLivePreviewScreenDialog liveEventDialog;

    private DrawerLayout drawerLayout;
    /**
     * Whether the event in the open live dialog had started when the dialog was built;
     * contentPurchaseResponse uses it to decide on entering the room.
     */
    private boolean liveEventIsLive;
    /**
     * The last deep link already routed, so the same pending value is not acted on twice across
     * resumes.
     */
    private String routedDeepLink;

    public static HomeScreen getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_home_screen);

        // Screen height is a first estimate; the posted runnable runs after layout and replaces it
        // with the root view's real height, keeping the estimate if the view still measures 0.
        rootHeight = getResources().getDisplayMetrics().heightPixels;
        final View root = findViewById(R.id.llHomeRoot);
        root.post(new Runnable() {
            @Override
            public void run() {
                if (root.getHeight() > 0) {
                    rootHeight = root.getHeight();
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbarHome);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        drawerLayout = findViewById(R.id.drawerLayout);
        initDrawer();

        // Only on a fresh start: after recreation the fragment manager restores the previous
        // fragment and back stack, and replacing again would throw the restored fragment away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameHomeContainer, new FragmentMenu())
                    .commit();
        }

        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
            callTopFanApi();
        }
        CustomerBucketUpdater.get().updateIfRequired();
        scheduleReminder();
    }

    /**
     * A daily re-engagement reminder (NotificationReceiver); this visit sets last_visit_time, so
     * the next one is skipped.
     */
    private void scheduleReminder() {
        PPSharedPreference.getInstance().getSharedPreferences().edit().putBoolean("last_visit_time", true).apply();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so each creation
        // replaces the alarm rather than adding another; the first one fires about a day from now
        // and then daily, with the exact time left to the system.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
    }

    /**
     * Builds the drawer: its header, then a row per cached bucket and the fixed rows; FragmentMenu
     * calls it again when it refreshes the bucket list.
     */
    public void initDrawer() {
        // The header views are looked up again on each call and published through the static
        // fields other screens write to.
        tvUserName = findViewById(R.id.tvUserName);
        imgUser = findViewById(R.id.imgUser);
        tvXpCount = findViewById(R.id.tvXpCount);

        findViewById(R.id.llNavHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                openScreenForCode(menuEntry(CODE_PROFILE, "PROFILE"));
            }
        });

        // Only active buckets (status missing or "active" in any case) appear, followed by the
        // four fixed rows in a set order.
        ArrayList<BucketDetails> drawerList = new ArrayList<>();
        ArrayList<BucketDetails> buckets = SingletonUserInfo.getInstance().getBucketDataList();
        if (buckets != null) {
            for (BucketDetails bucket : buckets) {
                // The drawer adapter reads the code of every row, so rows without one are left out.
                if (bucket.code != null && (bucket.status == null || bucket.status.equalsIgnoreCase("active"))) {
                    drawerList.add(bucket);
                }
            }
        }
        drawerList.add(menuEntry(CODE_WALLET, "WALLET"));
        drawerList.add(menuEntry(CODE_PROFILE, "PROFILE"));
        drawerList.add(menuEntry(CODE_HELP, "HELP & SUPPORT"));
        drawerList.add(menuEntry(CODE_SETTINGS, Language.ENG_SETTINGS));

        RecyclerView rvNavMenu = findViewById(R.id.rvNavMenu);
        rvNavMenu.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter on every call, so a rebuilt bucket list replaces the old rows entirely.
        rvNavMenu.setAdapter(new NavigationMenuAdapter(this, drawerList, this));
    }

    private BucketDetails menuEntry(String code, String name) {
        BucketDetails entry = new BucketDetails();
        entry.code = code;
        entry.name = name;
        entry.status = "active";
        return entry;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
            // Logged-in users get their stored details; setUpUserDetails also refreshes the
            // balance.
            setUpUserDetails(SingletonUserInfo.getInstance().getUserDetails());
        } else {
            // For guests the header becomes a login prompt in Hindi or from the string resource,
            // with the default avatar and the cached balance.
            tvUserName.setText(PPSharedPreference.getInstance().getPreferredLanguage() == Language.HINDI
                    ? Language.HINDI_LOGIN_MENU : getString(R.string.common_label_login_signup));
            ImageUtils.loadDrawableImage(imgUser, R.drawable.ic_default_user);
            updateArmsBalance();
        }
        // Both run on every resume; each does nothing once its pending value has been consumed.
        showRewardOnce();
        routeDeepLink();
    }

    @Override
    protected void onDestroy() {
        if (liveEventDialog != null && liveEventDialog.isShowing()) {
            liveEventDialog.dismiss();
        }
        // Cleared only while it still points at this activity, so a newer instance created before
        // the old one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise leaves the screen or pops the tabs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the drawer header with the user's name, picture and coin balance.
     */
    public void setUpUserDetails(UserData userData) {
        if (userData == null) {
            return;
        }
        // Missing name parts count as empty: first name "Ann" with no last name gives "Ann", and
        // when both are blank the email is shown instead.
        String firstName = userData.first_name != null ? userData.first_name : "";
        String lastName = userData.last_name != null ? userData.last_name : "";
        String name = (firstName + " " + lastName).trim();
        if (name.length() == 0 && userData.email != null) {
            name = userData.email;
        }
        tvUserName.setText(name);
        if (userData.picture != null && userData.picture.length() > 0) {
            ImageUtils.loadImage(imgUser, userData.picture);
        } else {
            ImageUtils.loadDrawableImage(imgUser, R.drawable.ic_default_user);
        }
        updateArmsBalance();
    }

    /**
     * Shows the cached wallet balance (coins) in the drawer header.
     */
    public void updateArmsBalance() {
        String balance = SingletonUserInfo.getInstance().getWalletBalance();
        // A null or empty cached balance shows as "0".
        tvXpCount.setText(balance != null && balance.length() > 0 ? balance : "0");
    }

    /**
     * While the user types a direct-line message the drawer is locked, so a swipe over the text
     * does not open it.
     */
    public void setUserTyping(boolean isTyping) {
        drawerLayout.setDrawerLockMode(isTyping ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Called by FragmentMenu with the position of the tapped bucket in the cached bucket list.
     */
    public void LoadPagerFragment(int position) {
        ArrayList<BucketDetails> buckets = SingletonUserInfo.getInstance().getBucketDataList();
        // Positions outside the cached list, or a missing list, are ignored silently.
        if (buckets == null || position < 0 || position >= buckets.size()) {
            return;
        }
        openBucket(buckets.get(position));
    }

    /**
     * Drawer rows (action 0 opens the bucket; on the shoutout row 0 requests and 1 lists greetings,
     * both on the shoutout tab) and HomeAdapter's "view all" (a BucketDetails with code, _id and
     * name) come here.
     */
    @Override
    public void clickOnItem(int action, int position, Object obj) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Anything that is not a BucketDetails is ignored; the drawer has already been closed
        // either way.
        if (!(obj instanceof BucketDetails)) {
            return;
        }
        BucketDetails bucket = (BucketDetails) obj;
        // The shoutout code is matched case-insensitively and always lands on its tab; every other
        // code goes through openBucket, whose checks are case-sensitive.
        if ("shoutout".equalsIgnoreCase(bucket.code)) {
            showShoutoutsPage();
        } else {
            openBucket(bucket);
        }
    }

    public void showShoutoutsPage() {
        openTabByCode("shoutout");
    }

    public void showDirectLinePage() {
        openTabByCode("directline");
    }

    private void openTabByCode(String code) {
        int tabIndex = getTabIndex(code);
        // -1 means the code is missing from the cached list or is not one of TAB_CODES; the user
        // then sees a generic error toast.
        if (tabIndex < 0) {
            Toast.makeText(this, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        showPager(tabIndex);
    }

    private void openBucket(BucketDetails bucket) {
        // Stand-alone screens win; only codes for which this returns false are treated as tabs.
        if (openScreenForCode(bucket)) {
            return;
        }
        openTabByCode(bucket.code);
    }

    /**
     * Opens the screen of a menu entry that is not a tab; returns false for tab buckets.
     */
    private boolean openScreenForCode(BucketDetails bucket) {
        if (bucket.code == null) {
            return false;
        }
        switch (bucket.code) {
            case "ask":
                startActivity(new Intent(this, AskActivityNew.class));
                return true;
            case "top-fans":
                startActivity(new Intent(this, TopFanActivity.class));
                return true;
            case "music":
                startActivity(new Intent(this, PodcastListActivity.class)
                        .putExtra("BUCKET_ID", bucket._id)
                        .putExtra("BUCKET_TYPE", bucket.code)
                        .putExtra("Album_Name", bucket.name));
                return true;
            // Wallet and profile need a login; for guests the two-button dialog appears instead,
            // and the code still counts as handled so no tab lookup follows.
            case CODE_WALLET:
                if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                    startActivity(new Intent(this, WalletActivity.class));
                } else {
                    Utils.AlertDialogTwoButton(this);
                }
                return true;
            case CODE_PROFILE:
                if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                    startActivity(ProfileActivity.makeIntent());
                } else {
                    Utils.AlertDialogTwoButton(this);
                }
                return true;
            case CODE_HELP:
                startActivity(HelpSupportActivity.makeIntent());
                return true;
            case CODE_SETTINGS:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return false;
        }
    }

    /**
     * Counts only buckets whose code is in TAB_CODES, in list order: for buckets photos, ask,
     * videos the index of videos is 1, because ask has no tab. Returns -1 for a null code, a
     * missing list or no match.
     */
    private int getTabIndex(String code) {
        ArrayList<BucketDetails> buckets = SingletonUserInfo.getInstance().getBucketDataList();
        if (buckets == null || code == null) {
            return -1;
        }
        int tabIndex = 0;
        for (BucketDetails bucket : buckets) {
            if (bucket.code != null && TAB_CODES.contains(bucket.code)) {
                if (bucket.code.equals(code)) {
                    return tabIndex;
                }
                tabIndex++;
            }
        }
        return -1;
    }

    private void showPager(int tabIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment current = fragmentManager.findFragmentById(R.id.frameHomeContainer);
        // When the pager is already showing, only its page changes and no new fragment is created.
        if (current instanceof FragmentCustomViewPger && current.isVisible()) {
            ((FragmentCustomViewPger) current).setCurrentPage(tabIndex);
            return;
        }
        // Back from the tabs always returns to the menu.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Popping first leaves the menu as the only entry below, so repeated opens never pile
        // pagers on the back stack.
        fragmentManager.beginTransaction()
                .replace(R.id.frameHomeContainer, new FragmentCustomViewPger(this, tabIndex))
                .addToBackStack(null)
                .commit();
    }

    /**
     * A Branch link (SplashActivity's session) leaves its target in Appconstants.DeepLink:
     * "greetings" opens the shoutout tab, a bucket code opens that bucket, whose fragment then
     * shows Appconstants.Field_Id and clears both.
     */
    private void routeDeepLink() {
        String deepLink = Appconstants.DeepLink;
        // An empty value also clears routedDeepLink, so the same link arriving again later is
        // routed anew.
        if (deepLink == null || deepLink.length() == 0) {
            routedDeepLink = null;
            return;
        }
        // A link that matched no bucket stays set but is skipped on later resumes through this
        // check.
        if (deepLink.equals(routedDeepLink)) {
            return;
        }
        routedDeepLink = deepLink;
        if (deepLink.equals("greetings")) {
            Appconstants.DeepLink = "";
            showShoutoutsPage();
            return;
        }
        // A value that matches no cached bucket code is left in place and opens nothing.
        ArrayList<BucketDetails> buckets = SingletonUserInfo.getInstance().getBucketDataList();
        if (buckets != null) {
            for (BucketDetails bucket : buckets) {
                if (deepLink.equals(bucket.code)) {
                    // Consumed here: the fragment clears it only when the content's answer arrives.
                    Appconstants.DeepLink = "";
                    openBucket(bucket);
                    return;
                }
            }
        }
    }

    private void showRewardOnce() {
        if (reward == null) {
            return;
        }
        // The static is cleared before showing, so the reward appears once even if this screen
        // resumes again.
        Reward shown = reward;
        reward = null;
        new AlertDialog.Builder(this)
                .setTitle(shown.title)
                .setMessage(shown.description)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void callTopFanApi() {
        ApiClient.get().getFansClassification("YOUR_APP_ID", "android", "1.1.8").enqueue(new RestCallBack<TopFanBean>() {
            @Override
            public void onResponseSuccess(Response<TopFanBean> response) {
                // topFanId changes only on a 200 answer that names a fan of the month; otherwise
                // it keeps its previous value.
                if (response.body() != null && response.body().status_code == 200 && response.body().data != null
                        && response.body().data.fan_of_the_month != null) {
                    topFanId = response.body().data.fan_of_the_month._id;
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                // The badge then shows SUPER FAN until a later start finds the fan of the month.
            }
        });
    }

    /**
     * The home banner "live": the next upcoming (or running) live event in NoLivePreviewScreenDialog,
     * or its "no broadcast" state when there is none.
     */
    public void getUpComingEvents() {
        // Without a network the request is not sent and no dialog appears.
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.get().upcomingEvents(ARTIST_ID, "android", "en").enqueue(new RestCallBack<HomePageResponse>() {
            @Override
            public void onResponseSuccess(Response<HomePageResponse> response) {
                BucketInnerContent event = null;
                if (response.body() != null && response.body().statusCode != null && response.body().statusCode == 200 && response.body().data != null
                        && response.body().data.list != null && response.body().data.list.size() > 0) {
                    // Only the first listed event is used; a non-200 answer or an empty list
                    // passes null, which the dialog shows as its empty state.
                    event = response.body().data.list.get(0);
                }
                showLiveEventDialog(event);
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                Toast.makeText(HomeScreen.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLiveEventDialog(BucketInnerContent event) {
        // The answer can arrive after the activity started finishing; showing a dialog on a
        // finishing activity can fail, so it is skipped.
        if (isFinishing()) {
            return;
        }
        // The live flag is kept for contentPurchaseResponse, and the field holds the newest dialog
        // for onDestroy and purchases.
        liveEventIsLive = isEventStarted(event);
        liveEventDialog = new NoLivePreviewScreenDialog(this, event, this, liveEventIsLive);
        liveEventDialog.show();
    }

    /**
     * An event is live once its schedule_at ("yyyy-MM-dd HH:mm:ss") has passed.
     */
    private boolean isEventStarted(BucketInnerContent event) {
        if (event == null || event.schedule_at == null) {
            return false;
        }
        try {
            // Parsed in the device's default time zone; a schedule equal to the current time
            // already counts as started, and a malformed string yields false rather than an
            // exception.
            Date scheduleAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(event.schedule_at);
            return scheduleAt != null && !scheduleAt.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The live event dialog reports a finished purchase here: the balance is refreshed and the
     * running event's room is entered.
     */
    @Override
    public void contentPurchaseResponse(boolean isPurchased, int position) {
        // The balance is refreshed whether or not the purchase went through.
        updateArmsBalance();
        if (!isPurchased) {
            return;
        }
        if (liveEventDialog != null && liveEventDialog.isShowing()) {
            liveEventDialog.dismiss();
        }
        // Only an event that had already started when the dialog was built leads to the live room;
        // for a future event the dialog just closes.
        if (liveEventIsLive) {
            startActivity(new Intent(this, ActivityGoLiveAgora.class));
        }
    }
}
