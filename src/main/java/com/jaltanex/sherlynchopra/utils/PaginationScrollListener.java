/*
 * Triggers loading of the next page when a RecyclerView with a LinearLayoutManager is scrolled to
 * its end. On each scroll event it compares the visible children and the first visible position
 * with the item count, and it asks subclasses to load only when they report they are not loading
 * and not on the last page.
 */
package com.jaltanex.sherlynchopra.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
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
            // E.g. 8 children from position 12 of 20 items reaches 20 >= 20 and triggers; an empty
            // layout gives -1 and is skipped.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadNextPage();
            }
        }
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    /**
     * Not called by onScrolled itself.
     */
    public abstract int getTotalPageCount();
}
