/*
 * Fills a FlowLayout with one inflated chip per level-3 job type instead of acting as a list
 * adapter. Each chip's label gets the shared click listener, and its tag is the chip's ImageView,
 * whose own tag holds the job type's "id,name". The chip whose id passes the judgeStr test against
 * selectId gets the green outline and the primary text colour.
 */
package com.app.dingdong.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.FlowLayout;

import java.util.List;

class SearchByJobAdapter {

    private final FlowLayout flowLayout;
    private final View.OnClickListener onClickListener;
    private final List<DDAllJobType3> list;
    private final String selectId;

    SearchByJobAdapter(FlowLayout flowLayout, List<DDAllJobType3> list, View.OnClickListener onClickListener, String selectId) {
        this.flowLayout = flowLayout;
        this.onClickListener = onClickListener;
        this.list = list;
        this.selectId = selectId;
    }

    void loadView() {
        // Removes the earlier chips first, so that repeated calls rebuild the layout instead of
        // adding to it.
        flowLayout.removeAllViews();
        for (DDAllJobType3 bean : list) {

            RelativeLayout rl = (RelativeLayout) View.inflate(flowLayout.getContext(), R.layout.dd_item_jobflow, null);
            TextView tv = (TextView) rl.findViewById(R.id.tv_item);
            tv.setText(bean.getLevel3_name());

            ImageView iv = (ImageView) rl.findViewById(R.id.iv_item);
            // The listener receives the label, so the label carries the ImageView, which in turn
            // carries the id and name text.
            tv.setTag(iv);
            // For example, id 12 and name Cashier give the tag "12,Cashier".
            iv.setTag(bean.getLevel3_id() + "," + bean.getLevel3_name());
            tv.setOnClickListener(onClickListener);
            // Whether a chip is highlighted depends on DDStringUtils.judgeStr applied to selectId
            // and this item's id.
            if (DDStringUtils.judgeStr(selectId, bean.getLevel3_id())) {
                iv.setBackgroundResource(R.drawable.shape_round_green_empty);
                ViewUtils.setTextColor(flowLayout.getContext(), tv, R.color.colorPrimary);
            } else {
                iv.setBackgroundResource(R.drawable.shape_round_gray_empty);
                ViewUtils.setTextColor(flowLayout.getContext(), tv, R.color.deep_gray);
            }
            flowLayout.addView(rl);
        }
    }
}
