/*
 * Shows job categories in an expandable list inside a dialog four fifths of the screen wide and
 * 60% as tall, which a touch outside closes. The listener is given to the adapter, and the dialog
 * itself sends a single empty string through it whenever it is dismissed. Expanding one group
 * collapses the group expanded before it, so this listener keeps at most one group open at a time.
 */
package com.app.dingdong.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DialogPositionSelectedAdapter;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.util.DisplayUtil;

import java.util.List;

public class PositionSelectDialog {
    private Dialog dialog;
    private Context context;
    private ExpandableListView elv_positionSelected;
    private List<DDAllJobType2> ddalljobtype2List;
    private View view;
    private DialogPositionSelectedAdapter adapter;
    private OnSingleClickListener onSingleClickListener;
    /**
     * Public; starts at -1, meaning no group has been expanded yet, and is updated on each
     * expansion.
     */
    public int lastExpandIndex=-1;//上一个展开项位置
    public PositionSelectDialog(Context context, List<DDAllJobType2> ddalljobtype2List, OnSingleClickListener onSingleClickListener) {
        dialog=new Dialog(context, R.style.PositionSelectDialog);
        dialog.setCanceledOnTouchOutside(true);
        this.context=context;
        this.ddalljobtype2List=ddalljobtype2List;
        this.onSingleClickListener = onSingleClickListener;
        initDialog();
    }

    public void initDialog() {
        view= View.inflate(context, R.layout.dialog_position_selected,null);
        elv_positionSelected=(ExpandableListView) view.findViewById(R.id.elv_positionSelected);
        adapter=new DialogPositionSelectedAdapter(context, ddalljobtype2List,onSingleClickListener);
        // The width truncates as in 1080/5*4 = 864; the height cast drops the fraction, for
        // example 1920*0.6 = 1152.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DisplayUtil.getDisplayPxWidth(context)/5*4, (int) (DisplayUtil.getDisplayPxHeight(context)*0.6));
        elv_positionSelected.setAdapter(adapter);
        elv_positionSelected.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Re-expanding the group already recorded skips the collapse. The index is then
                // stored so the next expansion knows which group to close.
                if(lastExpandIndex!=groupPosition){
                    elv_positionSelected.collapseGroup(lastExpandIndex);
                }
                lastExpandIndex=groupPosition;
            }
        });
        dialog.setContentView(view, params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires for any dismissal, including a touch outside and calls to dismiss().
                onSingleClickListener.onClick("");
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
