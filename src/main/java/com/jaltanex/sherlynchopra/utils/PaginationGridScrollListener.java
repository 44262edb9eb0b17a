/*
 * Triggers loading of the next page when a grid RecyclerView is scrolled to its end. onScrolled
 * reads the child count, item count and first visible position from the given GridLayoutManager,
 * and subclasses supply loadNextPage, isLoading and isLastPage.
 */
package com.jaltanex.sherlynchopra.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationGridScrollListener extends RecyclerView.OnScrollListener {
    GridLayoutManager layoutManager;

    public PaginationGridScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected abstract void loadNextPage();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // E.g. 10 children from position 40 of 50 gives 50 >= 50, which loads the next page;
            // position -1 means nothing is laid out yet.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                // isLoading should turn true here, or later scroll events call this again.
                loadNextPage();
            }
        }
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract int getTotalPageCount();
}
