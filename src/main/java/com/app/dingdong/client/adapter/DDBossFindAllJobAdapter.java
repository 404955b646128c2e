package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * Boss职位筛选列表
 */
public class DDBossFindAllJobAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DDBossSendJob> dataList;
    private final String selectValue;

    public DDBossFindAllJobAdapter(Context context, List<DDBossSendJob> dataList, String selectValue) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectValue = selectValue;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDBossSendJob getItem(int position) {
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
        DDBossSendJob bean = getItem(position);
        tv.setText(DDStringUtils.isNull(bean.getJobtitle()) ? bean.getCategory() : bean.getJobtitle());
        ViewUtils.setTextColor(mContext, tv, DDStringUtils.judgeStr(selectValue, bean.getJobid()) ? R.color.colorPrimary : R.color.main_selected_color);
        return convertView;
    }
}
