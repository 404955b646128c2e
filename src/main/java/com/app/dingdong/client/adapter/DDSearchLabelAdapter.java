/*
 * Binds each second-level job category as a row with a title and a FlowLayout of its third-level
 * tags. Every bind creates a fresh SearchByJobAdapter that fills the FlowLayout from the level3
 * list, passing on the shared click listener and the current selectId.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.view.FlowLayout;

import java.util.List;

/**
 * 搜索页：二级类别 + 三级标签
 */
public class DDSearchLabelAdapter extends DDListAdapter<DDAllJobType2> {

    private final View.OnClickListener onClickListener;
    /**
     * Id handed to each row's tag loader; when changed through setSelectId, it applies only to
     * rows bound after the change.
     */
    private String selectId;

    public DDSearchLabelAdapter(Context context, List<DDAllJobType2> dataList, View.OnClickListener onClickListener, String selectId) {
        super(context, dataList);
        this.onClickListener = onClickListener;
        this.selectId = selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_searchlabel, parent, false);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // Tag chain: the row holds the title view, and the title view holds the FlowLayout, so
            // two getTag calls reach both views when a row is reused.
            tv_title.setTag(convertView.findViewById(R.id.flowLayout));
            convertView.setTag(tv_title);
        }
        TextView tv_title = (TextView) convertView.getTag();
        DDAllJobType2 bean = getItem(position);
        tv_title.setText(bean.getLevel2_name());
        new SearchByJobAdapter((FlowLayout) tv_title.getTag(), bean.getLevel3(), onClickListener, selectId).loadView();
        return convertView;
    }
}
