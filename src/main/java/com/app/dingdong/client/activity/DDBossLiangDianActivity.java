/*
 * Lets the user choose team highlight tags from a server-supplied list and submits the chosen tag
 * IDs. initView reads a previous selection from a transfer cache and removes it, then getUserTag
 * requests the tag list. callback builds listTag from the response, marking tags already in
 * selectlist and collecting their IDs in tagIds. loadFlowlaout then renders one clickable view per
 * tag. Tapping a tag toggles it, up to a cap of 8. Submit posts tagIds and, on success, stores the
 * selected DDValue objects back under the same cache key before returning RESULT_OK; tagIds and
 * each tag's isselect flag must stay in step throughout.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.CacheUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.FlowLayout;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDBossLiangDianActivity extends BaseActivity {

    private FlowLayout flowLayout;
    /**
     * Tags from the last successful query, in display order; each rendered view stores its index
     * into this list as its tag.
     */
    private List<DDValue> listTag;

    /**
     * IDs of the currently selected tags; this is what gets submitted, and its size is the count
     * sent to the server.
     */
    private List<String> tagIds;

    private TextView mErrorTv;

    /**
     * Selection handed in by the caller; used to preselect tags, then rebuilt from the isselect
     * flags on submit and handed back.
     */
    private List<DDValue> selectlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_bossliangdian);
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("团队亮点");

        // Read and then removed at once; it is saved again under the same key only after a
        // successful submit.
        selectlist = (List<DDValue>) DDUtils.getTransferCache("intent_ddexpectindustry_info");

        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        DDUtils.removeTransferCache("intent_ddexpectindustry_info");
        // A missing cache entry becomes an empty list, so the preselection loop in callback and
        // the clear() on submit still work.
        if (selectlist == null) {
            selectlist = new ArrayList<>();
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
        tagIds = new ArrayList<>();
        listTag = new ArrayList<>();
        mErrorTv = (TextView) findViewById(R.id.error_textview);

        getUserTag();
    }

    /**
     * 查询标签
     */
    private void getUserTag() {
        boolean isNetworkAvailable = DDUtils.isNetworkAvailable();
        if (isNetworkAvailable) {
            startProgressDialog();
            RequestParams params = new RequestParams();
            // Request code 0 routes the response to the tag-list branch of callback.
            DDHttpUtils.postHttp("query_employer_teamhighlight_tags.php", params, 0, this);
        } else {
            // The error text becomes a retry button via statu, so the user can try again once the
            // network is back.
            statu(false, getString(R.string.e_no_network));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_btn:
                if (tagIds.size() == 0) {
                    showToast("至少选择一个标签");
                    return;
                }
                // Rebuilt from the flags on listTag rather than from tagIds, so the list holds
                // full DDValue objects for the caller.
                selectlist.clear();
                for (DDValue lableEntity : listTag) {
                    if (lableEntity.isselect()) {
                        selectlist.add(lableEntity);
                    }
                }

                try {
                    Gson gson = new Gson();
                    // Gson turns the ID list into JSON text, which is reparsed so it nests as an
                    // array; two selected IDs "3" and "7" give {"tagsNum":2,"tagsIDs":["3","7"]}.
                    String jsonlist = gson.toJson(tagIds);
                    JSONArray jsonarray = new JSONArray(jsonlist);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tagsNum", tagIds.size());
                    jsonObject.put("tagsIDs", jsonarray);

                    RequestParams params = new RequestParams();
                    params.put("tags", jsonObject);
                    // Request code 2 routes the reply to the submit branch of callback.
                    DDHttpUtils.postHttp("employer_set_teamhighlight_tags.php", params, 2, this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.topRightLayout:
            case R.id.filter_textView:
                Intent intent = new Intent(this, DDDialogEditActivity.class);
                intent.putExtra("intent_title", "添加团队亮点");
                intent.putExtra("tag", 3);
                // Opens the edit dialog activity with request code 3.
                startActivityForResult(intent, 3);
                break;
            case R.id.error_textview:
                getUserTag();
                break;
            default:
                break;
        }
    }

    @Override
    public void callback(ResponseData responseData, int requestCode) {
        super.callback(responseData, requestCode);
        // An error on either request hides the tags and shows the message as tappable retry text.
        if (responseData.isErrorCaught()) {
            statu(false, responseData.getErrorMessage());
        } else {
            switch (requestCode) {
                case 0:
                    // Both lists are cleared first, so a retry does not append duplicates.
                    listTag.clear();
                    tagIds.clear();
                    BaseJSONArray jsonarray = responseData.getJsonResult().optBaseJSONArray("data");
                    for (int j = 0; j < jsonarray.length(); j++) {
                        DDValue ddValue = new DDValue(5, jsonarray.getJSONObject(j), false);

                        // Marks the tag selected when its ID matches any entry of the incoming
                        // selection, and records that ID in tagIds.
                        for (int i = 0; i < selectlist.size(); i++) {
                            if (ddValue.getId().equals(selectlist.get(i).getId())) {
                                ddValue.setIsselect(true);
                                tagIds.add(ddValue.getId());
                            }
                        }
                        listTag.add(ddValue);
                    }

                    // An empty result shows the no-data text; loadFlowlaout still runs and leaves
                    // the layout empty.
                    if (listTag.size() == 0) {
                        statu(false, getString(R.string.e_no_data));
                    } else {
                        statu(true, "");
                    }
                    loadFlowlaout();
                    break;

                case 2:
                    //清理本地缓存
                    CacheUtils.deleteCatch("employer_query_profile.php");
                    DDUtils.saveTransferCache("intent_ddexpectindustry_info", selectlist);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Rebuilds every tag view from listTag; selected tags get the active background and white
     * text, the others gray.
     */
    public void loadFlowlaout() {
        flowLayout.removeAllViews();
        int index = 0;
        for (DDValue lableEntity : listTag) {
            View v = View.inflate(flowLayout.getContext(), R.layout.company_job_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_flexItem);

            tv.setText(lableEntity.getValue());
            // The index is read back in the click handler, so it stays valid only until listTag is
            // next rebuilt.
            tv.setTag(index);
            if (lableEntity.isselect()) {
                tv.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
                ViewUtils.setTextColor(this, tv, R.color.white);
            } else {
                tv.setBackgroundResource(R.drawable.shape_round_light_gray_fill);
                ViewUtils.setTextColor(this, tv, R.color.light_black);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    String tagId = listTag.get(position).getId();
                    if (tagIds.contains(tagId)) {
                        tagIds.remove(tagId);
                        listTag.get(position).setIsselect(false);
                        v.setBackgroundResource(R.drawable.shape_round_light_gray_fill);
                        ViewUtils.setTextColor(DDBossLiangDianActivity.this, v, R.color.light_black);

                    } else {
                        // With 8 already selected, tapping an unselected tag only shows a toast.
                        // Deselecting is always allowed, so the count drops to 7.
                        if (tagIds.size() >= 8) {
                            showToast("最多只能选择8个");
                        } else {
                            listTag.get(position).setIsselect(true);
                            tagIds.add(tagId);
                            v.setBackgroundResource(R.drawable.active_round_corner_bg_normal);
                            ViewUtils.setTextColor(DDBossLiangDianActivity.this, v, R.color.white);
                        }
                    }
                }
            });
            index++;
            flowLayout.addView(v);
        }
    }

    /**
     * The error text gets this activity as its click listener, which routes taps to onClick and
     * reloads the tags.
     */
    private void statu(boolean showTags, String info) {
        if (showTags) {
            flowLayout.setVisibility(View.VISIBLE);
            mErrorTv.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.GONE);
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(info);
            mErrorTv.setOnClickListener(this);
        }
    }
}
