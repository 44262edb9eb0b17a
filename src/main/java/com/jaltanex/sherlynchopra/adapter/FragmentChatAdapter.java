/*
 * Renders a comment thread in a RecyclerView from an internal list of CommentsListInfo that starts
 * empty and grows through add, addAll and addItemOnTop. Each row shows text or a sticker image,
 * the commenter's name and either an avatar or an initial, a reply count and a relative time, plus
 * a verified badge for producer or artist posts. Tapping a row that has an _id opens
 * ReplyCommentsActivity for that comment. Pagination helpers append and remove an empty
 * placeholder at the end of the list and record a retry flag and an error message.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.RazrActivity;
import com.jaltanex.sherlynchopra.activity.ReplyCommentsActivity;
import com.razrcorp.customui.CircularTextView;
import com.razrcorp.customui.ReadMoreOption;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.sqlite.CommentsListInfo;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.razrcorp.customui.CircleImageView;
import com.razrcorp.customui.blinkprogress.BlinkingLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentChatAdapter extends RecyclerView.Adapter<FragmentChatAdapter.ViewHolder> {

    private final String TAG = "DataBaseCommentsAdapter";
    private RazrActivity activity;
    private List<CommentsListInfo> commentsList;
    private ReadMoreOption readMoreOption;
    private PaginationAdapterCallback mCallback;

    private String errorMsg;
    private String contentId;
    /**
     * Tracks whether addLoadingFooter's placeholder is at the end of the list; clear and
     * removeLoadingFooter reset it.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    public FragmentChatAdapter(RazrActivity activity, String ContentId) {
        this.activity = activity;
        contentId = ContentId;
        commentsList = new ArrayList<>();
        readMoreOption = new ReadMoreOption.Builder(activity).build();
        // The activity must implement PaginationAdapterCallback, or this cast throws
        // ClassCastException during construction.
        mCallback = (PaginationAdapterCallback) activity;
    }

    @Override
    public FragmentChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final FragmentChatAdapter.ViewHolder holder, final int position) {
        if (commentsList != null) {
            // The comment is read through the holder's adapter position rather than the position
            // argument.
            CommentsListInfo comment = commentsList.get(holder.getAdapterPosition());
            if (comment.comment != null) {
                if (comment.type != null) {
                    // An empty type string matches no branch and leaves the text and image views
                    // as they were.
                    if (comment.type.length() > 0) {
                        // A switch on a String compares with equals, so case matters: "Text" falls
                        // through to default.
                        switch (comment.type) {
                            case "text":
                                holder.dotLoading.setVisibility(View.GONE);
                                holder.chat_text.setVisibility(View.VISIBLE);
                                holder.ivChatImage.setVisibility(View.GONE);
                                holder.ll_comment.setBackground(activity.getResources().getDrawable(R.drawable.linear_border_comment));
                                TextViewUtils.setText(holder.chat_text, String.valueOf(comment.comment));
                                // ReadMoreOption receives the raw comment so it can truncate long
                                // text behind its own expand control.
                                readMoreOption.addReadMoreTo(holder.chat_text, comment.comment);
                                break;
                            case "stickers":
                                holder.chat_text.setVisibility(View.GONE);
                                holder.ivChatImage.setVisibility(View.VISIBLE);
                                holder.ll_comment.setBackground(null);
                                // The blinking loader stays visible until Glide reports the image
                                // ready; when loading fails it keeps showing, because onLoadFailed
                                // only returns false.
                                holder.dotLoading.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(comment.comment).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide carry on with its normal
                                        // failure handling for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.dotLoading.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(holder.ivChatImage);
                                break;
                            default:
                                // Rows with an unknown type hide the whole item view.
                                holder.itemView.setVisibility(View.GONE);
                                break;
                        }
                    }
                } else {
                    // A comment with no type is treated as plain text.
                    TextViewUtils.setText(holder.chat_text, String.valueOf(comment.comment));
                    readMoreOption.addReadMoreTo(holder.chat_text, comment.comment);
                }
            } else {
                // A null comment shows empty text.
                TextViewUtils.setText(holder.chat_text, "");
            }

            if (comment.first_name != null && comment.first_name.length() > 0) {
                ViewUtils.setText(holder.txtUserName, comment.first_name);
            } else {
                ViewUtils.setText(holder.txtUserName, "Anonymous");
            }

            // A non-empty picture URL is loaded through Universal Image Loader; otherwise a circle
            // showing the first character of the name takes its place.
            if (comment.picture != null && comment.picture.length() > 0) {
                holder.circularTextView.setVisibility(View.GONE);
                holder.imgUser.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(comment.picture, holder.imgUser);
            } else {
                holder.circularTextView.setVisibility(View.VISIBLE);
                holder.imgUser.setVisibility(View.GONE);
                // Initial of the shown name, "A" for an anonymous commenter
                String userName = comment.first_name != null && comment.first_name.length() > 0
                        ? (String) comment.first_name.subSequence(0, 1) : "A";
                holder.circularTextView.setStrokeWidth(1);
                // The stroke and the fill use the same color, so the circle appears as one solid
                // shade behind the initial.
                holder.circularTextView.setStrokeColor("#e30613");
                holder.circularTextView.setText(userName);
                holder.circularTextView.setSolidColor("#e30613");
            }

            // The reply label reads "Reply" for 0, "1 Reply" for 1 and, for example, "4 Replies"
            // for 4.
            if (comment.replies > 0) {
                if (comment.replies == 1) {
                    ViewUtils.setText(holder.tvMoreComments, comment.replies + " Reply");
                } else {
                    ViewUtils.setText(holder.tvMoreComments, comment.replies + " Replies");
                }
            } else {
                ViewUtils.setText(holder.tvMoreComments, "Reply");
            }

            // When there is no relative time, a single space is shown.
            ViewUtils.setText(holder.tvDateTime, comment.date_diff_for_human != null ? comment.date_diff_for_human : " ");
            holder.itemView.findViewById(R.id.ll_reply).setVisibility(View.VISIBLE);
            try {
                if (comment.commented_by != null) {
                    // This is a substring check, so any commented_by value that contains
                    // "producer" or "artist", such as "artist_team", counts as verified.
                    if (comment.commented_by.contains("producer") || comment.commented_by.contains("artist")) {
                        if (comment.first_name != null && comment.first_name.length() > 0) {
                            // For verified posts, the first-name-only label set above is replaced
                            // with the first and last name, or with "NA" when there is no first
                            // name.
                            ViewUtils.setText(holder.txtUserName, comment.first_name + ((comment.last_name != null && comment.last_name.length() > 0) ? " " + comment.last_name : ""));
                        } else {
                            ViewUtils.setText(holder.txtUserName, "NA");
                        }
                        holder.ivArtistVerifyPost.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivArtistVerifyPost.setVisibility(View.GONE);
                    }
                } else {
                    holder.ivArtistVerifyPost.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.imgUser.setBorderColor(holder.imgUser.getResources().getColor(R.color.colorPrimaryDark));

            // Only rows with a non-empty _id show the reply label and get the click handlers that
            // open the reply screen.
            if (comment._id != null && comment._id.length() > 0) {
                holder.tvMoreComments.setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.ll_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent chat = new Intent(activity, ReplyCommentsActivity.class);
                        // The comment is looked up again at click time so the current adapter
                        // position is used after inserts or removals; the cast requires
                        // CommentsListInfo to implement Parcelable.
                        chat.putExtra("CHAT_OBJECT", (Parcelable) commentsList.get(holder.getAdapterPosition()));
                        // Request code 11 lets the activity's onActivityResult recognize the
                        // return from the reply screen.
                        activity.startActivityForResult(chat, 11);
                    }
                });
                holder.ll_chatHeight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the comment body goes through the reply container's listener, so
                        // both open the same screen.
                        holder.itemView.findViewById(R.id.ll_reply).callOnClick();
                    }
                });
            } else {
                holder.tvMoreComments.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.v(TAG, "CommentListSize : " + commentsList.size());
        return (commentsList == null) ? 0 : commentsList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so holders are never shared across positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void add(CommentsListInfo chatModel) {
        commentsList.add(chatModel);
        // Only the new last index is notified, so existing rows are not rebound.
        notifyItemInserted(commentsList.size() - 1);
    }

    public void addItemOnTop(CommentsListInfo chatModel) {
        // Inserting at 0 shifts every existing row down by one.
        commentsList.add(0, chatModel);
        notifyItemInserted(0);
    }

    public void addAll(List<CommentsListInfo> commentsList) {
        // Each element goes through add, which sends one insert notification per item instead of a
        // single range notification.
        for (CommentsListInfo chatModel : commentsList) {
            add(chatModel);
        }
    }

    public void remove(CommentsListInfo r) {
        // indexOf finds the first element equal to r; when nothing matches, position is -1 and the
        // list is unchanged.
        int position = commentsList.indexOf(r);
        if (position > -1) {
            commentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Items are removed from the front one at a time, each with its own removal notification,
        // after the loading flag is reset.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public CommentsListInfo getItem(int position) {
        return commentsList.get(position);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder is an empty CommentsListInfo appended at the end.
        add(new CommentsListInfo());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Assumes the placeholder is the last element; on an empty list, getItem(-1) throws
        // IndexOutOfBoundsException.
        int position = commentsList.size() - 1;
        CommentsListInfo result = getItem(position);

        if (result != null) {
            commentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // Redraws the last row, where the loading placeholder sits. errorMsg is replaced only when
        // the new one is non-null, so passing null keeps the previous message.
        notifyItemChanged(commentsList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Looks up every view of row_item_comment_list once, including load-more error, retry and
     * progress views kept alongside the comment views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgUser;
        private TextView txtUserName;
        private TextView tvReply;
        private LinearLayout ll_chatHeight;
        private LinearLayout ll_comment;
        private TextView tvMoreComments;
        private ImageView ivArtistVerifyPost, ivChatImage;
        private CircularTextView circularTextView;
        private TextView tvDateTime;
        private TextView chat_text;
        private BlinkingLoader dotLoading;

        private LinearLayout errorLayout;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMoreComments = itemView.findViewById(R.id.tvMoreComments);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvReply = itemView.findViewById(R.id.tvReply);
            chat_text = itemView.findViewById(R.id.chat_text);
            ll_chatHeight = itemView.findViewById(R.id.ll_chatHeight);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            imgUser = itemView.findViewById(R.id.imgUser);
            errorLayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            mProgressBar = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            ivChatImage = itemView.findViewById(R.id.iv_chat_image);
            ivArtistVerifyPost = itemView.findViewById(R.id.ivArtistVerifyPost);
            circularTextView = itemView.findViewById(R.id.circularTextView);
            ll_comment = itemView.findViewById(R.id.ll_comment);
            dotLoading = itemView.findViewById(R.id.dotLoading);
        }
    }
}
