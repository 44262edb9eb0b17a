/*
 * Shows up to ten fans from a leaderboard list as rows of first name and picture, and opens a
 * preview of a fan when the picture is tapped. getItemCount caps the row count, and
 * onBindViewHolder fills each row from the list entry at the same position.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboard;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.List;

public class TopFanAdapterCopy extends RecyclerView.Adapter<TopFanAdapterCopy.ViewHolder> {

    private Context mContext;
    private List<TopFansLeaderboard> fansList;

    private int TAG = 0;

    private int size = 10;

    public TopFanAdapterCopy(Context mContext, List<TopFansLeaderboard> fansList) {
        this.mContext = mContext;
        this.fansList = fansList;
    }

    @NonNull
    @Override
    public TopFanAdapterCopy.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fans, parent, false);
        return new TopFanAdapterCopy.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopFanAdapterCopy.ViewHolder holder, int position) {
        // An empty list binds nothing, and a null entry leaves the row as inflated.
        if (fansList.size() > 0) {
            final TopFansLeaderboard competitionItem = fansList.get(position);
            if (competitionItem != null) {

                if (competitionItem.first_name != null) {
                    // Only the first space-separated word is shown, so "Anu Rao" displays as
                    // "Anu"; a null name shows a single space.
                    if (competitionItem.first_name.contains(" ")) {

                        String[] name = competitionItem.first_name.split(" ");
                        ViewUtils.setText(holder.tvFanLevel, name[0]);
                    } else {
                        ViewUtils.setText(holder.tvFanLevel, (competitionItem.first_name != null) ? competitionItem.first_name : " ");
                    }

                } else {
                    ViewUtils.setText(holder.tvFanLevel, " ");
                }

                // The picture is loaded only when it is a non-empty string; otherwise the image
                // view is left unchanged.
                if (competitionItem.picture != null && competitionItem.picture.length() > 0) {
                    ImageUtils.loadImageUrl(holder.ivFan, (competitionItem.picture != null) ? competitionItem.picture : "");
                }
                holder.ivFan.setOnClickListener(view -> {
                    Utils.showFanImagePreview(mContext, competitionItem);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (fansList != null) {
            // Lists of 0 to 10 entries report their own size; longer lists report size, which is
            // 10, so 25 fans show as 10 rows.
            if (fansList.size() >= 0 && fansList.size() <= 10) {
                return fansList.size();
            } else {
                return size;
            }
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFanLevel;
        private ImageView ivFan, ivFanBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFanLevel = itemView.findViewById(R.id.tvFanLevel);
            ivFan = itemView.findViewById(R.id.imgUser);
            ivFanBadge = itemView.findViewById(R.id.ivFanBadge);
        }
    }
}
