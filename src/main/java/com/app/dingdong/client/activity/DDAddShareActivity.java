/*
 * Creates a shared account, or edits one, from a name and a mobile number. The screen is in edit
 * mode when an "id" extra is present, which it shows through the title and prefilled fields.
 * onClick copies both fields into remark and share_mobile, validates them and posts. Any
 * successful reply shows a toast and closes the screen.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDStringUtils;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 新增共享账户，修改共享账户的信息
 *
 */
public class DDAddShareActivity extends BaseActivity{
	/** 名字 */
	private EditText mEtName;
	/** 电话号码 */
	private EditText mEtPhone;
	/** 确定 */
	private Button mBtn;
	private String id;
	private String remark;
	private String share_mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_shareadd);
		initView();
	}
	
	private void initView(){
		getTopView();
		mEtName = (EditText)findViewById(R.id.dd_et_name);
		mEtPhone = (EditText)findViewById(R.id.phoneEditText);
		mBtn = (Button)findViewById(R.id.registerButton);
		mBtn.setOnClickListener(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		remark = intent.getStringExtra("remark");
		share_mobile = intent.getStringExtra("share_mobile");
		if(DDStringUtils.isNull(id)){
			mCenter.setText("新增共享账户");
		}else{
			mCenter.setText("修改共享账户");
			
			mEtName.setText(remark);
			mEtPhone.setText(share_mobile);
		}
	}
	
	private void saveData(){
		startProgressDialog();
		RequestParams p = new RequestParams();
		// Edit mode is detected by comparing against the title text set in initView, so changing
		// either string on its own would stop the id being sent on edits.
		if("修改共享账户".equals(mCenter.getText())){
			p.put("id", id);
		}
		p.put("remark", remark);
		p.put("share_mobile", share_mobile);
		DDHttpUtils.postHttp("money.php?act=putShareAcount", p, 0, this);
	}
	
	@Override
	public void callback(ResponseData rdata, int tag) {
		super.callback(rdata, tag);
		if (rdata.isErrorCaught()) {
			showToast(rdata.getErrorMessage());
		} else {
			showToast("保存成功");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The fields are copied into members before validation because saveData sends these
		// members, not the view contents.
		remark = mEtName.getText().toString();
		share_mobile = mEtPhone.getText().toString();
		boolean isMobile = DDStringUtils.isMobileNumber(share_mobile);
		switch (v.getId()) {
		case R.id.registerButton:
			if(TextUtils.isEmpty(remark)){
				showToast("请输入姓名");
				return;
			}
			if(TextUtils.isEmpty(share_mobile)){
				showToast("请输入联系电话");
				return;
			}
			if(!isMobile){
				showToast("手机号格式输入不正确");
				return;
			}
			
			saveData();
			break;
		default:
			break;
		}
	}
	
	
}
