/*
 * Shows a paged history of ledger transactions, where any entry whose id is null is a footer row
 * rather than a transaction. Callers append pages with add or addAll, push a footer with
 * addLoadingFooter while the next page loads, and pop it with removeLoadingFooter.
 * updateNoInternet switches every footer between a progress spinner and a retry layout that calls
 * PaginationAdapterCallback.retryPageLoad. All rows inflate one layout, and onBindViewHolder picks
 * which of its three sections is visible; for transactions, initViews fills text, colours and
 * click handlers, opening a details screen for package entries or toggling an inline panel built
 * by showContentDetails.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.TransactionDetailsActivityNew;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.ledger.LedgerInnerObject;
import com.jaltanex.sherlynchopra.models.sqlite.LedgerInnerObjectData;
import com.jaltanex.sherlynchopra.utils.DynamicViews;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the recycler list view
 */
public class LedgerHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Display order equals adapter position; the footer is an entry built with no arguments, told
     * apart from transactions only by its null id.
     */
    private ArrayList<LedgerInnerObjectData> ledgerList;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * When false, footer rows show the retry layout instead of the spinner; changed only through
     * updateNoInternet, which rebinds everything.
     */
    private boolean isInternet = true;
    private PaginationAdapterCallback mCallback;
    private LedgerInnerObject ledgerObject;

    public LedgerHistoryAdapter(PaginationAdapterCallback callback, Context mContext) {
        mCallback = callback;
        this.mContext = mContext;
        ledgerList = new ArrayList<>();
        // Ids come from getItemId, which returns the position, so an id names a slot and not a
        // transaction; removing a row gives each later row the id its predecessor had.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v2 = inflater.inflate(R.layout.item_purchase_history, parent, false);
        viewHolder = new WalletHistoryViewHolder(v2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every branch sets all three sections (spinner, retry layout and content) because a
        // holder that was bound before as another kind of row keeps its old visibility. A null
        // entry leaves the holder untouched.
        LedgerInnerObjectData ledgerObjectData = ledgerList.get(position);
        WalletHistoryViewHolder walletHistoryViewHolder = (WalletHistoryViewHolder) holder;
        if (ledgerObjectData != null) {
            if (ledgerObjectData.get_id() != null) {

                walletHistoryViewHolder.pb_footer.setVisibility(View.GONE);
                walletHistoryViewHolder.loadmore_errorlayout.setVisibility(View.GONE);
                walletHistoryViewHolder.linear_views.setVisibility(View.VISIBLE);
                initViews(ledgerObjectData, walletHistoryViewHolder, position);
            } else if (isInternet) {
                walletHistoryViewHolder.pb_footer.setVisibility(View.VISIBLE);
                walletHistoryViewHolder.loadmore_errorlayout.setVisibility(View.GONE);
                walletHistoryViewHolder.linear_views.setVisibility(View.GONE);
            } else {
                walletHistoryViewHolder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                // The retry tap only asks the callback to reload; the footer stays in place until
                // removeLoadingFooter or clear takes it out.
                walletHistoryViewHolder.loadmore_errorlayout.setOnClickListener(v -> mCallback.retryPageLoad());
                walletHistoryViewHolder.linear_views.setVisibility(View.GONE);
                walletHistoryViewHolder.pb_footer.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {
        return ledgerList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is reused only for
        // the same position; the layout chosen in onCreateViewHolder does not depend on it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds all row views once; the expandable panel and the retry layout start hidden, so a new
     * holder shows neither until a bind or a click turns them on.
     */
    public class WalletHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_content_name, tv_content_title, tv_order_id, txt_trans_type, tv_amount, txt_timestamp, tv_closing_balance;
        ImageView addIcon, copyIcon;
        private ProgressBar pb_footer;
        private LinearLayout loadmore_errorlayout, expandableView, linear_parent;
        private LinearLayout linear_views;

        public WalletHistoryViewHolder(View itemView) {

            super(itemView);
            tv_content_name = (TextView) itemView.findViewById(R.id.tv_content_name);
            txt_timestamp = (TextView) itemView.findViewById(R.id.txt_timestamp);
            tv_content_title = (TextView) itemView.findViewById(R.id.tv_content_title);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_closing_balance = (TextView) itemView.findViewById(R.id.tv_closing_balance);
            txt_trans_type = (TextView) itemView.findViewById(R.id.txt_trans_type);

            expandableView = itemView.findViewById(R.id.expandableView);
            expandableView.setVisibility(View.GONE);
            linear_parent = itemView.findViewById(R.id.linear_parent);
            linear_views = (LinearLayout) itemView.findViewById(R.id.linear_views);
            loadmore_errorlayout = (LinearLayout) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);
            pb_footer = (ProgressBar) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add_icon);
            tv_order_id = (TextView) itemView.findViewById(com.lanbera.sherlynchopra.R.id.tv_order_id);
            copyIcon = (ImageView) itemView.findViewById(R.id.iv_copy_to_clipboard);

        }
    }

    /**
     * Clears old children first so repeated expands do not stack copies, adds the one view
     * DynamicViews builds for the entry, then animates the panel open with Utils.expand.
     */
    public void showContentDetails(LedgerInnerObjectData ledgerObjectData, LinearLayout useful_info_tv) {
        DynamicViews contentsDynamicViews = new DynamicViews(mContext);
        if (useful_info_tv.getChildCount() > 0) {
            useful_info_tv.removeAllViews();
        }
        useful_info_tv.addView(contentsDynamicViews.getDynamicTextViewValue(ledgerObjectData));
        Utils.expand(useful_info_tv);
    }

    private void initViews(final LedgerInnerObjectData ledgerObjectData, WalletHistoryViewHolder walletHistoryViewHolder, final int position) {


        walletHistoryViewHolder.tv_order_id.setText(ledgerObjectData.get_id() != null ? "Txn ID: " + ledgerObjectData.get_id() : "Txn ID: NA");
        // A null total shows as " 0"; otherwise the total is shown through longValue after a
        // leading space.
        walletHistoryViewHolder.tv_amount.setText(" " + (ledgerObjectData.getTotal_coins() != null ? ledgerObjectData.getTotal_coins().longValue() : 0L));
        // Cleared first so a rebound holder drops the last description; a new one is shown only
        // when a meta info type exists and the description is non-empty.
        walletHistoryViewHolder.tv_content_title.setText("");
        if (ledgerObjectData.getMeta_info_type() != null) {
            if (ledgerObjectData.getMeta_info_description() != null && ledgerObjectData.getMeta_info_description().length() > 0) {
                String description = ledgerObjectData.getMeta_info_description();
                walletHistoryViewHolder.tv_content_title.setText(description);
            }
        }
        if (ledgerObjectData.getUpdated_at() != null && ledgerObjectData.getUpdated_at().length() > 0) {
            walletHistoryViewHolder.txt_timestamp.setText(ledgerObjectData.getUpdated_at());
        }

        if (ledgerObjectData.getTxn_type() != null) {
            walletHistoryViewHolder.txt_trans_type.setText(ledgerObjectData.getTxn_type());
            // Paid and received both turn the icon 90 degrees and differ only in colour, red
            // against green; added uses 360, a full turn that looks the same as no rotation. Any
            // other type leaves icon rotation and colours as they were.
            switch (ledgerObjectData.getTxn_type()) {
                case "paid":
                    walletHistoryViewHolder.addIcon.setRotation(90);
                    walletHistoryViewHolder.txt_trans_type.setTextColor(ContextCompat.getColor(mContext, R.color.red_razr_color));
                    walletHistoryViewHolder.tv_amount.setTextColor(ContextCompat.getColor(mContext, R.color.red_razr_color));
                    break;
                case "received":
                    walletHistoryViewHolder.addIcon.setRotation(90);
                    walletHistoryViewHolder.txt_trans_type.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_500));
                    walletHistoryViewHolder.tv_amount.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_500));
                    break;
                case "added":
                    walletHistoryViewHolder.addIcon.setRotation(360);
                    walletHistoryViewHolder.txt_trans_type.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_500));
                    walletHistoryViewHolder.tv_amount.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_500));
                    break;
            }
        }
        // The balance line is shown only when the after-transaction coins are known, and is hidden
        // otherwise.
        if (ledgerObjectData.getCoins_after_txn() != null) {
            ViewUtils.setText(walletHistoryViewHolder.tv_closing_balance, "Closing Balance: " + ledgerObjectData.getCoins_after_txn());
        } else {
            walletHistoryViewHolder.tv_closing_balance.setVisibility(View.GONE);
        }

        // Starts empty so a missing or empty name still overwrites text left from an earlier bind.
        String meta_info_name = "";
        if (ledgerObjectData.meta_info_name != null) {
            if (ledgerObjectData.meta_info_name != null && ledgerObjectData.meta_info_name.length() > 0) {
                meta_info_name = ledgerObjectData.meta_info_name;
            }
        }
        ViewUtils.setText(walletHistoryViewHolder.tv_content_name, meta_info_name);

        // position is the one captured at bind time, so a tap sends whichever entry sits at that
        // slot. Package entries go to the details screen as a Parcelable under ITEM_OBJ; other
        // entries react only when both before and after balances are known.
        walletHistoryViewHolder.linear_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ledgerObjectData.getEntity_type() != null && ledgerObjectData.getEntity_type().equals("packages")) {
                    mContext.startActivity(new Intent(mContext, TransactionDetailsActivityNew.class).putExtra("ITEM_OBJ", (Parcelable) ledgerList.get(position)));
                } else if (ledgerObjectData.getCoins_before_txn() != null
                        && ledgerObjectData.getCoins_after_txn() != null
                ) {
                    // The panel's visibility is the toggle state: hidden means turn the icon to
                    // 270 and show and rebuild the panel; shown means Utils.collapse it and turn
                    // the icon back to 90.
                    if (walletHistoryViewHolder.expandableView.getVisibility() == View.GONE) {
                        walletHistoryViewHolder.addIcon.setRotation(270);
                        walletHistoryViewHolder.expandableView.setVisibility(View.VISIBLE);
                        showContentDetails(ledgerObjectData, walletHistoryViewHolder.expandableView);
                    } else {
                        Utils.collapse(walletHistoryViewHolder.expandableView);
                        walletHistoryViewHolder.addIcon.setRotation(90);
                    }
                }
            }
        });
        // Copies the bare id, without the "Txn ID: " prefix shown on screen.
        walletHistoryViewHolder.copyIcon.setOnClickListener(v -> Utils.copyToClipboard(mContext, ledgerObjectData.get_id()));
    }


    /**
     * Adds items one by one, so each gets its own notifyItemInserted instead of one range update.
     */
    public void addAll(List<LedgerInnerObjectData> moveResults) {
        for (LedgerInnerObjectData result : moveResults) {
            add(result);
        }
    }


    public void add(LedgerInnerObjectData r) {
        ledgerList.add(r);
        notifyItemInserted(ledgerList.size() - 1);
    }

    /**
     * The footer is an empty entry that onBindViewHolder recognises by its null id.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new LedgerInnerObjectData());
    }

    public void clear() {
        isLoadingAdded = false;
        this.ledgerList.clear();
        this.notifyDataSetChanged();
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Only an id-less last entry is removed, so calling this with no footer present keeps the
        // last transaction; on an empty list position is -1 and getItem throws
        // IndexOutOfBoundsException.
        int position = ledgerList.size() - 1;
        LedgerInnerObjectData result = getItem(position);
        if (result.get_id() == null) {
            ledgerList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private LedgerInnerObjectData getItem(int position) {
        return ledgerList.get(position);
    }


    public void remove(LedgerInnerObjectData r) {
        // indexOf matches by LedgerInnerObjectData.equals; only the first match is removed, and an
        // item not in the list is ignored.
        int position = ledgerList.indexOf(r);
        if (position > -1) {
            ledgerList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void updateNoInternet(boolean isInternet) {
        // Every row is rebound because any footer must switch between spinner and retry layout.
        this.isInternet = isInternet;
        notifyDataSetChanged();
    }
}
