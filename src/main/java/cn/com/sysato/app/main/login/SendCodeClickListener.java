/*
 * Handles taps on the forget-password screen's send-code control. It validates the phone number
 * typed into the activity, requests an SMS code through NetsApi and handles the reply on the main
 * thread. State is shared by writing the activity's fields directly: isSendCode gates new
 * requests, timeCount holds the countdown, and smsId keeps the id returned on success.
 */
package cn.com.sysato.app.main.login;

import android.view.View;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class SendCodeClickListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    SendCodeClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A false isSendCode means a request or countdown is already running, so the tap only
        // shows a toast.
        if (activity.isSendCode) {
            activity.mobilePhone = activity.login_register_input_phone.getText().toString().trim();
            if (TextUtils.isEmpty(activity.mobilePhone)) {
                Utils.showToast(activity, activity.getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT);
            } else if (!RegexUtil.isMobile(activity.mobilePhone)) {

                Utils.showToast(activity, "请输入正确手机号", Toast.LENGTH_SHORT);
            } else {
                // Cleared before the network call so that taps made while it is pending cannot
                // send duplicate requests.
                activity.isSendCode = false;
                sendSmsCode();
            }
        } else {
            Utils.showToast(activity, "60S后可重新获取", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        NetsApi.forgetSmsCode(activity.mobilePhone)
                .doOnSubscribe(SendCodeClickListener::onSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSmsCodeResponse, throwable -> {
                    // A failed request restores the gate so that the user can tap again.
                    activity.isSendCode = true;
                    onSmsCodeError(throwable);
                });
    }

    private static void onSubscribe() {

    }

    private void onSmsCodeResponse(String response) {
        LogUtil.i("devuser", "发送验证码" + response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // If "result" is missing, getBoolean throws JSONException, which the catch below only
            // prints, leaving isSendCode false.
            boolean isResult = jsonObject.getBoolean("result");
            if (isResult) {
                // An existing countdown is cancelled and restarted rather than rebuilt. The new
                // one runs 60000 ms in 1000 ms ticks, giving 60 ticks.
                if (activity.timeCount == null) {
                    activity.timeCount = activity.new TimeCount(60000, 1000);
                } else {
                    activity.timeCount.cancel();
                }
                activity.timeCount.start();
                Utils.showToast(activity, "验证码已发送", Toast.LENGTH_SHORT);
                activity.smsId = jsonObject.getString("smsId");
            } else {
                // An empty message skips this block, so neither the button text nor isSendCode is
                // reset.
                if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                    Utils.showToast(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                    if (activity.timeCount != null) {
                        activity.timeCount.cancel();
                        activity.timeCount = null;
                    }
                    activity.obtainSeccode.setText("重新获取验证码");
                    activity.isSendCode = true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void onSmsCodeError(Throwable throwable) {
        throwable.printStackTrace();
    }

}
