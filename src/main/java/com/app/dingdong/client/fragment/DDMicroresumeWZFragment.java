/*
 * Edits the text part of a micro resume, the strengths paragraph. Text from the resume request is
 * kept in a field, so it reaches the EditText whether it arrives before or after the view exists.
 * submintData checks and posts the trimmed text, and the callback shows either the server's error
 * message or a success toast.
 */
package com.app.dingdong.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 文字微简历
 */
public class DDMicroresumeWZFragment extends BaseFragment {
	private EditText strengthsEt;
	private String strengthsText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dd_fragment_microresume_wz, container, false);
		strengthsEt = (EditText) view.findViewById(R.id.et_mystrengths);
		// Restores any text that handleResumeInfo stored before this view was created.
		strengthsEt.setText(strengthsText);
		return view;
	}

	/** 显示简历中的文字介绍 */
	public void handleResumeInfo(ResponseData data) {
		strengthsText = data.getJsonResult().optBaseJSONObject("data").optString("mystrengthstext");
		// The view may not exist yet; in that case the field carries the text to onCreateView.
		if (strengthsEt != null) {
			strengthsEt.setText(strengthsText);
		}
	}

	/** 保存文字微简历 */
	public void submintData() {
		// Must be called after onCreateView, because it reads the EditText directly. Input of only
		// spaces trims to empty and is rejected.
		String text = strengthsEt.getText().toString().trim();
		if (text.isEmpty()) {
			showToast("请输入我的优势");
			return;
		}
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("mystrengthstext", text);
		// Sent with tag 1, and the result arrives in callback below.
		DDHttpUtils.postHttp("jobfinder_set_mystrengths.php", params, 1, false, this);
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		// Every response, whatever its tag, ends in one toast: the error message on failure,
		// otherwise a save confirmation.
		showToast(data.isErrorCaught() ? data.getErrorMessage() : "保存成功");
	}
}
