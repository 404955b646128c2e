/*
 * Binds job positions to rows that show the employer's logo, name and company details, and hands
 * taps to DDItemClickAdapter's listener, plus long presses when enabled. Views are looked up once
 * per inflated row into a ViewHolder, which is stored as the row's tag and reused when the list
 * recycles rows.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.view.RoundImageView;

import java.util.List;

/**
 * 牛人端职位列表
 */
public class DDFindAdapter extends DDItemClickAdapter<DDWorkPosition> {

    // 是否可长按（沟通过的Boss列表可长按删除）
    private final boolean longClickable;

    public DDFindAdapter(Context context, List<DDWorkPosition> dataList) {
        // Defaults to no long press.
        this(context, dataList, false);
    }

    public DDFindAdapter(Context context, List<DDWorkPosition> dataList, boolean longClickable) {
        super(context, dataList);
        this.longClickable = longClickable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so its holder is built and stored; otherwise the
        // tag set at inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_find, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, since a recycled row still holds the previous job's
        // text.
        DDWorkPosition bean = getItem(position);
        ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(bean.getLogo()), holder.user_photo, DDUtils.getDefaultAvatar("", 1));
        holder.name_tv.setText(bean.getEmployername());
        holder.zhiwei_tv.setText(bean.getPosition());
        holder.workposition_tv.setText(bean.getJobtitle());
        holder.monthlypay_tv.setText(bean.getSalary());
        holder.gongsi_tv.setText(bean.getCompanyfullname());
        holder.skill_tv.setText(bean.getCompanysize());
        holder.address_tv.setText(bean.getCity());
        holder.workyear_tv.setText(bean.getExperience());
        holder.education_tv.setText(bean.getEdu());
        // Listeners are rebound on every call so a recycled row reports this position; with
        // longClickable false, no long-press listener is attached.
        bindClick(convertView, position, longClickable);
        return convertView;
    }

    /**
     * Caches every child view of one row and is built only when a row is inflated.
     */
    private static class ViewHolder {
        final RoundImageView user_photo;
        final TextView name_tv, zhiwei_tv, workposition_tv, monthlypay_tv, gongsi_tv, skill_tv, address_tv, workyear_tv, education_tv;

        ViewHolder(View view) {
            user_photo = (RoundImageView) view.findViewById(R.id.user_photo);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            zhiwei_tv = (TextView) view.findViewById(R.id.zhiwei_tv);
            workposition_tv = (TextView) view.findViewById(R.id.workposition_tv);
            monthlypay_tv = (TextView) view.findViewById(R.id.monthlypay_tv);
            gongsi_tv = (TextView) view.findViewById(R.id.gongsi_tv);
            skill_tv = (TextView) view.findViewById(R.id.skill_tv);
            address_tv = (TextView) view.findViewById(R.id.address_tv);
            workyear_tv = (TextView) view.findViewById(R.id.workyear_tv);
            education_tv = (TextView) view.findViewById(R.id.education_tv);
        }
    }
}
