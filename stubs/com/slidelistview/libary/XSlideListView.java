// Stand-in for slidelistview's XSlideListView: a ListView (with the pull header row of XListView, empty here)
// whose SlideView rows are dragged left to open (status 2) or back to close (status 0).
package com.slidelistview.libary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

public class XSlideListView extends ListView {
	private final int mRightViewWidth, mTouchSlop;
	private int mNotSlidePosition = -1, mViewStatus, mStartScroll;
	private MyOnItemOnClickListener mListener;
	private SlideView mTouched;
	private float mDownX, mDownY;
	private boolean mSliding, mSwallow;

	public XSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		addHeaderView(new View(context));
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) mListener.onMyItemClick(view, position);
			}
		});
	}

	/**
	 * Does nothing here, while XListView's setPullLoadEnable shows the load-more footer when
	 * enabled and hides it when disabled.
	 */
	public void setPullLoadEnable(boolean enable) {
	}

	/**
	 * Does nothing here, while XListView's setPullRefreshEnable shows or hides the pull-to-refresh
	 * header content.
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setMyOnItemOnClickListener(MyOnItemOnClickListener listener) {
		mListener = listener;
	}

	public void setPositionNotSlide(int position) {
		mNotSlidePosition = position;
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	public void setViewStatus(int status) {
		mViewStatus = status;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSliding = mSwallow = false;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				View child = getChildAt(position - getFirstVisiblePosition());
				mTouched = child instanceof SlideView && position != mNotSlidePosition && ((SlideView) child).mCanSlide ? (SlideView) child : null;
				if (mViewStatus == 2 && (mTouched == null || mTouched.getScrollX() == 0)) {
					for (int i = 0; i < getChildCount(); i++) {
						if (getChildAt(i) instanceof SlideView) ((SlideView) getChildAt(i)).shrink();
					}
					mViewStatus = 0;
					mSwallow = true;
				}
				if (mTouched != null) mStartScroll = mTouched.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				if (!mSwallow && !mSliding && mTouched != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					mSliding = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					mTouched.slide(1);
				}
				if (mSliding) mTouched.scrollTo(Math.max(0, Math.min(mTouched.mHolderWidth, (int) (mStartScroll - dx))), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSliding) {
					boolean open = mTouched.getScrollX() > mTouched.mHolderWidth / 2;
					mTouched.smoothScrollTo(open ? mTouched.mHolderWidth : 0, 0);
					mTouched.slide(open ? 2 : 0);
				}
				break;
		}
		return mSliding || mSwallow || super.dispatchTouchEvent(ev);
	}
}
