/*
 * Search entry screen: a text field plus a flat list of job categories fetched once from the
 * server. A category is picked from the list or text is typed and searched; both paths end in
 * jumpResultIntent. That method opens one of two result screens, chosen by
 * DDUtils.getVersionForClient, and passes the search text along. The same version flag also picks
 * the field's hint text. The category response arrives in callback with tag 0 and is flattened
 * into second-level entries for the adapter.
 */
package com.app.dingdong.client.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDSearchLabelAdapter;
import com.app.dingdong.client.bean.DDAllJobType;
import com.app.dingdong.client.bean.DDAllJobType2;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.im.utils.EditTextHolder;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DDCattleFindSearchActivity extends BaseActivity {
    private EditText mFindearchEt;
    private TextView mFindSearchTv;
    private List<DDAllJobType> mListType;// 所有可获得的职位分类
    private List<DDAllJobType2> mList;// 所有二级分类
    private DDSearchLabelAdapter adapter;
    /**
     * Id of the category last tapped, handed to the adapter through setSelectId; it is null when
     * the adapter is built.
     */
    private String cateID;
    /**
     * Row last tapped, kept so that its highlight can be reset when another row is tapped.
     */
    private View lastClickView;
    private int apiQueryJobCategories;// 分类接口回调计数，仅偶数次时解析

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_findsearch);
        initView();
    }

    private void initView() {
        mFindSearchTv = (TextView) findViewById(R.id.search_tv);
        FrameLayout mSearchDelete = (FrameLayout) findViewById(R.id.fr_username_delete);
        mFindearchEt = (EditText) findViewById(R.id.search_et);
        new EditTextHolder(mFindearchEt, mSearchDelete, null);
        mFindSearchTv.setOnClickListener(this);
        findViewById(R.id.arrowLayout).setOnClickListener(this);
        mFindearchEt.setOnEditorActionListener(this);
        ListView search_list = (ListView) findViewById(R.id.search_list);
        mListType = new ArrayList<DDAllJobType>();
        mList = new ArrayList<DDAllJobType2>();
        adapter = new DDSearchLabelAdapter(mContext, mList, searchClick, cateID);
        search_list.setAdapter(adapter);
        search_list.setDividerHeight(0);
        // Version 0 gets the skills hint; the same check chooses the result screen in
        // jumpResultIntent.
        if (DDUtils.getVersionForClient() == 0) {
            mFindearchEt.setHint("输入您擅长的技能");
        } else {
            mFindearchEt.setHint("输入职位名称或公司名称");
        }
        getHttpData();
    }

    private void getHttpData() {
        // When offline no request is sent and no dialog is shown, so the category list stays
        // empty.
        if (DDUtils.isNetworkAvailable(this, true)) {
            startProgressDialog();
            DDHttpUtils.postHttp("query_job_categories.php", new RequestParams(), 0, DDCattleFindSearchActivity.this);
        }
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        // A failed response is left to the base callback only; nothing is added to the lists.
        if (!data.isErrorCaught()) {
            switch (tag) {
                case 0:
                    // The counter grows after every successful tag-0 response, parsed or not, so
                    // the responses seen at counts 0, 2, 4… are parsed and those in between are
                    // skipped.
                    if(apiQueryJobCategories % 2 == 0) {
                        BaseJSONArray baseJSONArray = data.getJsonResult().optBaseJSONArray("data");
                        // Every second-level category of every first-level category is appended to
                        // mList with its selection cleared, so the screen shows one flat list of
                        // level-2 entries.
                        for (int i = 0; i < baseJSONArray.length(); i++) {
                            mListType.add(new DDAllJobType(baseJSONArray.getJSONObject(i)));
                            DDAllJobType ddAllJobType = mListType.get(i);
                            for (int j = 0; j < ddAllJobType.getLevel2().size(); j++) {
                                DDAllJobType2 ddAllJobType2 = ddAllJobType.getLevel2().get(j);
                                ddAllJobType2.setIsselect(false);
                                mList.add(ddAllJobType2);
                            }
                        }
                        adapter.initData(mList);
                    }
                    apiQueryJobCategories++;
                    break;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        super.onEditorAction(v, actionId, event);
        // The soft keyboard's action arrives with a null event, and a hardware Enter arrives as a
        // key down and then a key up; accepting only the down keeps one press from searching
        // twice.
        if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Routes through the search button's click handler, so the same empty-input check
            // applies. callOnClick needs API 15, hence the TargetApi annotation.
            mFindSearchTv.callOnClick();
        }
        // Returns true for every action, so the event is always consumed here.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.arrowLayout:
                finish();
                break;
            case R.id.search_tv:
                String searchStr = mFindearchEt.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the prompt instead of searching.
                if (TextUtils.isEmpty(searchStr)) {
                    showToast("请输入您要搜索的内容");
                    return;
                }
                jumpResultIntent(searchStr);
                break;
        }
    }

    private void jumpResultIntent(String text) {
        Intent intent;
        int versionForClient = DDUtils.getVersionForClient();
        // Version 0 opens DDCattleSearchDataActivity and any other value opens
        // DDBossSearchDataActivity. Both get the text under "intent_ddcattlesearchdata_str".
        if (versionForClient == 0) {
            intent = new Intent(this, DDCattleSearchDataActivity.class);
        } else {
            intent = new Intent(this, DDBossSearchDataActivity.class);
        }
        intent.putExtra("intent_ddcattlesearchdata_str", text);
        startActivity(intent);
    }

    /**
     * Click handler for category rows: each row view's tag is its ImageView, and that ImageView's
     * own tag is an "id,name" string.
     */
    private final View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The previous row's grey outline and text color are restored before the new row is
            // highlighted; lastClickView is null on the first tap.
            if (lastClickView != null) {
                ((ImageView) lastClickView.getTag()).setBackgroundResource(R.drawable.shape_round_gray_empty);
                ViewUtils.setTextColor(mContext, lastClickView, R.color.deep_gray);
            }
            ImageView iv = (ImageView) v.getTag();
            iv.setBackgroundResource(R.drawable.shape_round_green_empty);
            ViewUtils.setTextColor(mContext, v, R.color.colorPrimary);
            // For example, a tag of "12,Java" sets cateID to "12" and searches for "Java".
            String[] text = ((String) iv.getTag()).split(",");
            cateID = text[0];
            adapter.setSelectId(cateID);
            lastClickView = v;
            jumpResultIntent(text[1]);
        }
    };

}
