/*
 * Displays a list of content items as video cards in a RecyclerView, and uses placeholder items
 * with a null _id as pagination footer rows. A footer row shows a progress bar or a retry layout,
 * depending on the shared isInternet flag. Each time a card is bound, the adapter reads purchase
 * and like records from the local SQLite handler. Purchases decide whether a paid item shows a
 * blurred thumbnail with a coin lock, and likes decide the heart icon. Taps go to the
 * ClickItemPosition callback, CommentsActivity or BottomShareDialog, and the pagination caller
 * grows and shrinks the list through add, addAll, addLoadingFooter and removeLoadingFooter.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.CommentsActivity;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.sqlite.Likes;
import com.jaltanex.sherlynchopra.models.sqlite.Purchases;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
import com.jaltanex.sherlynchopra.utils.BottomShareDialog;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentVideosAdapter extends RecyclerView.Adapter<FragmentVideosAdapter.ViewHolder> {
    /**
     * Used to start activities, show toasts and dialogs, and check the network inside click
     * handlers.
     */
    private Context context;
    /**
     * Backing list whose indices are the adapter positions; it stays null with the single-argument
     * constructor, and getItemCount then reports 0.
     */
    private ArrayList<BucketInnerContent> contentsList;
    /**
     * Passed to CommentsActivity and the share dialog; only the pagination constructor sets it,
     * and the share handler falls back to an empty string when it is null.
     */
    private String bucketCode;
    /**
     * Receives retryPageLoad when a footer row in the error state is tapped; only the pagination
     * constructor sets it.
     */
    private PaginationAdapterCallback mCallback;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * Chooses what a placeholder row shows: true gives the progress spinner, false gives the retry
     * layout.
     */
    private boolean isInternet = true;
    /**
     * Receives play and thumbnail taps; the first two constructors leave it unset.
     */
    private ClickItemPosition clickItemPosition;
    /**
     * Sets only the context, so the list-editing methods need a list from another constructor
     * before they are called.
     */
    public FragmentVideosAdapter(Context context) {
        this.context = context;
    }

    /**
     * Uses the caller's list directly, so items appended here also appear in the caller's list.
     */
    public FragmentVideosAdapter(Context context, ArrayList<BucketInnerContent> contentsList, ClickItemPosition clickItemPosition) {
        this.context = context;
        this.contentsList = contentsList;
        this.clickItemPosition = clickItemPosition;
    }

    /**
     * Pagination setup: starts with an empty list that add and addAll fill page by page, and turns
     * on stable ids.
     */
    public FragmentVideosAdapter(PaginationAdapterCallback mCallback, String bucketCode, Context context, ClickItemPosition itemPosition) {
        this.context = context;
        this.bucketCode = bucketCode;
        this.contentsList = new ArrayList<>();
        this.mCallback = mCallback;
        this.clickItemPosition = itemPosition;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return contentsList == null ? 0 : contentsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public FragmentVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_video_two, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FragmentVideosAdapter.ViewHolder holder, final int position) {
        // A non-null item takes one of three states: a real item gets the card, a placeholder with
        // internet gets the spinner, and a placeholder without internet gets the retry layout.
        final BucketInnerContent content = contentsList.get(position);
        if (content != null) {
            if (content._id != null) {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                initialiseViewHolder(holder, position, content);
            } else if (isInternet) {
                holder.pb_footer.setVisibility(View.VISIBLE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
            } else {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
                // The retry listener is only set on this branch and calls mCallback, which exists
                // only when the pagination constructor was used.
                holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.retryPageLoad();
                    }
                });
            }
        }
        // Listeners are attached for every row, footer placeholders included, using the content
        // and position captured at this bind.
        setClickListener(holder, content, position);
    }

    private void initialiseViewHolder(ViewHolder holder, int position, BucketInnerContent content) {
        // Upper-casing with Locale.ENGLISH keeps the result the same on every device language, for
        // example in locales with their own i/I rules.
        ViewUtils.setText(holder.tv_videoName, content.name != null ? content.name.toUpperCase(Locale.ENGLISH) : "");
        // The thumbnail and lock logic runs only when content.video is non-null; otherwise the
        // thumbnail and lock overlay are left as they were.
        if ((!TextUtils.isEmpty(content.type) ||
                content.type != "null" ||
                content.type != null) && content.video != null) {
            // Purchased ids are taken from the first Purchases row only, as one stored string.
            List<Purchases> purchasesList = SqliteDBHandler.getInstance().readAllData(2);
            if (purchasesList.size() > 0) {
                String videoIds = purchasesList.get(0).getPurchase_content_ids();
                if (videoIds != null && videoIds.length() > 0) {
                    // Plain substring test on the stored id string: with stored ids "a1,b2" and
                    // _id "b2" the item counts as purchased and is shown unlocked.
                    if (videoIds.contains(content._id)) {
                        // Each loader call falls back to player type "internal" and to empty cover
                        // and embed strings, so null fields in the video object are never passed
                        // on.
                        ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal", content.video.cover != null ? content.video.cover : "",
                                content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                        holder.relative_paid_lock.setVisibility(View.GONE);
                        // Writes the lock state back onto the list element as the string "false",
                        // looked up at the holder's current adapter position.
                        contentsList.get(holder.getAdapterPosition()).locked = "false";
                    } else {
                        // When the item is not purchased, the commercial type decides the
                        // thumbnail: "paid" with a positive coin count gets a blurred image and
                        // the lock, and every other value gets the normal image.
                        if (content.commercial_type != null) {
                            switch (content.commercial_type) {
                                case "free":
                                    ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                            content.video.cover != null ? content.video.cover : "",
                                            content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                    holder.relative_paid_lock.setVisibility(View.GONE);
                                    break;

                                case "paid":
                                    // coins must parse as an int, because a non-numeric value
                                    // throws NumberFormatException here, outside any try block.
                                    // With coins "50" the overlay reads "Unlock premium content
                                    // for 50 coins.".
                                    if (content.coins != null && Integer.parseInt(content.coins) > 0) {
                                        ImageUtils.loadYouTubeVideoBlurImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                                content.video.cover != null ? content.video.cover : "",
                                                content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                        holder.relative_paid_lock.setVisibility(View.VISIBLE);
                                        holder.tv_cost.setText("Unlock premium content for " + content.coins + " coins.");
                                        // Marks the element "true" so that later readers of this
                                        // item see it as locked.
                                        contentsList.get(holder.getAdapterPosition()).locked = "true";
                                    } else {
                                        ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                                content.video.cover != null ? content.video.cover : "",
                                                content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                        holder.relative_paid_lock.setVisibility(View.GONE);
                                        holder.tv_cost.setVisibility(View.GONE);
                                    }
                                    break;
                                default:
                                    ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                            content.video.cover != null ? content.video.cover : "",
                                            content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                    holder.relative_paid_lock.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal", content.video.cover != null ? content.video.cover : "",
                                    content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                            holder.relative_paid_lock.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A purchases row exists but its id string is null or empty, so the same
                    // commercial-type rules apply without any purchase check.
                    if (content.commercial_type != null) {
                        switch (content.commercial_type) {
                            case "free":
                                ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                        content.video.cover != null ? content.video.cover : "",
                                        content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                holder.relative_paid_lock.setVisibility(View.GONE);
                                break;

                            case "paid":
                                if (content.coins != null && Integer.parseInt(content.coins) > 0) {
                                    ImageUtils.loadYouTubeVideoBlurImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                            content.video.cover != null ? content.video.cover : "",
                                            content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                    holder.relative_paid_lock.setVisibility(View.VISIBLE);
                                    holder.tv_cost.setText("Unlock premium content for " + content.coins + " coins.");
                                    contentsList.get(holder.getAdapterPosition()).locked = "true";
                                } else {
                                    ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                            content.video.cover != null ? content.video.cover : "",
                                            content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                    holder.relative_paid_lock.setVisibility(View.GONE);
                                    holder.tv_cost.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                        content.video.cover != null ? content.video.cover : "",
                                        content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                holder.relative_paid_lock.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                content.video.cover != null ? content.video.cover : "",
                                content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                        holder.relative_paid_lock.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no purchases row at all, the commercial-type rules decide the thumbnail on
                // their own.
                if (content.commercial_type != null) {
                    switch (content.commercial_type) {
                        case "free":
                            ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                    content.video.cover != null ? content.video.cover : "",
                                    content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                            holder.relative_paid_lock.setVisibility(View.GONE);
                            break;

                        case "paid":
                            if (content.coins != null && Integer.parseInt(content.coins) > 0) {
                                ImageUtils.loadYouTubeVideoBlurImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                        content.video.cover != null ? content.video.cover : "",
                                        content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                holder.relative_paid_lock.setVisibility(View.VISIBLE);
                                holder.tv_cost.setText("Unlock premium content for " + content.coins + " coins.");
                                contentsList.get(holder.getAdapterPosition()).locked = "true";
                            } else {
                                ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                        content.video.cover != null ? content.video.cover : "",
                                        content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                                holder.relative_paid_lock.setVisibility(View.GONE);
                                holder.tv_cost.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                                    content.video.cover != null ? content.video.cover : "",
                                    content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                            holder.relative_paid_lock.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    ImageUtils.loadYouTubeVideoImageCopy(holder.iv_videosThumbnail, content.video.player_type != null ? content.video.player_type : "internal",
                            content.video.cover != null ? content.video.cover : "",
                            content.video.embed_code != null ? content.video.embed_code : "", holder.main_progress);
                    holder.relative_paid_lock.setVisibility(View.GONE);
                }
            }
        }

        // Counts go through String.valueOf and Long.parseLong, so any parse failure is caught here
        // and both count labels keep their previous text.
        try {
            if (content.stats != null) {
                ViewUtils.setText(holder.tvCommentCount, "" + Utils.format(Long.parseLong(String.valueOf(content.stats.comments))));
                ViewUtils.setText(holder.tvLikeCount, "" + Utils.format(Long.parseLong(String.valueOf(content.stats.likes))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewUtils.setText(holder.tvDateTime, content.date_diff_for_human != null ? content.date_diff_for_human : "");
        // Liked ids come from the first Likes row only and are matched by substring, the same way
        // as purchases.
        List<Likes> likesList = SqliteDBHandler.getInstance().readAllData(1);
        if (likesList.size() > 0) { // Like Handling
            String likeIds = likesList.get(0).getLike_content_ids();
            // If a Likes row exists but its id string is empty, the icon is left unchanged; a
            // fresh holder starts with the unliked icon from its constructor.
            if (likeIds != null && likeIds.length() > 0) {
                if (likeIds.contains(content._id))
                    holder.iv_like.setImageResource(R.drawable.ic_like_feed);
                else
                    holder.iv_like.setImageResource(R.drawable.ic_unlike_feed);
            }
        } else {
            holder.iv_like.setImageResource(R.drawable.ic_unlike_feed);
        }

    }

    /**
     * Chooses the cover URL that matches the item type ("photo" or "video"), and gives an empty
     * string for any other type or a missing cover.
     */
    private String getImageUrl(VideoBucketContentsData content) {
        String thumbnailUrl = "";
        if (content.type != null)
            switch (content.type) {
                case "photo":
                    if (content.photo_cover != null)
                        thumbnailUrl = content.photo_cover;
                    break;
                case "video":
                    if (content.video_cover != null)
                        thumbnailUrl = content.video_cover;
                    break;
            }
        return thumbnailUrl;
    }

    /**
     * Prefers the caption over the name: with name "Clip" and a null caption the result is "Clip",
     * and if both are null it is "".
     */
    private String getDescription(VideoBucketContentsData content) {
        String description = content.name != null ? content.name : "";
        if (content.caption != null) {
            description = content.caption;
        }
        return description;
    }

    /**
     * Same rule as the VideoBucketContentsData version, but it reads the cover from the nested
     * photo or video object and checks each level for null.
     */
    private String getImageUrl(BucketInnerContent content) {
        String thumbnailUrl = "";
        if (content.type != null)
            switch (content.type) {
                case "photo":
                    if (content.photo != null && content.photo.cover != null)
                        thumbnailUrl = content.photo.cover;
                    break;
                case "video":
                    if (content.video != null && content.video.cover != null)
                        thumbnailUrl = content.video.cover;
                    break;
            }
        return thumbnailUrl;
    }

    /**
     * Caption wins over name; the share dialog uses this as its description text.
     */
    private String getDescription(BucketInnerContent content) {
        String description = content.name != null ? content.name : "";
        if (content.caption != null) {
            description = content.caption;
        }
        return description;
    }

    private void setClickListener(final ViewHolder holder, final BucketInnerContent content, final int position) {
        // The play row and the thumbnail fire the same callback, with 0 as the first argument, the
        // bind-time position, and the bound content.
        holder.ll_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItemPosition.clickOnItem(0, position, content);
            }
        });

        holder.iv_videosThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItemPosition.clickOnItem(0, position, content);
            }
        });

        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: network first, then the double-click guard, then login. A
                // logged-out user gets an analytics event and a dialog, and nothing is saved.
                if (Utils.isNetworkAvailable(context)) {
                    if (!Utils.isDoubleClick()) {
                        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                            Utils.sendEventGA("ask", "Like : " + contentsList.get(position)._id, "Not Logged In");
                            Utils.AlertDialogTwoButton(context);
                        } else {
                            Long totalLikes = 0L;
                            // Requires stats on the element at the bind-time position; the count
                            // is read from that element, not from the captured content.
                            totalLikes = Long.parseLong(String.valueOf(contentsList.get(position).stats.likes));
                            String stat = "";
                            // The label uses the stored count without adding one: 5 shows the
                            // formatted 5 followed by " Likes", and 0 or 1 shows "1 Like".
                            if (totalLikes > 1) {
                                stat = Utils.format(totalLikes) + " " + "Likes";
                            } else {
                                stat = "1 Like";
                            }
                            holder.tvLikeCount.setText(stat);
                            holder.iv_like.setImageResource(R.drawable.ic_like_feed);
                            // The liked id is saved locally before the server request, so later
                            // binds show the filled icon whatever the network result is.
                            Utils.saveLikeId(contentsList.get(position)._id);
                            // The completion callback only sends a success analytics event and
                            // does not touch the row again.
                            Utils.createLike(contentsList.get(position)._id, "Ask Celeb Screen", true, new Utils.Callback() {
                                @Override
                                public void onTaskCompleted() {
                                    Utils.sendEventGA("Ask Celeb Screen", "Like : " + contentsList.get(position)._id, "Success");
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the count runs the full like handler, so the same network, double-click
                // and login checks apply.
                holder.iv_like.callOnClick();
            }
        });

        holder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the like handler, the double-click guard runs before the network check
                // here, and the item is read at the holder's current adapter position rather than
                // the bound one.
                if (!Utils.isDoubleClick()) {
                    if (Utils.isNetworkAvailable(context)) {
                        context.startActivity(new Intent(context, CommentsActivity.class)
                                .putExtra("CONTENT_ID", contentsList.get(holder.getAdapterPosition())._id)
                                .putExtra("BUCKET_CODE", bucketCode)
                                .putExtra("BUCKET_ID", contentsList.get(holder.getAdapterPosition()).bucket_id));
                    } else {
                        Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    // This local variable shadows the field so that a null bucket code reaches the
                    // dialog as an empty string.
                    String bucketCode = FragmentVideosAdapter.this.bucketCode != null ? FragmentVideosAdapter.this.bucketCode : "";
                    String contentId = content._id != null ? content._id : "";
                    String desc = getDescription(content);
                    // The share URL is the item's cover image, chosen by type through getImageUrl.
                    String shareUrl = getImageUrl(content);
                    if (!Utils.isDoubleClick()) {
                        final BottomShareDialog bottomShareDialog = new BottomShareDialog(context, contentId, bucketCode, desc, shareUrl);
                        bottomShareDialog.show();
                    }
                }
            }
        });

    }

    /**
     * Called when connectivity changes; the full rebind switches every placeholder row between
     * spinner and retry layout.
     */
    public void updateNoInternet(boolean hasInternet) {
        this.isInternet = hasInternet;
        notifyDataSetChanged();

    }

    /**
     * Appends at the end and reports the insert at the new last index, for example index 4 when
     * the list grows to five items.
     */
    public void add(BucketInnerContent vids) {
        contentsList.add(vids);
        notifyItemInserted(contentsList.size() - 1);
    }

    /**
     * Adds items one at a time, so each item sends its own insert notification.
     */
    public void addAll(ArrayList<BucketInnerContent> moveResults) {
        for (BucketInnerContent data : moveResults) {
            add(data);
        }
    }

    /**
     * Finds the item with indexOf, which uses equals; an item that is not in the list is ignored
     * with no notification.
     */
    public void remove(BucketInnerContent city) {
        int position = contentsList.indexOf(city);
        if (position > -1) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front until the list is empty, sending one removal notification per item,
     * and clears the footer flag first.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public BucketInnerContent getItem(int position) {
        return contentsList.get(position);
    }

    /**
     * Appends an empty placeholder, which onBindViewHolder shows as the spinner or retry row as
     * long as its _id is null.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new BucketInnerContent());
    }

    /**
     * Removes the last element whatever it is, so call it only after addLoadingFooter while the
     * placeholder is still last; on an empty list getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = contentsList.size() - 1;
        BucketInnerContent result = getItem(position);

        // Only a null element at the end is kept; any other last element is removed and reported.
        if (result != null) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Looks up every child view once when the holder is created; the card and error layout start
     * hidden until onBindViewHolder picks the row's state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_videosThumbnail;
        private TextView tvLikeCount;
        private TextView tvDateTime;
        private TextView tvCommentCount;
        private ImageView iv_bookmark;
        private ImageView iv_like;
        private ImageView iv_comment;
        private ProgressBar pb_footer;
        private LinearLayout loadmore_errorlayout, ll_play_video;
        private CardView cardView;
        private TextView tv_videoName;
        private ImageView iv_share;
        private ProgressBar main_progress;
        private RelativeLayout relative_paid_lock;
        private TextView tv_cost;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(com.lanbera.sherlynchopra.R.id.card_view);
            pb_footer = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            cardView.setVisibility(View.GONE);
            loadmore_errorlayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);

            ll_play_video = itemView.findViewById(R.id.ll_play_video);
            iv_videosThumbnail = itemView.findViewById(R.id.iv_videos_thumbnail);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tv_videoName = itemView.findViewById(R.id.tv_videoName);

            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);

            iv_bookmark = itemView.findViewById(R.id.iv_bookmark);
            // The bookmark icon is always hidden in this list.
            iv_bookmark.setVisibility(View.GONE);
            iv_like = itemView.findViewById(R.id.iv_like);
            // Default icon for rows whose like state is never set by the bind logic.
            iv_like.setImageResource(R.drawable.ic_unlike_feed);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            iv_share = itemView.findViewById(R.id.iv_share);
            main_progress = itemView.findViewById(R.id.main_progress);
            relative_paid_lock = itemView.findViewById(R.id.relative_paid_lock);
            tv_cost = itemView.findViewById(R.id.tv_content_cost);
        }
    }
}
