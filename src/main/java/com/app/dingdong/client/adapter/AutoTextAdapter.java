package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.app.dingdong.client.R;

import java.util.List;

/**
 * 地址输入提示
 */
public class AutoTextAdapter extends BaseAdapter {

    private final Context mContext;
    private List<Tip> list;

    public AutoTextAdapter(List<Tip> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setList(List<Tip> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Tip getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_autotext, parent, false);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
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
