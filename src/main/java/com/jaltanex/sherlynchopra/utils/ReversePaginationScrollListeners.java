/*
 * Scroll listener for a list that loads older pages at its top. Whenever the LinearLayoutManager
 * reports the first item as visible, it asks the subclass to load the previous page, unless a load
 * is running or the last page was reached.
 */
package com.jaltanex.sherlynchopra.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReversePaginationScrollListeners extends
        RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public ReversePaginationScrollListeners(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // findFirstVisibleItemPosition gives 0 at the top and -1 when nothing is laid out, so
            // both start a load. onScrolled fires many times per scroll, so isLoading must turn
            // true as soon as loading starts, or duplicate requests follow.
            if ((visibleItemCount + firstVisibleItemPosition) <= totalItemCount && firstVisibleItemPosition <= 0) {
                loadPreviousPage();
            }
        }
    }

    protected abstract void loadPreviousPage();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

}
