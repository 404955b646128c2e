/*
 * Builds swipe-to-reveal rows for a list of shared accounts by wrapping each item layout in a
 * SlideView whose right part holds a delete button. The adapter listens to every row's slide
 * events, shrinks the row it remembered when a different row slides, and forwards each status to
 * the XSlideListView. A delete tap first scrolls the remembered row back and sets the list's
 * status to 0. It then passes the tapped view, tagged with the account id, to DeleteListener.
 */
package com.app.dingdong.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.ShareAccountBean;
import com.slidelistview.libary.SlideView;
import com.slidelistview.libary.XSlideListView;

import java.util.List;

public class ShareAccountAdapter extends BaseAdapter implements SlideView.OnSlideListener {

    private final Context context;
    private final List<ShareAccountBean> shareAccountList;
    private final LayoutInflater inflater;
    private final XSlideListView mListView;
    /**
     * Row recorded by onSlide when status 2 arrives; it is shrunk when a different row slides and
     * scrolled back before a delete is reported.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private final DeleteListener deleteListener;

    public ShareAccountAdapter(Context context, List<ShareAccountBean> shareAccountList, XSlideListView mListView, DeleteListener deleteListener) {
        this.inflater = LayoutInflater.from(context);
        this.shareAccountList = shareAccountList;
        this.context = context;
        this.mListView = mListView;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return shareAccountList == null ? 0 : shareAccountList.size();
    }

    @Override
    public ShareAccountBean getItem(int position) {
        return shareAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SlideView slideView;
        ShareAccountBean bean = getItem(position);

        // convertView is not reused: every call inflates a new item and wraps it in a new
        // SlideView.
        if (bean != null) {
            View itemView = inflater.inflate(R.layout.share_account_item, parent, false);
            slideView = new SlideView(context, R.layout.share_account_item_slide, R.id.view_content);
            slideView.setMainContentView(itemView);
            viewHolder = new ViewHolder(slideView);
            // Sizes the right part to the width reported by the list view.
            slideView.setmHolderWidth(mListView.getRightViewWidth(), viewHolder.llRightPart);
            slideView.setOnSlideListener(this);
            // The new SlideView is stored on the bean and collapsed, so a rebuilt row starts
            // closed and can slide.
            bean.slideView = slideView;
            bean.slideView.shrink();
            bean.slideView.setCanSlide(true);

            viewHolder.tv_nickName.setText(bean.getRemark());
            viewHolder.tv_mobile.setText(bean.getMobile());
            // The account id is put on the delete view's tag, so the listener can read it from the
            // view it receives.
            viewHolder.tv_delete.setTag(bean.getId());

            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the remembered row and reports status 0 before handing the delete to
                    // the listener.
                    if (mLastSlideViewWithStatusOn != null) {
                        mLastSlideViewWithStatusOn.smoothScrollTo(0, 0);
                        mListView.setViewStatus(0);
                    }
                    deleteListener.deleteClick(v);
                }
            });
        } else {
            // A null entry gets a row from share_account_item2 in the same slide wrapper, with no
            // texts and no delete handler.
            ShareAccountBean bean2 = new ShareAccountBean();
            View itemView = inflater.inflate(R.layout.share_account_item2, parent, false);
            slideView = new SlideView(context, R.layout.share_account_item_slide, R.id.view_content);
            slideView.setMainContentView(itemView);
            LinearLayout llRightPart = (LinearLayout) slideView.findViewById(R.id.llRightPart);
            slideView.setmHolderWidth(mListView.getRightViewWidth(), llRightPart);
            slideView.setOnSlideListener(this);
            bean2.slideView = slideView;
            bean2.slideView.shrink();
        }

        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // If row A is remembered and row B slides, A is shrunk; B becomes the remembered row only
        // when its status is 2.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
        // Every status is forwarded to the list view, whichever row sent it.
        mListView.setViewStatus(status);
    }

    class ViewHolder {
        final TextView tv_nickName;
        final TextView tv_mobile;
        final TextView tv_delete;
        final LinearLayout llRightPart;

        /**
         * Looks up views in the whole SlideView, which holds both the item content and the slide
         * layout's right part.
         */
        ViewHolder(View view) {
            tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
            tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            llRightPart = (LinearLayout) view.findViewById(R.id.llRightPart);
        }
    }

    public interface DeleteListener {
        void deleteClick(View view);
    }

}
