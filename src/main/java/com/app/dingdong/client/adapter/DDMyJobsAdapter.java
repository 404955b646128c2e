/*
 * Shows an employer's posted jobs with a status icon for failed review or hidden jobs, and reports
 * taps through DDItemClickAdapter without long press.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.util.DDStringUtils;

import java.util.List;

/**
 * Boss端我发布的职位
 */
public class DDMyJobsAdapter extends DDItemClickAdapter<DDBossSendJob> {

    public DDMyJobsAdapter(Context context, List<DDBossSendJob> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_myjob, parent, false);
            TextView tv_jobTitle = (TextView) convertView.findViewById(R.id.tv_jobTitle);
            // The title view's tag holds the status icon and the row's tag holds the title view.
            tv_jobTitle.setTag(convertView.findViewById(R.id.iv_status));
            convertView.setTag(tv_jobTitle);
        }
        TextView tv_jobTitle = (TextView) convertView.getTag();
        ImageView iv_status = (ImageView) tv_jobTitle.getTag();
        DDBossSendJob bean = getItem(position);
        tv_jobTitle.setText(DDStringUtils.isNull(bean.getJobtitle()) ? bean.getCategory() : bean.getJobtitle());
        // A failed review wins over hidden: isverified 0 with ishidden 1 shows the review icon.
        // Any ishidden other than 0, null included, shows the hidden icon.
        if ("0".equals(bean.getIsverified())) {
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.examine_faile);
        } else if (!"0".equals(bean.getIshidden())) {
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.hidden_job);
        } else {
            // The icon is hidden again for normal jobs, since a recycled row may still show one.
            iv_status.setVisibility(View.GONE);
        }
        bindClick(convertView, position, false);
        return convertView;
    }
}
