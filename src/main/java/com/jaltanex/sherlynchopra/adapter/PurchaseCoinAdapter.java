/*
 * Lists in-app coin products in a RecyclerView, with one row per InAppProductItem showing its coin
 * count and price. Binding fills the two labels and attaches click listeners. A tap on either the
 * price label or the whole row reports code 0, the row's current position and the full product
 * list to the ClickItemPosition callback. Item count, binding and clicks all read
 * inAppProductItemsList.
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
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsPackItem;
import com.jaltanex.sherlynchopra.models.coinpackages.InAppProductItem;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.ArrayList;

public class PurchaseCoinAdapter extends RecyclerView.Adapter<PurchaseCoinAdapter.ViewHolder> {

    private ClickItemPosition clickItemPosition;
    private Context mContext;
    private CoinsPackItem[] xpMoneysList;
    private ArrayList<InAppProductItem> inAppProductItemsList;

    public PurchaseCoinAdapter(Context mContext, CoinsPackItem[] xpMoneysList, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        this.xpMoneysList = xpMoneysList;
        this.clickItemPosition = clickItemPosition;
    }

    public PurchaseCoinAdapter(Context mContext, ArrayList<InAppProductItem> inAppProductItemsList, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        // Kept by reference, so the row count and contents follow the caller's list at each
        // getItemCount and bind.
        this.inAppProductItemsList = inAppProductItemsList;
        this.clickItemPosition = clickItemPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_purchase_coins_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final InAppProductItem item = inAppProductItemsList.get(position);
        // A null entry leaves both labels showing whatever this holder last displayed, but its
        // listeners are still attached below.
        if (item != null) {
            ViewUtils.setText(holder.tvCoinCount, "" + item.coins != null ? "" + item.coins : "");
            // A null price shows as an empty label rather than the text "null".
            ViewUtils.setText(holder.tvBuyCoins, item.price != null ? item.price : "");
        }
        // Listeners are replaced on every bind and read the position at click time, so they follow
        // the row after inserts or moves.
        setListener(holder);
    }

    private void setListener(final ViewHolder holder) {
        holder.tvBuyCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is not
                // tied to a data position, for example during removal; such clicks are ignored.
                if (holder.getAdapterPosition() > -1) {
                    clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), inAppProductItemsList);
                }
            }
        });
        // The row layout fires the same callback, so a tap anywhere on the row acts like a tap on
        // the buy label.
        holder.rowLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() > -1) {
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
    public long getItemId(int position) {
        // The id is the position, for example 2 for the third row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are pooled per
        // position rather than shared between rows.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCoin;
        private TextView tvCoinCount;
        private TextView tvBuyCoins;
        private LinearLayout rowLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            ivCoin = (ImageView) itemView.findViewById(R.id.ivCoin);
            tvCoinCount = (TextView) itemView.findViewById(R.id.tvCoinCount);
            tvBuyCoins = (TextView) itemView.findViewById(R.id.tvBuyCoins);
            rowLinearLayout = (LinearLayout) itemView.findViewById(R.id.rowLinearLayout);
        }
    }
}
