/*
 * Backs a two-level expandable list in which each group is a DDAllJobType2 and its children are
 * that group's level-3 DDAllJobType3 entries. Group rows show the level-2 name with an arrow and a
 * colour that follow the expanded state. Child rows are styled from each bean's isselect flag.
 * Tapping a child clears the flag on the child tapped before it, sets the flag on the new child,
 * redraws the list and reports the child's name and id to the OnSingleClickListener. The selection
 * lives in the shared beans' flags plus lastSelectJobType.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.dialog.OnSingleClickListener;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class DialogPositionSelectedAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<DDAllJobType2> ddalljobtype2List;
    private final LayoutInflater inflater;
    private final OnSingleClickListener onSingleClickListener;
    /**
     * Child marked by the most recent tap, used to clear its flag on the next tap; it starts null,
     * so the first tap clears nothing.
     */
    private DDAllJobType3 lastSelectJobType;

    public DialogPositionSelectedAdapter(Context context, List<DDAllJobType2> ddalljobtype2List, OnSingleClickListener onSingleClickListener) {
        this.context = context;
        this.ddalljobtype2List = ddalljobtype2List;
        inflater = LayoutInflater.from(context);
        this.onSingleClickListener = onSingleClickListener;
    }

    @Override
    public int getGroupCount() {
        return ddalljobtype2List == null ? 0 : ddalljobtype2List.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getLevel3() returns null counts as having no children, so it expands to
        // nothing.
        final List<DDAllJobType3> ddalljobtype3List = ddalljobtype2List.get(groupPosition).getLevel3();
        return ddalljobtype3List == null ? 0 : ddalljobtype3List.size();
    }

    @Override
    public DDAllJobType2 getGroup(int groupPosition) {
        return ddalljobtype2List.get(groupPosition);
    }

    @Override
    public DDAllJobType3 getChild(int groupPosition, int childPosition) {
        return ddalljobtype2List.get(groupPosition).getLevel3().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; the TextView is kept as the view's tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_position_selected_group, parent, false);
            TextView tv_groupPositon = (TextView) convertView.findViewById(R.id.tv_groupPositon);
            convertView.setTag(tv_groupPositon);
        }
        TextView tv_groupPositon = (TextView) convertView.getTag();

        tv_groupPositon.setText(getGroup(groupPosition).getLevel2_name());
        // Both branches set both the arrow and the colour, so a recycled row never keeps the other
        // state's look.
        if (isExpanded) {
            ViewUtils.setDrawableRight(context, tv_groupPositon, R.drawable.icon_step_arrow_top);
            ViewUtils.setTextColor(context, tv_groupPositon, R.color.colorPrimary);
        } else {
            ViewUtils.setDrawableRight(context, tv_groupPositon, R.drawable.icon_step_arrow_bottom);
            ViewUtils.setTextColor(context, tv_groupPositon, R.color.light_black);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_position_selected_child, parent, false);
            TextView tv_childPositon = (TextView) convertView.findViewById(R.id.tv_childPositon);
            convertView.setTag(tv_childPositon);
        }
        TextView tv_childPositon = (TextView) convertView.getTag();

        final DDAllJobType3 allJobType3 = getChild(groupPosition, childPosition);
        tv_childPositon.setText(allJobType3.getLevel3_name());
        if (allJobType3.isselect()) {
            tv_childPositon.setBackgroundResource(R.drawable.shape_round_green_empty);
            ViewUtils.setTextColor(context, tv_childPositon, R.color.colorPrimary);
        } else {
            tv_childPositon.setBackgroundResource(R.drawable.shape_round_white_fill);
            ViewUtils.setTextColor(context, tv_childPositon, R.color.text_content);
        }
        // A new listener is set on each bind so that it captures the bean now shown in this
        // possibly recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps one flagged child through this adapter: tapping child A and then child B
                // sets A false and B true, and lastSelectJobType moves to B, even when A and B are
                // in different groups.
                if(lastSelectJobType != null) {
                    lastSelectJobType.setIsselect(false);
                }
                allJobType3.setIsselect(true);
                lastSelectJobType = allJobType3;
                // Rebinds the visible rows so that both the old child and the new child restyle
                // from their updated flags.
                notifyDataSetChanged();

                // Passes the chosen level-3 name and id, with the literal "2" as the third
                // argument.
                onSingleClickListener.onClick(allJobType3.getLevel3_name(), allJobType3.getLevel3_id(), "2");
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
