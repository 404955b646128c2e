/*
 * Shared base for the list adapters: it holds the context and the data list, counts the items and
 * uses positions as item ids.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器公共部分：数据源与计数
 */
public abstract class DDListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> dataList;

    public DDListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        // The caller's list object is kept, not copied, so later edits to it show up after
        // notifyDataSetChanged.
        this.dataList = dataList;
    }

    public void initData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
