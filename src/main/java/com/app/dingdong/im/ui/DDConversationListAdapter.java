/*
 * Conversation list adapter that, before each row is drawn, swaps the row's user info for the
 * app's own stored name and portrait of the conversation target, when one is stored.
 */
package com.app.dingdong.im.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.app.dingdong.client.bean.DDUserInfoIM;
import com.app.dingdong.client.util.DDUtils;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.UserInfo;

public class DDConversationListAdapter extends ConversationListAdapter {

    public DDConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // Rows with no stored user info keep what the base adapter already holds. The update runs
        // before super.bindView, so the row renders the new name and portrait.
        DDUserInfoIM ddUserInfo = DDUtils.getDDUserInfo(data.getConversationTargetId());
        if (ddUserInfo != null) {
            UserInfo userinfo = new UserInfo(ddUserInfo.getUserId(), ddUserInfo.getUserName(), Uri.parse(ddUserInfo.getPortraiturl().toString()));
            data.updateConversation(userinfo);
        }
        super.bindView(v, position, data);
    }
}
