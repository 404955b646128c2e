/*
 * Presents a full-screen filter panel of three grids: salary, experience and company size. The
 * constructor builds one adapter per list, and initPopupWindow binds them to the grids in the same
 * index order. Tapping a cell hands its position to selectOne on that grid's own adapter, which
 * holds the selection. The clean button clears all three, the confirm button sends the three
 * selected ids and closes, and a tap elsewhere on the panel simply closes it.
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
 * 职位筛选：薪资、经验、公司规模各单选
 */
public class FindFilterInfoPop extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final OnSubmitButtonClickListener listener;
    /**
     * Index 0 is salary, 1 experience and 2 company size, matching the order of the view ids in
     * initPopupWindow and the arguments of the submit callback.
     */
    private final FindFilterInfoPopAdapter[] adapters = new FindFilterInfoPopAdapter[3];

    public FindFilterInfoPop(Activity mContext, OnSubmitButtonClickListener listener, List<DDValue> salary, List<DDValue> experience, List<DDValue> companySize) {
        super(mContext);
        this.listener = listener;
        adapters[0] = new FindFilterInfoPopAdapter(mContext, salary, 0);
        adapters[1] = new FindFilterInfoPopAdapter(mContext, experience, 1);
        adapters[2] = new FindFilterInfoPopAdapter(mContext, companySize, 2);
        // The adapters must exist before this call, because initPopupWindow attaches them to the
        // grids.
        initPopupWindow();
    }

    @Override
    protected void initPopupWindow() {
        super.initPopupWindow();
        // The layout is inflated only on the first call, so a repeat call rebinds the same view.
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.dd_find_filter_info_popuwindow, null);
        }
        // Makes the panel's own background partly transparent, alpha 120 out of 255, about 47
        // percent opaque.
        mView.getBackground().setAlpha(120);
        // The window background is transparent, so only the panel's dimmed background shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] ids = {R.id.dgv_salary, R.id.dgv_experience, R.id.dgv_companySize};
        for (int i = 0; i < 3; i++) {
            DDGridViewForScrollView grid = (DDGridViewForScrollView) mView.findViewById(ids[i]);
            grid.setAdapter(adapters[i]);
            grid.setOnItemClickListener(this);
            // Cells are spaced 10 pixels apart in both directions.
            grid.setHorizontalSpacing(10);
            grid.setVerticalSpacing(10);
        }
        mView.findViewById(R.id.tv_cleanSelect).setOnClickListener(this);
        mView.findViewById(R.id.tv_sureSelect).setOnClickListener(this);
        // The root view also gets this listener, so taps that miss the buttons and cells fall to
        // the default case and close the panel.
        mView.setOnClickListener(this);
        // Width is the display width in pixels, and height fills the parent.
        popupWindow.setWidth(DisplayUtil.getDisplayPxWidth(mContext));
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(mView);
    }

    /**
     * A group with nothing selected yields an empty string, never null.
     */
    private String selectId(FindFilterInfoPopAdapter adapter) {
        return adapter.hasSelect() ? adapter.getSelect().getId() : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cleanSelect:
                // Clearing leaves the panel open, so the user can choose again.
                for (FindFilterInfoPopAdapter adapter : adapters) {
                    adapter.clearSelect();
                }
                break;
            case R.id.tv_sureSelect:
                // The ids are read before dismiss, in salary, experience, company-size order.
                listener.onClick(selectId(adapters[0]), selectId(adapters[1]), selectId(adapters[2]));
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * The clicked grid's own adapter receives the position, so one handler serves all three grids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((FindFilterInfoPopAdapter) parent.getAdapter()).selectOne(position);
    }

    public interface OnSubmitButtonClickListener {
        void onClick(String salary_id, String experience_id, String company_size_id);
    }
}
