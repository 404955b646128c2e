/*
 * Shows the user's shared accounts in a sliding list and lets them add, edit or delete entries.
 * Each onResume posts the list request (id 0). Its reply rebuilds shareAccountList from data.list,
 * appends a null placeholder as the last row, and switches between the list and the no-data
 * layout. Deleting goes through the adapter's delete listener, which posts id 1 and reloads the
 * list on success. Tapping a row or the top-right button opens DDAddShareActivity, with the row's
 * id, remark and mobile when editing.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.ShareAccountAdapter;
import com.app.dingdong.client.bean.ShareAccountBean;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;
import com.slidelistview.libary.MyOnItemOnClickListener;
import com.slidelistview.libary.XSlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享账户列表
 */
public class DDShareAccountsActivity extends BaseActivity {

    private TextView mErrorTv;
    private LinearLayout mNoDataLayout;

    private ShareAccountAdapter mAdapter;
    protected boolean isPrepared = true;
    private XSlideListView slideListView;
    /**
     * Backing list for the adapter. After every load its last element is a null placeholder.
     */
    private List<ShareAccountBean> shareAccountList = new ArrayList<ShareAccountBean>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.dd_activity_shareaccounts);
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("共享账户");
        mFilterTv.setVisibility(View.GONE);

        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageDrawable(getMyDrawable(R.drawable.white_plus));
        ((TextView) findViewById(R.id.searchImageTextView)).setText("添加");
        mRightLayout.setVisibility(View.VISIBLE);

        mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        mErrorTv = (TextView) findViewById(R.id.errorTextView);
        slideListView = (XSlideListView) findViewById(R.id.xSlideListView);
        // Paging and pull-to-refresh are off; the whole list is fetched again on each resume.
        slideListView.setPullLoadEnable(false);
        slideListView.setPullRefreshEnable(false);

        // The adapter is given shareAccountList itself, and every change to the list is followed
        // by notifyDataSetChanged.
        mAdapter = new ShareAccountAdapter(this, shareAccountList, slideListView, deleteListener);
        slideListView.setAdapter(mAdapter);

        slideListView.setMyOnItemOnClickListener(new MyOnItemOnClickListener() {
            @Override
            public void onMyItemClick(View view, int position) {
                // Positions are offset by one from list indices, and the check keeps the trailing
                // null out. With two accounts the list holds 3 items: position 1 maps to index 0,
                // while position 3 maps to index 2, which fails 2 < 2 and does nothing.
                if (position - 1 < shareAccountList.size() - 1) {
                    ShareAccountBean bean = shareAccountList.get(position - 1);
                    Intent intent = new Intent(DDShareAccountsActivity.this, DDAddShareActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("remark", bean.getRemark());
                    intent.putExtra("share_mobile", bean.getMobile());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means that returning from DDAddShareActivity shows the current
        // accounts.
        loadData();
    }

    private void loadData() {
        startProgressDialog();
        RequestParams params = new RequestParams();
        DDHttpUtils.postHttp("money.php?act=getShareAcountList", params, 0, this);
    }

    @Override
    public void callback(ResponseData data, int id) {
        super.callback(data, id);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (id) {
                //共享账户列表
                case 0:
                    // page is fixed at 0 here, so the list is cleared before every load rather
                    // than appended to.
                    int page = 0;
                    if (page == 0) {
                        shareAccountList.clear();
                    }
                    BaseJSONArray baseJSONArray = data.getJsonResult().optBaseJSONObject("data").optBaseJSONArray("list");
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        shareAccountList.add(new ShareAccountBean(baseJSONArray.getJSONObject(i)));
                    }
                    // The null entry adds one extra row after the accounts, and the click handler
                    // skips it.
                    shareAccountList.add(null);
                    mAdapter.notifyDataSetChanged();
                    // With the one-position offset, the null entry sits at the position equal to
                    // the list size, and that row is excluded from sliding.
                    slideListView.setPositionNotSlide(shareAccountList.size());


                    // A size above 1 means at least one real account besides the placeholder.
                    // Otherwise the empty-state text is shown.
                    if (shareAccountList.size() > 1)
                        statusData(false, "");
                    else
                        statusData(true, getString(R.string.e_no_data));
                    break;
                case 1:
                    // After a delete the whole list is fetched again rather than the row being
                    // removed locally.
                    loadData();
                    showToast("删除成功");
                    break;
                default:
                    break;
            }
        }
    }

    private final ShareAccountAdapter.DeleteListener deleteListener = new ShareAccountAdapter.DeleteListener() {

        @Override
        public void deleteClick(View v) {
            // The delete view carries the account id as its tag, and that id is sent as the id
            // parameter.
            String id = (String) v.getTag();
            startProgressDialog();
            RequestParams params = new RequestParams();
            params.put("id",id);
            DDHttpUtils.postHttp("money.php?act=delShareAcount", params, 1, DDShareAccountsActivity.this);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the top-right layout and the search image open the add screen without extras.
            case R.id.topRightLayout:
            case R.id.searchImageView:
                startActivity(new Intent(this,DDAddShareActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态界面
     *
     * @param isError
     * @param msg
     */
    private void statusData(boolean isError, String msg) {
        // When isError is true the list is hidden and msg is shown in the no-data layout.
        if (isError) {
            mErrorTv.setText(msg);
            mNoDataLayout.setVisibility(View.VISIBLE);
            slideListView.setVisibility(View.GONE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            slideListView.setVisibility(View.VISIBLE);
        }
    }
}
