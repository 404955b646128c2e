/*
 * Video call screen that adds balance checks and per-minute charging to the base single-call
 * activity. When getVersionForClient() is not 0, answering a call runs a chain of HTTP requests,
 * dispatched in callback by tag. Tag 0 checks the balance rule and then saves an interview record;
 * the tag 1 reply stores the interview id and accepts the call. When getVersionForClient() is 1, a
 * connected call starts an hour-long timer, and payMoney charges the stored interview id at the
 * start and at each full minute. The call is hung up when the hour runs out, on pause, or when the
 * balance is too low.
 */
package com.app.dingdong.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;

import com.app.dingdong.client.R;
import com.app.dingdong.client.activity.DDBalanceActivity;
import com.app.dingdong.client.bean.DDWorkPosition;
import com.app.dingdong.client.bean.IMCallMoneyCheck;
import com.app.dingdong.client.constant.IDDFieldConstants;
import com.app.dingdong.client.constant.IDDProtocalConstants;
import com.app.dingdong.client.dialog.DDProgressDialog;
import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.DialogRemind;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.DDUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DDSingleCallActivity extends SingleCallActivity implements IRequestCallback, IDDFieldConstants, IDDProtocalConstants {
    /**
     * Low-balance dialog built by checkCallMoney; each failed check creates a new one.
     */
    DialogRemind checkDialogRemind;

    DDProgressDialog mPostingdialog;
    /**
     * One-hour countdown ticking every second; it is created in onCreate and started only by
     * payMoney.
     */
    private TimeCounter mTimeCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 3600 * 1000 ms is one hour, and the 1000 ms ticks drive the per-minute charge.
        mTimeCounter = new TimeCounter(3600 * 1000, 1000);
    }

    /**
     * Guards payMoney so the repeated per-minute calls do not restart the timer; it is cleared on
     * hang-up and when the hour ends.
     */
    private boolean isTimerStart = false;

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        super.onCallConnected(callSession, localVideo);
        // Charging starts only when getVersionForClient() returns 1; any other value connects with
        // no charge.
        if (DDUtils.getVersionForClient() == 1)
            payMoney();
    }

    @Override
    public void onHangupBtnClick(View view) {
        super.onHangupBtnClick(view);
        // Cancelling here stops per-minute charges once the user hangs up.
        isTimerStart = false;
        mTimeCounter.cancel();
    }

    @Override
    public void onReceiveBtnClick(View view) {
        // With version 0 the call is answered at once. Any other value first checks the balance,
        // and the call is later accepted in callback tag 1 instead of through the base handler.
        if (DDUtils.getVersionForClient() == 0)
            super.onReceiveBtnClick(view);
        else
            cehckBalance();
    }

    /**
     * Requests the pre-pay rule with no parameters; the reply comes back to callback with tag 0.
     */
    private void cehckBalance() {
        RequestParams params = new RequestParams();
        DDHttpUtils.postHttp("interview.php?act=prePayRule", params, 0, false, this);
    }

    /**
     * Charges the interview whose id was saved when answering. The reply uses tag 2, which
     * callback acts on only when it is an error.
     */
    private void payMoney() {
        if (!isTimerStart) {
            isTimerStart = true;
            mTimeCounter.start();
        }
        RequestParams params = new RequestParams();
        params.put("id", PreferencesUtils.getInterviewId());
        DDHttpUtils.postHttp("interview.php?act=prePayInterview", params, 2, false, this);
    }

    private boolean checkCallMoney(IMCallMoneyCheck mCallMoneyCheck) {
        // Example: money 5 with min_money 10 fails the check and shows the dialog; money equal to
        // min_money passes.
        if (mCallMoneyCheck.getMoney() < mCallMoneyCheck.getMin_money()) {
            checkDialogRemind = new DialogRemind(this, new DialogBtnClickListener() {
                @Override
                public void leftOnClick(View v) {
                    // Both buttons end the call, and confirming also opens the balance screen;
                    // nothing happens if there is no session or the activity is already finishing.
                    if (callSession != null && !isFinishing) {
                        RongCallClient.getInstance().hangUpCall(callSession.getCallId());
                        stopRing();
                    }
                }

                @Override
                public void rightOnClick(View v) {
                    if (callSession != null && !isFinishing) {
                        RongCallClient.getInstance().hangUpCall(callSession.getCallId());
                        stopRing();
                        startActivity(new Intent(DDSingleCallActivity.this, DDBalanceActivity.class));
                    }
                }
            });
            // The title is HTML: the server's minimum charge is shown in red next to the fixed
            // per-minute rate.
            String titleStr = "您好,视频服务保底资费为<font color='#FF2F2F'>"
                    + mCallMoneyCheck.getMin_money() + "元</font>,<br/>视频面试服务资费:<font color='#FF2F2F'>0.18元/分</font>,<br/>请前往充值页面进行充值。";
            checkDialogRemind.setTitleHtml(titleStr);
            checkDialogRemind.setLeftBtnText(getString(R.string.all_cancel));
            checkDialogRemind.setRightBtnText(getString(R.string.all_confirm));
            checkDialogRemind.setLeftBtnColor(ContextCompat.getColor(this, R.color.red));
            checkDialogRemind.show();
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while a call session exists ends that call.
        if (callSession != null && !isFinishing) {
            RongCallClient.getInstance().hangUpCall(callSession.getCallId());
            stopRing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from calling payMoney after the activity is gone.
        mTimeCounter.cancel();
    }

    /**
     * Reuses the dialog while it exists; stopProgressDialog drops it, so the next call builds a
     * new one.
     */
    public void startProgressDialog() {
        if (mPostingdialog == null) {
            mPostingdialog = new DDProgressDialog(DDSingleCallActivity.this, "加载中···");
        }

        if (!mPostingdialog.isShowing())
            mPostingdialog.show();
    }

    public void stopProgressDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    @Override
    public void callback(ResponseData data, int tag) {
        // A failed request, whatever its tag, hides the progress dialog and shows the server's
        // error text.
        if (data.isErrorCaught()) {
            stopProgressDialog();
            DDUtils.showToast(DDSingleCallActivity.this, data.getErrorMessage());
        } else
            switch (tag) {
                case 0:
                    BaseJSONObject jsonObj = data.getJsonResult().optBaseJSONObject("data");
                    IMCallMoneyCheck mCallMoneyCheck = new IMCallMoneyCheck(jsonObj);
                    // A low balance stops the chain here, leaving the dialog's buttons to hang up.
                    if (!checkCallMoney(mCallMoneyCheck)) {
                        stopProgressDialog();
                        return;
                    }
                    // The job stored for targetId must exist, since its job id is sent with the
                    // saved interview.
                    DDWorkPosition ddWorkPosition = DDUtils.getDDGouTongJobById(targetId);
                    RequestParams params = new RequestParams();
                    // Version 0 takes the employer id from targetId, other versions from the
                    // current user, in both cases without the "_employer" suffix; e.g.
                    // "42_employer" becomes "42".
                    if (DDUtils.getVersionForClient() == 0)
                        params.put("emplyoer_id", targetId.replace("_employer", ""));
                    else
                        params.put("emplyoer_id", PreferencesUtils.getUserId().replace("_employer", ""));
                    // The interview time is the current moment, to the minute, in yyyy-MM-dd HH:mm
                    // form.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                            Locale.CHINA);
                    String interviewdt = df.format(new Date());
                    params.put("interviewdt", interviewdt);
                    params.put("job_id", ddWorkPosition.getJobid());
                    params.put("jobfinder_id", targetId.replace("_jobfinder", ""));
                    params.put("type", 2);
                    params.put("state", 3);
                    // The reply arrives as tag 1.
                    DDHttpUtils.postHttp("interview.php?act=saveInterview", params, 1, false, this);
                    break;
                case 1:
                    jsonObj = data.getJsonResult().optBaseJSONObject("data");
                    // This saved id is what payMoney later sends with each charge; the call is
                    // accepted only after it is stored.
                    PreferencesUtils.saveInterviewId(jsonObj.optString("id"));
                    if (callSession != null && !isFinishing) {
                        RongCallClient.getInstance().acceptCall(callSession.getCallId());
                    }
                    break;
                default:
                    break;
            }
    }

    private class TimeCounter extends CountDownTimer {
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Example: with 3,540,000 ms left, 3540 % 60 is 0, so payMoney runs; with 3,545,000 ms
         * left, 3545 % 60 is 5, so nothing happens. The < 3600 * 1000 test keeps the opening tick
         * from charging again.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // charge again at each full minute (the start was charged by payMoney itself)
            if (millisUntilFinished < 3600 * 1000 && (millisUntilFinished / 1000) % 60 == 0) {
                payMoney();
            }
        }

        @Override
        public void onFinish() {
            // Once the full hour has passed, the guard is cleared and the call is ended, so a
            // later payMoney could start the timer again.
            isTimerStart = false;
            if (callSession != null && !isFinishing) {
                RongCallClient.getInstance().hangUpCall(callSession.getCallId());
                stopRing();
            }
        }
    }
}
