/*
 * Shows a modal loading dialog with an optional message line; back and outside touches cannot
 * close it, so the caller must dismiss it.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;

/**
 * 加载中提示框
 */
public class DDProgressDialog extends Dialog {

    private final TextView tv_pressText;

    public DDProgressDialog(Context context, String text) {
        super(context, R.style.dd_progress_dialog);
        setContentView(R.layout.dd_dialog_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_pressText = (TextView) findViewById(R.id.tv_pressText);
        setPressText(text);
    }

    public void setPressText(String text) {
        tv_pressText.setText(text);
        // Null or empty text hides the message view entirely rather than leaving a blank line; any
        // other text shows it.
        tv_pressText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
