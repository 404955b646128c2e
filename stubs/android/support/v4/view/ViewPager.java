// Stand-in for support-v4's ViewPager: keeps the current page and its neighbours (offscreen page limit 1), shows the current one; pages by setCurrentItem or a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
	private PagerAdapter mAdapter;
	private int mCurItem;
	private final SparseArray<Object> mItems = new SparseArray<>();
	private float mDownX;
	private final List<OnPageChangeListener> mListeners = new ArrayList<>();

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			populate(-1);
			mAdapter.pager = null;
		}
		mAdapter = adapter;
		mCurItem = 0;
		if (adapter != null) {
			adapter.pager = this;
			populate(0);
		}
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		// Out-of-range items are ignored here; the support ViewPager clamps them to the nearest
		// page.
		if (mAdapter == null || item == mCurItem || item < 0 || item >= mAdapter.getCount()) return;
		populate(item);
		// Only onPageSelected fires in this stub; the support ViewPager also reports scroll
		// offsets and states.
		for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		mListeners.add(listener);
	}

	void populate(int item) {
		mAdapter.startUpdate(this);
		if (item >= 0 && item < mAdapter.getCount()) mCurItem = item;
		for (int i = mItems.size() - 1; i >= 0; i--) {
			int p = mItems.keyAt(i);
			if (item < 0 || Math.abs(p - mCurItem) > 1 || p >= mAdapter.getCount()) {
				mAdapter.destroyItem(this, p, mItems.valueAt(i));
				mItems.removeAt(i);
			}
		}
		if (item >= 0) for (int p : new int[]{mCurItem, mCurItem - 1, mCurItem + 1})
			if (p >= 0 && p < mAdapter.getCount() && mItems.get(p) == null) mItems.put(p, mAdapter.instantiateItem(this, p));
		mAdapter.finishUpdate(this);
		if (mItems.get(mCurItem) != null) mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
		for (int i = 0; i < getChildCount(); i++) onViewAdded(getChildAt(i));
	}

	// 页面叠放在同一位置，只显示当前页
	@Override
	public void onViewAdded(View child) {
		Object cur = mItems.get(mCurItem);
		child.setVisibility(cur != null && mAdapter.isViewFromObject(child, cur) ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) mDownX = ev.getX();
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			// Pages only on a drag longer than a quarter of the width, ignoring the fling velocity
			// the support ViewPager also weighs.
			if (Math.abs(dx) > getWidth() / 4f) setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
		}
		return true;
	}
}
