/*
 * Lists a job seeker's expected jobs in a filter popup, labelled by category name and matched
 * against selectJobId by expectjobid for highlighting.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;

import com.app.dingdong.client.bean.gson.ExpectJobInfoBean;

import java.util.List;

/**
 * 牛人期望职位筛选列表
 */
public class DDFindQwJobAdapter extends DDFindValueAdapter<ExpectJobInfoBean> {

    public DDFindQwJobAdapter(Context context, List<ExpectJobInfoBean> dataList, String selectJobId) {
        super(context, dataList, selectJobId);
    }

    @Override
    protected String getText(ExpectJobInfoBean bean) {
        return bean.getExpectjobcategory_name();
    }

    @Override
    protected String getId(ExpectJobInfoBean bean) {
        // This id, not the label, is what gets compared with the selected id.
        return bean.getExpectjobid();
    }
}
