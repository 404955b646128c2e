package com.app.dingdong.client.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDSampleFragmentPagerAdapter;
import com.app.dingdong.client.bean.TinyHomePageBean;
import com.app.dingdong.client.fragment.BaseFragment;
import com.app.dingdong.client.fragment.TinyHomepageFsituationFragment;
import com.app.dingdong.client.fragment.TinyHomepageJobFragment;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDShareUtil;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DDBossWzyNewActivity extends BaseActivity {
    private TextView tv_userInfo, tv_userCompany;
    private RoundImageView riv_userPhoto;
    private ViewPager mViewPage;
    private TabLayout tablayout;

    private TinyHomePageBean homePageBean;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(null);// 不恢复旧的两页: 它们的数据随下面的请求重新交给新页面, 恢复的页面没有数据
        setContentView(R.layout.dd_activity_new_bosswzy);
        initView();
        loadData();
    }

    private void initView() {
        getTopView();
        mCenter.setText("公司详情");
        mRightImg.setImageResource(R.drawable.img_shared);
        ((TextView) findViewById(R.id.searchImageTextView)).setText("分享");
        mRightImg.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);

        riv_userPhoto = (RoundImageView) findViewById(R.id.riv_userPhoto);

        tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
        tv_userCompany = (TextView) findViewById(R.id.tv_userCompany);
        mViewPage = (ViewPager) findViewById(R.id.vp_content);
        tablayout = (TabLayout) findViewById(R.id.tablayout);


    }

    private void loadData() {
        RequestParams params = new RequestParams();
        String employer_id = getIntent().getStringExtra("employer_id");
        // employer_id is left out when DDStringUtils.isNull rejects it; the request is sent either
        // way.
        if (!DDStringUtils.isNull(employer_id)) {
            params.put("employer_id", employer_id);
        }
        DDHttpUtils.postHttp("employer_query_companyinfo_v2.php", params, 0, false, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topRightLayout:
            case R.id.searchImageView:
                // Sharing needs the loaded bean. Until a request has succeeded, the share button
                // only shows a toast.
                if (homePageBean == null) {
                    showToast("请获取分享的数据");
                    return;
                }

                String sharetitle_weixin = homePageBean.getSharetitle_weixin();
                String sharetitle_weibo = homePageBean.getSharetitle_weibo();
                String sharetitle_sms = homePageBean.getSharetitle_sms();
                // Four entries in share-target order. The WeChat title fills both the moments slot
                // and the chat slot.
                String[] shareTitles = {sharetitle_weixin, sharetitle_weixin, sharetitle_weibo, sharetitle_sms};
                //微信(朋友圈),微信,微博，短信分享标题
                String sharIcon = DDUtils.getLogoImgUrl(homePageBean.getLogo());
                // The share link is the base URL followed by the shareh5 path from the response.
                PopupWindow popupWindow = DDShareUtil.init().shareWindow(DDBossWzyNewActivity.this,
                        DDUtils.getBaseUrl() + homePageBean.getShareh5(), shareTitles,
                        homePageBean.getSharedesc(), sharIcon);
                popupWindow.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM, 0, 0);
                break;

        }
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 0:
                    BaseJSONObject respJO = data.getJsonResult().optBaseJSONObject(
                            "data");
                    String result = respJO.toString();
                    Gson gson = new Gson();
                    // The bean is filled by Gson from the "data" object, so fields missing from
                    // the JSON keep their defaults.
                    homePageBean = gson.fromJson(result, TinyHomePageBean.class);

                    ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(homePageBean.getLogo()), riv_userPhoto, DDUtils.getDefaultAvatar("", 1));
                    String ceoInfo;

                    // Builds "name | position", with "未填写" for each missing part. Custom position
                    // text wins over position_name. For example, an empty name and position_name
                    // "经理" give "未填写 | 经理".
                    if (DDStringUtils.isNull(homePageBean.getName())) {
                        ceoInfo = "未填写" + " | ";
                    } else {
                        ceoInfo = homePageBean.getName() + " | ";
                    }

                    if (DDStringUtils.isNull(homePageBean.getPosition_customized_text()) &&
                            DDStringUtils.isNull(homePageBean.getPosition_name())) {
                        ceoInfo = ceoInfo + "未填写";
                    } else {

                        if (!DDStringUtils.isNull(homePageBean.getPosition_customized_text())) {
                            ceoInfo = ceoInfo + homePageBean.getPosition_customized_text();
                        } else {
                            ceoInfo = ceoInfo + homePageBean.getPosition_name();
                        }
                    }
                    tv_userInfo.setText(ceoInfo);
                    tv_userCompany.setText(homePageBean.getCompany_fullname());

                    // The pager is built only after data arrives, because both pages receive their
                    // data through setters. Each successful response builds a new adapter with new
                    // fragments.
                    loadViewPager();
                    break;

            }

        }
    }


    /**
     * 加载ViewPage适配器
     */
    private void loadViewPager() {
        List<BaseFragment> fragmentList = new ArrayList<>();

        TinyHomepageFsituationFragment tinyHomepageFsituationFragment = new TinyHomepageFsituationFragment();
        tinyHomepageFsituationFragment.setHomePageBean(homePageBean);

        TinyHomepageJobFragment tinyHomepageJobFragment = new TinyHomepageJobFragment();
        tinyHomepageJobFragment.setJobDataList(homePageBean.getJobs());

        fragmentList.add(tinyHomepageFsituationFragment);
        fragmentList.add(tinyHomepageJobFragment);
        List<String> listTitle = new ArrayList<>();
        listTitle.add("公司概况");
        listTitle.add("招聘岗位");
        DDSampleFragmentPagerAdapter pagerAdapter = new DDSampleFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList, listTitle);
        mViewPage.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(mViewPage);
        tablayout.setTabMode(TabLayout.MODE_FIXED);

        // Select the first tab explicitly once the tabs are bound to the pager.
        TabLayout.Tab tabAt = tablayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
    }

}
