/*
 * Shows a single badge row inflated from static_fan_badge_row. The row is never bound to data, so
 * everything it displays comes from the layout itself, and the UserData passed in is only stored.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.UserData;

public class FragmentBadgesListAdapter extends RecyclerView.Adapter<FragmentBadgesListAdapter.ViewHolder> {

    private Context mContext;
    private UserData customer;

    public FragmentBadgesListAdapter(Context context, UserData customer) {
        this.mContext = context;
        this.customer = customer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_fan_badge_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever customer is passed in.
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSuperFan;
        LinearLayout superFanLayout;
        ImageView ivSuperFan;

        public ViewHolder(View view) {
            super(view);
            tvSuperFan = view.findViewById(R.id.tvSuperFan);
            superFanLayout = view.findViewById(R.id.superFanLayout);
            ivSuperFan = view.findViewById(R.id.ivSuperFan);
        }
    }
}
