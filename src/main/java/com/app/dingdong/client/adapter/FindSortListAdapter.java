/*
 * Binds a list of DDValue entries to sort-option rows, each with a label and a check image. A
 * row's isselect flag decides whether the image is visible and which colour the label takes. The
 * adapter only reads these flags, so the choice itself is changed outside this class.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class FindSortListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DDValue> ddValueList;

    public FindSortListAdapter(Context context, List<DDValue> ddValueList) {
        this.mContext = context;
        this.ddValueList = ddValueList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; the other accessors index the list directly.
        return ddValueList == null ? 0 : ddValueList.size();
    }

    @Override
    public DDValue getItem(int position) {
        return ddValueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dd_find_sort_pop_item, parent, false);
            TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            // Caches both views through tags: the row holds the label and the label holds the
            // image, so a recycled row reaches both without findViewById.
            tv_value.setTag(iv_select);
            convertView.setTag(tv_value);
        }

        TextView tv_value = (TextView) convertView.getTag();
        ImageView iv_select = (ImageView) tv_value.getTag();

        DDValue ddValue = getItem(position);
        tv_value.setText(ddValue.getValue());

        // Unselected rows use INVISIBLE rather than GONE, which keeps the image's space in the
        // layout.
        if (ddValue.isselect()) {
            iv_select.setVisibility(View.VISIBLE);
            ViewUtils.setTextColor(mContext, tv_value, R.color.colorPrimary);
        } else {
            iv_select.setVisibility(View.INVISIBLE);
            ViewUtils.setTextColor(mContext, tv_value, R.color.light_black);
        }

        return convertView;
    }
}
