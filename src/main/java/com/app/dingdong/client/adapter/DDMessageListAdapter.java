/*
 * Lists message types in a filter popup, using each DDValue's value as the label and its id to
 * match the selected type.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;

import com.app.dingdong.client.bean.DDValue;

import java.util.List;

/**
 * 消息类型筛选列表
 */
public class DDMessageListAdapter extends DDFindValueAdapter<DDValue> {

    public DDMessageListAdapter(Context context, List<DDValue> dataList, String selectJobId) {
        super(context, dataList, selectJobId);
    }

    @Override
    protected String getText(DDValue bean) {
        return bean.getValue();
    }

    @Override
    protected String getId(DDValue bean) {
        return bean.getId();
    }
}
