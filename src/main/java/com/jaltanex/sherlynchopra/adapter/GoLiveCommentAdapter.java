/*
 * Binds live-stream comment strings to rows by splitting each string on ":", "_" and "~" to pick a
 * name, a comment text and a profile picture. The presence of ":" chooses the main branch. Inside
 * it, "~" means a field record carrying name and picture, and its absence means a plain
 * "name:comment" pair. Strings without ":" fill only one of the two text views. Each holder is
 * cleared when created, and the ":"-less branch clears it again on every bind.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.razrcorp.customui.CircleImageView;

import java.util.ArrayList;

public class GoLiveCommentAdapter extends RecyclerView.Adapter<GoLiveCommentAdapter.ChatViewHolder> {

    private Context context;
    private ArrayList<String> commentList;
    private String uName = "";

    public GoLiveCommentAdapter(ArrayList<String> list, Context context) {
        this.commentList = list;
        this.context = context;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_comment_recycle_list, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) { //id:::alpha~comment~first_name~profile_pic_url
        String[] arrayStr;
        // Holders are recycled, so both texts are blanked first; each case below then fills at
        // most one of them.
        if (!commentList.get(position).contains(":")) {
            holder.tvLiveUserName.setText("");
            holder.tvLiveUserComment.setText("");
            if (commentList.get(position).contains("_")) {
                // Only the part before the first "_" is shown, as a name, e.g. "asha_joined" shows
                // "asha" with an empty comment.
                arrayStr = commentList.get(position).split("_");
                holder.tvLiveUserName.setText(arrayStr[0]);
            } else if (commentList.get(position).contains("~")) {
                arrayStr = commentList.get(position).split("~");
                holder.tvLiveUserComment.setText(arrayStr[0]);
            } else
                holder.tvLiveUserComment.setText(commentList.get(position));
        } else {
            // Split drops trailing empty fields, so "u1:hi~x~Asha~" gives three parts, and the
            // length checks below fall back to the default picture.
            arrayStr = commentList.get(position).split("~");
            if (commentList.get(position).contains("~")) {
                holder.tvLiveUserName.setText(arrayStr.length > 2 ? arrayStr[2] : "");
                // Without a picture part the default image is shown.
                if (arrayStr.length > 3) {
                    if (arrayStr[3].length() > 0) {
                        ImageUtils.loadLowResImage(holder.ivLiveUserProfilePic, arrayStr[3], R.drawable.user_profile, null);
                    } else {
                        ImageUtils.loadDrawableImage(holder.ivLiveUserProfilePic, R.drawable.user);
                    }
                } else {
                    ImageUtils.loadDrawableImage(holder.ivLiveUserProfilePic, R.drawable.user);
                }
                // The comment is the text between the first and second ":" of the first field,
                // e.g. "u1:hi" gives "hi".
                holder.tvLiveUserComment.setText(arrayStr[0].split(":")[1]);
            } else {
                // Example: "asha_12:hello" splits into ["asha_12", "hello"]; the "_" cut and the
                // capitalising below show "Asha" with "hello".
                arrayStr = commentList.get(position).split(":");
                if (arrayStr.length > 1) {
                    if (arrayStr[0].contains("_")) {
                        String[] user = arrayStr[0].split("_");
                        uName = user[0];
                        arrayStr[0] = uName;
                    }
                    // uName is a field, so it persists across binds. A non-empty name part is
                    // capitalised; an empty one is used as is.
                    if (arrayStr[0].length() > 0) {
                        uName = arrayStr[0].substring(0, 1).toUpperCase() + arrayStr[0].substring(1);
                    } else {
                        uName = arrayStr[0];
                    }
                    holder.tvLiveUserName.setText(uName);
                    holder.tvLiveUserComment.setText(arrayStr[1]);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list directly, so the list must be non-null and changes need a
        // notify call.
        return commentList.size();
    }

    /**
     * Holds one row's picture, name and comment views; the constructor starts them transparent and
     * empty so a fresh row shows nothing before binding.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivLiveUserProfilePic;
        private TextView tvLiveUserName, tvLiveUserComment;

        public ChatViewHolder(View view) {
            super(view);
            ivLiveUserProfilePic = (CircleImageView) view.findViewById(R.id.iv_live_user_profile_pic);
            ivLiveUserProfilePic.setImageResource(android.R.color.transparent);
            tvLiveUserName = (TextView) view.findViewById(R.id.tv_live_user_name);
            tvLiveUserComment = (TextView) view.findViewById(R.id.tv_live_user_comment);
            tvLiveUserComment.setText("");
            tvLiveUserName.setText("");
        }
    }
}
