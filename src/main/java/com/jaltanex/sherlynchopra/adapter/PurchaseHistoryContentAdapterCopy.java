/*
 * Feeds a RecyclerView with purchase-history rows, each a ContentPurchaseHistoryData shown as
 * transaction id, date, coin amount, a title chosen from the content type and an optional
 * thumbnail. All rows live in one list, and an entry whose _id is null acts as the pagination
 * footer. That footer shows a spinner while isInternet is true, or a retry layout that calls the
 * PaginationAdapterCallback otherwise. The host pages data in through add/addAll, brackets each
 * load with addLoadingFooter and removeLoadingFooter, and switches the footer state with
 * updateNoInternet. Tapping a row reports it through ClickItemPosition and, when before/after coin
 * balances exist, toggles an expandable details panel.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import com.jaltanex.sherlynchopra.models.sqlite.ContentPurchaseHistoryData;
import com.jaltanex.sherlynchopra.utils.DynamicViews;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryContentAdapterCopy extends RecyclerView.Adapter<PurchaseHistoryContentAdapterCopy.ViewHolder> {
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * Decides what a footer row shows: true gives the spinner, false the retry layout; it changes
     * only through updateNoInternet.
     */
    private boolean isInternet = true;
    /**
     * Set only by the paginating constructor; the retry layout's click handler calls it.
     */
    private PaginationAdapterCallback mCallback;
    private Context mContext;
    /**
     * Backing list for every row, footer placeholders included, so indexes here are adapter
     * positions.
     */
    private ArrayList<ContentPurchaseHistoryData> contenHistoryItemsList;
    private ClickItemPosition clickItemPosition;

    /**
     * Wraps the caller's list as given, leaves mCallback null and does not enable stable ids.
     */
    public PurchaseHistoryContentAdapterCopy(Context mContext, ArrayList<ContentPurchaseHistoryData> contenHistoryItemsList, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        this.contenHistoryItemsList = contenHistoryItemsList;
        this.clickItemPosition = clickItemPosition;

    }

    /**
     * Paginating form: starts from an empty list filled later by add/addAll, and enables stable
     * ids, which getItemId ties to position.
     */
    public PurchaseHistoryContentAdapterCopy(PaginationAdapterCallback mCallback, Context mContext, ClickItemPosition clickItemPosition) {
        this.mCallback = mCallback;
        this.mContext = mContext;
        this.contenHistoryItemsList = new ArrayList<>();
        this.clickItemPosition = clickItemPosition;
        setHasStableIds(true);

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; data rows and footer
        // rows use this same layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_purchase_history_content, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null entry binds nothing, leaving the holder's views untouched.
        final ContentPurchaseHistoryData data = contenHistoryItemsList.get(position);
        if (data != null) {
            // A non-null _id marks a real purchase; a null _id marks the blank placeholder from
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


    private void initialiseViewHolder(final ViewHolder holder, int position, final ContentPurchaseHistoryData data) {
        // onBindViewHolder only calls this with a non-null _id, so from there the text is always
        // the id after the prefix.
        holder.tv_trans_id.setText(data._id != null ? "Txn ID: " + data._id : "Txn ID: " + "NA");
        holder.tv_date.setText((data.updated_at != null) ? ( data.updated_at) : "");
        // A null coins value gives a lone space instead of the text null.
        holder.tv_amount.setText( " " + ((data.coins != null) ? data.coins : ""));
        holder.tvCelebName.setText("on The " +
                data.artist_first_name + " " + data.artist_last_name + " App");
        if (data.type != null) {
            // Checks use case-sensitive contains in the order video, Gift, audio, stickers, and
            // anything else falls back to Photo Purchased.
            if (data.type.contains("video")) {
                if (data.video_cover != null && data.video_cover != null && data.video_cover.length() > 0) {
                    // Video thumbnails also need the player type and embed code; the play badge is
                    // revealed only when a cover exists.
                    ImageUtils.loadYouTubeVideoImage(holder.iv_content_thumb,data.player_type,data.video_cover,data.embed_code);
                    holder.iv_play_btn.setVisibility(View.VISIBLE);
                }
                holder.tv_content_title.setText("Video Purchased");
            } else {
                if (data.photo_cover != null) {
                    ImageUtils.loadImage(holder.iv_content_thumb,data.photo_cover);

                }
                if (data.type.contains("Gift")) {
                            holder.tv_content_title.setText("Gift Purchased");

                        } else if (data.type.contains("audio")) {
                            holder.tv_content_title.setText("Audio Purchased");

                        } else if (data.type.contains("stickers")) {
                            holder.tv_content_title.setText("Stickers Purchased");

                        } else {
                            holder.tv_content_title.setText("Photo Purchased");
                        }

            }
            // Runs after the type checks, so an album overrides any title above: type audio with
            // is_album true ends as Album Purchased.
            if (data.is_album != null) {
                if (data.is_album.contains("true")) {
                    holder.tv_content_title.setText("Album Purchased");
                }
            }
            // The caption is the name in brackets, e.g. name Live gives (Live); a null or empty
            // name gives an empty caption. It is set only when type is non-null.
            ViewUtils.setText(holder.tvContentCaption,((data.name != null && data.name.length() > 0) ? "(" + data.name + ")" : ""));

        }

        // The listener captures this bind's position and data; a later bind replaces it.
        holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host opens the bought item (FragmentSpendingsCopy.clickOnItem).
                    clickItemPosition.clickOnItem(position, 0, data);
                    // The details panel toggles only when both balance fields exist; otherwise a
                    // tap only notifies clickItemPosition.
                    if (data.coins_before_purchase != null && data.coins_after_purchase != null) {
                        if (holder.layoutDetails.getVisibility()==View.GONE){
                            holder.layoutDetails.setVisibility(View.VISIBLE);
                            // Content is rebuilt on every expand, after the panel is made visible.
                            showContentDetails(data,holder.layoutDetails);

                        }else{
                            holder.layoutDetails.setVisibility(View.GONE);
                        }
                    }
                }
            });



     }

    /**
     * Replaces the panel's children with the single view DynamicViews builds from data, so
     * repeated expands do not stack copies.
     */
    public void showContentDetails( ContentPurchaseHistoryData data,LinearLayout layout) {
        DynamicViews dynamicViews = new DynamicViews(mContext);
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        layout.addView(dynamicViews.getDynamicTextViewValue(data));
     }


     @Override
    public int getItemCount() {
        return contenHistoryItemsList.size();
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
    public void add(ContentPurchaseHistoryData data) {
        // Appends at the end and notifies only that slot; null entries and footer placeholders are
        // accepted like any other.
        contenHistoryItemsList.add(data);
        notifyItemInserted(contenHistoryItemsList.size() - 1);
    }

    /**
     * Adds items one at a time, firing one insert notification per item instead of one range
     * notification.
     */
    public void addAll(List<ContentPurchaseHistoryData> moveResults) {
        for (ContentPurchaseHistoryData result : moveResults) {
            add(result);
        }
    }

    public void remove(ContentPurchaseHistoryData r) {
        // indexOf matches with equals; an item not in the list is ignored.
        int position = contenHistoryItemsList.indexOf(r);
        if (position > -1) {
            contenHistoryItemsList.remove(position);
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


    public ContentPurchaseHistoryData getItem(int position) {
        return contenHistoryItemsList.get(position);
    }

    /**
     * Add a footer to the adapter.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new ContentPurchaseHistoryData());
    }

    /**
     * Remove a footer item from the adapter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Drops the last item whenever it is non-null, footer or not; on an empty list getItem(-1)
        // throws IndexOutOfBoundsException, so call it only after addLoadingFooter.
        int position = contenHistoryItemsList.size() - 1;
        ContentPurchaseHistoryData item = getItem(position);
        if (item != null) {
            contenHistoryItemsList.remove(position);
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
        // Each position is its own view type, so a holder created for one position is only ever
        // reused at that same position.
        return position;
    }

    /**
     * Holds the row's views; the content row, error layout, details panel and play badge start
     * hidden, and onBindViewHolder reveals whichever applies.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parent, layoutDetails;
        private TextView tv_content_title, tv_amount, tv_date,tv_trans_id,tvCelebName,tvContentCaption;
        private ProgressBar pb_footer;
        private LinearLayout loadmore_errorlayout;
        private ImageView iv_content_thumb,iv_play_btn;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public ViewHolder(View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.linear_item_parent_content);
            parent.setVisibility(View.GONE);
            // The footer views are looked up through a different R class from the rest of the row.
            pb_footer = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            loadmore_errorlayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);

            layoutDetails = itemView.findViewById(R.id.ll_details);
            layoutDetails.setVisibility(View.GONE);

            tv_content_title =  itemView.findViewById(R.id.tv_content_title);
            tv_amount =  itemView.findViewById(R.id.tv_amount);
            tv_date =  itemView.findViewById(R.id.tv_date);
            tv_trans_id = itemView.findViewById(R.id.tv_trans_id);
            tvCelebName = itemView.findViewById(R.id.tv_celeb_name);
            tvContentCaption = itemView.findViewById(R.id.tv_content_caption);
            iv_content_thumb = itemView.findViewById(R.id.iv_content_thumb);
            iv_play_btn = itemView.findViewById(R.id.iv_play_btn);
            iv_play_btn.setVisibility(View.GONE);
        }
    }


}
