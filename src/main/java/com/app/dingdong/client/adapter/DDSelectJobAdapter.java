package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 职位类别（二级）
 */
public class DDSelectJobAdapter extends BaseAdapter {

    private final Context mContext;
    private List<DDAllJobType2> dataList;

    public DDSelectJobAdapter(Context context, List<DDAllJobType2> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void initData(List<DDAllJobType2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDAllJobType2 getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_selectjob, parent, false);
            convertView.setTag(convertView.findViewById(R.id.itemTextView));
        }
        TextView tv = (TextView) convertView.getTag();
        DDAllJobType2 bean = getItem(position);
        tv.setText(bean.getLevel2_name());
        ViewUtils.setTextColor(mContext, tv, bean.isselect() ? R.color.colorPrimary : R.color.light_black);
        convertView.setBackgroundResource(bean.isselect() ? R.color.white : R.color.background);
        return convertView;
    }
}
