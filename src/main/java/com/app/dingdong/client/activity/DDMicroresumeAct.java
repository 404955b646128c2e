/*
 * Shows a voice microresume page and a text microresume page in a ViewPager with tabs. The last
 * tab is saved under a per-user key and reselected on creation; each page change saves the tab and
 * posts the resume type, page 0 sending is_audio 1 and page 1 sending 0. Every onResume fetches
 * the resume with tag 2 and gives the same response to both fragments, while the save buttons call
 * the text fragment's submintData. The pager adapter rebinds the two fragment fields to the
 * instances actually attached, so after recreation calls reach the restored fragments instead of
 * the unused ones built in onCreate.
 */
package com.app.dingdong.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.dingdong.client.R;
import com.app.dingdong.client.fragment.DDMicroresumeWZFragment;
import com.app.dingdong.client.fragment.DDMicroresumeYYFragment;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Microresume act 微简历界面
 */
public class DDMicroresumeAct extends BaseActivity {

    private DDMicroresumeWZFragment wordResumeFragment;
    private DDMicroresumeYYFragment speechResumeFragment;

    /**
     * Order fixes page order: index 0 voice, index 1 text, matching tabTitles.
     */
    private List<Fragment> fragmentList;

    /**
     * Built from the user id so each account remembers its own tab.
     */
    private String selectedTabKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_microresume);
        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        getTopView();
        mCenter.setText("编辑微简历");
        mRightLayout.setVisibility(View.VISIBLE);
        mFilterTv.setText("保存");
        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
        SampleFragmentPagerAdapter pagerAdapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(),
                DDMicroresumeAct.this);
        fragmentList = new ArrayList<>();

        speechResumeFragment = new DDMicroresumeYYFragment();
        wordResumeFragment = new DDMicroresumeWZFragment();
        fragmentList.add(speechResumeFragment);
        fragmentList.add(wordResumeFragment);


        viewPager.setAdapter(pagerAdapter);
        // Creates the tabs from getPageTitle, so it must follow setAdapter.
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabMode(TabLayout.MODE_FIXED);

        selectedTabKey = PreferencesUtils.getUserId() + "_selectedTab";
        int tabNoPre = PreferencesUtils.getSelectTab(selectedTabKey);

        // Registered before the saved tab is selected: restoring tab 1 moves the pager, fires
        // onPageSelected and posts the type again; restoring tab 0 does not.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                changePage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            private void changePage(int pos) {
                PreferencesUtils.saveSelectTab(selectedTabKey, pos);
                if (pos == 0) { //跳到录音页面设置为录音简历
                    requestChangeResumeType(1);
                } else {
                    requestChangeResumeType(0);
                }
            }
        });
        // getTabAt gives null for an index out of range, hence the check.
        TabLayout.Tab tab = tablayout.getTabAt(tabNoPre);
        if (null != tab) {
            tab.select();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on creation.
        requestResumeInfo();
    }

    private void requestResumeInfo() {
        startProgressDialog();
        RequestParams params = new RequestParams();
        // Tag 2 sends the reply to case 2 of callback.
        DDHttpUtils.postHttp("jobfinder_view_myself_resume_v2.php", params, 2, this);
    }

    private void requestChangeResumeType(final int is_audio) {
        if (isFirstSelect) {
            isFirstSelect = false;
        }
        RequestParams params = new RequestParams();
        // Each type change sends the stored mobile number and hashed password; tag 0 selects case
        // 0 of callback.
        params.put("mobile", PreferencesUtils.getMobilePhone());
        params.put("hashedpassword", PreferencesUtils.getHashedPassword());
        // 1 = voice 0 = text
        params.put("is_audio", is_audio);
        DDHttpUtils.postHttp("jobfinder_set_resume_audio_or_text.php", params, 0, this);
    }

    private static final String TAG = "DDMicroresumeAct";

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 0:
                    BaseJSONObject jsonResult = data.getJsonResult();
                    // A missing code defaults to 0 and so counts as failure, showing msg, or
                    // "unknown message" if absent.
                    int code = jsonResult.optInt("code", 0);
                    String msg = jsonResult.optString("msg", "unknown message");
                    if (code == 0) {
                        showToast(msg);
                        DDLog.e(TAG, msg);

                    } else {
                        DDLog.i(TAG, "callback: " + "请求切换简历类型 json = " + data.toString());
                    }
                    break;
                case 2:
                    // Both fragments parse the same response; the fields may hold the restored
                    // instances set in instantiateItem.
                    speechResumeFragment.handleResumeInfo(data);
                    wordResumeFragment.handleResumeInfo(data);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topRightLayout:
            // Both buttons save only the text resume.
            case R.id.searchImageView:
                wordResumeFragment.submintData();
                break;
        }
    }

    private boolean isFirstSelect = true;

    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match fragmentList size and tabTitles length.
         */
        final int PAGE_COUNT = 2;
        private final String[] tabTitles = new String[]{"语音微简历", "文字微简历"};
        private final Context context;

        SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 重建后显示的是FragmentManager恢复的页面(不经getItem)，简历信息和保存都交给它们
            Object fragment = super.instantiateItem(container, position);
            // Casts rely on page 0 being the voice fragment and page 1 the text fragment.
            if (position == 0) {
                speechResumeFragment = (DDMicroresumeYYFragment) fragment;
            } else {
                wordResumeFragment = (DDMicroresumeWZFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

}
