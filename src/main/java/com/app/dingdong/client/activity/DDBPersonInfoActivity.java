/*
 * Shows and edits an employer's personal and company profile on one screen. On creation it binds
 * the rows and sends two POST requests: tag 3 loads the profile and tag 4 loads the company
 * photos. Both answers arrive in callback, which fills the rows. Each row opens an editor screen
 * with a request code, and onActivityResult writes the returned value back and darkens that row's
 * label. Company size and the avatar are instead sent to the server straight away, and the view
 * updates once callback sees tag 2 or tag 1. The save button only checks that every row is filled,
 * then shows a reminder dialog or finishes. No profile request is sent on save.
 */
package com.app.dingdong.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDApplication;
import com.app.dingdong.client.bean.DDPersonInfo;
import com.app.dingdong.client.bean.DDValue;
import com.app.dingdong.client.bean.gson.DDEmployerQueryCompanyInfo;
import com.app.dingdong.client.bean.gson.DDEmployerQueryCompanyInfoData;
import com.app.dingdong.client.dialog.ActionSheetDialog;
import com.app.dingdong.client.dialog.ChoosePhotoPop;
import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.DialogRemind;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.screenshot.ClipImageActivity;
import com.app.dingdong.client.util.DDDateUtils;
import com.app.dingdong.client.util.DDImageUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.RoundImageView;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the item listener for the company size action sheet, which reports the picked row
 * to onClick(int).
 */
public class DDBPersonInfoActivity extends BaseActivity implements
        ActionSheetDialog.OnSheetItemClickListener {
    /** 头像 控件 */
    private RoundImageView mIvHead;

    /**
     * 名字
     */
    private TextView mTvName;
    /**
     * 身份
     */
    private TextView mTvIdentity;

    /**
     * 我的填写
     */
    private TextView mTvTeamVirtue;
    /**
     * 公司简称
     */
    private TextView mTvCompanyShortName;
    /**
     * 公司行业
     */
    private TextView mTvCompanyIndustry;
    /**
     * 公司规模
     */
    private TextView mTvCompanyScale;
    /**
     * 公司全称
     */
    private TextView mTvCompanyAllName;
    /**
     * 公司网站
     */
    private TextView mTvWap;

    /**
     * Shows the team introduction. It is edited with request code 5 and paired with the label
     * tv_leftTeamInfo.
     */
    private TextView mTvTeamInfo;

    /**
     * 公司地址
     */
    private TextView mTvAddress;
    /**
     * Path of the cropped avatar returned under request code 150. When isSelectMoren is false,
     * callback tag 1 decodes this file into the head view.
     */
    private String clipImagePath = "";
    /**
     * Team highlights. They are filled from the profile (tag 3) or from the result of request 12,
     * and handed to the highlights editor through the transfer cache.
     */
    private List<DDValue> list = new ArrayList<DDValue>();
    /**
     * Picks the source callback tag 1 draws the new avatar from: true means the default icon
     * bytes, false means the cropped file at clipImagePath.
     */
    private boolean isSelectMoren = false;

    /**
     * Bytes of the default icon the user picked. They are kept so the head view can be redrawn
     * from them once the upload succeeds.
     */
    private byte[] bossOrNiuRenIcon;

    /**
     * True once the profile holds a logo URL or an upload has succeeded. Save validation marks the
     * avatar label red while it is false.
     */
    private boolean hasIcon = false;
    /**
     * Options last shown for company size. onClick(int) reads the chosen entry from here.
     */
    private List<DDValue> guimoList = null;

    /**
     * Company data parsed from the tag 4 response. It stays null until that response parses, and
     * the office environment row refuses to open until then.
     */
    private DDEmployerQueryCompanyInfoData ddcompanymian;//公司形象

    /**
     * Left-hand row labels. Each is passed to the checker on save and is set to the dark colour
     * once its row gets a value.
     */
    private TextView tv_leftIcon;
    private TextView tv_leftName;
    private TextView tv_leftIdentity;
    private TextView tv_leftTeamVirtue;
    private TextView tv_leftCompanyShortName;
    private TextView tv_leftCompanyIndustry;
    private TextView tv_leftCompanyScale;
    private TextView tv_leftCompanyAllName;
    private TextView tv_leftWap;
    private TextView tv_leftAddress;
    private TextView tv_leftTeamInfo;
    private TextView tv_leftCompanyEnvironment;
    private TextView tv_companyEnvironment;
    /**
     * Profile parsed from the tag 3 response. While it is null, onClick(View) only shows a toast,
     * so no row can be edited before loading ends.
     */
    private DDPersonInfo mPersonInfo;
    /**
     * 提醒框临时标志
     */
    private boolean showRemindDialog;
    /**
     * Created on the first failed save and reused afterwards. Its text and buttons are set again
     * before each show.
     */
    private DialogRemind checkDialogRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_persioninfo);
        initView();
    }

    /**
     * Sets the top bar to a centred title plus a right-hand save text with the icon hidden, binds
     * each value view with its label, and routes every row click to onClick(View). Loading starts
     * last, after all views exist, because callback writes into them.
     */
    private void initView() {
        // ===== 设置Top相关内容 =====
        getTopView();
        mCenter.setText("编辑信息");
        mRightLayout.setVisibility(View.VISIBLE);
        mRightImg.setVisibility(View.GONE);
        mFilterTv.setText(getString(R.string.all_save));
        mIvHead = (RoundImageView) findViewById(R.id.userHeadImageView);
        mIvHead.setOnClickListener(this);
        tv_leftIcon = (TextView) findViewById(R.id.tv_leftIcon);//头像
        //姓名相关
        mTvName = (TextView) findViewById(R.id.dd_et_name);
        tv_leftName = (TextView) findViewById(R.id.tv_leftName);
        //身份相关
        mTvIdentity = (TextView) findViewById(R.id.dd_tv_identity);
        tv_leftIdentity = (TextView) findViewById(R.id.tv_leftIdentity);
        //我的填写
        mTvTeamVirtue = (TextView) findViewById(R.id.dd_tvTeamVirtue);
        tv_leftTeamVirtue = (TextView) findViewById(R.id.tv_leftTeamVirtue);
        //团队介绍
        mTvTeamInfo = (TextView) findViewById(R.id.dd_tv_team_info);
        tv_leftTeamInfo = (TextView) findViewById(R.id.tv_leftTeamInfo);
        //公司简称
        mTvCompanyShortName = (TextView) findViewById(R.id.dd_tvCompanyShortName);
        tv_leftCompanyShortName = (TextView) findViewById(R.id.tv_leftCompanyShortName);
        //公司行业
        mTvCompanyIndustry = (TextView) findViewById(R.id.dd_tv_industry);
        tv_leftCompanyIndustry = (TextView) findViewById(R.id.tv_leftCompanyIndustry);
        //公司规模
        mTvCompanyScale = (TextView) findViewById(R.id.dd_tv_scale);
        tv_leftCompanyScale = (TextView) findViewById(R.id.tv_leftCompanyScale);
        //公司全称
        mTvCompanyAllName = (TextView) findViewById(R.id.dd_tv_org_name);
        tv_leftCompanyAllName = (TextView) findViewById(R.id.tv_leftCompanyAllName);
        //公司网站
        mTvWap = (TextView) findViewById(R.id.dd_tv_org_wap);
        tv_leftWap = (TextView) findViewById(R.id.tv_leftWap);
        //公司地址
        mTvAddress = (TextView) findViewById(R.id.dd_tv_org_address);
        tv_leftAddress = (TextView) findViewById(R.id.tv_leftAddress);
        tv_leftCompanyEnvironment = (TextView) findViewById(R.id.tv_leftCompanyEnvironment);
        tv_companyEnvironment = (TextView) findViewById(R.id.tv_companyEnvironment);

        //头像选择 Click事件
        findViewById(R.id.userimg_layout).setOnClickListener(this);

        findViewById(R.id.dd_person_name).setOnClickListener(this);

        findViewById(R.id.dd_rel_my_job).setOnClickListener(this);//我的岗位

        findViewById(R.id.dd_rel_team).setOnClickListener(this);//我的领导力
        findViewById(R.id.dd_rel_team_info).setOnClickListener(this);//团队介绍
        findViewById(R.id.dd_rel_brief).setOnClickListener(this);//公司简称


        findViewById(R.id.dd_rel_industry).setOnClickListener(this);//公司行业
        findViewById(R.id.dd_rel_scale).setOnClickListener(this);//公司规模
        findViewById(R.id.dd_rel_org_name).setOnClickListener(this);//公司全称
        findViewById(R.id.dd_rel_org_style).setOnClickListener(this);//办公环境
        findViewById(R.id.dd_rel_org_wap).setOnClickListener(this);//公司网站
        findViewById(R.id.dd_rel_org_address).setOnClickListener(this);//公司地址

        //获取雇主基本资料
        startProgressDialog();
        netWorkRequests();
    }

    /**
     * Without a network it only shows a toast, so mPersonInfo stays null and every row click is
     * refused. Otherwise it sends two requests whose tags, 3 and 4, must match the cases in
     * callback. Their answers may come back in either order.
     */
    private void netWorkRequests() {
        if (!DDUtils.isNetworkAvailable(this, true)) {
            showToast(R.string.e_no_network);
        } else {
            RequestParams mParams = new RequestParams();
            DDHttpUtils.postHttp("employer_query_profile.php", mParams, 3,
                    this);//雇主获取个性信息
            DDHttpUtils.postHttp("employer_query_companyinfo.php",
                    new RequestParams(), 4, this);//获取公司形象

        }
    }

    /**
     * 标示可以再次显示检查请求
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRequireCheck) {

            if (mPermissionsChecker.judgePermissions(PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 401);
            }
        } else {
            isRequireCheck = true;
        }
    }

    /**
     * tv is the row label and tvCheck the value view, both handed to ViewUtils.checkTextValue with
     * the placeholder text. The flag only moves from false to true. For example, if the name
     * fails, it stays true even though later rows pass, and those later rows are still checked.
     */
    private void checkValue(TextView tv, TextView tvCheck) {
        String s = "必填";
        if (showRemindDialog) {
            ViewUtils.checkTextValue(tv, tvCheck, s);
        } else {
            showRemindDialog = !ViewUtils.checkTextValue(tv, tvCheck, s);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The null guard then covers every case below,
        // save included.
        super.onClick(v);
        if (mPersonInfo == null) {
            showToast("请先获取数据");
            return;
        }
        switch (v.getId()) {
            case R.id.filter_textView:
            case R.id.topRightLayout:
                // The flag is reset before the run. A missing avatar turns the label red at once
                // and counts as a failure, with no call to checkValue.
                showRemindDialog = false;
                if (hasIcon == false) {
                    showRemindDialog = true;
                    tv_leftIcon.setTextColor(Color.parseColor("#FF2F2F"));
                }
                //校验姓名
                checkValue(tv_leftName, mTvName);

                //校验身份
                if (!DDStringUtils.isNull(mPersonInfo
                        .getPositioncustomized())) {
                    checkValue(tv_leftIdentity, mTvIdentity);
                } else {
                    checkValue(tv_leftIdentity, mTvIdentity);
                }
                //校验团队介绍
                checkValue(tv_leftTeamInfo, mTvTeamInfo);

                //校验我的填写 (我的领导力)
                checkValue(tv_leftTeamVirtue, mTvTeamVirtue);

                //校验公司简称
                checkValue(tv_leftCompanyShortName, mTvCompanyShortName);

                //校验公司行业
                checkValue(tv_leftCompanyIndustry, mTvCompanyIndustry);

                //校验公司规模
                checkValue(tv_leftCompanyScale, mTvCompanyScale);

                //校验公司全称
                checkValue(tv_leftCompanyAllName, mTvCompanyAllName);
                //校验网站
                checkValue(tv_leftWap, mTvWap);
                //校验公司地址
                checkValue(tv_leftAddress, mTvAddress);
                //校验办公环境
                checkValue(tv_leftCompanyEnvironment, tv_companyEnvironment);

                // Both button callbacks are empty and the right button is disabled, so the dialog
                // only informs. Closing it leaves the user on this screen.
                if (showRemindDialog) {
                    if (checkDialogRemind == null) {
                        checkDialogRemind = new DialogRemind(this,
                                new DialogBtnClickListener() {
                                    @Override
                                    public void rightOnClick(View view) {
                                    }

                                    @Override
                                    public void leftOnClick(View view) {
                                    }
                                });
                    }
                    checkDialogRemind.setTitleHtml("您的信息还未填写完整");
                    checkDialogRemind.setLeftBtnText(
                            getString(R.string.all_confirm));
                    checkDialogRemind.enableRightBtn(false);
                    checkDialogRemind.show();
                } else {
                    // Reached only when no check failed. The screen closes without sending any
                    // request from here.
                    showToast("保存成功");
                    finish();
                }

                break;
            // The same editor screen serves several rows. The "tag" extra equals the request code,
            // and onActivityResult reads the edited text back from the "content" extra under that
            // code.
            case R.id.dd_person_name:
                Intent intentName = new Intent(this,
                        DDUpdateInfoActivity.class);
                intentName.putExtra("title", "修改姓名");
                intentName.putExtra("tag", 1);
                intentName.putExtra("content", mTvName.getText()
                        .toString().trim());
                startActivityForResult(intentName, 1);
                break;

            // The photo list reaches the gallery screen through the transfer cache, not through
            // the intent. Request code 22 makes onActivityResult query the company info again.
            case R.id.dd_rel_org_style:

                if (ddcompanymian == null) {
                    showToast("办公环境数据获取失败，请退出当前页面重新进入！");
                    return;
                }

                Intent intentImage = new Intent(this, DDGongsiImageShowActivity.class);
                DDUtils.saveTransferCache("intent_gongsifengcai", ddcompanymian.getCompanyshow());
                startActivityForResult(intentImage, 22);
                break;
            // When isRequireCheck is set, a new popup is built each time and shown at the bottom.
            // When it is clear, the app settings screen opens instead.
            case R.id.userimg_layout:
            case R.id.userHeadImageView:
                if (isRequireCheck) {
                    cameraWindow();
                    choosePhotoPop.showAtLocation(
                            mIvHead, Gravity.BOTTOM, 0, 0, true);
                } else {
                    startAppSettings();
                }
                break;
            // The current job text goes in as "positionCustomized". Case 4 of onActivityResult
            // reads the same extra back.
            case R.id.dd_rel_my_job://我的岗位
                Intent intentJob = new Intent(this, DDSelectAdministorsActivity.class);
                intentJob.putExtra("positionCustomized", mPersonInfo.getPositioncustomized());
                startActivityForResult(intentJob, 4);
                break;
            // The highlights list goes out under this cache key, and case 12 of onActivityResult
            // reads the updated list back under the same key.
            case R.id.dd_rel_team:
                //我的领导力
                Intent intentLiangdian = new Intent(
                        this,
                        DDBossLiangDianActivity.class);
                DDUtils.saveTransferCache(
                        "intent_ddexpectindustry_info",
                        list);
                startActivityForResult(intentLiangdian, 12);
                break;
            case R.id.dd_rel_team_info:
                Intent intentTeam = new Intent(this,
                        DDUpdateInfoActivity.class);
                intentTeam.putExtra("title", "团队介绍");
                intentTeam.putExtra("tag", 5);
                intentTeam.putExtra("content", mTvTeamInfo
                        .getText().toString().trim());
                startActivityForResult(intentTeam, 5);
                break;
            case R.id.dd_rel_brief:
                Intent intentBrief = new Intent(this,
                        DDUpdateInfoActivity.class);
                intentBrief.putExtra("title", "修改公司简称");
                intentBrief.putExtra("tag", 6);
                intentBrief.putExtra("content", mTvCompanyShortName
                        .getText().toString().trim());
                startActivityForResult(intentBrief, 6);
                break;
            // The chosen industry comes back through the transfer cache key "ddindustry", not as
            // an intent extra.
            case R.id.dd_rel_industry:
                Intent intentIndustry = new Intent(this,
                        DDIndustryActivity.class);
                startActivityForResult(intentIndustry, 7);
                break;
            // Tag 6 must match the case in getDDValueList and onClick(int), which show and handle
            // the company size sheet.
            case R.id.dd_rel_scale:
                getSelectData(6);
                break;
            case R.id.dd_rel_org_name:
                Intent intentAllName = new Intent(this,
                        DDUpdateInfoActivity.class);
                intentAllName.putExtra("title", "修改公司全称");
                intentAllName.putExtra("tag", 8);
                intentAllName.putExtra("content", mTvCompanyAllName
                        .getText().toString().trim());
                startActivityForResult(intentAllName, 8);
                break;
            case R.id.dd_rel_org_wap:
                Intent intentWap = new Intent(this,
                        DDUpdateInfoActivity.class);
                intentWap.putExtra("title", "修改公司网站");
                intentWap.putExtra("tag", 9);
                intentWap.putExtra("content", mTvWap.getText()
                        .toString().trim());
                startActivityForResult(intentWap, 9);
                break;
            case R.id.dd_rel_org_address:
                Intent intentAddress = new Intent(this,
                        DDUpdateInfoActivity.class);
                intentAddress.putExtra("title", "修改公司地址");
                intentAddress.putExtra("tag", 10);
                intentAddress.putExtra("content", mTvAddress
                        .getText().toString().trim());
                startActivityForResult(intentAddress, 10);
                break;
        }

    }

    /**
     * Stores the tag in selectIndex so onClick(int) knows which list the picked row belongs to. A
     * new sheet is built only when none exists or the last one is no longer showing, so sheets do
     * not pile up. For a tag other than 6, the title stays empty and guimoList is left as it was.
     */
    @Override
    public void getDDValueList(int tag, List<DDValue> list) {
        super.getDDValueList(tag, list);
        String title = "";
        selectIndex = tag;
        switch (tag) {
            case 6:
                title = getString(R.string.select_title_company_size);
                guimoList = list;
                break;
        }
        if (dialog == null || !dialog.isShow()) {
            dialog = new ActionSheetDialog(this).builder()
                    .setTitle(title).setCancelable(false)
                    .setCanceledOnTouchOutside(false).addSheetItem(list,
                            this);
            dialog.show();
        }
    }

    /**
     * Tag of the list shown in the sheet now. It is set in getDDValueList and read in
     * onClick(int).
     */
    private int selectIndex = 0;
    /**
     * Size text waiting for the server. It is shown only when callback receives tag 2.
     */
    private String gongsiguimo = "";
    private String financing = "";


    private ActionSheetDialog dialog;

    /**
     * The row index is offset by one. For example, which = 1 picks guimoList entry 0. The size id
     * is sent right away, and the label stays pending in gongsiguimo until the server confirms.
     */
    @Override
    public void onClick(int which) {
        switch (selectIndex) {
            case 6:
                DDValue ddValue = guimoList.get(which - 1);
                gongsiguimo = ddValue.getValue();
                RequestParams mParams = new RequestParams();
                mParams.put("size_id", ddValue.getId());
                DDHttpUtils.postHttp("employer_set_company_size.php",
                        mParams, 2, this);
                break;
        }
    }

    /**
     * Any error only shows its message, and no tag is handled. Tags: 1 is the logo upload, 2 sets
     * the company size, 3 loads the profile, 4 loads the company info.
     */
    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
        } else {
            switch (tag) {
                case 1:
                    // The upload succeeded, so the avatar counts as present and its label goes
                    // back to the dark colour.
                    hasIcon = true;
                    tv_leftIcon.setTextColor(getMyColor(R.color.dd_font_dark));
                    // The head is drawn locally from the chosen source rather than reloaded from a
                    // URL.
                    if (isSelectMoren) {// 普通头像
                        mIvHead.setImageBitmap(BitmapFactory.decodeByteArray(
                                bossOrNiuRenIcon, 0, bossOrNiuRenIcon.length));
                    } else {
                        mIvHead.setImageBitmap(BitmapFactory.decodeFile(clipImagePath));
                    }
                    break;
                case 2:
                    // Only after the server accepts the size does the row show the text saved in
                    // onClick(int).
                    mTvCompanyScale.setText(gongsiguimo);
                    mTvCompanyScale.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftCompanyScale.setTextColor(getMyColor(R.color.dd_font_dark));

                    break;
                case 3:
                    // Builds mPersonInfo from the "data" object. From here on, row clicks are
                    // allowed.
                    BaseJSONObject baseJSONObject = data.getJsonResult()
                            .optBaseJSONObject("data");
                    mPersonInfo = new DDPersonInfo(baseJSONObject);
                    String urlIcon = mPersonInfo.getLogo();
                    // hasIcon follows whether the logo URL is empty. The image loader falls back
                    // to the default avatar when the URL does not load.
                    if (!DDStringUtils.isNull(urlIcon)) {
                        hasIcon = true;
                    } else {
                        hasIcon = false;
                    }
                    ImageLoaderUtil.displayImage(DDUtils
                                    .getLogoImgUrl(urlIcon),
                            mIvHead, DDUtils.getDefaultAvatar("", 1));
                    ViewUtils.setText(mTvName, mPersonInfo.getName(), "必填");
                    ViewUtils.setText(mTvIdentity, mPersonInfo.getPositioncustomized(), "必填");

                    // A null, empty or "0" count shows the placeholder. Any other count fills
                    // label_count, for example "3" gives that label with 3.
                    if (DDStringUtils.isNull(mPersonInfo
                            .getTeamhighlightscount()) || "0".equals(mPersonInfo
                            .getTeamhighlightscount())) {
                        mTvTeamVirtue.setText("必填");
                    } else {
                        String label = getString(R.string.label_count,
                                mPersonInfo.getTeamhighlightscount());
                        ViewUtils.setText(mTvTeamVirtue,
                                label);
                    }
                    ViewUtils.setText(mTvCompanyShortName, mPersonInfo.getCompanyshortname(), "必填");
                    ViewUtils.setText(mTvCompanyIndustry, mPersonInfo.getIndustry(), "必填");
                    ViewUtils.setText(mTvCompanyScale, mPersonInfo.getCompanysize(), "必填");
                    ViewUtils.setText(mTvCompanyAllName, mPersonInfo.getCompanyfullname(), "必填");
                    ViewUtils.setText(mTvWap, mPersonInfo.getCompanywebsite(), "必填");
                    ViewUtils.setText(mTvAddress, mPersonInfo.getCompanyaddress(), "必填");
                    ViewUtils.setText(mTvTeamInfo, mPersonInfo
                            .getTeamintro(), "必填");
                    ViewUtils.setText(mTvTeamInfo, mPersonInfo
                            .getTeamintro(), "必填");

                    // The server's highlights replace the local list, and the editor receives this
                    // list on its next opening.
                    list = mPersonInfo.getTeamhighlights();
                    break;
                case 4:
                    // Parses the raw body with Gson. On a JsonSyntaxException it shows a toast and
                    // ddcompanymian keeps its previous value, which is null on the first load.
                    String result = data.getResult();
                    try {
                        Gson gson = new Gson();
                        DDEmployerQueryCompanyInfo info = gson.fromJson(
                                result, DDEmployerQueryCompanyInfo.class);
                        ddcompanymian = info.getData();
                        // A non-empty photo list shows its count, for example 4 photos fill
                        // photo_count with "4", and recolours both views. A null or empty list
                        // shows the placeholder.
                        if (ddcompanymian.getCompanyshow() != null &&
                                ddcompanymian.getCompanyshow().size() != 0) {
                            String label = getString(
                                    R.string.photo_count,
                                    Integer.toString(ddcompanymian.getCompanyshow().size()));
                            tv_companyEnvironment.setText(label);
                            tv_leftCompanyEnvironment.setTextColor(getMyColor(R.color.dd_font_dark));
                            tv_companyEnvironment.setTextColor(getMyColor(R.color.dd_font_tip));
                        } else {
                            tv_companyEnvironment.setText("必填");
                        }
                    } catch (JsonSyntaxException e) {
                        showToast(R.string.service_response_is_not_json);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }




    /**
     * 所有在OnActvityResult方法返回的Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK is handled, so a cancelled editor leaves each row as it was. The
        // "content" extra is read once for the text editors and stays "" for codes that do not
        // send it.
        String content = "";
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("content")) {
                content = data.getExtras().getString("content");
            }
            switch (requestCode) {
                case 1:
                    mTvName.setText(content);
                    mTvName.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftName.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                // The new job is written into mPersonInfo, so the next opening of the job screen
                // passes it on. The colours change only for a non-empty value.
                case 4:
                    if (data != null) {
                        String pc = data.getStringExtra("positionCustomized");
                        mPersonInfo.setPositioncustomized(pc);
                        mTvIdentity.setText(pc);
                        if (!DDStringUtils.isNull(pc)) {
                            mTvIdentity.setTextColor(getMyColor(R.color.dd_font_tip));
                            tv_leftIdentity.setTextColor(getMyColor(R.color.dd_font_dark));
                        }
                    }
                    break;
                case 5:
                    mTvTeamInfo.setText(content);
                    mTvTeamInfo.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftTeamInfo.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                case 6:
                    mTvCompanyShortName.setText(content);
                    mTvCompanyShortName.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftCompanyShortName.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                case 7:
                    // The cache entry is removed once read, so a later result cannot pick up a
                    // stale industry.
                    DDValue ddvaule = (DDValue) DDUtils.getTransferCache("ddindustry");
                    mTvCompanyIndustry.setText(ddvaule.getValue());
                    DDUtils.removeTransferCache("ddindustry");
                    mTvCompanyIndustry.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftCompanyIndustry.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                case 8:
                    mTvCompanyAllName.setText(content);
                    mTvCompanyAllName.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftCompanyAllName.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                case 9:
                    mTvWap.setText(content);
                    mTvWap.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftWap.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                case 10:
                    mTvAddress.setText(content);
                    mTvAddress.setTextColor(getMyColor(R.color.dd_font_tip));
                    tv_leftAddress.setTextColor(getMyColor(R.color.dd_font_dark));
                    break;
                case 12:
                    // The label is built before the null check, so a missing list shows the count
                    // 0. The list is then reset to empty, so the editor later receives an empty
                    // list, and the colours stay unchanged.
                    list = (List<DDValue>) DDUtils.getTransferCache("intent_ddexpectindustry_info");
                    String label = getString(R.string.label_count, Integer.toString(list != null ? list.size() : 0));
                    if (list != null) {
                        mTvTeamVirtue.setText(label);
                        DDUtils.removeTransferCache("intent_ddexpectindustry_info");
                        mTvTeamVirtue.setTextColor(getMyColor(R.color.dd_font_tip));
                        tv_leftTeamVirtue.setTextColor(getMyColor(R.color.dd_font_dark));
                    } else {
                        list = new ArrayList<>();
                        mTvTeamVirtue.setText(label);
                    }
                    break;
                // Refreshes the company photos after the gallery screen returns. callback tag 4
                // updates the count and ddcompanymian.
                case 22://上传公司形象后回传过来的
                    //网络获取公司形象
                    RequestParams params = new RequestParams();
                    DDHttpUtils.postHttp("employer_query_companyinfo.php",
                            params, 4, this);
                    break;
                // 如果是直接从相册获取
                case 100:
                    if (data != null) {
                        ClipImageActivity.startActivity(this, data.getData(),
                                150);
                    }
                    break;
                // 如果是调用相机拍照时
                case 50:
                    ClipImageActivity.startActivity(this,
                            choosePhotoPop.getUri(), 150);
                    break;
                // 取得裁剪后的图片
                case 150:
                    if (data != null) {
                        clipImagePath = data
                                .getStringExtra("image");
                        try {
                            isSelectMoren = false;
                            RequestParams mParams = new RequestParams();
                            mParams.put(
                                    "file",
                                    DDImageUtils
                                            .getUploadFile(
                                                    DDApplication.getInstance(),
                                                    clipImagePath,
                                                    DDDateUtils.getDateTime()
                                                            + ".png"));
                            DDHttpUtils.postHttp(
                                    "employer_upload_logo.php", mParams, 1,
                                    this);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 相机弹出框事件
     */
    private ChoosePhotoPop choosePhotoPop;
    protected Uri uri;

    /**
     * Builds a new popup on each call with the client version. Default icon picks go to
     * defaultIconItemListener.
     */
    private void cameraWindow() {
        choosePhotoPop = new ChoosePhotoPop(this, DDUtils.getVersionForClient(),
                defaultIconItemListener);
    }

    /**
     * The clicked position selects which built-in icon's bytes to upload as "user_icon.png" with
     * tag 1. isSelectMoren is set so callback tag 1 draws those same bytes.
     */
    private final AdapterView.OnItemClickListener defaultIconItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The permission flag is checked again at click time. Without it, the app settings
            // open instead of an upload.
            if (isRequireCheck) {
                choosePhotoPop.getDefaultIconPop().dismiss();
                try {
                    isSelectMoren = true;
                    bossOrNiuRenIcon = DDUtils
                            .getBossOrNiuRenIcon(true, position);
                    startProgressDialog();
                    RequestParams params = new RequestParams();
                    params.put("file",
                            new ByteArrayInputStream(bossOrNiuRenIcon),
                            "user_icon.png");
                    DDHttpUtils.postHttp("employer_upload_logo.php", params,
                            1, DDBPersonInfoActivity.this);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showToast("获取图片失败");
                    // The progress dialog started above is stopped on either failure, since no
                    // callback will arrive to end it.
                    stopProgressDialog();
                } catch (IOException e) {
                    stopProgressDialog();
                    showToast("获取图片失败");
                    e.printStackTrace();
                }
            } else {
                startAppSettings();
            }
        }
    };
}
