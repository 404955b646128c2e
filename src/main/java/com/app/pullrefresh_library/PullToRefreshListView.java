/*
 * Uses a ListView as the pull container's content and adds optional automatic load-more. When it
 * is enabled, a non-selectable footer row inside the list shows the load state, and stopping a
 * scroll with the last row in view starts loading. Each override that changes the data or loading
 * flags calls the base method first and then refreshes the footer text, so the text follows the
 * updated flags.
 */
package com.app.pullrefresh_library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView，滚动到底部时可自动加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    /**
     * The status row inside the list; null while scroll loading is off.
     */
    private TextView mLoadFooter;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // The list reports scroll state to this class, and that state drives automatic loading.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        // The footer is created only when absent, so repeated enable calls don't add duplicates.
        if (enabled && mLoadFooter == null) {
            mLoadFooter = new TextView(getContext());
            mLoadFooter.setGravity(Gravity.CENTER);
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            mLoadFooter.setPadding(0, padding, 0, padding);
            // Passing false for selectable keeps the footer from being clicked as a list item.
            getRefreshableView().addFooterView(mLoadFooter, null, false);
        } else if (!enabled && mLoadFooter != null) {
            getRefreshableView().removeFooterView(mLoadFooter);
            mLoadFooter = null;
        }
        updateLoadFooter();
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        updateLoadFooter();
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        updateLoadFooter();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        updateLoadFooter();
    }

    private void updateLoadFooter() {
        if (mLoadFooter != null) {
            // Text priority is no more data, then loading, then the hint. For example, loading
            // with no more data shows the no-more text.
            mLoadFooter.setText(!hasMoreData() ? "没有更多数据了" : isLoading() ? "正在加载..." : "上拉加载更多");
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // At the top when the list is empty, or when the first row is shown and not scrolled above
        // the top padding.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        // getCount includes footer rows, so with scroll loading on, the last item is the status
        // row. At the bottom when empty, or when that last item is shown with its bottom inside
        // the list.
        return count == 0 || (listView.getLastVisiblePosition() == count - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling stops with the last position visible; startLoading's own
        // checks prevent a second request while one runs.
        if (isScrollLoadEnabled() && hasMoreData() && scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoading();
        }
    }

    /**
     * The scroll position is not needed here; only a change to the idle state triggers loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
