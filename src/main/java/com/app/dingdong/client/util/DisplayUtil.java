/*
 * Reads the current screen size in pixels from the context's resource display metrics, with width
 * and height read separately; ViewUtils.fitImage uses the width.
 */
package com.app.dingdong.client.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

    public static int getDisplayPxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayPxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
