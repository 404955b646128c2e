/*
 * A multi-line EditText that, once given its enclosing ScrollView, stops that ScrollView from
 * intercepting touches during a gesture, so drags scroll the text box itself. Without
 * setParent_scrollview it behaves as a plain EditText.
 */
package com.app.dingdong.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * 嵌在ScrollView中的多行输入框，触摸时自身滚动
 */
public class DDEditTextForScrollview extends EditText {

    private ScrollView parent_scrollview;

    public DDEditTextForScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent_scrollview(ScrollView parent_scrollview) {
        this.parent_scrollview = parent_scrollview;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parent_scrollview != null) {
            int action = event.getAction();
            // DOWN, MOVE and every other action except UP and CANCEL keep interception blocked; UP
            // and CANCEL hand it back, so the page can scroll again on the next gesture.
            parent_scrollview.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
