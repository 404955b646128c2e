/*
 * Small helpers for TextView text and colour, required-field checks, image sizing, list height
 * measurement, backgrounds and compound drawables. getAbsListViewHeight relies on measureView to
 * size each row without a parent layout pass. fitImage takes the screen width from DisplayUtil.
 */
package com.app.dingdong.client.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 控件工具类
 */
public class ViewUtils {

    public static void setText(TextView tv, String value) {
        tv.setText(value);
    }

    /** 值为空时显示提示文字 */
    public static void setText(TextView tv, String value, String hint) {
        tv.setText(TextUtils.isEmpty(value) ? hint : value);
    }

    /** 值为空时显示提示文字，并分别设置颜色 */
    public static void setText(TextView tv, String value, String hint, String valueColor, String hintColor) {
        boolean empty = TextUtils.isEmpty(value);
        tv.setText(empty ? hint : value);
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // colour without the leading #.
        tv.setTextColor(Color.parseColor(empty ? hintColor : valueColor));
    }

    /**
     * 检查 tvCheck 是否已填写，未填写时标红 tv
     */
    public static boolean checkTextValue(TextView tv, TextView tvCheck, String hint) {
        String value = tvCheck.getText().toString().trim();
        // A field counts as unfilled when its trimmed text is empty or still equals the hint, so
        // placeholder text shown through setText does not pass.
        boolean ok = !TextUtils.isEmpty(value) && !value.equals(hint);
        if (!ok) {
            // Only the failure case changes the colour; a later successful check does not restore
            // it.
            tv.setTextColor(Color.parseColor("#FF2F2F"));
        }
        return ok;
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html);
    }

    /** 图片宽度适配屏幕宽度 */
    public static void fitImage(Context context, ImageView imageView) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = DisplayUtil.getDisplayPxWidth(context);
        // With WRAP_CONTENT height and adjustViewBounds, the height follows the image's aspect
        // ratio at the full screen width.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(lp);
    }

    /** 计算列表所有行的总高度 */
    public static int getAbsListViewHeight(ListView listView, int numColumns, int spacing) {
        ListAdapter adapter = listView.getAdapter();
        int total = 0;
        // Stepping by numColumns measures only the first item of each row. For example, 7 items in
        // 3 columns measure items 0, 3 and 6, which gives 3 rows, each plus spacing, including
        // after the last row.
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            // A null convertView makes the adapter build a new view for each row instead of
            // reusing one.
            View item = adapter.getView(i, null, listView);
            measureView(item);
            total += item.getMeasuredHeight() + spacing;
        }
        return total;
    }

    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0. A fixed width is then measured exactly,
        // while match_parent or wrap_content leave the width unconstrained.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        // A positive fixed height is measured exactly; wrap_content or match_parent measure
        // unbounded, giving the content's natural height.
        int heightSpec = p.height > 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    /** 设置背景并保留原内边距 */
    public static void setBackgroundResourceWithPadding(View view, int resId) {
        // Setting a background can replace the view's padding with the drawable's own padding, so
        // the old values are saved first and put back afterwards.
        int left = view.getPaddingLeft(), top = view.getPaddingTop(), right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }

    public static void setDrawableLeft(Context context, TextView tv, int resId) {
        // The array order is left, top, right, bottom; only the requested side is replaced and the
        // other three are kept.
        Drawable[] ds = tv.getCompoundDrawables();
        tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resId), ds[1], ds[2], ds[3]);
    }

    public static void setDrawableRight(Context context, TextView tv, int resId) {
        Drawable[] ds = tv.getCompoundDrawables();
        tv.setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], context.getResources().getDrawable(resId), ds[3]);
    }

    /**
     * view must be a TextView, otherwise the cast throws ClassCastException.
     */
    public static void setTextColor(Context context, View view, int colorRes) {
        ((TextView) view).setTextColor(context.getResources().getColor(colorRes));
    }
}
