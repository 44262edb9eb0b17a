/*
 * Binds a list of BucketContentsData items to feed cards in a RecyclerView, and handles the taps
 * on each card. Items with a null _id are placeholder rows: they show a spinner, or a retry layout
 * when updateNoInternet has turned isInternet off. Content rows pick their cover by type ("photo"
 * or "video"), coin price and local purchase state, and fill in caption, counts, album and rating
 * badges. Click listeners are set again on every bind and send the user to CommentsActivity,
 * WebLinkActivity, the share dialog or the ClickItemPosition callback, and they report to
 * analytics. contentsList is shared with the caller and the callback, and the cover methods write
 * a locked flag into its items.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.app.Activity;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.CommentsActivity;
import com.jaltanex.sherlynchopra.activity.WebLinkActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.utils.BottomShareDialog;
import com.jaltanex.sherlynchopra.utils.FirebaseAnalyticsUtil;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.razrcorp.customui.ReadMoreOption;
import com.razrcorp.customui.SquareRelativeLayout;
import com.razrcorp.customui.doubletaplike.DoubleTapLikeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the card feed; it keeps one layout for both content cards and the pagination footer,
 * and switches between them by visibility at bind time.
 */
@SuppressWarnings("ALL")
public class BehindTheSeenAdapterCopy extends RecyclerView.Adapter<BehindTheSeenAdapterCopy.ViewHolder> {

    /**
     * Items in adapter order; the whole list is handed to ClickItemPosition on taps, and an entry
     * with a null _id is the loading footer.
     */
    public List<BucketContentsData> contentsList;
    /**
     * Category label for every GA event sent from this adapter; it stays empty until setScreenName
     * is called.
     */
    public String screenName = "";
    private Context context;
    /**
     * Read only when binding a footer row; true shows the spinner, false shows the retry layout.
     */
    private boolean isInternet = true;
    private Integer likeCount;
    /**
     * One ReadMoreOption built per adapter and reused for every caption.
     */
    private ReadMoreOption readMoreOption;
    private PaginationAdapterCallback mCallback;
    private ClickItemPosition clickItemPosition;
    private String TOKEN;

    /**
     * Main Constructor
     *
     * @param mCallback        PaginationAdapterCallback
     * @param context          Context
     * @param clickItemPosition ClickItemPosition
     */
    public BehindTheSeenAdapterCopy(PaginationAdapterCallback mCallback, Context context, ClickItemPosition clickItemPosition) {
        this.mCallback = mCallback;
        this.contentsList = new ArrayList<>();
        this.context = context;
        this.clickItemPosition = clickItemPosition;
        // Stable ids come from getItemId, which returns the position itself, so an item's id
        // shifts whenever items before it are added or removed.
        setHasStableIds(true);
        // Writes the process-wide Appconstants.SHAREDPREFERENCE field each time an adapter is
        // built; every adapter points it at the same "MyPrefs" file.
        Appconstants.SHAREDPREFERENCE = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        readMoreOption = new ReadMoreOption.Builder(context).build();
    }

    /**
     * The given list is stored as is, so add, remove and the locked flags written during binding
     * change the caller's list; it must be non-null for the add and remove helpers.
     */
    public BehindTheSeenAdapterCopy(PaginationAdapterCallback mCallback, Context context, List<BucketContentsData> contents, ClickItemPosition clickItemPosition) {
        this.mCallback = mCallback;
        this.context = context;
        this.contentsList = contents;
        this.clickItemPosition = clickItemPosition;
        setHasStableIds(true);
        Appconstants.SHAREDPREFERENCE = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        readMoreOption = new ReadMoreOption.Builder(context).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same layout; the holder decides between card, footer spinner and
        // retry layout in onBindViewHolder.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_card_details_new, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BucketContentsData contentDetail = contentsList.get(position);
        // A null entry leaves the holder exactly as its last bind left it.
        if (contentDetail != null) {

            // A non-null _id marks real content; the footer added by addLoadingFooter is
            // recognised by a null _id.
            if (contentDetail._id != null) {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                initialiseViewHolder(holder, position, contentDetail);
            } else {
                // Footer state follows isInternet, which updateNoInternet sets and then rebinds
                // all rows.
                if (isInternet) {
                    holder.pb_footer.setVisibility(View.VISIBLE);
                    holder.loadmore_errorlayout.setVisibility(View.GONE);
                    holder.cardView.setVisibility(View.GONE);
                } else {
                    holder.pb_footer.setVisibility(View.GONE);
                    holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                    holder.cardView.setVisibility(View.GONE);
                    // Tapping the retry layout asks the pagination callback to load the failed
                    // page again.
                    holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.retryPageLoad();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills a content card; the try block covers the cover image, caption, web label and album
     * badge, and an exception there (for example NumberFormatException from a non-numeric coins
     * value) swaps in the app icon while the counts, like state and listeners below are still set.
     */
    private void initialiseViewHolder(final ViewHolder holder, final int position, BucketContentsData contentDetail) {

        try {

            // Holders are recycled, so the premium button is reset first; only
            // showLockedVideoCover turns it back on.
            holder.llPremiumButton.setVisibility(View.GONE);

            if (contentDetail.type != null) {
                switch (contentDetail.type) {
                    // Photos hide the play icon and then take the paid, purchased or free cover
                    // path.
                    case "photo":
                        holder.ivPlayVideo.setVisibility(View.GONE);
                        setPhotoContent(contentDetail, holder);
                        break;

                    case "video":

                        // Hide download button from video items
                        holder.ivDownload.setVisibility(View.GONE);
                        // Play icon is shown on every video card, whatever its lock state.
                        holder.ivPlayVideo.setVisibility(View.VISIBLE);

                        setVideoContent(contentDetail, holder);
                        break;

                    // Any other type hides all media badges and loads no cover.
                    default:
                        holder.ivDownload.setVisibility(View.GONE);
                        holder.ivPlayVideo.setVisibility(View.GONE);
                        holder.main_progress.setVisibility(View.GONE);
                        holder.iv_is_album.setVisibility(View.GONE);
                }
            }

            // Name wins over caption here, the reverse of getDescription used for sharing; a card
            // with both shows the name.
            if (contentDetail.name != null && contentDetail.name.length() > 0) {
                holder.tv_caption.setVisibility(View.VISIBLE);
                ViewUtils.setText(holder.tv_caption, contentDetail.name);
                // Adds the read-more truncation to the caption text that was just set.
                readMoreOption.addReadMoreTo(holder.tv_caption, contentDetail.name);
            } else if (contentDetail.caption != null && contentDetail.caption.length() > 0) {
                holder.tv_caption.setVisibility(View.VISIBLE);
                ViewUtils.setText(holder.tv_caption, contentDetail.caption);
                readMoreOption.addReadMoreTo(holder.tv_caption, contentDetail.caption);
            } else {
                holder.tv_caption.setVisibility(View.GONE);
            }

            if (contentDetail.web_label != null && contentDetail.web_label.length() > 0) {
                holder.tvWebLink.setVisibility(View.VISIBLE);
                holder.tvWebLink.setText(contentDetail.web_label);
            } else {
                holder.tvWebLink.setVisibility(View.GONE);
            }

            // A null is_album throws inside the try, so the catch shows the app icon and the album
            // count text is left unset.
            if (contentDetail.is_album.equalsIgnoreCase("true")) {
                holder.iv_is_album.setVisibility(View.VISIBLE);
                holder.tvAlbumCount.setVisibility(View.VISIBLE);
            } else {
                holder.iv_is_album.setVisibility(View.GONE);
                holder.tvAlbumCount.setVisibility(View.GONE);
            }

            // The count text is set even when the album views are hidden, so recycled holders
            // never keep an old count.
            if (contentDetail.count != null)
                holder.tvAlbumCount.setText(contentDetail.count);
            else
                holder.tvAlbumCount.setText("");

        } catch (Exception e) {
            e.printStackTrace();
            // Fallback cover for any failure while filling the card.
            holder.iv_country_photo.setImageResource(R.mipmap.ic_launcher);
        }

        // show date time
        ViewUtils.setText(holder.tvDateTime, contentDetail.date_diff_for_human != null ? contentDetail.date_diff_for_human : "");

        // show comment count
        if ((contentDetail.is_commentbox_enable != null && contentDetail.is_commentbox_enable.length() > 0 && contentDetail.is_commentbox_enable.equalsIgnoreCase("false"))) {
            // INVISIBLE rather than GONE keeps the comment area's space in the layout when
            // comments are disabled by the string "false".
            holder.ll_comment.setVisibility(View.INVISIBLE);
        } else {
            // Comments are shown when is_commentbox_enable is null, empty or anything but "false".
            holder.ll_comment.setVisibility(View.VISIBLE);

            // Both branches are identical; a null or non-numeric comment_count or like_count is
            // shown as 0.
            if (Utils.getInteger(contentDetail.comment_count) == 0 || Utils.getInteger(contentDetail.comment_count) == 1) {
                ViewUtils.setText(holder.tvCommentCount, "" + Utils.format(Utils.getInteger(contentDetail.comment_count)));
            } else {
                ViewUtils.setText(holder.tvCommentCount, "" + Utils.format(Utils.getInteger(contentDetail.comment_count)));
            }
        }

        // show like count
        if (Utils.getInteger(contentDetail.like_count) == 0 || Utils.getInteger(contentDetail.like_count) == 1) {
            // Server like count, overwritten below when this content is in the local liked set.
            ViewUtils.setText(holder.tvLikeCount, "" + Utils.format(Utils.getInteger(contentDetail.like_count)));
        } else {
            ViewUtils.setText(holder.tvLikeCount, "" + Utils.format(Utils.getInteger(contentDetail.like_count)));
        }

        // check whether user has already like it or not
        if (Utils.isContentLiked(contentDetail._id)) {
            // Liked content gets the red tint and shows like_count plus one, matching the
            // increment the like click displays; for like_count "41" the text is Utils.format(42).
            holder.iv_like.setColorFilter(ContextCompat.getColor(context, R.color.red_razr_color));

            long likeCount = Utils.getInteger(contentDetail.like_count);

            if (likeCount == 0) {
                ViewUtils.setText(holder.tvLikeCount, "" + Utils.format(likeCount + 1));
            } else {
                ViewUtils.setText(holder.tvLikeCount, "" + Utils.format(likeCount + 1));
            }
        } else {
            // The off-white tint is set here so a recycled holder does not keep the red tint of
            // another item.
            holder.iv_like.setColorFilter(ContextCompat.getColor(context, R.color.off_white));
        }

        // Binding sets every listener again, replacing the ones from this holder's previous item.
        setListener(holder, holder.getAdapterPosition());
    }

    /**
     * To get ThumbUrl of a content
     */
    private String getImageUrl(BucketContentsData contentsDetail) {
        String mImageUrl = "";
        if (contentsDetail.type != null) {
            switch (contentsDetail.type) {
                case "photo":
                    if (contentsDetail.coins != null && Integer.parseInt(contentsDetail.coins) > 0) {
                        mImageUrl = "https://cdn.example/artistprofile/thumb-1556606478.jpg";
                    } else {
                        if (contentsDetail.photo_cover != null)
                            mImageUrl = contentsDetail.photo_cover;
                    }
                    break;

                case "video":
                    if (contentsDetail.video_cover != null) {
                        mImageUrl = contentsDetail.video_cover;
                    }
                    break;

                default:
                    // do nothing
            }
        }
        return mImageUrl;
    }

    /**
     * Caption overrides name whenever caption is non-null, even if empty: name "A" with caption ""
     * gives "".
     */
    private String getDescription(BucketContentsData contentsDetail) {
        String mDescription = contentsDetail.name != null ? contentsDetail.name : "";
        mDescription = contentsDetail.caption != null ? contentsDetail.caption : mDescription;
        return mDescription;
    }

    /**
     * contentsDetail and position are taken at bind time; the like, web link and report handlers
     * use them, while the tap, comment and share handlers also read the item at the click-time
     * adapter position.
     */
    private void setListener(final ViewHolder holder, final int position) {

        final BucketContentsData contentsDetail = contentsList.get(position);

        holder.tvWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mPosition = holder.getAdapterPosition();
                // The check drops clicks while the holder has no adapter position (-1); the lookup
                // below still uses the bind-time position.
                if (mPosition > -1) {
                    if (contentsList != null && contentsList.get(position).web_url != null && contentsList.get(position).web_url.length() > 0) {

                        // Opens the item's web_url in WebLinkActivity under the "webURL" extra.
                        Intent intent = new Intent(context, WebLinkActivity.class);
                        intent.putExtra("webURL", contentsList.get(position).web_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // A null or empty web_url gives a generic error toast instead.
                        Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cover taps pass 1 for video and 0 for photo, plus the full list, to the
        // ClickItemPosition callback; other types do nothing.
        holder.iv_country_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int mPosition = holder.getAdapterPosition();
                if (mPosition > -1) {

                    if (contentsList.get(holder.getAdapterPosition()).type != null) {

                        switch (contentsList.get(holder.getAdapterPosition()).type) {
                            case "video":
                                clickItemPosition.clickOnItem(1, holder.getAdapterPosition(), contentsList);
                                break;

                            case "photo":
                                clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), contentsList);
                                break;
                        }
                    }
                }
            }
        });

        // The paid-lock overlay sends the same callback as a cover tap, so a locked photo opens
        // the same handler as an unlocked one.
        holder.relative_paid_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int mPosition = holder.getAdapterPosition();
                if (mPosition > -1) {

                    if (contentsList.get(holder.getAdapterPosition()).type != null) {

                        switch (contentsList.get(holder.getAdapterPosition()).type) {
                            case "video":
                                clickItemPosition.clickOnItem(1, holder.getAdapterPosition(), contentsList);
                                break;

                            case "photo":
                                clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), contentsList);
                                break;
                        }
                    }
                }
            }
        });

        // logic for like item by user
        holder.linear_like_inner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each like outcome (not logged in, success, no internet) is reported to MoEngage;
                // a null or non-numeric contentsDetail.coins is reported as 0.
                if (Utils.isNetworkAvailable(context)) {

                    // Utils.isDoubleClick filters out rapid repeated taps, so a burst of taps
                    // sends at most one like.
                    if (!Utils.isDoubleClick()) {

                        // Guests get a login prompt and nothing is liked.
                        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {

                            MoEngageUtil.actionLike(contentsDetail._id, contentsDetail.code, Utils.getInteger(contentsDetail.coins), "Failed", "Not Logged In");

                            // GA
                            Utils.sendEventGA(screenName, "Like : " + contentsDetail._id, "Not Logged In");

                            Utils.AlertDialogTwoButton(context);
                        } else {

                            // check whether user has already like it or not
                            if (!Utils.isContentLiked(contentsList.get(position)._id)) {

                                long likeCount = 0;
                                // Only plain digit strings are parsed; null or text such as "1.2K"
                                // counts as 0, so the display becomes "1".
                                if (contentsList.get(position).like_count != null && contentsList.get(position).like_count.matches("\\d+")) {
                                    likeCount = Long.parseLong(contentsList.get(position).like_count);
                                }
                                likeCount = likeCount + 1;

                                String strLikecount = "";
                                // After the increment the count is at least 1, so the else branch
                                // is exactly a count of 1; "41" becomes 42 and shows
                                // Utils.format(42).
                                if (likeCount > 1) {
                                    strLikecount = Utils.format(likeCount);
                                } else {
                                    strLikecount = "1";
                                }
                                holder.tvLikeCount.setText(strLikecount);
                                holder.iv_like.setColorFilter(ContextCompat.getColor(context, R.color.red_razr_color));

                                MoEngageUtil.actionLike(contentsDetail._id, contentsDetail.code, Utils.getInteger(contentsDetail.coins), "Success", "");

                                // The id is saved locally before the server call, so a rebind sees
                                // isContentLiked true and keeps the red tint and plus-one count.
                                Utils.saveLikeId(contentsList.get(position)._id);
                                ImageUtils.setAnimationPulse(holder.iv_like);
                                // The GA success event fires only from createLike's completion
                                // callback.
                                Utils.createLike(contentsList.get(position)._id, screenName, true, new Utils.Callback() {
                                    @Override
                                    public void onTaskCompleted() {
                                        // GA
                                        Utils.sendEventGA(screenName, "Like : " + contentsList.get(position)._id, "Success");

                                    }
                                });

                            }
                        }
                    }

                } else {
                    // Offline taps are reported as a failed like and a toast is shown.
                    MoEngageUtil.actionLike(contentsDetail._id, contentsDetail.code, Utils.getInteger(contentsDetail.coins), "Failed", "No Internet");
                    Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // logic for comment item by user
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens comments for the item at the click-time adapter position, after the same
                // rapid-tap filter as likes.
                if (!Utils.isDoubleClick()) {

                    BucketContentsData mContentDetail = contentsList.get(holder.getAdapterPosition());

                    // GA labels use the name when present, otherwise the id.
                    if (mContentDetail.name != null && mContentDetail.name.length() > 0) {
                        // GA
                        Utils.sendEventGA(screenName, "Comment : " + mContentDetail.name, "Directed to Comment Screen");
                    } else {
                        // GA
                        Utils.sendEventGA(screenName, "Comment : " + mContentDetail._id, "Directed to Comment Screen");
                    }

                    ImageUtils.setAnimationPulse(holder.iv_comment);

                    // CommentsActivity receives CONTENT_ID, BUCKET_CODE and BUCKET_ID extras.
                    context.startActivity(new Intent(context, CommentsActivity.class).putExtra("CONTENT_ID",
                            mContentDetail._id).putExtra("BUCKET_CODE", mContentDetail.code)
                            .putExtra("BUCKET_ID", mContentDetail.bucket_id));
                }
            }
        });

        // logic for share item by user
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Share shows BottomShareDialog built from the item's id, code, description and
                // share image URL.
                if (!Utils.isDoubleClick()) {

                    BucketContentsData mContentDetail = contentsList.get(holder.getAdapterPosition());

                    if (mContentDetail.name != null && mContentDetail.name.length() > 0) {
                        // GA
                        Utils.sendEventGA(screenName, "Share : " + mContentDetail.name, "Shared");
                    } else {
                        // GA
                        Utils.sendEventGA(screenName, "Share : " + mContentDetail._id, "Shared");
                    }

                    try {
                        ImageUtils.setAnimationPulse(holder.iv_share);
                        // The type check reads the bind-time position, while the dialog data comes
                        // from the click-time item.
                        if (contentsList.get(position).type != null) {

                            // Null code and id become "" before reaching the dialog.
                            final String mBucketCode = mContentDetail.code != null ? mContentDetail.code : "";
                            final String mContentID = mContentDetail._id != null ? mContentDetail._id : "";
                            final String mDescription = getDescription(mContentDetail);
                            final String mImageUrl = getImageUrl(mContentDetail);

                            BottomShareDialog dialog = new BottomShareDialog(context, mContentID, mBucketCode, mDescription, mImageUrl);
                            dialog.show();

                            // Long.parseLong throws on a null or non-numeric coins value; the
                            // dialog is already shown by then, and the catch only skips both
                            // analytics calls.
                            MoEngageUtil.actionShare(mContentDetail._id, mContentDetail.code, Long.parseLong(mContentDetail.coins));
                            FirebaseAnalyticsUtil.actionShare(mContentDetail._id, mContentDetail.code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // A double tap runs the like click, with all its login and network checks; a single tap
        // opens the viewer.
        holder.mDoubleTapLikeView.setOnTapListener(new DoubleTapLikeView.OnTapListener() {

            @Override
            public void onDoubleTap(View v) {
                // performClick runs the like listener directly, so a double tap on liked content
                // also does nothing.
                holder.linear_like_inner.performClick();
            }

            @Override
            public void onTap() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int mPosition = holder.getAdapterPosition();
                        if (mPosition > -1) {

                            if (contentsList.get(holder.getAdapterPosition()).type != null) {

                                switch (contentsList.get(holder.getAdapterPosition()).type) {
                                    case "video":
                                        // Unlike a cover click, a single tap on a video checks
                                        // that video_url is non-null before opening it, and shows
                                        // an error toast otherwise.
                                        if (contentsList.get(holder.getAdapterPosition()).video_url != null)
                                            clickItemPosition.clickOnItem(1, holder.getAdapterPosition(), contentsList);
                                        else
                                            Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                                        break;

                                    case "photo":
                                        clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), contentsList);
                                        break;
                                }
                            }
                        }
                    }
                });
            }
        });

        // The report menu uses the id captured at bind time.
        holder.ivOptionMenu.setOnClickListener((View v) -> {
            Utils.reportContent(contentsDetail._id, holder.ivOptionMenu, context);
        });
    }

    /**
     * Shows duration and view count, then picks the cover: coins above 0 and purchased gives the
     * unlocked cover, coins above 0 and not purchased gives the locked one, and null or 0 coins
     * gives the free cover.
     */
    private void setVideoContent(final BucketContentsData contentsDetail, final ViewHolder holder) {
        if (contentsDetail.duration != null && contentsDetail.duration.length() > 0) {
            holder.tv_duration.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.tv_duration, contentsDetail.duration);
        } else {
            holder.tv_duration.setVisibility(View.GONE);
        }

        // A zero view count hides the views label, as a null one does.
        if (contentsDetail.views != null && contentsDetail.views != 0) {
            holder.tv_views.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.tv_views, "" + Utils.format(contentsDetail.views));
        } else {
            holder.tv_views.setVisibility(View.GONE);
        }

        // Integer.parseInt throws on a non-numeric coins value; initialiseViewHolder's catch then
        // shows the app icon.
        if ((contentsDetail.coins != null && Integer.parseInt(contentsDetail.coins) > 0)) {
            if (Utils.isContentPurchased(contentsDetail._id)) {
                showUnlockedVideoCover(contentsDetail, holder);
            } else {
                showLockedVideoCover(contentsDetail, holder);
            }
        } else {
            loadFreeVideoCover(contentsDetail, holder);
        }
    }

    /**
     * Same three-way choice as for video, driven by coins and Utils.isContentPurchased.
     */
    private void setPhotoContent(final BucketContentsData contentsDetail, final ViewHolder holder) {
        if ((contentsDetail.coins != null && Integer.parseInt(contentsDetail.coins) > 0)) {

            if (Utils.isContentPurchased(contentsDetail._id)) {
                showUnlockedImageCover(contentsDetail, holder);
            } else {
                showLockedImageCover(contentsDetail, holder);
            }
        } else {
            loadFreeImageCover(contentsDetail, holder);
        }
    }

    /**
     * Purchased video: shows the unlocked badge and report menu, and records locked "false" in the
     * list item for whoever reads the list later.
     */
    private void showUnlockedVideoCover(BucketContentsData contentsDetail, final ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.VISIBLE);
        holder.ivOptionMenu.setVisibility(View.VISIBLE);
        contentsList.get(holder.getAdapterPosition()).locked = "false";

        // Null player type, cover and embed code default to "internal", "" and "" before loading
        // the thumbnail.
        String mPlayerType = contentsDetail.player_type != null ? contentsDetail.player_type : "internal";
        String mThumbnail = contentsDetail.video_cover != null ? contentsDetail.video_cover : "";
        String mEmbedCode = contentsDetail.embed_code != null ? contentsDetail.embed_code : "";
        ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo, mPlayerType, mThumbnail, mEmbedCode);

        holder.relative_paid_lock.setVisibility(View.GONE);

        showContentRating(contentsDetail, holder);
    }

    /**
     * Only ages 17 and 18 show a label, for example 18 gives "Rated 18+"; null, 0 or any other age
     * hides it.
     */
    private void showContentRating(BucketContentsData contentsDetail, ViewHolder holder) {
        if (contentsDetail.age_restriction != null && contentsDetail.age_restriction > 0) {
            if ((contentsDetail.age_restriction == 17) || (contentsDetail.age_restriction == 18)) {
                holder.tvContentRating.setVisibility(View.VISIBLE);
                ViewUtils.setText(holder.tvContentRating, "Rated " + contentsDetail.age_restriction + "+");
            } else {
                holder.tvContentRating.setVisibility(View.GONE);
            }
        } else {
            holder.tvContentRating.setVisibility(View.GONE);
        }
    }

    /**
     * Unpurchased video: the premium button is shown, the unlocked badge and report menu are
     * hidden, and locked "true" is written into the list item.
     */
    private void showLockedVideoCover(BucketContentsData contentsDetail, final ViewHolder holder) {

        holder.llPremiumButton.setVisibility(View.VISIBLE);
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.relative_paid_lock.setVisibility(View.GONE);
        holder.ivOptionMenu.setVisibility(View.GONE);
        contentsList.get(holder.getAdapterPosition()).locked = "true";
        // A positive whole-number preview length ("30") skips the cost text; empty, "0" or a
        // decimal such as "2.5" sets it, and the contains check keeps decimals away from
        // Long.parseLong.
        if (contentsDetail.partial_play_duration != null && contentsDetail.partial_play_duration.length() > 0 && !contentsDetail.partial_play_duration.contains(".") && Long.parseLong(contentsDetail.partial_play_duration) > 0) {

            String mPlayerType = contentsDetail.player_type != null ? contentsDetail.player_type : "internal";
            String mThumbnail = contentsDetail.video_cover != null ? contentsDetail.video_cover : "";
            String mEmbedCode = contentsDetail.embed_code != null ? contentsDetail.embed_code : "";
            ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo, mPlayerType, mThumbnail, mEmbedCode);
        } else {
            // The cost text uses the raw coins string, for example "Unlock premium content for 50
            // coins.".
            holder.tv_cost.setText("Unlock premium content for " + contentsDetail.coins + " coins.");

            String mPlayerType = contentsDetail.player_type != null ? contentsDetail.player_type : "internal";
            String mThumbnail = contentsDetail.video_cover != null ? contentsDetail.video_cover : "";
            String mEmbedCode = contentsDetail.embed_code != null ? contentsDetail.embed_code : "";
            ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo, mPlayerType, mThumbnail, mEmbedCode);
        }
        // Both branches load the same thumbnail; only the cost text differs.
        showContentRating(contentsDetail, holder);
    }

    /**
     * Free video: no lock overlay, report menu visible and the cost label hidden.
     */
    private void loadFreeVideoCover(BucketContentsData contentsDetail, final ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.ivOptionMenu.setVisibility(View.VISIBLE);

        String mPlayerType = contentsDetail.player_type != null ? contentsDetail.player_type : "internal";
        String mThumbnail = contentsDetail.video_cover != null ? contentsDetail.video_cover : "";
        String mEmbedCode = contentsDetail.embed_code != null ? contentsDetail.embed_code : "";
        ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo, mPlayerType, mThumbnail, mEmbedCode);

        holder.relative_paid_lock.setVisibility(View.GONE);
        holder.tv_cost.setVisibility(View.GONE);

        showContentRating(contentsDetail, holder);
    }

    /**
     * Free photo: full image loaded with main_progress as its spinner, and the report menu is
     * visible.
     */
    private void loadFreeImageCover(BucketContentsData contentsDetail, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.relative_paid_lock.setVisibility(View.GONE);
        holder.ivOptionMenu.setVisibility(View.VISIBLE);
        ImageUtils.loadImage2(holder.iv_country_photo, Utils.getPhotoFromContent(contentsDetail), holder.main_progress);

        showContentRating(contentsDetail, holder);
    }

    /**
     * Unpurchased photo: blurred image under the visible lock overlay with the cost text, report
     * menu hidden, and locked "true" written into the list item.
     */
    private void showLockedImageCover(BucketContentsData contentsDetail, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.relative_paid_lock.setVisibility(View.VISIBLE);
        holder.ivOptionMenu.setVisibility(View.GONE);
        holder.tv_cost.setText("Unlock premium content for " + contentsDetail.coins + " coins.");
        contentsList.get(holder.getAdapterPosition()).locked = "true";
        ImageUtils.loadBlurImage2(holder.iv_country_photo, Utils.getPhotoFromContent(contentsDetail), holder.main_progress);
        showContentRating(contentsDetail, holder);
    }

    /**
     * Purchased photo: full image with the unlocked badge, and locked "false" written into the
     * list item.
     */
    private void showUnlockedImageCover(BucketContentsData contentsDetail, ViewHolder holder) {
        holder.relative_paid_lock.setVisibility(View.GONE);
        holder.relative_unlocked.setVisibility(View.VISIBLE);
        holder.ivOptionMenu.setVisibility(View.VISIBLE);
        contentsList.get(holder.getAdapterPosition()).locked = "false";
        ImageUtils.loadImage2(holder.iv_country_photo, Utils.getPhotoFromContent(contentsDetail), holder.main_progress);
        showContentRating(contentsDetail, holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (contentsList == null) ? 0 : contentsList.size();
    }

    /**
     * Refreshes every row so the footer row switches between spinner and retry layout.
     */
    public void updateNoInternet(boolean mInternet) {
        isInternet = mInternet;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /*
     Helpers
     _________________________________________________________________________________________________
     */

    public void add(BucketContentsData r) {
        // Appends and notifies one insert at the end.
        contentsList.add(r);
        notifyItemInserted(contentsList.size() - 1);
    }

    public void addAll(List<BucketContentsData> conList) {
        // Inserts items one at a time, with one insert notification per item.
        for (BucketContentsData con : conList) {
            add(con);
        }
    }

    public void remove(BucketContentsData contentDetail) {
        // indexOf matches with equals and removes only the first match; an absent item is ignored.
        int position = contentsList.indexOf(contentDetail);
        if (position > -1) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removes from the front until empty, sending one removal notification per item.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public BucketContentsData getItem(int position) {
        return contentsList.get(position);
    }

    public void addLoadingFooter() {
        // The appended item counts as the footer as long as its _id is null, which
        // onBindViewHolder and removeLoadingFooter both check.
        add(new BucketContentsData());
    }

    public void removeLoadingFooter() {
        // Only the last item is checked, so the footer must still be last when this runs (call it
        // before addAll); an empty list makes getItem(-1) throw IndexOutOfBoundsException.
        int position = contentsList.size() - 1;
        BucketContentsData content = getItem(position);

        if (content != null && content._id == null) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /*
    ViewHolder
    _________________________________________________________________________________________________
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private DoubleTapLikeView mDoubleTapLikeView;
        private CardView cardView;
        private ProgressBar pb_footer, main_progress;
        private LinearLayout loadmore_errorlayout, ll_comment, linear_like_inner;
        private ImageView iv_share, iv_like, iv_comment, ivOptionMenu;
        private TextView tvDateTime, tvLikeCount, tvAlbumCount, tv_caption, tvWebLink, tv_cost, tvContentRating, tv_duration, tv_views, tvCommentCount;
        private ImageView iv_country_photo, iv_is_album, ivPlayVideo, iv_unlocked, ivDownload;
        private RelativeLayout relative_paid_lock;
        private SquareRelativeLayout relative_unlocked;
        private View llPremiumButton;
        private View ll_share;

        /**
         * Looks up every child view once; the card and retry layout start GONE, and
         * onBindViewHolder sets which of them shows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_unlocked = itemView.findViewById(R.id.iv_unlocked);
            relative_unlocked = itemView.findViewById(R.id.relative_unlocked);
            cardView = itemView.findViewById(com.lanbera.sherlynchopra.R.id.card_view);
            pb_footer = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);

            cardView.setVisibility(View.GONE);

            loadmore_errorlayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);

            tv_duration = itemView.findViewById(R.id.tv_duration);
            mDoubleTapLikeView = itemView.findViewById(R.id.layout_double_tap_like);
            ll_comment = itemView.findViewById(R.id.ll_comment);
            linear_like_inner = itemView.findViewById(R.id.linear_like_inner);
            iv_like = itemView.findViewById(R.id.iv_like);
            iv_is_album = itemView.findViewById(R.id.iv_is_album);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            iv_share = itemView.findViewById(R.id.iv_share);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tv_caption = itemView.findViewById(R.id.tv_caption);
            tvWebLink = itemView.findViewById(R.id.tv_web_link);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvAlbumCount = itemView.findViewById(R.id.tv_album_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment);
            iv_country_photo = itemView.findViewById(R.id.iv_country_photo);
            main_progress = itemView.findViewById(R.id.main_progress);
            ivPlayVideo = itemView.findViewById(R.id.ivPlayVideo);
            relative_paid_lock = itemView.findViewById(R.id.relative_paid_lock);
            tv_cost = itemView.findViewById(R.id.tv_content_cost);
            ivDownload = itemView.findViewById(R.id.iv_download);
            tvContentRating = itemView.findViewById(R.id.tv_content_rating);
            ivOptionMenu = itemView.findViewById(R.id.iv_option_menu);
            llPremiumButton = itemView.findViewById(R.id.ll_premium_btn);
            tv_views = itemView.findViewById(R.id.tv_views);
            ll_share = itemView.findViewById(com.lanbera.sherlynchopra.R.id.ll_share);
        }
    }

}
