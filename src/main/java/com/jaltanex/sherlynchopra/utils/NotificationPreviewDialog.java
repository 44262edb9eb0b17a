/*
 * Shows one content record (a video or a photo) in a full-screen dialog, with its title, like and
 * comment counts, cover image and paid-lock state. The three-argument constructor stores the
 * record and the caller's purchase callback, and adds the record id to the analytics screen name.
 * onCreate inflates the layout, and initialiseViews binds the views, wires the clicks and fills in
 * the content. Taps on paid, unpurchased content open the paid-content dialog with this dialog as
 * its callback; on success, contentPurchaseResponse reveals the cover and passes the result on to
 * the caller's callback. Free or purchased videos open the internal player or the YouTube screen,
 * chosen by player_type.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.CommentsActivity;
import com.jaltanex.sherlynchopra.activity.ExoplayerPlayListView;
import com.jaltanex.sherlynchopra.activity.YouTubeActivity;
import com.razrcorp.customui.ReadMoreOption;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
import com.razrcorp.customui.TouchImageView;

import java.util.ArrayList;

/**
 * Implements both click and purchase interfaces so it can pass itself to setOnClickListener and to
 * Utils.showPaidContentDialog.
 */
public class NotificationPreviewDialog extends Dialog implements View.OnClickListener, ContentPurchaseResponse {
    private TextView tvLikeCount, tvCommentCount, tvDetailsPreview, tvContentCost, tvUnlockBtn, tv_duration,
            tvPremiumButton;
    private ImageView ivLock, ivPlay, ivBack, ivAlbum;
    private TouchImageView imageView;
    private RelativeLayout relativePaidLock;
    private LinearLayout linearContentCost;

    private Context context;
    private BucketContentsData data;
    private ProgressBar main_progress;
    private ReadMoreOption readMoreOption;
    /**
     * Analytics label for every GA event and screen view here; the constructor extends it, e.g. id
     * "abc" gives "Notification View Screen : abc".
     */
    private String screenName = "Notification View Screen";

    public NotificationPreviewDialog(@NonNull Context context) {
        super(context);

        this.context = context;

    }

    /**
     * Receives the purchase result forwarded from contentPurchaseResponse; the one-argument
     * constructor sets only the context and leaves this null.
     */
    private ContentPurchaseResponse contentPurchaseResponse;

    public NotificationPreviewDialog(@NonNull Context context, BucketContentsData data, ContentPurchaseResponse contentPurchaseResponse) {
        super(context);

        this.context = context;
        this.data = data;

        this.contentPurchaseResponse = contentPurchaseResponse;

        // Dereferences data, so this constructor needs a non-null record.
        screenName = screenName + " : " + data._id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(context);

        setContentView(R.layout.dialog_preview_notification);
        // A transparent window background plus MATCH_PARENT on both axes makes the dialog cover
        // the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Must run after setContentView, because every findViewById lookup depends on the inflated
        // layout.
        initialiseViews();
    }

    private void initialiseViews() {
        readMoreOption = new ReadMoreOption.Builder(context)
                .build();

        imageView = (TouchImageView) findViewById(R.id.iv_preview);

        tvLikeCount = (TextView) findViewById(R.id.tvLikeCount);
        tvCommentCount = (TextView) findViewById(R.id.tvCommentCount);

        ivPlay = (ImageView) findViewById(R.id.ivPlayVideo);
        ivAlbum = (ImageView) findViewById(R.id.iv_album_icon);

        tvDetailsPreview = (TextView) findViewById(R.id.tv_details_preview);

        main_progress = (ProgressBar) findViewById(R.id.pb_preview);

        relativePaidLock = (RelativeLayout) findViewById(R.id.relative_paid_lock);

        linearContentCost = (LinearLayout) findViewById(R.id.linear_content_cost);

        tvContentCost = (TextView) findViewById(R.id.tv_content_cost);

        tvUnlockBtn = (TextView) findViewById(R.id.tv_unlock_btn);
        ivLock = (ImageView) findViewById(R.id.iv_lock);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tvPremiumButton = (TextView) findViewById(R.id.tv_premium_button);

        // Listeners and content are set only after all fields are bound, since both use the views
        // found above.
        setListeners();

        initContentInfo();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        tvCommentCount.setOnClickListener(this);
        tvLikeCount.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        relativePaidLock.setOnClickListener(this);
    }

    private void initContentInfo() {
        // With a null record, the layout keeps its default texts and visibilities.
        if (data != null) {
            // The plain text is set first, so a null name still shows "", and the read-more
            // truncation is applied only when a name exists.
            ViewUtils.setText(tvDetailsPreview, data.name != null ? data.name : "");
            if (data.name != null) {
                readMoreOption.addReadMoreTo(tvDetailsPreview, data.name);
            }

            if (data.type != null) {
                // A null type skips the switch, so the play and album icons keep their layout
                // visibility.
                switch (data.type) {
                    case "video":
                        ivPlay.setVisibility(View.VISIBLE);
                        ivAlbum.setVisibility(View.GONE);

                        setVideoContent();
                        break;
                    case "photo":
                        ivPlay.setVisibility(View.GONE);

                        // Only the string "true", in any letter case, marks an album and shows the
                        // album icon.
                        if (data.is_album != null && data.is_album.length() > 0 && data.is_album.equalsIgnoreCase("true")) {
                            ivAlbum.setVisibility(View.VISIBLE);
                        } else {
                            ivAlbum.setVisibility(View.GONE);
                        }

                        // A photo with no photo_cover loads no image.
                        if (data.photo_cover != null) {
                            setPhotoContent();
                        }
                        break;
                    default:
                        ivAlbum.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        break;
                }
            }

            // Any exception from the liked lookup leaves the layout's default like icon.
            try {
                if (Utils.isContentLiked(data._id))
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_feed, 0, 0, 0);
                else
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unlike_feed_grey, 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data.like_count != null && data.like_count.length() > 0) {
                // Expects like_count to be a numeric string; Utils.format then formats the parsed
                // number.
                ViewUtils.setText(tvLikeCount, "" + Utils.format(Long.parseLong(String.valueOf(data.like_count))));
            }

            if (data.comment_count != null && data.comment_count.length() > 0) {
                ViewUtils.setText(tvCommentCount, "" + Utils.format(Long.parseLong(String.valueOf(data.comment_count))));
            }

            // Only the value "false" hides the comment counter; INVISIBLE keeps its space in the
            // row, and null or empty values keep it visible.
            if (data.is_commentbox_enable != null && data.is_commentbox_enable.length() > 0 && data.is_commentbox_enable.equalsIgnoreCase("false")) {
                tvCommentCount.setVisibility(View.INVISIBLE);
            } else {
                tvCommentCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVideoContent() {
        // With no duration, the label is hidden only if a caption exists; otherwise it keeps its
        // layout visibility.
        if (data.duration != null && data.duration.length() > 0) {
            tv_duration.setVisibility(View.VISIBLE);

            ViewUtils.setText(tv_duration, data.duration);
        } else {
            if (data.caption != null && data.caption.length() > 0) {
                tv_duration.setVisibility(View.GONE);
            }
        }

        // A coin count above zero marks paid content, and the purchase record then picks the
        // unlocked or locked cover; null or "0" counts as free.
        if (data.coins != null && Integer.parseInt(data.coins) > 0) {
            if (Utils.isContentPurchased(data._id))
                showUnlockedVideoCover();
            else
                showLockedVideoCover();
        } else {
            loadFreeVideoCover();
        }
    }

    private void setPhotoContent() {
        if (data.coins != null && Integer.parseInt(data.coins) > 0) {
            if (Utils.isContentPurchased(data._id))
                showUnlockedImageCover();
            else
                showLockedImageCover();
        } else {
            loadFreeImageCover();
        }
    }

    private void loadFreeImageCover() {
        relativePaidLock.setVisibility(View.GONE);

        // Full-quality cover; the locked variant below loads the same photo blurred.
        ImageUtils.loadImage2(imageView, Utils.getPhotoFromContent(data), main_progress);
    }

    private void showLockedImageCover() {
        relativePaidLock.setVisibility(View.VISIBLE);
        tvContentCost.setText("Unlock premium content for " + data.coins + " coins.");

        // Stores the lock state on the record, and mapToVideoBucketContentData later copies it to
        // the player list.
        data.locked = "true";

        ImageUtils.loadBlurImage2(imageView, Utils.getPhotoFromContent(data), main_progress);
    }

    private void showUnlockedImageCover() {
        relativePaidLock.setVisibility(View.GONE);
        data.locked = "false";

        ImageUtils.loadImage2(imageView, Utils.getPhotoFromContent(data), main_progress);
    }

    private void showUnlockedVideoCover() {
        data.locked = "false";

        // Null cover or embed values become "", so the loader always gets strings; player_type
        // decides how the thumbnail is resolved.
        ImageUtils.loadYouTubeVideoImage(imageView, data.player_type, data.video_cover != null ? data.video_cover : "", data.embed_code != null ? data.embed_code : "");

        relativePaidLock.setVisibility(View.GONE);
    }

    private void showLockedVideoCover() {
        data.locked = "true";

        ImageUtils.loadYouTubeVideoImage(imageView, data.player_type, data.video_cover != null ? data.video_cover : "", data.embed_code != null ? data.embed_code : "");

        // For videos the lock overlay stays hidden; the paid dialog is reached through the play
        // button in onClick instead.
        relativePaidLock.setVisibility(View.GONE);

        tvContentCost.setText("Unlock premium content for " + data.coins + " coins.");
    }

    private void loadFreeVideoCover() {
        ImageUtils.loadYouTubeVideoImage(imageView, data.player_type, data.video_cover != null ? data.video_cover : "", data.embed_code != null ? data.embed_code : "");

        relativePaidLock.setVisibility(View.GONE);
        // A free video shows no price line.
        tvContentCost.setVisibility(View.GONE);
    }

    private void contentActionComment() {
        try {
            // Repeated taps are dropped first; offline users get a toast instead of the comments
            // screen, and any exception is only printed.
            if (!Utils.isDoubleClick()) {
                if (Utils.isNetworkAvailable(context)) {
                    context.startActivity(new Intent(context, CommentsActivity.class)
                            .putExtra("CONTENT_ID", data._id)
                            .putExtra("BUCKET_CODE", data.code)
                            .putExtra("BUCKET_ID", data.bucket_id));
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void contentActionLike() {
        if (Utils.isNetworkAvailable(context)) {
            // The double-tap guard runs only online, so every offline tap logs an event and shows
            // a toast.
            if (Utils.isDoubleClick()) return;

            // Guests get a GA event and a two-button alert; the counter and stored likes do not
            // change.
            if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                Utils.sendEventGA(screenName, "Like : " + data._id, "Not Logged In");

                Utils.AlertDialogTwoButton(context);
            } else {
                Long count;
                // Non-digit or null counts start from 0, so "41" shows 42 and null shows "1". The
                // count is shown before the server call, and data.like_count itself is not
                // changed.
                count = data.like_count != null && data.like_count.matches("\\d+") ? Long.parseLong(data.like_count) : 0;
                count = count + 1;

                String likeStr;
                if (count > 1) {
                    likeStr = "" + Utils.format(count);
                } else {
                    likeStr = "1";
                }
                tvLikeCount.setText(likeStr);
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_feed, 0, 0, 0);

                // Saving the id locally makes isContentLiked true the next time the preview is
                // filled in.
                Utils.saveLikeId(data._id);

                // The callback only logs success; the optimistic count and icon are kept whatever
                // the server result.
                Utils.createLike(data._id, screenName, true, new Utils.Callback() {
                    @Override
                    public void onTaskCompleted() {
                        Utils.sendEventGA(screenName, "Like : " + data._id, "Success");
                    }
                });
            }
        } else {
            // Offline events are labelled with the name when one exists, otherwise with the id.
            if (data.name != null && data.name.length() > 0)
                Utils.sendEventGA(screenName, "Like : " + data.name, "No Internet");
            else
                Utils.sendEventGA(screenName, "Like : " + data._id, "No Internet");

            Toast.makeText(context, context.getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void clickVideoContent() {
        // Without video_url nothing happens, even for YouTube videos that play from embed_code. A
        // null player_type shows the generic error toast.
        if (data.video_url != null && data.video_url.length() > 0) {
            if (data.player_type != null) {

                switch (data.player_type) {
                    case "internal":
                        // The internal player gets a one-item playlist; POSITION 0 is the index of
                        // that single entry.
                        Intent intent = new Intent(context, ExoplayerPlayListView.class).putExtra("BUCKET_CODE", data.code);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("VIDEO_URL", data.video_url);
                        intent.putExtra("COVER_IMG", data.video_cover != null ? data.video_cover : "");
                        // Title falls back from name to caption to "", matching the name set in
                        // mapToVideoBucketContentData.
                        intent.putExtra("VIDEO_NAME", (data.name != null && data.name.length() > 0) ? data.name : (data.caption != null && data.caption.length() > 0) ? data.caption : "");
                        intent.putExtra("VIDEO_ID", data._id != null ? data._id : "");
                        intent.putExtra("COINS", data.coins != null ? data.coins : "");
                        intent.putExtra("POSITION", 0);

                        ArrayList<VideoBucketContentsData> videoList = new ArrayList<>();
                        videoList.add(mapToVideoBucketContentData());

                        intent.putParcelableArrayListExtra("VIDEO_LIST", videoList);

                        context.startActivity(intent);
                        break;
                    case "youtube":
                        // YouTube playback uses embed_code for both extras; if it is null, the
                        // user sees a "not available" toast.
                        if (data.embed_code != null) {
                            Intent i = new Intent(context, YouTubeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("video_url", data.embed_code);
                            i.putExtra("embed", data.embed_code);

                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Any other player type ignores the tap.
                    default:
                        break;
                }
            } else
                Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();


        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views and dispatches them by view id.
        switch (v.getId()) {
            case R.id.tvLikeCount:
                contentActionLike();
                break;
            case R.id.tvCommentCount:
                contentActionComment();
                break;
            case R.id.ivPlayVideo:
                // A paid video that is not yet purchased opens the paid dialog, with position 0
                // and this dialog as the callback; all other videos play directly.
                if (data.coins != null && Integer.parseInt(data.coins) > 0) {
                    if (Utils.isContentPurchased(data._id))
                        clickVideoContent();
                    else
                        Utils.showPaidContentDialog(context, data, 0, this);
                } else {
                    clickVideoContent();
                }
                break;
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.relative_paid_lock:
                // A tap on the lock overlay always opens the paid dialog, with no purchase check.
                Utils.showPaidContentDialog(context, data, 0, this);
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Logs a screen view each time the dialog is shown, after the window appears.
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    public void contentPurchaseResponse(boolean isPurchased, int position) {
        // A failed purchase changes nothing. On success the unblurred photo_cover is loaded, the
        // lock is hidden and the result is forwarded with the position it came with.
        if (isPurchased) {
            ImageUtils.loadImage2(imageView, data.photo_cover, main_progress);
            relativePaidLock.setVisibility(View.GONE);

            contentPurchaseResponse.contentPurchaseResponse(true, position);

            try {
                //CHECK MOBILE NUMBER SECTION
                if (!Utils.isMobileVerified && RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getBoolean("showMobileVerifyPopup")) {
                    Utils.showMobileVerifyDialog(context, false, new Utils.Callback() {
                        @Override
                        public void onTaskCompleted() {
                            Utils.showCustomToast(context, context.getResources().getString(R.string.str_mobile_no_verified));
                        }
                    });
                }

                //CHECK EMAIL SECTION
                if (!Utils.isEmailVerified && RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getBoolean("showEmailAddressVerifyPopup")) {
                    Utils.showEmailVerifyDialog(context, false, new Utils.Callback() {
                        @Override
                        public void onTaskCompleted() {
                            Utils.showCustomToast(context, context.getResources().getString(R.string.str_email_address_verified));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the record field by field into the player's list type; the name uses the
     * name-or-caption fallback, and a partial_play_duration without a value becomes "".
     */
    private VideoBucketContentsData mapToVideoBucketContentData() {
        VideoBucketContentsData videoBucketContentsData = new VideoBucketContentsData();
        videoBucketContentsData._id = data._id;
        videoBucketContentsData.video_cover = data.video_cover;
        videoBucketContentsData.embed_code = data.embed_code;
        videoBucketContentsData.player_type = data.player_type;
        videoBucketContentsData.name = (data.name != null && data.name.length() > 0) ? data.name : (data.caption != null && data.caption.length() > 0) ? data.caption : "";
        videoBucketContentsData.coins = data.coins;
        videoBucketContentsData.artist_id = data.artist_id;
        videoBucketContentsData.bucket_id = data.bucket_id;
        videoBucketContentsData.type = data.type;
        videoBucketContentsData.level = data.level;
        videoBucketContentsData.caption = data.caption;
        videoBucketContentsData.ordering = data.ordering;
        videoBucketContentsData.status = data.status;
        videoBucketContentsData.source = data.source;
        videoBucketContentsData.created_at = data.created_at;
        videoBucketContentsData.updated_at = data.updated_at;
        videoBucketContentsData.date_diff_for_human = data.date_diff_for_human;
        videoBucketContentsData.is_album = data.is_album;
        videoBucketContentsData.commercial_type = data.commercial_type;
        videoBucketContentsData.locked = data.locked;
        videoBucketContentsData.photo_cover = data.photo_cover;
        videoBucketContentsData.duration = data.duration;
        videoBucketContentsData.video_url = data.video_url;
        videoBucketContentsData.like_count = data.like_count;
        videoBucketContentsData.comment_count = data.comment_count;
        videoBucketContentsData.web_url = data.web_url;
        videoBucketContentsData.web_label = data.web_label;
        videoBucketContentsData.age_restriction = data.age_restriction;
        videoBucketContentsData.is_commentbox_enable = data.is_commentbox_enable;
        videoBucketContentsData.facebook_id = data.facebook_id;
        videoBucketContentsData.childrenCount = data.childrenCount;
        videoBucketContentsData.partial_play_duration = Utils.hasValue(data.partial_play_duration) ? data.partial_play_duration : "";
        return videoBucketContentsData;
    }
}
