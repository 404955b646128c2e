/*
 * Shows the level-one job categories as single-text rows; each row's tag caches its TextView so
 * recycled views skip the lookup.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType;

import java.util.List;

/**
 * 职位类别（一级）
 */
public class DDAllJobTypeAdapter extends DDListAdapter<DDAllJobType> {

    public DDAllJobTypeAdapter(Context context, List<DDAllJobType> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_alljobtype, parent, false);
            convertView.setTag(convertView.findViewById(R.id.itemTextView));
        }
        // The text view was cached as the tag when the row was first inflated, and it is refilled
        // on every call because a recycled row still carries another item's name.
        TextView tv = (TextView) convertView.getTag();
        DDAllJobType bean = getItem(position);
        tv.setText(bean.getLevel1_name());
        return convertView;
    }
}
