package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 消息类型筛选列表
 */
public class DDMessageListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DDValue> dataList;
    private final String selectJobId;

    public DDMessageListAdapter(Context context, List<DDValue> dataList, String selectJobId) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectJobId = selectJobId;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_findvalue, parent, false);
            convertView.setTag(convertView.findViewById(R.id.itemTextView));
        }
        TextView tv = (TextView) convertView.getTag();
        DDValue bean = getItem(position);
        tv.setText(bean.getValue());
        ViewUtils.setTextColor(mContext, tv, DDStringUtils.judgeStr(selectJobId, bean.getId()) ? R.color.colorPrimary : R.color.main_selected_color);
        return convertView;
    }
}
