/*
 * Displays an advertisement image in a dialog fragment built from serialized ad data. newInstance
 * stores the data in the fragment arguments, and onCreateView reads it back, loads the logo image
 * and wires the image and the close button. Tapping the image opens the ad's page in DDWebActivity
 * with its URL and title. Either tap then fades the view out over 300 ms before dismissing.
 */
package com.app.dingdong.client.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDWebActivity;
import com.app.dingdong.client.bean.gson.DDQueryAdsShareData;
import com.app.dingdong.client.util.DDUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告弹窗
 */
public class DDAdDialogFragment extends DialogFragment implements View.OnClickListener {
	private DDQueryAdsShareData mAdData;

	/**
	 * The data goes into the arguments, which the system keeps when it recreates the fragment, so
	 * the same ad is shown again.
	 */
	public static DDAdDialogFragment newInstance(DDQueryAdsShareData data) {
		DDAdDialogFragment fragment = new DDAdDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("ad_data", data);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read on every view creation, so a recreated fragment gets its ad back from the
		// arguments.
		mAdData = (DDQueryAdsShareData) getArguments().getSerializable("ad_data");
		View view = inflater.inflate(R.layout.dd_dialog_ad, container, false);
		ImageView adImageView = (ImageView) view.findViewById(R.id.iv_ad);
		// getLogoImgUrl prefixes a relative logo path with the base URL, while full http or https
		// URLs pass through unchanged.
		ImageLoader.getInstance().displayImage(DDUtils.getLogoImgUrl(mAdData.getSharelogo()), adImageView);
		adImageView.setOnClickListener(this);
		view.findViewById(R.id.iv_adClose).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_ad) {// 打开广告页面
			Intent intent = new Intent(getActivity(), DDWebActivity.class);
			intent.putExtra("intent_web_url", mAdData.getShareh5());
			intent.putExtra("intent_web_title", mAdData.getSharetitle());
			startActivity(intent);
		}
		// Runs for both the image and the close button; when the web page is started, it opens
		// while the fade plays.
		animateDismiss();
	}

	/** 渐隐后关闭弹窗（已关闭时不处理） */
	public void animateDismiss() {
		if (getView() != null) {
			// Alpha animates to 0 over 300 ms, and dismissal happens only in the end action, after
			// the fade.
			getView().animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
				@Override
				public void run() {// 页面已重建时弹窗随之恢复, 不再关闭
					// dismissAllowingStateLoss is used because the fade can end after the activity
					// has saved its state, when a plain dismiss would throw.
					if (isAdded()) dismissAllowingStateLoss();
				}
			});
		}
	}
}
