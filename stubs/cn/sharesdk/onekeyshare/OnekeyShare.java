// Stand-in for ShareSDK's OnekeyShare. No share platform is reachable: show() keeps what was shared
// (platform, title, titleUrl, text, url, comment, siteUrl, imageUrl) in SHARED, for tests to read.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
	public static final List<HashMap<String, String>> SHARED = new ArrayList<>();
	private final HashMap<String, String> params = new HashMap<>();

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	/**
	 * Ignored here; the real OnekeyShare adds this logo as an extra button on its share panel.
	 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
	}

	public void show(Context context) {
		SHARED.add(new HashMap<>(params));
	}
}
