/*
 * Feeds a ViewPager with a fixed list of fragments and their tab titles. The page count comes from
 * fragmentList, and index i of titles labels the fragment at index i, so both lists must share the
 * same order and there must be at least as many titles as fragments.
 */
package com.app.dingdong.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.dingdong.client.fragment.BaseFragment;

import java.util.List;

public class DDSampleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragmentList;
    private final List<String> titles;

    public DDSampleFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
