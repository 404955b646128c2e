/*
 * Shows one interview invitation to the job seeker and lets them cancel it. onCreate takes a
 * DDInterviewListItem from the "bean" extra, finishing with a toast if it is missing or of another
 * type, then binds and blanks the views and posts interview.php?act=getInterview with the item's
 * id. callback routes by request tag. The detail reply is parsed with Gson into interview and job
 * sections that fill the two blocks, while the cancel reply from act=saveInterview closes the
 * screen on success. Both handlers treat a base-bean code of 0 as a failure and show its message.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDInterview;
import com.app.dingdong.client.bean.gson.DDInterviewData;
import com.app.dingdong.client.bean.gson.DDInterviewDataInterview;
import com.app.dingdong.client.bean.gson.DDInterviewDataJob;
import com.app.dingdong.client.bean.gson.DDInterviewListItem;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

/**
 * 面试邀请信息
 */
public class InterviewDetailActivity extends BaseActivity {

    private static final String TAG = "InterviewDetailActivity";

    private static final int REQUEST_TAG_INTERVIEW_DETAIL = 0; // 请求面试邀请详情
    private static final int REQUEST_TAG_INTERVIEW_CANCEL = 1; // 取消面试邀请

    private DDInterviewListItem interviewListItem; // 用于获取面试id

    private TextView interviewTypeTextView; // 面试方式，到场面试/在线面试
    private TextView interviewTimeTextView; // 面试时间
    private TextView interviewContactInfoTextView; // 联系号码
    private TextView interviewLocationTextView; // 面试地址
    private TextView interviewOthersTextView; // 面试事项
    private TextView positionBossNameTextView; // 职位boss姓名
    private TextView positionBossPositionTextView; // 职位boss头衔
    private TextView positionWorkPositionTextView; // 工作职位
    private TextView positionWorkSalaryTextView; // 工作薪资
    private TextView positionCompanyNameTextView; // 公司名称
    private TextView positionCompanySizeTextView; // 公司规模
    private TextView positionAddressTextView; // 地址
    private TextView positionWorkingSeniorityTextView; // 工作年限
    private TextView positionEducationTextView; // 学历

    private RoundImageView positionBossLogoImageView; // 职位boss头像

    private LinearLayout positionInfoLayout; // 中间包含已经申请职位信息的布局
    private LinearLayout interviewDetailLayout; // 包含面试信息的布局
    private LinearLayout contactInfoLayout; // 联系信息，在线面试为不显示
    private LinearLayout locationLayout; // 面试地址，在线面试为不显示

    private View contactInfoLineView; // contactInfoLayout的下边线，在线面试为不显示
    private View locationLineView; // locationLayout的下边线，在线面试为不显示

    private Button submitButton; // 取消面试
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interview_detail);

        Intent intent = this.getIntent();
        // Read into a local that shadows the field of the same name, so the value reaches only
        // initView.
        int type = intent.getIntExtra("type", 0);
        Serializable object = intent.getSerializableExtra("bean");

        interviewListItem = null;
        if (object == null) {
            DDLog.e(TAG, "没有获取到参数bean");
            showToast("没有获取到参数");
            this.finish();
        } else {
            if (object instanceof DDInterviewListItem) {
                interviewListItem = (DDInterviewListItem) object;
                initView(type);

                if (interviewListItem != null) {
                    requestInterview();
                }
            } else {
                DDLog.e(TAG, "没有获取到参数bean");
                showToast("没有获取到参数");
                this.finish();
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView(int type) {
        // actionbar
        getTopView();
        mCenter.setText("面试邀请");

        contactInfoLayout = (LinearLayout) this.findViewById(R.id.contactInfoLayout);
        locationLayout = (LinearLayout) this.findViewById(R.id.locationLayout);
        contactInfoLineView = this.findViewById(R.id.contactInfoLineView);
        locationLineView = this.findViewById(R.id.locationLineView);

        TextView hintTextView = (TextView) this.findViewById(R.id.hintTextView);
        String userName = PreferencesUtils.getUserName();
        // Greets the user by the name stored in preferences, inserted through String.format.
        hintTextView.setText(String.format("亲爱的%s，感谢您对我司的信任，现诚邀您来参加面试。", userName));

        positionInfoLayout = (LinearLayout) this.findViewById(R.id.positionInfoLayout);
        // initPosition and initInterview search inside these container layouts, so each container
        // must be looked up before its init call. clearView below relies on every label being
        // bound.
        initPosition();

        interviewDetailLayout = (LinearLayout) this.findViewById(R.id.detailLayout);
        initInterview();

        submitButton = (Button) this.findViewById(R.id.submitButton);

        // A type of 1 hides the cancel button; any other value keeps it and wires the click.
        if (type == 1) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setOnClickListener(this);
        }

        // Blanks the labels until the detail reply arrives, so the layout's own placeholder text
        // is not shown.
        clearView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.submitButton:
                // Disabled while the cancel request is in flight to block repeat taps; callback
                // re-enables it whatever the outcome.
                submitButton.setEnabled(false);
                requestCancelInterview();
                break;
        }
    }

    /**
     * 取消面试邀请
     */
    private void requestCancelInterview() {
        RequestParams params = new RequestParams();
        // The same id that loaded the detail identifies which invitation to update.
        params.put("id", interviewListItem.getId());
        params.put("state", 4);
        DDHttpUtils.postHttp("interview.php?act=saveInterview", params, REQUEST_TAG_INTERVIEW_CANCEL, this);
    }

    /**
     * 请求面试邀请详情
     */
    private void requestInterview() {
        RequestParams params = new RequestParams();
        params.put("id", interviewListItem.getId());

        DDHttpUtils.postHttp("interview.php?act=getInterview", params, REQUEST_TAG_INTERVIEW_DETAIL, this);
    }

    @Override
    public void callback(ResponseData responseData, int requestCode) {
        super.callback(responseData, requestCode);

        // Errors are not checked here; each handler checks isErrorCaught itself.
        switch (requestCode) {
            case REQUEST_TAG_INTERVIEW_DETAIL:
                handleInterviewDetail(responseData);
                break;
            case REQUEST_TAG_INTERVIEW_CANCEL:
                // Re-enabled before handling, so after a failure the user can try again; on
                // success the screen finishes anyway.
                submitButton.setEnabled(true);
                handleInterviewCancel(responseData);
                break;
        }
    }

    /**
     * 处理取消面试邀请
     */
    private void handleInterviewCancel(ResponseData responseData) {
        if (responseData.isErrorCaught()) {
            showToast(responseData.getErrorMessage());
        } else {
            String result = responseData.getResult();
            DDLog.i(TAG, result);
            if (TextUtils.isEmpty(result)) {
                showToast("服务端返回数据为空");
            } else {
                try {
                    Gson gson = new Gson();
                    DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);

                    // A code of 0 means the server refused, and its msg is shown; any other code
                    // counts as success. For example, {"code":0,"msg":"x"} only shows the toast
                    // "x".
                    if (baseBean.getCode() == 0) {
                        showToast(baseBean.getMsg());
                    } else {
                        showToast("取消邀请成功");
                        this.finish();
                    }
                } catch (JsonSyntaxException e) {
                    showToast(R.string.service_response_is_not_json);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理面试邀请详情结果
     */
    private void handleInterviewDetail(ResponseData responseData) {
        if (responseData.isErrorCaught()) {
            showToast(responseData.getErrorMessage());
        } else {
            String result = responseData.getResult();
            DDLog.i(TAG, result);
            if (TextUtils.isEmpty(result)) {
                showToast("服务端返回数据为空");
            } else {
                try {
                    Gson gson = new Gson();
                    DDBaseBean baseBean = gson.fromJson(result, DDBaseBean.class);

                    if (baseBean.getCode() == 0) {
                        showToast(baseBean.getMsg());
                    } else {
                        // The same string is parsed a second time, now as the full DDInterview,
                        // once the code check has passed.
                        DDInterview interview = gson.fromJson(result, DDInterview.class);
                        DDInterviewData interviewData = interview.getData();
                        DDInterviewDataInterview interviewDataInterview = interviewData.getInterview();
                        DDInterviewDataJob interviewDataJob = interviewData.getJob();

                        fillInterview(interviewDataInterview);
                        fillPosition(interviewDataJob);
                    }
                } catch (JsonSyntaxException e) {
                    showToast(R.string.service_response_is_not_json);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 面试职位信息
     */
    private void initPosition() {
        positionBossLogoImageView = (RoundImageView) positionInfoLayout.findViewById(R.id.user_photo);
        positionBossNameTextView = (TextView) positionInfoLayout.findViewById(R.id.name_tv);
        positionBossPositionTextView = (TextView) positionInfoLayout.findViewById(R.id.zhiwei_tv);
        positionWorkPositionTextView = (TextView) positionInfoLayout.findViewById(R.id.workposition_tv);
        positionWorkSalaryTextView = (TextView) positionInfoLayout.findViewById(R.id.monthlypay_tv);
        positionCompanyNameTextView = (TextView) positionInfoLayout.findViewById(R.id.gongsi_tv);
        positionCompanySizeTextView = (TextView) positionInfoLayout.findViewById(R.id.skill_tv);
        positionAddressTextView = (TextView) positionInfoLayout.findViewById(R.id.address_tv);
        positionWorkingSeniorityTextView = (TextView) positionInfoLayout.findViewById(R.id.workyear_tv);
        positionEducationTextView = (TextView) positionInfoLayout.findViewById(R.id.education_tv);
    }

    private void fillPosition(DDInterviewDataJob interviewDataJob) {
        String imgUrl = interviewDataJob.getEmployer_logo();
        // Loads the logo through the app's URL builder and falls back to the default avatar.
        ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(imgUrl), positionBossLogoImageView, DDUtils.getDefaultAvatar("", 1));

        positionBossNameTextView.setText(interviewDataJob.getEmployer_name());

        String position_name = interviewDataJob.getPosition_name();
        String position_customized = interviewDataJob.getPosition_customized();
        // A non-empty customized title wins over the standard position name.
        if (!TextUtils.isEmpty(position_customized)) {
            positionBossPositionTextView.setText(position_customized);
        } else {
            positionBossPositionTextView.setText(position_name);
        }

        positionWorkPositionTextView.setText(interviewDataJob.getJob_title());
        positionWorkSalaryTextView.setText(interviewDataJob.getSalary_text());
        positionCompanyNameTextView.setText(interviewDataJob.getCompany_shortname());
        positionCompanySizeTextView.setText(interviewDataJob.getCompanysize_text());
        positionAddressTextView.setText(interviewDataJob.getCity_name());
        positionWorkingSeniorityTextView.setText(interviewDataJob.getExperience_text());
        positionEducationTextView.setText(interviewDataJob.getEdu_text());
    }

    /**
     * 面试邀请信息
     */
    private void initInterview() {
        interviewTypeTextView = (TextView) interviewDetailLayout.findViewById(R.id.typeTextView);
        interviewTimeTextView = (TextView) interviewDetailLayout.findViewById(R.id.timeTextView);
        interviewContactInfoTextView = (TextView) interviewDetailLayout.findViewById(R.id.contactInfoTextView);
        interviewLocationTextView = (TextView) interviewDetailLayout.findViewById(R.id.locationTextView);
        interviewOthersTextView = (TextView) interviewDetailLayout.findViewById(R.id.othersTextView);
    }

    private void fillInterview(DDInterviewDataInterview interviewDataInterview) {
        String type = interviewDataInterview.getType();
        String typeStr;
        // "1" means on-site and keeps the contact and location rows; "2" means online and hides
        // them; any other value shows 未知类型 and keeps the rows visible.
        if ("1".equals(type)) {
            typeStr = "到场面试";
            selectInterviewType(false);
        } else if ("2".equals(type)) {
            typeStr = "在线面试";
            selectInterviewType(true);
        } else {
            typeStr = "未知类型";
            selectInterviewType(false);
        }
        interviewTypeTextView.setText(typeStr);

        interviewTimeTextView.setText(interviewDataInterview.getInterviewdt());
        interviewContactInfoTextView.setText(interviewDataInterview.getLink_mobile());
        interviewLocationTextView.setText(interviewDataInterview.getAddress());
        interviewOthersTextView.setText(interviewDataInterview.getRemark());
    }

    /**
     * 布局切换 到场面试/在线面试
     *
     * @param inline true:在线面试，false:到场面试
     */
    private void selectInterviewType(boolean inline) {
        // Each row and its divider line are toggled together so no stray line stays visible.
        int visibility;
        if (inline) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        contactInfoLayout.setVisibility(visibility);
        contactInfoLineView.setVisibility(visibility);
        locationLayout.setVisibility(visibility);
        locationLineView.setVisibility(visibility);
    }

    private void clearView() {
        // Resets the interview and position labels to empty text before the detail reply fills
        // them.
        interviewTypeTextView.setText("");
        interviewTimeTextView.setText("");
        interviewContactInfoTextView.setText("");
        interviewLocationTextView.setText("");

        positionBossNameTextView.setText("");
        positionBossPositionTextView.setText("");
        positionWorkPositionTextView.setText("");
        positionWorkSalaryTextView.setText("");
        positionCompanyNameTextView.setText("");
        positionCompanySizeTextView.setText("");
        positionAddressTextView.setText("");
        positionWorkingSeniorityTextView.setText("");
        positionEducationTextView.setText("");
    }
}
