/*
 * Feeds a RecyclerView with reward-history rows built from RewardHistoryData: a date, an optional
 * artist photo and an HTML-styled sentence giving the coins rewarded and why. Paging works as in
 * the content adapter. One backing list holds the rows, and an entry with null _id is the footer.
 * That footer shows a spinner while isInternet is true, or a retry layout calling
 * PaginationAdapterCallback otherwise. The host fills the list with add/addAll, brackets each page
 * load with addLoadingFooter and removeLoadingFooter, and switches the footer state through
 * updateNoInternet.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.sqlite.RewardHistoryData;
import com.jaltanex.sherlynchopra.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryRewardAdapterCopy extends RecyclerView.Adapter<PurchaseHistoryRewardAdapterCopy.ViewHolder> {
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * Decides what a footer row shows: true gives the spinner, false the retry layout; it changes
     * only through updateNoInternet.
     */
    private boolean isInternet = true;
    private PaginationAdapterCallback mCallback;
    private Context mContext;
    /**
     * Backing list for every row, footer placeholders included, so indexes here are adapter
     * positions.
     */
    private ArrayList<RewardHistoryData> rewardHistoryItemsList;
    private ClickItemPosition clickItemPosition;

    /**
     * Wraps the caller's list as given, leaves mCallback null and does not enable stable ids.
     */
    public PurchaseHistoryRewardAdapterCopy(Context mContext, ArrayList<RewardHistoryData> rewardHistoryItemsList, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        this.rewardHistoryItemsList = rewardHistoryItemsList;
        this.clickItemPosition = clickItemPosition;

    }

    /**
     * Paginating form: starts empty, is filled later by add/addAll, and enables stable ids tied to
     * position by getItemId.
     */
    public PurchaseHistoryRewardAdapterCopy(PaginationAdapterCallback mCallback, Context mContext, ClickItemPosition clickItemPosition) {
        this.mCallback = mCallback;
        this.mContext = mContext;
        this.rewardHistoryItemsList = new ArrayList<>();
        this.clickItemPosition = clickItemPosition;
        setHasStableIds(true);

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Data rows and footer rows share this layout; onBindViewHolder decides which part is
        // visible.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_reward_history, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null entry binds nothing, leaving the holder's views untouched.
        final RewardHistoryData data = rewardHistoryItemsList.get(position);
        if (data != null) {
            // A non-null _id marks a real reward; a null _id marks the blank placeholder from
            // addLoadingFooter.
            if (data._id != null) {

                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.parent.setVisibility(View.VISIBLE);
                initialiseViewHolder(holder, position, data);
            } else {
                if (isInternet) {
                    holder.pb_footer.setVisibility(View.VISIBLE);
                    holder.loadmore_errorlayout.setVisibility(View.GONE);
                    holder.parent.setVisibility(View.GONE);
                } else {
                    holder.pb_footer.setVisibility(View.GONE);
                    holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                    holder.parent.setVisibility(View.GONE);
                    // Tapping the error layout asks the host to reload the page.
                    holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCallback.retryPageLoad();
                        }
                    });
                }

            }
        }
    }


    private void initialiseViewHolder(final ViewHolder holder, int position, final RewardHistoryData data) {
        // The date shows as stored; a null date gives empty text.
        holder.tvRewardDate.setText((data.updated_at != null) ? (data.updated_at) : "");
        String halfSentence="";
        // The null check must come first because a switch on a null String throws
        // NullPointerException.
        if (data.reward_title!=null){
            // Matching is exact and case-sensitive: ads and install get their own phrase, and any
            // other title falls back to on.
            switch (data.reward_title){
                case "ads":
                    halfSentence = "for watching ads on";
                    break;
                case "install":
                    halfSentence = "for installing";
                    break;
                default:
                    halfSentence = "on";
                    break;
            }
        }else{
            halfSentence = "on";
        }

        // The photo loads only when present; otherwise the image view keeps what it already
        // showed.
        if (data.artist_photo != null && data.artist_photo != null) {
                        ImageUtils.loadImage(holder.ivReward,data.artist_photo);
        }
        // With coins 20 and title ads this reads Rewarded 20 coins for watching ads on The first
        // last App., with the coin part and app name in their font colours; if either name is null
        // it says The App.
        if (data.artist_first_name !=null && data.artist_last_name !=null){
        holder.tvRewardDescription.setText(Html.fromHtml("Rewarded <font color=#FBC000>" + data.coins + " coins</font>  "
                + halfSentence + " <font color=#f7f6f6>The " + data.artist_first_name + " " + data.artist_last_name + " App</font>."));
        }else{
            holder.tvRewardDescription.setText(Html.fromHtml("Rewarded <font color=#FBC000>" + data.coins + " coins</font>  "
                    + halfSentence + " <font color=#f7f6f6>The App</font>."));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts real rows and footer placeholders alike.
        return rewardHistoryItemsList.size();
    }


    /**
     * Rebinds every row, so footer rows already on screen switch between spinner and retry layout
     * at once.
     */
    public void updateNoInternet(boolean state) {
        this.isInternet = state;
        notifyDataSetChanged();
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void add(RewardHistoryData data) {
        // Appends at the end and notifies only that slot; null entries and footer placeholders are
        // accepted like any other.
        rewardHistoryItemsList.add(data);
        notifyItemInserted(rewardHistoryItemsList.size() - 1);
    }

    /**
     * Adds items one at a time, firing one insert notification per item.
     */
    public void addAll(List<RewardHistoryData> moveResults) {
        for (RewardHistoryData result : moveResults) {
            add(result);
        }
    }

    public void remove(RewardHistoryData r) {
        // indexOf matches with equals; an item not in the list is ignored.
        int position = rewardHistoryItemsList.indexOf(r);
        if (position > -1) {
            rewardHistoryItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from the front until empty, sending one remove notification per item; an empty list
     * is left as is.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }


    public RewardHistoryData getItem(int position) {
        return rewardHistoryItemsList.get(position);
    }

    /**
     * Add a footer to the adapter.
     */
    public void addLoadingFooter() {
        // The footer is a blank RewardHistoryData whose null _id makes onBindViewHolder draw it as
        // a spinner or retry row.
        isLoadingAdded = true;
        add(new RewardHistoryData());
    }

    /**
     * Remove a footer item from the adapter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Drops the last item whenever it is non-null, footer or not; on an empty list getItem(-1)
        // throws IndexOutOfBoundsException, so call it only after addLoadingFooter.
        int position = rewardHistoryItemsList.size() - 1;
        RewardHistoryData item = getItem(position);
        if (item != null) {
            rewardHistoryItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when items before it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder created for one position is only reused
        // at that same position.
        return position;
    }

    /**
     * Holds the row's views; the content row and error layout start hidden, and onBindViewHolder
     * reveals whichever applies.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parent;
        private TextView tvRewardDate,tvRewardDescription;
        private ProgressBar pb_footer;
        private LinearLayout loadmore_errorlayout;
        private ImageView ivReward;


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public ViewHolder(View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.linear_item_parent_reward);
            parent.setVisibility(View.GONE);
            // The footer views are looked up through a different R class from the rest of the row.
            pb_footer = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            loadmore_errorlayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);

            tvRewardDate =  itemView.findViewById(R.id.tv_reward_date);
            ivReward =  itemView.findViewById(R.id.ivReward);
            tvRewardDescription =  itemView.findViewById(R.id.tv_reward_description);

        }
    }


}
