/*
 * Reuses DDJobRowAdapter's row handling for a boss's DDEmployerJobs, adding only a listener type
 * that inherits OnSelectJobListenter unchanged.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;

import com.app.dingdong.client.bean.DDEmployerJobs;

import java.util.List;

/**
 * 选择职位发起沟通
 */
public class DDSelectJobForTalkAdapter extends DDJobRowAdapter<DDEmployerJobs> {

    public DDSelectJobForTalkAdapter(Context context, List<DDEmployerJobs> dataList) {
        super(context, dataList);
    }

    public interface OnSelectJobListener extends OnSelectJobListenter {
    }
}
