/*
 * Shows purchasable coin packages, one row per InAppPackages entry with its coin count and price
 * text. The list is the caller's own object, held by reference and never changed here. A tap on
 * the price or anywhere on the row reports the current position and that list to the
 * ClickItemPosition callback, with Utils.isDoubleClick filtering repeated taps.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsPackItem;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPackages;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.List;

/**
 * Adapter for the recycler list view
 */
public class LiveInAppPackagesAdapter extends RecyclerView.Adapter<LiveInAppPackagesAdapter.ViewHolder> {


    private Context mContext;
    private CoinsPackItem[] xpMoneysList;
    /**
     * Held by reference, so edits the caller makes appear once the adapter is notified;
     * getItemCount reads its size directly, so it must not be null.
     */
    private List<InAppPackages> inAppProductItemsList;
    private ClickItemPosition clickItemPosition;


    public LiveInAppPackagesAdapter(Context context, List<InAppPackages> xpMoneysList, ClickItemPosition clickItemPosition) {
        this.mContext = context;
        this.inAppProductItemsList = xpMoneysList;
        this.clickItemPosition = clickItemPosition;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v2 = inflater.inflate(R.layout.row_buy_coins_items, parent, false);
        viewHolder = new ViewHolder(v2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final InAppPackages inAppPackages = inAppProductItemsList.get(position);
        if (inAppPackages != null) {

            // Both backgrounds are set to transparent on every bind, so each row looks the same
            // whatever it showed before.
            holder.rowLinearLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.transparent));
            holder.priceBg.setBackground(ContextCompat.getDrawable(mContext, R.color.transparent));
            // Null coins or price show as empty text; coins is turned into a string by
            // concatenation, so any value type works.
            ViewUtils.setText(holder.tvCoinCount, "" + (inAppPackages.coins != null ? inAppPackages.coins : ""));
            ViewUtils.setText(holder.tvBuyCoins, inAppPackages.price != null ? inAppPackages.price : "");

        }
        // Listeners are attached even when the entry is null, so such a row stays clickable.
        setListener(holder);
    }

    private void setListener(ViewHolder holder) {

        holder.tvBuyCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after earlier rows move; -1 (NO_POSITION) means the row is not bound to an item,
                // and the tap is dropped.
                if (holder.getAdapterPosition() > -1 && !Utils.isDoubleClick()) {
                    clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), inAppProductItemsList);
                }
            }
        });
        holder.rowLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() > -1 && !Utils.isDoubleClick()) {
                    // This sends the same report as a price tap, so the whole row acts as a buy
                    // button.
                    clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), inAppProductItemsList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return inAppProductItemsList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCoinCount, tvBuyCoins;
        private ImageView ivCoin;
        private LinearLayout rowLinearLayout;
        private View priceBg;


        public ViewHolder(View itemView) {
            super(itemView);

            ivCoin = (ImageView) itemView.findViewById(R.id.ivCoin);
            tvCoinCount = (TextView) itemView.findViewById(R.id.tvCoinCount);
            tvBuyCoins = (TextView) itemView.findViewById(R.id.tvBuyCoins);
            rowLinearLayout = (LinearLayout) itemView.findViewById(R.id.rowLinearLayout);
            priceBg = itemView.findViewById(R.id.ll_coin_price_layout);

        }
    }

}
