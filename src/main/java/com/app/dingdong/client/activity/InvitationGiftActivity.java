/*
 * Shows the user's invitation code and lets them share or copy it. onCreate shows a progress
 * dialog and requests the code. callback stores it in invitationCode and displays it, and onClick
 * refuses both actions while the code is still null.
 */
package com.app.dingdong.client.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDShareUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.base.app.http.util.ResponseData;

public class InvitationGiftActivity extends BaseActivity {

	TextView tv_invitationMoney,tv_invitationCode;

    String invitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_gift);
		initView();
        startProgressDialog();
        // Tag 0 here matches the single case handled in callback.
        DDHttpUtils.postHttpAllUrl(BaseActivity.API_GET_INVITATION_CODE, null, 0, this);
	}

	public void initView(){
		getTopView();
		mCenter.setText("邀请有礼");

		tv_invitationMoney = (TextView) findViewById(R.id.tv_invitationMoney);
		// The amount is wrapped in a font tag so fromHtml renders it in a highlight colour.
		String text="获得<font color='#F96268'>50元</font>快聘现金奖励";
		tv_invitationMoney.setText(ViewUtils.fromHtml(text));

        tv_invitationCode = (TextView) findViewById(R.id.tv_invitationCode);

		findViewById(R.id.tv_inviteFriends).setOnClickListener(this);
        findViewById(R.id.tv_copyInvitationCode).setOnClickListener(this);

	}

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        // On error the code stays null, so both buttons keep answering with a failure toast.
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag){
                case 0:
                    invitationCode = data.getJsonResult().optBaseJSONObject("data").optString("invite_code");
                    tv_invitationCode.setText(invitationCode);
                break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two buttons that need the code are blocked; other clicks fall through to the
        // switch.
        if (invitationCode == null && (v.getId() == R.id.tv_inviteFriends || v.getId() == R.id.tv_copyInvitationCode)) {
            showToast("邀请码获取失败");
            return;
        }
        switch (v.getId()){
            case R.id.tv_inviteFriends:

                final String imageUrl = "http://www.jobshare.example/assets/images/logo.png";

                // The share texts embed the stored user name and the code; the popup is shown at
                // the bottom of the window, using tv_invitationMoney as its anchor view.
                final PopupWindow popupwindow = DDShareUtil.
                        init().shareWindow(InvitationGiftActivity.this,
                        "http://www.jobshare.example/", (PreferencesUtils.getUserName()+"邀请您使用乐电招聘，电子商务求职招聘利器！"), ("注册时，填写邀请码"+invitationCode+"，获得50元现金奖励"),
                        imageUrl);

                popupwindow.showAtLocation(tv_invitationMoney,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_copyInvitationCode:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", "邀请码:"+invitationCode);
                cm.setPrimaryClip(mClipData);

                showToast("邀请码已复制到剪切板");
                break;
        }
    }
}
