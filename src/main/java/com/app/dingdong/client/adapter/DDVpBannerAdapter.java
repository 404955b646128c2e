/*
 * Supplies the company-photo carousel. Each page is a new ImageView loaded from the banner's URL
 * through the Universal Image Loader singleton, which DDApplication initialises at startup.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.dingdong.client.bean.DDBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 公司风采轮播图
 */
public class DDVpBannerAdapter extends PagerAdapter {

    private final List<DDBanner> list;
    private final Context context;

    public DDVpBannerAdapter(List<DDBanner> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), imageView);
        container.addView(imageView);
        // The ImageView itself is the page key. That is why isViewFromObject compares by identity
        // and why destroyItem can cast the key back to a View to remove it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
