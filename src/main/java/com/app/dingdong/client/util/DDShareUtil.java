/*
 * Builds a share popup and forwards each choice to ShareSDK's OnekeyShare. shareWindow inflates
 * the share layout, initialises ShareSDK and dims the activity window to 40% alpha. A dismiss
 * listener restores full alpha. Each platform button calls showShare with that platform's title
 * and then dismisses the popup. showShare configures a OnekeyShare for one platform and opens it,
 * logging any exception instead of throwing. The popup is returned without being shown, so the
 * caller must display it.
 */
package com.app.dingdong.client.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.dingdong.client.R;

public class DDShareUtil {
	private static final String TAG="DDShareUtil";
	/**
	 * Created on the first init call and reused afterwards; the instance carries no fields of its
	 * own.
	 */
	public static DDShareUtil shareInstance = null;
	public static DDShareUtil init(){
		if(shareInstance == null){
			shareInstance = new DDShareUtil();
		}
		return shareInstance;
	}
	/**
	 * Gives all four platforms the same title by filling every slot of the array overload.
	 */
	public PopupWindow shareWindow(Activity activity, String url, String title, String text, String picUrl) {
		String[] t = new String[4];
		t[0] = title;
		t[1] = title;
		t[2] = title;
		t[3] = title;
		return shareWindow(activity, url, t, text, picUrl);
	}
	/**
	 * @param activity
	 * @param url http:// 开头
	 * @param title 分享标题：微信、朋友圈、微博、短信
	 * @param text 分享内容
	 * @param picUrl 分享图片
	 * @return popupWindow
	 */
	public PopupWindow shareWindow(Activity activity, String url, String[] title, String text, String picUrl) {
		
		// title needs at least four entries: 0 WeChat, 1 Moments, 2 Weibo, 3 SMS. A shorter array
		// fails only when the matching button is tapped.
		View contentView = View.inflate(activity, R.layout.dd_window_share,
				null);
		// Runs on every call, so ShareSDK is initialised before any button can reach showShare.
		ShareSDK.initSDK(activity);
		// set the view's size, focus
		final PopupWindow mPopupWindow = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		// the animation defined in styles.xml
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// set shade
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The dim stays until the dismiss listener below sets alpha back to 1, so the popup should
		// always be closed through dismiss.
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		// Returning false never consumes a touch, leaving the PopupWindow's default touch handling
		// in place.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// when the PopupWindow dismiss, rebuild the shade
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);

			}
		});
		TextView mPrice = (TextView) contentView.findViewById(R.id.dd_window_price);
		//微信
		TextView mFriend = (TextView) contentView.findViewById(R.id.dd_window_friend);
		//朋友圈
		TextView mWx = (TextView) contentView.findViewById(R.id.dd_window_wx);
		//微博
		TextView mSina = (TextView) contentView.findViewById(R.id.dd_window_sina);
		//短信
		TextView mMessg = (TextView) contentView.findViewById(R.id.dd_window_messg);
		//取消
		TextView mClean = (TextView) contentView.findViewById(R.id.dd_window_clean);
		// Captured by the click listeners, so each tap shares the values given when the window was
		// built.
		final String mUrl = url;
		final String mPicUrl = picUrl;
		final String mText = text;
		final String[] mTitle = title;
		
		// The price view only closes the popup, like the cancel button.
		mPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}

		});
		
		mFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// silent is false here; showShare inverts it to setSilent(true), so the share goes
				// out without the edit page.
				DDShareUtil.showShare(activity, Wechat.NAME, false, mUrl, mTitle[0], mText, mPicUrl);
				mPopupWindow.dismiss();
			}

		});
		
		mWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DDShareUtil.showShare(activity, WechatMoments.NAME, false, mUrl, mTitle[1], mText, mPicUrl);
				mPopupWindow.dismiss();
			}

		});

		mSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DDShareUtil.showShare(activity, SinaWeibo.NAME, false, mUrl, mTitle[2], mText, mPicUrl);
				mPopupWindow.dismiss();
			}

		});

		mMessg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DDShareUtil.showShare(activity, ShortMessage.NAME, false, mUrl, mTitle[3], mText, mPicUrl);
				mPopupWindow.dismiss();
			}

		});
		mClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}

		});
		return mPopupWindow;
	}
	/**
	 * 文本分享
	 * @param context 对象
	 * @param platform 分享平台
	 * @param silent 是否显示编辑页面
	 * @param url 路径
	 * @param title 标题
	 * @param text 内容
	 * @param picUrl 图片路径
	 */
	public static void showShare(Context context, String platform, boolean silent , String url, String title, String text, String picUrl) {
		// Any exception during setup or show is caught and logged through DDLog, so a failed share
		// simply returns.
		try{
			final OnekeyShare oks = new OnekeyShare();
	        // 关闭sso授权
	        oks.disableSSOWhenAuthorize();
			// 不显示编辑页面时直接分享
			oks.setSilent(!silent);
			// 设置快捷分享的平台
	        if (platform != null) {
	        	// A null platform skips setPlatform, leaving OnekeyShare's platform unset.
	        	oks.setPlatform(platform);
			}
	        oks.setTheme(OnekeyShareTheme.CLASSIC);
	        oks.setTitle(title);
	        oks.setTitleUrl(url);
	        // 短信分享时附带标题和链接
	        if (ShortMessage.NAME.equals(platform)){
	        	// Example: text "Hi", title "T", url "U" gives the body "Hi\r\nT\r\nU".
	        	oks.setText(text+"\r\n"+title+"\r\n"+url);
	        }else{
	        	oks.setText(text);
	        }
	        // The same url fills the content link, the title link and the site link.
	        oks.setUrl(url);
	        oks.setComment("分享");
	        oks.setSiteUrl(url);
	        oks.setImageUrl(picUrl);
	        // The logo is decoded from resources on each share. It is paired with a listener that
	        // does nothing, so tapping the custom entry has no effect.
	        final Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
	        String label = "示例应用";
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
				}
			};
			oks.setCustomerLogo(logo, label, listener);
	        // 启动分享GUI
			oks.show(context);
			}catch(Exception e){
				DDLog.e(TAG, "分享出错啦!",e);
			}
	}
}
