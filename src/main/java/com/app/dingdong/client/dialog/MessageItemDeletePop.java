/*
 * Builds a dialog four fifths of the screen wide with a title, a top button and a delete button.
 * Each button closes the dialog first and then reports to the DialogBtnClickListener: the top
 * button as leftOnClick, the delete button as rightOnClick. The title and the top button's text
 * can be changed after construction.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DisplayUtil;

public class MessageItemDeletePop implements View.OnClickListener {
    private View view;
    private Context context;
    private Dialog dialog;
    TextView tv_title;
    TextView btn_bottom,btn_top;
    DialogBtnClickListener listener;
    public MessageItemDeletePop(Context context,DialogBtnClickListener listener) {
        dialog=new Dialog(context, R.style.dialog_remind);
        this.context=context;
        this.listener=listener;
        initDialog();
    }

    public void initDialog() {
        view= View.inflate(context, R.layout.dd_layout_msgitem,null);
        // Divides before multiplying, so the width is truncated to a multiple of 4; for example,
        // 1079 px gives 1079/5*4 = 860, not 863.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DisplayUtil.getDisplayPxWidth(context)/5*4, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title=(TextView) view.findViewById(R.id.tv_title);
        btn_top=(TextView) view.findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);
        btn_bottom=(TextView) view.findViewById(R.id.btn_delete);
        btn_bottom.setOnClickListener(this);
        dialog.setContentView(view, params);
        dialog .getWindow().setWindowAnimations(R.style.AlertDialogAnimation);
    }
    public View getView()
    {
        return view;
    }
    public void setTitle(String title){
        tv_title.setText(title);
    }

    public void setTopText(String text){
        btn_top.setText(text);
    }

    public void show()
    {
        // Guards against calling show again on a dialog that is already visible.
        if(!dialog.isShowing())
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_top:
                dialog.dismiss();
                // The listener may be null, in which case the dialog still closes and nothing is
                // reported.
                if(listener!=null)
                    listener.leftOnClick(v);
                break;
            case R.id.btn_delete:
                dialog.dismiss();
                if(listener!=null)
                    listener.rightOnClick(v);
                break;
        }
    }
}
