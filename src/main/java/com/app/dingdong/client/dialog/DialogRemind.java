/*
 * Shows a prompt with a title and two buttons, four fifths of the screen wide. The constructor
 * builds the whole dialog, so the setters may be called before or after show(). Either button
 * dismisses the dialog first and then forwards the click to the listener given at construction.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DisplayUtil;

/**
 * 提示对话框：标题 + 左右两个按钮（默认左“确定”、右“取消”）
 */
public class DialogRemind implements View.OnClickListener {

    private final Dialog dialog;
    private final DialogBtnClickListener listener;
    private TextView tv_title, tv_left, tv_right;

    public DialogRemind(Context context, DialogBtnClickListener listener) {
        dialog = new Dialog(context, R.style.dialog_remind);
        this.listener = listener;
        View view = View.inflate(context, R.layout.dd_dialog_remind, null);
        // Division happens first: a 1080 px display gives 1080 / 5 = 216, times 4 = 864 px, and a
        // 1082 px display also gives 864 because the remainder is dropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getDisplayPxWidth(context) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        dialog.setContentView(view, params);
        // Applies the enter and exit animation style to the dialog's window.
        dialog.getWindow().setWindowAnimations(R.style.AlertDialogAnimation);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * The title may hold simple HTML markup, which Html.fromHtml turns into styled text.
     */
    public void setTitleHtml(String html) {
        tv_title.setText(Html.fromHtml(html));
    }

    public void setLeftBtnText(String text) {
        tv_left.setText(text);
    }

    public void setRightBtnText(String text) {
        tv_right.setText(text);
    }

    public void setLeftBtnColor(int color) {
        tv_left.setTextColor(color);
    }

    public void enableLeftBtn(boolean enable) {
        // GONE takes the button out of the layout instead of leaving an empty gap.
        tv_left.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void enableRightBtn(boolean enable) {
        tv_right.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // The guard avoids calling show on a dialog that is already visible.
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Without a listener, the buttons only close the dialog.
        if (listener == null) return;
        if (v.getId() == R.id.tv_left) {
            listener.leftOnClick(v);
        } else {
            listener.rightOnClick(v);
        }
    }
}
