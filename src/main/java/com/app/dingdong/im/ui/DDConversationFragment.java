/*
 * Adds a job-details header above the chat message list and fills it from the job linked to the
 * chat partner. onCreateView inflates the header and attaches it to the list. initFragment then
 * reads the partner id from the conversation Uri and does one of three things: it removes the
 * header, fills it from the locally stored job, or fetches the job over HTTP. Filling the header
 * through initData also sends a "setjob" command message carrying the user and job ids to the
 * partner. targetId is shared state, set in initFragment and read later by initData and the HTTP
 * callback.
 */
package com.app.dingdong.im.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dingdong.client.bean.DDGetJobId;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.constant.IDDConstants;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import io.rong.callkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;

public class DDConversationFragment extends ConversationFragment {
    View mHeaderView;
    private TextView mBossNameTv;
    private View mMsgListView;
    private AutoRefreshListView mList;
    private RoundImageView user_photo;
    private TextView talkjob_tv;
    private TextView talkmoney_tv;
    private TextView talkjobtitle_tv;
    private TextView talkaddress_tv;
    private TextView talkayear_tv;
    private TextView talkedu_tv;
    private TextView talkbossjob_tv;
    private TextView talkgongsi_tv;
    /**
     * Id of the chat partner, taken from the conversation Uri in initFragment; initData and the
     * HTTP callback both use it, so they rely on initFragment having run first.
     */
    String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the chat layout; the header goes onto its message list, found
        // as rc_list inside rc_layout_msg_list.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mMsgListView = this.findViewById(v, R.id.rc_layout_msg_list);
        mList = (AutoRefreshListView) this.findViewById(mMsgListView, R.id.rc_list);
        // Inflated with the container only for layout params and not attached (false);
        // addHeaderView then makes it the list's first row.
        mHeaderView = inflater.inflate(com.app.dingdong.client.R.layout.dd_layout_chattingtop, container, false);
        mList.addHeaderView(mHeaderView);
        user_photo = (RoundImageView) mHeaderView.findViewById(com.app.dingdong.client.R.id.user_photo);
        mBossNameTv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.boss_name);
        talkjob_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkjob_tv);
        talkmoney_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkmoney_tv);
        talkjobtitle_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkjobtitle_tv);
        talkaddress_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkaddress_tv);
        talkayear_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkayear_tv);
        talkedu_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkedu_tv);
        talkbossjob_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkbossjob_tv);
        talkgongsi_tv = (TextView) mHeaderView.findViewById(com.app.dingdong.client.R.id.talkgongsi_tv);
        return v;
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        targetId = uri.getQueryParameter("targetId");
        // For the partner whose id equals PREFS_XIAODINGDONGKEFU_ID, no job header is shown at
        // all.
        if (targetId.equals(IDDConstants.PREFS_XIAODINGDONGKEFU_ID))
            mList.removeHeaderView(mHeaderView);
        else {
            // A locally stored job for this partner with a non-empty job id is used directly, and
            // its job id is recorded against the partner. Otherwise the stored job id is fetched
            // over HTTP; any exception on that path is printed and leaves the header unfilled.
            DDWorkPosition ddWorkPosition = DDUtils.getDDGouTongJobById(targetId);
            if (ddWorkPosition != null && ddWorkPosition.getJobid() != null && !TextUtils.isEmpty(ddWorkPosition.getJobid())) {
                DDUtils.insertDDJobId(targetId, ddWorkPosition.getJobid());
                initData(ddWorkPosition);
            } else {
                try {
                    String jobId = DDUtils.getDDJobId(targetId);
                    getInfoHttp(jobId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the job fields into the header views, then re-attaches the header and tells the
     * partner which job this chat is about.
     */
    public void initData(final DDWorkPosition ddWorkPosition) {
        //设置头像
        ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(ddWorkPosition.getLogo()), user_photo, DDUtils.getDefaultAvatar("", 1));
        mBossNameTv.setText(ddWorkPosition.getEmployername());
        talkjob_tv.setText(ddWorkPosition.getJobtitle());
        // Appending "" hands setText text whatever type getSalary returns, so a numeric salary is
        // shown as digits rather than taken as a resource id.
        talkmoney_tv.setText(ddWorkPosition.getSalary() + "");
        talkjobtitle_tv.setText(ddWorkPosition.getJobtitle());
        talkaddress_tv.setText(ddWorkPosition.getCity());
        talkayear_tv.setText(ddWorkPosition.getExperience());
        talkedu_tv.setText(ddWorkPosition.getEdu());
        talkbossjob_tv.setText("boss职位：" + ddWorkPosition.getPosition());
        talkgongsi_tv.setText("公司名称：" + ddWorkPosition.getCompanyfullname());
        try {
            // Removing before adding keeps the header attached exactly once, whether it was still
            // attached or initData runs a second time from the HTTP callback.
            mList.removeHeaderView(mHeaderView);
            mList.addHeaderView(mHeaderView);
            // The payload is the JSON form of the current user id and the job id. It is sent as a
            // "setjob" CommandMessage in a private conversation with targetId, and both outcomes
            // are only logged.
            DDGetJobId ddGetJobId = new DDGetJobId(PreferencesUtils.getUserId(), ddWorkPosition.getJobid());
            String jsonstr = ddGetJobId.toJSONData().toString();
            RongIM.getInstance().getRongIMClient().
                    sendMessage(Conversation.ConversationType.PRIVATE, targetId, CommandMessage.obtain("setjob", jsonstr), "", "", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer integer) {
                            Log.e("sendjobid", "SEND SUCCESS");
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            Log.e("sendjobid", "SEND FAILE");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the job up by id with a GET request (tag 0) and stores the returned job locally under
     * this partner. It then reads the job back and fills the header only if the stored copy has a
     * non-empty job id. Failed responses are ignored.
     */
    public void getInfoHttp(String jobId) {
        RequestParams params = new RequestParams();
        params.put("job_id", jobId);
        DDHttpUtils.getHttp("jobfinder_notloggedin_view_job.php", params, 0, new IRequestCallback() {
            @Override
            public void callback(ResponseData data, int tag) {
                if (!data.isErrorCaught()) {
                    DDWorkPosition ddWorkPosition = new DDWorkPosition(data.getJsonResult().optBaseJSONObject("data"));
                    // Ties the job to the chat partner, so getDDGouTongJobById(targetId) finds it
                    // here and on later opens.
                    ddWorkPosition.setUserid(targetId);
                    //保存本地
                    DDUtils.insertDDGouTongJob(ddWorkPosition);
                    DDWorkPosition ddDatabaseWorkPosition = DDUtils.getDDGouTongJobById(targetId);
                    if (ddDatabaseWorkPosition != null && ddDatabaseWorkPosition.getJobid() != null && !TextUtils.isEmpty(ddDatabaseWorkPosition.getJobid())) {
                        initData(ddDatabaseWorkPosition);
                        // The header is a list row, so the adapter is notified to redraw it with
                        // the new content.
                        getMessageAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Refreshes the message list whenever it is called with a string; the string itself is not
     * used.
     */
    public void onEventMainThread(String s) {
        getMessageAdapter().notifyDataSetChanged();
    }
}
