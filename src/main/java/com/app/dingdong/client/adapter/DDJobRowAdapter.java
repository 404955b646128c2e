/*
 * Base for lists of DDEmployerJobs rows that show title, salary and a detail line, where a tap
 * reports the position to an OnSelectJobListenter. Row views are cached in a Holder stored as the
 * row's tag.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDEmployerJobs;

import java.util.List;

/**
 * 职位行（职位名、薪资、城市|经验|学历），点击选择职位
 */
public abstract class DDJobRowAdapter<T extends DDEmployerJobs> extends DDListAdapter<T> {

    private OnSelectJobListenter listener;

    public DDJobRowAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    public void setOnSelectJobListenter(OnSelectJobListenter listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the XML root are not applied to
            // the row.
            convertView = View.inflate(mContext, R.layout.dd_layout_wzyjob, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        T job = getItem(position);
        holder.tv_jobTitle.setText(job.getJobtitle());
        // The salary is passed as the argument of the salary_with_mark string resource rather than
        // shown raw.
        holder.tv_jobMoney.setText(mContext.getString(R.string.salary_with_mark, job.getSalary()));
        // Three fields are joined by space, bar, space: city A, experience B and education C give
        // A | B | C, and a null field shows as null.
        holder.tv_jobDetail.setText(job.getCity() + " | " + job.getExperience() + " | " + job.getEdu());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time and is skipped while unset.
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
