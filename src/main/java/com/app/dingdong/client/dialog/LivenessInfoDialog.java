/*
 * Shows a fixed explanation dialog from a layout, four fifths of the screen wide. It closes on the
 * close icon or on a touch outside, and show() ignores repeat calls while it is visible.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DisplayUtil;

/**
 * 活跃度说明
 */
public class LivenessInfoDialog {

    private final Dialog dialog;

    public LivenessInfoDialog(Activity context) {
        dialog = new Dialog(context, R.style.PositionSelectDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dd_dialog_liveness_info, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Multiplying before dividing keeps precision: 1080 px gives 1080 * 4 / 5 = 864 px, and
        // 1082 gives 4328 / 5 = 865.
        dialog.setContentView(view, new LinearLayout.LayoutParams(DisplayUtil.getDisplayPxWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        if (!dialog.isShowing())
            dialog.show();
    }
}
