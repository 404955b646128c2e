/*
 * Lays out one plate's items as square grid cells and pads the count up to a full row so the last
 * row has no gap; the padding cells render empty.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.gson.DDPlusNewPlate;
import com.app.dingdong.client.bean.gson.DDPlusNewPlateItem;
import com.app.dingdong.client.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 叮咚+ 板块的方格（补足整行）
 */
public class DDDPlusAdapter extends BaseAdapter {

    private final Context mContext;
    private final DDPlusNewPlate plate;
    /**
     * Cells per row; must be at least 1, since both getCount and getView divide by it.
     */
    private final int cellNumber;

    public DDDPlusAdapter(Context context, DDPlusNewPlate plate, int cellNumber) {
        this.mContext = context;
        this.plate = plate;
        this.cellNumber = cellNumber;
    }

    @Override
    public int getCount() {
        int size = plate.getResult().size();
        // Rounds up to a multiple of cellNumber: 5 items in rows of 4 give (5+3)/4*4 = 8, 8 items
        // stay 8, and 0 items give 0.
        return (size + cellNumber - 1) / cellNumber * cellNumber;
    }

    @Override
    public DDPlusNewPlateItem getItem(int position) {
        // Positions past the real items are padding and return null.
        return position < plate.getResult().size() ? plate.getResult().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dd_item_dplus_grid, null);
            // Each cell is a square whose side is the screen width divided by cellNumber, e.g.
            // 1080 px over 4 gives 270 px. The params are set here because inflating with a null
            // parent leaves none.
            int size = DisplayUtil.getDisplayPxWidth(mContext) / cellNumber;
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        DDPlusNewPlateItem item = getItem(position);
        if (item == null) {
            // Blank cells are cleared explicitly, since a recycled view may still show an earlier
            // item's icon and title.
            iv_icon.setImageDrawable(null);
            tv_title.setText("");
        } else {
            ImageLoader.getInstance().displayImage(item.getIcon(), iv_icon);
            tv_title.setText(item.getTitle());
        }
        return convertView;
    }
}
