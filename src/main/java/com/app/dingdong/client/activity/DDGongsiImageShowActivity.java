/*
 * Shows the company's office photos and lets the employer add or delete them. The first list comes
 * from the transfer cache under "intent_gongsifengcai"; later lists come from the company-info
 * endpoint. A long press stores the photo and asks for confirmation; confirming posts a delete
 * with tag 1. The add button opens the system image picker, and the picked image is uploaded, also
 * with tag 1. Any tag 1 success marks the result RESULT_OK and fetches company info again with tag
 * 2, whose reply redraws the photos.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.dingdong.client.R;
import com.app.dingdong.client.bean.gson.DDEmployerQueryCompanyInfo;
import com.app.dingdong.client.bean.gson.DDEmployerQueryCompanyInfoDataCompanyShow;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.ImageLoaderUtil;
import com.base.app.http.util.ResponseData;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.util.List;

/**
 * 公司风采(办公环境)
 */
public class DDGongsiImageShowActivity extends BaseActivity {

	private LinearLayout mPhotoLayout;
	/**
	 * Set by the long press just before the confirm dialog, so selectCheckPositiveButton always
	 * deletes the photo last pressed.
	 */
	private DDEmployerQueryCompanyInfoDataCompanyShow deleteShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_activity_gongsi_image);
		getTopView();
		mCenter.setText("办公环境");
		mRightLayout.setVisibility(View.VISIBLE);
		mFilterTv.setText("添加");
		mPhotoLayout = (LinearLayout) findViewById(R.id.photoLayout);
		showPhotos((List<DDEmployerQueryCompanyInfoDataCompanyShow>) DDUtils.getTransferCache("intent_gongsifengcai"));
		// The cache entry is removed after reading, so it is used only once.
		DDUtils.removeTransferCache("intent_gongsifengcai");
	}

	private void showPhotos(List<DDEmployerQueryCompanyInfoDataCompanyShow> list) {
		// Cleared before the null check, so a missing list leaves an empty strip.
		mPhotoLayout.removeAllViews();
		if (list == null) {
			return;
		}
		for (DDEmployerQueryCompanyInfoDataCompanyShow show : list) {
			ImageView iv = (ImageView) View.inflate(this, R.layout.dd_item_gongsi_image, null);
			ImageLoaderUtil.displayImage(DDUtils.getLogoImgUrl(show.getShow_logo()), iv, R.drawable.shape_round_light_gray_fill);
			// The bean rides on the view so the long-press handler knows which photo to delete.
			iv.setTag(show);
			iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					deleteShow = (DDEmployerQueryCompanyInfoDataCompanyShow) v.getTag();
					showDialog("提示", "确认删除该图片？");
					return true;
				}
			});
			mPhotoLayout.addView(iv);
		}
	}

	@Override
	public void selectCheckPositiveButton() {
		super.selectCheckPositiveButton();
		startProgressDialog();
		RequestParams params = new RequestParams();
		params.put("show_id", deleteShow.getShow_id());
		DDHttpUtils.postHttp("employer_delete_companyshow.php", params, 1, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topRightLayout:
		case R.id.filter_textView:
			// Request code 100 links the picker to the check in onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs all three conditions; a cancelled pick or null intent does nothing.
		if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {// 发请求时即读完图片,之后关闭
				RequestParams params = new RequestParams();
				params.put("file", in, "company_show.jpg");
				startProgressDialog();
				DDHttpUtils.postHttp("employer_upload_companyshow.php", params, 1, this);
			} catch (Exception e) {
				// Any failure opening the stream or building the request ends here with a toast
				// and no request.
				showToast("获取图片失败");
			}
		}
	}

	@Override
	public void callback(ResponseData data, int tag) {
		super.callback(data, tag);
		if (data.isErrorCaught()) {
			showToast(data.getErrorMessage());
			return;
		}
		switch (tag) {
		case 1:// 上传或删除成功,重新获取
			// RESULT_OK is set on the first change, so the caller sees the change even if the user
			// leaves before the refresh arrives.
			setResult(RESULT_OK);
			DDHttpUtils.postHttp("employer_query_companyinfo.php", new RequestParams(), 2, this);
			break;
		case 2:
			// The refreshed companyshow list replaces every displayed photo.
			showPhotos(new Gson().fromJson(data.getResult(), DDEmployerQueryCompanyInfo.class).getData().getCompanyshow());
			break;
		default:
			break;
		}
	}
}
