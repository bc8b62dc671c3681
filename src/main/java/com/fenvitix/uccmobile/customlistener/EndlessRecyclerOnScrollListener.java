package com.fenvitix.uccmobile.customlistener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when, on scrolling down, the last visible item comes within
 * visibleThreshold items of the end of the list. It waits for the list to grow before asking
 * again, so one page is requested at a time.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How close to the end, in items, the next page is asked for. NewsActivity also uses it as its
     * page size.
     */
    public static int visibleThreshold = 10;

    private final LinearLayoutManager linearLayoutManager;
    private int previousTotal = 0;
    private boolean loading = false;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            // The page asked for has arrived.
            loading = false;
        }
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // dy is 0 when the list was only laid out again, such as after a page arrived.
        if (!loading && dy > 0 && lastVisibleItem + visibleThreshold >= totalItemCount) {
            previousTotal = totalItemCount;
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * Called with the number of the page to load, 2 for the first page after the initial one.
     */
    public abstract void onLoadMore(int current_page);
}
