/*
 * Supplies single-choice text chips for a filter popup, each bound to a DDValue whose isselect
 * flag sets its background and text colour. Callers change the choice through selectOne and
 * clearSelect, which flip flags on the shared beans, remember the chosen bean in lastValue and
 * refresh the list. hasSelect and getSelect read that remembered bean.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class FindFilterInfoPopAdapter extends BaseAdapter {

    private static final String TAG = "FindFilterInfoPop";

    private final Context mContext;
    private final List<DDValue> ddValueList;
    private final int type;
    /**
     * Bean chosen through selectOne; null until a choice is made or after clearSelect.
     */
    private DDValue lastValue;

    public FindFilterInfoPopAdapter(Context mContext, List<DDValue> ddValueList, int type) {
        this.mContext = mContext;
        this.ddValueList = ddValueList;
        this.type = type;
    }

    @Override
    public int getCount() {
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
            // The inflated root is cast straight to TextView below, so the item layout's root must
            // be a TextView.
            convertView = View.inflate(mContext, R.layout.find_filterinfo_item, null);
        }

        TextView tv = (TextView) convertView;
        DDValue ddvalue = getItem(position);
        tv.setText(ddvalue.getValue());

        if (ddvalue.isselect()) {
            tv.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
            ViewUtils.setTextColor(mContext, tv, R.color.white);
        } else {
            tv.setBackgroundResource(R.drawable.active_round_corner_bg_white);
            ViewUtils.setTextColor(mContext, tv, R.color.font_dark_gray);
        }

        // Tags every row with the type given at construction, so all rows of one adapter carry the
        // same tag.
        convertView.setTag(type);
        return convertView;
    }

    public void selectOne(int index) {
        // Out-of-range indexes are logged and ignored, and the current choice stays as it is; with
        // 3 values, index 3 and index -1 are both rejected.
        if (index < 0 || index > ddValueList.size() - 1) {
            Log.i(TAG, String.format("index error: index = %d", index));
            return;
        }

        // Clears the previous choice before flagging the new one, so only one bean stays flagged
        // through this method.
        if(lastValue != null) {
            lastValue.setIsselect(false);
        }

        DDValue value = ddValueList.get(index);
        value.setIsselect(true);

        notifyDataSetChanged();
        lastValue = value;
    }

    /**
     * Clears only the bean held in lastValue, and refreshes even when nothing was chosen.
     */
    public void clearSelect(){
        if(lastValue != null) {
            lastValue.setIsselect(false);
            lastValue = null;
        }
        notifyDataSetChanged();
    }

    public boolean hasSelect() {
        return lastValue != null;
    }

    public DDValue getSelect(){
        return lastValue;
    }

}
