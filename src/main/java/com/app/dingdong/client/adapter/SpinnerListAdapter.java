/*
 * Binds DDValue entries as plain text rows for a spinner-style popup. A row's text takes the
 * primary colour when its isselect flag is set and light black otherwise. Callers keep the
 * selection on the beans, and the adapter only reads it.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class SpinnerListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DDValue> ddValueList;

    public SpinnerListAdapter(Context context, List<DDValue> ddValueList) {
        this.mContext = context;
        this.ddValueList = ddValueList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; the other accessors assume the list is non-null.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_popuwindow_item, parent, false);
            TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            // Keeps the TextView as the row's tag so recycled rows skip findViewById.
            convertView.setTag(tv_value);
        }

        TextView tv_value = (TextView) convertView.getTag();
        DDValue ddValue = getItem(position);
        tv_value.setText(ddValue.getValue());
        // Both branches set a colour, so a recycled row never keeps the previous item's highlight.
        if (ddValue.isselect()) {
            ViewUtils.setTextColor(mContext, tv_value, R.color.colorPrimary);
        } else {
            ViewUtils.setTextColor(mContext, tv_value, R.color.light_black);
        }

        return convertView;
    }
}
