/*
 * Watches incoming RongIM messages for a "setjob" command and stores the job id in its JSON data
 * through DDUtils.insertDDJobId, keyed by the sender's user id. All other messages pass through
 * without any action here.
 */
package com.app.dingdong.im.listener;

import com.app.dingdong.client.bean.DDGetJobId;
import com.app.dingdong.client.util.DDUtils;
import com.base.app.http.BaseJSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import org.json.JSONException;

public class MessageReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getContent() instanceof CommandMessage) {
            CommandMessage msgContent = (CommandMessage) message.getContent();
            String value = msgContent.getData();     //收到的信息
            if (msgContent.getName().equals("setjob")) {
                try {
                    // Malformed command data is logged and dropped, and nothing is stored for that
                    // message.
                    DDGetJobId ddGetJobId=new DDGetJobId(new BaseJSONObject(value));
                    DDUtils.insertDDJobId(message.getSenderUserId(),ddGetJobId.getJobid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

}
