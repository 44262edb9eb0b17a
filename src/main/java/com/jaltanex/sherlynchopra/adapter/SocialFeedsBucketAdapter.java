/*
 * Feeds a RecyclerView with paged bucket content, inflating a poll card for items whose type is
 * "poll" and a social-feed card for all others. An item with a null _id is a loading-footer
 * placeholder. It shows a spinner while isInternet is true and otherwise a retry row that calls
 * retryPageLoad, so callers pair addLoadingFooter and removeLoadingFooter with each page fetch and
 * report connectivity through updateNoInternet. Feed cards are filled by a routine chosen from the
 * source string, then given like, comment, share, link, video and preview handlers. Liked state
 * comes from Utils, and a liked item displays its like_count plus one.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.CommentsActivity;
import com.jaltanex.sherlynchopra.activity.ExoplayerView;
import com.jaltanex.sherlynchopra.activity.YouTubeActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.razrcorp.customui.ReadMoreOption;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.utils.BottomShareDialog;
import com.jaltanex.sherlynchopra.utils.FirebaseAnalyticsUtil;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.razrcorp.customui.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SocialFeedsBucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start activities, show toasts, resolve colours, build the share dialog and create
     * the nested poll adapters. Layouts are inflated from the parent's context instead.
     */
    private Context context;
    /**
     * Backing list owned by this adapter. It starts empty and changes only through add, remove and
     * removeLoadingFooter, each of which sends the matching notify call. Entries with a null _id
     * are loading-footer placeholders.
     */
    private List<BucketContentsData> contents;
    /**
     * Auth token read once in the constructor from the shared preference store, with an empty
     * string when none is saved.
     */
    private String TOKEN;
    /**
     * Decides how footer placeholders render: true shows the spinner and false shows the retry
     * row. Changed only through updateNoInternet, which rebinds every row.
     */
    private boolean isInternet = true;
    /**
     * Screen label attached to every analytics event and passed to Utils.createLike. It is null
     * until setScreenName is called.
     */
    private String screenName;
    /**
     * A single ReadMoreOption instance shared by every bound row to attach a read-more toggle to
     * the body text.
     */
    private ReadMoreOption readMoreOption;
    private Integer likeCount;
    /**
     * Shared by all rows and overwritten on each bind that finds a link. Every bind hands its own
     * new SpannableString to the TextView, so the field only holds the most recent one.
     */
    SpannableString highlightedText;

    private BucketContentsData content;
    /**
     * Receives retryPageLoad when the user taps the retry row of a failed loading footer.
     */
    private PaginationAdapterCallback mCallback;

    /**
     * Bucket identifier given to the constructor and forwarded as the BUCKET_ID extra whenever the
     * comments screen is opened from a feed or poll card.
     */
    private String BUCKET_ID;

    /**
     * Starts with an empty list, and items arrive through add or addAll. Besides reading the
     * token, it reassigns the global Appconstants preference handle and editor to the "MyPrefs"
     * file, so any other code reading those statics sees that file afterwards.
     */
    public SocialFeedsBucketAdapter(PaginationAdapterCallback mCallback, Context context, String Id) {
        this.context = context;
        this.contents = new ArrayList<>();
        this.mCallback = mCallback;
        this.BUCKET_ID = Id;
        TOKEN = PPSharedPreference.getInstance().getSharedPreferences().getString("auth_token", "");
        Appconstants.SHAREDPREFERENCE = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Appconstants.SHAREDPREFERENCE_EDITOR = Appconstants.SHAREDPREFERENCE.edit();

        // Built with the builder defaults. Every filler passes body text through this one
        // instance.
        readMoreOption = new ReadMoreOption.Builder(context)
                .build();
        // Stable ids are switched on, but getItemId returns the position, so an id follows a slot
        // in the list and not a particular item.
        setHasStableIds(true);
    }

    /**
     * The id equals the adapter position. After remove at position 2, the item formerly at 3
     * reports id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for items whose type is exactly "poll". Type 0,
        // and any other value, gets the social-feed layout with its footer views.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_poll, parent, false);
            return new PollViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_social_feeds, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Binding dispatches on the same view type that chose the holder in onCreateViewHolder, so the
     * cast to PollViewHolder or ViewHolder always matches the inflated layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (contents != null) {
            BucketContentsData content = contents.get(position);

            if (getItemViewType(position) == 1) {
                bindPollData((PollViewHolder) holder, content);
            } else {
                bindData((ViewHolder) holder, content);
            }
        }
    }

    /**
     * A null _id marks the placeholder added by addLoadingFooter. For it the card is hidden and
     * either the spinner or the retry row is shown, depending on isInternet. For real items both
     * footer views are hidden first, because a recycled holder may last have shown a footer.
     */
    private void bindData(ViewHolder holder, BucketContentsData content) {
        if (content._id != null) {
            holder.loadMoreProgress.setVisibility(View.GONE);
            holder.loadMoreErrorLayout.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            initialiseViewHolder(holder, content);
        } else {
            if (isInternet) {
                holder.loadMoreProgress.setVisibility(View.VISIBLE);
                holder.loadMoreErrorLayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
            } else {
                holder.loadMoreProgress.setVisibility(View.GONE);
                holder.loadMoreErrorLayout.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);

                // The retry listener is attached only in the offline state. Tapping it asks the
                // pagination callback to load the failed page again.
                holder.loadMoreErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.retryPageLoad();
                    }
                });
            }
        }
    }

    /**
     * Same footer logic as bindData, but it toggles pollLayout instead of the card, because poll
     * items use their own holder and layout.
     */
    private void bindPollData(PollViewHolder holder, BucketContentsData content) {
        if (content._id != null) {
            holder.loadMoreProgress.setVisibility(View.GONE);
            holder.loadMoreErrorLayout.setVisibility(View.GONE);
            holder.pollLayout.setVisibility(View.VISIBLE);
            initialisePollData(holder, content);
        } else {
            if (isInternet) {
                holder.loadMoreProgress.setVisibility(View.VISIBLE);
                holder.loadMoreErrorLayout.setVisibility(View.GONE);
                holder.pollLayout.setVisibility(View.GONE);
            } else {
                holder.loadMoreProgress.setVisibility(View.GONE);
                holder.loadMoreErrorLayout.setVisibility(View.VISIBLE);
                holder.pollLayout.setVisibility(View.GONE);

                holder.loadMoreErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.retryPageLoad();
                    }
                });
            }
        }
    }

    /**
     * Fills a poll row with its image, timestamp, body, optional web link, like and comment counts
     * and a nested option list. It then sets the handlers for like, comment, share, image preview
     * and link. A new option adapter and new listeners are created on every bind.
     */
    private void initialisePollData(PollViewHolder holder, BucketContentsData content) {
        String url = Utils.getPhotoFromContent(content);
        ImageUtils.loadImage(holder.pollImage, url);
        // The timestamp, body text and comment count are written only when present, so when a
        // field is missing a recycled holder keeps the text it showed before.
        if (content.date_diff_for_human != null) {
            holder.pollTimelineText.setText(content.date_diff_for_human);
        }

        //content Text
        if (content.name != null && !content.name.equals("null") && content.name.length() > 0) {
            holder.pollBodyText.setText(content.name);
        }

        if (content.web_label != null && content.web_label.length() > 0) {
            holder.pollWebLinkText.setVisibility(View.VISIBLE);
            holder.pollWebLinkText.setText(content.web_label);
        } else {
            holder.pollWebLinkText.setVisibility(View.GONE);
        }

        // The count is parsed only when the whole string is digits, so blank, signed or decimal
        // values fall through to the fixed "0 Like" text. When Utils reports the item as liked,
        // one is added for display: "4" shows "5 Likes" with the filled icon, and "0" shows "1
        // Like".
        if (content.like_count != null && content.like_count.matches("\\d+")) {
            String likesText;
            if (Utils.isContentLiked(content._id)) {
                holder.likesActionIcon.setImageResource(R.drawable.ic_like_feed);
                Long temp = Long.parseLong(content.like_count) + 1;
                if (temp > 1)
                    likesText = Utils.format(temp) + " Likes";
                else {
                    likesText = Utils.format(temp) + " Like";
                }
            } else {
                Long temp = Long.parseLong(content.like_count);
                // Not liked: "1" shows "1 Like" and "12" shows "12 Likes". The singular is used
                // for any value up to 1, including 0.
                if (temp > 1)
                    likesText = Utils.format(temp) + " Likes";
                else {
                    likesText = Utils.format(temp) + " Like";
                }
                holder.likesActionIcon.setImageResource(R.drawable.ic_unlike_feed);
            }
            holder.likesCountText.setText(likesText);
        } else {
            holder.likesCountText.setText("0 Like");
        }

        // Same digits-only rule and plural switch for comments: "1" shows "1 Comment" and "3"
        // shows "3 Comments". A non-numeric value leaves the text unchanged.
        if (content.comment_count != null && content.comment_count.matches("\\d+")) {
            Long temp = Long.parseLong(content.comment_count);
            String commentsText;
            if (temp > 1)
                commentsText = Utils.format(temp) + " Comments";
            else {
                commentsText = Utils.format(temp) + " Comment";
            }
            holder.commentsCountText.setText(commentsText);
        }


        // The manager lays out vertically, so the poll options stack top to bottom inside the
        // card.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.pollOptionList.setLayoutManager(horizontalLayoutManager);
        // Nested scrolling is off, so the inner option list does not take scroll gestures from the
        // outer feed.
        holder.pollOptionList.setNestedScrollingEnabled(false);
        holder.pollOptionList.setHasFixedSize(true);
        // Options are loaded from the local SQLite handler by poll id. Expiry flag, expiry time
        // and total votes are passed to the adapter before it is attached to the list.
        PollOptionListAdapter adapter = new PollOptionListAdapter(context, SqliteDBHandler.getInstance().getPollOptionList(content._id));
        adapter.setExpire(content.is_expired);
        adapter.setExpireTime(content.expired_at);
        adapter.setTotalVotes(content.total_votes);
        holder.pollOptionList.setAdapter(adapter);
        // The option adapter is refreshed again one second after binding, through a Runnable
        // posted on the option list. The Runnable captures the adapter built in this bind, so it
        // refreshes that adapter even if the holder has been rebound since.
        holder.pollOptionList.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 1000L);

        // Offline taps, and taps by a logged-out user, only report a failed like (a logged-out
        // user also gets the login prompt). A logged-in tap on an item not yet liked updates the
        // row, records the like id and sends the like request. Taps on an already liked item do
        // nothing.
        holder.likesActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    // Utils.isDoubleClick filters rapid repeated taps before any analytics or
                    // state change.
                    if (!Utils.isDoubleClick()) {
                        if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                            Utils.sendEventGA(screenName, "Like : " + content._id, "Not Logged In");
                            Utils.AlertDialogTwoButton(context);
                            // Long.parseLong(content.coins) is evaluated on every like attempt,
                            // whether or not it succeeds. A null or non-numeric coins value is
                            // caught here.
                            try {
                                MoEngageUtil.actionLike(content._id, content.code, Long.parseLong(content.coins), "Failed", "Not Logged In");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!Utils.isContentLiked(content._id)) {
                                //when the content is not liked yet
                                Long temp = 0l;

                                if (content.like_count != null && content.like_count.matches("\\d+")) {
                                    temp = Long.parseLong(content.like_count);
                                }

                                // The text set here does not add the new like, e.g. "7" shows "7
                                // Likes". notifyDataSetChanged below only schedules a rebind,
                                // which runs after this handler returns and after saveLikeId. If
                                // Utils.isContentLiked then reports the id, initialisePollData
                                // redraws the row as "8 Likes" with the filled icon.
                                String likesText;
                                if (temp > 1)
                                    likesText = Utils.format(temp) + " Likes";
                                else {
                                    likesText = "1 Like";
                                }
                                holder.likesCountText.setText(likesText);
                                holder.likesActionIcon.setImageResource(R.drawable.ic_like_feed);

                                // Placed before saveLikeId, but the rebind it schedules happens
                                // only after the whole click handler has finished on the main
                                // thread.
                                notifyDataSetChanged();
                                //call api to update like count
                                try {
                                    MoEngageUtil.actionLike(content._id, content.code, Long.parseLong(content.coins), "Success", "");
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // The like id is saved before the request is sent, so the liked
                                // display does not wait for the network. The callback only logs
                                // the success event.
                                Utils.saveLikeId(content._id);
                                Utils.createLike(content._id, screenName, true, new Utils.Callback() {
                                    @Override
                                    public void onTaskCompleted() {
                                        Utils.sendEventGA(screenName, "Like : " + content._id, "Success");
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // With no network the tap only reports a failed like. There is no toast and no
                    // change to the row.
                    try {
                        MoEngageUtil.actionLike(content._id, content.code, Long.parseLong(content.coins), "Failed", "No Internet");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the comments screen with the content id, bucket code and this adapter's BUCKET_ID.
        // The analytics label uses the item name when it has one and falls back to the id.
        holder.commentActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Comment : " + content.name, "Directed to Comment Screen");
                    } else {
                        Utils.sendEventGA(screenName, "Comment : " + content._id, "Directed to Comment Screen");
                    }
                    context.startActivity(new Intent(context, CommentsActivity.class).putExtra("CONTENT_ID", content._id).putExtra("BUCKET_CODE", content.code).putExtra("BUCKET_ID", BUCKET_ID));
                    ImageUtils.setAnimationPulse(holder.commentActionIcon);
                }
            }
        });

        // Any exception while building the share dialog is caught and only logged, so the tap
        // never propagates it. The icon pulses either way.
        holder.shareActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Share : " + content.name, "Shared");
                    } else {
                        Utils.sendEventGA(screenName, "Share : " + content._id, "Shared");
                    }
                    try {
                        share(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageUtils.setAnimationPulse(holder.shareActionIcon);
                }
            }
        });

        // Tapping the poll image opens the image preview for the whole content item, after the
        // same double-tap filter and analytics event.
        holder.pollImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "View Photo : " + content.name, "Viewed");
                    } else {
                        Utils.sendEventGA(screenName, "View Photo : " + content._id, "Viewed");
                    }
                    Utils.showContentImagePreview(context, content);
                }
            }
        });

        // The link label can be visible while web_url is empty. In that case the generic error
        // toast is shown instead of opening the web view.
        holder.pollWebLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.web_url != null && content.web_url.length() > 0) {
                    Utils.openWebView(context, content.web_url, "");
                } else {
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the share dialog from copies of code and id, with the description from getDescription
     * and the image from getImageUrl. Missing values are passed as empty strings.
     */
    private void share(BucketContentsData content) {
        String code = "";
        String contentId = "";
        String description = "";
        String imageUrl = "";

        if (content.code != null) {
            code = content.code;
        }

        if (content._id != null) {
            contentId = content._id;
        }

        description = getDescription(content);

        imageUrl = getImageUrl(content);

        new BottomShareDialog(context, contentId, code, description, imageUrl).show();
    }

    /**
     * Each source check is a separate if and not an else-if, so a source containing several keys,
     * such as "facebook custom", runs every matching filler in order and the last one decides the
     * shared views. When source is null nothing is bound, and the holder keeps its previous
     * contents.
     */
    private void initialiseViewHolder(ViewHolder holder, BucketContentsData content) {
        if (content.source != null) {
            if (content.source.contains("facebook")) {
                setFacebookData(holder, content);
            }
            if (content.source.contains("twitter")) {
                setTwiterData(holder, content);
            }
            if (content.source.contains("instagram")) {
                setInstagramData(holder, content);
            }
            if (content.source.contains("custom")) {
                setCustomFeedData(holder, content);
            }
            if (content.web_label != null && content.web_label.length() > 0) {
                holder.webLinkText.setVisibility(View.VISIBLE);
                holder.webLinkText.setText(content.web_label);
            } else {
                holder.webLinkText.setVisibility(View.GONE);
            }

            // Only the exact text "false", in any case, hides the comment views; null, empty or
            // any other value shows them. INVISIBLE keeps their space in the layout. This runs
            // after the filler, so it overrides the filler's visibility for commentText.
            if (content.is_commentbox_enable != null && content.is_commentbox_enable.length() > 0 && content.is_commentbox_enable.equalsIgnoreCase("false")) {
                //show nothing
                holder.commentText.setVisibility(View.INVISIBLE);
                holder.commentLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.commentText.setVisibility(View.VISIBLE);
                holder.commentLayout.setVisibility(View.VISIBLE);
            }

            // Runs after the source filler, so its like text replaces the one the filler wrote.
            // setClick then wires every control except likeLayout.
            setLikeCountAnnClick(holder, content);
            setClick(holder, content);

        }
    }

    /**
     * Needs a non-null source, which initialiseViewHolder guarantees, and skips twitter items,
     * whose like row is hidden. Liked items show like_count+1 in red with no listener, so they
     * cannot be liked again from this row. Others get a listener that calls likeContent. Totals
     * above one show the bare formatted number, e.g. liked "41" gives 42, and totals of one or
     * less show "1 Like".
     */
    private void setLikeCountAnnClick(ViewHolder holder, BucketContentsData content) {
        if (!content.source.contains("twitter")) {

            View.OnClickListener likeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeContent(holder, content);
                }
            };

            Long temp = 0l;
            if (content.like_count != null && content.like_count.matches("\\d+")) {
                temp = Long.parseLong(content.like_count);
            }

            if (Utils.isContentLiked(content._id)) {
                temp += 1l;
                // The listener is cleared explicitly because holders are recycled and could still
                // carry the listener of an earlier unliked item.
                holder.likeLayout.setOnClickListener(null);
                holder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_razr_color));
            } else {
                holder.likeLayout.setOnClickListener(likeListener);
                holder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.off_white));
            }

            String likeText;
            if (temp > 1) {
                likeText = Utils.format(temp);
            } else {
                likeText = "1 Like";
            }

            holder.likeCountText.setText(likeText);
        }
    }

    /**
     * Logged-out taps report a failed like and show the login prompt. Logged-in taps on an unliked
     * item pulse the icon, show like_count+1 at once ("9" becomes "10", a non-numeric count
     * becomes "1"), tint it red, record the like id and send the request. The listener stays until
     * the next bind, when setLikeCountAnnClick removes it. Until then, the isContentLiked check
     * stops a repeated tap.
     */
    private void likeContent(ViewHolder holder, BucketContentsData content) {
        if (!Utils.isDoubleClick()) {
            if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                try {
                    MoEngageUtil.actionLike(content._id, content.code, Long.parseLong(content.coins), "Failed", "Not Logged In");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Utils.sendEventGA(screenName, "Like : " + content._id, "Not Logged In");
                Utils.AlertDialogTwoButton(context);
            } else {
                if (!Utils.isContentLiked(content._id)) {

                    //increase the endorsement count here in UI and add heart drawable
                    ImageUtils.setAnimationPulse(holder.likeIcon);
                    // The shown value is the server count plus this new like. That matches what
                    // setLikeCountAnnClick displays after a rebind, so the number does not jump.
                    Long temp = 0l;

                    if (content.like_count != null && content.like_count.matches("\\d+")) {
                        temp = Long.parseLong(content.like_count);
                    }

                    temp += 1l;

                    String likeText;
                    if (temp > 1) {
                        likeText = Utils.format(temp);
                    } else {
                        likeText = "1";
                    }
                    holder.likeCountText.setText(likeText);

                    holder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_razr_color));

                    //call api to update like count
                    try {
                        MoEngageUtil.actionLike(content._id, content.code, Long.parseLong(content.coins), "Success", "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Utils.saveLikeId(content._id);
                    Utils.createLike(content._id, screenName, true, new Utils.Callback() {
                        @Override
                        public void onTaskCompleted() {
                            Utils.sendEventGA(screenName, "Like : " + content._id, "Success");
                        }
                    });

                }
            }
        }
    }


    /**
     * Returns 1 only when the type equals "poll" exactly, with case taken into account. Any other
     * type, a null type or a null entry returns 0 and uses the feed layout.
     */
    @Override
    public int getItemViewType(int position) {
        if ((contents.get(position) != null) && (contents.get(position).type != null) && (contents.get(position).type.equals("poll"))) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Rebinds every row so that footer placeholders switch between spinner and retry row. Real
     * items are redrawn from the same data.
     */
    public void updateNoInternet(boolean isInternet) {
        this.isInternet = isInternet;
        notifyDataSetChanged();
    }

    /**
     * Until this is called, analytics events and like requests from every row receive a null
     * screen name.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /*--------setFacebookData-----------*/

    public void setFacebookData(ViewHolder holder, BucketContentsData content) {
        // Resets the play icon, duration and view count first, so a recycled holder starts clean.
        // The cover is then chosen by type: photo_cover for photos, video_cover plus play icon and
        // duration for videos, and no image for any other or missing type.
        holder.userImage.setImageResource(R.mipmap.ic_launcher_round);

        setPlayIconVisible(false, holder, "");
        setViewsVisible(false, holder, 0l);

        //content Image
        if (content.type != null && content.type.length() > 0) {
            switch (content.type) {
                case "photo":
                    holder.playVideoIcon.setVisibility(View.GONE);
                    if (content.photo_cover != null && content.photo_cover.length() > 0) {
                        holder.feedImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(holder.feedImage,content.photo_cover);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);

                    }
                    break;

                case "video":
                    if (content.video_cover != null && content.video_cover.length() > 0) {
                        // A missing duration becomes an empty string, so the duration label is
                        // shown but blank.
                        setPlayIconVisible(true, holder, content.duration != null ? content.duration : "");
                        holder.playVideoIcon.setVisibility(View.VISIBLE);

                        ImageUtils.loadImage(holder.feedImage,content.video_cover);
                        holder.feedImage.setVisibility(View.VISIBLE);

                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.playVideoIcon.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);
                    }
                    // A null or zero view count leaves the views label hidden by the reset at the
                    // start of the method.
                    if (content.views != null && content.views != 0l){
                        setViewsVisible(true,holder, content.views);
                    }
                    break;

                default:
                    holder.playVideoIcon.setVisibility(View.GONE);
                    holder.feedProgress.setVisibility(View.GONE);
                    holder.feedImage.setVisibility(View.GONE);
            }
        } else {
            holder.playVideoIcon.setVisibility(View.GONE);
            holder.feedProgress.setVisibility(View.GONE);
            holder.feedImage.setVisibility(View.GONE);
        }

        TextViewUtils.setText(holder.dateText, content.date_diff_for_human);
        if (content.name != null) {
            // Body text that contains "http" is split at that substring. The part before it goes
            // to contentText with read-more, and "http" plus the second piece becomes the blue
            // underlined link line. For example, "Watch httpABC" gives "Watch " and "httpABC".
            // Pieces after a second "http" are not shown.
            if (content.name.contains("http")) {
                holder.httpLinkText.setVisibility(View.VISIBLE);
                // The limit of -1 keeps trailing empty pieces, so text ending in "http" still
                // yields two elements: "see http" gives "see " and "".
                String[] arrContent = content.name.split("http", -1);
                if (arrContent.length > 0) {
                    TextViewUtils.setText(holder.contentText, arrContent[0]);

                    readMoreOption.addReadMoreTo(holder.contentText, arrContent[0]);

                    highlightedText = new SpannableString("http" + arrContent[1]);
                    highlightedText.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                            highlightedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText.setSpan(new UnderlineSpan(), 0, highlightedText.length(), 0);

                    holder.httpLinkText.setText(highlightedText);

                    // LinkMovementMethod routes touches on the text to its spans, and a highlight
                    // colour of 0 removes the tap highlight.
                    holder.httpLinkText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.httpLinkText.setHighlightColor(0);
                    holder.httpLinkText.setLinkTextColor(ContextCompat.getColor(context, R.color.blue_color));
                } else {
                    holder.httpLinkText.setVisibility(View.GONE);
                    TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                    readMoreOption.addReadMoreTo(holder.contentText, content.name);
                }
            } else {
                holder.httpLinkText.setVisibility(View.GONE);
                TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                readMoreOption.addReadMoreTo(holder.contentText, content.name);
            }
        } else {
            TextViewUtils.setText(holder.contentText, "");
        }


        // Both counts go through Integer.parseInt before formatting. A non-numeric or
        // out-of-int-range value throws, the rest of the block is skipped (a bad comment count
        // also skips the like count), and the exception is only logged.
        try {
            //comment Count
            if (content.comment_count != null) {
                if (Integer.parseInt(content.comment_count) == 0 || Integer.parseInt(content.comment_count) == 1) {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                } else {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                }
            }

            //endorsement Count
            if (content.like_count != null) {
                // For this source the like text is replaced right afterwards by
                // setLikeCountAnnClick, which adds the liked increment.
                if (Integer.parseInt(content.like_count) == 0 || Integer.parseInt(content.like_count) == 1) {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                } else {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logo, visible like and comment rows and white text are applied after the content, so
        // they are the same for every Facebook item whatever its type.
        holder.logoImage.setImageResource(R.drawable.facebook_logo);

        holder.likeLayout.setVisibility(View.VISIBLE);
        holder.commentLayout.setVisibility(View.VISIBLE);

        holder.dateText.setTextColor(holder.dateText.getResources().getColor(R.color.white));
        holder.contentText.setTextColor(holder.contentText.getResources().getColor(R.color.white));
        holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.white));
    }



    /*--------setTwiterData-----------*/

    public void setTwiterData(ViewHolder holder, BucketContentsData content) {

        //Twitter User Image Setup
        holder.userImage.setImageResource(R.mipmap.ic_launcher_round);
        // Twitter rows follow the same reset, cover, text and count steps as Facebook. At the end
        // they hide the like row, and setLikeCountAnnClick skips them, so no like count or like
        // button is offered.
        setPlayIconVisible(false, holder, "");
        setViewsVisible(false, holder, 0l);

        //content Image
        if (content.type != null && content.type.length() > 0) {
            switch (content.type) {
                case "photo":
                    holder.playVideoIcon.setVisibility(View.GONE);
                    if (content.photo_cover != null && content.photo_cover.length() > 0) {
                        holder.feedImage.setVisibility(View.VISIBLE);

                        ImageUtils.loadImage(holder.feedImage,content.photo_cover);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);

                    }
                    break;

                case "video":
                    if (content.video_cover != null && content.video_cover.length() > 0) {
                        setPlayIconVisible(true, holder, content.duration != null ? content.duration : "");
                        holder.playVideoIcon.setVisibility(View.VISIBLE);

                        ImageUtils.loadImage(holder.feedImage,content.video_cover);
                        holder.feedImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.playVideoIcon.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);
                    }
                    if (content.views != null && content.views != 0l){
                        setViewsVisible(true,holder, content.views);
                    }
                    break;

                default:
                    holder.playVideoIcon.setVisibility(View.GONE);
                    holder.feedProgress.setVisibility(View.GONE);
                    holder.feedImage.setVisibility(View.GONE);
            }
        } else {
            holder.playVideoIcon.setVisibility(View.GONE);
            holder.feedProgress.setVisibility(View.GONE);
            holder.feedImage.setVisibility(View.GONE);
        }


        TextViewUtils.setText(holder.dateText, content.date_diff_for_human);

        if (content.name != null) {
            if (content.name.contains("http")) {
                holder.httpLinkText.setVisibility(View.VISIBLE);
                // This split has no limit, so trailing empty pieces are dropped: "a http b http"
                // gives "a " and " b ".
                String[] arrContent = content.name.split("http");
                if (arrContent.length > 0) {
                    TextViewUtils.setText(holder.contentText, arrContent[0]);

                    readMoreOption.addReadMoreTo(holder.contentText, arrContent[0]);

                    highlightedText = new SpannableString("http" + arrContent[1]);
                    highlightedText.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                            highlightedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText.setSpan(new UnderlineSpan(), 0, highlightedText.length(), 0);

                    holder.httpLinkText.setText(highlightedText);

                    holder.httpLinkText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.httpLinkText.setHighlightColor(0);
                    holder.httpLinkText.setLinkTextColor(ContextCompat.getColor(context, R.color.blue_color));
                } else {
                    holder.httpLinkText.setVisibility(View.GONE);
                    TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                    readMoreOption.addReadMoreTo(holder.contentText, content.name);
                }
            } else {
                holder.httpLinkText.setVisibility(View.GONE);
                TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                readMoreOption.addReadMoreTo(holder.contentText, content.name);
            }
        } else {
            TextViewUtils.setText(holder.contentText, "");
        }

        // Same parse rule as the other fillers. A value that is not an int throws and is only
        // logged, leaving the earlier text in place.
        try {
            //comment Count
            if (content.comment_count != null) {
                if (Integer.parseInt(content.comment_count) == 0 || Integer.parseInt(content.comment_count) == 1) {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                } else {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                }
            }

            //endorsement Count
            if (content.like_count != null) {
                if (Integer.parseInt(content.like_count) == 0 || Integer.parseInt(content.like_count) == 1) {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                } else {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.logoImage.setImageResource(R.drawable.twitter);
        holder.dateText.setTextColor(holder.dateText.getResources().getColor(R.color.white));
        holder.contentText.setTextColor(holder.contentText.getResources().getColor(R.color.white));
        holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.white));
        // Hidden last, after the counts are written, so the like row stays hidden for every
        // Twitter item.
        holder.likeLayout.setVisibility(View.GONE);
    }

    /*--------setInstagramData-----------*/

    public void setInstagramData(ViewHolder holder, BucketContentsData content) {
        //remove link from content text
        holder.httpLinkText.setVisibility(View.GONE);


        // Instagram rows hide the link line first and then follow the same cover, text and count
        // steps as the other sources. The differences are the logo and the white link colour.
        holder.userImage.setImageResource(R.mipmap.ic_launcher_round);
        setPlayIconVisible(false, holder, "");
        setViewsVisible(false, holder, 0l);

        //content Image
        if (content.type != null && content.type.length() > 0) {
            switch (content.type) {
                case "photo":
                    holder.playVideoIcon.setVisibility(View.GONE);
                    if (content.photo_cover != null && content.photo_cover.length() > 0) {
                        holder.feedImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(holder.feedImage,content.photo_cover);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);

                    }
                    break;

                case "video":
                    if (content.video_cover != null && content.video_cover.length() > 0) {
                        setPlayIconVisible(true, holder, content.duration != null ? content.duration : "");
                        holder.playVideoIcon.setVisibility(View.VISIBLE);

                        ImageUtils.loadImage(holder.feedImage,content.video_cover);
                        holder.feedImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.playVideoIcon.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);
                    }
                    if (content.views != null && content.views != 0l){
                        setViewsVisible(true,holder, content.views);
                    }
                    break;

                default:
                    holder.playVideoIcon.setVisibility(View.GONE);
                    holder.feedProgress.setVisibility(View.GONE);
                    holder.feedImage.setVisibility(View.GONE);
            }
        } else {
            holder.playVideoIcon.setVisibility(View.GONE);
            holder.feedProgress.setVisibility(View.GONE);
            holder.feedImage.setVisibility(View.GONE);
        }

        TextViewUtils.setText(holder.dateText, content.date_diff_for_human);
        if (content.name != null) {

            if (content.name.contains("http")) {
                holder.httpLinkText.setVisibility(View.VISIBLE);
                String[] arrContent = content.name.split("http");
                if (arrContent.length > 0) {
                    TextViewUtils.setText(holder.contentText, arrContent[0]);
                    readMoreOption.addReadMoreTo(holder.contentText, arrContent[0]);

                    highlightedText = new SpannableString("http" + arrContent[1]);
                    highlightedText.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                            highlightedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText.setSpan(new UnderlineSpan(), 0, highlightedText.length(), 0);

                    holder.httpLinkText.setText(highlightedText);

                    holder.httpLinkText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.httpLinkText.setHighlightColor(0);
                    // White is passed here where the other fillers pass blue_color. The visible
                    // text colour still comes from the blue ForegroundColorSpan set above.
                    holder.httpLinkText.setLinkTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder.httpLinkText.setVisibility(View.GONE);
                    TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                    readMoreOption.addReadMoreTo(holder.contentText, content.name);
                }
            } else {
                holder.httpLinkText.setVisibility(View.GONE);
                TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                readMoreOption.addReadMoreTo(holder.contentText, content.name);
            }
        } else {
            TextViewUtils.setText(holder.contentText, "");
        }


        try {
            //comment Count
            if (content.comment_count != null) {
                if (Integer.parseInt(content.comment_count) == 0 || Integer.parseInt(content.comment_count) == 1) {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                } else {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                }
            }

            //endorsement Count
            if (content.like_count != null) {
                if (Integer.parseInt(content.like_count) == 0 || Integer.parseInt(content.like_count) == 1) {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                } else {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset to VISIBLE because a recycled holder may come from a Twitter item that hid the
        // like row.
        holder.likeLayout.setVisibility(View.VISIBLE);


        holder.logoImage.setImageResource(R.drawable.iv_instagram);
        holder.dateText.setTextColor(holder.dateText.getResources().getColor(R.color.white));
        holder.contentText.setTextColor(holder.contentText.getResources().getColor(R.color.white));
        holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.white));
    }


    /*--------setCustomFeedData-----------*/

    public void setCustomFeedData(ViewHolder holder, BucketContentsData content) {
        // Custom rows follow the same steps as the other sources and also make the like and
        // comment count texts visible before writing them.
        holder.userImage.setImageResource(R.mipmap.ic_launcher_round);
        setPlayIconVisible(false, holder, "");
        setViewsVisible(false, holder, 0l);

        //content Image
        if (content.type != null && content.type.length() > 0) {
            switch (content.type) {
                case "photo":
                    holder.playVideoIcon.setVisibility(View.GONE);
                    if (content.photo_cover != null && content.photo_cover.length() > 0) {
                        holder.feedImage.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(holder.feedImage,content.photo_cover);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);

                    }
                    break;

                case "video":
                    if (content.video_cover != null && content.video_cover.length() > 0) {
                        setPlayIconVisible(true, holder, content.duration != null ? content.duration : "");
                        holder.playVideoIcon.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(holder.feedImage,content.video_cover);
                        holder.feedImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.feedProgress.setVisibility(View.GONE);
                        holder.playVideoIcon.setVisibility(View.GONE);
                        holder.feedImage.setVisibility(View.GONE);
                    }

                    if (content.views != null && content.views != 0l){
                        setViewsVisible(true,holder, content.views);
                    }
                    break;

                default:
                    holder.playVideoIcon.setVisibility(View.GONE);
                    holder.feedProgress.setVisibility(View.GONE);
                    holder.feedImage.setVisibility(View.GONE);
            }
        } else {
            holder.playVideoIcon.setVisibility(View.GONE);
            holder.feedProgress.setVisibility(View.GONE);
            holder.feedImage.setVisibility(View.GONE);
        }

        TextViewUtils.setText(holder.dateText, content.date_diff_for_human);
        if (content.name != null) {
            if (content.name.contains("http")) {
                holder.httpLinkText.setVisibility(View.VISIBLE);
                String[] arrContent = content.name.split("http");
                if (arrContent.length > 0) {
                    TextViewUtils.setText(holder.contentText, arrContent[0]);
                    readMoreOption.addReadMoreTo(holder.contentText, arrContent[0]);
                    highlightedText = new SpannableString("http" + arrContent[1]);
                    highlightedText.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                            highlightedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightedText.setSpan(new UnderlineSpan(), 0, highlightedText.length(), 0);

                    holder.httpLinkText.setText(highlightedText);

                    holder.httpLinkText.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.httpLinkText.setHighlightColor(0);
                    holder.httpLinkText.setLinkTextColor(ContextCompat.getColor(context, R.color.blue_color));
                } else {
                    holder.httpLinkText.setVisibility(View.GONE);
                    TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                    readMoreOption.addReadMoreTo(holder.contentText, content.name);
                }
            } else {
                holder.httpLinkText.setVisibility(View.GONE);
                TextViewUtils.setText(holder.contentText, String.valueOf(content.name));
                readMoreOption.addReadMoreTo(holder.contentText, content.name);
            }
        } else {
            TextViewUtils.setText(holder.contentText, "");
        }

        // Made visible here, but initialiseViewHolder may hide commentText again afterwards when
        // the comment box is disabled.
        holder.likeCountText.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.VISIBLE);
        try {
            //comment Count
            if (content.comment_count != null) {
                if (Integer.parseInt(content.comment_count) == 0 || Integer.parseInt(content.comment_count) == 1) {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                } else {
                    ViewUtils.setText(holder.commentText, "" + Utils.format(Long.parseLong(String.valueOf(content.comment_count))));
                }
            }

            //endorsement Count
            if (content.like_count != null) {
                if (Integer.parseInt(content.like_count) == 0 || Integer.parseInt(content.like_count) == 1) {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                } else {
                    ViewUtils.setText(holder.likeCountText, "" + Utils.format(Long.parseLong(String.valueOf(content.like_count))));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.likeLayout.setVisibility(View.VISIBLE);

        // Logo and white text colours come last, as in the other fillers. Of the two contentText
        // colour calls, the later one is the one that takes effect.
        holder.logoImage.setImageResource(R.drawable.custom_logo_white);
        holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.dateText.setTextColor(holder.dateText.getResources().getColor(R.color.white));
        holder.contentText.setTextColor(holder.contentText.getResources().getColor(R.color.white));
        holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.white));
    }

    /**
     * Picks photo_cover for photos and video_cover for videos. Other types, a null type or a null
     * cover give an empty string.
     */
    private String getImageUrl(BucketContentsData content) {
        String imageUrl = "";

        if (content.type != null) {
            switch (content.type) {
                case "photo":
                    if (content.photo_cover != null) {
                        imageUrl = content.photo_cover;
                    }
                    break;

                case "video":
                    if (content.video_cover != null) {
                        imageUrl = content.video_cover;
                    }
                    break;
            }
        }
        return imageUrl;
    }

    /**
     * A non-null caption takes priority over the name even when it is empty, e.g. name "A" with
     * caption "" gives "". With both null the result is empty.
     */
    private String getDescription(BucketContentsData content) {

        String description = content.name != null ? content.name : "";

        if (content.caption != null) {
            description = content.caption;
        }

        return description;
    }

    /**
     * Sets every tap target of a feed card except likeLayout, which setLikeCountAnnClick manages.
     * Listeners are replaced on every bind, so each one uses the item currently bound to the
     * holder.
     */
    public void setClick(ViewHolder holder, BucketContentsData content) {

        holder.webLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.web_url != null && content.web_url.length() > 0) {
                    Utils.openWebView(context, content.web_url, "");
                } else {
                    Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the link line opens the item's web_url in the web view, not the address taken
        // from the body text.
        holder.httpLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openWebView(context, content.web_url, "");
            }
        });

        // Opens the comments screen with content id, bucket code and BUCKET_ID. The analytics
        // label uses the name when present and the id otherwise.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Comment : " + content.name, "Directed to Comment Screen");
                    } else {
                        Utils.sendEventGA(screenName, "Comment : " + content._id, "Directed to Comment Screen");
                    }
                    context.startActivity(new Intent(context, CommentsActivity.class).putExtra("CONTENT_ID", content._id).putExtra("BUCKET_CODE", content.code).putExtra("BUCKET_ID", BUCKET_ID));
                    ImageUtils.setAnimationPulse(holder.commentIcon);
                }
            }
        });

        // Same action as the comment layout, registered separately on the comment count text,
        // including the pulse on commentIcon.
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Comment : " + content.name, "Directed to Comment Screen");
                    } else {
                        Utils.sendEventGA(screenName, "Comment : " + content._id, "Directed to Comment Screen");
                    }
                    context.startActivity(new Intent(context, CommentsActivity.class).putExtra("CONTENT_ID", content._id).putExtra("BUCKET_CODE", content.code).putExtra("BUCKET_ID", BUCKET_ID));
                    ImageUtils.setAnimationPulse(holder.commentIcon);
                }
            }
        });

        // Opens the share dialog only when both code and _id exist, and otherwise calls
        // Utils.getShareIntent with an empty string. The share events are sent after that. A
        // non-numeric coins value throws from Long.parseLong and skips
        // FirebaseAnalyticsUtil.actionShare; the catch only logs it.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {

                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "Share : " + content.name, "Shared");
                    } else {
                        Utils.sendEventGA(screenName, "Share : " + content._id, "Shared");
                    }

                    try {
                        if (content.code != null && content._id != null) {
                            share(content);
                        } else {
                            Utils.getShareIntent("");
                        }

                        MoEngageUtil.actionShare(content._id, content.code, Long.parseLong(content.coins));
                        FirebaseAnalyticsUtil.actionShare(content._id, content.code);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageUtils.setAnimationPulse(holder.shareIcon);
                }
            }
        });

        // Needs a network connection, and offline it shows a connection toast. For "youtube" it
        // opens YouTubeActivity with the embed code and falls back to the item's Facebook page,
        // then to a toast. "internal" needs a logged-in user and a video_url before ExoplayerView
        // opens. Any other non-empty type shows the error toast, and a null or empty player type
        // does nothing.
        holder.playVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    if (content.player_type != null && content.player_type.length() > 0) {
                        switch (content.player_type) {
                            case "youtube":
                                // start the youtube video
                                if (content.embed_code != null && !content.embed_code.isEmpty()) {
                                    Intent in = new Intent(context, YouTubeActivity.class);
                                    in.putExtra("embed", content.embed_code);
                                    context.startActivity(in);
                                } else {
                                    // The fallback builds the page address from the fixed Facebook
                                    // prefix and facebook_id and opens it in the in-app web view.
                                    if (content.facebook_id != null && content.facebook_id.length() > 0) {
                                        Utils.openWebView(context, "https://www.facebook.com/" + content.facebook_id, "");
                                    } else {
                                        Toast.makeText(context, "Currently this video is not available.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;

                            // Logged-out users get the login prompt instead of the player. Cover
                            // image and name are passed as extras even when they are null.
                            case "internal":
                                // player
                                if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                                    Intent intent = new Intent(context, ExoplayerView.class);
                                    if (content.video_url != null && content.video_url.length() > 0) {
                                        intent.putExtra("VIDEO_URL", content.video_url);
                                        intent.putExtra("COVER_IMG", content.video_cover);
                                        intent.putExtra("VIDEO_NAME", content.name);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Utils.AlertDialogTwoButton(context);
                                }
                                break;

                            default:
                                Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                                break;

                        }
                    }
                } else {
                    Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Video items forward the tap with callOnClick, so they go through the same player logic
        // as the play icon. Photos from facebook, custom or instagram open the full content
        // preview. Other sources, such as twitter, open a preview of photo_cover alone.
        holder.feedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {

                    if (content.name != null && content.name.length() > 0) {
                        Utils.sendEventGA(screenName, "View Photo : " + content.name, "Viewed");
                    } else {
                        Utils.sendEventGA(screenName, "View Photo : " + content._id, "Viewed");
                    }

                    if (content.type != null && content.type.equals("video")) {

                        holder.playVideoIcon.callOnClick();
                    } else {
                        // source is dereferenced without a null check. That holds because setClick
                        // is only called from initialiseViewHolder when source is non-null.
                        if (content.source.contains("facebook") || content.source.contains("custom") || content.source.contains("instagram")) {
                            Utils.showContentImagePreview(context, content);
                        } else {
                            String imgUrl = "";
                            if (content.photo_cover != null) {
                                imgUrl = content.photo_cover;
                            }
                            Utils.showContentPreview(context, imgUrl, null);
                        }
                    }
                }
            }
        });



        // Passes the item id, the icon view and the context to Utils.reportContent. There is no
        // double-tap filter on this target.
        holder.optionMenuIcon.setOnClickListener(view -> {
            Utils.reportContent(content._id,holder.optionMenuIcon,context);
        });

    }

    /**
     * List functions
     */

    public void add(BucketContentsData r) {
        // Appends and notifies only the new last position, so existing rows are not rebound.
        contents.add(r);
        notifyItemInserted(contents.size() - 1);
    }

    /**
     * Adds items one at a time, so each one sends its own insert notification. An empty list
     * changes nothing.
     */
    public void addAll(List<BucketContentsData> moveResults) {
        for (BucketContentsData result : moveResults) {
            add(result);
        }
    }

    /**
     * indexOf compares with equals, so only the first matching entry is removed. An item not in
     * the list leaves the list and the view unchanged.
     */
    public void remove(BucketContentsData r) {
        int position = contents.indexOf(r);
        if (position > -1) {
            contents.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front one item at a time, with a removal notification for each. An empty
     * list is left as it is.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException from the list.
     */
    public BucketContentsData getItem(int position) {
        return contents.get(position);
    }


    /**
     * Helpers
     */

    public void addLoadingFooter() {
        // The footer is an empty BucketContentsData. bindData and bindPollData recognise it by its
        // null _id.
        add(new BucketContentsData());
    }

    /**
     * Removes the last entry only when it is a placeholder with a null _id, so a call with no
     * footer present leaves real items alone. On an empty list the position is -1 and getItem
     * throws.
     */
    public void removeLoadingFooter() {

        int position = contents.size() - 1;
        BucketContentsData result = getItem(position);

        if (result != null && result._id == null) {
            contents.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Holds the views of the social-feed card, including the footer spinner and retry row that
     * share its layout. The card and the retry row start hidden, so a new holder shows nothing
     * until bindData picks a state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ProgressBar loadMoreProgress;
        LinearLayout loadMoreErrorLayout;

        RelativeLayout myLifeLayout;
        RelativeLayout videoLayout;

        ImageView logoImage;
        CircleImageView userImage;
        TextView nameText;
        ImageView feedImage;
        ProgressBar feedProgress;
        ImageView playVideoIcon;
        TextView contentText;
        TextView httpLinkText;
        TextView dateText;

        LinearLayout likeLayout;
        TextView likeCountText;
        ImageView likeIcon;
        LinearLayout emojiLayout;
        ImageView redLikeIcon;
        ImageView thumbsUpIcon;

        LinearLayout commentLayout;
        ImageView commentIcon;
        TextView commentText;

        LinearLayout shareLayout;
        ImageView shareIcon;
        TextView shareText;

        TextView webLinkText;
        ImageView optionMenuIcon;
        /**
         * Duration label shown and hidden together with the play icon by setPlayIconVisible.
         */
        private TextView tv_duration;
        /**
         * View-count label toggled by setViewsVisible. It is visible only for video items with a
         * non-zero count.
         */
        private TextView tv_views;

        public ViewHolder(View v) {
            super(v);

            cardView = v.findViewById(com.lanbera.sherlynchopra.R.id.card_view);
            loadMoreProgress = v.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            // The card is hidden as soon as it is found, before binding decides between content,
            // spinner or retry row.
            cardView.setVisibility(View.GONE);
            loadMoreErrorLayout = v.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadMoreErrorLayout.setVisibility(View.GONE);

            feedProgress = v.findViewById(R.id.feed_progress);

            myLifeLayout = v.findViewById(R.id.ll_mylife);
            videoLayout = v.findViewById(R.id.rl_video);

            logoImage = v.findViewById(R.id.iv_logo);
            userImage = v.findViewById(R.id.imgUser);
            nameText = v.findViewById(R.id.tv_name);
            feedImage = v.findViewById(R.id.iv_feedsimage);
            playVideoIcon = v.findViewById(R.id.iv_play_video);
            contentText = v.findViewById(R.id.tv_content);
            dateText = v.findViewById(R.id.tv_date);

            likeLayout = v.findViewById(R.id.ll_like);
            likeCountText = v.findViewById(R.id.tv_like_count);
            likeIcon = v.findViewById(R.id.iv_like);
            redLikeIcon = v.findViewById(R.id.iv_red_like);
            thumbsUpIcon = v.findViewById(R.id.iv_thumbs_up);

            commentLayout = v.findViewById(R.id.ll_comment);
            commentIcon = v.findViewById(R.id.iv_comment);
            commentText = v.findViewById(R.id.tv_comment);

            shareLayout = v.findViewById(com.lanbera.sherlynchopra.R.id.ll_share);
            shareIcon = v.findViewById(R.id.iv_share);
            shareText = v.findViewById(R.id.tv_share);

            webLinkText = v.findViewById(R.id.tv_web_link);
            optionMenuIcon = v.findViewById(R.id.iv_option_menu);

            httpLinkText = v.findViewById(R.id.tvHttpLink);
            httpLinkText.setVisibility(View.GONE);
            tv_duration = v.findViewById(R.id.tv_duration);
            tv_views = v.findViewById(R.id.tv_views);

        }
    }

    /**
     * Holds the poll card views, plus the footer spinner and retry row of the poll layout. Binding
     * uses pollLayout, not the whole item view, to switch between content and footer states.
     */
    class PollViewHolder extends RecyclerView.ViewHolder {

        CircleImageView pollProfileImage;
        ImageView pollImage;
        TextView pollTitleText;
        TextView pollTimelineText;
        TextView pollBodyText;
        TextView pollWebLinkText;
        RecyclerView pollOptionList;
        LinearLayout likesCountLayout;
        TextView likesCountText;
        LinearLayout commentsCountLayout;
        TextView commentsCountText;


        View divider;
        LinearLayout likesActionLayout;
        ImageView likesActionIcon;
        TextView likesActionText;
        LinearLayout commentActionLayout;
        ImageView commentActionIcon;
        TextView commentActionText;
        LinearLayout shareActionLayout;
        ImageView shareActionIcon;
        TextView shareActionText;

        LinearLayout loadMoreErrorLayout;
        LinearLayout pollLayout;
        ProgressBar loadMoreProgress;

        public PollViewHolder(View v) {
            super(v);
            pollProfileImage = v.findViewById(R.id.iv_poll_profile_pic);
            pollImage = v.findViewById(R.id.iv_poll_image);
            pollTitleText = v.findViewById(R.id.tv_poll_title);
            pollTimelineText = v.findViewById(R.id.tv_poll_timeline);
            pollBodyText = v.findViewById(R.id.tv_poll_body);
            pollWebLinkText = v.findViewById(R.id.tv_web_link_poll);
            pollOptionList = v.findViewById(R.id.rcv_poll_option_list);
            likesCountLayout = v.findViewById(R.id.linear_likes_count);
            likesCountText = v.findViewById(R.id.tv_likes_count_post);
            commentsCountLayout = v.findViewById(R.id.linear_comments_count);
            commentsCountText = v.findViewById(R.id.tv_comment_count_post);
            divider = v.findViewById(R.id.view_div);
            likesActionLayout = v.findViewById(R.id.linear_likes_action);
            likesActionIcon = v.findViewById(R.id.iv_likes_action);
            likesActionText = v.findViewById(R.id.tv_likes_action);
            commentActionLayout = v.findViewById(R.id.linear_comment_action);
            commentActionIcon = v.findViewById(R.id.iv_comment_action);
            commentActionText = v.findViewById(R.id.tv_comment_action);
            shareActionLayout = v.findViewById(R.id.linear_share_action);
            shareActionIcon = v.findViewById(R.id.iv_share_action);
            shareActionText = v.findViewById(R.id.tv_share_action);

            loadMoreErrorLayout = v.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadMoreErrorLayout.setVisibility(View.GONE);
            pollLayout = v.findViewById(R.id.linear_poll);
            // The poll content starts hidden and is shown only when bindPollData receives an item
            // with an id.
            pollLayout.setVisibility(View.GONE);
            loadMoreProgress = v.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);

        }
    }

    /**
     * Toggles the emoji row. When it opens, each icon gets a pulse animation, with 310 and 320
     * passed to setAnimationPulseEmojis.
     */
    private void setEmojiLayout(ViewHolder holder) {
        if (holder.emojiLayout.getVisibility() == View.VISIBLE) {
            holder.emojiLayout.setVisibility(View.GONE);
        } else {
            holder.emojiLayout.setVisibility(View.VISIBLE);
            ImageUtils.setAnimationPulseEmojis(holder.redLikeIcon, 310);
            ImageUtils.setAnimationPulseEmojis(holder.thumbsUpIcon, 320);
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory, using a file name
     * stamped with the current time in milliseconds, and returns a file Uri. It returns null when
     * writing throws IOException. The quality value 90 has no effect on PNG output, which is
     * lossless.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Shows or hides the play icon and duration label together. The duration text is written only
     * when showing, so hiding keeps the old text in the gone view.
     */
    public void setPlayIconVisible(Boolean isVisible, ViewHolder viewHolder, String duration) {
        if (isVisible) {
            viewHolder.playVideoIcon.setVisibility(View.VISIBLE);
            viewHolder.tv_duration.setVisibility(View.VISIBLE);
            ViewUtils.setText(viewHolder.tv_duration, duration);
        } else {
            viewHolder.playVideoIcon.setVisibility(View.GONE);
            viewHolder.tv_duration.setVisibility(View.GONE);
        }
    }


    /**
     * Formats the count with Utils.format only when showing. Hiding leaves the previous text in
     * place but not visible.
     */
    public void setViewsVisible(Boolean isVisible, ViewHolder viewHolder, long views) {
        if (isVisible) {
            viewHolder.tv_views.setVisibility(View.VISIBLE);
            ViewUtils.setText(viewHolder.tv_views, "" + Utils.format(views));
        } else {
            viewHolder.tv_views.setVisibility(View.GONE);
        }
    }

}
