/*
 * Runs a viewer's side of an artist's live broadcast. onCreate checks the login, resolves the
 * Agora app id, the channel and the two messaging channels, subscribes and loads comment history,
 * then asks for a token; only a good token leads to joining the video channel as audience. Agora
 * callbacks are posted to the UI thread. Comments, hearts and gift notices go out as JSON through
 * PubNubBus and come back through onChannelMessage; a gift is paid through the API before it is
 * announced, and the wallet balance lives in SingletonUserInfo. The flags liveEnded, feedbackShown
 * and minimised decide what still runs as the room winds down: leaveRoom stops the video and the
 * viewer count, while messaging lasts until onDestroy.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.EmojiChatAdapter;
import com.jaltanex.sherlynchopra.adapter.GoLiveCommentAdapter;
import com.jaltanex.sherlynchopra.adapter.LiveInAppPackagesAdapter;
import com.jaltanex.sherlynchopra.adapter.LiveStreamAdapter;
import com.jaltanex.sherlynchopra.adapter.PubNubCommentAdapter;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentGridGiftTwo;
import com.jaltanex.sherlynchopra.heartflyer.HeartLayout;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.OnGiftSelectedTwo;
import com.jaltanex.sherlynchopra.models.ArtistConfig;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;
import com.jaltanex.sherlynchopra.models.HomePageResponse;
import com.jaltanex.sherlynchopra.models.UserData;
import com.jaltanex.sherlynchopra.models.agoramodel.AgoraMain;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsAllPackages;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsPackItem;
import com.jaltanex.sherlynchopra.models.gifts.GiftsAllPackages;
import com.jaltanex.sherlynchopra.models.gifts.GiftsPackItem;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPackages;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.services.ChatHeadService;
import com.jaltanex.sherlynchopra.utils.AsyncLiveUserCount;
import com.jaltanex.sherlynchopra.utils.LiveEndedDialog;
import com.jaltanex.sherlynchopra.utils.LiveEventFeedbackDialog;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.standin.PubNubBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.AgoraChannels;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import retrofit2.Response;

/**
 * The live room. Started without extras (NoLivePreviewScreenDialog, the ChatHeadService bubble):
 * it fetches an Agora token for the artist's channel and watches the broadcast as audience,
 * shows and sends comments on the PubNub comment channel and gifts and hearts on the gift
 * channel, counts the viewers, and recharges coins from inside. When the broadcaster leaves, the
 * room asks for feedback (LiveEventFeedbackDialog) and then says the live has ended
 * (LiveEndedDialog, which finishes this screen). Minimising leaves the ChatHeadService bubble.
 */
public class ActivityGoLiveAgora extends RazrActivity implements View.OnClickListener, OnGiftSelectedTwo {

    private final String TAG = ActivityGoLiveAgora.class.getSimpleName();

    /**
     * The gift picked in the gift grid; FragmentGiftGridAdapterTwo draws that instance as selected.
     */
    public static GoLiveGiftsItem giftsPackItem;

    /**
     * PLATFORM and VERSION are sent with every API call this screen makes; LIVE_GIFT_TYPE picks
     * the gift list and is sent again with each gift.
     */
    private static final String PLATFORM = "android";
    private static final String VERSION = "1.1.8";
    private static final String LIVE_GIFT_TYPE = "general";
    /**
     * Keys of a comment on the comment channel, as PubNubCommentAdapter reads them.
     */
    private static final String NAME = "userName", COMMENT = "userComment", PROFILEPIC = "userProfilePic", UID = "userUid", TIMESTAMP =
            "userTimeStamp";
    /**
     * Put under the NAME key of the welcome row that joinMessaging adds locally; that row is never
     * published.
     */
    private static final String GUIDELINES = "$C-Guidelines$";
    /**
     * Size of a gift grid page; see showGiftPages for how the list is cut.
     */
    private static final int GIFTS_PER_PAGE = 8;
    /**
     * How many past comments joinMessaging pulls from history on entry.
     */
    private static final int COMMENT_HISTORY_COUNT = 50;
    /**
     * 15000 ms, so the viewer count is asked again every 15 seconds for as long as viewerCountTask
     * keeps posting itself.
     */
    private static final long VIEWER_COUNT_INTERVAL = 15000L;
    /**
     * Request code that onActivityResult matches to the overlay-permission screen opened by
     * minimise.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 4101;
    /**
     * Handed to EmojiChatAdapter; a tapped item comes back as a String in obj and is sent as the
     * comment text.
     */
    private static final int[] EMOJIS = {0x1F44F, 0x2764, 0x1F60D, 0x1F525, 0x1F602, 0x1F44B, 0x1F64F, 0x1F389};
    /**
     * flyHeart picks one of these at random for each heart.
     */
    private static final int[] HEART_COLORS = {Color.rgb(255, 64, 129), Color.rgb(244, 67, 54), Color.rgb(156, 39, 176),
            Color.rgb(255, 193, 7), Color.rgb(3, 169, 244)};

    private String screenName = "Live Screen";
    private Context mContext;
    /**
     * Turns incoming gift JSON into Message objects for the gift feed.
     */
    private final Gson gson = new Gson();

    private FrameLayout flVideo;
    private TextView tvTitle, tvWaiting, tvViewers, tvWallet, tvGiftBalance, tvGiftQuantity, tvSendGift, tvRecharge, tvNoPackages, tvHeart, tvGift;
    private EditText etComment;
    private View ivSend, ivMinimise, ivClose, ivRechargeClose;
    private LinearLayout llGiftPanel, llRechargePanel;
    private ViewPager vpGiftGrid;
    private RecyclerView rvStatus, rvGiftFeed, rvComments, rvEmoji, rvRecharge;
    private HeartLayout heartLayout;
    private ProgressBar progressBar;

    private PubNubCommentAdapter commentAdapter;
    private GoLiveCommentAdapter statusAdapter;
    /**
     * Rows of statusAdapter; addStatus appends to it and scrolls to the new row.
     */
    private final ArrayList<String> statusList = new ArrayList<>();
    private LiveStreamAdapter giftFeedAdapter;
    private final List<com.jaltanex.sherlynchopra.models.Message> giftFeed = new ArrayList<>();

    /**
     * All set once in setUpChannels; myUid is also how our own messages are recognised when they
     * come back from a channel.
     */
    private String artistId, agoraAppId, channelName, commentChannel, giftChannel, myUid;
    /**
     * Non-null only between a successful create in joinChannel and leaveRoom; viewerCountTask and
     * onUserLeaveHint read null as not being in the video channel.
     */
    private RtcEngine rtcEngine;
    /**
     * Our uid in the video channel as reported on join, 0 before that; it is passed to every
     * viewer count.
     */
    private int agoraUid;
    /**
     * The last remote user who joined, 0 until someone does; onUserOffline ends the live only when
     * this uid leaves.
     */
    private int broadcasterUid;
    private PubNubBus pubNub;
    /**
     * The event being watched, when lives/upcoming lists one that has started; the feedback rates
     * it, or is general feedback without it.
     */
    private BucketInnerContent liveEvent;

    /**
     * The gifts currently paged in the grid; while it is empty, showGiftPanel loads the list
     * again.
     */
    private List<GoLiveGiftsItem> liveGifts = new ArrayList<>();
    /**
     * Gift id to display name, filled only from a fresh gift list; cached gifts add no names, so
     * publishGift then falls back to "gift".
     */
    private final Map<String, String> giftNames = new HashMap<>();
    /**
     * The quantities the viewer cycles through, {1} until the gift list supplies its own;
     * quantityIndex always indexes into this array.
     */
    private int[] quantities = {1};
    private int quantityIndex;
    /**
     * liveEnded: the broadcaster left and nothing more is sent. feedbackShown: the feedback dialog
     * was already shown once. minimised: this screen started the bubble. sendingGift: a gift
     * request is in flight. minimiseOnResume: overlay permission was just granted.
     */
    private boolean liveEnded, feedbackShown, minimised, sendingGift, minimiseOnResume;

    /**
     * Gets the viewer count from AsyncLiveUserCount: arg1 is 1 when obj holds a count above 0.
     */
    private final Handler viewerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A non-Integer obj counts as 0. With arg1 of 1, a count of 1 shows "1 viewer" and 3
            // shows "3 viewers"; any other arg1 clears the text.
            int viewers = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
            ViewUtils.setText(tvViewers, msg.arg1 == 1 ? viewers + (viewers == 1 ? " viewer" : " viewers") : "");
        }
    };

    /**
     * A self-rescheduling poll: each run starts one count and posts itself again 15 seconds later.
     * Once the live has ended or the engine is gone, a run returns without posting, so the chain
     * stops.
     */
    private final Runnable viewerCountTask = new Runnable() {
        @Override
        public void run() {
            if (liveEnded || rtcEngine == null) {
                return;
            }
            // A new LiveUserCount for each run, carrying the current agoraUid; the channel name
            // becomes params[0] of fetchAudienceCount.
            new LiveUserCount(mContext, viewerHandler, agoraUid).execute(channelName);
            viewerHandler.postDelayed(this, VIEWER_COUNT_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The gift pages take their items through constructors, so fragment state is not restored.
        super.onCreate(null);
        mContext = this;
        Utils.setStatusBarColor(mContext);
        setContentView(R.layout.activity_go_live_agora);
        // Cleared because the selection is static and would otherwise carry a gift from an earlier
        // room into this room's grid and send button.
        giftsPackItem = null;
        initViews();
        setListeners();
        Utils.setFirebaseAndGA(screenName);
        MoEngageUtil.actionActivity(screenName);

        // Checked after the views exist but before any channel, token or network call, so
        // finishing here leaves nothing to tear down except the views.
        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
            Toast.makeText(mContext, "Please Login first", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // setUpChannels must come first, since joinMessaging subscribes with the names and uid it
        // sets.
        setUpChannels();
        joinMessaging();
        // Without a network the messaging is still set up, but no token is asked for; the dialog
        // shown instead is the same LiveEndedDialog that closes the room when the live ends.
        if (Utils.isNetworkAvailable(mContext)) {
            fetchAgoraToken();
            // Runs alongside the token request; it only fills the title and the liveEvent used by
            // the feedback dialog, so its failure does not stop the live.
            loadLiveEvent();
        } else {
            new LiveEndedDialog(mContext, getString(R.string.msg_internet_connection)).show();
        }
    }

    private void initViews() {
        flVideo = findViewById(R.id.fl_live_video);
        tvTitle = findViewById(R.id.tv_live_title);
        tvWaiting = findViewById(R.id.tv_live_waiting);
        tvViewers = findViewById(R.id.tv_live_viewers);
        tvWallet = findViewById(R.id.tv_live_wallet);
        ivMinimise = findViewById(R.id.iv_live_minimise);
        ivClose = findViewById(R.id.iv_live_close);
        rvStatus = findViewById(R.id.rv_live_status);
        rvGiftFeed = findViewById(R.id.rv_live_gift_feed);
        rvComments = findViewById(R.id.rv_live_comments);
        rvEmoji = findViewById(R.id.rv_live_emoji);
        heartLayout = findViewById(R.id.heart_layout);
        etComment = findViewById(R.id.et_live_comment);
        ivSend = findViewById(R.id.iv_live_send);
        tvGift = findViewById(R.id.tv_live_gift);
        tvHeart = findViewById(R.id.tv_live_heart);
        llGiftPanel = findViewById(R.id.ll_live_gift_panel);
        tvGiftBalance = findViewById(R.id.tv_live_gift_balance);
        tvRecharge = findViewById(R.id.tv_live_recharge);
        vpGiftGrid = findViewById(R.id.vp_live_gift_grid);
        tvGiftQuantity = findViewById(R.id.tv_live_gift_quantity);
        tvSendGift = findViewById(R.id.tv_live_send_gift);
        llRechargePanel = findViewById(R.id.ll_live_recharge_panel);
        ivRechargeClose = findViewById(R.id.iv_live_recharge_close);
        rvRecharge = findViewById(R.id.rv_live_recharge);
        tvNoPackages = findViewById(R.id.tv_live_no_packages);
        progressBar = findViewById(R.id.pb_live);

        statusAdapter = new GoLiveCommentAdapter(statusList, mContext);
        rvStatus.setLayoutManager(new LinearLayoutManager(mContext));
        rvStatus.setAdapter(statusAdapter);

        giftFeedAdapter = new LiveStreamAdapter(mContext, giftFeed);
        rvGiftFeed.setLayoutManager(new LinearLayoutManager(mContext));
        rvGiftFeed.setAdapter(giftFeedAdapter);

        commentAdapter = new PubNubCommentAdapter(mContext);
        LinearLayoutManager commentsManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps the newest comments at the bottom next to the input, with a
        // short list sitting at the bottom rather than the top.
        commentsManager.setStackFromEnd(true);
        rvComments.setLayoutManager(commentsManager);
        rvComments.setAdapter(commentAdapter);

        rvEmoji.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvEmoji.setAdapter(new EmojiChatAdapter(mContext, EMOJIS, new ClickItemPosition() {
            @Override
            public void clickOnItem(int action, int position, Object obj) {
                // The emoji goes through the same empty and ended checks and the same publishing
                // as typed text.
                sendComment((String) obj);
            }
        }));

        rvRecharge.setLayoutManager(new LinearLayoutManager(mContext));
        // Shows "x1" from the default quantities until loadGifts supplies others.
        ViewUtils.setText(tvGiftQuantity, "x" + quantities[quantityIndex]);
        // Fills the wallet text from the balance stored in SingletonUserInfo before any panel
        // opens.
        updateWalletBalance();
    }

    private void setListeners() {
        ivMinimise.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        tvGift.setOnClickListener(this);
        tvHeart.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvGiftQuantity.setOnClickListener(this);
        tvSendGift.setOnClickListener(this);
        ivRechargeClose.setOnClickListener(this);
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action publishes; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(etComment.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_live_send) {
            sendComment(etComment.getText().toString());
        } else if (id == R.id.tv_live_heart) {
            sendHeart();
        } else if (id == R.id.tv_live_gift) {
            showGiftPanel();
        } else if (id == R.id.tv_live_gift_quantity) {
            // Cycles and wraps: with quantities {1, 5, 10} and the index at 0, taps show x5, then
            // x10, then x1.
            quantityIndex = (quantityIndex + 1) % quantities.length;
            ViewUtils.setText(tvGiftQuantity, "x" + quantities[quantityIndex]);
        } else if (id == R.id.tv_live_send_gift) {
            sendGift();
        } else if (id == R.id.tv_live_recharge) {
            showRechargePanel();
        } else if (id == R.id.iv_live_recharge_close) {
            llRechargePanel.setVisibility(View.GONE);
        } else if (id == R.id.iv_live_minimise) {
            minimise();
        } else if (id == R.id.iv_live_close) {
            leaveLive();
        }
    }

    // ------------------------------------------------------------------ channels

    /**
     * The Agora channel is the artist's id, the one AsyncLiveUserCount asks about
     * (Utils.setUpAgoraUrl gives "appId/channel"); the PubNub channel names come from the artist
     * config when it lists them, otherwise SingletonUserInfo's defaults.
     */
    private void setUpChannels() {
        // Expects "appId/channel": "A/B" gives app id "A" and channel "B", while a value without a
        // slash leaves artistId and the channel empty.
        String[] agoraKeys = Utils.setUpAgoraUrl().split("/");
        agoraAppId = agoraKeys[0];
        artistId = agoraKeys.length > 1 ? agoraKeys[1] : "";
        channelName = artistId;
        ArtistConfig config = SingletonUserInfo.getInstance().getArtistConfig();
        if (config != null) {
            // A config agora_id replaces the app id from the URL; the channel stays the artist id.
            if (Utils.hasValue(config.agora_id)) {
                agoraAppId = config.agora_id;
            }
            // Both lists must be non-empty; only their first entries are used, and they are
            // written into SingletonUserInfo so the getters below return them.
            if (config.comment_channel_name != null && !config.comment_channel_name.isEmpty()
                    && config.gift_channel_name != null && !config.gift_channel_name.isEmpty()) {
                SingletonUserInfo.getInstance().setChannelNames(config.comment_channel_name.get(0), config.gift_channel_name.get(0));
            }
        }
        commentChannel = SingletonUserInfo.getInstance().getLiveCommentChannelName();
        giftChannel = SingletonUserInfo.getInstance().getLiveGiftChannelName();
        // Built from the device id, so the uid is stable for this device; it is both the PubNub
        // identity and the key for skipping our own echoes.
        myUid = "uid_" + Utils.getDeviceId();
    }

    private void joinMessaging() {
        pubNub = new PubNubBus(myUid);
        // Each message is handed to the UI thread so the adapters and views are only touched
        // there.
        pubNub.addListener(new PubNubBus.Listener() {
            @Override
            public void message(PubNubBus bus, final String channel, final JsonElement message, String publisher, long timetoken) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChannelMessage(channel, message);
                    }
                });
            }
        });
        pubNub.subscribe(commentChannel, giftChannel);

        // Added locally before the history, so the welcome row always sits above past comments.
        Map<String, String> welcome = new HashMap<>();
        welcome.put(NAME, GUIDELINES);
        welcome.put(COMMENT, "Welcome to the live! Be kind: comments that abuse or spam are removed.");
        commentAdapter.add(welcome);
        commentAdapter.notifyDataSetChanged();
        // Up to COMMENT_HISTORY_COUNT past comments are appended in the order history returns
        // them, then the list jumps to the last one.
        for (PNHistoryItemResult item : pubNub.history(commentChannel, COMMENT_HISTORY_COUNT)) {
            commentAdapter.add(item);
        }
        scrollComments();
    }

    private void onChannelMessage(String channel, JsonElement message) {
        // Drops non-object payloads and any message that arrives while the screen is finishing.
        if (isFinishing() || message == null || !message.isJsonObject()) {
            return;
        }
        JsonObject json = message.getAsJsonObject();
        // A missing userUid becomes "", which never equals myUid, so such messages are treated as
        // someone else's.
        String uid = json.has(UID) ? json.get(UID).getAsString() : "";
        if (channel.equals(commentChannel)) {
            // Our own comments were added when sent.
            if (uid.equals(myUid)) {
                return;
            }
            // Converted through toComment, so every row has all five keys, whatever the sender
            // included.
            commentAdapter.add(toComment(json));
            scrollComments();
        } else if (channel.equals(giftChannel)) {
            String type = json.has("type") ? json.get("type").getAsString() : "";
            // Hearts from others fly here; our own flew when sendHeart was tapped, so their echo
            // is skipped.
            if ("heart".equals(type)) {
                if (!uid.equals(myUid)) {
                    flyHeart();
                }
            } else if ("gift".equals(type)) {
                // Gift JSON is mapped by field name onto Message for LiveStreamAdapter; our own
                // gifts appear only when they echo back, since publishGift adds nothing locally.
                giftFeed.add(gson.fromJson(json, com.jaltanex.sherlynchopra.models.Message.class));
                giftFeedAdapter.notifyItemInserted(giftFeed.size() - 1);
                rvGiftFeed.scrollToPosition(giftFeed.size() - 1);
            }
        }
    }

    private Map<String, String> toComment(JsonObject json) {
        Map<String, String> comment = new HashMap<>();
        // Every key ends up in the map: missing or JSON-null values become "", so the adapter
        // never sees null for these five keys.
        for (String key : new String[]{NAME, COMMENT, PROFILEPIC, UID, TIMESTAMP}) {
            comment.put(key, json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "");
        }
        return comment;
    }

    private void scrollComments() {
        // Skips the scroll on an empty list, where the last position would be -1.
        if (commentAdapter.getItemCount() > 0) {
            rvComments.scrollToPosition(commentAdapter.getItemCount() - 1);
        }
    }

    private JsonObject me() {
        UserData user = SingletonUserInfo.getInstance().getUserDetails();
        // Falls back to "Fan" and an empty picture when no user details or name are stored.
        String name = user != null && Utils.hasValue(user.first_name) ? user.first_name : "Fan";
        String picture = user != null && Utils.hasValue(user.picture) ? user.picture : "";
        JsonObject json = new JsonObject();
        json.addProperty(NAME, name);
        json.addProperty(PROFILEPIC, picture);
        json.addProperty(UID, myUid);
        // Epoch milliseconds as a string, matching the string values that toComment reads back.
        json.addProperty(TIMESTAMP, "" + System.currentTimeMillis());
        return json;
    }

    private void sendComment(String text) {
        // Null and whitespace-only input count as empty and get the warning toast, even after the
        // live has ended.
        String comment = text != null ? text.trim() : "";
        if (comment.isEmpty()) {
            Toast.makeText(mContext, "Please write a comment", Toast.LENGTH_SHORT).show();
            return;
        }
        if (liveEnded) {
            return;
        }
        JsonObject json = me();
        json.addProperty(COMMENT, comment);
        // If publish throws, nothing is added locally and the text stays in the box to send again.
        try {
            pubNub.publish(commentChannel, json);
        } catch (RuntimeException e) {
            Utils.displayErrorToast(mContext, "Your comment could not be sent");
            return;
        }
        // Our own comment is shown from the JSON we published, because onChannelMessage skips its
        // echo.
        commentAdapter.add(toComment(json));
        scrollComments();
        etComment.setText("");
        Utils.hideKeyboard(mContext);
        Utils.sendEventGA(screenName, "Live Comment", "Sent");
    }

    private void sendHeart() {
        // The heart flies locally even after the live has ended; only the publish is skipped then.
        flyHeart();
        if (liveEnded) {
            return;
        }
        JsonObject json = me();
        json.addProperty("type", "heart");
        try {
            pubNub.publish(giftChannel, json);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void flyHeart() {
        // Math.random() is in [0, 1), so the index runs from 0 to length - 1 and never goes past
        // the array.
        heartLayout.addHeart(HEART_COLORS[(int) (Math.random() * HEART_COLORS.length)]);
    }

    private void addStatus(String line) {
        statusList.add(line);
        statusAdapter.notifyItemInserted(statusList.size() - 1);
        rvStatus.scrollToPosition(statusList.size() - 1);
    }

    // ------------------------------------------------------------------ video

    private void fetchAgoraToken() {
        progressBar.setVisibility(View.VISIBLE);
        UserData user = SingletonUserInfo.getInstance().getUserDetails();
        // The customer id is sent as "" when no user record or _id is stored.
        String customerId = user != null && user._id != null ? user._id : "";
        ApiClient.get().getAgoraAuthToken(SingletonUserInfo.getInstance().getUserToken(), customerId, artistId, PLATFORM, VERSION, channelName)
                .enqueue(new RestCallBack<AgoraMain>() {
                    @Override
                    public void onResponseSuccess(Response<AgoraMain> response) {
                        progressBar.setVisibility(View.GONE);
                        AgoraMain body = response.body();
                        // Joining needs status 200, no error flag and a data block; any other
                        // answer goes to cannotEnter.
                        if (body != null && body.status_code == 200 && !body.error && body.data != null) {
                            Utils.sendEventGA(screenName, "Agora Access Token API", "Success");
                            joinChannel(body.data.token, body.data.uid);
                        } else {
                            // Shows the first of error_messages if there are any, else message,
                            // else null, which cannotEnter replaces with its default text.
                            String message = body != null && body.error_messages != null && body.error_messages.length > 0
                                    ? body.error_messages[0] : (body != null ? body.message : null);
                            Utils.sendEventGA(screenName, "Agora Access Token API", "Failed : " + message);
                            cannotEnter(message);
                        }
                    }

                    @Override
                    public void onResponseFailure(int statusCode, String message) {
                        progressBar.setVisibility(View.GONE);
                        Utils.sendEventGA(screenName, "Agora Access Token API", "Failed : " + message);
                        cannotEnter(message);
                    }
                });
    }

    private void loadLiveEvent() {
        // Lists the artist's upcoming events; the first whose schedule time has passed is taken as
        // the one being watched.
        ApiClient.get().upcomingEvents(artistId, PLATFORM, "en").enqueue(new RestCallBack<HomePageResponse>() {
            @Override
            public void onResponseSuccess(Response<HomePageResponse> response) {
                HomePageResponse body = response.body();
                if (body != null && body.statusCode != null && body.statusCode == 200 && body.data != null && body.data.list != null) {
                    for (BucketInnerContent event : body.data.list) {
                        if (hasStarted(event)) {
                            liveEvent = event;
                            ViewUtils.setText(tvTitle, "LIVE  " + (event.name != null ? event.name : ""));
                            break;
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                Utils.sendEventGA(screenName, "Upcoming Lives API", "Failed : " + message);
            }
        });
    }

    /**
     * Whether the event's schedule_at ("yyyy-MM-dd HH:mm:ss") has passed.
     */
    private static boolean hasStarted(BucketInnerContent event) {
        if (event == null || TextUtils.isEmpty(event.schedule_at)) {
            return false;
        }
        try {
            // Parsed in the device's default time zone. An event scheduled at exactly the current
            // moment counts as started, since that time is not after now; an unparsable value
            // counts as not started.
            Date scheduleAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(event.schedule_at);
            return scheduleAt != null && !scheduleAt.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private void cannotEnter(String message) {
        // No dialog is shown once the screen is finishing.
        if (isFinishing()) {
            return;
        }
        // A null or empty message is replaced with the generic retry text.
        new LiveEndedDialog(mContext, TextUtils.isEmpty(message) ? "Unable to join the live right now. Please try again." : message).show();
    }

    private void joinChannel(String token, int uid) {
        if (isFinishing()) {
            return;
        }
        try {
            // Created with the application context so the engine is not tied to this activity; a
            // failure to create is reported the same way as a refused token.
            rtcEngine = RtcEngine.create(getApplicationContext(), agoraAppId, rtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
            cannotEnter(null);
            return;
        }
        // Live-broadcasting profile with the audience role, so this client receives video and
        // sends none; enableVideo is still needed to receive video.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        rtcEngine.enableVideo();
        addStatus("Joining the live...");
        // A negative return means the join was refused at once; otherwise the outcome arrives
        // later through rtcEventHandler.
        if (rtcEngine.joinChannel(token, channelName, "", uid) < 0) {
            cannotEnter(null);
        }
    }

    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Kept for the viewer count, which passes our uid with each request.
                    agoraUid = uid;
                    addStatus("You joined the live");
                    // Removing before posting keeps a single poll chain, even if a join success
                    // comes more than once.
                    viewerHandler.removeCallbacks(viewerCountTask);
                    viewerHandler.post(viewerCountTask);
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remembers this joiner as the broadcaster that onUserOffline watches for.
                    broadcasterUid = uid;
                    tvWaiting.setVisibility(View.GONE);
                    addStatus("The artist is live");
                    MoEngageUtil.actionCelebIsLive();
                    // The audience counts from now on, so it is asked again at once.
                    viewerHandler.removeCallbacks(viewerCountTask);
                    viewerHandler.post(viewerCountTask);
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view is set up only once a frame has been decoded, so the waiting text
                    // stays until there is video to show.
                    showRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the remembered broadcaster leaving ends the live; anyone else going
                    // offline is ignored.
                    if (uid == broadcasterUid) {
                        // Removes the last frame's surface, so no frozen picture stays behind the
                        // end dialogs.
                        flVideo.removeAllViews();
                        onLiveEnded();
                    }
                }
            });
        }

        @Override
        public void onError(final int err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.sendEventGA(screenName, "Agora Error", "" + err);
                    // Only an invalid token ends entry; every other error is just reported to
                    // analytics.
                    if (err == Constants.ERR_INVALID_TOKEN) {
                        cannotEnter(null);
                    }
                }
            });
        }
    };

    private void showRemoteVideo(int uid) {
        if (rtcEngine == null || isFinishing()) {
            return;
        }
        // A new surface every time; removeAllViews drops any earlier one, so a second decoded
        // stream replaces the first rather than stacking on it.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        flVideo.removeAllViews();
        flVideo.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // RENDER_MODE_HIDDEN fills the frame by cropping, keeping the video's aspect ratio without
        // black bars.
        rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        tvWaiting.setVisibility(View.GONE);
    }

    /**
     * AsyncLiveUserCount asks Agora's REST API (channel/user) for the audience over the network;
     * that service can't be reached here, so its fetch goes to the Agora stand-in's channel state,
     * with the same rule: the audience counts only while a broadcaster is in the channel.
     */
    private static class LiveUserCount extends AsyncLiveUserCount {

        LiveUserCount(Context context, Handler handler, int uid) {
            super(context, handler, uid);
        }

        @Override
        protected Integer fetchAudienceCount(String... params) {
            String channel = params.length > 0 ? params[0] : "";
            // With no broadcaster the result is 0 whatever the audience; with one broadcaster and
            // 12 in the audience it returns 12.
            return AgoraChannels.getBroadcasters(channel).isEmpty() ? 0 : AgoraChannels.getAudienceTotal(channel);
        }
    }

    // ------------------------------------------------------------------ gifts

    private void showGiftPanel() {
        llRechargePanel.setVisibility(View.GONE);
        // Only one panel shows at a time: opening the gift panel hides the recharge panel, and the
        // balance is refreshed on every open.
        llGiftPanel.setVisibility(View.VISIBLE);
        updateWalletBalance();
        // Loaded only while liveGifts is empty; after that the same pages are reused.
        if (liveGifts.isEmpty()) {
            loadGifts();
        }
    }

    private void loadGifts() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.get().postGiftData(artistId, PLATFORM, "all", LIVE_GIFT_TYPE, VERSION).enqueue(new RestCallBack<GiftsAllPackages>() {
            @Override
            public void onResponseSuccess(Response<GiftsAllPackages> response) {
                progressBar.setVisibility(View.GONE);
                GiftsAllPackages body = response.body();
                if (body != null && body.status_code == 200 && body.data != null && body.data.list != null) {
                    // Server quantities replace the default and the index goes back to 0, so it
                    // cannot point past the end of a shorter array.
                    if (body.data.quantities != null && body.data.quantities.length > 0) {
                        quantities = body.data.quantities;
                        quantityIndex = 0;
                        ViewUtils.setText(tvGiftQuantity, "x" + quantities[quantityIndex]);
                    }
                    // The cached live gifts are replaced; stickers share the table and stay.
                    SqliteDBHandler.getInstance().deleteGiftByType("paid");
                    SqliteDBHandler.getInstance().deleteGiftByType("free");
                    List<GoLiveGiftsItem> gifts = new ArrayList<>();
                    for (GiftsPackItem item : body.data.list) {
                        // A gift without a photo gets a null thumbnail.
                        GoLiveGiftsItem gift = new GoLiveGiftsItem(item._id, item.coins, item.photo != null ? item.photo.thumb : null, item.type);
                        giftNames.put(item._id, item.name);
                        gifts.add(gift);
                        // Each gift is also stored, so showCachedGifts can page them when a later
                        // load fails.
                        SqliteDBHandler.getInstance().insertData(4, gift);
                    }
                    showGiftPages(gifts);
                } else {
                    // A non-200 or empty answer falls back to the cache, the same as a network
                    // failure.
                    showCachedGifts(body != null ? body.message : null);
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                progressBar.setVisibility(View.GONE);
                showCachedGifts(message);
            }
        });
    }

    private void showCachedGifts(String message) {
        List<GoLiveGiftsItem> gifts = new ArrayList<>();
        List<GoLiveGiftsItem> paid = SqliteDBHandler.getInstance().getGiftByType("paid");
        List<GoLiveGiftsItem> free = SqliteDBHandler.getInstance().getGiftByType("free");
        if (paid != null) {
            gifts.addAll(paid);
        }
        if (free != null) {
            gifts.addAll(free);
        }
        // With nothing cached either, only the error toast shows and liveGifts stays empty, so the
        // next open tries again.
        if (gifts.isEmpty()) {
            Utils.displayErrorToast(mContext, message);
        } else {
            showGiftPages(gifts);
        }
    }

    /**
     * Pages of up to GIFTS_PER_PAGE gifts; 19 gifts give pages of 8, 8 and 3.
     */
    private void showGiftPages(List<GoLiveGiftsItem> gifts) {
        // Set first, so showGiftPanel stops reloading once any gift list, fresh or cached, has
        // been shown.
        liveGifts = gifts;
        List<Fragment> pages = new ArrayList<>();
        for (int start = 0; start < gifts.size(); start += GIFTS_PER_PAGE) {
            List<GridItemsCopy> items = new ArrayList<>();
            // Positions restart at 0 on each page: with 19 gifts, the third page holds gifts 16,
            // 17 and 18 at positions 0, 1 and 2.
            for (int i = start; i < Math.min(start + GIFTS_PER_PAGE, gifts.size()); i++) {
                items.add(new GridItemsCopy(i - start, gifts.get(i)));
            }
            // This activity is passed both as the context and as the OnGiftSelectedTwo listener.
            pages.add(new FragmentGridGiftTwo(items.toArray(new GridItemsCopy[0]), this, this));
        }
        // A new adapter on each call replaces the previous pages.
        vpGiftGrid.setAdapter(new GiftPagerAdapter(getSupportFragmentManager(), pages));
    }

    @Override
    public void onGiftSelected(GoLiveGiftsItem item) {
        // Kept in the static field so the grid adapters can mark it, and so sendGift can read it.
        giftsPackItem = item;
    }

    private void sendGift() {
        // Copied into a final local, so the callbacks report the gift that was actually sent even
        // if another one is picked meanwhile.
        final GoLiveGiftsItem gift = giftsPackItem;
        if (gift == null) {
            Toast.makeText(mContext, "Please select a gift", Toast.LENGTH_SHORT).show();
            return;
        }
        // sendingGift blocks a second request while one is in flight, and Utils.isDoubleClick also
        // drops quick repeat taps.
        if (liveEnded || sendingGift || Utils.isDoubleClick()) {
            return;
        }
        final int quantity = quantities[quantityIndex];
        final boolean free = "free".equals(gift.type);
        // Free gifts and gifts without a price cost 0; otherwise a 10-coin gift at quantity 5
        // costs 50, worked out as a long.
        final long cost = free || gift.coins == null ? 0 : gift.coins.longValue() * quantity;
        // Checked here before any request: a cost of 50 against a balance of 40 opens the recharge
        // panel instead of sending.
        if (cost > walletBalance()) {
            Toast.makeText(mContext, "You need " + cost + " coins for this gift. Please recharge.", Toast.LENGTH_SHORT).show();
            showRechargePanel();
            return;
        }
        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.singleBtnMsgDialog(mContext, getString(R.string.msg_internet_connection));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("artist_id", artistId);
        params.put("platform", PLATFORM);
        params.put("gift_id", gift._id);
        params.put("total_quantity", "" + quantity);
        params.put("live_type", LIVE_GIFT_TYPE);
        params.put("v", VERSION);
        // Set only after every check has passed, and cleared in both callbacks.
        sendingGift = true;
        progressBar.setVisibility(View.VISIBLE);
        PostApiClient.get().postSendGift(SingletonUserInfo.getInstance().getUserToken(), params, VERSION).enqueue(new RestCallBack<GiftsAllPackages>() {
            @Override
            public void onResponseSuccess(Response<GiftsAllPackages> response) {
                sendingGift = false;
                progressBar.setVisibility(View.GONE);
                GiftsAllPackages body = response.body();
                if (body != null && body.status_code == 200 && !body.error) {
                    // The server's balance is used when it sends one; otherwise the stored balance
                    // drops by cost, for example 120 - 50 stores "70". A free gift with no server
                    // balance leaves it unchanged.
                    if (body.data != null && Utils.hasValue(body.data.coins_after_purchase)) {
                        SingletonUserInfo.getInstance().setUpWalletBalance(body.data.coins_after_purchase);
                    } else if (cost > 0) {
                        SingletonUserInfo.getInstance().setUpWalletBalance("" + (walletBalance() - cost));
                    }
                    updateWalletBalance();
                    // Announced on the channel only after the server has accepted the payment.
                    publishGift(gift, quantity);
                    MoEngageUtil.actionGiftSend(gift._id, "" + quantity, "Success", "");
                    Utils.sendEventGA(screenName, "Send Gift : " + gift._id, "Success");
                } else {
                    String message = body != null ? body.message : null;
                    Utils.displayErrorToast(mContext, message);
                    MoEngageUtil.actionGiftSend(gift._id, "" + quantity, "Failed", "" + message);
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                sendingGift = false;
                progressBar.setVisibility(View.GONE);
                Utils.displayErrorToast(mContext, message);
                MoEngageUtil.actionGiftSend(gift._id, "" + quantity, "Failed", "" + message);
                Utils.sendEventGA(screenName, "Send Gift : " + gift._id, "Failed : " + message);
            }
        });
    }

    /**
     * The gift goes out on the gift channel; its "message" is read by LiveStreamAdapter as
     * "text~name~picture".
     */
    private void publishGift(GoLiveGiftsItem gift, int quantity) {
        JsonObject json = me();
        // Null for gifts that came from the cache, which then show as "gift".
        String name = giftNames.get(gift._id);
        json.addProperty("type", "gift");
        json.addProperty("gift_id", gift._id);
        json.addProperty("gift_thumb", gift.thumb != null ? gift.thumb : "");
        json.addProperty("quantity", quantity);
        // With the name "Rose", quantity 2 and the user "Fan", the text is "sent 2 x Rose~Fan~"
        // followed by the picture URL, or by nothing when there is no picture.
        json.addProperty("message", "sent " + quantity + " x " + (Utils.hasValue(name) ? name : "gift") + "~"
                + json.get(NAME).getAsString() + "~" + json.get(PROFILEPIC).getAsString());
        try {
            pubNub.publish(giftChannel, json);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static class GiftPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> pages;

        GiftPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to RESUMED; the
            // other pages stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pages = pages;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the page built in showGiftPages, so each position always gets the same
            // fragment instance.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    // ------------------------------------------------------------------ wallet and recharge

    private long walletBalance() {
        try {
            // The balance is stored as a string; null or non-numeric text counts as 0, since
            // parseLong throws NumberFormatException for both.
            return Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateWalletBalance() {
        // Both places show the same figure, for example "70 coins" in the top bar and "Balance: 70
        // coins" in the gift panel.
        String coins = walletBalance() + " coins";
        ViewUtils.setText(tvWallet, coins);
        ViewUtils.setText(tvGiftBalance, "Balance: " + coins);
    }

    private void showRechargePanel() {
        llGiftPanel.setVisibility(View.GONE);
        llRechargePanel.setVisibility(View.VISIBLE);
        // Cached packages are shown without asking the server; only an empty cache leads to
        // loadPackages.
        List<InAppPackages> cached = SqliteDBHandler.getInstance().readAllData(3);
        if (cached != null && !cached.isEmpty()) {
            showPackages(cached);
        } else {
            loadPackages();
        }
    }

    private void loadPackages() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.get().getCoinsPackage(artistId, PLATFORM, VERSION).enqueue(new RestCallBack<CoinsAllPackages>() {
            @Override
            public void onResponseSuccess(Response<CoinsAllPackages> response) {
                progressBar.setVisibility(View.GONE);
                CoinsAllPackages body = response.body();
                List<InAppPackages> packages = new ArrayList<>();
                if (body != null && body.status_code == 200 && body.data != null && body.data.list != null) {
                    for (CoinsPackItem item : body.data.list) {
                        // The price text is the currency code, a space and the price (for example
                        // "INR 99"), or the bare price without a code; the next argument is the
                        // price multiplied by 1,000,000, as text.
                        InAppPackages inAppPackage = new InAppPackages(item.sku, "inapp",
                                (item.currency_code != null ? item.currency_code + " " : "") + item.price,
                                "" + (item.price * 1000000L), item.currency_code, item.name, item.name, item._id, item.coins, item.offer);
                        packages.add(inAppPackage);
                        // Stored, so the next showRechargePanel finds the cache and skips the
                        // request.
                        SqliteDBHandler.getInstance().insertData(3, inAppPackage);
                    }
                }
                // An empty list, including one from a bad answer, shows the no-packages text.
                showPackages(packages);
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                progressBar.setVisibility(View.GONE);
                // On failure the empty state shows together with the error toast.
                showPackages(new ArrayList<InAppPackages>());
                Utils.displayErrorToast(mContext, message);
            }
        });
    }

    private void showPackages(final List<InAppPackages> packages) {
        tvNoPackages.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
        rvRecharge.setAdapter(new LiveInAppPackagesAdapter(mContext, packages, new ClickItemPosition() {
            @Override
            public void clickOnItem(int action, int position, Object obj) {
                // Looks up the list captured for this adapter, so the position matches the rows
                // that were drawn.
                InAppPackages chosen = packages.get(position);
                Utils.sendEventGA(screenName, "Live Recharge", "" + chosen.productId);
                // Coins are bought where the app's Play purchase lives; the balance is read
                // again when the room comes back (onResume).
                Intent intent = new Intent(mContext, ActivityPurchaseCoins.class);
                // Not the viewer leaving the room, so no bubble (onUserLeaveHint).
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        }));
    }

    // ------------------------------------------------------------------ leaving

    private void minimise() {
        // From Android M on, the bubble needs permission to draw over other apps; without it this
        // package's settings screen opens, and the result comes back to onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            Toast.makeText(mContext, "Allow drawing over other apps to keep watching in a bubble", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                    REQUEST_OVERLAY_PERMISSION);
            return;
        }
        showChatHead();
        // Passing true lets the whole task go to the background even when this activity is not its
        // root, while the live keeps playing behind the bubble.
        moveTaskToBack(true);
    }

    private void showChatHead() {
        // No bubble once the live has ended.
        if (liveEnded) {
            return;
        }
        // Set before the service starts, so onResume and onDestroy know to stop it.
        minimised = true;
        startService(new Intent(mContext, ChatHeadService.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked again, since the viewer can come back from settings without granting the
        // permission.
        if (requestCode == REQUEST_OVERLAY_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(mContext)) {
            // onResume follows and would take the bubble down again, so it minimises there.
            minimiseOnResume = true;
        }
    }

    /**
     * Leaving for the home screen while watching keeps the live in the bubble, when allowed.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Only while watching with a live engine, not already minimised, and with overlay
        // permission, which is assumed before M. The flag on the purchase intent keeps this hint
        // from firing when the recharge screen opens.
        if (!minimised && !liveEnded && rtcEngine != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext))) {
            showChatHead();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back takes down the bubble that this screen started.
        if (minimised) {
            minimised = false;
            stopService(new Intent(mContext, ChatHeadService.class));
        }
        // Reads the wallet again, since a purchase made while away may have changed it.
        updateWalletBalance();
        // Runs after the bubble above has been stopped, so minimise starts a fresh one.
        if (minimiseOnResume) {
            minimiseOnResume = false;
            minimise();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost panel first, recharge before gift, and only then leaves the
        // room.
        if (llRechargePanel.getVisibility() == View.VISIBLE) {
            llRechargePanel.setVisibility(View.GONE);
        } else if (llGiftPanel.getVisibility() == View.VISIBLE) {
            llGiftPanel.setVisibility(View.GONE);
        } else {
            leaveLive();
        }
    }

    /**
     * The viewer leaves: feedback first (once), then the room closes.
     */
    private void leaveLive() {
        // Feedback is asked only once: after it, or after the live has ended, leaving simply
        // finishes.
        if (feedbackShown || liveEnded) {
            finish();
            return;
        }
        // The video is left before the dialog opens, so no stream plays behind it.
        leaveRoom();
        showFeedback(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void onLiveEnded() {
        // onUserOffline can fire again; the flag makes the end handling run once.
        if (liveEnded) {
            return;
        }
        // leaveRoom nulls rtcEngine, which also stops the next run of viewerCountTask.
        leaveRoom();
        liveEnded = true;
        llGiftPanel.setVisibility(View.GONE);
        llRechargePanel.setVisibility(View.GONE);
        tvWaiting.setVisibility(View.GONE);
        ViewUtils.setText(tvViewers, "");
        addStatus("The live has ended");
        final String message = "The live has ended. Thanks for watching!";
        // If feedback was already given, the end dialog shows at once; otherwise it follows the
        // feedback dialog.
        if (feedbackShown) {
            new LiveEndedDialog(mContext, message).show();
        } else {
            showFeedback(new Runnable() {
                @Override
                public void run() {
                    // The screen may already be finishing by the time the feedback dialog closes.
                    if (!isFinishing()) {
                        new LiveEndedDialog(mContext, message).show();
                    }
                }
            });
        }
    }

    private void showFeedback(final Runnable then) {
        // Set before the dialog shows, so a later leave or end does not show it again.
        feedbackShown = true;
        new LiveEventFeedbackDialog(mContext, liveEvent, new ClickItemPosition() {
            @Override
            public void clickOnItem(int action, int position, Object obj) {
                // Any action on the dialog runs the follow-up, whatever its action or position.
                then.run();
            }
        }).show();
    }

    /**
     * Leaves the video channel and stops counting viewers; the messaging stays until the screen
     * goes.
     */
    private void leaveRoom() {
        // Stops further polls; a count already running still reports through viewerHandler.
        viewerHandler.removeCallbacks(viewerCountTask);
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // Nulled before destroy, so every guard that checks for null treats the room as left;
            // RtcEngine.destroy then releases the engine itself.
            rtcEngine = null;
            RtcEngine.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        leaveRoom();
        // Drops pending counts and poll posts, so nothing touches the views after destruction.
        viewerHandler.removeCallbacksAndMessages(null);
        if (pubNub != null) {
            // Ends the subscriptions; nulling the field keeps later code from using the destroyed
            // bus.
            pubNub.destroy();
            pubNub = null;
        }
        if (minimised) {
            stopService(new Intent(mContext, ChatHeadService.class));
        }
        // Reset so the static field does not keep this room's gift after the screen closes.
        giftsPackItem = null;
        super.onDestroy();
    }
}
