/*
 * Shows an employer one of their own job postings and lets them share it, edit it, or switch
 * whether it is hidden. The job id arrives as an intent extra, and each onResume posts it to the
 * server under tag 10. callback then fills every section of the screen from the parsed
 * DDBossSelfSendJobInfo, and that object gates the share, edit and hide actions until it exists.
 * The hide toggle flips is_hidden locally before posting under tag 2, and callback either reverts
 * the flip on error or redraws the status from it on success. Editing opens a release screen for
 * result, and this screen closes once that screen reports RESULT_OK.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.adapter.DDLabelAdapter;
import com.app.dingdong.client.bean.DDBossSelfSendJobInfo;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.JobInfoExpandHolder;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.netcatch.CacheUtils;
import com.app.dingdong.client.util.DDShareUtil;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.DDGridViewForScrollView;
import com.app.dingdong.client.view.FlowLayout;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Boss查看职位详情
 */
public class DDBossLookJobActivity extends BaseActivity {

    /** 点击量,想去量,分享量 */
    private TextView tv_cknum, tv_xqnum, tv_shanum;
    /** 职位名称 */
    private TextView mJobnameTv;
    /** 月薪 */
    private TextView mMoneyTv;
    /** 类型 */
    private TextView mWorkTv;
    /** 城市 */
    private TextView mAddressTv;
    /** 工作经验要求 */
    private TextView mWorkyearTv;
    /** 学历要求 */
    private TextView mXueLiTv;
    /** 技能要求 */
    private FlowLayout mJobGv;
    /** 职位信息整个布局 */
    private RelativeLayout mJobinfoLayout;

    /** 头像 */
    private RoundImageView mUserphotoIv;
    /** 认证 */
    private ImageView mRenZhengIv;
    /** 姓名 */
    private TextView mUserNameTv;
    /** 工号 */
    private TextView mWorkNumTv;
    /** 公司简称 | 职位 */
    private TextView mUserWorkTv;
    /** 负责人信息布局 */
    private LinearLayout mJobUserinfoLayout;

    /** 团队介绍 */
    private TextView mTeamintroTv;
    private TextView lookmore_tv;
    /** 更多福利 */
    private DDGridViewForScrollView mTeamGv;

    /** 团队介绍布局 */
    private LinearLayout mTeamIntroduceLayout;

    /** 职位描述 */
    private TextView mShowWorkTv;
    /** 查看更多 */
    private TextView mLookMoreTv;

    /** 职位描述布局 */
    private LinearLayout mJobDescribeLayout;
    /** 公司人数 */
    private TextView mPeopleNumTv;
    /** 公司网址 */
    private TextView mNetTv;
    /** 公司地址 */
    private TextView mGongsiAddressTv;
    /** 公司名称 */
    private TextView GongsiNameTv;
    /** 公司信息布局 */
    private LinearLayout mCompanyInfoLayout;

    /**
     * Label of the hide/open toggle; its text names the action a tap will take, not the current
     * state.
     */
    private TextView show_job_tv;

    /**
     * Status badge driven by setStatus: a failed-review image, a hidden image, or gone.
     */
    private ImageView iv_jobStatus;

    /**
     * Starts true, so the badge shows the failed-review image until a tag 10 response says
     * otherwise.
     */
    private boolean isUnverified = true;

    /**
     * Last job loaded by the tag 10 request; null until the first response, and every action in
     * onClick is skipped while it is null.
     */
    private DDBossSelfSendJobInfo ddbossselfsendjobinfo;

    /**
     * Stays empty when the intent carries no "job_id" extra, and the empty id is still posted in
     * onResume.
     */
    private String job_id = "";

    /**
     * Icon for show_job_tv, reassigned on every status redraw before its bounds are set.
     */
    private Drawable drawable;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.dd_activity_bosslookjob);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The header views used below (mCenter, mRightImg, mRightLayout) come from the base class
        // through this call, so it must run first.
        getTopView();
        mCenter.setText("职位详情");
        mRightImg.setImageResource(R.drawable.img_shared);
        ((TextView) findViewById(R.id.searchImageTextView)).setText("分享");
        mRightImg.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.VISIBLE);

        tv_cknum = ((TextView) findViewById(R.id.tv_ck_number));
        tv_xqnum = ((TextView) findViewById(R.id.tv_xq_number));
        tv_shanum = ((TextView) findViewById(R.id.tv_sr_number));

        mJobnameTv = (TextView) findViewById(R.id.jobname_tv);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mWorkTv = (TextView) findViewById(R.id.work_tv);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mWorkyearTv = (TextView) findViewById(R.id.workyear_tv);
        mXueLiTv = (TextView) findViewById(R.id.xueli_tv);
        mJobGv = (FlowLayout) findViewById(R.id.job_gv);
        mJobinfoLayout = (RelativeLayout) findViewById(R.id.layout_jobinfo);

        mUserphotoIv = (RoundImageView) findViewById(R.id.user_photo);
        mRenZhengIv = (ImageView) findViewById(R.id.renzheng_iv);
        mUserNameTv = (TextView) findViewById(R.id.username_tv);
        mWorkNumTv = (TextView) findViewById(R.id.worknum_tv);
        mUserWorkTv = (TextView) findViewById(R.id.userwork_tv);
        mJobUserinfoLayout = (LinearLayout) findViewById(R.id.layout_jobuserinfo);

        mTeamintroTv = (TextView) findViewById(R.id.teamintro_tv);
        mTeamGv = (DDGridViewForScrollView) findViewById(R.id.fuli_gv);
        mTeamIntroduceLayout = (LinearLayout) findViewById(R.id.layout_teamintroduce);

        mShowWorkTv = (TextView) findViewById(R.id.showwork_tv);
        mLookMoreTv = (TextView) findViewById(R.id.lookmore_tv);
        mJobDescribeLayout = (LinearLayout) findViewById(R.id.layout_jobdescribe);

        mPeopleNumTv = (TextView) findViewById(R.id.numpeople_tv);
        mNetTv = (TextView) findViewById(R.id.net_tv);
        mGongsiAddressTv = (TextView) findViewById(R.id.gsaddress_tv);
        GongsiNameTv = (TextView) findViewById(R.id.gongsiname_tv);
        mCompanyInfoLayout = (LinearLayout) findViewById(R.id.layout_companyinfo);

        show_job_tv = (TextView) findViewById(R.id.show_job_tv);
        iv_jobStatus = (ImageView) findViewById(R.id.iv_jobStatus);
        (findViewById(R.id.editjob_layout)).setOnClickListener(this);
        findViewById(R.id.talk_layout).setOnClickListener(this);

        // hasExtra guards against a missing key, but getString can still return null if the extra
        // was stored under another type.
        if (getIntent().hasExtra("job_id")) {
            job_id = getIntent().getExtras().getString("job_id");
        }

        startProgressDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so returning from another
        // screen reloads the job and its counters.
        RequestParams requestparams = new RequestParams();
        requestparams.put("job_id", job_id);
        // Tag 10 is the value callback switches on to treat the reply as the full job detail.
        DDHttpUtils.postHttp("employer_view_myself_job.php", requestparams, 10, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topRightLayout:
            case R.id.searchImageView:
                if (ddbossselfsendjobinfo != null) {
                    // Four titles go to the share window, one per share channel, all taken from
                    // the loaded job.
                    String[] shareTitles = {ddbossselfsendjobinfo.getSharetitle_weixin(),
                            ddbossselfsendjobinfo.getSharetitle_weixin(),
                            ddbossselfsendjobinfo.getSharetitle_weibo(),
                            ddbossselfsendjobinfo.getSharetitle_sms()};
                    // The share page and logo come back as paths, so both are prefixed with the
                    // default base URL before use.
                    PopupWindow popupwindow = DDShareUtil.init().shareWindow(this, IDDFieldConstants.BASE_URL_DEFAULT
                                    + ddbossselfsendjobinfo.getShareh5(), shareTitles, ddbossselfsendjobinfo.getSharedesc(),
                            IDDFieldConstants.BASE_URL_DEFAULT + ddbossselfsendjobinfo.getSharelogo());
                    popupwindow.showAtLocation(mJobnameTv, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.editjob_layout:
                if (ddbossselfsendjobinfo != null) {
                    Intent intent = new Intent(this, DDReleaseJobActivity.class);
                    // The job travels to the edit screen through the transfer cache under this
                    // key, not as an intent extra.
                    DDUtils.saveTransferCache("ddbossselfsendjobinfo", ddbossselfsendjobinfo);
                    // Request code 110 is the one onActivityResult checks before closing this
                    // screen.
                    startActivityForResult(intent, 110);
                }
                break;
            case R.id.talk_layout:
                if (ddbossselfsendjobinfo != null) {
                    startProgressDialog();
                    RequestParams requestparams = new RequestParams();
                    requestparams.put("job_id", job_id);
                    // The flip happens before the request, so is_hidden already holds the
                    // requested state; e.g. "0" sends "1" and stores "1", and callback undoes it
                    // if the request fails.
                    if (is_hidden.equals("0")) {
                        requestparams.put("is_hidden", "1");
                        is_hidden = "1";
                    } else {
                        requestparams.put("is_hidden", "0");
                        is_hidden = "0";
                    }
                    // Tag 2 tells callback to treat the reply as the result of the hide toggle.
                    DDHttpUtils.postHttp("employer_edit_job.php", requestparams, 2, DDBossLookJobActivity.this);
                }
                break;
        }
    }

    /**
     * "0" means visible and any other value hidden; it is set from the tag 10 response and flipped
     * by the toggle.
     */
    private String is_hidden = "";

    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            if (tag == 2) {// 修改失败,还原本地的隐藏状态
                // Reverses the optimistic flip made in onClick; e.g. a failed "hide" left "1" and
                // this restores "0". It runs once per failed tag 2 reply, so the local value
                // matches the server again.
                is_hidden = is_hidden.equals("0") ? "1" : "0";
            }
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 10:
                    // The job detail sits under the "data" key of the JSON reply.
                    BaseJSONObject baseJSONObject = data.getJsonResult().optBaseJSONObject("data");
                    ddbossselfsendjobinfo = new DDBossSelfSendJobInfo(baseJSONObject);
                    tv_cknum.setText(ddbossselfsendjobinfo.getHits());
                    tv_xqnum.setText(ddbossselfsendjobinfo.getJobinterestedcount());
                    tv_shanum.setText(ddbossselfsendjobinfo.getHitsh5());
                    mJobnameTv.setText(ddbossselfsendjobinfo.getJobtitle());
                    mMoneyTv.setText(ddbossselfsendjobinfo.getSalary());
                    mWorkTv.setText(ddbossselfsendjobinfo.getCategory());
                    mAddressTv.setText(ddbossselfsendjobinfo.getCity());
                    mWorkyearTv.setText(ddbossselfsendjobinfo.getExperience());
                    mXueLiTv.setText(ddbossselfsendjobinfo.getEdu());
                    // Seeds the toggle state from the server, which replaces any local flip made
                    // before this reload.
                    is_hidden = ddbossselfsendjobinfo.getIshidden();
                    // Only the exact string "0" counts as unverified; null or any other value
                    // counts as verified, and equals on the literal never throws on null.
                    isUnverified = "0".equals(ddbossselfsendjobinfo.getIsverified());
                    List<DDValue> jobskillrequirements = ddbossselfsendjobinfo.getJobskillrequirements();
                    List<String> list_job = new ArrayList<String>();
                    // Copies the skill values into a plain list first; the inflation loop below
                    // reads from it by the same index.
                    for (int i = 0; i < jobskillrequirements.size(); i++) {
                        list_job.add(jobskillrequirements.get(i).getValue());
                    }

                    // 清空流式布局
                    mJobGv.removeAllViews();
                    // One chip is inflated per skill, each with a gray ring background and light
                    // gray text.
                    for (int i = 0; i < jobskillrequirements.size(); i++) {
                        RelativeLayout rl = (RelativeLayout) View.inflate(mJobGv.getContext(), R.layout.dd_item_jobflow,
                                null);
                        TextView tv = (TextView) rl.findViewById(R.id.tv_item);
                        ImageView iv = (ImageView) rl.findViewById(R.id.iv_item);
                        tv.setText(list_job.get(i));
                        iv.setBackgroundResource(R.drawable.shape_round_gray_empty);
                        ViewUtils.setTextColor(mJobGv.getContext(), tv, R.color.light_gray);
                        mJobGv.addView(rl);
                    }
                    
                    String urlIcon = ddbossselfsendjobinfo.getLogo();
                    // Falls back to a default avatar image when the logo cannot be loaded.
                    ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(urlIcon), mUserphotoIv,
                            DDUtils.getDefaultAvatar("", 1));
                    mRenZhengIv.setVisibility(View.VISIBLE);
                    mUserNameTv.setText(ddbossselfsendjobinfo.getEmployername());
                    mWorkNumTv.setVisibility(View.GONE);
                    // Builds "short name | position", with "未填写" standing in for either missing
                    // part; e.g. short name "Shop" and no position gives "Shop | 未填写".
                    String text = "";
                    if (!DDStringUtils.isNull(ddbossselfsendjobinfo.getCompanyshortname())) {
                        text += ddbossselfsendjobinfo.getCompanyshortname();
                    } else {
                        text += "未填写";
                    }
                    if (!DDStringUtils.isNull(ddbossselfsendjobinfo.getPosition())) {
                        text += " | " + ddbossselfsendjobinfo.getPosition();
                    } else {
                        text += " | " + "未填写";
                    }
                    mUserWorkTv.setText(text);

                    mTeamintroTv.setText(ddbossselfsendjobinfo.getTeamintro());
                    // Team highlights are shown as labels in a grid that is rebuilt from each
                    // response.
                    DDLabelAdapter ddlabeladapter = new DDLabelAdapter(DDBossLookJobActivity.this,
                            ddbossselfsendjobinfo.getTeamhighlights());
                    mTeamGv.setAdapter(ddlabeladapter);

                    // The tag marks whether the description has been measured yet; it is reset to
                    // false on every load so each new text is checked again.
                    mShowWorkTv.setTag(false);
                    // The listener is added before setText below, so the line count is read at the
                    // next draw, after the new text has been laid out.
                    final ViewTreeObserver vto = mShowWorkTv.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The tag was set to a Boolean above, so this unboxing cast holds
                            // while the listener is attached.
                            boolean hasMeasuredAll = (Boolean) mShowWorkTv.getTag();
                            if (!hasMeasuredAll) {
                                Layout l = mShowWorkTv.getLayout();
                                // getLayout returns null until the text has been laid out; in that
                                // case this pass skips the check, though the view is still marked
                                // measured below.
                                if (l != null) {
                                    int lines = l.getLineCount();
                                    if (lines > 0) {
                                        // More than five lines shows the "显示全部" toggle and pairs
                                        // it with a collapsed holder; five or fewer hides the
                                        // toggle. For example, a nine-line description shows the
                                        // toggle.
                                        if (lines > 5) {
                                            mLookMoreTv.setVisibility(View.VISIBLE);
                                            mLookMoreTv.setOnClickListener(expandClickListener);
                                            JobInfoExpandHolder jobInfoExpandHolder = new JobInfoExpandHolder(
                                                    mShowWorkTv, false);
                                            mLookMoreTv.setTag(jobInfoExpandHolder);
                                            mLookMoreTv.setText("显示全部");
                                        } else {
                                            mLookMoreTv.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // Marks the description measured and detaches the listener, so the
                                // check runs once per load.
                                mShowWorkTv.setTag(true);
                                mShowWorkTv.getViewTreeObserver().removeOnPreDrawListener(this);

                            }
                            // Returning true lets the current draw go ahead.
                            return true;
                        };
                    });


                    mShowWorkTv.setText(ddbossselfsendjobinfo.getJobdesc());
                    mPeopleNumTv.setText(ddbossselfsendjobinfo.getCompanysize());
                    mNetTv.setText(ddbossselfsendjobinfo.getCompanywebsite());
                    mGongsiAddressTv.setText(ddbossselfsendjobinfo.getCompanyaddress());
                    GongsiNameTv.setText(ddbossselfsendjobinfo.getCompanyfullname());

                    // This comparison runs on the raw server value and throws if getIshidden
                    // returns null.
                    if (ddbossselfsendjobinfo.getIshidden().equals("0")) {
                        // A visible job shows the "hide" action; a hidden one shows the "open"
                        // action with a tip color and a different icon.
                        setStatus(false);

                        show_job_tv.setText("隐藏职位");
                        show_job_tv.setTextColor(getMyColor(R.color.colorPrimaryDark));
                        drawable = getMyDrawable(R.drawable.wjl_ck);
                    } else {
                        setStatus(true);
                        show_job_tv.setText("开放职位");
                        show_job_tv.setTextColor(getMyColor(R.color.dd_font_tip));
                        drawable = getMyDrawable(R.drawable.img_nolook);
                    }
                    // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                    // bounds are set from its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_job_tv.setCompoundDrawables(drawable, null, null, null);

                    break;
                case 2:
                    // The hidden state changed, so the cached all-jobs list is dropped and that
                    // list is fetched fresh next time.
                    CacheUtils.deleteCatch("employer_view_myself_all_jobs.php");
                    // On success is_hidden already holds the new state from onClick, so the label
                    // and badge are redrawn from it alone.
                    if (is_hidden.equals("0")) {
                        setStatus(false);
                        show_job_tv.setText("隐藏职位");
                        show_job_tv.setTextColor(getMyColor(R.color.colorPrimaryDark));
                        drawable = getMyDrawable(R.drawable.wjl_ck);
                    } else {
                        setStatus(true);
                        show_job_tv.setText("开放职位");
                        show_job_tv.setTextColor(getMyColor(R.color.dd_font_tip));
                        drawable = getMyDrawable(R.drawable.img_nolook);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    show_job_tv.setCompoundDrawables(drawable, null, null, null);
                    break;
            }
        }
    }
    
    
    /**
     * The failed-review badge takes precedence over the hidden badge; a verified, visible job
     * shows no badge at all.
     */
    private void setStatus(boolean isHidden){
        if(isUnverified){
            iv_jobStatus.setVisibility(View.VISIBLE);
            iv_jobStatus.setImageResource(R.drawable.examine_faile);
        } else if(isHidden){
            iv_jobStatus.setVisibility(View.VISIBLE);
            iv_jobStatus.setImageResource(R.drawable.hidden_job);
        } else {
            iv_jobStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the description toggle; the holder stored in the toggle's tag carries the
     * description view and whether it is expanded now.
     */
    private final View.OnClickListener expandClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView lookMoreTv = (TextView) v;
            JobInfoExpandHolder jobInfoExpandHolder = (JobInfoExpandHolder) v.getTag();
            boolean isExpand = jobInfoExpandHolder.isExpand();
            TextView tv = jobInfoExpandHolder.getTv();
            // Collapsing caps the description at five lines with a trailing ellipsis.
            if (isExpand) {
                tv.setLines(5);
                lookMoreTv.setText("显示全部");
                tv.setEllipsize(TextUtils.TruncateAt.END);
                jobInfoExpandHolder.setExpand(false);
            } else {
                lookMoreTv.setText("收起");
                jobInfoExpandHolder.setExpand(true);
                // Expanding uses setSingleLine(false) and removes the ellipsis so the full text
                // can show.
                tv.setSingleLine(false);
                tv.setEllipsize(null);
            }
            // Writes the updated holder back to the toggle's tag, where the next click reads it.
            v.setTag(jobInfoExpandHolder);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaves this screen after a successful edit; any other result keeps it open, and onResume
        // then reloads the job.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
