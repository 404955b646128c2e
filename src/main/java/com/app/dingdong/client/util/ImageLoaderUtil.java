/*
 * Shows a remote image in an ImageView through the Universal Image Loader singleton. One
 * placeholder resource covers the loading, empty-URL and failed states, and the loaded image is
 * cached both in memory and on disk.
 */
package com.app.dingdong.client.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载
 */
public class ImageLoaderUtil {

    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
