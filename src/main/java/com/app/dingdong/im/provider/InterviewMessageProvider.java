/*
 * Renders an interview invitation as a chat card and lets its receiver accept or refuse it.
 * bindView parses the message JSON into a DDInterviewBean, fills the card and uses a stored
 * per-interview status to decide whether the buttons are live. A button click sets the result on
 * the shared replyBean and calls btnClick, which posts the new state to the server and also sends
 * an InterviewReplyMessage to the conversation target. Only a successful send stores the answered
 * status, so the redraw after the EventBus post disables the buttons.
 */
package com.app.dingdong.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.InterviewDetailActivity;
import com.app.dingdong.client.bean.gson.DDInterviewListItem;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.DisplayUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.im.bean.DDInterviewBean;
import com.app.dingdong.im.bean.DDInterviewReplyBean;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面试提示信息Provider
 *
 */
@ProviderTag(messageContent = InterviewMessage.class, showPortrait = true, centerInHorizontal = false)
public class InterviewMessageProvider extends IContainerItemProvider.MessageProvider<InterviewMessage>
{
    /**
     * Context from the latest newView call, later used by the click handlers, toasts and the HTTP
     * callback of any bound row.
     */
    private Context context;
    /**
     * One reply object per provider, replaced on every bindView; a click sets its result and
     * btnClick fills in the rest.
     */
    private DDInterviewReplyBean replyBean;
    private String sendMessage;

    private String interviewId;
    /**
     * Overwritten by each bindView, so btnClick sends the reply to the target of the most recently
     * bound message.
     */
    private String targetId;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dd_item_interview_message, group, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        // Integer division runs first: a 1080 px wide display gives 1080/5 = 216, times 4 = 864
        // px.
        view.getLayoutParams().width = DisplayUtil.getDisplayPxWidth(context)/5*4;
        return view;
    }

    @Override
    public void bindView(View view, int position, InterviewMessage content, UIMessage message) {
        
        String contents = content.getContent();
        targetId = message.getTargetId();
        final ViewHolder holder = (ViewHolder) view.getTag();
        DDInterviewBean interviewBean = null;
        try {
            JSONObject object = new JSONObject(contents);
            interviewBean = new DDInterviewBean(object);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable content returns before any view is touched, so a recycled view keeps the
            // content of the message it showed before.
            return;
        }

        // Type 0 is on-site and shows phone and address; every other value, including -1 from a
        // missing key, is shown as video and hides both rows, which must be reset because views
        // are recycled.
        if(interviewBean.getInterviewType() == 0){
            holder.tv_interviewType.setText("面试类型:现场面试");
            holder.tv_interviewPhone.setVisibility(View.VISIBLE);
            holder.tv_interviewAddress.setVisibility(View.VISIBLE);
            holder.tv_interviewPhone.setText("联系方式:"+interviewBean.getInterViewPhone());
            holder.tv_interviewAddress.setText("面试地点:"+interviewBean.getInterviewAddress());
        } else{
            holder.tv_interviewType.setText("面试类型:视频面试");
            holder.tv_interviewPhone.setVisibility(View.GONE);
            holder.tv_interviewAddress.setVisibility(View.GONE);
        }

        holder.tv_interviewTime.setText("面试时间:"+interviewBean.getInterviewTime());

        // Only a stored value of "0" enables the buttons; a successful send in btnClick stores the
        // interview id under this key, which disables them on the next bind unless the id itself
        // is "0".
        String msgId = PreferencesUtils.getMsgStatu("interview_"+interviewBean.getInterviewId());
        if("0".equals(msgId)){
            holder.btn_allow.setTextColor(Color.parseColor("#30aead"));
            holder.btn_refused.setTextColor(Color.parseColor("#FF2F2F"));
            holder.btn_allow.setEnabled(true);
            holder.btn_refused.setEnabled(true);
        } else{
            holder.btn_allow.setTextColor(Color.parseColor("#797979"));
            holder.btn_refused.setTextColor(Color.parseColor("#797979"));
            holder.btn_allow.setEnabled(false);
            holder.btn_refused.setEnabled(false);
        }

        // Messages this user sent get the sender background and no buttons, so only the receiver
        // can answer.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_interviewInfo.setBackgroundResource(R.drawable.img_interview_message);
            holder.ll_btn.setVisibility(View.GONE);
        } else {
            holder.ll_interviewInfo.setBackgroundResource(R.drawable.img_title_top);
            holder.ll_btn.setVisibility(View.VISIBLE);

        }

        replyBean = new DDInterviewReplyBean();
        // The bean rides on each button's tag so a click answers this row's interview, not the one
        // bound last.
        holder.btn_allow.setTag(interviewBean);
        holder.btn_refused.setTag(interviewBean);

        // The click reads the id back from the tag; the detail screen gets a list item holding
        // only that id, plus type 1.
        holder.ll_interviewInfo.setTag(interviewBean.getInterviewId());
        holder.ll_interviewInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, InterviewDetailActivity.class);
                DDInterviewListItem bean = new DDInterviewListItem();
                bean.setId((String) v.getTag());
                intent.putExtra("bean",bean);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });

        holder.btn_allow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.btn_allow.setTextColor(Color.parseColor("#797979"));
                holder.btn_refused.setTextColor(Color.parseColor("#797979"));
                // Result 1 means accepted; btnClick maps it to server state 3, and the reply card
                // shows it as accepted.
                replyBean.setResult(1);
                btnClick((DDInterviewBean) v.getTag());
            }
        });

        holder.btn_refused.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                holder.btn_allow.setTextColor(Color.parseColor("#797979"));
                holder.btn_refused.setTextColor(Color.parseColor("#797979"));
                // Result -1 means refused; btnClick sends server state 2 for any result other than
                // 1.
                replyBean.setResult(-1);
                btnClick((DDInterviewBean) v.getTag());
            }
        });

    }

    /**
     * Relies on bindView having set replyBean and targetId, and on the click having set the
     * result. The HTTP save and the chat send run independently: the save callback only shows
     * errors and does not stop or undo the message.
     */
    public void btnClick(final DDInterviewBean interviewBean)
    {
        Gson gson =new Gson();
        replyBean.setBossName(PreferencesUtils.getTalkBossName());
        replyBean.setCattleName(PreferencesUtils.getTalkCattleName());
        replyBean.setType(1);
        // The JSON holds type 1, the two names from preferences and the result, the same keys
        // InterviewMessageReplyProvider parses.
        sendMessage = gson.toJson(replyBean);
        interviewId = interviewBean.getInterviewId();

        RequestParams mParams = new RequestParams();
        mParams.put("id",interviewId);
        // 3: 接受邀请, 2: 拒绝邀请
        mParams.put("state",(replyBean.getResult()==1?3:2));
        DDHttpUtils.postHttp("interview.php?act=saveInterview",mParams,0,callback);

        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, targetId, InterviewReplyMessage.obtain(sendMessage), "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer)
            {
                // Storing the id makes the status differ from "0", so the next bind of this card
                // greys out and disables both buttons.
                PreferencesUtils.saveMsgStatu("interview_"+interviewBean.getInterviewId(),interviewBean.getInterviewId());
                EventBus.getDefault().post("0");
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                DDUtils.showToast(context, "回复发送失败，请重试");
                EventBus.getDefault().post("0");// 重绘: 按钮恢复, 可再回复
            }
        });
    }
    /**
     * One callback serves every save request and only reports failures, as a toast in the stored
     * context.
     */
    IRequestCallback callback = new IRequestCallback() {

        @Override
        public void callback(ResponseData responseData, int id) {
            if(responseData.isErrorCaught()) {
                DDUtils.showToast(context, responseData.getErrorMessage());
            }
        }
    };
    @Override
    public Spannable getContentSummary(InterviewMessage data) {
        // The conversation list shows this fixed text for every invitation, whatever its content.
        return new SpannableString("发起了面试邀约");
    }

    @Override
    public void onItemClick(View view, int position, InterviewMessage content, UIMessage message)
    {

    }

    @Override
    public void onItemLongClick(View view, int position, InterviewMessage content, UIMessage message) {

    }

    /**
     * 缓存View中的组件,提高效率
     */
    class ViewHolder
    {
        private TextView tv_interviewType;
        private TextView tv_interviewTime;
        private TextView tv_interviewAddress;
        private TextView tv_interviewPhone;
        private LinearLayout ll_btn;
        private Button btn_refused;
        private Button btn_allow;
        LinearLayout ll_interviewInfo; // 面试信息

        public ViewHolder(View view) {
            this.ll_interviewInfo = (LinearLayout) view.findViewById(R.id.ll_interviewInfo);
            this.tv_interviewType = (TextView) view.findViewById(R.id.tv_interviewType);
            this.tv_interviewTime = (TextView) view.findViewById(R.id.tv_interviewTime);
            this.tv_interviewAddress = (TextView) view.findViewById(R.id.tv_interviewAddress);
            this.tv_interviewPhone = (TextView) view.findViewById(R.id.tv_interviewPhone);
            this.ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
            this.btn_refused = (Button) view.findViewById(R.id.btn_refused);
            this.btn_allow = (Button) view.findViewById(R.id.btn_allow);
        }
    }

}
