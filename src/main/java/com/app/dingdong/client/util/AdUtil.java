/*
 * Decides whether to fetch and show an advertisement, and hands its data to a caller-supplied
 * Callback. show requests the ad every time when DDConfig.showAd is set, and otherwise only once
 * the stored ad end time has passed. requestAd fetches query_ads_share.php and stores the next end
 * time from the server's rate in days. It calls back only when the current time lies inside the
 * server's daily start-to-end window and the status is "1". close dismisses a dialog with its
 * animation.
 */
package com.app.dingdong.client.util;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.app.dingdong.client.R;
import com.app.dingdong.client.application.DDApplication;
import com.app.dingdong.client.bean.gson.DDBaseBean;
import com.app.dingdong.client.bean.gson.DDQueryAdsShare;
import com.app.dingdong.client.bean.gson.DDQueryAdsShareData;
import com.app.dingdong.client.fragment.DDAdDialogFragment;
import com.app.dingdong.client.util.http.OkHttpUtils;
import com.app.dingdong.client.util.http.cache.Strategy;
import com.app.dingdong.client.util.http.callback.OkHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.Call;

//广告工具类

public class AdUtil {
    private static final String TAG = "AdUtil";

    public static void show(final Fragment fragment, final Callback callback) {
        // Epoch milliseconds saved by a previous response; until this time passes, no request is
        // made unless showAd is set.
        long adEndTime = PreferencesUtils.getAdEndTime();
        //显示广告，分两种情况
        //1.showAd 为 true 时始终请求广告
        if (DDConfig.showAd) {
            requestAd(fragment, callback);
            return;
        }
        //2.根据服务端返回的频率
        if (System.currentTimeMillis() > adEndTime) {
            requestAd(fragment, callback);
        }
    }

    public static void close(DDAdDialogFragment adDialogFragment) {
        // Null-safe, so callers can pass a dialog that was never created.
        if (adDialogFragment != null) {
            adDialogFragment.animateDismiss();
        }
    }

    private static void requestAd(final Fragment fragment, final Callback callback) {
        // The cache callback below does nothing, so only ok and error produce any effect.
        OkHttpUtils.get("query_ads_share.php", Strategy.NET, 0
                , new OkHttpCallback() {
                    @Override
                    public void ok(Call call, String retStr) {
                        if (TextUtils.isEmpty(retStr)) {
                            DDUtils.showToast(DDApplication.getInstance(), "服务端返回数据为空");
                        } else {
                            try {
                                Gson gson = new Gson();
                                DDBaseBean ddBaseBean = gson.fromJson(retStr, DDBaseBean.class);
                                // A code of 0 is treated as failure and only its message is
                                // logged; any other code is parsed as ad data.
                                if (ddBaseBean.getCode() == 0) {
                                    DDLog.i(TAG, ddBaseBean.getMsg());
                                } else {
                                    DDQueryAdsShare ddQueryAdsShare = gson.fromJson(retStr, DDQueryAdsShare.class);
                                    DDQueryAdsShareData data = ddQueryAdsShare.getData();
                                    String startTime = data.getStart_time();
                                    String endTime = data.getEnd_time();
                                    String rate = data.getRate();
                                    try {
                                        int rateInt = Integer.parseInt(rate);
                                        //当前时间的毫秒数+服务端持续的天数（天的毫秒数）
                                        long value = System.currentTimeMillis() + rateInt * DateUtils.DAY_IN_MILLIS;
                                        PreferencesUtils.saveAdEndTime(value);
                                        long longStartTime = Long.parseLong(startTime);
                                        long longEndTime = Long.parseLong(endTime);
                                        //服务端返回的秒，需要转换为毫秒
                                        Date startDate = new Date(longStartTime * 1000);
                                        Date endDate = new Date(longEndTime * 1000);
                                        Calendar calendarStart = Calendar.getInstance(Locale.CHINA);
                                        calendarStart.setTime(startDate);
                                        Calendar calendarEnd = Calendar.getInstance(Locale.CHINA);
                                        calendarEnd.setTime(endDate);

                                        // Only the hour, minute and second of each server
                                        // timestamp are kept, and they are placed on today's date
                                        // below, so the window repeats daily.
                                        int startH = calendarStart.get(Calendar.HOUR_OF_DAY);
                                        int startM = calendarStart.get(Calendar.MINUTE);
                                        int startS = calendarStart.get(Calendar.SECOND);
                                        int endH = calendarEnd.get(Calendar.HOUR_OF_DAY);
                                        int endM = calendarEnd.get(Calendar.MINUTE);
                                        int endS = calendarEnd.get(Calendar.SECOND);

                                        Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
                                        int year = calendarNow.get(Calendar.YEAR);
                                        int month = calendarNow.get(Calendar.MONTH);
                                        int day = calendarNow.get(Calendar.DAY_OF_MONTH);

                                        Calendar calendarMidNightStartH = new GregorianCalendar(year, month, day, startH, startM, startS);
                                        Calendar calendarMidNightEndH = new GregorianCalendar(year, month, day, endH, endM, endS);
                                        if (DDConfig.showAd) {
                                            callback.run(data);
                                        } else {
                                            // compareTo gives -1 when the receiver is earlier, so
                                            // this requires start < now < end strictly; with start
                                            // 09:00:00, end 18:00:00 and now 12:30 the ad is
                                            // shown, while at exactly 18:00:00.000 it is not.
                                            if (-1 == calendarMidNightStartH.compareTo(calendarNow) && -1 == calendarNow.compareTo(calendarMidNightEndH)
                                                    && "1".equals(data.getStatus())) {
                                                callback.run(data);
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                DDUtils.showToast(DDApplication.getInstance(), R.string.service_response_is_not_json);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void error(Call call, Exception ex) {
                        // Shows the exception message to the user and logs it with the generic
                        // network error text.
                        DDUtils.showToast(DDApplication.getInstance(), ex.getMessage());
                        DDLog.e(TAG, DDApplication.getInstance().getString(R.string.netRequestError), ex);
                    }

                    @Override
                    public void cache(String retStr) {

                    }
                });
    }

    public interface Callback {
        /**
         * Receives the parsed ad data from requestAd when the ad should be displayed.
         */
        void run(DDQueryAdsShareData data);
    }
}
