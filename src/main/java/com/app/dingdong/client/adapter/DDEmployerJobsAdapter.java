/*
 * Shows one employer's open jobs using DDJobRowAdapter's row layout and job selection callback,
 * with nothing added of its own.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;

import com.app.dingdong.client.bean.DDWorkPosition;

import java.util.List;

/**
 * 一个Boss的在招职位
 */
public class DDEmployerJobsAdapter extends DDJobRowAdapter<DDWorkPosition> {

    public DDEmployerJobsAdapter(Context context, List<DDWorkPosition> dataList) {
        super(context, dataList);
    }
}
