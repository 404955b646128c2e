/*
 * Builds a full-width option sheet anchored at the bottom of the screen, in fluent style:
 * builder() inflates the layout and creates the Dialog, setTitle, addSheetItem and the cancel
 * setters configure it, and show() displays it. builder() must run first, because every other
 * method uses the dialog or views it creates. Each item click dismisses the sheet and passes the
 * item's 1-based position to the caller's listener, while the cancel view only dismisses.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.DisplayUtil;

import java.util.List;

/**
 * 底部弹出的选项列表
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tv_title;
    private LinearLayout ll_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = View.inflate(context, R.layout.dd_dialog_action_sheet, null);
        // Minimum width is set to the display width in pixels, so the content spans the screen.
        view.setMinimumWidth(DisplayUtil.getDisplayPxWidth(context));
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read only at click time, after builder() has assigned it
                // below.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Gravity pins the window to the bottom-left, and the layout makes it as wide as the
        // screen and as tall as its content.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        tv_title.setText(title);
        // The title view becomes visible only once a title has been set.
        tv_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds one TextView row per DDValue, in list order, showing its value. Calling the method
     * again appends new rows after the existing ones.
     */
    public ActionSheetDialog addSheetItem(List<DDValue> list, final OnSheetItemClickListener listener) {
        for (int i = 0; i < list.size(); i++) {
            // which is 1-based: the first item reports 1 and the third reports 3, so these rows
            // never pass 0.
            final int which = i + 1;
            TextView tv = (TextView) View.inflate(context, R.layout.dd_item_action_sheet, null);
            tv.setText(list.get(i).getValue());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener is notified, so it closes
                    // whatever the listener then does.
                    dialog.dismiss();
                    listener.onClick(which);
                }
            });
            ll_content.addView(tv);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
