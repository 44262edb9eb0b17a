/*
 * Shows a scrolling list of comment rows, each with either text (with a read-more toggle) or a
 * sticker image loaded from a URL, plus the author's name, a relative time, an avatar or initial
 * badge, and an artist marker. The adapter owns a single list that add, addAll, remove and clear
 * change one item at a time, sending a matching per-item notification for each change. The
 * constructors cast the context to PaginationAdapterCallback, so the hosting context must
 * implement that interface. When a comment carries no user, the row shows the signed-in user's
 * details from SingletonUserInfo instead.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.razrcorp.customui.CircularTextView;
import com.razrcorp.customui.ReadMoreOption;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.CommentList;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.TextViewUtils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.razrcorp.customui.CircleImageView;
import com.razrcorp.customui.blinkprogress.BlinkingLoader;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentsAdapter extends RecyclerView.Adapter<ReplyCommentsAdapter.ViewHolder>
{
  private final String TAG = "ReplyCommentsAdapter";
  /**
   * Backing list for all rows; the two-argument constructor stores the caller's list reference, so
   * add and remove also change that caller's list.
   */
  private List<CommentList> commentsList;
  private Context context;

  private boolean isLoadingAdded = false;
  private boolean retryPageLoad = false;

  private String errorMsg;
  private ReadMoreOption readMoreOption;
  private PaginationAdapterCallback mCallback;
  /**
   * Overwritten with the item being bound on every onBindViewHolder call; the sticker callback
   * below reads only the holder, never this field.
   */
  private CommentList comment = null;
  /**
   * Throws ClassCastException if the context does not implement PaginationAdapterCallback.
   */
  public ReplyCommentsAdapter(Context context)
  {
    this.context = context;
    this.commentsList = new ArrayList<>();
    readMoreOption = new ReadMoreOption.Builder(context)
        .build();
    mCallback = (PaginationAdapterCallback) context;
  }

  public ReplyCommentsAdapter(Context context, List<CommentList> commentsList)
  {
    this.commentsList = commentsList;
    this.context = context;
    readMoreOption = new ReadMoreOption.Builder(context)
        .build();
    mCallback = (PaginationAdapterCallback) context;
  }

  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    // Every row inflates the same layout whatever the viewType; row content is decided entirely in
    // onBindViewHolder.
    View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reply_chat_list_item_two, parent, false);
    return new ViewHolder(v2);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    if (commentsList != null)
    {
      // The position must be inside the list, or get throws IndexOutOfBoundsException.
      comment = commentsList.get(position);
      holder.itemView.setVisibility(View.VISIBLE);

      if (comment.comment != null)
      {
        // With a null type the text is shown as plain text. With an empty type no content branch
        // runs, so the content views keep whatever state the recycled holder last had.
        if (comment.type != null)
        {
          if (comment.type.length() > 0)
          {

            // Only the exact strings "text" and "stickers" are rendered; "Text" or "sticker" fall
            // to the default branch.
            switch (comment.type)
            {
              case "text":

                holder.dotLoading.setVisibility(View.GONE);
                holder.chat_text.setVisibility(View.VISIBLE);
                holder.ivChatImage.setVisibility(View.GONE);
                holder.ll_comment.setBackground(context.getResources().getDrawable(R.drawable.linear_border_comment));
                TextViewUtils.setText(holder.chat_text, String.valueOf(comment.comment));
                // The read-more option is attached after the text is set and reshapes how long
                // comments are displayed.
                readMoreOption.addReadMoreTo(holder.chat_text, comment.comment);
                break;

              case "stickers":
                holder.chat_text.setVisibility(View.GONE);
                holder.ivChatImage.setVisibility(View.VISIBLE);
                holder.ll_comment.setBackground(null);
                holder.dotLoading.setVisibility(View.VISIBLE);
                // For stickers the comment string is the image source. The blinking loader stays
                // up until onResourceReady hides it; both callbacks return false so Glide still
                // puts the result into the view itself. On failure the loader is not hidden.
                Glide.with(context).load(comment.comment).listener(new RequestListener<Drawable>()
                {
                  @Override
                  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                  {
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                  {
                    holder.dotLoading.setVisibility(View.GONE);
                    return false;
                  }
                }).into(holder.ivChatImage);
                break;

              default:
                // The row is hidden here; every bind makes it visible again before this switch.
                holder.itemView.setVisibility(View.GONE);
                break;
            }

          }
        }
        else
        {
          TextViewUtils.setText(holder.chat_text, String.valueOf(comment.comment));
          readMoreOption.addReadMoreTo(holder.chat_text, comment.comment);
        }
      }
      else
      {
        // A null comment clears the text but leaves the views' visibility and background as the
        // recycled holder had them.
        TextViewUtils.setText(holder.chat_text, "");
      }

      if (comment.user != null)
      {
        // A single space keeps the date view's text non-empty when no relative time was supplied.
        String currentDateTime = comment.date_diff_for_human != null ? comment.date_diff_for_human : " ";
        ViewUtils.setText(holder.tvDateTime, currentDateTime);
        if (comment.user.first_name != null && comment.user.first_name.length() > 0)
        {
          ViewUtils.setText(holder.txtUserName, comment.user.first_name);
        }
        else
        {
          ViewUtils.setText(holder.txtUserName, "Anonymous");
        }

        if (comment.user.picture != null && comment.user.picture.length() > 0)
        {
          holder.circularTextView.setVisibility(View.GONE);
          holder.imgUser.setVisibility(View.VISIBLE);
          ImageUtils.loadImage(holder.imgUser, comment.user.picture);
        }
        else
        {
          holder.circularTextView.setVisibility(View.VISIBLE);
          holder.imgUser.setVisibility(View.GONE);
          // The first character of the name is shown, or of "Anonymous" when there is no name.
          String s = (comment.user.first_name != null && comment.user.first_name.length() > 0) ? (String) comment.user.first_name.subSequence(0, 1) : "A";
          holder.circularTextView.setStrokeWidth(1);
          holder.circularTextView.setStrokeColor("#e30613");
          holder.circularTextView.setText(s);
          holder.circularTextView.setSolidColor("#e30613");
        }

      }
      else
      {
        // With no user on the comment and no signed-in user either, the name, time and avatar
        // views are left untouched and may show the previous row's values.
        if (SingletonUserInfo.getInstance().getUserDetails() != null)
        {
          String userName = SingletonUserInfo.getInstance().getUserDetails().first_name != null ? SingletonUserInfo.getInstance().getUserDetails().first_name : " ";
          ViewUtils.setText(holder.txtUserName, userName);
          ViewUtils.setText(holder.tvDateTime, "1 second ago");

          if (SingletonUserInfo.getInstance().getUserDetails().picture != null && SingletonUserInfo.getInstance().getUserDetails().picture.length() > 0)
          {
            holder.circularTextView.setVisibility(View.GONE);
            holder.imgUser.setVisibility(View.VISIBLE);

            ImageUtils.loadImage(holder.imgUser, SingletonUserInfo.getInstance().getUserDetails().picture);

          }
          else
          {
            holder.circularTextView.setVisibility(View.VISIBLE);
            holder.imgUser.setVisibility(View.GONE);

            // The first character of the name shown above is used, or a space when it is empty.
            String s = userName.length() > 0 ? (String) userName.subSequence(0, 1) : " ";
            holder.circularTextView.setStrokeWidth(1);
            holder.circularTextView.setStrokeColor("#e30613");
            holder.circularTextView.setText(s);
            holder.circularTextView.setSolidColor("#e30613");
          }
        }
      }

      // The substring check means any replied_by value containing "artist", such as
      // "artist_admin", shows the marker.
      try
      {
        if (comment.replied_by != null)
        {
          if (comment.replied_by.contains("artist"))
          {
            holder.ivArtistVerifyPost.setVisibility(View.VISIBLE);
          }
          else
          {
            holder.ivArtistVerifyPost.setVisibility(View.GONE);
          }
        }
        else
        {
          holder.ivArtistVerifyPost.setVisibility(View.GONE);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

    }

    // Runs for every bind, including when commentsList is null and nothing else was set.
    holder.imgUser.setBorderColor(holder.imgUser.getResources().getColor(R.color.colorPrimaryDark));

  }

  /**
   * Builds a fresh dialog with a transparent window on each call. When comment is non-null,
   * comment.user must also be non-null; a null picture leaves the image view empty.
   */
  private void showUserDialog(CommentList comment)
  {
    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_user);
    ImageView ivUserPic = dialog.findViewById(R.id.ivUserPic);
    TextView tvUsrName = dialog.findViewById(R.id.tvUsrName);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    if (comment != null)
    {
      ViewUtils.setText(tvUsrName, comment.user.first_name != null ? comment.user.first_name : "NA");
      if (comment.user.picture != null)
      {
        ImageUtils.loadImage(ivUserPic, comment.user.picture);
      }
    }
    dialog.show();

  }

  @Override
  public int getItemCount()
  {
    // Logs at verbose level on every call, and RecyclerView calls this often.
    Log.v(TAG, "CommentListSize : " + ((commentsList == null) ? 0 : commentsList.size()));
    return (commentsList == null) ? 0 : commentsList.size();
  }

  /**
   * Appends and notifies the new last index; for example, with three items the new one is inserted
   * and notified at position 3.
   */
  public void add(CommentList comment)
  {
    commentsList.add(comment);
    notifyItemInserted(commentsList.size() - 1);
  }

  /**
   * Sends one insert notification per element rather than a single range notification.
   */
  public void addAll(ArrayList<CommentList> comments)
  {
    for (CommentList comment : comments)
    {
      add(comment);
    }
  }

  /**
   * indexOf matches by equals, so only the first equal item is removed; an item that is not found
   * is ignored.
   */
  public void remove(CommentList city)
  {
    int position = commentsList.indexOf(city);
    if (position > -1)
    {
      commentsList.remove(position);
      notifyItemRemoved(position);
    }
  }

  /**
   * Empties the list from the front, one removal notification per item, and resets the
   * loading-footer flag.
   */
  public void clear()
  {
    isLoadingAdded = false;
    while (getItemCount() > 0)
    {
      remove(getItem(0));
    }
  }

  /**
   * Throws IndexOutOfBoundsException for a position outside the list.
   */
  public CommentList getItem(int position)
  {
    return commentsList.get(position);
  }

  /**
   * Looks up the row's child views once per holder so that binding does no further view searches.
   */
  class ViewHolder extends RecyclerView.ViewHolder
  {
    private TextView txtUserName;
    private ImageView ivChatImage;
    private TextView tvVerifyPost;
    private TextView chat_text, tvDateTime;
    private CircleImageView imgUser;
    private LinearLayout ll_comment;
    private LinearLayout errorLayout;
    private ProgressBar mProgressBar;
    private ImageButton mRetryBtn;
    private TextView mErrorTxt;
    private LinearLayout ll_chatHeight;
    private ImageView ivArtistVerifyPost;
    private CircularTextView circularTextView;
    private BlinkingLoader dotLoading;

    public ViewHolder(View itemView)
    {
      super(itemView);
      chat_text = itemView.findViewById(R.id.chat_text);
      ll_chatHeight = itemView.findViewById(R.id.ll_chatHeight);
      txtUserName = itemView.findViewById(R.id.txtUserName);
      tvDateTime = itemView.findViewById(R.id.tvDateTime);
      imgUser = itemView.findViewById(R.id.imgUser);
      errorLayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);

      mProgressBar = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
      mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
      ivChatImage = itemView.findViewById(R.id.iv_chat_image);
      mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
      ivArtistVerifyPost = itemView.findViewById(R.id.ivArtistVerifyPost);
      circularTextView = itemView.findViewById(R.id.circularTextView);
      ll_comment = itemView.findViewById(R.id.ll_comment);
      dotLoading = itemView.findViewById(R.id.dotLoading);
    }
  }
}
