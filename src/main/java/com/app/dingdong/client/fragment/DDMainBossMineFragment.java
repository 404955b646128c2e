/*
 * Shows the employer's own "mine" page: a profile header with name, company and position, an
 * activeness meter with a daily sign-in button, a count of posted jobs, the wallet balance, and
 * links to the other employer screens. refreshPage sends three requests: profile (code 0), all
 * jobs (code 10) and company info (code 4). Each response is routed back into callback by its
 * request code, which fills the shared fields mPersonInfo, jobList and ddcompanymian and updates
 * the views. onClick reads those fields to decide whether job publishing may open, so that entry
 * shows a reminder dialog until both the profile and the company info have loaded and are
 * complete.
 */
package com.app.dingdong.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBPersonInfoActivity;
import com.app.dingdong.client.activity.DDBalanceActivity;
import com.app.dingdong.client.activity.DDBossWzyNewActivity;
import com.app.dingdong.client.activity.DDLikeNbActivity;
import com.app.dingdong.client.activity.InterviewListActivity;
import com.app.dingdong.client.activity.InvitationGiftActivity;
import com.app.dingdong.client.activity.MyJobsActivity;
import com.app.dingdong.client.activity.ResumeLibraryActivity;
import com.app.dingdong.client.activity.SettingActivity;
import com.app.dingdong.client.activity.VipServiceInfoActivity;
import com.app.dingdong.client.bean.DDBossSendJob;
import com.app.dingdong.client.bean.DDPersonInfo;
import com.app.dingdong.client.bean.gson.DDEmployerQueryCompanyInfo;
import com.app.dingdong.client.bean.gson.DDEmployerQueryCompanyInfoData;
import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.DialogRemind;
import com.app.dingdong.client.dialog.LivenessInfoDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.LivenessView;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONArray;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 老板端“我的”Fragment
 */
public class DDMainBossMineFragment extends BaseFragment {

    /**
     * View references are bound once in onCreateView; callback and onClick assume it has already
     * run.
     */
    private LinearLayout ll_editUserInfo;
    private RoundImageView mIvHead;
    private TextView tv_userName;
    private TextView tv_userInfo;
    private LivenessView liveness;
    private TextView tv_livenessUp;
    private LinearLayout ll_releaseJob;
    private TextView tv_releasedJobCount;
    private TextView tv_interested;
    private TextView tv_twesumeManager;
    private RelativeLayout rl_wallet;
    private TextView tv_banlance;
    private TextView tv_companyHomepage;
    private TextView tv_vipService;
    private RelativeLayout rl_invitationGift;
    private TextView tv_setting;

    /**
     * Profile from the code 0 response; stays null until that response parses, and onClick treats
     * null as "profile incomplete".
     */
    private DDPersonInfo mPersonInfo;
    /**
     * Company info from the code 4 response; its company-show list must be non-empty before the
     * publish-job screen opens.
     */
    private DDEmployerQueryCompanyInfoData ddcompanymian;
    /**
     * Visible, verified jobs from the code 10 response; created on first use and cleared and
     * refilled on each later response.
     */
    private List<DDBossSendJob> jobList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The third argument is false because the returned view is attached to the container by
        // the fragment framework, not here.
        View view = inflater.inflate(R.layout.dd_fragment_bossmine, container, false);

        ll_editUserInfo = (LinearLayout) view.findViewById(R.id.ll_editUserInfo);
        mIvHead = (RoundImageView) view.findViewById(R.id.userHeadImageView);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        tv_userInfo = (TextView) view.findViewById(R.id.tv_userInfo);
        liveness = (LivenessView) view.findViewById(R.id.liveness);
        // The fragment itself is passed as the click listener for every clickable view, so all
        // taps land in the single onClick switch by view id.
        view.findViewById(R.id.ll_livenessText).setOnClickListener(this);
        tv_livenessUp = (TextView) view.findViewById(R.id.tv_livenessUp);
        tv_livenessUp.setOnClickListener(this);
        ll_releaseJob = (LinearLayout) view.findViewById(R.id.ll_releaseJob);
        tv_releasedJobCount = (TextView) view.findViewById(R.id.tv_releasedJobCount);
        tv_interested = (TextView) view.findViewById(R.id.tv_interested);
        tv_twesumeManager = (TextView) view.findViewById(R.id.tv_twesumeManager);
        rl_wallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);
        tv_banlance = (TextView) view.findViewById(R.id.tv_banlance);
        tv_companyHomepage = (TextView) view.findViewById(R.id.tv_companyHomepage);
        tv_vipService = (TextView) view.findViewById(R.id.tv_vipService);
        rl_invitationGift = (RelativeLayout) view.findViewById(R.id.rl_invitationGift);
        tv_setting = (TextView) view.findViewById(R.id.tv_setting);

        ll_editUserInfo.setOnClickListener(this);
        ll_releaseJob.setOnClickListener(this);
        tv_interested.setOnClickListener(this);
        tv_twesumeManager.setOnClickListener(this);
        view.findViewById(R.id.tv_waitInterview).setOnClickListener(this);
        view.findViewById(R.id.iv_mineVip).setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        tv_companyHomepage.setOnClickListener(this);
        tv_vipService.setOnClickListener(this);
        rl_invitationGift.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        return view;
    }

    /**
     * Fetches the profile only; without a network it shows a toast and sends nothing, so
     * mPersonInfo keeps its previous value.
     */
    public void netWorkRequests() {
        if (!DDUtils.isNetworkAvailable(getContext(), true)) {
            showToast(R.string.e_no_network);
        } else {
            RequestParams params = new RequestParams();
            // Request code 0 is what callback switches on to parse the reply as the personal
            // profile.
            DDHttpUtils.postHttp("employer_query_profile.php", params, 0, false, this);
        }
    }

    @Override
    public void refreshPage() {
        // The three requests use codes 0, 10 and 4, and each is handled separately in callback, so
        // the page fills in piece by piece as replies come back.
        netWorkRequests();
        getAllJobs();
        DDHttpUtils.postHttp("employer_query_companyinfo.php", new RequestParams(), 4, this);

    }

    /**
     * Request code 10; the reply is filtered and counted in callback.
     */
    public void getAllJobs() {
        DDHttpUtils.postHttp("employer_view_myself_all_jobs.php", new RequestParams(), 10, false, this);
    }

    @Override
    public void callback(ResponseData responseData, int requestCode) {
        super.callback(responseData, requestCode);
        // A failed request of any code only shows the error message, so the fields and views keep
        // whatever an earlier successful response set.
        if (responseData.isErrorCaught()) {
            showToast(responseData.getErrorMessage());
        } else {
            switch (requestCode) {
                case 0:// 个人资料
                    try {
                        BaseJSONObject dataObj = responseData.getJsonResult()
                                .optBaseJSONObject("data");
                        // The profile is built from the "data" object; any exception while parsing
                        // or filling views ends in the not-JSON toast instead of crashing the
                        // page.
                        mPersonInfo = new DDPersonInfo(dataObj);

                        if (mPersonInfo != null) {
                            liveness.setLivenessVal(mPersonInfo.getActiveness());

                            // A profile already signed in today gets the same greyed "已提升"
                            // (raised) button that a successful sign-in produces in case 1.
                            if (mPersonInfo.is_signined() == 1) {
                                tv_livenessUp.setTextColor(getResources().getColor(
                                        R.color.light_gray1));
                                tv_livenessUp.setText("已提升");
                                ViewUtils.setBackgroundResourceWithPadding(tv_livenessUp,
                                        R.drawable.shape_round_gray_empty1);
                            }

                            // Builds "short name | position", using the custom position in place
                            // of the standard one when it is present; for example, short name
                            // "Acme", empty custom position and position name "HR" give "Acme |
                            // HR", and without a short name the result is just "HR".
                            String str = "";
                            ViewUtils.setText(tv_userName, mPersonInfo.getName(), "未填写");
                            if (!DDStringUtils.isNull(mPersonInfo.getCompanyshortname())) {
                                str += mPersonInfo.getCompanyshortname() + " | ";
                            }
                            if (!DDStringUtils.isNull(mPersonInfo.getPositioncustomized())) {
                                str += mPersonInfo.getPositioncustomized();
                            } else {
                                str += mPersonInfo.getPositionname();
                            }
                            ViewUtils.setText(tv_userInfo, str);

                            String urlIcon = (mPersonInfo.getLogo());
                            // The display name is also saved to preferences so other screens can
                            // read it.
                            PreferencesUtils.saveUserName(mPersonInfo.getName());
                            ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(urlIcon), mIvHead,
                                    DDUtils.getDefaultAvatar("", 1));
                            // An empty balance is shown as "余额 ¥ 0.0" rather than a blank amount.
                            ViewUtils.setText(tv_banlance,
                                    "余额 ¥ "+(DDStringUtils.isNull(mPersonInfo.getMoneybalance())?"0.0":mPersonInfo.getMoneybalance()));

                            if (DDStringUtils.isNull(dataObj.getString("positioncustomized"))) {
                                dataObj.remove("positioncustomized");
                            } else if (DDStringUtils.isNull(dataObj.getString("positionname"))) {
                                dataObj.remove("positionname");
                            }
                            if (DDStringUtils.isNull(dataObj.getString("companyfinancing"))) {
                                dataObj.remove("companyfinancing");
                            }

                            dataObj.remove("current_jobid");
                            dataObj.remove("email");
                        }
                    } catch (Exception e) {
                        showToast(R.string.service_response_is_not_json);
                        e.printStackTrace();
                    }
                    break;
                // Sign-in reply from upLiveness: "data" holds the new activeness value, and 0 is
                // used when it is missing.
                case 1:
                    showToast("签到成功");
                    int ativenum = responseData.getJsonResult().optInt("data", 0);
                    liveness.setLivenessVal(ativenum);

                    tv_livenessUp.setTextColor(getResources().getColor(
                            R.color.light_gray1));
                    tv_livenessUp.setText("已提升");
                    ViewUtils.setBackgroundResourceWithPadding(tv_livenessUp,
                            R.drawable.shape_round_gray_empty1);
                    // Marking the cached profile as signed in makes later taps on the button show
                    // "今天已签到" instead of sending another sign-in. mPersonInfo is not null here
                    // because the sign-in button does nothing until the profile has loaded.
                    mPersonInfo.setIs_signined(1);
                    break;
                case 4:
                    // The company info is parsed with Gson from the raw response text, unlike the
                    // profile, which uses the parsed JSON object.
                    String result = responseData.getResult();


                    try {
                        Gson gson = new Gson();
                        DDEmployerQueryCompanyInfo companyInfo = gson.fromJson(result,
                                DDEmployerQueryCompanyInfo.class);
                        ddcompanymian = companyInfo.getData();
                    } catch (JsonSyntaxException e) {
                        showToast(R.string.service_response_is_not_json);
                        e.printStackTrace();
                    }

                    break;
                case 10:
                    // The list is reused across refreshes, so the count reflects only the latest
                    // response.
                    if (jobList == null) {
                        jobList = new ArrayList<DDBossSendJob>();
                    } else {
                        jobList.clear();
                    }
                    BaseJSONArray jsonArray = responseData.getJsonResult().optBaseJSONArray(
                            "data");
                    // Each job is kept only if ishidden is "0" and isverified is "1"; for example,
                    // three jobs of which one is hidden and one is unverified give a count of 1.
                    for (int i = 0; i < jsonArray.length();i++) {
                        DDBossSendJob ddBossSendJobMian = new DDBossSendJob(
                                jsonArray.getJSONObject(i));

                        // 只统计未隐藏且已审核的职位
                        if ("0".equals(ddBossSendJobMian.getIshidden())
                                && "1".equals(ddBossSendJobMian.getIsverified())) {
                            jobList.add(ddBossSendJobMian);
                        }
                    }

                    // The displayed count is the filtered size, and an empty list gives "0".
                    boolean sizeOk = jobList != null && jobList.size() > 0;
                    int count = sizeOk ? jobList.size() : 0;
                    tv_releasedJobCount.setText(count+"");
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Reminder dialog created on first use and reused; its buttons only dismiss it and run no
     * action.
     */
    DialogRemind dialogRemind;

    /**
     * An empty or null title falls back to "请先完善个人信息" (please complete your profile), which is the
     * text every caller in this page ends up showing.
     */
    public void showDialogRemind(String title) {
        if (dialogRemind == null) {
            dialogRemind = new DialogRemind(mActivity, new DialogBtnClickListener() {

                @Override
                public void rightOnClick(View v) {
                }

                @Override
                public void leftOnClick(View v) {
                }
            });
            // Only the right confirm button is shown, making this a one-button notice.
            dialogRemind.enableLeftBtn(false);
            dialogRemind.setRightBtnText(getString(R.string.all_confirm));
        }
        if (DDStringUtils.isNull(title)) {
            dialogRemind.setTitle("请先完善个人信息");
        } else {

            dialogRemind.setTitle(title);
        }
        dialogRemind.show();
    }

    /**
     * A progress dialog is started before the request; request code 1 routes the reply to the
     * sign-in branch of callback.
     */
    private void upLiveness() {
        startProgressDialog();
        DDHttpUtils.postHttp("employer_signin.php", new RequestParams(), 1, this);
    }

    /**
     * Activeness explanation dialog, created on the first tap and reused afterwards.
     */
    LivenessInfoDialog livenessInfoDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_editUserInfo:
                Intent intent = new Intent(mActivity, DDBPersonInfoActivity.class);
                startActivity(intent);
                break;
            // Job publishing opens only after three checks pass in order: profile fields complete,
            // a position set, then a non-empty company-show list. Any failing check shows the same
            // reminder dialog. A team-highlights count of "0" counts as missing.
            case R.id.ll_releaseJob:

                if (mPersonInfo == null
                        || DDStringUtils.isNull(mPersonInfo.getLogo())
                        || DDStringUtils.isNull(mPersonInfo.getName())
                        || (DDStringUtils.isNull(mPersonInfo.getTeamhighlightscount()) || "0"
                                .equals(mPersonInfo.getTeamhighlightscount()))
                        || DDStringUtils.isNull(mPersonInfo.getCompanyshortname())
                        || DDStringUtils.isNull(mPersonInfo.getIndustry())
                        || DDStringUtils.isNull(mPersonInfo.getCompanysize())
                        || DDStringUtils.isNull(mPersonInfo.getCompanyfullname())
                        || DDStringUtils.isNull(mPersonInfo.getCompanywebsite())
                        || DDStringUtils.isNull(mPersonInfo.getCompanyaddress())
                        || DDStringUtils.isNull(mPersonInfo.getTeamintro())
                        || DDStringUtils.isNull(mPersonInfo.getTeamintro())) {

                    showDialogRemind("");

                } else if (DDStringUtils.isNull(mPersonInfo.getPositioncustomized())
                        && DDStringUtils.isNull(mPersonInfo.getPositionname())) {

                    showDialogRemind("");
                } else {
                    // ddcompanymian is null until the code 4 response parses, so tapping before it
                    // arrives also shows the reminder.
                    if (ddcompanymian == null
                            || ddcompanymian.getCompanyshow() == null
                            || ddcompanymian.getCompanyshow().size() == 0) {
                        showDialogRemind("");
                    } else {
                        Intent intent2 = new Intent(mActivity, MyJobsActivity.class);
                        // Any non-zero VIP level is passed to the jobs screen as true.
                        intent2.putExtra("IS_VIP", mPersonInfo.getVip_level() != 0);// 是否会员
                        startActivity(intent2);
                    }
                }

                break;
            case R.id.tv_interested:
                startActivity(new Intent(mActivity, DDLikeNbActivity.class));
                break;
            case R.id.tv_twesumeManager:
                startActivity(new Intent(mActivity, ResumeLibraryActivity.class));
                break;
            // The VIP badge and the VIP service entry open the same screen.
            case R.id.iv_mineVip:
            case R.id.tv_vipService:
                Intent intent1 = new Intent(mActivity, VipServiceInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_waitInterview:
                startActivity(new Intent(getActivity(), InterviewListActivity.class));
                break;
            case R.id.rl_invitationGift:
                Intent intent2 = new Intent(mActivity, InvitationGiftActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(mActivity,DDBalanceActivity.class));
                break;
            case R.id.tv_companyHomepage:
                startActivity(new Intent(mActivity, DDBossWzyNewActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.ll_livenessText:
                if (livenessInfoDialog == null)
                    livenessInfoDialog = new LivenessInfoDialog(mActivity);
                livenessInfoDialog.show();
                break;
            // The tap is ignored until the profile has loaded, because the signed-in state comes
            // from mPersonInfo.
            case R.id.tv_livenessUp:
                if (mPersonInfo == null)
                    break;
                if (mPersonInfo.is_signined() == 1) {
                    showToast("今天已签到");
                } else {
                    upLiveness();
                }
                break;
        }
    }

}
