/*
 * Lists second-level job categories as single text rows whose look follows each bean's isselect
 * flag, which is set on the DDAllJobType2 objects outside this adapter.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 职位类别（二级）
 */
public class DDSelectJobAdapter extends DDListAdapter<DDAllJobType2> {

    public DDSelectJobAdapter(Context context, List<DDAllJobType2> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_selectjob, parent, false);
            // The row's tag is its TextView, so recycled rows skip the findViewById lookup.
            convertView.setTag(convertView.findViewById(R.id.itemTextView));
        }
        TextView tv = (TextView) convertView.getTag();
        DDAllJobType2 bean = getItem(position);
        tv.setText(bean.getLevel2_name());
        // Both colours are set on every bind, in either branch, because a recycled row may still
        // carry another item's styling. Selected rows get colorPrimary text on white; others get
        // light_black text on the background colour.
        ViewUtils.setTextColor(mContext, tv, bean.isselect() ? R.color.colorPrimary : R.color.light_black);
        convertView.setBackgroundResource(bean.isselect() ? R.color.white : R.color.background);
        return convertView;
    }
}
