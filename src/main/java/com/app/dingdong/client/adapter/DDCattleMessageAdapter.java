/*
 * Shows notification messages as rows of content and time, and reports taps through its own
 * DDOnClickSelectItemListener, which takes only a position. The listener is read at tap time, so
 * it may be set or replaced after rows are bound.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDMessage;

import java.util.List;

/**
 * 牛人端消息通知列表
 */
public class DDCattleMessageAdapter extends DDListAdapter<DDMessage> {

    private DDOnClickSelectItemListener listener;

    public DDCattleMessageAdapter(Context context, List<DDMessage> dataList) {
        super(context, dataList);
    }

    public void setDDOnClickSelectItemListener(DDOnClickSelectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_cattlemessage, parent, false);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // The content view's tag holds the time view and the row's tag holds the content view,
            // so a recycled row reaches both without new lookups.
            tv_content.setTag(convertView.findViewById(R.id.tv_time));
            convertView.setTag(tv_content);
        }
        TextView tv_content = (TextView) convertView.getTag();
        DDMessage bean = getItem(position);
        tv_content.setText(bean.getContent());
        ((TextView) tv_content.getTag()).setText(bean.getTime());
        // The click listener is replaced on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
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
