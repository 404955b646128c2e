/*
 * Shows the boss's posted jobs in a drop-down list popup four fifths of the screen wide, with
 * selectValue handed to the adapter, and passes item taps straight to the caller's listener. The
 * popup grows with its content up to half the screen height, at which point the list is fixed and
 * scrolls.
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
import com.app.dingdong.client.adapter.DDBossFindAllJobAdapter;
import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class FinderPop extends BasePopupWindow {
    private List<DDBossSendJob> dataLists;
    private int width;
    private String selectValue;
    public FinderPop(Activity mContext,List<DDBossSendJob> dataLists,AdapterView.OnItemClickListener onItemClickListener,String selectValue) {
        super(mContext);
        this.dataLists = dataLists;
        // Uses integer math; for example, a 1080 px wide screen gives 1080*4/5 = 864 px.
        this.width = DisplayUtil.getDisplayPxWidth(mContext)*4/5;
        this.selectValue=selectValue;
        // Stored before initPopupWindow, which attaches onItemClickListener to the list.
        setOnItemClickListener(onItemClickListener);
        initPopupWindow();
    }

    @Override
    protected void initPopupWindow() {
        super.initPopupWindow();
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.dd_dialog_findbossexpectjob, null);
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lv = (ListView)mView.findViewById(R.id.first_listView);
        DDBossFindAllJobAdapter adapter=new DDBossFindAllJobAdapter(mContext, dataLists,selectValue);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
        int totalHeight=ViewUtils.getAbsListViewHeight(lv,1,0);
        // For example, on a 1920 px tall screen, content over 960 px fixes both the list and the
        // popup at 960 px; shorter content wraps.
        if(totalHeight>DisplayUtil.getDisplayPxHeight(mContext)/2){
            lv.getLayoutParams().height=DisplayUtil.getDisplayPxHeight(mContext)/2;
            popupWindow.setHeight(DisplayUtil.getDisplayPxHeight(mContext)/2);
        }else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(mView);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // The caller's xOff is replaced by half the unused width, for example (1080-864)/2 = 108
        // px. This centers the popup when the anchor starts at the screen's left edge.
        super.showAsDropDown(anchor, (DisplayUtil.getDisplayPxWidth(mContext)-width)/2, yOff);
    }
}
