/*
 * Renders invitation and reply notices as one centred text line without a portrait. bindView and
 * getContentSummary each parse the message JSON into a DDInterviewReplyBean; bindView picks the
 * wording from the bean's type and result and from getVersionForClient, so the same message reads
 * from the boss's side when that is 1 and from the job seeker's side otherwise. Both methods
 * overwrite the shared replyBean field.
 */
package com.app.dingdong.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.im.bean.DDInterviewReplyBean;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面试提示信息回复Provider
 *
 */
@ProviderTag(messageContent = InterviewReplyMessage.class, showPortrait = false, centerInHorizontal = true)
public class InterviewMessageReplyProvider extends IContainerItemProvider.MessageProvider<InterviewReplyMessage>
{
    Context context = null;
    /**
     * Reassigned by every bindView and getContentSummary call, so it only means something inside
     * the call that set it.
     */
    DDInterviewReplyBean replyBean = null;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dd_item_interview_reply_message, group, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, InterviewReplyMessage content, UIMessage message) {
        String contents = content.getContent();
        final ViewHolder holder = (ViewHolder) view.getTag();
        try {
            JSONObject object = new JSONObject(contents);
            replyBean = new DDInterviewReplyBean(object);
        } catch (JSONException e) {
            e.printStackTrace();
            replyBean = null;
            // Clearing the title matters because views are recycled; without it an unparseable
            // message would show the text of the row the view last held.
            holder.tv_title.setText("");
        }
        if(replyBean != null) {
            // Type 0 is an invitation; on version 1 it reads "你向牛人 X 发起了面试邀请" with the seeker's
            // name, on any other version it names the boss.
            if (replyBean.getType() == 0) {
                if(DDUtils.getVersionForClient() == 1){
                    holder.tv_title.setText("你向牛人 "+replyBean.getCattleName()+" 发起了面试邀请");
                }else{
                    holder.tv_title.setText("BOSS "+replyBean.getBossName()+" 向你发起了面试邀请");
                }
            } else if (replyBean.getType() == 1) {
                if (replyBean.getResult() == -1) {
                    if(DDUtils.getVersionForClient() == 1){
                        holder.tv_title.setText("牛人 "+replyBean.getCattleName()+" 拒绝了你的面试邀请");
                    }else{
                        holder.tv_title.setText("你拒绝了BOSS "+replyBean.getBossName()+" 的面试邀请");
                    }
                } else if (replyBean.getResult() == 1) {
                    if(DDUtils.getVersionForClient() == 1){
                        holder.tv_title.setText("牛人 "+replyBean.getCattleName()+" 接受了你的面试邀请");
                    }else{
                        holder.tv_title.setText("你接受了BOSS "+replyBean.getBossName()+" 的面试邀请");
                    }
                }
            }
        }

    }

    @Override
    public Spannable getContentSummary(InterviewReplyMessage replyMessage) {
        // Stays empty when the message is null, unparseable or of another type, giving an empty
        // summary.
        String typeStr = "";
        if (replyMessage != null){
            String contents = replyMessage.getContent();
            try {
                JSONObject object = new JSONObject(contents);
                replyBean = new DDInterviewReplyBean(object);
                if(replyBean.getType() == 0){
                    typeStr = "发起面试邀约";
                } else if(replyBean.getType() == 1){
                    typeStr = "回复面试邀约";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new SpannableString(typeStr);
    }

    @Override
    public void onItemClick(View view, int position, InterviewReplyMessage content, UIMessage message)
    {

    }

    @Override
    public void onItemLongClick(View view, int position, InterviewReplyMessage content, UIMessage message) {

    }

    /**
     * 缓存View中的组件,提高效率
     */
    class ViewHolder
    {
        private TextView tv_title;

        public ViewHolder(View view) {
            // The id comes from the RongIM kit's resources, not the app's R, so the reply layout
            // must use that kit id for its title.
            this.tv_title = (TextView) view.findViewById(io.rong.imkit.R.id.tv_title);
        }
    }

}
