package com.caldeto.nim.uikit.common.ui.ptr2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pull to refresh / load more frame: holds whether a refresh or a load is running.
 */
public class PullToRefreshLayout extends FrameLayout {

    private boolean refreshing;
    private boolean loadMore;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
