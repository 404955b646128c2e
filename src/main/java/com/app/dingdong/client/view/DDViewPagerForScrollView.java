/*
 * Stops a parent from taking sideways swipes away from this pager by comparing, on each touch
 * event, how far the finger moved on each axis since the last down event.
 */
package com.app.dingdong.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在ScrollView中的ViewPager，横向滑动不被父控件拦截
 */
public class DDViewPagerForScrollView extends ViewPager {
    private float downX, downY;

    public DDViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Runs for every event. While horizontal movement is larger, the parent may not intercept;
        // otherwise, for example dx 5 and dy 20, the parent may take the gesture.
        getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
        return super.dispatchTouchEvent(ev);
    }
}
