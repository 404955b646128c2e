/*
 * Helpers for frame and fade animations: stopping an AnimationDrawable and rewinding it to its
 * first frame, and building an 800 ms alpha animation.
 */
package com.app.dingdong.client.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AnimUtil {
    /**
     * 重置播放动画
     */
    public static void resetAnimImageView(ImageView imageView) {
        // Throws ClassCastException if the background is not an AnimationDrawable; a null
        // background is passed on and ignored.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        stopAnim(animationDrawable);
    }

    /**
     * 停止播放动画
     */
    public static void stopAnim(AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // Rewinds to frame 0 even when the animation was not running.
            animationDrawable.selectDrawable(0);
        }
    }

    public static Animation alphaAnim(float start, float end) {
        Animation animation = new AlphaAnimation(start, end);
        animation.setDuration(800L);//设置动画持续时间
        return animation;
    }
}
