/*
 * Wraps a PopupWindow for subclasses, holding the host Activity, a content view and two listener
 * slots that subclasses read. initPopupWindow() must run before any show, dismiss or query method,
 * because those all use the popupWindow field it creates. The listener setters only store their
 * values, and subclasses wire them to views.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类，子类在构造中调用initPopupWindow()
 */
public class BasePopupWindow {

    protected Activity mContext;
    protected View mView;
    protected PopupWindow popupWindow;
    protected AdapterView.OnItemClickListener onItemClickListener;
    protected View.OnClickListener clickListener;

    public BasePopupWindow(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the window only on the first call. Later calls keep the existing instance, so an
     * override can call super first and then reconfigure it.
     */
    protected void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
            // Focusable so the window takes key input, and outside-touchable so touches outside it
            // are handled as well.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
