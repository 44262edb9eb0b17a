/*
 * Builds small rows that show a coin balance before and after a transaction. The source can be a
 * content purchase record or a ledger entry. Both overloads inflate the same row layout with an
 * inflater created once from the constructor's context, then fill the layout's first two children.
 */
package com.jaltanex.sherlynchopra.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.sqlite.ContentPurchaseHistoryData;
import com.jaltanex.sherlynchopra.models.sqlite.LedgerInnerObjectData;

public class DynamicViews {

    private Context mContext;
    private LayoutInflater mInflater;

    public DynamicViews(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public View getDynamicTextViewValue(ContentPurchaseHistoryData contentPurchaseHistoryData) {
        // Inflated with no parent, so the root's layout attributes are not applied and the caller
        // must add the returned view to a container.
        LinearLayout dynamicCellView = (LinearLayout) mInflater.inflate(R.layout.row_dynamic_textview, null);

        // Relies on the layout's first two children being TextViews in before, after order.
        // Reordering the layout would swap the labels or fail the cast.
        TextView tvCoinsBefore = (TextView) dynamicCellView.getChildAt(0);
        TextView tvCoinsAfter = (TextView) dynamicCellView.getChildAt(1);

        tvCoinsBefore.setText("Before Txn Coins Balance : " + contentPurchaseHistoryData.coins_before_purchase);
        tvCoinsAfter.setText("After Txn Coins Balance  : " + contentPurchaseHistoryData.coins_after_purchase);

        return dynamicCellView;
    }

    /**
     * Same as the purchase overload, but reads the balances through the ledger entry's getters.
     */
    public View getDynamicTextViewValue(LedgerInnerObjectData contentPurchaseHistoryData) {
        LinearLayout dynamicCellView = (LinearLayout) mInflater.inflate(R.layout.row_dynamic_textview, null);

        TextView tvCoinsBefore = (TextView) dynamicCellView.getChildAt(0);
        TextView tvCoinsAfter = (TextView) dynamicCellView.getChildAt(1);

        tvCoinsBefore.setText("Before Txn Coins Balance : " + contentPurchaseHistoryData.getCoins_before_txn());
        tvCoinsAfter.setText("After Txn Coins Balance  : " + contentPurchaseHistoryData.getCoins_after_txn());

        return dynamicCellView;
    }


}
