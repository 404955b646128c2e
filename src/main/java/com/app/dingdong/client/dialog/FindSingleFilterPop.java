/*
 * Shows a full-width, full-height grid popup where the user picks at most one filter value and
 * then reports it with Clear or Confirm. Tapping a grid cell only moves the selection:
 * cleanLastSelect unmarks the previous DDValue, marks the new one and remembers it in lastValue,
 * and the adapter is refreshed so the grid redraws the isselect flags. Confirm passes lastValue's
 * id, the type number as text and lastValue's value to the OnSingleClickListener. Clear drops the
 * selection first, so it sends an empty id and value. Both buttons then close the popup.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.FindFilterInfoPopAdapter;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.view.DDGridViewForScrollView;

import java.util.List;

/**
 * 单选
 */
public class FindSingleFilterPop extends BasePopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener{
    private OnSingleClickListener onSingleClickListener;
    private DDGridViewForScrollView dgv_singleFilter;
    private FindFilterInfoPopAdapter singleFilterAdapter;
    private List<DDValue> singleValueList;
    //临时保存上一次被点击的项
    private DDValue lastValue;
    /**
     * Filter category number, sent back as the second callback string; for example, 2 becomes "2".
     */
    private int type;
    public FindSingleFilterPop(Activity mContext, OnSingleClickListener onSingleClickListener, List<DDValue> ddvalues,int type) {
        super(mContext);
        singleValueList = ddvalues;
        // initPopupWindow reads singleValueList, so the list must be assigned before this call;
        // the listener and type are used only later, on clicks.
        initPopupWindow();
        this.onSingleClickListener = onSingleClickListener;
        this.type = type;
    }

    @Override
    protected void initPopupWindow(){
        super.initPopupWindow();
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.dd_find_single_filter_popuwindow, null);
        }
        // An alpha of 120 out of 255 makes the root background partly see-through over the screen
        // beneath it.
        mView.getBackground().setAlpha(120);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dgv_singleFilter=(DDGridViewForScrollView)mView.findViewById(R.id.dgv_singleFilter);
        singleFilterAdapter=new FindFilterInfoPopAdapter(mContext,singleValueList,3);
        dgv_singleFilter.setAdapter(singleFilterAdapter);
        dgv_singleFilter.setOnItemClickListener(this);
        dgv_singleFilter.setHorizontalSpacing(10);
        dgv_singleFilter.setVerticalSpacing(10);

        mView.findViewById(R.id.tv_cleanSelect).setOnClickListener(this);
        mView.findViewById(R.id.tv_sureSelect).setOnClickListener(this);

        popupWindow.setWidth(DisplayUtil.getDisplayPxWidth(mContext));
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(mView);
        // 在PopUpWindow界面上点击任意位置，pop关闭
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cleanSelect:
                // Clearing sets lastValue to null, so the next line sends ("", "<type>", ""); for
                // example, type 3 gives ("", "3", "").
                cleanLastSelect(null);
                onSingleClickListener.onClick(lastValue==null?"":lastValue.getId(),""+type,lastValue==null?"":lastValue.getValue());
                popupWindow.dismiss();
                break;
            case R.id.tv_sureSelect:
                onSingleClickListener.onClick(lastValue==null?"":lastValue.getId(),""+type,lastValue==null?"":lastValue.getValue());
                popupWindow.dismiss();
                break;
        }
    }
    /**
     * Moves the single selection mark. With ddValue null it only unmarks, so nothing stays
     * selected. Passing the current item again unmarks it and then re-marks it, so it stays
     * selected.
     */
    private void cleanLastSelect(DDValue ddValue) {
        if (lastValue != null) {
            lastValue.setIsselect(false);
            singleFilterAdapter.notifyDataSetChanged();
        }
        if (ddValue != null) {
            ddValue.setIsselect(true);
            singleFilterAdapter.notifyDataSetChanged();
        }
        lastValue = ddValue;
    }

    /**
     * 清除所有被选择的项
     */
    public void cleanSelected(){
        cleanLastSelect(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem yields the DDValue at this grid position, which becomes the new selection;
        // nothing is reported until Confirm or Clear is tapped.
        FindFilterInfoPopAdapter adapter = (FindFilterInfoPopAdapter) parent.getAdapter();
        cleanLastSelect(adapter.getItem(position));
    }
}
