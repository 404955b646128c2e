package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDMessage;

import java.util.List;

/**
 * 牛人端消息通知列表
 */
public class DDCattleMessageAdapter extends BaseAdapter {

    private final Context mContext;
    private List<DDMessage> dataList;
    private DDOnClickSelectItemListener listener;

    public DDCattleMessageAdapter(Context context, List<DDMessage> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void setDDOnClickSelectItemListener(DDOnClickSelectItemListener listener) {
        this.listener = listener;
    }

    public void initData(List<DDMessage> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDMessage getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_cattlemessage, parent, false);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_content.setTag(convertView.findViewById(R.id.tv_time));
            convertView.setTag(tv_content);
        }
        TextView tv_content = (TextView) convertView.getTag();
        DDMessage bean = getItem(position);
        tv_content.setText(bean.getContent());
        ((TextView) tv_content.getTag()).setText(bean.getTime());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnDDOclickItem(position);
            }
        });
        return convertView;
    }

    public interface DDOnClickSelectItemListener {
        void OnDDOclickItem(int position);
    }
}
