package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDEmployerJobs;

import java.util.List;

/**
 * 选择职位发起沟通
 */
public class DDSelectJobForTalkAdapter extends BaseAdapter {

    private final Context context;
    private List<DDEmployerJobs> dataList;
    private OnSelectJobListener listener;

    public DDSelectJobForTalkAdapter(Context context, List<DDEmployerJobs> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnSelectJobListenter(OnSelectJobListener listener) {
        this.listener = listener;
    }

    public void initData(List<DDEmployerJobs> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DDEmployerJobs getItem(int position) {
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
        DDEmployerJobs job = getItem(position);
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

    public interface OnSelectJobListener {
        void selectJob(int position);
    }
}
