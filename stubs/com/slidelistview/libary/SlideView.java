// Stand-in for slidelistview's SlideView: a row whose content slides left to show the right part (delete action).
package com.slidelistview.libary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideView extends LinearLayout {
	private final ViewGroup mContent;
	private final Scroller mScroller;
	private OnSlideListener mListener;
	int mHolderWidth;
	boolean mCanSlide;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SlideView(Context context, int layoutResId, int contentViewId) {
		super(context);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		View.inflate(context, layoutResId, this);
		mContent = (ViewGroup) findViewById(contentViewId);
	}

	public void setMainContentView(View view) {
		mContent.addView(view);
	}

	public void setmHolderWidth(int width, LinearLayout rightPart) {
		mHolderWidth = width;
		rightPart.getLayoutParams().width = width;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mListener = listener;
	}

	public void setCanSlide(boolean canSlide) {
		mCanSlide = canSlide;
	}

	public void shrink() {
		if (getScrollX() != 0) smoothScrollTo(0, 0);
	}

	public void smoothScrollTo(int x, int y) {
		mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), Math.abs(x - getScrollX()) * 3);
		invalidate();
	}

	void slide(int status) {
		if (mListener != null) mListener.onSlide(this, status);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
