/*
 * Lists greeting history entries as cards whose only bound behaviour is a tap that opens the
 * details screen. Item ids and view types are both the row position, which gives every row its own
 * holder type.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.GreetingHistoryDetailsActivity;

import java.util.ArrayList;

/**
 * Rows only open the details screen; each entry of contentsList is one greeting (as JSON) that the
 * tapped row hands to it.
 */
public class GreetingHistoryAdapter extends RecyclerView.Adapter<GreetingHistoryAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> contentsList;


    public GreetingHistoryAdapter(Context context, ArrayList<String> contentsList) {
        this.context = context;
        this.contentsList = contentsList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_frag_greeting_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // The listener starts the details screen with this row's greeting as the GREETING extra.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each bind, so a recycled card opens the greeting at
                // the position it was last bound to.
                context.startActivity(new Intent(context, GreetingHistoryDetailsActivity.class).putExtra("GREETING", contentsList.get(i)));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return contentsList == null ? 0 : contentsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots, not greetings; inserting or removing
        // entries shifts them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as view type makes every row a distinct type, so RecyclerView
        // only reuses a holder for the same position.
        return position;
    }

    /**
     * Looks up the row's views once; of these, the adapter itself only uses card_view, for the tap
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout frameVideo;
        private ImageView ivVideosThumbnail;
        private ImageView imgPlay;
        private TextView txtDetail;
        private TextView txtProgress;
        private ImageView imgComplete;
        private ImageView imgDownload;
        private CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            frameVideo = itemView.findViewById(R.id.frame_video);
            ivVideosThumbnail = itemView.findViewById(R.id.iv_videos_thumbnail);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            txtProgress = itemView.findViewById(R.id.txtProgress);
            imgComplete = itemView.findViewById(R.id.imgComplete);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            card_view = itemView.findViewById(com.lanbera.sherlynchopra.R.id.card_view);

        }

    }
}
