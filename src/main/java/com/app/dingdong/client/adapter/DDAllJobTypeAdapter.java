package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType;

import java.util.List;

/**
 * 职位类别（一级）
 */
public class DDAllJobTypeAdapter extends BaseAdapter {

    private final Context mContext;
    private List<DDAllJobType> dataList;

    public DDAllJobTypeAdapter(Context context, List<DDAllJobType> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void initData(List<DDAllJobType> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDAllJobType getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_alljobtype, parent, false);
            convertView.setTag(convertView.findViewById(R.id.itemTextView));
        }
        TextView tv = (TextView) convertView.getTag();
        DDAllJobType bean = getItem(position);
        tv.setText(bean.getLevel1_name());
        return convertView;
    }
}
