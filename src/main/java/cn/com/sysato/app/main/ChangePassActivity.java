/*
 * Verifies an SMS code for the current user before moving on to set a new password. Tapping the
 * obtain button disables it, starts a 60-second countdown and requests an SMS for the mobile
 * number stored for the current user; a successful reply stores its smsId. Tapping next sends the
 * trimmed code, that smsId and the same number for validation, and a true "result" opens the next
 * route and closes this screen. Every failure path on either request re-enables the obtain button
 * so the user can ask for another code.
 */
package cn.com.sysato.app.main;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MySelfToast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/main/changepass")
public class ChangePassActivity extends BaseActivity {

    Button obtainSeccode;
    EditText edittext;

    /**
     * Created in initView, created again on click if it was cleared, and cancelled and cleared in
     * onDestroy.
     */
    TimeCount timeCount;
    /**
     * Stays empty until an SMS request succeeds; validation sends whatever value it holds at that
     * moment.
     */
    String smsId = "";
    /**
     * Holds the parsed reply of the latest validation request.
     */
    JSONObject jsonObject;
    String code;

    @Override
    protected int getLayoutId() {
        return R.layout.changepass_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {

        setToolbarTitle(getString(R.string.changepossword));

        obtainSeccode = (Button) findViewById(R.id.login_register_obtain_seccode);
        edittext = (EditText) findViewById(R.id.edittext);
        // Sixty seconds in total, ticking once per second.
        timeCount = new TimeCount(60000, 1000);
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty.
                code = edittext.getText().toString().trim();

                if (TextUtils.isEmpty(code)) {
                    MySelfToast.selfToast(ChangePassActivity.this, getResources().getString(R.string.register_seccode_empty));
                    return;
                }
                // The reply is handled on the main thread because every branch touches views or
                // navigates.
                NetApi.getValidCode(code, smsId, CurrentUserSharePrefence.getCurrentUserSharedPrefence(ChangePassActivity.this).getMobilephone())
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                                    // An empty reply counts as a wrong code and makes the obtain
                                    // button usable again.
                                    if (TextUtils.isEmpty(result)) {
                                        obtainSeccode.setTextColor(getResources().getColor(R.color.color_ffffff));
                                        obtainSeccode.setText("重新获取验证码");
                                        obtainSeccode.setEnabled(true);
                                        MySelfToast.selfToast(ChangePassActivity.this, getResources().getString(R.string.register_seccode_error));
                                    } else {
                                        try {
                                            jsonObject = new JSONObject(result);
                                            // A missing or non-boolean "result" throws
                                            // JSONException, which is caught below, so the screen
                                            // stays as it is.
                                            if (jsonObject.getBoolean("result")) {
                                                // Finishing after navigating means Back from the
                                                // next screen does not return here.
                                                ARouter.getInstance().build("/main/ensurepss").navigation();
                                                finish();
                                            } else {
                                                obtainSeccode.setTextColor(getResources().getColor(R.color.color_ffffff));
                                                obtainSeccode.setText("重新获取验证码");
                                                obtainSeccode.setEnabled(true);
                                                MySelfToast.selfToast(ChangePassActivity.this, getResources().getString(R.string.register_seccode_error));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                },
                                throwable -> {
                                    // Any error on the validation request is handled like a wrong
                                    // code, with its own toast text.
                                    obtainSeccode.setTextColor(getResources().getColor(R.color.color_ffffff));
                                    obtainSeccode.setText("重新获取验证码");
                                    obtainSeccode.setEnabled(true);
                                    MySelfToast.selfToast(ChangePassActivity.this, "重新获取验证码!");
                                    throwable.printStackTrace();
                                });
            }
        });
        obtainSeccode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops repeated taps from sending more requests while the
                // countdown runs.
                obtainSeccode.setEnabled(false);
                // Only null if it was cleared, so a new timer is made before starting.
                if (timeCount == null)
                    timeCount = new TimeCount(60000, 1000);
                timeCount.start();
                NetApi.getSmsCode(CurrentUserSharePrefence.getCurrentUserSharedPrefence(ChangePassActivity.this).getMobilephone(), ChangePassActivity.this)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            LogUtil.i("devlog", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // Cancelling the countdown means onFinish will not run, so the
                                // button is reset here instead.
                                if (!jsonObject.getBoolean("result")) {
                                    if (timeCount != null) timeCount.cancel();
                                    obtainSeccode.setText("重新获取验证码");
                                    obtainSeccode.setEnabled(true);
                                    return;
                                }

                                // getString throws if "smsId" is missing, which leads into the
                                // same reset as a failed reply.
                                smsId = jsonObject.getString("smsId");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be parsed stops the countdown and reopens
                                // the button right away.
                                if (timeCount != null) timeCount.cancel();
                                obtainSeccode.setText("重新获取验证码");
                                obtainSeccode.setEnabled(true);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            // A failed request resets the button in the same way as a false
                            // "result".
                            if (timeCount != null) timeCount.cancel();
                            obtainSeccode.setText("重新获取验证码");
                            obtainSeccode.setEnabled(true);
                        });

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * As an inner class it reaches the activity's obtain button and resources directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the full minute has passed, the button is enabled again for a new request.
            obtainSeccode.setTextColor(getResources().getColor(R.color.color_000000));
            obtainSeccode.setText("重新获取验证码");
            obtainSeccode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            obtainSeccode.setTextColor(getResources().getColor(R.color.color_b9b2b3));
            // Shows whole seconds left, rounded down; for example 45300 ms left shows 45.
            obtainSeccode.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
        }
    }
}
