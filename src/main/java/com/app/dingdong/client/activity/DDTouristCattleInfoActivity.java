/*
 * Shows a job seeker's résumé to an employer and handles the actions the employer can take on it:
 * follow, report, start a chat, and play the seeker's voice clips. onCreate only wires the views
 * from the intent extras. onResume posts the requests, and callback dispatches each reply by its
 * request code: 0 fills the résumé, 2 and 3 set the follow label, 5 confirms a report, 6 is
 * logged, and 7 sets the daily chat counter. Each voice button carries its animation view as its
 * tag, and that view's tag carries the clip URL. MediaUtil tracks player state per button id, and
 * four pause flags remember which clip was paused. Reporting runs in order: selectIndex is set to
 * 13, getSelectData is called, getDDValueList opens a sheet, and onClick(int) posts the complaint.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.DDEduExperience;
import com.app.dingdong.client.bean.DDTouristCattle;
import com.app.dingdong.client.bean.DDTouristWjlInfo;
import com.app.dingdong.client.bean.DDTwesumeVoiceBean;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.DDWorkExperienceWJL;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.dialog.VipInfoDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.AnimUtil;
import com.app.dingdong.client.util.DDLog;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.MediaUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.List;

public class DDTouristCattleInfoActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {
    /**
     * Created on the first tap of the chat button while the quota is used up, then reused for
     * later taps.
     */
    VipInfoDialog vipInfoDialog;
    private static final String TAG = "DDTouristCattleInfo";
    /**
     * Sent as jobfinder_id in every request about this seeker except the viewed-mark request; the
     * empty default is replaced in initView by getStringExtra, which yields null if the extra is
     * absent.
     */
    private String jobfinder_id = "";
    private String jobfinder_name = "";

    private RoundImageView roundImageView;
    private TextView tv_sex, tv_workLimit, tv_name, tv_nameLeft, tv_baseInfoEdit, tv_noExpectJob, tv_noAdv, tv_noWorkExp, tv_noEduExp, tv_userPhoto;

    // 原始数据
    private DDTouristWjlInfo ddtouristcattleinfo;

    // 控制录音暂停播放的行为
    private boolean isBrightSpotRecordPause;
    /**
     * Each flag is true only between a pause and the next resume of that section's clip;
     * playRecord clears all four, so a freshly started clip wipes any earlier paused state.
     */
    private boolean isAdvantageRecordPause;
    private boolean isWorkExperienceRecordPause;
    private boolean isEducationExperienceRecordPause;

    // 职场经历
    private LinearLayout ll_workExp;
    // 教育经历
    private LinearLayout ll_eduExp;
    // 收藏, 底部操作按钮
    private ActionSheetDialog sheetDialog;
    /**
     * Its text is set to the follow or unfollow label from the replies to request codes 2 and 3.
     */
    private TextView mCollcetionTv;
    /**
     * Tells onClick(int) which list the sheet shows; only 13, the report list, is handled.
     */
    private int selectIndex = 0;
    private RelativeLayout rl_collect;
    private LinearLayout rl_talk;
    /**
     * isUseup and isTalk are read from reply 7 and checked by the chat button; both are forced to
     * 0 when the count is -1.
     */
    int isUseup;
    int isTalk;
    /**
     * Filled by getDDValueList for type 13; onClick(int) indexes into it, so it must be set before
     * a sheet item is picked.
     */
    private List<DDValue> juBaoList;

    private boolean comeFromChat;// true:从聊天界面过来
    private boolean isReadResume;
    private boolean isShowBottom;// true:展示底部操作栏,false:不展示
    private String jobId;
    private String userId;
    // 今天剩余次数
    private TextView tv_surplusCount;
    /**
     * A value of -1 hides the counter and clears both chat flags; any other value is shown as the
     * remaining count.
     */
    private int surplusCount;
    private String userLogo;
    private LinearLayout bottom_layout;

    @Override
    protected void onCreate(Bundle arg0) {
        // Loading is left to onResume, so the résumé and counters are fetched again each time the
        // screen returns to the foreground.
        super.onCreate(arg0);
        setContentView(R.layout.dd_activity_touristcattleinfo);
        initView();
    }

    private void initView() {
        this.getTopView();
        Intent intent = getIntent();
        // getStringExtra gives null for a missing extra, so a caller must pass the name and id for
        // the title and requests to be filled.
        jobfinder_name = intent.getStringExtra("intent_jobfinder_name");
        jobfinder_id = intent.getStringExtra("intent_jobfinder_id");
        comeFromChat = intent.getBooleanExtra("COME_FROM_CHAT", false);
        isReadResume = intent.getBooleanExtra("IS_READ_RESUME", false);
        // Defaults to true, so the bottom bar is hidden only when a caller explicitly passes
        // false.
        isShowBottom = intent.getBooleanExtra("SHOW_BOTTOM", true);
        jobId = intent.getStringExtra("JOB_ID");
        userId = intent.getStringExtra("USER_ID");
        mCenter.setText(jobfinder_name);
        // The top-right control starts as the report button; the chat branch below turns it into a
        // close button, and onClick picks the action by comeFromChat.
        mLeftRightIv.setImageResource(R.drawable.img_jubao);
        ((TextView) findViewById(R.id.leftright_textView)).setText("举报");
        mLeftRightIv.setVisibility(View.VISIBLE);
        mLeftRightLayout.setVisibility(View.VISIBLE);
        mLeftRightLayout.setOnClickListener(this);
        roundImageView = (RoundImageView) findViewById(R.id.user_photo);
        tv_userPhoto = (TextView) findViewById(R.id.tv_userPhoto);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nameLeft = (TextView) findViewById(R.id.tv_nameLeft);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_workLimit = (TextView) findViewById(R.id.tv_workLimit);
        tv_baseInfoEdit = (TextView) findViewById(R.id.tv_baseInfoEdit);
        tv_baseInfoEdit.setVisibility(View.GONE);
        ll_workExp = (LinearLayout) findViewById(R.id.ll_workExp);
        ll_eduExp = (LinearLayout) findViewById(R.id.ll_eduExp);
        tv_noExpectJob = (TextView) findViewById(R.id.tv_noExpectJob);
        tv_noAdv = (TextView) findViewById(R.id.tv_noAdv);
        tv_noWorkExp = (TextView) findViewById(R.id.tv_noWorkExp);
        tv_noEduExp = (TextView) findViewById(R.id.tv_noEduExp);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        bottom_layout = (LinearLayout) findViewById(R.id.bottomLayout);
        // Coming from chat always hides the bottom bar, whatever SHOW_BOTTOM says; otherwise
        // SHOW_BOTTOM alone decides.
        if (comeFromChat) {
            bottom_layout.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);
            mLeftRightIv.setImageResource(R.drawable.close);
            ((TextView) findViewById(R.id.leftright_textView)).setText("关闭");
        } else {
            if (!isShowBottom) {
                bottom_layout.setVisibility(View.GONE);
            }
        }
        rl_talk = (LinearLayout) findViewById(R.id.rl_talk);
        tv_surplusCount = (TextView) findViewById(R.id.tv_surplusCount);
        rl_collect.setOnClickListener(this);
        rl_talk.setOnClickListener(this);
        tv_baseInfoEdit.setVisibility(View.GONE);
        mCollcetionTv = (TextView) findViewById(R.id.collection_tv);
        // Shown before any data arrives; onResume starts it again on each resume and stops it only
        // when there is no network.
        startProgressDialog();
    }

    /**
     * 绑定期望工作
     */
    private void bindExpectJob(String type, String status, String city, String salary, List<String> industries) {
        // When the job type is empty, the whole block is hidden and the empty label is shown, even
        // if status, city or salary are set; otherwise each empty field becomes "未填写", e.g. status
        // "在职", city null, salary "10k" gives "在职 | 未填写 | 10k".
        View layoutExpectJob = findViewById(R.id.layoutExpectJob);
        TextView tv_jobType = (TextView) layoutExpectJob.findViewById(R.id.tv_jobType);
        TextView tv_jobInfo = (TextView) layoutExpectJob.findViewById(R.id.tv_jobInfo);
        TextView tv_jobTrade = (TextView) layoutExpectJob.findViewById(R.id.tv_jobTrade);
        if (DDStringUtils.isNull(type)) {
            tv_noExpectJob.setVisibility(View.VISIBLE);
            layoutExpectJob.setVisibility(View.GONE);
        } else {
            tv_noExpectJob.setVisibility(View.GONE);
            layoutExpectJob.setVisibility(View.VISIBLE);
            tv_jobType.setText(type);
            status = DDStringUtils.isNull(status) ? "未填写" : status;
            city = DDStringUtils.isNull(city) ? "未填写" : city;
            salary = DDStringUtils.isNull(salary) ? "未填写" : salary;
            tv_jobInfo.setText(status + " | " + city + " | " + salary);
            // industries must be non-null here, because parseListToStrengths calls size() on it.
            String trades = parseListToStrengths(industries);
            tv_jobTrade.setText(trades);
        }
    }

    /**
     * 绑定自己的优势
     */
    private void bindAdvantages(List<String> highlights, String mystrengthstext, DDTwesumeVoiceBean strengthsVoice, DDTwesumeVoiceBean advantageVoice) {
        // Both voice beans must be non-null, since getSetStatus is called on them in every branch;
        // a set status of 0 hides that item's voice row.
        View layoutAdv = findViewById(R.id.layoutAdv);
        boolean isStrengthsBind = false;
        boolean isAdvantageBind = false;
        // 绑定亮点
        RelativeLayout rl_voiceStrengths = (RelativeLayout) layoutAdv.findViewById(R.id.rl_voiceStrengths);
        TextView tv_strengths = (TextView) layoutAdv.findViewById(R.id.tv_strengths);
        ImageView iv_strengths = (ImageView) layoutAdv.findViewById(R.id.iv_strengths);
        ImageView iv_strengthsAnim = (ImageView) layoutAdv.findViewById(R.id.iv_strengthsAnim);
        // The listener is attached even when the voice row stays hidden, so it only fires if the
        // row is shown.
        iv_strengths.setOnClickListener(this);
        // Four cases per half: no text and no voice shows a placeholder; voice only hides the
        // text; text only hides the voice row; text and voice shows both.
        if (highlights == null || highlights.size() == 0) {
            if (strengthsVoice.getSetStatus() == 0) {
                // Only this case leaves isStrengthsBind false, so the highlights alone never count
                // as filled when they show only the placeholder.
                ViewUtils.setText(tv_strengths, "", "未填写");
                rl_voiceStrengths.setVisibility(View.GONE);
            } else {
                isStrengthsBind = true;
                tv_strengths.setVisibility(View.GONE);
                rl_voiceStrengths.setVisibility(View.VISIBLE);
                // This tag chain is what readyPlayVoiceCheck walks: the button's tag is the
                // animation view, and that view's tag is the URL passed to playRecord.
                iv_strengths.setTag(iv_strengthsAnim);
                iv_strengthsAnim.setTag(strengthsVoice.getVoiceUrl());
            }
        } else {
            if (strengthsVoice.getSetStatus() == 0) {
                isStrengthsBind = true;
                String strengths = parseListToStrengths(highlights);
                tv_strengths.setText(strengths);
                rl_voiceStrengths.setVisibility(View.GONE);
            } else {
                isStrengthsBind = true;
                String strengths = parseListToStrengths(highlights);
                tv_strengths.setText(strengths);
                tv_strengths.setVisibility(View.VISIBLE);
                rl_voiceStrengths.setVisibility(View.VISIBLE);
                iv_strengths.setTag(iv_strengthsAnim);
                iv_strengthsAnim.setTag(strengthsVoice.getVoiceUrl());
            }
        }
        // 绑定优势
        RelativeLayout rl_voiceAdvantage = (RelativeLayout) layoutAdv.findViewById(R.id.rl_voiceAdvantage);
        TextView tv_advantage = (TextView) layoutAdv.findViewById(R.id.tv_advantage);
        ImageView iv_advantage = (ImageView) layoutAdv.findViewById(R.id.iv_advantage);
        ImageView iv_advantageAnim = (ImageView) layoutAdv.findViewById(R.id.iv_advantageAnim);
        iv_advantage.setOnClickListener(this);
        // Same four-case matrix as the highlights, driven by the free-text strengths and the
        // advantage voice.
        if (DDStringUtils.isNull(mystrengthstext)) {
            if (advantageVoice.getSetStatus() == 0) {
                isAdvantageBind = false;
                ViewUtils.setText(tv_advantage, "", "未填写");
                rl_voiceAdvantage.setVisibility(View.GONE);
            } else {
                isAdvantageBind = true;
                tv_advantage.setVisibility(View.GONE);
                rl_voiceAdvantage.setVisibility(View.VISIBLE);
                iv_advantage.setTag(iv_advantageAnim);
                iv_advantageAnim.setTag(advantageVoice.getVoiceUrl());
            }
        } else {
            if (advantageVoice.getSetStatus() == 0) {
                isAdvantageBind = true;
                tv_advantage.setText(mystrengthstext);
                rl_voiceAdvantage.setVisibility(View.GONE);
            } else {
                isAdvantageBind = true;
                tv_advantage.setVisibility(View.VISIBLE);
                tv_advantage.setText(mystrengthstext);
                rl_voiceAdvantage.setVisibility(View.VISIBLE);
                iv_advantage.setTag(iv_advantageAnim);
                iv_advantageAnim.setTag(advantageVoice.getVoiceUrl());
            }
        }
        // The whole block collapses to the empty label only when both halves are empty; if just
        // one is empty, that half keeps its "未填写" placeholder inside the visible block.
        if (!isStrengthsBind && !isAdvantageBind) {
            tv_noAdv.setVisibility(View.VISIBLE);
            layoutAdv.setVisibility(View.GONE);
        } else {
            tv_noAdv.setVisibility(View.GONE);
            layoutAdv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回一条职场经历的View
     */
    private View returnWorkExpText(DDWorkExperienceWJL workExp, DDTwesumeVoiceBean workVoice) {
        // Inflates a fresh row on each call; a null entry gives a voice-only row, and a null voice
        // or a set status of 0 gives a text-only row.
        View view = View.inflate(this, R.layout.dd_twesume_activity_work, null);
        LinearLayout ll_textWork = (LinearLayout) view.findViewById(R.id.ll_textWork);
        RelativeLayout rl_voiceWork = (RelativeLayout) view.findViewById(R.id.rl_voiceWork);
        if (workExp == null) {
            ll_textWork.setVisibility(View.GONE);
        } else {
            ll_textWork.setVisibility(View.VISIBLE);
            TextView tv_workDate = (TextView) view.findViewById(R.id.tv_workDate);
            TextView tv_companyNameAndType = (TextView) view.findViewById(R.id.tv_companyNameAndType);
            TextView tv_jobNameAndDepartment = (TextView) view.findViewById(R.id.tv_jobNameAndDepartment);
            TextView tv_jobDuty = (TextView) view.findViewById(R.id.tv_jobDuty);
            // Dates are joined with an em dash and the other pairs with " | ", e.g. start
            // "2015.03" and end "2017.06" show as "2015.03—2017.06".
            tv_workDate.setText(workExp.getStartdate() + "—" + workExp.getEnddate());
            tv_companyNameAndType.setText(workExp.getCompanyname() + " | " + workExp.getIndustryname());
            tv_jobNameAndDepartment.setText(workExp.getJobtitle() + " | " + workExp.getDepartment());
            tv_jobDuty.setText(workExp.getJobdesc());
        }
        if (workVoice == null || workVoice.getSetStatus() == 0) {
            rl_voiceWork.setVisibility(View.GONE);
        } else {
            rl_voiceWork.setVisibility(View.VISIBLE);
            ImageView iv_work = (ImageView) view.findViewById(R.id.iv_work);
            ImageView iv_workAnim = (ImageView) view.findViewById(R.id.iv_workAnim);
            iv_work.setOnClickListener(this);
            iv_work.setTag(iv_workAnim);
            iv_workAnim.setTag(workVoice.getVoiceUrl());
        }
        return view;
    }

    /**
     * 返回一条教育经历的View
     */
    private View returnEduExperienceText(DDEduExperience eduExp, DDTwesumeVoiceBean eduVoice) {
        // Works like returnWorkExpText, with one difference: when a voice clip is present it also
        // hides the activity's empty-education label, a side effect beyond the returned row.
        View view = View.inflate(this, R.layout.dd_twesume_activity_edu, null);
        LinearLayout ll_textEdu = (LinearLayout) view.findViewById(R.id.ll_textEdu);
        RelativeLayout rl_voiceEdu = (RelativeLayout) view.findViewById(R.id.rl_voiceEdu);
        if (eduExp == null) {
            ll_textEdu.setVisibility(View.GONE);
        } else {
            ll_textEdu.setVisibility(View.VISIBLE);
            TextView tv_eduDate = (TextView) view.findViewById(R.id.tv_eduDate);
            TextView tv_eduName = (TextView) view.findViewById(R.id.tv_eduName);
            TextView tv_eduCertificate = (TextView) view.findViewById(R.id.tv_eduCertificate);
            tv_eduDate.setText(eduExp.getStartdate() + "—" + eduExp.getEnddate());
            tv_eduName.setText(eduExp.getInstitutename());
            tv_eduCertificate.setText(eduExp.getMajortitle() + " | " + eduExp.getEdu());
        }
        if (eduVoice == null || eduVoice.getSetStatus() == 0) {
            rl_voiceEdu.setVisibility(View.GONE);
        } else {
            rl_voiceEdu.setVisibility(View.VISIBLE);
            tv_noEduExp.setVisibility(View.GONE);
            ImageView iv_edu = (ImageView) view.findViewById(R.id.iv_edu);
            iv_edu.setOnClickListener(this);
            ImageView iv_eduAnim = (ImageView) view.findViewById(R.id.iv_eduAnim);
            iv_edu.setTag(iv_eduAnim);
            iv_eduAnim.setTag(eduVoice.getVoiceUrl());
        }
        return view;
    }

    /**
     * Joins the items with " | ", e.g. ["A","B","C"] gives "A | B | C"; an empty list gives "",
     * and a null list throws on size().
     */
    private String parseListToStrengths(List<String> stringList) {
        String strengths = "";
        for (int i = 0, size = stringList.size(); i < size; i++) {
            strengths = (i == 0) ? stringList.get(i) : (strengths + " | " + stringList.get(i));
        }
        return strengths;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isRequireCheck is set, PERMISSIONS are requested with code 401 whenever
        // judgePermissions returns true; otherwise the flag is only set, so the check runs from
        // the next resume onward.
        if (isRequireCheck) {
            if (mPermissionsChecker.judgePermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 401);
            }
        } else {
            isRequireCheck = true;
        }
        // With no network, the dialog is dismissed, a toast is shown, and no request is sent.
        if (!DDUtils.isNetworkAvailable(this, true)) {
            stopProgressDialog();
            showToast("无网络连接");
        } else {
            startProgressDialog();
            RequestParams requestParams = new RequestParams();
            requestParams.put("jobfinder_id", jobfinder_id);
            requestParams.put("mobile", PreferencesUtils.getMobilePhone());
            requestParams.put("hashedpassword", PreferencesUtils.getHashedPassword());
            // Request code 0 fetches the full résumé with the stored mobile number and hashed
            // password; the numeric code is what callback switches on.
            DDHttpUtils.postHttp("employer_loggedin_view_resume.php", requestParams, 0, false, this);
            RequestParams params = new RequestParams();
            params.put("jobfinder_id", jobfinder_id);
            // Code 2 asks whether this seeker is already followed; its reply shares a branch with
            // the toggle reply, code 3.
            DDHttpUtils.postHttp("employer_query_interestedjobfinder.php", params, 2, this);
            // The viewed mark is posted only when the caller set IS_READ_RESUME, and it is posted
            // again on every resume.
            if (isReadResume) {
                requestReadResume();
            }
            RequestParams params2 = new RequestParams();
            params2.put("jobfinder_id", jobfinder_id);
            // Code 7 fetches the talk status and the remaining daily count.
            DDHttpUtils.postHttp("employer_query_talk.php", params2, 7, false, this);
        }
    }

    /**
     * Uses the USER_ID and JOB_ID extras rather than jobfinder_id; its reply, code 6, is only
     * logged.
     */
    private void requestReadResume() {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("mobile", PreferencesUtils.getMobilePhone());
        params.put("hashedpassword", PreferencesUtils.getHashedPassword());
        params.put("job_id", jobId);
        DDHttpUtils.postHttp("employer_set_resume_viewed.php", params, 6, false, this);
    }

    @Override
    public void callback(ResponseData responseData, int request) {
        super.callback(responseData, request);
        // Any error reply short-circuits every request code to a toast, so no view is changed on
        // failure.
        if (responseData.isErrorCaught()) {
            showToast(responseData.getErrorMessage());
        } else {
            switch (request) {
                case 0:// 请求牛人完整简历
                    BaseJSONObject jsonObj = responseData.getJsonResult().optBaseJSONObject("data");
                    ddtouristcattleinfo = new DDTouristWjlInfo(jsonObj);
                    // The default avatar is chosen by the seeker's sex and passed to the image
                    // loader along with the logo URL.
                    int defaultAvatar = DDUtils.getDefaultAvatar(ddtouristcattleinfo.getSex(), 0);
                    userLogo = ddtouristcattleinfo.getLogo();
                    ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(ddtouristcattleinfo.getLogo()),
                            roundImageView, defaultAvatar);
                    ViewUtils.setText(tv_userPhoto, ddtouristcattleinfo.getName(), "必填", "#999999", "#FF2F2F");
                    // 由于这里名字显示给企业看的是“求职者”, 所以不用显示求职者真实姓名
                    tv_nameLeft.setVisibility(View.GONE);
                    tv_name.setVisibility(View.GONE);
                    ViewUtils.setText(tv_sex, ddtouristcattleinfo.getSex(), "未填写");
                    ViewUtils.setText(tv_workLimit, ddtouristcattleinfo.getExperience(), "未填写");
                    // Runs only after ddtouristcattleinfo is assigned, since every binder reads
                    // from it.
                    bindTextTwesume();
                    break;
                // Replies 2 and 3 share the same shape: data 0 shows "关注" (follow), and any other
                // value shows "取消关注" (unfollow).
                case 2:// 请求是否已经关注该牛人
                case 3:
                    int jobfinderDatas = responseData.getJsonResult().optInt("data", 0);
                    if (jobfinderDatas == 0) {
                        mCollcetionTv.setText("关注");
                    } else {
                        mCollcetionTv.setText("取消关注");
                    }
                    break;
                case 5:
                    showToast("举报成功");
                    break;
                case 6:
                    Log.i(TAG, "查看简历成功");
                    break;
                case 7:
                    BaseJSONObject baseJSONObject = responseData.getJsonResult().optBaseJSONObject("data");
                    // optInt returns 0 if "count" is absent, which takes the else branch and shows
                    // a count of 0.
                    surplusCount = baseJSONObject.optInt("count");
                    if (surplusCount == -1) {
                        isTalk = 0;
                        isUseup = 0;
                        tv_surplusCount.setVisibility(View.GONE);
                    } else {
                        isTalk = baseJSONObject.optInt("is_talked");
                        isUseup = baseJSONObject.optInt("is_useup");
                        tv_surplusCount.setVisibility(View.VISIBLE);
                        tv_surplusCount.setText("(今日剩余: " + surplusCount + "次)");
                    }
                    break;
            }
        }
    }

    /**
     * Each section is cleared with removeAllViews before rows are added, so the repeated onResume
     * loads don't duplicate rows.
     */
    private void bindTextTwesume() {
        //绑定期望工作
        bindExpectJob(ddtouristcattleinfo.getExpectjobcategory(),
                ddtouristcattleinfo.getStatus(),
                ddtouristcattleinfo.getExpectcity(),
                ddtouristcattleinfo.getExpectsalary(),
                ddtouristcattleinfo.getExpectjobindustries());
        // 绑定自己的优势
        bindAdvantages(ddtouristcattleinfo.getHighlights(),
                ddtouristcattleinfo.getMystrengthstext(),
                ddtouristcattleinfo.getStrengthsVoice(),
                ddtouristcattleinfo.getAdvantageVoice());
        // 绑定工作经历
        ll_workExp.removeAllViews();
        // Only the last work entry carries the voice clip, e.g. with 3 entries rows 0 and 1 get
        // null and row 2 gets the voice; with no entries but a voice, a single voice-only row is
        // added.
        List<DDWorkExperienceWJL> workExpArr = ddtouristcattleinfo.getWorkexperienceArray();
        if (workExpArr == null || workExpArr.size() == 0) {
            if (ddtouristcattleinfo.getWorkVoice().getSetStatus() == 0) {
                tv_noWorkExp.setVisibility(View.VISIBLE);
            } else {
                ll_workExp.addView(returnWorkExpText(null, ddtouristcattleinfo.getWorkVoice()));
                tv_noWorkExp.setVisibility(View.GONE);
            }
        } else {
            tv_noWorkExp.setVisibility(View.GONE);
            for (int i = 0, size = workExpArr.size(); i < size; i++) {
                if (i == size - 1) {// 最后一条工作经历附带语音
                    ll_workExp.addView(returnWorkExpText(workExpArr.get(i), ddtouristcattleinfo.getWorkVoice()));
                } else {
                    ll_workExp.addView(returnWorkExpText(workExpArr.get(i), null));
                }
            }
        }
        // 绑定教育经历
        ll_eduExp.removeAllViews();
        // Same rule as work experience: the last entry carries the voice, and a voice with no
        // entries gives one voice-only row.
        List<DDEduExperience> eduExpArr = ddtouristcattleinfo.getEduexperienceArray();
        if (eduExpArr == null || eduExpArr.size() == 0) {
            if (ddtouristcattleinfo.getEduVoice().getSetStatus() == 0) {
                tv_noEduExp.setVisibility(View.VISIBLE);
            } else {
                ll_eduExp.addView(returnEduExperienceText(null, ddtouristcattleinfo.getEduVoice()));
                tv_noEduExp.setVisibility(View.GONE);
            }
        } else {
            tv_noEduExp.setVisibility(View.GONE);
            for (int i = 0, size = eduExpArr.size(); i < size; i++) {
                if (i == size - 1) {
                    ll_eduExp.addView(returnEduExperienceText(eduExpArr.get(i), ddtouristcattleinfo.getEduVoice()));
                } else {
                    ll_eduExp.addView(returnEduExperienceText(eduExpArr.get(i), null));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        RequestParams params;
        switch (v.getId()) {
            case R.id.user_photo:
            case R.id.iv_strengths:
                // The current strengths flag is passed by value; readyPlayVoice updates the field
                // itself afterward.
                readyPlayVoiceCheck(v, isBrightSpotRecordPause);
                break;
            case R.id.leftright_imageView:
            case R.id.top_rightleft_layout:
                // In chat mode the top-right control closes the screen, using the transition-aware
                // finish on API 21 and above.
                if (comeFromChat) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                } else {
                    // 举报
                    if (ddtouristcattleinfo != null) {
                        // getDDValueList handles type 13 by storing the list and showing the
                        // report sheet.
                        selectIndex = 13;
                        getSelectData(selectIndex);
                    }
                }
                break;
            // 收藏
            case R.id.rl_collect:
                startProgressDialog();
                params = new RequestParams();
                params.put("jobfinder_id", jobfinder_id);
                // Code 3 toggles the follow state; its reply updates the label through the same
                // branch as code 2.
                DDHttpUtils.postHttp("employer_toggle_interestedjobfinder.php", params, 3, this);
                break;
            case R.id.rl_talk: //同TA聊
                // A seeker already talked to can be reopened even when the quota is used up;
                // otherwise a used-up quota opens the VIP dialog, e.g. isTalk 0 and isUseup 1
                // shows the dialog, and isTalk 0 and isUseup 0 proceeds.
                if (isTalk == 1) {
                    gotoSelectJob();
                } else if (isUseup == 1) {
                    if (vipInfoDialog == null)
                        vipInfoDialog = new VipInfoDialog(DDTouristCattleInfoActivity.this, 1);
                    vipInfoDialog.show();
                } else {
                    gotoSelectJob();
                }
                break;
            case R.id.iv_advantage:
                readyPlayVoiceCheck(v, isAdvantageRecordPause);
                break;
            case R.id.iv_edu:
                readyPlayVoiceCheck(v, isEducationExperienceRecordPause);
                break;
            case R.id.iv_work:
                readyPlayVoiceCheck(v, isWorkExperienceRecordPause);
                break;
        }
    }

    /**
     * Does nothing until the résumé has loaded; the summary is handed over through
     * saveTransferCache under "intent_niureninfo" instead of intent extras, and it is saved before
     * startActivity.
     */
    private void gotoSelectJob() {
        if (ddtouristcattleinfo == null)
            return;
        DDTouristCattle ddTouristCattle = new DDTouristCattle();
        ddTouristCattle.setUserid(jobfinder_id);
        ddTouristCattle.setExpectjobtitle(ddtouristcattleinfo.getExpectjobcategory());
        ddTouristCattle.setExpectsalary(ddtouristcattleinfo.getExpectsalary());
        ddTouristCattle.setExpectcity(ddtouristcattleinfo.getExpectcity());
        ddTouristCattle.setExperience(ddtouristcattleinfo.getExperience());
        ddTouristCattle.setEdu(ddtouristcattleinfo.getEdu());
        ddTouristCattle.setLogo(ddtouristcattleinfo.getLogo());
        ddTouristCattle.setName(ddtouristcattleinfo.getName());
        ddTouristCattle.setSex(ddtouristcattleinfo.getSex());
        ddTouristCattle.setStatus(ddtouristcattleinfo.getStatus());
        ddTouristCattle.setMystrengthstext(ddtouristcattleinfo.getMystrengthstext());
        Intent intent = new Intent(DDTouristCattleInfoActivity.this, DDSelectJobForTalkActivity.class);
        DDUtils.saveTransferCache("intent_niureninfo", ddTouristCattle);
        startActivity(intent);
    }

    /**
     * 准备播放录音
     *
     * @param isRecordPause 播放暂停标志
     */
    private void readyPlayVoiceCheck(View v, boolean isRecordPause) {
        // MediaUtil keys players by view id, so each button has its own state; paused resumes,
        // playing pauses, and anything else starts a fresh playback.
        ImageView ivAnim = (ImageView) v.getTag();
        AnimationDrawable ani = (AnimationDrawable) ivAnim.getBackground();
        // Resuming clears this button's pause flag through readyPlayVoice(id, false) and restarts
        // the animation.
        if (isRecordPause) {// 继续播放录音
            MediaUtil.resumeMediaPlayer(v.getId());
            readyPlayVoice(v.getId(), false);
            ani.start();
        } else {// 暂停或开始播放录音
            if (MediaUtil.isPlayingRecord(v.getId())) {
                MediaUtil.pauseMediaPlayer(v.getId());
                // Pausing sets this button's flag and stops the animation, so the next tap takes
                // the resume path.
                readyPlayVoice(v.getId(), true);
                ani.stop();
            } else {
                playRecord(v, ani, (String) ivAnim.getTag());
            }
        }
    }

    /**
     * Only the four voice button ids change a pause flag; any other id, such as user_photo, falls
     * through without effect.
     */
    private void readyPlayVoice(int id, boolean isPause) {
        switch (id) {
            case R.id.leftright_imageView:
            case R.id.top_rightleft_layout:
                if (ddtouristcattleinfo != null) {
                    selectIndex = 13;
                    getSelectData(selectIndex);
                }
                break;
            case R.id.iv_strengths:
                isBrightSpotRecordPause = isPause;
                break;
            case R.id.iv_advantage:
                isAdvantageRecordPause = isPause;
                break;
            case R.id.iv_edu:
                isEducationExperienceRecordPause = isPause;
                break;
            case R.id.iv_work:
                isWorkExperienceRecordPause = isPause;
                break;
        }
    }

    @Override
    public void getDDValueList(int type, List<DDValue> mList) {
        super.getDDValueList(type, mList);
        String title = "";
        switch (type) {
            case 13:
                title = getString(R.string.select_title_report);
                juBaoList = mList;
                break;
        }
        if (sheetDialog == null || !sheetDialog.isShow()) {
            this.sheetDialog = new ActionSheetDialog(this).builder().setTitle(
                    title).setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem(mList, this);
            this.sheetDialog.show();
        }
    }

    @Override
    public void onClick(int which) {
        String id;
        RequestParams params;
        switch (selectIndex) {
            // 举报
            case 13:
                // which is treated as one-based, e.g. picking the first item (which = 1) reads
                // juBaoList index 0; the complaint is posted as code 5.
                id = juBaoList.get(which - 1).getId();
                params = new RequestParams();
                params.put("jobfinder_id", jobfinder_id);
                params.put("complaint_id", id);
                DDHttpUtils.postHttp("employer_complain_about_jobfinder.php", params, 5, this);
                break;
        }
    }

    private void resetRecordPauseStatus() {
        isBrightSpotRecordPause = false;
        isAdvantageRecordPause = false;
        isWorkExperienceRecordPause = false;
        isEducationExperienceRecordPause = false;
    }

    private void playRecord(View v, final AnimationDrawable ani, String fileUrl) {
        // Clearing all pause flags first means no other clip stays marked as paused once a new one
        // starts.
        resetRecordPauseStatus();
        MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                DDLog.e("JJY", "onPrepared: 录音已准备好, 可以播放");
                mediaPlayer.start();
                // Guards against restarting an animation that is already running.
                if (!ani.isRunning()) {
                    ani.start();
                }
            }
        };
        MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                DDLog.e("JJY", "onCompletion: 录音已播放完毕");
                // The animation stops when the clip ends; the pause flags are left as they are.
                AnimUtil.stopAnim(ani);
            }
        };
        try {
            MediaUtil.playRecord(fileUrl, v.getId(), onPreparedListener, onCompletionListener);
        } catch (IOException e) {
            // Only IOException from MediaUtil.playRecord is caught, and it is reported with a
            // toast.
            showToast("播放录音失败");
        }
    }
}
