/*
 * Shows recharge amount options as price tiles, drawing options with state 1 filled and all others
 * outlined.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.Recharge;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

/**
 * 充值金额选项
 */
public class DDRechargeAdapter extends DDListAdapter<Recharge> {

    /**
     * Takes the list before the context, the reverse of the base constructor.
     */
    public DDRechargeAdapter(List<Recharge> dataList, Context context) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_item_recharge, parent, false);
            convertView.setTag(convertView.findViewById(R.id.tv_price));
        }
        TextView tv_price = (TextView) convertView.getTag();
        Recharge bean = getItem(position);
        // The real price is shown with the yuan unit appended.
        tv_price.setText(bean.getReal_price() + "元");
        // Background and text color are set in both branches so a recycled tile never keeps
        // another option's look.
        if (bean.getState() == 1) {
            tv_price.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
            ViewUtils.setTextColor(mContext, tv_price, R.color.white);
        } else {
            tv_price.setBackgroundResource(R.drawable.shape_round_green_empty);
            ViewUtils.setTextColor(mContext, tv_price, R.color.colorPrimary);
        }
        return convertView;
    }
}
