/*
 * Lists HomepageJob entries as compact rows showing a title, a formatted salary and a detail line.
 * setData replaces the backing list without notifying observers, so the rows shown change only
 * after notifyDataSetChanged. Rows are recycled through a holder stored as the view's tag.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.HomepageJob;

import java.util.List;

public class TinyHomepageJobAdapter extends BaseAdapter {

    private final Context context;
    private List<HomepageJob> dataList;

    public TinyHomepageJobAdapter(Context context,List<HomepageJob> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List<HomepageJob> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list, whether passed to the constructor or to setData, shows as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public HomepageJob getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holeder ;
        HomepageJob homePage = getItem(position);
        // Views are found only on inflation; recycled rows get their Holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dd_layout_wzyjob, null);
            holeder = new Holder(convertView);
            convertView.setTag(holeder);
        } else {
            holeder = (Holder) convertView.getTag();
        }

            /* 读取HomepageJob的数据 */
        holeder.tv_jobTitle.setText(homePage.getJobtitle());
        // The salary is the format argument of the salary_with_mark string resource.
        holeder.tv_jobMoney.setText(context.getString(R.string.salary_with_mark,homePage.getSalary()));
        // For example, city Beijing, experience 1-3 years and education Bachelor give "Beijing |
        // 1-3 years | Bachelor"; by string concatenation, a null part appears as the text null.
        holeder.tv_jobDetail.setText(homePage.getCity()+" | "+homePage.getExperience() + " | " + homePage.getEdu());


        return convertView;
    }

    /**
     * Holds the row's text views, found once when the row is inflated.
     */
    private class Holder {
        final TextView tv_jobTitle;
        final TextView tv_jobMoney;
        final TextView tv_jobDetail;
        final TextView tv_jobType;

        Holder(View view) {
            tv_jobTitle = (TextView) view.findViewById(R.id.tv_jobTitle);
            tv_jobMoney = (TextView) view.findViewById(R.id.tv_jobMoney);
            tv_jobDetail = (TextView) view.findViewById(R.id.tv_jobDetial);
            tv_jobType = (TextView) view.findViewById(R.id.tv_jobType);
        }
    }
}
