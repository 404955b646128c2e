/*
 * A vertical container that stacks a header, a content view built by the subclass, and a footer,
 * and turns a drag at the content's top or bottom into a refresh or load-more request.
 * onInterceptTouchEvent decides whether a drag is a pull and in which direction. onTouchEvent then
 * sizes the header or footer to the damped drag distance. On a release past the threshold, it sets
 * the refreshing or loading flag and calls the listener. Those flags block new pulls until the
 * caller reports completion through onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.app.pullrefresh_library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：头部、内容、底部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Receives the two requests. Each call has to be answered with the matching complete method,
     * or later pulls stay blocked.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Damping divisor: the header or footer grows by the drag distance divided by this, so 150 px
     * of drag gives 60 px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    private final LinearLayout mHeader;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooter;
    private final T mRefreshableView;
    /**
     * Smallest finger movement that counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * 60 dp in pixels. A pull has to reach this height to trigger, and the header or footer keeps
     * this height while working.
     */
    private final int mRefreshHeight;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;
    /**
     * Set by a triggered pull-down and cleared by onPullDownRefreshComplete; while set it blocks
     * new pulls and loads.
     */
    private boolean mRefreshing;
    /**
     * Set by startLoading and cleared by onPullUpRefreshComplete; while set it blocks new pulls
     * and refreshes.
     */
    private boolean mLoading;
    private float mDownY;
    private int mPullDirection; // 1 下拉 -1 上拉 0 无

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeader.addView(mHeaderHint);
        mHeader.addView(mHeaderTime);
        // Header and footer start at height 0 and appear only when setHeight grows them; the
        // content takes the remaining space through weight 1.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from this constructor, before subclass field initializers run, so implementations
        // can't rely on their own instance state.
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容已在顶部，可下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 内容已在底部，可上拉 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * Only stored here; subclasses may override this to refresh their own UI.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    protected boolean hasMoreData() {
        return mHasMoreData;
    }

    protected boolean isLoading() {
        return mLoading;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderTime.setText("最后更新：" + label);
    }

    /**
     * Collapses the header to zero so the next pull starts from nothing.
     */
    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        setHeight(mHeader, 0);
    }

    public void onPullUpRefreshComplete() {
        mLoading = false;
        setHeight(mFooter, 0);
    }

    /** 开始加载下一页 */
    protected void startLoading() {
        // Ignored while a load or refresh runs or when no more data exists, so only one page is
        // requested at a time.
        if (mLoading || mRefreshing || !mHasMoreData) {
            return;
        }
        mLoading = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setHeight(View view, int height) {
        // Expects the view to have layout params already; the constructor's addView calls give
        // them to the header and footer.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided. The down position is the origin for both the slop
                // check and the pull distance.
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // While a refresh or load runs, or until the finger passes the touch slop, no pull
                // is chosen and events go to the content.
                if (mRefreshing || mLoading || Math.abs(dy) < mTouchSlop) {
                    break;
                }
                // A pull down needs refresh enabled and the content at its top. A pull up needs
                // pull-load enabled, more data, and the content at its bottom. Once set, the
                // direction lasts until ACTION_DOWN or a release resets it.
                if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                    mPullDirection = 1;
                } else if (dy < 0 && mPullLoadEnabled && mHasMoreData && isReadyForPullUp()) {
                    mPullDirection = -1;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the content, so onTouchEvent receives
        // it.
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that arrive without a chosen pull, such as on empty space, are not consumed.
        if (mPullDirection == 0) {
            return false;
        }
        // Damped distance from the down point. At density 2 the threshold is 120 px, reached after
        // 300 px of drag.
        int offset = (int) (Math.abs(ev.getY() - mDownY) / OFFSET_RADIO);
        boolean ready = offset >= mRefreshHeight;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 1) {
                    mHeaderHint.setText(ready ? "松开刷新" : "下拉刷新");
                    setHeight(mHeader, offset);
                } else {
                    mFooter.setText(ready ? "松开加载更多" : "上拉加载更多");
                    setHeight(mFooter, offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection == 1) {
                    // Past the threshold the header stays at the working height; otherwise it
                    // collapses.
                    setHeight(mHeader, ready ? mRefreshHeight : 0);
                    if (ready) {
                        mRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        if (mRefreshListener != null) {
                            mRefreshListener.onPullDownToRefresh(this);
                        }
                    }
                } else {
                    setHeight(mFooter, ready ? mRefreshHeight : 0);
                    if (ready) {
                        mFooter.setText("正在加载...");
                        // Load-more goes through startLoading, which checks its own flags before
                        // calling the listener.
                        startLoading();
                    }
                }
                // Resets the direction so later touches go to the content until a new pull is
                // chosen.
                mPullDirection = 0;
                return true;
        }
        // Other actions, such as a second pointer, are consumed while a pull is active.
        return true;
    }
}
