// Stand-in for the Calbedor infinite-scroll library, which isn't served under this package.
package com.calbedor.attachers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calbedor.CalbedorCallbacks;

/**
 * Calls onLoadMore when a list with a LinearLayoutManager is scrolled to within the offset of its
 * end, while enabled and neither loading nor fully loaded.
 */
public class BaseAttacher {
    private final RecyclerView recyclerView;
    private final CalbedorCallbacks callbacks;
    private boolean loadMoreEnabled = true;
    private int loadMoreOffset;
    private int loadRequestedAt = -1;

    public BaseAttacher(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    /**
     * A view has one attacher at a time: starting another on the same view replaces this one.
     */
    public BaseAttacher start() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                // One call per item count, so scrolling on while a page is on its way asks once.
                if (loadMoreEnabled && itemCount != loadRequestedAt
                        && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - loadMoreOffset
                        && !callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
                    loadRequestedAt = itemCount;
                    callbacks.onLoadMore();
                }
            }
        });
        return this;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * How many items may still be below the last visible one when loading starts.
     */
    public void setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
    }
}
