/*
 * Final step of changing a phone number: it shows which number was sent an SMS code, asks for that
 * code as soon as the screen opens, and submits the typed code with the smsId from that request.
 * On success it logs out, writes the new number into both stored user records, calls
 * MyActivityManager.exit and opens the password login screen. While a request is pending or its 60
 * s TimeCount runs, the send-code button stays disabled and its label counts down. If the request
 * fails, the timer is cancelled and the button is restored at once.
 */
package cn.com.sysato.app.main.changephone;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.DataUtil;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ChangePhoneLastActivity extends BaseActivity {
    private JSONObject jsonObject;
    private TimeCount timeCount;
    private final int RESULT_CODE = 101;
    /**
     * Stays null until a successful SMS response sets it, so a submit sent before then carries a
     * null smsId.
     */
    String smsId = null;

    EditText edittext;
    String code;
    String phone;
    private Button obtainSeccode;
    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_last;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("输入短信验证码");
        obtainSeccode= (Button) findViewById(R.id.login_register_obtain_seccode);
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        // Read from the "user_phone" extra. The same value is the number being verified and the
        // number saved into stored user data after success.
        phone=getIntent().getStringExtra("user_phone");
        String areaCode=getIntent().getStringExtra("areaCode");
        // Only the phone number gets the highlight colour. The area code sits outside any font
        // tag, so it keeps the TextView's default colour.
        Spanned sd = Html.fromHtml("<font color=#909090>我们已经给你的手机号码</font>"+areaCode+" <font color=#5F8EF7>"+getIntent().getStringExtra("user_phone")+"</font><font color=#909090>发送了一条短信验证码</font>");
        tv_info.setText(sd);
        edittext= (EditText) findViewById(R.id.edittext);
        //initialize the timeCount
        timeCount = new TimeCount(60000, 1000);
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = edittext.getText().toString().trim();
                // Checked after trim, so input of only spaces also shows the empty-code toast and
                // sends no request.
                if (TextUtils.isEmpty(code)) {
                    Utils.showToast(ChangePhoneLastActivity.this, getResources().getString(R.string.register_seccode_empty), Toast.LENGTH_SHORT);
                } else {
                    showDialog();
                    // The dialog opened just above is closed here only on a false result or an
                    // error. On a true result, exit() takes over the dialog.
                    NetApi.getchangePhone(phone, code, smsId).doOnSubscribe(() -> {
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getBoolean("result")) {
                                exit();
                            } else {
                                dismissDialog();
                                Utils.showToast(ChangePhoneLastActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        dismissDialog();
                    });
                }
            }
        });
        obtainSeccode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSms();
            }
        });
        // Fires the listener set just above, so requestSms runs as soon as the view is built and
        // the user gets a code without tapping.
        obtainSeccode.performClick();
    }

    /**
     * Runs only after the server accepts the new number. It logs out, then on a true result saves
     * the new number locally and routes to password login. Every failure path closes the loading
     * dialog with the failure state.
     */
    void exit() {
        NetApi.loginOut(0).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("appdebug", "退出登录"+s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getBoolean("result")) {
                    //清除数据
                    DataUtil.logout(0);
                    //修改当前用户数据
                    BaseUser.CurrentUser currentUsers = CurrentUserSharePrefence.getCurrentUserSharedPrefence(ChangePhoneLastActivity.this);
                    // The new number is written to the current-user record and, below, to the
                    // user-info record, so both stored copies carry the changed phone.
                    currentUsers.setMobilephone(phone);
                    CurrentUserSharePrefence.setCurrentUserSharedPrefence(currentUsers, ChangePhoneLastActivity.this);
                    UserInfo userInfo = UserInfoSharePrefence.getUserInfoSharedPrefence(ChangePhoneLastActivity.this);
                    userInfo.setMobilephone(phone);
                    UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, ChangePhoneLastActivity.this);
                    // Called before the login activity is started, then this activity finishes
                    // itself.
                    MyActivityManager.exit(ChangePhoneLastActivity.this);
                    startActivity(new Intent(ChangePhoneLastActivity.this, LoginByPassWordActivity.class));
                    loadingDialog.dismissWithSuccess();
                    loadingDialog.dismiss();
                    finish();
                    Utils.showToast(ChangePhoneLastActivity.this, "修改成功，,请重新登录！", Toast.LENGTH_SHORT);
                } else {
                    loadingDialog.dismissWithFailure();
                    loadingDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadingDialog.dismissWithFailure();
                loadingDialog.dismiss();
            }
        }, throwable -> {
            throwable.printStackTrace();
            loadingDialog.dismissWithFailure();
            loadingDialog.dismiss();
        });
    }


    /**
     * request the sms verification code
     */
    private void requestSms() {
        // Disabled before the network call, so repeated taps cannot start another request while
        // one is pending or counting down.
        obtainSeccode.setEnabled(false);
        // onDestroy sets timeCount to null, so it is rebuilt here with the same 60 s and 1 s
        // settings when needed.
        if (timeCount == null) {
            timeCount = new TimeCount(60000, 1000);
        }
        timeCount.start();
        NetApi.getSmsCodebyPhone(phone,this).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("appdebug",s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getBoolean("result")) {
                    // Kept for the submit handler, which sends it together with the phone and the
                    // typed code.
                    smsId = jsonObject.getString("smsId");
                } else {
                    // A false result ends the countdown early and puts the button in the same
                    // state onFinish would leave it, so the user can ask again.
                    if (timeCount != null) timeCount.cancel();
                    obtainSeccode.setTextColor(getResources().getColor(R.color.color_909090));
                    obtainSeccode.setText("重新获取验证码");
                    obtainSeccode.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A response that cannot be parsed is treated like a false result: the button is
                // restored for retry.
                if (timeCount != null) timeCount.cancel();
                obtainSeccode.setTextColor(getResources().getColor(R.color.color_909090));
                obtainSeccode.setText("重新获取验证码");
                obtainSeccode.setEnabled(true);
            }
        }, throwable -> {
            throwable.printStackTrace();
            // A network error also restores the button, so the user is not left waiting out the
            // full 60 seconds.
            if (timeCount != null) timeCount.cancel();
            obtainSeccode.setTextColor(getResources().getColor(R.color.color_909090));
            obtainSeccode.setText("重新获取验证码");
            obtainSeccode.setEnabled(true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would touch the button after the
        // activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * the count down class
     */
    class TimeCount extends CountDownTimer {
        /**
         * Wraps CountDownTimer so its callbacks can reach the activity's obtainSeccode button as
         * an inner class.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            obtainSeccode.setTextColor(getResources().getColor(R.color.color_909090));
            obtainSeccode.setText("重新获取验证码");
            obtainSeccode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            obtainSeccode.setTextColor(getResources().getColor(R.color.color_b9b2b3));
            // Integer division drops the remainder, so 45500 ms left shows 45 on the label.
            obtainSeccode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }
}
