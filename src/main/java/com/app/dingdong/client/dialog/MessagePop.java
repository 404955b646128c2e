/*
 * Shows a message list popup four fifths of the screen wide with a height that wraps its content,
 * built from DDValue items and selectJobId through DDMessageListAdapter. Item taps go straight to
 * the caller's listener. Unlike FinderPop and JobFilterPop, no height cap is applied, so a long
 * list grows with its content.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDMessageListAdapter;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.DisplayUtil;

import java.util.List;

/**
 * 消息
 */
public class MessagePop extends BasePopupWindow {
    private List<DDValue> dataLists;
    private String selectJobId;
    public MessagePop(Activity mContext, List<DDValue> dataLists, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener clickListener, String selectJobId) {
        super(mContext);
        this.dataLists = dataLists;
        this.selectJobId=selectJobId;
        // Stored in the base class before initPopupWindow reads onItemClickListener.
        setOnItemClickListener(onItemClickListener);
        setClickListener(clickListener);
        initPopupWindow();
    }

    @Override
    protected void initPopupWindow() {
        super.initPopupWindow();
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.dd_dialog_message, null);
        }
        // For example, a 1080 px wide screen gives a width of 864 px.
        popupWindow.setWidth(DisplayUtil.getDisplayPxWidth(mContext)*4/5);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lv = (ListView)mView.findViewById(R.id.first_listView);
        DDMessageListAdapter adapter=new DDMessageListAdapter(mContext, dataLists,selectJobId);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
        popupWindow.setContentView(mView);
    }
}
