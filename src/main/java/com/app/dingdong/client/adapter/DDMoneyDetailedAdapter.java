/*
 * Shows account income and expense records as rows of title, time and amount, with each row's
 * views cached in a ViewHolder tag.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.AccountDetailBean;

import java.util.List;

/**
 * 收支明细
 */
public class DDMoneyDetailedAdapter extends DDListAdapter<AccountDetailBean> {

    public DDMoneyDetailedAdapter(Context context, List<AccountDetailBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_money_detailed, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountDetailBean bean = getItem(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_time.setText(bean.getTime());
        // The amount is shown exactly as the bean provides it, with no formatting or sign added.
        holder.tv_money.setText(bean.getMoney());
        return convertView;
    }

    /**
     * Holds one row's three text views.
     */
    private static class ViewHolder {
        final TextView tv_title, tv_time, tv_money;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
