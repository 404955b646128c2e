/*
 * Finishes registration: it shows an invitation-code field and, on tap, submits the profile
 * gathered in earlier steps as a chain of HTTP requests. Client version 0 reads a StepUserInfoBean
 * for a job seeker and version 1 reads a BossStepUserBean for an employer, both from the USER_INFO
 * extra. Each request is sent with a reqType, and callback starts the next one on success: an
 * optional logo upload (0 or 2), then profile creation (1 or 3), then an optional invitation code
 * (4), then the matching main screen. An error shows the server message, stops the progress dialog
 * and ends the chain.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDApplication;
import com.app.dingdong.client.application.DDExitApplication;
import com.app.dingdong.client.bean.BossStepUserBean;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDImageUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

/**
 * 通用信息填写页面
 */
public class CommonInfoStepActivity extends BaseActivity {
	private TextView tv_commonStepComplete;
	private EditText et_invitationCode;
	private TextView tv_invitationMoney;
	private StepUserInfoBean findeUserInfo;
	private BossStepUserBean bossUserBean;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_info_step);
		tv_invitationMoney = (TextView) findViewById(R.id.tv_invitationMoney);
		// Fixed HTML text with the amount highlighted in red, rendered through ViewUtils.fromHtml.
		String rechargeMoney = "将获赠<font color='#F96268'>50元</font>求职基金";
		tv_invitationMoney.setText(ViewUtils.fromHtml(rechargeMoney));
		et_invitationCode = (EditText) findViewById(R.id.et_invitationCode);
		tv_commonStepComplete = (TextView) findViewById(R.id.tv_commonStepComplete);
		tv_commonStepComplete.setOnClickListener(this);

		// Only the bean matching the client version is filled; the other stays null, so onClick
		// and callback must read the same version as here.
		if(PreferencesUtils.getVersionForClient() == 0)
		{
			findeUserInfo = (StepUserInfoBean) getIntent().getSerializableExtra("USER_INFO");
		}else if(PreferencesUtils.getVersionForClient() == 1)
		{
			bossUserBean = (BossStepUserBean) getIntent().getSerializableExtra("USER_INFO");
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The dialog stays up across the whole chain; each ending path shown here, success or
		// error, calls stopProgressDialog.
		startProgressDialog();
		if(PreferencesUtils.getVersionForClient() == 0)
		{
		    String picturUrl = findeUserInfo.getLocalUrl();
		    int position = findeUserInfo.getDefaultPosition();
		    // With no local file and no default icon (-1), the logo upload is skipped and the
		    // profile is sent directly; otherwise the logo goes first and callback case 2 sends
		    // the profile.
		    if (DDStringUtils.isNull(picturUrl) && position == -1) {
				uploadFinderInfo();
			} else {
				uploadFinderLogo(picturUrl, position);
			}
		}else if(PreferencesUtils.getVersionForClient() == 1)
		{
			String picturUrl = bossUserBean.getLocalUrl();
		    int position = bossUserBean.getDefaultPosition();
		    if (DDStringUtils.isNull(picturUrl) && position == -1) {
				uploadBossInfo();
			} else {
				uploadBossLogo(picturUrl, position);
			}
		}
	}

	//监听点击完成老板
	private void uploadBossLogo(String picturUrl,int defaultIconIndex) {
		try {
			RequestParams param = new RequestParams();
			// A value of -1 means the photo is the cropped local file, uploaded under a name built
			// from the current date-time plus .png. Any other value is an index into the built-in
			// icons, whose bytes are streamed as user_icon.png.
			if (defaultIconIndex == -1) {
				param.put("file", DDImageUtils.getUploadFile(DDApplication.getInstance(), picturUrl,
						DDDateUtils.getDateTime()+".png"));
			} else {
				byte[] defaultLogoBuffer;
				defaultLogoBuffer = DDUtils.getBossOrNiuRenIcon(true, defaultIconIndex);
				ByteArrayInputStream defaultInputStream = new ByteArrayInputStream(defaultLogoBuffer);
				param.put("file", defaultInputStream, "user_icon.png");
			}
			DDHttpUtils.postHttp("employer_upload_logo.php", param, 0,this);
		} catch (Exception e) {
			e.printStackTrace();
			stopProgressDialog();
			showToast("获取图片失败");
		}
	}

	private void uploadBossInfo() {
		RequestParams param = new RequestParams();
		param.put("company_fullname", bossUserBean.getCompany_fullname());
		param.put("name", bossUserBean.getName());
		param.put("position_name", bossUserBean.getPosition_customized_text());
		// Identifies the account by the stored hashed password and mobile number, as the other
		// requests here do.
		param.put("hashedpassword", PreferencesUtils.getHashedPassword());
		param.put("mobile", PreferencesUtils.getMobilePhone());
		DDHttpUtils.postHttp("employer_create_self_info.php", param,1, this);
	}


	//监听点击完成 求职者
	private void uploadFinderLogo(String picturUrl,int defaultIconIndex) {
		try {
			RequestParams param = new RequestParams();
			if (defaultIconIndex == -1) {
				param.put("file", DDImageUtils.getUploadFile(DDApplication.getInstance(), picturUrl,
						DDDateUtils.getDateTime()+".png"));
			} else {
				byte[] defaultLogoBuffer;
				// Same as the employer upload, except that it passes false where that upload
				// passes true.
				defaultLogoBuffer = DDUtils.getBossOrNiuRenIcon(false, defaultIconIndex);
				ByteArrayInputStream defaultInputStream = new ByteArrayInputStream(defaultLogoBuffer);
				param.put("file", defaultInputStream, "user_icon.png");
			}
			DDHttpUtils.postHttp("jobfinder_upload_logo.php", param, 2,this);
		} catch (Exception e) {
			e.printStackTrace();
			stopProgressDialog();
			showToast("获取图片失败");
		}
	}

	private void uploadFinderInfo() {
		RequestParams param = new RequestParams();
		param.put("category_id", findeUserInfo.getExpectjob_category_level3_id());
		param.put("city_id", findeUserInfo.getExpect_city_id());
		param.put("city_id_2", findeUserInfo.getSecondCityId());
		param.put("edu_id", findeUserInfo.getEdu_id());
		param.put("experience_id", findeUserInfo.getExperience_id());
		// expectjob_id is sent only when present; the other fields are sent as the bean holds
		// them.
		if (!DDStringUtils.isNull(findeUserInfo.getExpectjob_id())) {
			param.put("expectjob_id", findeUserInfo.getExpectjob_id());
		}
		param.put("hashedpassword", PreferencesUtils.getHashedPassword());
		param.put("mobile", PreferencesUtils.getMobilePhone());
		param.put("name", findeUserInfo.getName());
		param.put("salary_id", findeUserInfo.getSalary_id());
		param.put("sex_id", findeUserInfo.getSex_id());
		DDHttpUtils.postHttp("jobfinder_create_self_info.php", param, 3,this);
	}

	/*
	 * 提交邀请码
	 */
	public void commitInvitationCode(){
		RequestParams param = new RequestParams();
		param.put("hashedpassword",PreferencesUtils.getHashedPassword());
		param.put("mobile",PreferencesUtils.getMobilePhone());
		// Sent untrimmed, exactly as typed.
		param.put("invite_code",et_invitationCode.getText().toString());
		DDHttpUtils.postHttpAllUrl(API_WRITE_INVITATION_CODE, param, 4, this);
	}

	@Override
	public void callback(ResponseData response, int reqType) {
		// On error the chain stops here and no later request is started.
		if (response.isErrorCaught()) {
			showToast(response.getErrorMessage());
			stopProgressDialog();
		} else {
			switch (reqType) {
			case 0:
				uploadBossInfo();
				break;
			case 1:
				// An empty invitation code skips request 4 and goes straight to the employer main
				// screen; otherwise commitInvitationCode runs and case 4 does the jump.
				if(DDStringUtils.isNull(et_invitationCode.getText().toString())){
					stopProgressDialog();
					jumpToBossMain();
				}else {
					commitInvitationCode();
				}
				break;
			case 2:
				uploadFinderInfo();
				break;
			case 3:
				if(DDStringUtils.isNull(et_invitationCode.getText().toString())){
					stopProgressDialog();
					jumpToFinderMain();
				}else {
					commitInvitationCode();
				}
				break;
			case 4:
				stopProgressDialog();
				// Case 4 serves both roles, so the client version picks the main screen.
				if (PreferencesUtils.getVersionForClient() == 1) {
					jumpToBossMain();
				} else {
					jumpToFinderMain();
				}
				break;
			}
		}

	}

	/**
	 * 跳转到老板首页
	 */
	public void jumpToBossMain()
	{
		Intent intent = new Intent(mContext, DDBossMainActivity.class);
		startActivity(intent);
		// Passes the name of the first employer step to DDExitApplication.removeActivity before
		// finishing this screen.
		DDExitApplication.getInstance().removeActivity(BossInfoStepActivity.class.getName());
		finish();
	}

	/**
	 * 跳转到主页面
	 */
	public void jumpToFinderMain()
	{
		Intent intent = new Intent(mContext,DDMainActivity.class);
		startActivity(intent);
		// Does the same for the three job-seeker step screens.
		DDExitApplication.getInstance().removeActivity(FinderIntoStep1Activity.class.getName());
		DDExitApplication.getInstance().removeActivity(FinderIntoStep2Activity.class.getName());
		DDExitApplication.getInstance().removeActivity(FinderIntoStep3Activity.class.getName());
		finish();
	}

}
