/*
 * Lists an employer's jobs in a filter popup, giving DDFindValueAdapter each job's label and its
 * jobid so the selected job can be highlighted.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;

import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.util.DDStringUtils;

import java.util.List;

/**
 * Boss职位筛选列表
 */
public class DDBossFindAllJobAdapter extends DDFindValueAdapter<DDBossSendJob> {

    public DDBossFindAllJobAdapter(Context context, List<DDBossSendJob> dataList, String selectValue) {
        super(context, dataList, selectValue);
    }

    @Override
    protected String getText(DDBossSendJob bean) {
        // When DDStringUtils.isNull reports the job title as null, the job's category is shown
        // instead.
        return DDStringUtils.isNull(bean.getJobtitle()) ? bean.getCategory() : bean.getJobtitle();
    }

    @Override
    protected String getId(DDBossSendJob bean) {
        return bean.getJobid();
    }
}
