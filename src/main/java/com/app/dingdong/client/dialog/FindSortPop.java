/*
 * Shows a list of sort options in a popup of caller-given width, with the list capped at
 * maxHeight, and reports the chosen option. A tap closes the popup, marks the tapped DDValue
 * through cleanLastSelect, and sends its value, its id and the type number as text to the
 * OnSingleClickListener. Any dismissal also sends a single empty string through the same listener,
 * so callers can tell a close from a pick by the argument count.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.FindSortListAdapter;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 排序
 */
public class FindSortPop extends BasePopupWindow implements AdapterView.OnItemClickListener{
    private OnSingleClickListener onSingleClickListener;
    private ListView lv_list;
    private FindSortListAdapter findSortListAdapter;
    private List<DDValue> ddValueList;
    //临时保存上一次被点击的项
    private DDValue lastValue;
    private int width;
    /**
     * Stays -1 when the five-argument constructor is used, so the callback then carries "-1" as
     * its third string.
     */
    private int type=-1;
    private int maxHeight;
    /**
     * Every field that initPopupWindow reads is assigned before it runs, which is why it is called
     * last.
     */
    public FindSortPop(Activity mContext, List<DDValue> ddValueList, OnSingleClickListener onSingleClickListener, int width, int maxHeight) {//height适配的最大高度
        super(mContext);
        this.width=width;
        this.ddValueList=ddValueList;
        this.maxHeight=maxHeight;
        this.onSingleClickListener = onSingleClickListener;
        initPopupWindow();
    }
    public FindSortPop(Activity mContext, List<DDValue> ddValueList, OnSingleClickListener onSingleClickListener, int width, int maxHeight, int type) {//height适配的最大高度
        super(mContext);
        this.width=width;
        this.ddValueList=ddValueList;
        this.maxHeight=maxHeight;
        this.onSingleClickListener = onSingleClickListener;
        this.type=type;
        initPopupWindow();
    }
    @Override
    protected void initPopupWindow(){
        super.initPopupWindow();
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.dd_find_sort_popuwindow, null);
        }
        mView.getBackground().setAlpha(120);
        lv_list=(ListView)mView.findViewById(R.id.lv_listSort);
        findSortListAdapter=new FindSortListAdapter(mContext,ddValueList);
        lv_list.setAdapter(findSortListAdapter);
        // The list's full content height is measured, and the list's own height is fixed only when
        // that exceeds maxHeight. For example, 900 px of content with maxHeight 600 px gives a 600
        // px list that scrolls, while the popup itself stays MATCH_PARENT.
        int totalHeight= ViewUtils.getAbsListViewHeight(lv_list,1,0);
        if(totalHeight>maxHeight){
             lv_list.getLayoutParams().height=maxHeight;
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(width);
        popupWindow.setContentView(mView);
        lv_list.setOnItemClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onSingleClickListener.onClick("");
            }
        });
    }

    /**
     * Public, so callers can also clear the mark with null or preselect an item. It unmarks the
     * previous item, marks the new one and stores it as lastValue.
     */
    public void cleanLastSelect(DDValue ddValue) {
        if (lastValue != null) {
            lastValue.setIsselect(false);
            findSortListAdapter.notifyDataSetChanged();
        }
        if (ddValue != null) {
            ddValue.setIsselect(true);
            findSortListAdapter.notifyDataSetChanged();
        }
        lastValue = ddValue;
    }
  
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed before the pick is recorded, so one tap delivers both the
        // empty-string dismiss callback and the three-string selection callback to the listener.
        popupWindow.dismiss();
        FindSortListAdapter adapter = (FindSortListAdapter) parent.getAdapter();
        cleanLastSelect(adapter.getItem(position));
        // The argument order is value, id, type, unlike FindSingleFilterPop, which sends id, type,
        // value.
        onSingleClickListener.onClick(lastValue.getValue(),lastValue.getId(),""+type);

    }
}
