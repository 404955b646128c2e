/*
 * Shows a drop-down list of strings in a popup four fifths of the screen wide, with the entry at a
 * preselected index highlighted. The constructor stores the list, the width and the selection
 * before calling initPopupWindow. initPopupWindow inflates the layout and binds an inner adapter
 * and the caller's item-click listener to its ListView. showAsDropDown replaces the caller's
 * horizontal offset with one that centres the popup's width.
 */
package com.app.dingdong.client.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.ViewUtils;

import java.util.List;

public class TopPop extends BasePopupWindow {
    private List<String> dataLists;
    private int width;
    private int selectPos;
    public TopPop(Activity mContext, List<String> dataLists, AdapterView.OnItemClickListener onItemClickListener,int selectPos) {
        super(mContext);
        this.dataLists = dataLists;
        // Integer math: a 1080 px wide screen gives 1080*4/5 = 864 px.
        width=DisplayUtil.getDisplayPxWidth(mContext)*4/5;
        this.selectPos=selectPos;
        // Set before initPopupWindow runs, so the list view bound there receives this listener.
        setOnItemClickListener(onItemClickListener);
        initPopupWindow();
    }

    @Override
    protected void initPopupWindow() {
        super.initPopupWindow();
        // Inflates only when no view exists yet, so a repeated call reuses the same layout.
        if(mView==null){
            mView= View.inflate(mContext, R.layout.dd_dialog_top,null);
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The colour's alpha byte is zero, so the background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        ListView lv = (ListView)mView.findViewById(R.id.first_listView);
        TopPopAdapter adapter = new TopPopAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(mView);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // The given xOff is ignored: with a 1080 px screen and an 864 px width the offset is
        // (1080-864)/2 = 108 px from the anchor's left edge.
        super.showAsDropDown(anchor, (DisplayUtil.getDisplayPxWidth(mContext)-width)/2, yOff);
    }


    class TopPopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataLists==null? 0:dataLists.size();
        }

        @Override
        public String getItem(int position) {
            return dataLists==null? "":dataLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                // A recycled row carries its holder in its tag, so findViewById runs once per
                // inflated row.
                if(convertView==null){
                    holder=new ViewHolder();
                    convertView=View.inflate(mContext,R.layout.dd_item_findvalue,null);
                    holder.item_tv=(TextView)convertView.findViewById(R.id.itemTextView);
                    convertView.setTag(holder);
                }else{
                    holder=(ViewHolder) convertView.getTag();
                }
                String value=getItem(position);
                // The colour is set on every bind because rows are recycled; only the row at the
                // constructor's index gets the primary colour.
                if(selectPos==position){
                    ViewUtils.setTextColor(mContext,holder.item_tv,R.color.colorPrimary);
                }else{
                    ViewUtils.setTextColor(mContext,holder.item_tv,R.color.main_selected_color);
                }
                holder.item_tv.setText(value);
            return convertView;
        }
    }

    class ViewHolder{
        TextView item_tv;


    }


}
