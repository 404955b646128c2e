/*
 * Shows a drop-down list of DDValue options at a caller-given width, with both the list and the
 * popup capped at maxHeight, and reports the tapped option. A tap closes the popup, moves the
 * selection mark through cleanLastSelect, and sends the value, the id and the type as text. Every
 * dismissal also sends one empty string to the same listener. Unlike FindSortPop, the popup height
 * follows the list rather than filling the screen.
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
import com.app.dingdong.client.adapter.SpinnerListAdapter;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class SpinnerPopuwindow extends BasePopupWindow implements AdapterView.OnItemClickListener{
    private OnSingleClickListener onSingleClickListener;
    private ListView lv_list;
    private SpinnerListAdapter spinnerListAdapter;
    private List<DDValue> ddValueList;
    //临时保存上一次被点击的项
    private DDValue lastValue;
    private int width;
    /**
     * Stays -1 when the popup is built without a type, so "-1" is then sent as the third string.
     */
    private int type=-1;
    private int maxHeight;
    public SpinnerPopuwindow(Activity mContext, List<DDValue> ddValueList, OnSingleClickListener onSingleClickListener, int width, int maxHeight) {
        super(mContext);
        this.width=width;
        this.ddValueList=ddValueList;
        this.maxHeight=maxHeight;
        this.onSingleClickListener = onSingleClickListener;
        initPopupWindow();
    }
    public SpinnerPopuwindow(Activity mContext, List<DDValue> ddValueList, OnSingleClickListener onSingleClickListener, int width, int maxHeight, int type) {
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
            mView = View.inflate(mContext, R.layout.spinner_popuwindow, null);
        }
        lv_list=(ListView)mView.findViewById(R.id.lv_listSpinner);
        spinnerListAdapter=new SpinnerListAdapter(mContext,ddValueList);
        lv_list.setAdapter(spinnerListAdapter);
        int totalHeight=ViewUtils.getAbsListViewHeight(lv_list,1,0);
        // Both the list and the popup get the cap. For example, 800 px of content with maxHeight
        // 600 px gives 600 px for both, while 400 px of content wraps.
        if(totalHeight>maxHeight){
            lv_list.getLayoutParams().height=maxHeight;
            popupWindow.setHeight(maxHeight);
        }else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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
     * Unmarks the previous item, marks the new one and records it as lastValue; with null, nothing
     * stays marked.
     */
    private void cleanLastSelect(DDValue ddValue) {
        if (lastValue != null) {
            lastValue.setIsselect(false);
            spinnerListAdapter.notifyDataSetChanged();
        }
        if (ddValue != null) {
            ddValue.setIsselect(true);
            spinnerListAdapter.notifyDataSetChanged();
        }
        lastValue = ddValue;
    }
  
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closing first means one tap produces both the dismiss listener's empty-string call and
        // the selection call below.
        popupWindow.dismiss();
        SpinnerListAdapter adapter = (SpinnerListAdapter) parent.getAdapter();
        cleanLastSelect(adapter.getItem(position));
        // lastValue is the item just tapped, so its value comes first, then its id, then the type;
        // for example, type 1 sends "1".
        onSingleClickListener.onClick(lastValue.getValue(),lastValue.getId(),""+type);

    }
}
