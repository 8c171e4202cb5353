/*
 * Calls onLoadMore with a rising page number when a list laid out by a LinearLayoutManager comes
 * within surplusNum items of its end. After that it blocks further calls until the item count
 * grows or reset runs. For example, with pageItemCount 10 and surplusNum 4, 10 items with item 5
 * last visible give 10 - 6 = 4, so onLoadMore(2) fires, and loading stays true until more than 10
 * items exist.
 */
package com.dv.uilibrary.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("JavadocReference")
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessRecyclerOnScrollListener";
    public int pageItemCount = 0;
    private int currentNumCount = 0;
    private boolean loading = false;
    public int surplusNum = 5;
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    int lastVisibleItem, totalItemCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        totalItemCount = mLinearLayoutManager.getItemCount();
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // If pageItemCount was left at 0, the first scroll takes the current item count as the
        // page size.
        if (pageItemCount == 0) {
            pageItemCount = totalItemCount;
            currentNumCount = totalItemCount;
        } else {
            if (totalItemCount > currentNumCount) {
                loading = false;
                currentNumCount = totalItemCount;
            }
        }

        if (!loading && totalItemCount - (lastVisibleItem + 1) <= surplusNum && totalItemCount >= pageItemCount) {
            ++current_page;
            if (current_page > 0) {
                onLoadMore(current_page);
            }
            loading = true;
        }

    }

    public abstract void onLoadMore(int currentPage);

    public void reset() {
        loading = false;
        currentNumCount = 0;
        // After reset, the next trigger raises the page from 0 to 1, so onLoadMore then receives
        // 1.
        current_page = 0;
    }

}
