/*
 * Lets the user choose up to three skill tags for a level-2 job category, starting from a
 * selection handed in through the transfer cache and handing the updated selection back under the
 * same key. The category id comes from the intent extra level2_id and drives a request with tag 1.
 * The callback marks each fetched tag whose id is already in the selection. Taps from the adapter
 * go to OnSelectOnClickListener, which keeps selectDDValueList and each tag's flag in step and
 * refreshes the finish label with the count.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDSelectSkillAdapter;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.listener.DDOnClickListenerInterface;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择技能
 */

public class DDSelectSkillActivity extends BaseActivity implements DDOnClickListenerInterface{

    private TextView mErrorTv;
    private TextView mErrorSkillTv;

    private GridView mSkillGv;
    /**
     * Tags fetched for the category and shown by the grid adapter; positions from the adapter
     * index this list.
     */
    private List<DDValue> ddvaulelist;
    /**
     * Current selection, capped at three when adding, read from and written back to the transfer
     * cache.
     */
    private List<DDValue> selectDDValueList;
    private DDSelectSkillAdapter ddselectskilladapter;

    private List<DDAllJobType2> ddalljobtype2List;

    private String level2_id;
    private LinearLayout mHaveDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_selectskill);
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("选择技能");
        mFilterTv.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);
        mRightImg.setVisibility(View.GONE);

        mErrorTv = (TextView) findViewById(R.id.errorTextView);
        mErrorSkillTv = (TextView) findViewById(R.id.skillerror_tv);
        mErrorTv.setOnClickListener(this);
        mErrorSkillTv.setOnClickListener(this);
        mHaveDataLayout = (LinearLayout) findViewById(R.id.havedate_layout);
        mSkillGv= (GridView) findViewById(R.id.skill_gv);

        selectDDValueList=new ArrayList<>();
        // The cached list replaces the empty one and its size is read next, so a list must already
        // be stored under this key.
        selectDDValueList=(List<DDValue>)DDUtils.getTransferCache("intent_selectskill_info");

        if(selectDDValueList.size()>0){
            // Two preselected skills show 完成(2); none shows the plain finish text.
            mFilterTv.setText("完成("+selectDDValueList.size()+")");
        }else {
            mFilterTv.setText(getString(R.string.all_finish));
        }

        // Cleared after reading; onClick stores the edited selection under the same key when the
        // user finishes.
        DDUtils.removeTransferCache("intent_selectskill_info");
        ddvaulelist = new ArrayList<DDValue>();
        ddselectskilladapter=new DDSelectSkillAdapter(this,ddvaulelist,this);
        mSkillGv.setAdapter(ddselectskilladapter);

        Intent intent = getIntent();
        if (intent != null) {
            level2_id = intent.getStringExtra("level2_id");
        }
        getSkillHttpData(level2_id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Either error message retries the skill request for the same category.
            case R.id.errorTextView:
            case R.id.skillerror_tv:
                getSkillHttpData(level2_id);
                break;
            // Both the top-right area and the finish text hand back the selection with RESULT_OK.
            case R.id.topRightLayout:
            case R.id.filter_textView:
                DDUtils.saveTransferCache("intent_selectskill_info", selectDDValueList);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void getSkillHttpData(String id) {
        if (!DDUtils.isNetworkAvailable(this, true)) {
            setStatus2(true, getString(R.string.e_no_network));
            return;
        }
        startProgressDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("level2_id",id);
        // Tag 1 routes the response to the case 1 branch in callback.
        DDHttpUtils.getHttp("query_jobstrenghs_requirments_tags_for_level2jobcategory.php", requestParams, 1, this);
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            if (tag == 0) {
                setStatus(false, data.getErrorMessage());
            } else if (tag == 1) {
                setStatus2(false, data.getErrorMessage());
            }
        } else {
            switch (tag) {
                case 1:
                    // Cleared before each load so a retry does not duplicate tags.
                    ddvaulelist.clear();
                    BaseJSONArray jsonArray = data.getJsonResult().optBaseJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        boolean isSelect = false;
                        DDValue ddValue1 = new DDValue(5, jsonArray.getJSONObject(i), false);
                        // A fetched tag counts as selected when its id equals the id of any entry
                        // in the selection; with ids 7 and 9 selected, a fetched tag 9 starts
                        // highlighted.
                        for(int j=0;j<selectDDValueList.size();j++){
                            DDValue ddValue=selectDDValueList.get(j);
                            if(ddValue.getId().equals(ddValue1.getId())){
                                isSelect=true;
                            }
                        }
                        ddValue1.setIsselect(isSelect);
                        ddvaulelist.add(ddValue1);
                    }
                    ddselectskilladapter.initData(ddvaulelist);
                    // An empty response hides the grid and shows a no-skills message in the skill
                    // error view.
                    if (ddvaulelist.size() > 0) {
                        setStatus2(false, "");
                    } else {
                        setStatus2(true, "暂无技能数据");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Switches between the main content layout and the general error text.
     */
    private void setStatus(boolean isError, String errorStr) {
        if (isError) {
            mHaveDataLayout.setVisibility(View.GONE);
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(errorStr);
        } else {
            mHaveDataLayout.setVisibility(View.VISIBLE);
            mErrorTv.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the skill grid and the skill error text.
     */
    private void setStatus2(boolean isError, String errorStr) {
        if (isError) {
            mSkillGv.setVisibility(View.GONE);
            mErrorSkillTv.setVisibility(View.VISIBLE);
            mErrorSkillTv.setText(errorStr);
        } else {
            mSkillGv.setVisibility(View.VISIBLE);
            mErrorSkillTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnSelectOnClickListener(int position, int index) {
        // The tag's current flag decides whether this tap removes it from the selection or adds
        // it.
        boolean isselect=ddvaulelist.get(position).isselect();
        if (isselect){
            int indexs=-1;
            // Finds the selection entry with the same id; if several match, the last one is kept.
            for(int i=0;i<selectDDValueList.size();i++){
                if(selectDDValueList.get(i).getId().equals(ddvaulelist.get(position).getId())){
                    indexs=i;
                }
            }
            if(index>-1){
                selectDDValueList.remove(indexs);
            }
        }else {
            // With three already chosen the tap is refused and returns before the flag flips, so
            // nothing on screen changes; tapping a fourth tag leaves the count at 3.
            if (selectDDValueList.size() == 3) {
                showToast("对不起,技能最多选择三个");
                return;
            }
            selectDDValueList.add(ddvaulelist.get(position));
        }

        if(selectDDValueList.size()>0){
            mFilterTv.setText("完成("+selectDDValueList.size()+")");
        }else {
            mFilterTv.setText(getString(R.string.all_finish));
        }

        // The flag flips only after the selection list is updated, and the adapter is refreshed so
        // the grid redraws the new state.
        ddvaulelist.get(position).setIsselect(!isselect);
        ddselectskilladapter.initData(ddvaulelist);
    }

}
