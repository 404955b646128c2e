package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDWorkPosition;

import java.util.List;

/**
 * 一个Boss的在招职位
 */
public class DDEmployerJobsAdapter extends BaseAdapter {

    private final Context context;
    private List<DDWorkPosition> dataList;
    private OnSelectJobListenter listener;

    public DDEmployerJobsAdapter(Context context, List<DDWorkPosition> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnSelectJobListenter(OnSelectJobListenter listener) {
        this.listener = listener;
    }

    public void initData(List<DDWorkPosition> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDWorkPosition getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dd_layout_wzyjob, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DDWorkPosition job = getItem(position);
        holder.tv_jobTitle.setText(job.getJobtitle());
        holder.tv_jobMoney.setText(context.getString(R.string.salary_with_mark, job.getSalary()));
        holder.tv_jobDetail.setText(job.getCity() + " | " + job.getExperience() + " | " + job.getEdu());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.selectJob(position);
            }
        });
        return convertView;
    }

    private static class Holder {
        final TextView tv_jobTitle;
        final TextView tv_jobMoney;
        final TextView tv_jobDetail;

        Holder(View view) {
            tv_jobTitle = (TextView) view.findViewById(R.id.tv_jobTitle);
            tv_jobMoney = (TextView) view.findViewById(R.id.tv_jobMoney);
            tv_jobDetail = (TextView) view.findViewById(R.id.tv_jobDetial);
        }
    }

    public interface OnSelectJobListenter {
        void selectJob(int position);
    }
}
