/*
 * Lists the user's expected jobs in a popup four fifths of the screen wide, with selectJobId
 * passed to the adapter. Item taps and taps on the qiwang_tv view go to the caller's listeners. An
 * optional bottom bar can be hidden, and long lists are limited so the whole popup fits within
 * half the screen height.
 */
package com.app.dingdong.client.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDFindQwJobAdapter;
import com.app.dingdong.client.bean.gson.ExpectJobInfoBean;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class JobFilterPop extends BasePopupWindow {
    private List<ExpectJobInfoBean> dataLists;
    private String selectJobId;
    /**
     * True for the first constructor and false for the second; when false, the ll_bottom bar is
     * hidden.
     */
    private boolean showBottom=true;
    public JobFilterPop(Activity mContext, List<ExpectJobInfoBean> dataLists, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener clickListener, String selectJobId) {
        super(mContext);
        this.dataLists = dataLists;
        this.selectJobId=selectJobId;
        setOnItemClickListener(onItemClickListener);
        setClickListener(clickListener);
        initPopupWindow();
    }

    /**
     * Takes the same parameters as the other constructor with the list and the activity swapped;
     * this order is how callers choose the variant without the bottom bar.
     */
    public JobFilterPop(List<ExpectJobInfoBean> dataLists, Activity mContext, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener clickListener, String selectJobId) {
        super(mContext);
        this.showBottom=false;
        this.dataLists = dataLists;
        this.selectJobId=selectJobId;
        setOnItemClickListener(onItemClickListener);
        setClickListener(clickListener);
        initPopupWindow();
    }

    @Override
    @TargetApi(21)
    protected void initPopupWindow() {
        super.initPopupWindow();
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.dd_dialog_findsearch, null);
        }
        popupWindow.setWidth(DisplayUtil.getDisplayPxWidth(mContext)*4/5);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lv = (ListView)mView.findViewById(R.id.first_listView);
        DDFindQwJobAdapter adapter=new DDFindQwJobAdapter(mContext, dataLists,selectJobId);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
        // The caller's click listener is bound only to the qiwang_tv view.
        mView.findViewById(R.id.qiwang_tv).setOnClickListener(clickListener);
        popupWindow.setContentView(mView);
        LinearLayout ll_bottom=(LinearLayout) mView.findViewById(R.id.ll_bottom);
       if (!showBottom){
           ll_bottom.setVisibility(View.GONE);
       }
        // The cap triggers above one third of the screen height but sizes the list to one half.
        // For example, on a 1920 px tall screen the threshold is 640 px. A 700 px list is then set
        // to 960 minus the bottom bar's measured height minus 20, so with a 100 px bar it becomes
        // 840 px and the popup 960 px.
        int totalHeight=ViewUtils.getAbsListViewHeight(lv,1,0);
        if(totalHeight>DisplayUtil.getDisplayPxHeight(mContext)/3){
            // The bar is measured here so that its getMeasuredHeight can be subtracted in the next
            // line.
            ViewUtils.measureView(ll_bottom);
            lv.getLayoutParams().height=DisplayUtil.getDisplayPxHeight(mContext)/2-ll_bottom.getMeasuredHeight()-20;
            popupWindow.setHeight(DisplayUtil.getDisplayPxHeight(mContext)/2);
        }else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(mView);
    }
}
