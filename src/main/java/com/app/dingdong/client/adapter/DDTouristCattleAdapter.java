/*
 * Renders the boss-side list of candidates from DDTouristCattle beans. Each row shows an avatar,
 * name, status, expected job and salary, a city/experience/education line and a strengths text.
 * Rows are recycled through a ViewHolder kept in the row's tag, and each bind ends by passing the
 * row and its position to the inherited bindClick.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.RoundImageView;

import java.util.List;

/**
 * Boss端牛人列表
 */
public class DDTouristCattleAdapter extends DDItemClickAdapter<DDTouristCattle> {

    public DDTouristCattleAdapter(Context context, List<DDTouristCattle> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_touristcattle, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DDTouristCattle bean = getItem(position);
        // The avatar URL is built from the logo field, and a default avatar chosen from the sex
        // field is passed as the fallback image.
        ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(bean.getLogo()), holder.user_photo, DDUtils.getDefaultAvatar(bean.getSex(), 0));
        holder.name_tv.setText(bean.getName());
        // Status, expected job and salary go through ViewUtils.setText with 未填写 as the extra
        // argument, unlike name and strengths, which are set directly.
        ViewUtils.setText(holder.status_tv, bean.getStatus(), "未填写");
        ViewUtils.setText(holder.job_tv, bean.getExpectjobtitle(), "未填写");
        ViewUtils.setText(holder.salary_tv, bean.getExpectsalary(), "未填写");
        // Joins three values with a separator. For example, city 北京, experience 3年 and edu 本科 give
        // "北京 | 3年 | 本科". Java string concatenation prints a null value as "null".
        holder.info_tv.setText(bean.getExpectcity() + " | " + bean.getExperience() + " | " + bean.getEdu());
        holder.strengths_tv.setText(bean.getMystrengthstext());
        // Called on every bind, since a recycled row now stands for this position.
        bindClick(convertView, position, true);
        return convertView;
    }

    /**
     * Looks up the seven child views once per inflated row.
     */
    private static class ViewHolder {
        final RoundImageView user_photo;
        final TextView name_tv, status_tv, job_tv, salary_tv, info_tv, strengths_tv;

        ViewHolder(View view) {
            user_photo = (RoundImageView) view.findViewById(R.id.user_photo);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            status_tv = (TextView) view.findViewById(R.id.status_tv);
            job_tv = (TextView) view.findViewById(R.id.job_tv);
            salary_tv = (TextView) view.findViewById(R.id.salary_tv);
            info_tv = (TextView) view.findViewById(R.id.info_tv);
            strengths_tv = (TextView) view.findViewById(R.id.strengths_tv);
        }
    }
}
