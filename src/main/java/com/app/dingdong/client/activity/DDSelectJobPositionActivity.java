/*
 * Lets the user pick a level-3 job category under a level-1 category passed through the transfer
 * cache. Its level-2 children appear in a list, and the chosen level-2 entry's level-3 children
 * appear as chips in a flow layout. The first level-2 entry is selected on open, and tapping
 * another moves the selection mark and reloads the chips. Tapping a chip stores the title, level-2
 * entry and level-3 entry in the transfer cache and finishes with RESULT_OK.
 */
package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDSelectJobAdapter;
import com.app.dingdong.client.bean.DDAllJobType;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.bean.DDAllJobType3;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DDSelectJobPositionActivity extends BaseActivity {

    private ListView jobTitleListView;
    /**
     * Title handed back with the result: the level-1 name until a level-2 entry is tapped, then
     * that entry's level-2 name.
     */
    private String jobTitle = "";
    private DDAllJobType2 ddalljobtype2;
    private List<DDAllJobType3> ddalljobtype3List;
    private FlowLayout flowLayout;
    DDAllJobType ddAllJobType;

    private List<DDAllJobType2> ddalljobtype2List;
    private DDSelectJobAdapter ddselectjobadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_selectjobposition);
        ddAllJobType = (DDAllJobType) DDUtils.getTransferCache("intent_ddalljobtype_info");
        initView();
    }

    private void initView() {
        getTopView();
        jobTitleListView = (ListView) findViewById(R.id.jobTitleListView);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        jobTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first leaves only the tapped level-2 entry marked as
                // selected.
                for (int i = 0; i < ddalljobtype2List.size(); i++) {
                    ddalljobtype2List.get(i).setIsselect(false);
                }
                ddalljobtype2List.get(position).setIsselect(true);
                ddselectjobadapter.initData(ddalljobtype2List);

                ddalljobtype2 = ddalljobtype2List.get(position);
                jobTitle = ddalljobtype2List.get(position).getLevel2_name();
                ddalljobtype3List = ddalljobtype2List.get(position).getLevel3();
                loadFlowlaout(ddalljobtype3List);
            }
        });
        jobTitle = ddAllJobType.getLevel1_name();
        mCenter.setText(jobTitle);
        ddalljobtype2List = ddAllJobType.getLevel2();
        // The level-2 list must be non-empty; the first entry is preselected so its chips appear
        // without a tap.
        ddalljobtype2List.get(0).setIsselect(true);
        ddalljobtype2 = ddalljobtype2List.get(0);
        ddselectjobadapter = new DDSelectJobAdapter(this, ddalljobtype2List);
        jobTitleListView.setAdapter(ddselectjobadapter);

        ddalljobtype3List = new ArrayList<>();
        ddalljobtype3List = ddalljobtype2List.get(0).getLevel3();
        loadFlowlaout(ddalljobtype3List);

    }


    /**
     * Rebuilds all chips from the given list, and each chip's tag holds its index in that list so
     * the click handler can fetch the matching entry. Items flagged as selected get the active
     * background and white text, the rest a gray background and dark text.
     */
    public void loadFlowlaout(List<DDAllJobType3> ddalljobtype3List) {
        flowLayout.removeAllViews();
        int i = 0;

        for (final DDAllJobType3 item : ddalljobtype3List) {
            View v = View.inflate(flowLayout.getContext(), R.layout.company_job_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_flexItem);
            tv.setText(item.getLevel3_name());
            tv.setTag(i);
            if (item.isselect()) {
                tv.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
                ViewUtils.setTextColor(this, tv, R.color.white);
            } else {
                tv.setBackgroundResource(R.drawable.shape_round_light_gray_fill);
                ViewUtils.setTextColor(this, tv, R.color.light_black);
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The result travels through three transfer-cache keys rather than through the
                    // result intent.
                    DDUtils.saveTransferCache("intent_ddjobtitle_info", jobTitle);
                    DDUtils.saveTransferCache("intent_ddalljobtype2_info", ddalljobtype2);
                    DDUtils.saveTransferCache("intent_ddalljobtype3_info", ddalljobtype3List.get(position));
                    setResult(RESULT_OK);
                    finish();
                }
            });
            flowLayout.addView(v);
            i++;
        }
    }

}
