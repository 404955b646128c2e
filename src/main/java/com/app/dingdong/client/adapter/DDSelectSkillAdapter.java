/*
 * Shows skill tags as rounded text chips coloured by each DDValue's isselect flag. Taps are
 * reported to a DDOnClickListenerInterface with the tapped position and current state, and that
 * listener is left to change the selection.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.listener.DDOnClickListenerInterface;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 技能标签选择
 */
public class DDSelectSkillAdapter extends DDListAdapter<DDValue> {

    private final DDOnClickListenerInterface listener;

    public DDSelectSkillAdapter(Context context, List<DDValue> dataList, DDOnClickListenerInterface listener) {
        super(context, dataList);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.company_job_item, null);
            convertView.setTag(convertView.findViewById(R.id.tv_flexItem));
        }
        TextView tv = (TextView) convertView.getTag();
        final DDValue bean = getItem(position);
        tv.setText(bean.getValue());
        // Both background and text colour are reset on each bind, so a reused chip never keeps
        // another item's selected look.
        if (bean.isselect()) {
            tv.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
            ViewUtils.setTextColor(mContext, tv, R.color.white);
        } else {
            tv.setBackgroundResource(R.drawable.shape_round_light_gray_fill);
            ViewUtils.setTextColor(mContext, tv, R.color.light_black);
        }
        // A new listener is attached on every bind because a recycled chip may now show a
        // different position.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isselect is read when the tap happens, not at bind time. Tapping an already
                // selected chip at position 3 calls OnSelectOnClickListener(3, 1); tapping an
                // unselected one calls (3, 0).
                listener.OnSelectOnClickListener(position, bean.isselect() ? 1 : 0);
            }
        });
        return convertView;
    }
}
