/*
 * Draws a pill-shaped bar: a gray track across the full width, then a primary-color fill whose
 * width is the stored value as a percentage of the view width.
 */
package com.app.dingdong.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.dingdong.client.R;

/**
 * 活跃度进度条（0-100）
 */
public class LivenessView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int livenessVal;

    public LivenessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLivenessVal(int livenessVal) {
        // Clamps to 0..100 so the fill stays inside the track; for example 130 becomes 100 and -5
        // becomes 0. invalidate schedules a redraw.
        this.livenessVal = Math.max(0, Math.min(100, livenessVal));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives round ends.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(getResources().getColor(R.color.light_gray1));
        canvas.drawRoundRect(rect, r, r, paint);
        // Reuses the rect and moves only its right edge. A width of 200 and a value of 40 give a
        // fill ending at x 80.
        rect.right = getWidth() * livenessVal / 100f;
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
