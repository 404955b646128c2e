/*
 * Collects the first profile step: an avatar, a name and a sex, stored in a StepUserInfoBean that
 * is forwarded to FinderIntoStep2Activity under the "USER_INFO" extra. The bean arrives through
 * that same extra or is created empty, and bindView copies any stored values into the views. Each
 * later change (typing, a sex tap, a default-icon pick, a cropped image result) writes into the
 * bean first and then calls checkInput, which refreshes the completion marks and the Next button.
 * An image returned under request code 50 or 100 is passed to ClipImageActivity, and the cropped
 * result comes back under code 150.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.StepUserInfoBean;
import com.app.dingdong.client.dialog.ChoosePhotoPop;
import com.app.dingdong.client.screenshot.ClipImageActivity;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.ViewUtils;
import com.app.dingdong.client.view.RoundImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 牛人完善资料界面 第一步
 */
public class FinderIntoStep1Activity extends BaseActivity {

    private RoundImageView riv_userPhoto;
    private TextView tv_userPhotoEdit;
    private ImageView iv_userPhotoComplete;
    private EditText et_userName;
    private ImageView iv_userNameComplete;
    private TextView tv_sexMan;
    private TextView tv_sexWoman;
    private ImageView iv_sexComplete;
    private TextView tv_step1Next;
    /**
     * Single source of truth for this step; the listeners below write to it and the Next button
     * sends it on.
     */
    private StepUserInfoBean userInfo;
    /**
     * Created on the first avatar tap and reused after that; onActivityResult case 50 reads its
     * URI.
     */
    private ChoosePhotoPop choosePhotoPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finder_into_step1);
        userInfo = (StepUserInfoBean) getIntent().getSerializableExtra("USER_INFO");

        riv_userPhoto = (RoundImageView) findViewById(R.id.riv_userPhoto);
        tv_userPhotoEdit = (TextView) findViewById(R.id.tv_userPhotoEdit);
        iv_userPhotoComplete = (ImageView) findViewById(R.id.iv_userPhotoComplete);
        et_userName = (EditText) findViewById(R.id.et_userName);
        iv_userNameComplete = (ImageView) findViewById(R.id.iv_userNameComplete);
        tv_sexMan = (TextView) findViewById(R.id.tv_sexMan);
        tv_sexWoman = (TextView) findViewById(R.id.tv_sexWoman);
        iv_sexComplete = (ImageView) findViewById(R.id.iv_sexComplete);
        tv_step1Next = (TextView) findViewById(R.id.tv_step1Next);

        riv_userPhoto.setOnClickListener(this);
        tv_sexMan.setOnClickListener(this);
        tv_sexWoman.setOnClickListener(this);
        tv_step1Next.setOnClickListener(this);

        // Registered before userInfo is checked for null, but it fires only on text changes, and
        // the only programmatic setText happens in bindView after userInfo is assigned.
        et_userName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a name of only spaces stays empty and keeps Next gray.
                userInfo.setName(et_userName.getText().toString().trim());
                checkInput();
            }
        });

        // With no extra, bindView and checkInput are skipped, so the views keep their layout state
        // until the first change.
        if (null == userInfo) {
            userInfo = new StepUserInfoBean();
        } else {
            bindView();
        }
    }

    private void bindView() {

        if (!DDStringUtils.isNull(userInfo.getLogo())) {
            ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(userInfo.getLogo()), riv_userPhoto, R.drawable.default_icon_default);
        }
        if (!DDStringUtils.isNull(userInfo.getName())) {
            et_userName.setText(userInfo.getName());
        }
        // "1" and "2" match the ids set in onClick; any other value leaves both sex icons as the
        // layout has them.
        if ("1".equals(userInfo.getSex_id())) {
            ViewUtils.setDrawableRight(this, tv_sexMan, R.drawable.icon_sex_checked);
            ViewUtils.setDrawableRight(this, tv_sexWoman, R.drawable.icon_sex_unchecked);
        } else if ("2".equals(userInfo.getSex_id())) {
            ViewUtils.setDrawableRight(this, tv_sexMan, R.drawable.icon_sex_unchecked);
            ViewUtils.setDrawableRight(this, tv_sexWoman, R.drawable.icon_sex_checked);
        }
        checkInput();
    }

    /**
     * Returns true only when photo, name and sex are all present, and updates the marks and Next
     * background as a side effect. Name and sex marks use INVISIBLE, which keeps their space; the
     * photo row swaps the edit label and the tick with GONE.
     */
    private boolean checkInput() {
        boolean flag = true;

        // A photo counts as chosen if any one source is set: a local cropped path, a default icon
        // index other than -1, or a server logo. For example, after picking default icon 3,
        // localUrl is null but position is 3, so it counts.
        if (DDStringUtils.isNull(userInfo.getLocalUrl())
                && userInfo.getDefaultPosition() == -1
                && DDStringUtils.isNull(userInfo.getLogo())) {
            flag = false;
            tv_userPhotoEdit.setVisibility(View.VISIBLE);
            iv_userPhotoComplete.setVisibility(View.GONE);
        } else {
            tv_userPhotoEdit.setVisibility(View.GONE);
            iv_userPhotoComplete.setVisibility(View.VISIBLE);
        }

        if (DDStringUtils.isNull(userInfo.getName())) {
            flag = false;
            iv_userNameComplete.setVisibility(View.INVISIBLE);
        } else {
            iv_userNameComplete.setVisibility(View.VISIBLE);
        }

        if (DDStringUtils.isNull(userInfo.getSex_id())) {
            flag = false;
            iv_sexComplete.setVisibility(View.INVISIBLE);
        } else {
            iv_sexComplete.setVisibility(View.VISIBLE);
        }

        if (flag) {
            tv_step1Next.setBackgroundResource(R.drawable.shape_round_green_fill);
        } else {
            tv_step1Next.setBackgroundResource(R.drawable.shape_round_gray_fill1);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.riv_userPhoto:
                // When isRequireCheck, inherited from BaseActivity, is false, the picker is not
                // shown and startAppSettings is called instead.
                if (isRequireCheck) {
                    if (null == choosePhotoPop) {
                        choosePhotoPop = new ChoosePhotoPop(this, DDUtils.getVersionForClient(), defaultIconItemListener);
                    }
                    choosePhotoPop.showAtLocation(riv_userPhoto, Gravity.BOTTOM, 0, 0, true);
                } else {
                    startAppSettings();
                }
                break;
            case R.id.tv_sexMan:// 男
                // The bean is updated before checkInput so that the sex tick reflects the new
                // choice.
                userInfo.setSex_id("1");
                checkInput();
                ViewUtils.setDrawableRight(this, tv_sexMan, R.drawable.icon_sex_checked);
                ViewUtils.setDrawableRight(this, tv_sexWoman, R.drawable.icon_sex_unchecked);
                break;
            case R.id.tv_sexWoman:// 女
                userInfo.setSex_id("2");
                checkInput();
                ViewUtils.setDrawableRight(this, tv_sexMan, R.drawable.icon_sex_unchecked);
                ViewUtils.setDrawableRight(this, tv_sexWoman, R.drawable.icon_sex_checked);
                break;
            case R.id.tv_step1Next:// 下一步
                // Re-validates rather than trusting the button colour, so a tap on a gray button
                // does nothing.
                if (checkInput()) {
                    Intent intent = new Intent(this, FinderIntoStep2Activity.class);
                    intent.putExtra("USER_INFO", userInfo);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * A field initializer, so it already exists when it is passed to the ChoosePhotoPop
     * constructor.
     */
    private final AdapterView.OnItemClickListener defaultIconItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            choosePhotoPop.getDefaultIconPop().dismiss();
            try {
                // Loads the bundled icon bytes for the clicked position and decodes them directly
                // into the avatar view.
                byte[] buffer = DDUtils.getBossOrNiuRenIcon(false, position);
                riv_userPhoto.setImageBitmap(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
                // Clearing localUrl lets the default icon replace an earlier cropped photo; the
                // stored index satisfies the photo check in checkInput.
                userInfo.setLocalUrl(null);
                userInfo.setDefaultPosition(position);
                checkInput();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToast("获取图片失败");
                stopProgressDialog();
            } catch (IOException e) {
                stopProgressDialog();
                showToast("获取图片失败");
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Codes 50 and 100 both hand the image URI to ClipImageActivity with code 150, so the
            // cropped image returns to case 150.
            case 50:
                ClipImageActivity.startActivity(this, choosePhotoPop.getUri(), 150);
                break;
            case 100:
                if (null != data) {
                    ClipImageActivity.startActivity(this, data.getData(), 150);
                }
                break;
            case 150:
                if (null != data) {
                    // Resets the default position to -1 so the cropped file replaces any chosen
                    // default icon.
                    userInfo.setLocalUrl(data.getStringExtra("image"));
                    userInfo.setDefaultPosition(-1);
                    riv_userPhoto.setImageBitmap(BitmapFactory.decodeFile(userInfo.getLocalUrl()));
                    iv_userNameComplete.setVisibility(View.VISIBLE);
                    checkInput();
                } else {
                    showToast("获取图片失败");
                }
                break;
            default:
                break;
        }
    }
}
