package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;

import java.util.List;

/**
 * 团队亮点标签（只读）
 */
public class DDLabelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DDValue> dataList;

    public DDLabelAdapter(Context context, List<DDValue> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDValue getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.company_job_item, null);
            convertView.setTag(convertView.findViewById(R.id.tv_flexItem));
        }
        TextView tv = (TextView) convertView.getTag();
        tv.setText(getItem(position).getValue());
        return convertView;
    }
}
