/*
 * Collects the employer's first-step profile (a photo, name, position and company name) into a
 * BossStepUserBean and forwards it to CommonInfoStepActivity. The bean comes from the USER_INFO
 * extra or is created empty. bindView copies any values it already holds into the form, and each
 * text watcher writes trimmed text back into the bean before calling checkInput. checkInput is the
 * single place that judges completeness: it sets the completion icons and the next button's
 * colour, and its return value gates navigation. The photo is either an image cropped by
 * ClipImageActivity or a built-in default icon picked in ChoosePhotoPop.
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
import com.app.dingdong.client.bean.BossStepUserBean;
import com.app.dingdong.client.dialog.ChoosePhotoPop;
import com.app.dingdong.client.screenshot.ClipImageActivity;
import com.app.dingdong.client.util.DDStringUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.app.dingdong.client.util.PreferencesUtils;
import com.app.dingdong.client.view.RoundImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 老板信息填写第一步
 */
public class BossInfoStepActivity extends BaseActivity {
	private EditText et_userName;//姓名
	private EditText et_userPosition;//岗位
	private EditText et_companyName;//公司名称
	private RoundImageView riv_userPhoto;//默认照片
	private TextView tv_userPhotoEdit;//修改照片
	private ImageView iv_userPhotoComplete;//照片完成图标
	private ImageView iv_userNameComplete;//姓名完成图标
	private ImageView iv_tv_userPositionComplete;//岗位完成图标
	private ImageView iv_companyComplete;//公司名称完成图标
	private TextView tv_stepNext;//下一步

	private ChoosePhotoPop choosePhotoPop;
	/**
	 * Shared state for the whole screen: the watchers, the photo callbacks and the next button all
	 * read or write this one bean, and it is the object sent on to the next step.
	 */
	private BossStepUserBean userBean;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_info_step);

		// Falls back to a fresh bean when no USER_INFO extra is present, so the screen works both
		// when opened empty and when opened with earlier data.
		userBean = getIntent().getSerializableExtra("USER_INFO") == null ? new BossStepUserBean()
				: (BossStepUserBean) getIntent().getSerializableExtra("USER_INFO");

		riv_userPhoto = (RoundImageView) findViewById(R.id.riv_userPhoto);
		tv_userPhotoEdit = (TextView) findViewById(R.id.tv_userPhotoEdit);
		iv_userPhotoComplete = (ImageView) findViewById(R.id.iv_userPhotoComplete);
		et_userName = (EditText) findViewById(R.id.et_userName);
		iv_userNameComplete = (ImageView) findViewById(R.id.iv_userNameComplete);
		et_userPosition = (EditText) findViewById(R.id.et_userPosition);
		iv_tv_userPositionComplete = (ImageView) findViewById(R.id.iv_tv_userPositionComplete);
		et_companyName = (EditText) findViewById(R.id.et_companyName);
		iv_companyComplete= (ImageView) findViewById(R.id.iv_companyComplete);
		tv_stepNext = (TextView) findViewById(R.id.tv_stepNext);

		riv_userPhoto.setOnClickListener(this);
		tv_stepNext.setOnClickListener(this);
		et_userName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void afterTextChanged(Editable editable) {
				// Trimming means leading and trailing spaces never reach the bean, so checkInput
				// and the later upload only see the trimmed name.
				userBean.setName(et_userName.getText().toString().trim());
				checkInput();
			}
		});
		et_userPosition.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void afterTextChanged(Editable editable) {
				userBean.setPosition_customized_text(et_userPosition.getText().toString().trim());
				checkInput();
			}
		});
		et_companyName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			@Override
			public void afterTextChanged(Editable editable) {
				userBean.setCompany_fullname(et_companyName.getText().toString().trim());
				checkInput();
			}
		});

		// Runs after the watchers are attached, so its setText calls fire them, writing the same
		// values back into the bean and re-running checkInput.
		bindView();
	}

	/**
	 * 更新显示老板第一步信息
	 */
	private void bindView()
	{
		if(!DDStringUtils.isNull(userBean.getLogo()))
		{
			ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(userBean.getLogo()), riv_userPhoto, R.drawable.default_icon_default);
		}
		if (!DDStringUtils.isNull(userBean.getName())) {
			et_userName.setText(userBean.getName());
		}
		if (!DDStringUtils.isNull(userBean.getPosition_customized_text())) {
			et_userPosition.setText(userBean.getPosition_customized_text());
		}
		if (!DDStringUtils.isNull(userBean.getCompany_fullname())) {
			et_companyName.setText(userBean.getCompany_fullname());
		}
		// Called again here because when no field had a value, no setText ran and no watcher
		// fired, yet the icons and button colour still need their initial state.
		checkInput();
	}

	/**
	 * Returns true only when all four parts are present; every branch also sets its icon, so each
	 * call brings the UI in line with the bean.
	 */
	private boolean checkInput()
	{
		boolean isPass = true;
		// A photo counts as chosen if any one of three sources is set: a cropped local file, a
		// default icon index other than -1, or a logo already on the bean. For example, a default
		// icon at position 2 with no local file passes this check.
		if (DDStringUtils.isNull(userBean.getLocalUrl())
				&& userBean.getDefaultPosition() == -1
				&& DDStringUtils.isNull(userBean.getLogo())) {
			tv_userPhotoEdit.setVisibility(View.VISIBLE);
			iv_userPhotoComplete.setVisibility(View.GONE);
			isPass = false;
		} else {
			tv_userPhotoEdit.setVisibility(View.GONE);
			iv_userPhotoComplete.setVisibility(View.VISIBLE);
		}
		if (DDStringUtils.isNull(userBean.getName())) {
			isPass = false;
			iv_userNameComplete.setVisibility(View.INVISIBLE);
		}else {
			iv_userNameComplete.setVisibility(View.VISIBLE);
		}
		if (DDStringUtils.isNull(userBean.getPosition_customized_text())) {
			isPass = false;
			iv_tv_userPositionComplete.setVisibility(View.INVISIBLE);
		}else {
			iv_tv_userPositionComplete.setVisibility(View.VISIBLE);
		}
		if (DDStringUtils.isNull(userBean.getCompany_fullname())) {
			isPass = false;
			iv_companyComplete.setVisibility(View.INVISIBLE);
		}else {
			iv_companyComplete.setVisibility(View.VISIBLE);
		}
		// Only the background changes and the button stays clickable; onClick calls checkInput
		// again before moving on.
		if (isPass) {
			tv_stepNext.setBackgroundResource(R.drawable.shape_round_green_fill);
		} else {
			tv_stepNext.setBackgroundResource(R.drawable.shape_round_gray_fill1);
		}
		return isPass;
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.riv_userPhoto:
			// isRequireCheck is inherited from BaseActivity; when it is false the user is sent to
			// the app settings screen instead of the photo picker.
			if(isRequireCheck)
			{
				// The popup is created once and reused, and it must exist before onActivityResult
				// case 50 reads its Uri.
				if(choosePhotoPop == null)
				{
					choosePhotoPop = new ChoosePhotoPop(BossInfoStepActivity.this, 
							PreferencesUtils.getVersionForClient(), defaultIconItemListener);
				}
				choosePhotoPop.showAtLocation(riv_userPhoto, Gravity.BOTTOM, 0, 0, true);
			}else
			{
				startAppSettings();
			}
			break;
		case R.id.tv_stepNext:
			if (checkInput()) {
				// Reuses the incoming Intent, so any extras it already carried go on to
				// CommonInfoStepActivity, with USER_INFO replaced by the updated bean.
				Intent intent = getIntent();
				intent.setClass(BossInfoStepActivity.this, CommonInfoStepActivity.class);
				intent.putExtra("USER_INFO", userBean);
				startActivity(intent);	
			}
			break;

		default:
			break;
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) {
			// Code 50 uses no result data; the image location is read from the popup's Uri and
			// sent to the crop screen, which answers with code 150.
			case 50:
				ClipImageActivity.startActivity(BossInfoStepActivity.this, choosePhotoPop.getUri(), 150);
				break;
			// Code 100 carries the picked image's Uri in the result data, which is also sent to
			// cropping with code 150.
			case 100:
				if(data != null)
				{
					ClipImageActivity.startActivity(BossInfoStepActivity.this, data.getData(), 150);
				}
				break;
			// Code 150 is the crop result; its "image" extra is a local file path, and
			// defaultPosition is reset to -1 so the later upload sends this file rather than a
			// default icon.
			case 150:
				if(data != null)
				{
					userBean.setLocalUrl(data.getStringExtra("image"));
					userBean.setDefaultPosition(-1);
					riv_userPhoto.setImageBitmap(BitmapFactory.decodeFile(userBean.getLocalUrl()));
					iv_userNameComplete.setVisibility(View.VISIBLE);
					checkInput();
				}else
				{
					showToast("获取图片失败");
				}
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 默认头像选择回调
	 */
	private final AdapterView.OnItemClickListener defaultIconItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
	    	// Dismisses the icon list first so it closes even if loading the icon fails.
	    	choosePhotoPop.getDefaultIconPop().dismiss();
	    	try {
	    		byte[] logoBytes = DDUtils.getBossOrNiuRenIcon(true, position);
				riv_userPhoto.setImageBitmap(BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length));
				// Clearing localUrl and storing the position makes the default icon the photo
				// source; CommonInfoStepActivity uploads the icon bytes whenever defaultPosition
				// is not -1.
				userBean.setLocalUrl(null);
				userBean.setDefaultPosition(position);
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

}
