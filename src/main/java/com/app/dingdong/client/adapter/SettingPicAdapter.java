/*
 * Shows a fixed array of drawable resource ids as image cells, one cell per array entry, with a
 * view holder so recycled cells skip findViewById.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.dingdong.client.R;

public class SettingPicAdapter extends BaseAdapter {
    /**
     * Drawable resource ids; getItem returns the id boxed as an Integer, not the drawable itself.
     */
    private final int[] picid;
    private final Context mContext;

    public SettingPicAdapter(int[] picid, Context context) {
        this.picid = picid;
        mContext = context;
    }


    @Override
    public int getCount() {
        return picid.length;
    }

    @Override
    public Object getItem(int position) {
        return picid[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.dd_grid_item_pic, parent, false);
            holder.mIvHead = (ImageView) view.findViewById(R.id.item_iv_prc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Loads the drawable on every bind, so a recycled cell always shows the id for its current
        // position.
        holder.mIvHead.setImageDrawable(ContextCompat.getDrawable(mContext, picid[position]));

        return view;
    }

    /**
     * Inflation fills the holder once, and later binds read it back from the view's tag.
     */
    class ViewHolder {
        ImageView mIvHead;
    }
}
