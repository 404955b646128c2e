/*
 * Shows team highlight labels as read-only text items, with no click handling.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;

import java.util.List;

/**
 * 团队亮点标签（只读）
 */
public class DDLabelAdapter extends DDListAdapter<DDValue> {

    public DDLabelAdapter(Context context, List<DDValue> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent only for new views; the tag keeps the text view so recycled
            // views skip the lookup, and only the text changes per item.
            convertView = View.inflate(mContext, R.layout.company_job_item, null);
            convertView.setTag(convertView.findViewById(R.id.tv_flexItem));
        }
        TextView tv = (TextView) convertView.getTag();
        tv.setText(getItem(position).getValue());
        return convertView;
    }
}
