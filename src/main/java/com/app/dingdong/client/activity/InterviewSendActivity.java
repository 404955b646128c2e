/*
 * Lets an employer compose an interview invitation for a job seeker and post it to the server.
 * onCreate derives the job and job-seeker ids from the mTargetId extra. initView then binds the
 * views, resets the form through clearView and fills the job card from the looked-up position.
 * Tapping submit reads the date, time and contact fields, checks them, disables the button and
 * posts them. callback either re-enables the button on error or returns an Intent with reply and
 * interview beans to the caller with RESULT_OK. The chosen interview type lives only in the views'
 * selected state, which selectInterviewType keeps in step.
 */
package com.app.dingdong.client.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.view.RoundImageView;
import com.app.dingdong.im.bean.DDInterviewBean;
import com.app.dingdong.im.bean.DDInterviewReplyBean;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 模块名：面试邀请
 */
public class InterviewSendActivity extends BaseActivity {
    private static final String TAG = "InterviewSendActivity";

    /**
     * Tag handed to DDHttpUtils.postHttp for the save request; callback does not branch on it
     * because this is the only request the screen sends.
     */
    private static final int REQUEST_TAG_INTERVIEW_SAVE = 0;

    /*
     * 意向职位
     */
    private LinearLayout positionInfoLayout;
    private RoundImageView positionBossLogoImageView;
    private TextView positionBossNameTextView;
    private TextView positionBossPositionTextView;
    private TextView positionWorkPositionTextView;
    private TextView positionWorkSalaryTextView;
    private TextView positionCompanyNameTextView;
    private TextView positionCompanySizeTextView;
    private TextView positionAddressTextView;
    private TextView positionWorkingSeniorityTextView;
    private TextView positionEducationTextView;

    /*
     * 面试详情
     */
    private LinearLayout interviewDetailLayout;
    private ImageView videoTypeImageView;
    private TextView videoTypeTextView;
    private ImageView presentTypeImageView;
    private TextView presentTypeTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private EditText contactInfoEditText;
    private EditText locationEditText;
    private EditText othersEditText;
    /*
     * 底部按钮
     */
    private Button submitButton;

    /*
     * 面试方式时需隐藏的控件
     */
    private View contactInfoView;
    private View contactInfoLayout;
    private View locationView;
    private View locationLayout;

    private DDWorkPosition ddWorkPosition;
    private String jobId;
    private String jobfinderId;
    private String jobfinderName;

    /**
     * Cached in initView before clearView runs, because selectInterviewType reads both to colour
     * the two type labels.
     */
    private int colorPrimary;
    private int font_dark_gray;
    /**
     * Set on submit: first to the displayed date and time joined by a space, then replaced by the
     * same moment in yyyy-MM-dd HH:mm form, which initInterviewBean reuses after the server
     * answers.
     */
    private String interviewTime;
    /**
     * Address and phone keep the values from the last submit so initInterviewBean can copy them
     * into the result once callback succeeds.
     */
    private String interviewAddress;
    private String interviewPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_send);

        // The target id carries a _jobfinder suffix; the full string is the key for the cached
        // position, and with the suffix stripped it becomes the job seeker's id.
        String mTargetId = getIntent().getStringExtra("mTargetId");
        ddWorkPosition = DDUtils.getDDGouTongJobById(mTargetId);
        jobId = ddWorkPosition.getJobid();
        jobfinderId = mTargetId.replace("_jobfinder", "");
        // The job seeker's name used in the greeting and checked below comes from preferences, not
        // from the intent.
        jobfinderName = PreferencesUtils.getTalkCattleName();

        // Views are built before the checks below, so the greeting and job card are filled even
        // when the screen is about to close.
        initView();

        // Each missing value shows the same toast, logs which one is absent and closes the screen.
        if (DDStringUtils.isNull(jobId)) {
            showToast("邀请面试信息不全");
            DDLog.e("no jobId");
            finish();
        }
        if (DDStringUtils.isNull(jobfinderId)) {
            showToast("邀请面试信息不全");
            DDLog.e("no jobfinderId");
            finish();
        }
        if (DDStringUtils.isNull(jobfinderName)) {
            showToast("邀请面试信息不全");
            DDLog.e("no jobfinderName");
            finish();
        }
    }

    private void initView() {
        getTopView();
        mCenter.setText("面试邀请");

        colorPrimary = getMyColor(R.color.colorPrimary);
        font_dark_gray = getMyColor(R.color.font_dark_gray);

        TextView hintTextView = (TextView) findViewById(R.id.hintTextView);
        hintTextView.setText(String.format("亲爱的%s，感谢您对我司的信任，现诚邀您来参加面试。", jobfinderName));

        positionInfoLayout = (LinearLayout) findViewById(R.id.positionInfoLayout);
        initPosition();
        interviewDetailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        initInterview();

        // clearView must follow initPosition and initInterview, which assign every view it
        // touches, and must come before initInterviewJob, or it would blank the job card just
        // filled.
        clearView();

        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        initInterviewJob();
    }

    private void initInterviewJob() {
        String emplogo = ddWorkPosition.getLogo();
        ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(emplogo), positionBossLogoImageView, DDUtils.getDefaultAvatar("", 1));
        positionBossNameTextView.setText(ddWorkPosition.getEmployername());
        positionBossPositionTextView.setText(ddWorkPosition.getPosition());
        positionWorkPositionTextView.setText(ddWorkPosition.getJobtitle());

        positionWorkSalaryTextView.setText(ddWorkPosition.getSalary());
        positionCompanyNameTextView.setText(ddWorkPosition.getCompanyfullname());
        positionCompanySizeTextView.setText(ddWorkPosition.getCompanysize());

        positionAddressTextView.setText(ddWorkPosition.getCity());
        positionWorkingSeniorityTextView.setText(ddWorkPosition.getExperience());
        positionEducationTextView.setText(ddWorkPosition.getEdu());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String date;
        String time;
        String others;
        switch (v.getId()) {
            case R.id.submitButton:
                date = dateTextView.getText().toString();
                time = timeTextView.getText().toString();
                interviewPhone = contactInfoEditText.getText().toString();
                interviewAddress = locationEditText.getText().toString();
                others = othersEditText.getText().toString();
                // df reads the display form written by initDateTime and the pickers; df1 is the
                // form sent as interviewdt. A picked hour 9 and minute 5 shows as 09:05, and the
                // joined text parses to a Date that df1 rewrites with dashes.
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
                interviewTime = String.format("%s %s", date, time);
                try {
                    Date interviewDate = df.parse(interviewTime);
                    interviewTime = df1.format(interviewDate);
                    Date now = new Date();
                    // The parsed time has zero seconds while now carries seconds, so the default
                    // from initDateTime, which is the current minute, is rejected until a later
                    // time is picked.
                    if(interviewDate.compareTo(now) <= 0){
                        showToast("日期应该大于当前时间");
                        break;
                    }
                } catch (ParseException e) {
                    DDLog.e("日期格式异常", e);
                    break;
                }
                // Contact phone and address are required, and the phone must pass the mobile
                // check, only for on-site interviews; video interviews skip these fields.
                if (presentTypeTextView.isSelected()) {//现场面试
                    if (TextUtils.isEmpty(interviewPhone)) {
                        showToast("联系方式不能为空");
                        break;
                    }
                    if (!DDStringUtils.isMobileNumber(interviewPhone)) {
                        showToast("请输入正确的手机号");
                        break;
                    }
                    if (TextUtils.isEmpty(interviewAddress)) {
                        showToast("面试地点不能为空");
                        break;
                    }
                }
                // The employer id is the stored user id with its _employer suffix stripped, in the
                // same way the job seeker id is derived in onCreate.
                String emplyoer_id = PreferencesUtils.getUserId().replace("_employer", "");
                // The server gets 2 for video and 1 for on-site, while initInterviewBean encodes
                // the same choice as 1 and 0.
                String type = videoTypeImageView.isSelected() ? "2" : "1";
                // Disabled so repeat taps send no second request while waiting; callback
                // re-enables it only on error.
                submitButton.setEnabled(false);
                requestSaveInterview(interviewAddress, emplyoer_id, interviewTime, jobId, jobfinderId, interviewPhone, others, type);
                break;
            case R.id.videoTypeTextView:
                selectInterviewType(true);
                break;
            case R.id.presentTypeTextView:
                selectInterviewType(false);
                break;
            case R.id.dateTextView:
                pickDate();
                break;
            case R.id.timeTextView:
                pickTime();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form for the saveInterview call. address and link_mobile are added only when
     * on-site is selected, so values passed for a video interview are dropped; state is always 1.
     */
    private void requestSaveInterview(String address, String emplyoer_id, String interviewdt, String job_id, String jobfinder_id, String link_mobile, String remark, String type) {
        RequestParams params = new RequestParams();
        if (presentTypeTextView.isSelected()) {
            params.put("address", address);
            params.put("link_mobile", link_mobile);
        }
        params.put("emplyoer_id", emplyoer_id);
        params.put("interviewdt", interviewdt);
        params.put("job_id", job_id);
        params.put("jobfinder_id", jobfinder_id);
        params.put("remark", remark);
        params.put("type", type);
        params.put("state", 1);
        DDHttpUtils.postHttp("interview.php?act=saveInterview", params, REQUEST_TAG_INTERVIEW_SAVE, this);
    }

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
            submitButton.setEnabled(true);
        } else {
            // On success the new interview id is read from data.id and returned to the caller
            // inside the result Intent before the screen closes.
            String id = data.getJsonResult().optBaseJSONObject("data").optString("id");
            setResult(RESULT_OK, initInterviewBean(id));
            finish();
        }
    }

    /**
     * Packs the invitation into a DDInterviewReplyBean of type 0 and a DDInterviewBean under the
     * extras replyBean and interviewBean. The interview time is the yyyy-MM-dd HH:mm string set in
     * onClick and the send time is taken now. Address and phone are copied only for on-site
     * interviews.
     */
    private Intent initInterviewBean(String interviewId) {
        DDInterviewReplyBean replyBean = new DDInterviewReplyBean();
        replyBean.setBossName(PreferencesUtils.getTalkBossName());
        replyBean.setCattleName(PreferencesUtils.getTalkCattleName());
        replyBean.setType(0);
        DDInterviewBean interviewBean = new DDInterviewBean();
        interviewBean.setInterviewId(interviewId);
        interviewBean.setInterviewType(videoTypeImageView.isSelected() ? 1 : 0);
        interviewBean.setInterviewTime(interviewTime);
        interviewBean.setSendTime(DDDateUtils.getNowDate());
        if (presentTypeTextView.isSelected()) {
            interviewBean.setInterviewAddress(interviewAddress);
            interviewBean.setInterViewPhone(interviewPhone);
        }
        Intent mIntent = new Intent();
        mIntent.putExtra("replyBean", replyBean);
        mIntent.putExtra("interviewBean", interviewBean);
        return mIntent;
    }

    /**
     * 选择面试方式
     *
     * @param interviewType true为视频面试;false为现场面试
     */
    private void selectInterviewType(boolean interviewType) {
        // Icon and label of each option both carry the selected state. onClick,
        // requestSaveInterview and initInterviewBean read it from videoTypeImageView or
        // presentTypeTextView, so all four must stay in step.
        videoTypeImageView.setSelected(interviewType);
        videoTypeTextView.setSelected(interviewType);
        presentTypeImageView.setSelected(!interviewType);
        presentTypeTextView.setSelected(!interviewType);
        /*
        选中视频面试，需要隐藏的view
         */
        int visibility = interviewType ? View.GONE : View.VISIBLE;
        contactInfoView.setVisibility(visibility);
        contactInfoLayout.setVisibility(visibility);
        locationView.setVisibility(visibility);
        locationLayout.setVisibility(visibility);

        // The chosen option's label gets colorPrimary and the other gets font_dark_gray.
        int textColorOfVideo = interviewType ? colorPrimary : font_dark_gray;
        int presentTypeColor = interviewType ? font_dark_gray : colorPrimary;
        videoTypeTextView.setTextColor(textColorOfVideo);
        presentTypeTextView.setTextColor(presentTypeColor);
    }

    private void pickTime() {
        // The dialog opens at the current time, not at the time already shown, and uses 24-hour
        // mode.
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Two-digit padding keeps the text in the HH:mm shape that onClick parses; hour 9
                // and minute 5 become 09:05.
                timeTextView.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
            }
        }, hourOfDay, minute, true);
        tpd.show();
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so one is added before display; month index 2 is
                // written as 3月. Month and day are not padded, which SimpleDateFormat still parses
                // in onClick.
                dateTextView.setText(String.format(Locale.CHINA, "%d年%d月%d日", year, month + 1, dayOfMonth));
            }
        }, year, month, day);
        dpd.show();
    }


    private void initPosition() {
        // Lookups are scoped to positionInfoLayout, the job card, rather than the whole screen.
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


    private void initInterview() {
        videoTypeImageView = (ImageView) interviewDetailLayout.findViewById(R.id.videoTypeImageView);
        videoTypeTextView = (TextView) interviewDetailLayout.findViewById(R.id.videoTypeTextView);
        presentTypeImageView = (ImageView) interviewDetailLayout.findViewById(R.id.presentTypeImageView);
        presentTypeTextView = (TextView) interviewDetailLayout.findViewById(R.id.presentTypeTextView);
        // Both type labels and the date and time labels send their clicks to onClick.
        videoTypeTextView.setOnClickListener(this);
        presentTypeTextView.setOnClickListener(this);


        dateTextView = (TextView) interviewDetailLayout.findViewById(R.id.dateTextView);
        timeTextView = (TextView) interviewDetailLayout.findViewById(R.id.timeTextView);
        dateTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        contactInfoEditText = (EditText) interviewDetailLayout.findViewById(R.id.contactInfoEditText);
        locationEditText = (EditText) interviewDetailLayout.findViewById(R.id.locationEditText);
        othersEditText = (EditText) interviewDetailLayout.findViewById(R.id.othersEditText);

        contactInfoView = interviewDetailLayout.findViewById(R.id.contactInfoView);
        locationView = interviewDetailLayout.findViewById(R.id.locationView);

        contactInfoLayout = interviewDetailLayout.findViewById(R.id.contactInfoLayout);
        locationLayout = interviewDetailLayout.findViewById(R.id.locationLayout);
    }

    private void clearView() {

        positionBossNameTextView.setText("");
        positionBossPositionTextView.setText("");

        positionWorkPositionTextView.setText("");

        positionWorkSalaryTextView.setText("");
        positionCompanyNameTextView.setText("");

        positionCompanySizeTextView.setText("");
        positionAddressTextView.setText("");
        positionWorkingSeniorityTextView.setText("");
        positionEducationTextView.setText("");


        // The form starts on on-site, so the contact and location rows are visible by default.
        selectInterviewType(false);

        // Date and time start at the current moment, which onClick rejects as not in the future.
        initDateTime();
        contactInfoEditText.setText("");
        locationEditText.setText("");
        othersEditText.setText("");
    }

    private void initDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Same formats as the pickers, so onClick parses either source the same way.
        dateTextView.setText(String.format(Locale.CHINA, "%d年%d月%d日", year, month + 1, day));
        timeTextView.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
    }
}
