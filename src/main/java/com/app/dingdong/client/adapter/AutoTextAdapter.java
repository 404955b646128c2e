/*
 * Adapts address tips to rows that show each tip's name and district, reusing recycled row views.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.app.dingdong.client.R;

import java.util.List;

/**
 * 地址输入提示
 */
public class AutoTextAdapter extends DDListAdapter<Tip> {

    public AutoTextAdapter(List<Tip> list, Context context) {
        super(context, list);
    }

    /**
     * Swaps the backing list only; unlike initData, it does not call notifyDataSetChanged.
     */
    public void setList(List<Tip> list) {
        this.dataList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_autotext, parent, false);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // No holder object is used here: the row's tag holds the name view, and the name
            // view's tag holds the district view, so a recycled row reaches both without
            // findViewById.
            tv_name.setTag(convertView.findViewById(R.id.tv_district));
            convertView.setTag(tv_name);
        }
        TextView tv_name = (TextView) convertView.getTag();
        Tip tip = getItem(position);
        tv_name.setText(tip.getName());
        ((TextView) tv_name.getTag()).setText(tip.getDistrict());
        return convertView;
    }
}
