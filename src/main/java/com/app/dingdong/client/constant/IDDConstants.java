/*
 * Holds shared constants: preference and intent keys, a login timeout, a service id chosen by
 * build mode, default icon tables, and charset and currency strings.
 */
package com.app.dingdong.client.constant;

import com.app.dingdong.client.R;
import com.app.dingdong.client.util.DDConfig;

public interface IDDConstants {
	static final String LOGIN_OUT_TIME_KEY = "LOGIN_OUT_TIME";
	static final String LOGIN_OUT_TIME_STATUS = "0";
	/**
	 * 60*60*24*7 = 604800, the number of seconds in a week.
	 */
	static final long LOGIN_OUT_TIME_COUNT = 60*60*24*7; //一周自动登出时间

	
	static final String PREFS_KEY_PHONE = "prefs_key_phone";
	static final String PREFS_KEY_ISLOGIN = "prefs_key_islogin";
	static final String PREFS_KEY_VERSIONFORCLIENT = "prefs_key_versionforclient";
	static final String PREFS_KEY_JOB_ID = "prefs_key_job_id";
	static final String PREFS_KEY_FIRST_ENTER = "prefs_key_first_enter";
	/**
	 * Set once when the class is initialised: it takes the first literal when DDConfig.testMode is
	 * true and the second when it is false. It equals either PREFS_XIAODINGDONGKEFU_ID_TEST or
	 * PREFS_XIAODINGDONGKEFU_ID_REAL.
	 */
	static final String PREFS_XIAODINGDONGKEFU_ID = DDConfig.testMode ? "KEFU146337874557005" : "KEFU147876983343063"; // 呼叫中心服务号  real:KEFU147876983343063, test: KEFU146337874557005
	static final String PREFS_XIAODINGDONGKEFU_ID_REAL = "KEFU147876983343063"; // 呼叫中心服务号  real:KEFU147876983343063, test: KEFU146337874557005
	static final String PREFS_XIAODINGDONGKEFU_ID_TEST = "KEFU146337874557005"; // 呼叫中心服务号  real:KEFU147876983343063, test: KEFU146337874557005
	static final String PREFS_HASHED_PASSWORD = "hashed_password";
	static final String INTENT_PASSWORD = "intent_password";
	static final String PREFS_INTENT_SETJOB = "setjob";

	static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Eight drawable ids, so valid indexes are 0 to 7.
	 */
	static final int[] DEFAULT_ICON_CATTLE = {
			R.drawable.icon0,
			R.drawable.icon1,
			R.drawable.icon2,
			R.drawable.icon3,
			R.drawable.icon4,
			R.drawable.icon5,
			R.drawable.icon6,
			R.drawable.icon7
	};

	/**
	 * Also has eight entries, indexes 0 to 7, the same length as DEFAULT_ICON_CATTLE.
	 */
	static final int[] DEFAULT_ICON_BOSS = {
			R.drawable.boss_icon0,
			R.drawable.boss_icon1,
			R.drawable.boss_icon2,
			R.drawable.boss_icon3,
			R.drawable.boss_icon4,
			R.drawable.boss_icon5,
			R.drawable.boss_icon6,
			R.drawable.boss_icon7
	};

	static final String CODE_STYLE = "UTF-8";
	static final String CODE_STYLE_GBK = "GBK";
	/**
	 * Includes a trailing space so an amount can be appended directly.
	 */
	static final String CODE_STYLE_MONEY = "¥ ";


}
