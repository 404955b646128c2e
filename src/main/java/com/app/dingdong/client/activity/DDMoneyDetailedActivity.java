/*
 * Shows a paged list of income and expense records, filterable from a dropdown under the title.
 * page and type form each request to money.php getDetailList: pull-down resets page to 0,
 * scroll-loading increments it, and picking a filter resets it. callback clears the list on page 0
 * and appends otherwise, switches between list and message layout, and turns scroll-loading on or
 * off by the server's next-page flag. drawIcon tracks whether the dropdown is open and sets the
 * title arrow direction.
 */
package com.app.dingdong.client.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDMoneyDetailedAdapter;
import com.app.dingdong.client.bean.AccountDetailBean;
import com.app.dingdong.client.dialog.TopPop;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.pullrefresh_library.PullToRefreshBase;
import com.app.pullrefresh_library.PullToRefreshListView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入支出明细
 */
public class DDMoneyDetailedActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private DDMoneyDetailedAdapter mAdapter;
    private TextView mErrorTv;
    private LinearLayout mNoDataLayout;

    private TopPop mPopupWindow;
    private LinearLayout inc;

    /**
     * Zero-based; moved back one by callback when a load-more fails.
     */
    private int page = 0;
    private List<AccountDetailBean> dataList = new ArrayList<>();
    /**
     * 0代表收支 -1代表支出 1代表收入
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_detailed);
        initView();
    }

    private void initView() {
        getTopView();
        mCenter.setText("收支明细");
        mCenter.setOnClickListener(this);
        // Starts with the down arrow since the dropdown is closed.
        titleDrawableRight(drawIcon);

        inc = (LinearLayout) findViewById(R.id.inc);
        mNoDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        mErrorTv = (TextView) findViewById(R.id.errorTextView);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mlistview);
        // Pull-up is off and scroll-loading on; hasMoreData stays false until the first reply says
        // otherwise.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setHasMoreData(false);
        mPullToRefreshListView.setLastUpdatedLabel(DDDateUtils.getRefreshDate());
        mPullToRefreshListView.setVerticalScrollBarEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the indicator is just stopped and page is left unchanged.
                if (!DDUtils.isNetworkAvailable()) {
                    setListPullGone(mPullToRefreshListView);
                } else {
                    page = 0;
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!DDUtils.isNetworkAvailable()) {
                    setListPullGone(mPullToRefreshListView);
                } else {
                    // Incremented before the request; callback undoes it if the request fails.
                    page++;
                    loadData();
                }
            }
        });

        ListView mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(true);
        mAdapter = new DDMoneyDetailedAdapter(DDMoneyDetailedActivity.this, dataList);
        mListView.setAdapter(mAdapter);
        // First request: page 0, type 0 (all records).
        loadData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.center_textview:
                // Tapping the title while open dismisses it; onDismissListener then resets the
                // flag and arrow.
                if (drawIcon) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    drawIcon = true;
                    showWindow();
                    titleDrawableRight(drawIcon);
                }
                break;
        }
    }

    /**
     * True while the dropdown is shown.
     */
    private boolean drawIcon = false;
    private final PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Runs on any dismissal, including an item pick or a title tap.
            drawIcon = false;
            titleDrawableRight(drawIcon);
        }
    };

    private void showWindow() {
        List<String> selectList = new ArrayList<>();
        selectList.add("全部");
        selectList.add("支出");
        selectList.add("收入");
        // A new popup is built on each open and receives selectPos, the last chosen row.
        mPopupWindow = new TopPop(DDMoneyDetailedActivity.this, selectList, topOnclickListener, selectPos);
        // Anchored under inc, shifted right by a quarter of the screen width.
        mPopupWindow.showAsDropDown(inc, DisplayUtil.getDisplayPxWidth(this) / 4, 0);
        mPopupWindow.setOnDismissListener(onDismissListener);//设置消失监听
    }

    private void titleDrawableRight(boolean isUp) {
        if (isUp) {
            Drawable drawable = getMyDrawable(R.drawable.dd_icon_up);
            // setCompoundDrawables draws a drawable only with bounds set, so they are taken from
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCenter.setCompoundDrawables(null, null, drawable, null);//画在右边
            mCenter.setCompoundDrawablePadding(15);
        } else {
            Drawable drawable = getMyDrawable(R.drawable.dd_icon_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCenter.setCompoundDrawables(null, null, drawable, null);//画在右边
            mCenter.setCompoundDrawablePadding(15);
        }

    }

    private int selectPos = 0;
    private final AdapterView.OnItemClickListener topOnclickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row maps to type: 0 to 0 (all), 1 to -1 (expense), 2 to 1 (income).
            selectPos = position;
            mPopupWindow.dismiss();
            switch (position) {
                case 0:
                    type = 0;
                    mCenter.setText("收支明细");
                    break;
                case 1:
                    type = -1;
                    mCenter.setText("支出明细");
                    break;
                case 2:
                    type = 1;
                    mCenter.setText("收入明细");
                    break;
            }
            // Restarting at page 0 makes callback clear the old filter's rows.
            page = 0;
            loadData();
        }
    };

    private void loadData() {
        startProgressDialog();
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", type);
        // Tag 0; callback handles every reply the same way whatever its tag.
        DDHttpUtils.postHttp("money.php?act=getDetailList", params, 0, false, this);
    }


    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        // Called before branching so pull indicators stop on both success and failure.
        setListPullGone(mPullToRefreshListView);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
            if (page > 0) {// 加载更多失败: 下次仍取这一页, 已加载的明细照常显示
                page--;
            } else {
                // A failed first page shows the error layout instead of the list.
                statusData(true, data.getErrorMessage());
            }
        } else {
            if (page == 0) {
                // Cleared only for page 0, so later pages append to what is shown.
                dataList.clear();
            }
            BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
            BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("list");
            for (int i = 0; i < baseJSONArray.length(); i++) {
                dataList.add(new AccountDetailBean(baseJSONArray.getJSONObject(i)));
            }
            mAdapter.initData(dataList);
            if (dataList.size() > 0) {
                statusData(false, "");
            } else {
                statusData(true, getString(R.string.e_no_data));
            }
            // Key used as spelled; any nonzero value means more pages, and a missing key (0) turns
            // scroll-loading off.
            int hasNextPage = baseJSONObject.optInt("hase_nextpage", 0);
            mPullToRefreshListView.setScrollLoadEnabled(hasNextPage != 0);
            mPullToRefreshListView.setHasMoreData(hasNextPage != 0);
        }
    }

    /**
     * isError also covers an empty result, showing the no-data message in place of the list.
     */
    private void statusData(boolean isError, String error) {
        if (isError) {
            mErrorTv.setText(error);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }
    }

}
