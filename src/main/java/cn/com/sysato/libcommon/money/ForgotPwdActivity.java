/*
 * Runs the forgot-payment-password flow: the user asks for an SMS code sent to the stored mobile
 * number, then submits it for checking, and on success is sent on to a security-question reset
 * screen or a payment-password setup screen. The Handler drives a resend countdown that keeps the
 * get-code button disabled. The fields isSendSms, hasGetVerifyCode and smsId carry state from the
 * send request to the check request, so getVerifyCode must succeed before CheckSmsCode can be
 * reached. The screen to open next comes from the cached "isSecret" flag or, failing that, from
 * the server via getSecurity.
 */
package cn.com.sysato.libcommon.money;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NetUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 忘记支付密码
 */
public class ForgotPwdActivity extends BaseActivity {
    EditText verification_code_edt;
    TextView code_get_tv, verification_code_next_tv, verification_code_hint_tv;
    private static final int MSG_GETVERIFYCODE = 1201;
    /**
     * Seconds left before the code can be requested again; counted down by the Handler and set
     * back to 60 when it reaches zero.
     */
    private int reGetVerifyCode_time = 60;
    String mobilePhone;   //存用于手机号
    /**
     * Blocks a second request while one is in flight or the countdown runs; cleared on any failure
     * or when the countdown ends.
     */
    boolean isSendSms = false;  //标记是否正在获取验证码
    /**
     * Set only after a successful send and never cleared, so one send unlocks the next button for
     * the rest of this activity's life.
     */
    private boolean hasGetVerifyCode = false;
    /**
     * Id returned by the send response; CheckSmsCode must pass it back with the code, and it stays
     * empty until a send succeeds.
     */
    private String smsId = "";
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements and reposts itself one second later. Starting from 60, the
            // first tick shows 59 at once, and the tick that shows 0 comes 59 seconds later. The
            // next tick, at 60 seconds, takes the else branch, so the button is disabled for about
            // 60 seconds.
            switch (msg.what) {
                case MSG_GETVERIFYCODE: {
                    if (reGetVerifyCode_time != 0) {
                        --reGetVerifyCode_time;
                        code_get_tv.setTextColor(getResources().getColor(R.color.color_BDBDBD));
                        code_get_tv.setText("重新获取(" + reGetVerifyCode_time + ")");
                        mHandler.sendEmptyMessageDelayed(MSG_GETVERIFYCODE, 1000);
                    } else {
                        // Restores the full count so the next successful send starts a fresh
                        // 60-second countdown.
                        reGetVerifyCode_time = 60;
                        code_get_tv.setTextColor(getResources().getColor(R.color.color_608cf6));
                        code_get_tv.setText("重新获取");
                        // Re-enables the button that getVerifyCode disabled on a successful send.
                        code_get_tv.setEnabled(true);
                        isSendSms = false;
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgotpwd;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("忘记支付密码");
        verification_code_edt = (EditText) findViewById(R.id.verification_code_edt);
        code_get_tv = (TextView) findViewById(R.id.code_get_tv);
        verification_code_next_tv = (TextView) findViewById(R.id.verification_code_next_tv);
        verification_code_hint_tv = (TextView) findViewById(R.id.verification_code_hint_tv);

        code_get_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the current user's stored profile on each click rather
                // than typed in.
                mobilePhone = CurrentUserSharePrefence.getCurrentUserSharedPrefence(ForgotPwdActivity.this).getMobilephone();
                if (NetUtil.isConnected(ForgotPwdActivity.this)) {
                    // Clicks while isSendSms is true are ignored silently, with no toast.
                    if (!isSendSms)
                        getVerifyCode(mobilePhone);
                } else {
                    Toast.makeText(ForgotPwdActivity.this, "网络连接异常，请检测网络", Toast.LENGTH_SHORT).show();
                }
            }
        });

        verification_code_next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a successful send there is no smsId to verify against, so the check is
                // refused locally.
                if (!hasGetVerifyCode) {
                    Toast.makeText(ForgotPwdActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                } else {
                    String smsCode = verification_code_edt.getText().toString().trim();
                    if (TextUtils.isEmpty(smsCode)) {
                        Toast.makeText(ForgotPwdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        CheckSmsCode(smsCode);
                    }
                }
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void getVerifyCode(String mobile) {
        // Set before the request goes out so a quick second tap cannot start a duplicate request.
        isSendSms = true;
        CommonNetapi.getSmsCode(mobile)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("smslog", "getVerifyCode=s=>" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // A response is a JSON object with a boolean "result"; "smsId" is read on
                        // success and "message" on failure.
                        if (object.getBoolean("result")) {
                            smsId = object.getString("smsId");
                            hasGetVerifyCode = true;
                            code_get_tv.setEnabled(false);
                            // Sends the first tick immediately; later ticks reschedule themselves.
                            mHandler.sendEmptyMessage(MSG_GETVERIFYCODE);
                        } else {
                            // Shows the server's reason in the hint view and clears isSendSms so
                            // the user can try again at once.
                            verification_code_hint_tv.setVisibility(View.VISIBLE);
                            verification_code_hint_tv.setText(object.getString("message"));
                            isSendSms = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isSendSms = false;
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    isSendSms = false;
                });

    }


    /**
     * Verifies the typed code against the smsId from the last send and the stored mobile number. A
     * failed check only shows the server message, and the user stays here.
     */
    private void CheckSmsCode(String SmsCode) {
        CommonNetapi.CheckSmsCode(SmsCode, smsId, CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getMobilephone())
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("smslog", "CheckSmsCode=s=>" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getBoolean("result")) {
                            // A cached true flag skips the server lookup and goes straight to the
                            // security-answer screen. Otherwise getSecurity asks the server.
                            if (SharedPreferencesUtils.getBoolean("isSecret")) {
                                Intent intent = new Intent();
                                intent.setClass(ForgotPwdActivity.this, ResetPwdAnswerActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                getSecurity(1);
                            }
                        } else {
                            Toast.makeText(ForgotPwdActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                });

    }


    /**
     * Shows a loading dialog and dismisses it on both the success and error paths. It stores the
     * server's "hasSecurityProblem" answer in "isSecret" for the next visit and opens the matching
     * screen. If "result" is false, nothing happens and the activity stays open.
     */
    private void getSecurity(int type) {
        showDialog();
        CommonNetapi.isSecurity()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("devlog", "是否设置密保" + s);
                    dismissDialog();
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        if (object.getBoolean("result")) {
                            if (object.getBoolean("hasSecurityProblem")) {
                                SharedPreferencesUtils.putBoolean("isSecret", true);
                                Intent intent = new Intent();
                                intent.setClass(this, ResetPwdAnswerActivity.class);
                                startActivity(intent);

                            } else {
                                SharedPreferencesUtils.putBoolean("isSecret", false);
                                Intent intent = new Intent();
                                intent.setClass(this, SetPayEncryptedActivity.class);
                                // Passes type 3 to the setup screen, the same value
                                // QueryUserSecretFlag uses.
                                intent.putExtra("type", 3);
                                startActivity(intent);
                            }

                            // Closes this screen after either branch so Back does not return to
                            // the code entry.
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Routes like getSecurity but reads "hasSecurityProblem" without checking "result" and does
     * not cache it in "isSecret". It shows no dialog, and network errors are dropped.
     */
    private void QueryUserSecretFlag() {
        CommonNetapi.QueryUserSecretFlag()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getBoolean("hasSecurityProblem")) {
                            Intent intent = new Intent();
                            intent.setClass(this, ResetPwdAnswerActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, SetPayEncryptedActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                });

    }
}
