/*
 * Shows a company profile page from a TinyHomePageBean that setHomePageBean must supply before
 * onCreateView, because initView reads it at once. initView fills the text fields, putting "未填写"
 * in place of missing values. It then turns the bean's company show images into DDBanner entries
 * for a swipeable pager. When there is at least one image, loadViewpager builds one indicator dot
 * per page and registers this fragment as the page listener. onPageSelected then moves the checked
 * dot by using lastDot, which holds the currently highlighted dot.
 */
package com.app.dingdong.client.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDVpBannerAdapter;
import com.app.dingdong.client.bean.DDBanner;
import com.app.dingdong.client.bean.TinyHomePageBean;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.DDViewPagerForScrollView;

import java.util.ArrayList;
import java.util.List;

public class TinyHomepageFsituationFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	private TextView tv_companyName;
	private TextView tv_companyTypeAndSize;
	private TextView tv_address;
	private TextView tv_website;
	private DDViewPagerForScrollView vp_companyImg;
	private ImageView iv_positionBg;
	private TextView tv_companyBriefing;
	/**
	 * One banner per companyshow entry, in the same order, so pager position i matches dotList
	 * index i.
	 */
	private List<DDBanner> companyImgBanner;
	private DDVpBannerAdapter adapter;

	private TinyHomePageBean homePageBean;
	private LinearLayout ll_position; //viewpager下面的小圆点
	private List<ImageView> dotList;//每一页对应的小圆点
	/**
	 * Holds the dot that is currently checked, so onPageSelected can uncheck it without scanning
	 * dotList.
	 */
	private ImageView lastDot;
	private RelativeLayout rl_vpParent;

	/**
	 * Must be called before the view is created; initView reads the bean without checking for
	 * null.
	 */
	public void setHomePageBean(TinyHomePageBean homePageBean) {
		this.homePageBean = homePageBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage_fsituation, container, false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
		tv_companyTypeAndSize = (TextView) view.findViewById(R.id.tv_companyTypeAndSize);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_website = (TextView) view.findViewById(R.id.tv_website);
		vp_companyImg = (DDViewPagerForScrollView) view.findViewById(R.id.vp_companyImg);
		iv_positionBg = (ImageView) view.findViewById(R.id.iv_positionBg);
		ll_position = (LinearLayout) view.findViewById(R.id.ll_position);
		tv_companyBriefing = (TextView) view.findViewById(R.id.tv_companyBriefing);
		// Drawable alpha runs from 0 to 255, so 180 leaves the indicator background partly
		// see-through over the images.
		iv_positionBg.getBackground().setAlpha(180);
		rl_vpParent = (RelativeLayout) view.findViewById(R.id.rl_vpParent);
		
		//企业名称
		ViewUtils.setText(tv_companyName,homePageBean.getCompany_fullname(),"未填写");
		// 公司类型 | 公司规模
		String companyTypeAndSize = homePageBean.getCompany_industry();
		// Each half of "type | size" falls back to "未填写" on its own, e.g. null industry and size
		// "50" gives "未填写 | 50".
		if (DDStringUtils.isNull(companyTypeAndSize)) {
			companyTypeAndSize = "未填写 | ";
		}else {
			companyTypeAndSize += " | ";
		}
		
		if (DDStringUtils.isNull(homePageBean.getCompany_size())) {
			companyTypeAndSize += "未填写";
		}else {
			companyTypeAndSize += homePageBean.getCompany_size();
		}
		ViewUtils.setText(tv_companyTypeAndSize, companyTypeAndSize, "未填写");
		//地址
		ViewUtils.setText(tv_address,homePageBean.getCompany_address(),"未填写");
		//公司网址
		ViewUtils.setText(tv_website,homePageBean.getCompany_website(),"未填写");
		//公司简介
		ViewUtils.setText(tv_companyBriefing,homePageBean.getCompany_intro(),"未填写");
		
		//公司多图
		companyImgBanner = new ArrayList<DDBanner>();
		// Each banner id is the entry's index as a string, e.g. "0", "1", "2" for three show
		// images.
		for (int i = 0; i < homePageBean.getCompanyshow().size(); i++) {
			DDBanner ddBanner = new DDBanner(String.valueOf(i),DDUtils.getLogoImgUrl(homePageBean.getCompanyshow().get(i).getShow_logo()));
			companyImgBanner.add(ddBanner);
		}
		
		// With no show images, the whole pager container is hidden, and loadViewpager, with its
		// dots and listener, is never set up.
		if (companyImgBanner != null && companyImgBanner.size() != 0) {
			rl_vpParent.setVisibility(View.VISIBLE);
			loadViewpager();
		}else {
			rl_vpParent.setVisibility(View.GONE);
		}

	}

	private void loadViewpager(){
		//dotList
		this.dotList = new ArrayList<ImageView>();
		for (int i = 0; i < companyImgBanner.size(); i++) {
			ImageView dot = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The 10px left margin spaces the dots apart in the row.
			params.setMargins(10, 0, 0, 0);
			dot.setLayoutParams(params);
			// Page 0 is shown first, so its dot starts checked and becomes lastDot; every other
			// dot starts unchecked.
			if (i == 0) {
				dot.setImageResource(R.drawable.position_checked);
				lastDot=dot;//赋值该类型为lastDot
			} else {
				dot.setImageResource(R.drawable.position_unchecked);
			}
			ll_position.addView(dot);
			dotList.add(dot);
		}
		//viewpager
		adapter = new DDVpBannerAdapter(companyImgBanner,mActivity);
		// The page listener is added after the adapter and dots exist, because onPageSelected
		// indexes dotList by the page position.
		vp_companyImg.setAdapter(adapter);
		vp_companyImg.addOnPageChangeListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	}
	@Override
	public void onPageSelected(int position) {
		if (lastDot != null) {
			lastDot.setImageResource(R.drawable.position_unchecked);
		}
		// The new page's dot is checked and stored as lastDot, so only one dot is checked after
		// each page change.
		dotList.get(position).setImageResource(R.drawable.position_checked);
		lastDot = dotList.get(position);
	}

}
