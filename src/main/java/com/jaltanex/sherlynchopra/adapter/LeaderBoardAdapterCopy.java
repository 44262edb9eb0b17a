/*
 * Renders a top-fans leaderboard. Each row gets its rank as "#" plus position plus one, the fan's
 * name and picture, and a login-source icon chosen from the identity string. The row whose first
 * name matches the signed-in user's is highlighted. The field TAG is scratch space, set and reset
 * to 0 within each bind. removeItem and getItem guard only against an empty list, and a titleless
 * dialog method can show a FansList entry's name, picture and badge.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.FansList;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboard;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.razrcorp.customui.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeaderBoardAdapterCopy extends RecyclerView.Adapter<LeaderBoardAdapterCopy.ViewHolder> {

    private int TAG = 0;
    private Context mContext;
    private ArrayList<TopFansLeaderboard> fansList;

    public LeaderBoardAdapterCopy(Context mContext, List<TopFansLeaderboard> fansList) {
        this.mContext = mContext;
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.fansList = (ArrayList<TopFansLeaderboard>) fansList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_leader_board_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TopFansLeaderboard leaderboard = fansList.get(position);
        TAG = position;
        // Converts the zero-based position to a one-based rank, e.g. position 0 shows "#1".
        TAG++;
        if (leaderboard != null) {
            try {
                // Any exception while setting the name is printed and the name is blanked instead.
                ViewUtils.setText(holder.fanNameView, leaderboard.first_name != null ? leaderboard.first_name : "");
            } catch (Exception e) {
                ViewUtils.setText(holder.fanNameView, "");
                e.printStackTrace();
            }
            if (leaderboard.picture != null) {
                // The picture is loaded only when non-null.
                ImageUtils.loadImage(holder.fanImage, leaderboard.picture);
            }

            if (leaderboard.identity != null) {
                // Checks run in the order google, email, facebook and the first substring match
                // wins; other identities set no icon.
                if (leaderboard.identity.contains("google")) {
                    holder.loginViaIcon.setImageResource(R.drawable.gplus);
                } else if (leaderboard.identity.contains("email")) {
                    holder.loginViaIcon.setImageResource(R.drawable.email_icon);
                } else if (leaderboard.identity.contains("facebook")) {
                    holder.loginViaIcon.setImageResource(R.drawable.img_fb);
                }
            }
            ViewUtils.setText(holder.hashTagView, "#" + TAG);
            // Resetting keeps the shared field from carrying a rank into the next bind, though
            // each bind overwrites it anyway.
            TAG = 0;
            try {
                // Matching is by first name only, so every fan sharing the user's first name is
                // highlighted. An exception, e.g. from null user details, is printed and the
                // background is not set.
                if (SingletonUserInfo.getInstance().getUserDetails().first_name.equals(leaderboard.first_name)) {
                    holder.rowLayout.setBackgroundResource(R.color.top_fan_leader_board);
                } else {
                    holder.rowLayout.setBackgroundResource(R.color.transparent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield zero rows.
        if (fansList != null && fansList.size() > 0) {
            return fansList.size();
        } else {
            return 0;
        }
    }

    /**
     * The position must be in range, since only emptiness is checked. A full refresh renumbers all
     * later ranks, because rank comes from position.
     */
    public void removeItem(int position) {
        if (getItemCount() > 0) {
            fansList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null on an empty list; an out-of-range position on a non-empty list still throws.
     */
    public TopFansLeaderboard getItem(int position) {
        if (getItemCount() > 0) {
            return fansList.get(position);
        }
        return null;
    }

    /**
     * Builds a new dialog on each call. When mFansList is null the views keep their layout
     * defaults; otherwise a missing name shows "NA", and the picture and badge load only when
     * present.
     */
    private void showUserDialog(FansList mFansList) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user);
        ImageView userPicView = dialog.findViewById(R.id.ivUserPic);
        ImageView badgeIconView = dialog.findViewById(R.id.ivBadgeIcon);
        TextView userNameView = dialog.findViewById(R.id.tvUsrName);
        // Replaces the default window background with a transparent one, so only the layout's own
        // drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mFansList != null) {
            // Uppercasing with Locale.ENGLISH gives the same letters whatever the device language.
            ViewUtils.setText(userNameView, mFansList.first_name != null ? mFansList.first_name.toUpperCase(Locale.ENGLISH) : "NA");
            if (mFansList.picture != null) {
                ImageUtils.loadImage(userPicView, mFansList.picture);
            }
            if (mFansList.badge != null && mFansList.badge.icon != null) {
                ImageUtils.loadImage(badgeIconView, mFansList.badge.icon);
            }
        }
        dialog.show();
    }

    /**
     * Caches the row's views; fanLabelView and fanIcon are looked up but not set by this adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView hashTagView, fanNameView, fanLabelView;
        ImageView fanIcon;
        CircleImageView fanImage, loginViaIcon;
        RelativeLayout rowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            hashTagView = itemView.findViewById(R.id.tvHashTagId);
            fanNameView = itemView.findViewById(R.id.txtFanName);
            fanLabelView = itemView.findViewById(R.id.tvFanLabel);
            fanImage = itemView.findViewById(R.id.ivFan);
            loginViaIcon = itemView.findViewById(R.id.ivLoginVia);
            rowLayout = itemView.findViewById(R.id.rowLayout);
            fanIcon = itemView.findViewById(R.id.ivFanIcon);
        }

    }
}
