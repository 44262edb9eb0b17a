/*
 * Feeds a RecyclerView of live chat comments, each held as a string map keyed by the NAME,
 * COMMENT, PROFILEPIC, UID and TIMESTAMP constants. Rows arrive either as ready-made maps through
 * add(Map) or as PubNub history entries. History entries are parsed from JSON into the same map
 * shape and appended, unless their UID matches this device's id. Binding shows a welcome line for
 * a guidelines row, or a name, comment and picture for a normal row, and hides any row that lacks
 * a name or comment.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.razrcorp.customui.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PubNubCommentAdapter extends RecyclerView.Adapter<PubNubCommentAdapter.ChatViewHolder> {
    /**
     * These keys serve both as the history JSON field names and as the row map keys, so
     * add(PNHistoryItemResult) reads and stores each value under the same name.
     */
    private final String NAME = "userName", COMMENT = "userComment", PROFILEPIC = "userProfilePic", UID = "userUid", TIMESTAMP =
            "userTimeStamp";
    /**
     * Built once per adapter from the device id; history entries carrying this UID are skipped, so
     * this device's own comments are not added again from history.
     */
    private final String myUid = "uid_" + Utils.getDeviceId();

    private List<Map<String, String>> commentList = new ArrayList<>();

    /**
     * Stored and returned for callers only; no method in this adapter reads it.
     */
    private Long lastTimeToken = 0L;
    private Context context;

    public PubNubCommentAdapter(Context context) {
        this.context = context;
    }

    public PubNubCommentAdapter(List<Map<String, String>> commentList, Context context) {
        // The caller's list is kept by reference, so later add calls also grow that list.
        this.commentList = commentList;
        this.context = context;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_comment_recycle_list, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, final int position) {
        Map<String, String> map = commentList.get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        // A row whose name is the literal "$C-Guidelines$" and whose comment is non-empty shows
        // only the welcome text, with the comment layout hidden.
        if (!TextUtils.isEmpty(map.get(NAME)) && map.get(NAME).equals("$C-Guidelines$")
                && !TextUtils.isEmpty(map.get(COMMENT))) {
            ViewUtils.setText(holder.tvWelcomeMsg, map.get(COMMENT));
            holder.tvWelcomeMsg.setVisibility(View.VISIBLE);
            holder.linearItemLayout.setVisibility(View.GONE);
        } else {
            holder.tvWelcomeMsg.setVisibility(View.GONE);
            holder.linearItemLayout.setVisibility(View.VISIBLE);
            // Name and comment must both be non-null and non-empty; a history entry missing either
            // field gets "" from optString and ends up in the hidden branch.
            if (map.get(NAME) != null && map.get(COMMENT) != null && map.get(NAME).length() > 0
                    && map.get(COMMENT).length() > 0) {
                holder.tvLiveUserName.setText(map.get(NAME));
                holder.tvLiveUserComment.setText(map.get(COMMENT));
                // In a caller-built map without PROFILEPIC this passes null, and user_profile is
                // handed to the loader alongside it.
                ImageUtils.loadLowResImage(holder.ivLiveUserProfilePic, map.get(PROFILEPIC), R.drawable.user_profile, null);

            } else {
                // Visibility is reset to VISIBLE at the start of each bind, so a recycled
                // holder hidden here is shown again when rebound to a valid row.
                holder.itemView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public Long getLastTimeToken() {
        return lastTimeToken;
    }

    public void setLastTimeToken(Long lastTimeToken) {
        this.lastTimeToken = lastTimeToken;
    }

    /**
     * Every item added, including the first, is announced with notifyItemInserted.
     */
    public void add(Map<String, String> mc) {
        commentList.add(mc);
        if (commentList.size() > 0)
            try {
                // Any exception from the notification is printed and swallowed, so the item stays
                // in the list even if the view was not told about it.
                notifyItemInserted(commentList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void add(PNHistoryItemResult mc) {
        try {
            // The entry is re-parsed from its string form; if it is not a JSON object, a
            // JSONException is printed and the entry is dropped.
            JSONObject jsonObject = new JSONObject(mc.getEntry().toString());
            // optString gives "" for a missing UID, and "" never equals myUid because myUid starts
            // with "uid_", so such entries are kept.
            if (!jsonObject.optString(UID).equals(myUid)) {
                // Copies only the five known keys, each "" when absent, and then goes through
                // add(Map) so the insert is announced.
                Map<String, String> finalEntry = new HashMap<>();
                finalEntry.put(NAME, jsonObject.optString(NAME));
                finalEntry.put(UID, jsonObject.optString(UID));
                finalEntry.put(COMMENT, jsonObject.optString(COMMENT));
                finalEntry.put(PROFILEPIC, jsonObject.optString(PROFILEPIC));
                finalEntry.put(TIMESTAMP, jsonObject.optString(TIMESTAMP));
                add(finalEntry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearItemLayout;
        private TextView tvWelcomeMsg, tvLiveUserName, tvLiveUserComment;
        private CircleImageView ivLiveUserProfilePic;

        public ChatViewHolder(View view) {
            super(view);
            linearItemLayout = view.findViewById(R.id.linearItemLayout);
            tvWelcomeMsg = (TextView) view.findViewById(R.id.tvWelcomeMsg);
            ivLiveUserProfilePic = (CircleImageView) view.findViewById(R.id.iv_live_user_profile_pic);
            tvLiveUserName = (TextView) view.findViewById(R.id.tv_live_user_name);
            tvLiveUserComment = (TextView) view.findViewById(R.id.tv_live_user_comment);
            // Cleared at creation, so a new holder shows no text from the layout before its first
            // bind.
            tvLiveUserComment.setText("");
            tvLiveUserName.setText("");
        }
    }
}
