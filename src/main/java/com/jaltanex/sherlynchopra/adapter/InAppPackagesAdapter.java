/*
 * Shows purchasable coin packs and reports taps on a pack's row or price to a ClickItemPosition
 * callback. Binding styles offer packs with a highlight and a corner text taken from Firebase
 * Remote Config when set. Binding, counting and clicks all read the InAppPackages list, which only
 * the List constructor sets. Listeners are attached on every bind and look up the position at tap
 * time.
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
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.coinpackages.CoinsPackItem;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPackages;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.List;

public class InAppPackagesAdapter extends RecyclerView.Adapter<InAppPackagesAdapter.ViewHolder> {

    private Context mContext;
    private List<InAppPackages> inAppProductItemsList;
    /**
     * Set only by the array constructor; no shown method reads it.
     */
    private CoinsPackItem[] xpMoneysList;
    private ClickItemPosition clickItemPosition;

    public InAppPackagesAdapter(Context mContext, CoinsPackItem[] list, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        this.xpMoneysList = list;
        this.clickItemPosition = clickItemPosition;
    }

    public InAppPackagesAdapter(Context mContext, List<InAppPackages> list, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        this.inAppProductItemsList = list;
        this.clickItemPosition = clickItemPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_purchase_coins_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry skips styling and text but still receives listeners below.
        final InAppPackages productItems = inAppProductItemsList.get(position);
        if (productItems != null) {
            // Both branches set the row background, price background and offer text visibility,
            // because recycled holders keep whatever the previous pack set.
            if (productItems.offer) {
                holder.rowLinearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.drawable_highlight_package_bg));
                holder.priceBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                holder.tvOfferText.setVisibility(View.VISIBLE);
                // For firebase remote config
                holder.tvOfferText.setText(getOfferText());
            } else {
                holder.rowLinearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.back_off_white));
                holder.priceBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.back_off_grey));
                holder.tvOfferText.setVisibility(View.GONE);
            }
            ViewUtils.setText(holder.tvCoinCount, productItems.coins + "" != null ? "" + productItems.coins : "");
            // A null price shows an empty label instead of "null".
            ViewUtils.setText(holder.tvBuyCoins, productItems.price != null ? productItems.price : "");
        }
        // Called on every bind, replacing the previous listeners rather than stacking them.
        setListener(holder);
    }

    /**
     * For firebase remote config
     *
     * @return the offer corner text from remote config, or the default string
     */
    private String getOfferText() {
        // The remote value wins only if config exists and the key's text is non-empty; an empty
        // value falls back to the bundled string resource.
        if (RazrApplication.mFirebaseRemoteConfig != null && RazrApplication.mFirebaseRemoteConfig.getString("coins_pack_offer_text") != null && RazrApplication.mFirebaseRemoteConfig.getString("coins_pack_offer_text").length() > 0) {
            return RazrApplication.mFirebaseRemoteConfig.getString("coins_pack_offer_text");
        }
        return mContext.getString(R.string.row_purchase_coins_items_offer_txt);
    }

    private void setListener(final ViewHolder holder) {
        holder.tvBuyCoins.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getAdapterPosition is -1 when the holder is no longer tied to a row, e.g. after
                // removal, so such taps are ignored; taps for which Utils.isDoubleClick returns
                // true are dropped too.
                if (holder.getAdapterPosition() > -1) {
                    if (!Utils.isDoubleClick()) {
                        // Passes a fixed 0, the live position and the whole list, so the receiver
                        // picks the pack itself.
                        clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), inAppProductItemsList);
                    }
                }
            }
        });
        // The whole row triggers the same callback as the price button.
        holder.rowLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() > -1) {
                    if (!Utils.isDoubleClick()) {
                        clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), inAppProductItemsList);
                    }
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
        // Ids equal positions, so they do not follow a pack when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    /**
     * Caches the row's views; ivCoin is looked up but not changed by this adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCoin;
        private TextView tvCoinCount, tvBuyCoins, tvOfferText;
        private LinearLayout rowLinearLayout;
        private View priceBg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCoin = itemView.findViewById(R.id.ivCoin);
            tvCoinCount = itemView.findViewById(R.id.tvCoinCount);
            tvBuyCoins = itemView.findViewById(R.id.tvBuyCoins);
            rowLinearLayout = itemView.findViewById(R.id.rowLinearLayout);
            priceBg = itemView.findViewById(R.id.ll_coin_price_layout);
            tvOfferText = itemView.findViewById(R.id.tv_offer_txt);
        }

    }

}
