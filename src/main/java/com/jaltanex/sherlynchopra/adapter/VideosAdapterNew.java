/*
 * Backs a paged vertical list of video entries for one bucket, turning each
 * VideoBucketContentsData into a card with title, thumbnail, counts, lock state and action
 * buttons. Callers fill the list through add/addAll and frame each page load with addLoadingFooter
 * and removeLoadingFooter; a row whose _id is null is the footer placeholder, not a video.
 * onBindViewHolder sends real rows through initialiseViewHolder, which calls setVideoContent for
 * the paid, purchased or free cover and then setClickListener for like, comment, share, web link
 * and report actions. updateNoInternet switches the footer between a spinner and a retry layout
 * that calls back into PaginationAdapterCallback.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.CommentsActivity;
import com.jaltanex.sherlynchopra.activity.WebLinkActivity;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
import com.jaltanex.sherlynchopra.utils.BottomShareDialog;
import com.jaltanex.sherlynchopra.utils.FirebaseAnalyticsUtil;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.razrcorp.customui.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one ArrayList as the only data source; every mutator here updates it and sends the
 * matching RecyclerView notification.
 */
public class VideosAdapterNew extends RecyclerView.Adapter<VideosAdapterNew.ViewHolder> {
    private Context context;
    private final String bucketCode;
    private ArrayList<VideoBucketContentsData> contentsList;
    private PaginationAdapterCallback mCallback;
    private ClickItemPosition clickItemPosition;
    /**
     * Set by addLoadingFooter and cleared by clear; nothing else in this adapter reads it.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * Starts true, so a footer row shows a spinner until updateNoInternet(false) switches it to
     * the retry layout.
     */
    private boolean isInternet = true;
    /**
     * Passed as the screen label to every Utils.sendEventGA and Utils.createLike call below;
     * setScreenName replaces this default.
     */
    private String screenName = "Home Videos Screen";

    /**
     * folder_name is stored as bucketCode and sent with analytics events, the comments screen
     * intent and the share dialog.
     */
    public VideosAdapterNew(PaginationAdapterCallback callback, Context context, ClickItemPosition clickItemPosition, String folder_name) {
        this.context = context;
        this.bucketCode = folder_name;
        contentsList = new ArrayList<>();
        mCallback = callback;
        this.clickItemPosition = clickItemPosition;
        // Stable ids come from getItemId, which returns the position, so an item's id changes
        // whenever rows before it are inserted or removed.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_view_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the loading footer too, because it is a real list entry.
        return contentsList == null ? 0 : contentsList.size();
    }

    @Override
    public void onBindViewHolder(VideosAdapterNew.ViewHolder holder, int position) {
        // Three cases by entry: a real video (non-null _id) gets a full card; a placeholder gets a
        // spinner while online, or the retry layout while offline. Each branch sets all three
        // views, since one holder may have shown another state before.
        VideoBucketContentsData bucketContentsData = contentsList.get(position);
        if (bucketContentsData != null) {
            if (bucketContentsData._id != null) {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                initialiseViewHolder(holder, position, bucketContentsData);
            } else if (isInternet) {
                holder.pb_footer.setVisibility(View.VISIBLE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
            } else {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
                // The retry click only asks the callback to reload; the footer stays in the list
                // until the owner removes it.
                holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.retryPageLoad();
                    }
                });
            }
        }
    }

    /**
     * Fills every field of a video card, then attaches the click listeners; position is the
     * bind-time index the listeners keep.
     */
    private void initialiseViewHolder(ViewHolder holder, final int position, final VideoBucketContentsData contentsData) {
        holder.pb_footer.setVisibility(View.GONE);
        holder.cardView.setVisibility(View.VISIBLE);

        // name wins over caption for the title; when both are null or empty the title text is left
        // unchanged.
        if (contentsData.name != null && contentsData.name.length() > 0) {
            ViewUtils.setText(holder.tv_videoName, (contentsData.name != null ? contentsData.name : ""));
        } else if (contentsData.caption != null && contentsData.caption.length() > 0) {
            ViewUtils.setText(holder.tv_videoName, (contentsData.caption != null ? contentsData.caption : ""));
        }

        // Duration shows only when present; it is hidden only when duration is empty and a caption
        // exists, and in every other case its visibility is left as it was.
        if (contentsData.duration != null && contentsData.duration.length() > 0) {
            holder.tv_duration.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.tv_duration, contentsData.duration);
        } else if (contentsData.caption != null && contentsData.caption.length() > 0) {
            holder.tv_duration.setVisibility(View.GONE);
        }

        // Zero or missing views use INVISIBLE rather than GONE, so the row keeps its layout space.
        if (contentsData.views != null && contentsData.views != 0) {
            holder.tv_views.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.tv_views, Utils.format(contentsData.views) + "");
        } else {
            holder.tv_views.setVisibility(View.INVISIBLE);
        }

        setVideoContent(contentsData, holder);

        // String.valueOf turns a null count into "null", which Long.parseLong rejects; the catch
        // then skips the rest, so if the comment count fails the like count is not set here
        // either.
        try {
            ViewUtils.setText(holder.tvCommentCount, Utils.format(Long.parseLong(String.valueOf((contentsData.comment_count)))) + "");
            ViewUtils.setText(holder.tvLikeCount, Utils.format(Long.parseLong(String.valueOf((contentsData.like_count)))) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact text "false" (any case) hides the comment views; null, empty or any other
        // value shows them.
        if ((contentsData.is_commentbox_enable != null && contentsData.is_commentbox_enable.length() > 0
                && contentsData.is_commentbox_enable.equalsIgnoreCase("false"))) {
            holder.tvCommentCount.setVisibility(View.INVISIBLE);
            holder.ll_comment.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCommentCount.setVisibility(View.VISIBLE);
            holder.ll_comment.setVisibility(View.VISIBLE);
        }

        ViewUtils.setText(holder.tvDateTime, (contentsData.date_diff_for_human != null ? contentsData.date_diff_for_human : ""));

        if (contentsData.web_label != null && contentsData.web_label.length() > 0) {
            holder.tvWebLink.setVisibility(View.VISIBLE);
            holder.tvWebLink.setText(contentsData.web_label);
        } else {
            holder.tvWebLink.setVisibility(View.GONE);
        }

        // A like saved on this device is shown on top of the server count: like_count "41"
        // displays the formatted 42, and a non-digit value such as "1.2k" counts as 0 and displays
        // 1.
        if (Utils.isContentLiked(contentsData._id)) {
            holder.iv_like.setColorFilter(ContextCompat.getColor(context, R.color.red_razr_color));
            long tv_like = contentsData.like_count != null && contentsData.like_count.matches("\\d+") ? Long.parseLong(contentsData.like_count) : 0L;
            ViewUtils.setText(holder.tvLikeCount, Utils.format(++tv_like) + "");
        } else {
            holder.iv_like.setColorFilter(ContextCompat.getColor(context, R.color.off_white));
        }

        // The album icon and count share one test: is_album must be "true" in any case.
        holder.ivAlbum.setVisibility(contentsData.is_album != null && contentsData.is_album.length() > 0 && contentsData.is_album.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        holder.tvAlbumCount.setVisibility(contentsData.is_album != null && contentsData.is_album.length() > 0 && contentsData.is_album.equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
        // childrenCount is shown as is, even when the album views are hidden.
        ViewUtils.setText(holder.tvAlbumCount, contentsData.childrenCount + "");
        setClickListener(holder, contentsData, position);
    }

    /**
     * coins above zero marks paid content, which is then split by local purchase state; null
     * coins, or zero or below, counts as free.
     */
    private void setVideoContent(VideoBucketContentsData contentsData, ViewHolder holder) {
        if (contentsData.coins != null && Integer.parseInt(contentsData.coins) > 0) {
            if (Utils.isContentPurchased(contentsData._id)) {
                showUnlockedVideoCover(contentsData, holder);
            } else {
                showLockedVideoCover(contentsData, holder);
            }
        } else {
            loadFreeVideoCover(contentsData, holder);
        }
    }

    /**
     * Purchased content shows the unlocked badge and option menu, hides the premium button, and
     * marks the list entry locked "false" so later readers of the list see it as open.
     */
    private void showUnlockedVideoCover(final VideoBucketContentsData contentsData, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.VISIBLE);
        holder.ivOptionMenu.setVisibility(View.VISIBLE);
        holder.llPremiumButton.setVisibility(View.GONE);
        // The entry is looked up by the holder's current adapter position, not by the object
        // passed in.
        contentsList.get(holder.getAdapterPosition()).locked = "false";
        ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail,
                contentsData.player_type != null ? contentsData.player_type : "internal",
                contentsData.video_cover != null ? contentsData.video_cover : "",
                contentsData.embed_code != null ? contentsData.embed_code : ""
                , holder.main_progress
        );
        holder.relative_paid_lock.setVisibility(View.GONE);
        if (contentsData.partial_play_duration != null && contentsData.partial_play_duration.length() > 0) {
            if (!contentsData.partial_play_duration.contains(".")) {
                Long.parseLong(contentsData.partial_play_duration);
            }
        }
        // The content rating is applied on every cover path so a reused holder never keeps an old
        // rating.
        showContentRating(contentsData, holder);
    }

    /**
     * Locked content shows the premium button instead of the option menu and marks the list entry
     * locked "true".
     */
    private void showLockedVideoCover(final VideoBucketContentsData contentsData, ViewHolder holder) {
        holder.llPremiumButton.setVisibility(View.VISIBLE);
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.relative_paid_lock.setVisibility(View.GONE);
        holder.ivOptionMenu.setVisibility(View.GONE);
        contentsList.get(holder.getAdapterPosition()).locked = "true";

        showContentRating(contentsData, holder);
        // A whole-number partial_play_duration above zero (e.g. "30") loads the thumbnail without
        // setting the cost text; otherwise, for coins "25", the text reads "Unlock premium content
        // for 25 coins." The thumbnail is loaded either way.
        if (contentsData.partial_play_duration != null && contentsData.partial_play_duration.length() > 0
                && !contentsData.partial_play_duration.contains(".")
                && Long.parseLong(contentsData.partial_play_duration) > 0) {
            ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail,
                    contentsData.player_type != null ? contentsData.player_type : "internal",
                    contentsData.video_cover != null ? contentsData.video_cover : "",
                    contentsData.embed_code != null ? contentsData.embed_code : ""
                    , holder.main_progress
            );
        } else {
            holder.tv_cost.setText("Unlock premium content for " + contentsData.coins + " coins.");
            ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail,
                    contentsData.player_type != null ? contentsData.player_type : "internal",
                    contentsData.video_cover != null ? contentsData.video_cover : "",
                    contentsData.embed_code != null ? contentsData.embed_code : ""
                    , holder.main_progress
            );
        }
    }

    /**
     * Free content shows the option menu and hides both premium views; unlike the paid paths it
     * does not touch the entry's locked field.
     */
    private void loadFreeVideoCover(VideoBucketContentsData contentsData, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.llPremiumButton.setVisibility(View.GONE);
        holder.ivOptionMenu.setVisibility(View.VISIBLE);
        ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail,
                contentsData.player_type != null ? contentsData.player_type : "internal",
                contentsData.video_cover != null ? contentsData.video_cover : "",
                contentsData.embed_code != null ? contentsData.embed_code : ""
                , holder.main_progress);
        showContentRating(contentsData, holder);
    }

    /**
     * Only ages 17 and 18 show a badge, as "Rated 17+" or "Rated 18+"; null or any other value
     * hides it.
     */
    private void showContentRating(VideoBucketContentsData contentsData, ViewHolder holder) {
        if (contentsData.age_restriction != null && contentsData.age_restriction > 0 && (contentsData.age_restriction == 17 || contentsData.age_restriction == 18)) {
            holder.tvContentRating.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.tvContentRating, "Rated " + contentsData.age_restriction + "+");
        } else {
            holder.tvContentRating.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the share image by content type: "photo" uses photo_cover and "video" uses
     * video_cover; any other type, a null type or a null cover gives "".
     */
    private String getImageUrl(VideoBucketContentsData contentsData) {
        String url = "";
        if (contentsData.type != null) {
            switch (contentsData.type) {
                case "photo":
                    if (contentsData.photo_cover != null) url = contentsData.photo_cover;
                    break;
                case "video":
                    if (contentsData.video_cover != null) url = contentsData.video_cover;
                    break;
            }
        }
        return url;
    }

    /**
     * caption is assigned after name, so a non-null caption wins: name "Trip" with caption "Beach
     * day" gives "Beach day". With both null the result is "".
     */
    private String getDescription(VideoBucketContentsData contentsData) {
        String desc = "";
        if (contentsData.name != null) desc = contentsData.name;
        if (contentsData.caption != null) desc = contentsData.caption;
        return desc;
    }

    /**
     * Like and web-link handlers read the row at the position captured at bind time, while the
     * comment and share handlers look up the holder's adapter position when clicked.
     */
    private void setClickListener(final ViewHolder holder, final VideoBucketContentsData contentsData, final int position) {
        holder.iv_videosThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole backing list, not a copy, plus the bind-time index to the owner;
                // the first argument is always 0 here.
                clickItemPosition.clickOnItem(0, position, contentsList);
            }
        });

        // A like is only sent online, outside a double click and for a logged-in user; each
        // failure case records its own reason through MoEngageUtil and the GA event.
        holder.linear_like_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    if (!Utils.isDoubleClick()) {
                        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                            MoEngageUtil.actionLike(contentsData._id, bucketCode, contentsData.coins != null ? Long.parseLong(contentsData.coins) : 0L, "Failed", "Not Logged In");
                            Utils.sendEventGA(screenName, "Like : " + contentsList.get(position)._id, "Not Logged In");
                            Utils.AlertDialogTwoButton(context);
                        } else {
                            // Content already liked on this device makes the click do nothing, so
                            // one device cannot like a row twice.
                            if (!Utils.isContentLiked(contentsList.get(position)._id)) {
                                Long currentCount = 0L;
                                if (contentsList.get(position).like_count != null) {
                                    if (contentsList.get(position).like_count.matches("\\d+")) {
                                        currentCount = Long.parseLong(contentsList.get(position).like_count);
                                    }
                                }
                                // A new total of 1 reads "1 Like"; anything above reads only the
                                // formatted number, e.g. like_count "41" shows the formatted 42.
                                Long likeCount = currentCount + 1;
                                String like_count = "1 Like";
                                if (likeCount > 1) {
                                    like_count = Utils.format(likeCount) + "";
                                }
                                holder.tvLikeCount.setText(like_count);
                                holder.iv_like.setColorFilter(ContextCompat.getColor(context, R.color.red_razr_color));
                                MoEngageUtil.actionLike(contentsData._id, bucketCode, contentsData.coins != null ? Long.parseLong(contentsData.coins) : 0L, "Success", "");
                                //content that has been liked on your phone
                                Utils.saveLikeId(contentsList.get(position)._id);
                                ImageUtils.setAnimationPulse(holder.iv_like);
                                // The like id is saved and the UI updated before the server call,
                                // so the heart stays red even if the request does not complete;
                                // the GA success event fires only from the callback.
                                Utils.createLike(contentsList.get(position)._id, screenName, true, new Utils.Callback() {
                                    @Override
                                    public void onTaskCompleted() {
                                        Utils.sendEventGA(screenName, "Like : " + contentsList.get(position)._id, "Success");
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Offline, the like is recorded as failed with reason "No Internet" and a
                    // toast is shown; no local state changes.
                    MoEngageUtil.actionLike(contentsData._id, bucketCode, contentsData.coins != null ? Long.parseLong(contentsData.coins) : 0L, "Failed", "No Internet");
                    Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    if (contentsData.name != null && contentsData.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Like : " + contentsData.name, "No Internet");
                    } else {
                        Utils.sendEventGA(screenName, "Like : " + contentsData._id, "No Internet");
                    }
                }
            }
        });
        // The comment row and the comment count both open CommentsActivity with the same three
        // extras; only this one plays the pulse animation.
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (contentsData.name != null && contentsData.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Comment : " + contentsData.name, "Directed to Comment Screen");
                    } else {
                        Utils.sendEventGA(screenName, "Comment : " + contentsData._id, "Directed to Comment Screen");
                    }
                    ImageUtils.setAnimationPulse(holder.iv_comment);
                    // CONTENT_ID and BUCKET_ID come from the current list entry at the holder's
                    // adapter position, and BUCKET_CODE from this adapter.
                    context.startActivity(new Intent(context, CommentsActivity.class)
                            .putExtra("CONTENT_ID", contentsList.get(holder.getAdapterPosition())._id)
                            .putExtra("BUCKET_CODE", bucketCode)
                            .putExtra("BUCKET_ID", contentsList.get(holder.getAdapterPosition()).bucket_id)
                    );
                }
            }
        });

        holder.tvCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (contentsData.name != null && contentsData.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Comment : " + contentsData.name, "Directed to Comment Screen");
                    } else {
                        Utils.sendEventGA(screenName, "Comment : " + contentsData._id, "Directed to Comment Screen");
                    }
                    context.startActivity(new Intent(context, CommentsActivity.class)
                            .putExtra("CONTENT_ID", contentsList.get(holder.getAdapterPosition())._id)
                            .putExtra("BUCKET_CODE", bucketCode)
                            .putExtra("BUCKET_ID", contentsList.get(holder.getAdapterPosition()).bucket_id)
                    );
                }
            }
        });
        // The share dialog opens only when the entry has a video_cover, but the MoEngage and
        // Firebase share events are sent on every non-double click.
        holder.linear_share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (contentsData.name != null && contentsData.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Share : " + contentsData.name, "Shared");
                    } else {
                        Utils.sendEventGA(screenName, "Share : " + contentsData._id, "Shared");
                    }
                    ImageUtils.setAnimationPulse(holder.iv_share);
                    if (contentsList.get(holder.getAdapterPosition()).video_cover != null) {
                        String contentId = contentsData._id != null ? contentsData._id : "";
                        String description = getDescription(contentsData);
                        String imageUrl = getImageUrl(contentsData);
                        final BottomShareDialog bottomShareDialog = new BottomShareDialog(context, contentId, bucketCode, description, imageUrl);
                        bottomShareDialog.show();
                    }
                    MoEngageUtil.actionShare(contentsData._id, bucketCode, contentsData.coins != null ? Long.parseLong(contentsData.coins) : 0L);
                    FirebaseAnalyticsUtil.actionShare(contentsData._id, bucketCode);
                }
            }
        });

        holder.tvWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty web_url shows a generic error toast instead of opening
                // WebLinkActivity.
                if (contentsList != null && contentsList.get(position).web_url != null && contentsList.get(position).web_url.length() > 0) {
                    Intent i = new Intent(context, WebLinkActivity.class);
                    i.putExtra("webURL", contentsList.get(position).web_url);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The report action gets the content id and the menu view it anchors to.
        holder.ivOptionMenu.setOnClickListener((view) -> {
            Utils.reportContent(contentsData._id, holder.ivOptionMenu, context);
        });
    }

    /**
     * Rebinds every row, because only the footer row reads isInternet and its position is not
     * tracked here.
     */
    public void updateNoInternet(boolean internet) {
        this.isInternet = internet;
        notifyDataSetChanged();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Appends at the end and notifies just that slot; used for both real items and the footer
     * placeholder.
     */
    public void add(VideoBucketContentsData medias) {
        contentsList.add(medias);
        notifyItemInserted(contentsList.size() - 1);
    }

    /**
     * Adds one at a time, so each item sends its own insert notification.
     */
    public void addAll(List<VideoBucketContentsData> moveResults) {
        for (VideoBucketContentsData result : moveResults) {
            add(result);
        }
    }

    /**
     * Removes the first entry equal to the argument; an item not in the list does nothing.
     */
    public void remove(VideoBucketContentsData video) {
        int position = contentsList.indexOf(video);
        if (position > -1) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front one row at a time, each with its own notifyItemRemoved(0), until the
     * list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public VideoBucketContentsData getItem(int position) {
        return contentsList.get(position);
    }

    /**
     * The footer is an empty VideoBucketContentsData whose null _id makes onBindViewHolder draw
     * the spinner or retry view.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoBucketContentsData());
    }

    /**
     * Only the last entry is checked, and it is dropped only if it is a placeholder. The list must
     * not be empty, since getItem(-1) would throw.
     */
    public void removeLoadingFooter() {
        int position = contentsList.size() - 1;
        VideoBucketContentsData result = getItem(position);
        if (result != null && result._id == null) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    public ArrayList<VideoBucketContentsData> getContentsList() {
        return contentsList;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, as assumed by setHasStableIds(true) in the constructor.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Holds references to every view in layout_video_view_new, looked up once when the holder is
     * created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_like_video, ll_comment, linear_share_video, cardView;
        private ImageView iv_videosThumbnail, iv_unlocked, iv_like, iv_comment, iv_share, ivAlbum, ivOptionMenu;
        private TextView tv_videoName, tvDateTime, tvLikeCount, tvCommentCount, tvAlbumCount, tv_duration, tvContentRating, tv_views,tvWebLink,tv_cost;
        private SquareRelativeLayout relative_unlocked;
        private ImageView ivPlayVideo;
        private RelativeLayout relative_paid_lock;
        private ProgressBar pb_footer, main_progress;
        private LinearLayout loadmore_errorlayout;
        private View llPremiumButton;

        /**
         * Both the card and the error layout start hidden, so a new holder shows nothing until
         * onBindViewHolder picks its state.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            iv_unlocked = itemView.findViewById(R.id.iv_unlocked);
            ivAlbum = itemView.findViewById(R.id.iv_is_album);
            ivPlayVideo = itemView.findViewById(R.id.ivPlayVideo);
            relative_unlocked = itemView.findViewById(R.id.relative_unlocked);
            tvAlbumCount = itemView.findViewById(R.id.tv_album_count);
            // These three ids come from the com.lanbera.sherlynchopra R class, not from the R
            // imported at the top.
            cardView = itemView.findViewById(com.lanbera.sherlynchopra.R.id.card_view);
            pb_footer = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            cardView.setVisibility(View.GONE);
            loadmore_errorlayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);
            linear_like_video = itemView.findViewById(R.id.linear_like_video);
            ll_comment = itemView.findViewById(R.id.ll_comment);
            linear_share_video = itemView.findViewById(R.id.linear_share_video);
            iv_videosThumbnail = itemView.findViewById(R.id.iv_videos_thumbnail);

            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tv_videoName = itemView.findViewById(R.id.tv_videoName);
            tvCommentCount = itemView.findViewById(R.id.tv_comment);
            tvWebLink = itemView.findViewById(R.id.tv_web_link);

            tvLikeCount = itemView.findViewById(R.id.tv_like);
            iv_like = itemView.findViewById(R.id.iv_like);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            iv_share = itemView.findViewById(R.id.iv_share);
            main_progress = itemView.findViewById(R.id.main_progress);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            relative_paid_lock = itemView.findViewById(R.id.relative_paid_lock);
            tvContentRating = itemView.findViewById(R.id.tv_content_rating);
            llPremiumButton = itemView.findViewById(R.id.ll_premium_btn);
            tv_cost = itemView.findViewById(R.id.tv_content_cost);
            ivOptionMenu = itemView.findViewById(R.id.iv_option_menu);
            tv_views = itemView.findViewById(R.id.tv_views);
        }
    }
}
