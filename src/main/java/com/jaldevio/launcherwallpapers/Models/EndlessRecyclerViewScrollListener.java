/*
 * Keeps a page counter, the item count seen at the last load and a loading flag across onScrolled
 * calls. The subclass's onLoadMore must add items to the adapter, since only a larger count clears
 * the flag.
 */
package com.jaldevio.launcherwallpapers.Models;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the user scrolls down near the end of the list, counting pages
 * from the one already shown (page 1), and asks again only after the item count has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // How many items before the end a scroll asks for the next page.
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A smaller list (a new adapter) starts the count again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            // An emptied list stays loading and waits for items. A smaller non-empty one, such as
            // a 40-item search after 80 home items, can ask for page 2 on its next downward
            // scroll.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 40 items, last visible position 36 gives 36 + 5 = 41 > 40, so page 2 is requested;
        // dy > 0 keeps upward scrolls from loading.
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
