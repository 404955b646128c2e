// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat here: a pay request is answered unpaid
// (errCode -2, cancelled) to <package>.wxapi.WXPayEntryActivity, unless a test called setPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode";
	private static boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Nothing in the request is checked and true is always returned, while the SDK's
				// sendReq returns false for a request that fails its argument check.
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(TYPE, req.getType()).putExtra(ERR_CODE, paid ? 0 : -2);
				if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(TYPE)) return false;
				handler.onResp(new BaseResp(intent.getIntExtra(TYPE, 0), intent.getIntExtra(ERR_CODE, -1)));
				return true;
			}
		};
	}
}
