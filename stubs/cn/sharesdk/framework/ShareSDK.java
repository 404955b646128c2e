// Stand-in for ShareSDK's ShareSDK: nothing to set up without the share platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
