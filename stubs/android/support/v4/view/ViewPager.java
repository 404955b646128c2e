// Stand-in for support-v4's ViewPager: shows one page of its adapter at a time; pages by setCurrentItem or a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
	private PagerAdapter mAdapter;
	private int mCurItem;
	private Object mCurObject;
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
		if (mAdapter == null || item == mCurItem || item < 0 || item >= mAdapter.getCount()) return;
		populate(item);
		for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		mListeners.add(listener);
	}

	void populate(int item) {
		mAdapter.startUpdate(this);
		if (mCurObject != null) mAdapter.destroyItem(this, mCurItem, mCurObject);
		mCurObject = null;
		if (item >= 0 && item < mAdapter.getCount()) {
			mCurItem = item;
			mCurObject = mAdapter.instantiateItem(this, item);
		}
		// 真实 ViewPager 预先建好相邻页，页面变为可见时其视图已存在
		mAdapter.finishUpdate(this);
		if (mCurObject != null) mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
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
			if (Math.abs(dx) > getWidth() / 4f) setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
		}
		return true;
	}
}
