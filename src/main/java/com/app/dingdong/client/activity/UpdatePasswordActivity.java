/*
 * Resets the account password with an SMS code sent to the mobile number stored in
 * PreferencesUtils. Tapping the code button disables it, creates a two-minute TimeCounter and
 * requests a code with tag 0. handleVerifyCode then starts the countdown on success, or cancels it
 * and re-enables the button on failure. One shared TextWatcher keeps the submit button enabled
 * only while all three fields are non-blank, and clickSubmit validates the passwords before
 * posting them with tag 1. A successful reset opens LoginActivity and finishes this screen.
 */
package com.app.dingdong.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.dingdong.client.R;
import com.app.dingdong.client.http.DDHttpUtils;
import com.app.dingdong.client.util.PreferencesUtils;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

/**
 * 忘记密码
 */

public class UpdatePasswordActivity extends BaseActivity {
    /**
     * Verification code, new password and its confirmation; every read of them trims surrounding
     * whitespace first.
     */
    private EditText codeEditText,newPasswordEditText,newPasswordConfirmEditText;
    private Button codeButton,submitButton;//验证码按钮，提交按钮
    /**
     * Created anew on each code request in clickCode and null until the first one, which is why
     * onDestroy checks it.
     */
    private TimeCounter mTimeCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initActionBar();
        initView();
    }
    /**
     * Both buttons route to onClick, and one watcher instance serves all three fields because it
     * rereads every field itself.
     */
    private void initView(){
        codeEditText = findViewById(R.id.codeEditText);
        codeButton = findViewById(R.id.codeButton);
        newPasswordEditText = findViewById(R.id.newPasswordEditText);
        newPasswordConfirmEditText = findViewById(R.id.newPasswordConfirmEditText);
        submitButton = findViewById(R.id.submitButton);

        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        TextWatcher watcher = getTextWatcher();
        codeEditText.addTextChangedListener(watcher);
        newPasswordEditText.addTextChangedListener(watcher);
        newPasswordConfirmEditText.addTextChangedListener(watcher);
    }
    @Override
    public void callback(ResponseData data, int tag) {
        super.callback(data, tag);
        switch (tag){
            case 0:
                handleVerifyCode(data);
                break;
            case 1:
                if (data.isErrorCaught()){
                    showToast(data.getErrorMessage());
                }else {
                    showToast("密码重置成功");
                    startActivity(new Intent(this,LoginActivity.class));
                    finish();
                }
                break;
        }
    }
    /**
     * 处理验证码成功or失败
     * @param data 网络请求回调的json数据
     */
    private void handleVerifyCode(ResponseData data) {
        // mTimeCounter is set here because clickCode creates it before sending the tag-0 request.
        // A failure restores the send-again text and enables the button.
        if (data.isErrorCaught()) {
            showToast(data.getErrorMessage());
            setSendButtonState(1, getString(R.string.register_send_again));
            mTimeCounter.cancel();
        } else {
            showToast(R.string.register_send_receive);
            setSendButtonState(0, null);
            // Counting starts only once the server confirms, so the 120 s window runs from the
            // response rather than from the tap.
            mTimeCounter.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to the button after the activity is gone.
        if (mTimeCounter != null) {
            mTimeCounter.cancel();
        }
    }
    /**
     * 为输入框添加TextWatcher
     */
    @NonNull
    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The changed Editable is ignored; all three fields are reread so a change in any
                // one re-evaluates the whole form. Whitespace-only input counts as empty.
                String code = codeEditText.getText().toString().trim();
                String newPassword = newPasswordEditText.getText().toString().trim();
                String newPasswordConfirm = newPasswordConfirmEditText.getText().toString().trim();

                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(newPassword)
                        && !TextUtils.isEmpty(newPasswordConfirm)){
                    submitButton.setEnabled(true);
                }else {
                    submitButton.setEnabled(false);
                }
            }
        };
    }
    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.img_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.submitButton:
                clickSubmit();
                break;
            case R.id.codeButton:
                clickCode();
                break;
        }
    }

    /**
     * 点击确定
     */
    private void clickSubmit(){
        String code = codeEditText.getText().toString().trim();
        String newPassword = newPasswordEditText.getText().toString().trim();
        String newPasswordConfirm = newPasswordConfirmEditText.getText().toString().trim();
        String phone = PreferencesUtils.getMobilePhone();
        // Checks run in order and only the first failing one is shown; for example, mismatched
        // passwords are reported before a bad length.
        if (TextUtils.isEmpty(phone)){
            showToast("获取不到手机号");
        }else if (TextUtils.isEmpty(code)){
            showToast(R.string.all_verify_code_hint);
        }else if (TextUtils.isEmpty(newPassword)){
            showToast("请输入新密码");
        }else if (TextUtils.isEmpty(newPasswordConfirm)){
            showToast("请输入确认新密码");
        }else if (!newPassword.equals(newPasswordConfirm)){
            showToast("两次密码不一致");
        }else if (newPassword.length() < 6 || newPassword.length() > 25){
            showToast("密码长度为6-25");
        }else if (!newPassword.matches("^\\w{6,25}$")){
            showToast("密码由数字或下划线组成");
        }else{
            RequestParams params = new RequestParams();
            params.put("mobile",phone);
            params.put("password",newPassword);
            params.put("code",code);
            // Tag 1 routes the reply to the reset branch of callback.
            DDHttpUtils.postHttp("resetpassword.php",params,1,this);
        }
    }

    /**
     * 点击发送验证码
     */
    private void clickCode(){
        String phone = PreferencesUtils.getMobilePhone();
        if (TextUtils.isEmpty(phone)){
            showToast("获取不到手机号");
        }else {
            // 120000 ms with 1000 ms ticks gives a two-minute countdown shown in whole seconds.
            mTimeCounter = new TimeCounter(120000,1000L);
            // Disabling before the request blocks a second tap while the code request is pending.
            setSendButtonState(0, null);

            RequestParams params = new RequestParams();
            params.put("mobile",phone);
            // Tag 0 routes the reply to handleVerifyCode.
            DDHttpUtils.getHttp("getcode.php",params,0,false,this);
        }
    }
    /**
     * 设置发送验证码按钮的状态
     *
     * @param flag     如果为0，表示验证码发送成功，设置按钮状态为不可用；
     *                 如果为1，表示验证码发送失败或者计时结束，设置按钮状态为可用。
     * @param showText 要显示在按钮上的文案
     */
    private void setSendButtonState(int flag, String showText) {
        // Flag 0 leaves the text unchanged, since the countdown writes it; values other than 0 and
        // 1 do nothing.
        if (flag == 0) {
            codeButton.setEnabled(false);
        } else if (flag == 1) {
            codeButton.setText(showText);
            codeButton.setEnabled(true);
        }
    }
    /**
     * 内部类：用于倒计时显示重新发送验证码
     */
    private class TimeCounter extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time; for example, 59800 ms left shows 59.
            String label = getString(R.string.seconds_count, Long.toString(millisUntilFinished / 1000));
            codeButton.setText(label);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button returns to the same enabled send-again state as
            // after a failed request.
            setSendButtonState(1, getString(R.string.register_send_again));
        }
    }
}
