/*
 * Base for filter popup lists: subclasses supply each item's label and id, and the row whose id
 * matches the id given at construction is drawn in the highlight color.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 筛选弹窗列表：选中项高亮
 */
public abstract class DDFindValueAdapter<T> extends DDListAdapter<T> {

    /**
     * Fixed for the adapter's life, so a different selection needs a new adapter.
     */
    private final String selectId;

    public DDFindValueAdapter(Context context, List<T> dataList, String selectId) {
        super(context, dataList);
        this.selectId = selectId;
    }

    protected abstract String getText(T bean);

    protected abstract String getId(T bean);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_findvalue, parent, false);
            convertView.setTag(convertView.findViewById(R.id.itemTextView));
        }
        TextView tv = (TextView) convertView.getTag();
        T bean = getItem(position);
        tv.setText(getText(bean));
        // Matching uses DDStringUtils.judgeStr, and the color is set in both branches so a
        // recycled row never keeps an old highlight.
        ViewUtils.setTextColor(mContext, tv, DDStringUtils.judgeStr(selectId, getId(bean)) ? R.color.colorPrimary : R.color.main_selected_color);
        return convertView;
    }
}
