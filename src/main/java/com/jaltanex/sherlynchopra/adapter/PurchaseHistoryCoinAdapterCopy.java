/*
 * Shows a paged purchase history of coin packages in a RecyclerView, in which an item with a null
 * or empty _id acts as the loading footer. A paging caller appends pages with addAll, brackets
 * each load with addLoadingFooter and removeLoadingFooter, and uses updateNoInternet to switch the
 * footer between a spinner and a retry layout. A real row shows the date, amount, order number,
 * coin value, artist and a coloured order status, with a popup that opens the help screen for that
 * order. A row tap is reported to ClickItemPosition with code 3.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HelpSupportActivity;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.sqlite.CoinPkgPurchaseHistoryData;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PurchaseHistoryCoinAdapterCopy extends RecyclerView.Adapter<PurchaseHistoryCoinAdapterCopy.ViewHolder> {
    private Context mContext;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * Decides how the footer binds: true shows the progress bar, false shows the retry layout;
     * updateNoInternet sets it.
     */
    private boolean isInternet = true;

    /**
     * Receives retry taps from the footer's error layout; only the pagination constructor sets it.
     */
    private PaginationAdapterCallback mCallback;

    /**
     * Holds the item from the most recent bind; the listeners capture the item parameter instead,
     * so they do not depend on this field.
     */
    private CoinPkgPurchaseHistoryData coinsPackItem;
    private ArrayList<CoinPkgPurchaseHistoryData> coinsPackItemsList;
    private ClickItemPosition clickItemPosition;

    public PurchaseHistoryCoinAdapterCopy(Context mContext, ArrayList<CoinPkgPurchaseHistoryData> coinsPackItemsList, ClickItemPosition clickItemPosition) {
        this.mContext = mContext;
        this.coinsPackItemsList = coinsPackItemsList;
        this.clickItemPosition = clickItemPosition;
    }

    public PurchaseHistoryCoinAdapterCopy(PaginationAdapterCallback listener,Context mContext, ClickItemPosition clickItemPosition) {
        this.mCallback = listener;
        this.mContext = mContext;
        this.coinsPackItemsList = new ArrayList<>();
        this.clickItemPosition = clickItemPosition;
        // RecyclerView only accepts setHasStableIds before an observer is registered, which is why
        // it is called here in the constructor.
        this.setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_purchase_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        coinsPackItem = coinsPackItemsList.get(position);
        if (coinsPackItem != null) {
            // An item with a non-empty _id is a real purchase; any other item is treated as the
            // loading footer.
            if (coinsPackItem._id != null && coinsPackItem._id.length() > 0){
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                initialiseViewHolder(holder,position,coinsPackItem);
            } else {
                // The footer state follows isInternet at bind time; updateNoInternet rebinds every
                // row so that an existing footer switches view.
                if (isInternet) {
                    holder.pb_footer.setVisibility(View.VISIBLE);
                    holder.loadmore_errorlayout.setVisibility(View.GONE);
                    holder.cardView.setVisibility(View.GONE);
                } else {
                    holder.pb_footer.setVisibility(View.GONE);
                    holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                    holder.cardView.setVisibility(View.GONE);
                    // A tap on the error layout asks the callback to retry the page load; the
                    // footer row stays until the caller removes it.
                    holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.retryPageLoad();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills a real row and wires up its popup menu and row click; onBindViewHolder calls it only
     * for items with a non-empty _id.
     */
    private void initialiseViewHolder(final ViewHolder holder, int position, final CoinPkgPurchaseHistoryData item) {
        ViewUtils.setText(holder.tvTxnHistDateTime, item.updated_at != null ? item.updated_at : "");
        // The amount is the price, followed by a space and the currency code when one is set; for
        // example, price 99 with code USD gives "99 USD", and with no code gives "99".
        ViewUtils.setText(holder.tvTxnHistAmount, String.valueOf(item.transaction_price) != null ?
                String.valueOf(item.transaction_price).concat(item.currency_code != null ? " " + item.currency_code : "") : "NA");
        // The order id goes on its own line under the "Order No" heading.
        ViewUtils.setText(holder.tvTxnHistOrderNo, item._id != null ? "Order No\n" + item._id : "NA");
        ViewUtils.setText(holder.tvCoinValue, "" + item.package_coins != null ? "" + item.package_coins: "NA");

        // Set only when both names are present; otherwise the label keeps its previous text.
        if (item.artist_first_name != null && item.artist_last_name != null)
            ViewUtils.setText(holder.tvAppArtist, "on " + item.artist_first_name + " " + item.artist_last_name + " App.");

        // The status text is the upper-cased status, and each known status picks a border
        // drawable; the option menu shows for pending and failed orders and hides for successful
        // ones. A null status changes nothing here.
        if (item.order_status != null) {
            switch (item.order_status) {
                case "pending":
                    // Locale.ENGLISH keeps the upper-casing the same whatever the device locale
                    // is.
                    ViewUtils.setText(holder.tvTxnHistStatus, item.order_status != null ? item.order_status.toUpperCase
                            (Locale.ENGLISH) : "NA");
                    holder.tvTxnHistStatus.setBackgroundResource(R.drawable.golden_border);
                    holder.tvOptionMenu.setVisibility(View.VISIBLE);
                    break;
                case "failed":
                    ViewUtils.setText(holder.tvTxnHistStatus, item.order_status != null ? item.order_status.toUpperCase
                            (Locale.ENGLISH) : "NA");
                    holder.tvTxnHistStatus.setBackgroundResource(R.drawable.red_border);
                    holder.tvOptionMenu.setVisibility(View.VISIBLE);
                    break;
                case "successful":
                    ViewUtils.setText(holder.tvTxnHistStatus, item.order_status != null ? item.order_status.toUpperCase
                            (Locale.ENGLISH) : "NA");
                    holder.tvTxnHistStatus.setBackgroundResource(R.drawable.green_border);
                    holder.tvOptionMenu.setVisibility(View.GONE);
                    break;
                // An unknown status sets only the text, so the border and menu visibility keep the
                // holder's earlier state.
                default:
                    ViewUtils.setText(holder.tvTxnHistStatus, "NA");
                    break;
            }
        }
        holder.tvOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(mContext, holder.tvOptionMenu);
                //inflating menu from xml resource
                popup.inflate(R.menu.options_menu);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_report:
                                // Opens the help screen with this row's order id as the ORDER_ID
                                // string extra.
                                mContext.startActivity(new Intent(mContext, HelpSupportActivity.class).putExtra("ORDER_ID", "" + item._id));
                                break;
                        }
                        // Returning false tells PopupMenu the item click was not consumed.
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code 3 with the row's current adapter position and the item now at that
                // position, both read at tap time.
                clickItemPosition.clickOnItem(3, holder.getAdapterPosition(), coinsPackItemsList.get(holder
                        .getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return coinsPackItemsList.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the position itself, for example 0 for the first row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are pooled per position rather than
        // shared between rows.
        return position;
    }

    /**
     * check for internet
     *
     * @param isInternet internet
     */
    public void updateNoInternet(boolean isInternet) {
        // The flag is stored before notifyDataSetChanged so that the full rebind sees the new
        // value; only footer rows look at it.
        this.isInternet = isInternet;
        notifyDataSetChanged();
    }

    public void add(CoinPkgPurchaseHistoryData r) {
        coinsPackItemsList.add(r);
        // Announces the insert at the new last index; for example, adding to a list of 4 items
        // notifies position 4.
        notifyItemInserted(coinsPackItemsList.size() - 1);
    }

    public void addAll(List<CoinPkgPurchaseHistoryData> moveResults) {
        // Adds items one at a time, so a page of n items sends n insert notifications.
        for (CoinPkgPurchaseHistoryData result : moveResults) {
            add(result);
        }
    }

    public void remove(CoinPkgPurchaseHistoryData r) {
        // indexOf compares with equals and takes the first match; an item not in the list is
        // ignored.
        int position = coinsPackItemsList.indexOf(r);
        if (position > -1) {
            coinsPackItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes the head item until the list is empty, with one removal notification per item.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public CoinPkgPurchaseHistoryData getItem(int position) {
        return coinsPackItemsList.get(position);
    }


    /**
     * Helpers
     */

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is a fresh CoinPkgPurchaseHistoryData, and onBindViewHolder treats it as the
        // footer as long as its _id is null or empty.
        add(new CoinPkgPurchaseHistoryData());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Expects the footer to be the last item, since it removes whatever is last; on an empty
        // list, getItem(-1) throws.
        int position = coinsPackItemsList.size() - 1;
        CoinPkgPurchaseHistoryData result = getItem(position);
        if (result != null) {
            coinsPackItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView tvTxnHistDateTime;
        private TextView tvTxnHistAmount;
        private TextView tvTxnHistOrderNo;
        private TextView tvAppArtist;
        private TextView tvTxnHistStatus;
        private TextView tvOptionMenu;
        private TextView tvCoinValue;
        private RelativeLayout topRelativeLayout;
        private ProgressBar pb_footer;
        private LinearLayout loadmore_errorlayout;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(com.lanbera.sherlynchopra.R.id.card_view);
            // The card and error layout start hidden; onBindViewHolder decides which of the card,
            // spinner and error layout is shown.
            cardView.setVisibility(View.GONE);
            pb_footer = (ProgressBar) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            loadmore_errorlayout = (LinearLayout) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);
            tvTxnHistDateTime = (TextView) itemView.findViewById(R.id.tvTxnHistDateTime);
            tvTxnHistAmount = (TextView) itemView.findViewById(R.id.tvTxnHistAmount);
            tvTxnHistOrderNo = (TextView) itemView.findViewById(R.id.tvTxnHistOrderNo);
            tvAppArtist = (TextView) itemView.findViewById(R.id.tvAppArtist);
            tvTxnHistStatus = (TextView) itemView.findViewById(R.id.tvTxnHistStatus);
            tvOptionMenu = (TextView) itemView.findViewById(R.id.tv_menu);
            tvCoinValue = (TextView) itemView.findViewById(R.id.tvCoinValue);
            topRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.topRelativeLayout);
        }
    }
}
