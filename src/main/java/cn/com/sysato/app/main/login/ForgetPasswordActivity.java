/*
 * Runs a password reset screen that first sends an SMS code to a mobile number, then checks that
 * code and finally submits the new password. Tapping the code button calls NetsApi.forgetSmsCode;
 * a success stores smsId, starts the 60-second TimeCount and locks the phone field. Tapping next
 * validates the inputs and hands code, smsId and phone to a ValidCodePresenter, which reports back
 * through valiCode. When that reply is positive, valiCode calls NetsApi.getUserPass and, on
 * success, writes the new password into stored user info with automatic login off and closes the
 * screen. Text watchers tint the next button, and a layout listener lifts the bottom bar above the
 * soft keyboard.
 */
package cn.com.sysato.app.main.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.loginpresenter.ForgetPasswordPresenter;
import cn.com.sysato.app.main.login.loginpresenter.ValidCodePresenter;
import cn.com.sysato.app.main.login.loginview.ForgetPasswordView;
import cn.com.sysato.app.main.login.loginview.ValiCodeView;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@Route(path = "/login/forgetactivity")
public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordView, ValiCodeView {
    private TextView register_text;
    private TextView login_register_next_btn;
    private ImageView see_pass;
    private EditText login_register_input_seccode;
    private EditText inputPassword;
    private RelativeLayout bottom_relativilayout;
    /**
     * Dialling prefix shown next to the phone field; starts at +86 and is replaced when the
     * country picker returns in onActivityResult.
     */
    private String areaCode = "+86";
    /**
     * True while the password field shows plain text; the eye button flips it and picks the input
     * type to match.
     */
    private boolean isExamine = false;
    private UserInfo baseUser;
    /**
     * Trimmed password read on the latest next or eye tap. valiCode reads this field when the
     * verification reply arrives, so it submits whatever was captured then, not the field's
     * current text.
     */
    private String password;
    private ImageView clear_phone;
    private ImageView clear_pass;
    private List<CountryInfo> countryInfoList;
    private TextView nationalNum;
    private TextView nationalName;
    private String seccode;
    /**
     * Index of the +86 entry in countryInfoList, found while building the country labels.
     */
    private int position;
    String mobilePhone;
    /**
     * Stays null until a send-code request succeeds; the next button refuses to verify while it is
     * empty.
     */
    String smsId;
    EditText login_register_input_phone;
    TextView obtainSeccode;
    /**
     * Resend countdown created once in initView; it is cancelled and set to null when verification
     * reports a message and when the activity is destroyed.
     */
    TimeCount timeCount;
    /**
     * Flipped on each successful send and set back to true when verification fails with a message.
     */
    boolean isSendCode = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password_activity;
    }


    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void loadData() {

    }


    /**
     * Callback from ValidCodePresenter with the raw JSON reply. optBoolean gives false for a
     * missing or non-boolean "result", so a malformed reply takes the outer else branch like an
     * explicit false.
     */
    @Override
    public void valiCode(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            //验证码校验接口请求成功
            if(jsonObject.optBoolean("result")){
                //如果在验证验证码接口 result为false 则提示失败 ，验证码不正确
             if (jsonObject.getBoolean("result")){
                 //更改用户密码
                 if(!RegexUtil.validetePassword(password)){
                     Utils.showToast(this,getResources().getString(R.string.register_password_illegal), Toast.LENGTH_SHORT);
                     return;
                 }
                 // Submits the phone and password captured on the next tap; observeOn moves the
                 // callbacks to the main thread so they can touch views and show toasts.
                 NetsApi.getUserPass(mobilePhone,password).doOnSubscribe(new Action0() {
                     @Override
                     public void call() {

                     }
                 }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                     @Override
                     public void call(String data) {
                         // Dismisses the progress dialog opened by the next button before the
                         // reply is parsed, so it closes on both success and failure.
                         dismissDialog();
                         LogUtil.i("forget_pwd","密码"+data);
                         try {
                             JSONObject jsonObject = new JSONObject(data);
                             //修改密码请求成功
                             if (jsonObject.optBoolean("result") && jsonObject.getBoolean("result")){
                                 //保存用户信息
                                 UserInfo infos= UserInfoSharePrefence.getUserInfoSharedPrefence(ForgetPasswordActivity.this);
                                 //保存用户密码
                                 infos.setPassword(password);
                                 //关闭自动登录
                                 infos.setAutomaticLogin(false);
                                 // Stores the new password with automatic login switched off, so
                                 // the saved credentials match the server before the screen
                                 // closes.
                                 UserInfoSharePrefence.setUserInfoSharedPrefence(infos,ForgetPasswordActivity.this);
                                 Utils.showToast(ForgetPasswordActivity.this,"修改成功", Toast.LENGTH_SHORT);
                                 finish();
                             }else {
                                 //修改密码失败
                                 Utils.showToast(ForgetPasswordActivity.this,jsonObject.getString("message"), Toast.LENGTH_SHORT);
                             }
                         } catch (JSONException e) {
                             // A reply without "result" or "message" lands here; the dialog is
                             // closed again so it cannot stay open.
                             e.printStackTrace();
                             dismissDialog();
                         }
                     }
                 }, new Action1<Throwable>() {
                     @Override
                     public void call(Throwable throwable) {
                         // Network or stream errors show a generic failure text and also close the
                         // dialog.
                         Utils.showToast(ForgetPasswordActivity.this, getString(R.string.change_filed), Toast.LENGTH_SHORT);
                         throwable.printStackTrace();
                         dismissDialog();
                     }
                 });

            }else {
                 // Resets the send controls so the user can request a fresh code: the timer is
                 // cancelled and dropped, the button text restored and the phone field unlocked.
                 if(!TextUtils.isEmpty(jsonObject.getString("message"))){
                     Utils.showToast(this,jsonObject.getString("message"), Toast.LENGTH_SHORT);
                     timeCount.cancel();
                     timeCount = null;
                     obtainSeccode.setText("重新获取验证码");
                     isSendCode = true;
                     login_register_input_phone.setEnabled(true);
                     dismissDialog();
                 }
             }
            }else {
               // A negative verification reply closes the dialog first; a missing "message" makes
               // getString throw, which the catch below handles.
               dismissDialog();
                if(!TextUtils.isEmpty(jsonObject.getString("message"))){
                    Utils.showToast(this,jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        // mPresenter is a field inherited from BaseActivity.
        mPresenter = new ForgetPasswordPresenter();
        baseUser = new UserInfo();
        // 60 000 ms in total with a tick every 1 000 ms, so the resend label counts down about
        // once per second.
        timeCount = new TimeCount(60*1000, 1000);
        login_register_next_btn = findViewById(R.id.login_register_next_btn);
        login_register_input_seccode = findViewById(R.id.login_register_input_seccode);
        bottom_relativilayout = findViewById(R.id.bottom_relativilayout);
        register_text = findViewById(R.id.register_text);
        findViewById(R.id.login_back_imgbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下一步，修改密码
        login_register_next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The three values are read and trimmed on each tap, so leading or trailing spaces
             // never reach the checks or the server.
             mobilePhone= login_register_input_phone.getText().toString().trim();
             password= inputPassword.getText().toString().trim();
             seccode=login_register_input_seccode.getText().toString().trim();
                // Checks run in a fixed order (empty phone, phone format, empty code, empty
                // password, password rule, missing smsId); the first one that fails shows a toast
                // and stops the tap.
                if(TextUtils.isEmpty(mobilePhone)){
                    Utils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if(!RegexUtil.isMobile(mobilePhone)){
                    Utils.showToast(ForgetPasswordActivity.this,"请输入正确手机号", Toast.LENGTH_SHORT);
                    return;
                }
                if(TextUtils.isEmpty(seccode)){
                    Utils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.register_seccode_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    Utils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.register_password_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if(!RegexUtil.validetePassword(password)){
                    Utils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.register_password_illegal), Toast.LENGTH_SHORT);
                    return;
                }
                // smsId is set only by a successful send, so this blocks verifying a code that was
                // typed without requesting one.
                if(android.text.TextUtils.isEmpty(smsId)){
                    Utils.showToast(ForgetPasswordActivity.this,"请获取验证码", Toast.LENGTH_SHORT);
                    return;
                }
                //验证验证码接口
                showDialog();
                // A new presenter is built per tap with this activity as its view; the dialog
                // opened above stays up until valiCode dismisses it.
                ValidCodePresenter presenter=new ValidCodePresenter(
                        ForgetPasswordActivity.this,seccode,smsId,
                        ForgetPasswordActivity.this,login_register_input_phone.getText().toString().trim());
              presenter.getData(false);
            }
        });

        obtainSeccode = findViewById(R.id.login_register_obtain_seccode);
        obtainSeccode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same phone checks as the next button, so no request is sent for an empty or
                // badly formed number.
                if(TextUtils.isEmpty(login_register_input_phone.getText().toString().trim())){
                    Utils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if(!RegexUtil.isMobile(login_register_input_phone.getText().toString().trim())){
                    Utils.showToast(ForgetPasswordActivity.this,"请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                //发送短信验证码接口
                NetsApi.forgetSmsCode(login_register_input_phone.getText().toString()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        try {
                            // Parses the send-code reply; a missing "result" is treated as failure
                            // and its "message" is shown.
                            JSONObject jsonObject = new JSONObject(data);
                            //请求接口成功
                            if(jsonObject.optBoolean("result")){
                                if (jsonObject.getBoolean("result")){
                                    //发送短信成功
                                    smsId=jsonObject.getString("smsId");
                                    isSendCode = !isSendCode;
                                    timeCount.start();
                                    // The button stays disabled until TimeCount.onFinish enables
                                    // it again, so a second code cannot be requested during the
                                    // countdown.
                                    obtainSeccode.setEnabled(false);
                                    // The phone field is locked so the number cannot change after
                                    // a code has been sent for it.
                                    login_register_input_phone.setEnabled(false);

                                }else {
                                    //获取验证码失败
                                    Utils.showToast(ForgetPasswordActivity.this,jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                }
                            }else {
                                // A missing "message" makes getString throw, and the catch below
                                // only prints the trace.
                                Utils.showToast(ForgetPasswordActivity.this,jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Send failures are only printed; the user gets no toast and the button
                        // stays enabled.
                        throwable.printStackTrace();
                    }
                });

            }
        });
        inputPassword = findViewById(R.id.login_register_input_password);

        // Each label is the country code and the name joined by two spaces, for example "+86  "
        // followed by the name. If several entries carry +86, position keeps the last one.
        countryInfoList = CountryListUtil.getCountryList(this);
        String[] strings = new String[countryInfoList.size()];
        for (int i = 0; i < countryInfoList.size(); i++) {
            strings[i] = countryInfoList.get(i).getCountry_code() + "  " + countryInfoList.get(i).getNameEnCn();
            if (countryInfoList.get(i).getCountry_code().equals("+86")) {
                position = i;
            }
        }
        nationalName = findViewById(R.id.login_register_national_name);
        nationalNum = findViewById(R.id.login_register_national_num);
        clear_phone = findViewById(R.id.clear_phone);
        login_register_input_phone = findViewById(R.id.login_register_input_phone);
        // The next button turns the active shape only when phone, password and code are all
        // non-empty; otherwise it shows the inactive shape. The same rule is repeated in each of
        // the three watchers.
        login_register_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone hides the clear icon and forces the inactive button shape,
                // whatever the other two fields hold.
                if (TextUtils.isEmpty(login_register_input_phone.getText().toString().trim())) {
                    clear_phone.setVisibility(View.GONE);
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    clear_phone.setVisibility(View.VISIBLE);
                    if (!android.text.TextUtils.isEmpty(inputPassword.getText().toString().trim()) && !TextUtils.isEmpty(login_register_input_seccode.getText().toString().trim())) {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                    } else {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    }
                }

            }
        });
        // Clearing the text fires the watcher above, which hides the icon and greys the button.
        clear_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                login_register_input_phone.setText("");
            }
        });
        clear_pass = findViewById(R.id.clear_pass);

        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher for the password field and its own clear icon.
                if (TextUtils.isEmpty(inputPassword.getText().toString().trim())) {
                    clear_pass.setVisibility(View.GONE);
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    clear_pass.setVisibility(View.VISIBLE);
                    if (!android.text.TextUtils.isEmpty(login_register_input_phone.getText().toString().trim()) && !TextUtils.isEmpty(login_register_input_seccode.getText().toString().trim())) {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                    } else {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    }
                }
            }
        });
        login_register_input_seccode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field has no clear icon, so its watcher only updates the button shape.
                if (TextUtils.isEmpty(login_register_input_seccode.getText().toString().trim())) {
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    if (!android.text.TextUtils.isEmpty(login_register_input_phone.getText().toString().trim()) && !TextUtils.isEmpty(inputPassword.getText().toString().trim())) {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                    } else {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    }
                }
            }
        });
        clear_pass.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                inputPassword.setText("");
            }
        });

        // Request code 8 must match the check in onActivityResult, or the chosen country is
        // ignored.
        findViewById(R.id.login_register_select_nationality).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent  intent=new Intent(ForgetPasswordActivity.this,RegisterSelectorCountryActivity.class);
                startActivityForResult(intent, 8);
            }
        });
        see_pass = findViewById(R.id.see_pass);
        see_pass.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // This also overwrites the password field that valiCode later submits.
                password = inputPassword.getText().toString().trim();
                // Toggles between the hidden input type and the visible-password input type,
                // swapping the eye icon to match.
                if (isExamine) {
                    isExamine = false;

                    see_pass.setImageResource(R.mipmap.register_see_pre);
                    //设置不可见
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    isExamine = true;

                    see_pass.setImageResource(R.mipmap.register_see);
                    //设置可见

                    inputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type moves the cursor, so it is put back at the length of the
                // trimmed text; with trailing spaces in the field it lands before them.
                inputPassword.setSelection(password.length());
            }
        });
        resetSendMsgRl();
    }



    /**
     * 监听软键盘弹起事件
     */
    private void resetSendMsgRl() {
        // The listener fires on every global layout of the window and compares the screen height
        // with the bottom of the visible frame to detect the soft keyboard.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = getScreenHeight();
                // For example, with a screen of 1920 px and a visible frame ending at 1100 px the
                // difference is 820, so the title text is hidden and the bottom bar gets an 820 px
                // bottom margin; with the keyboard closed the difference is 0 and both are
                // restored.
                int heightDifference = screenHeight - rect.bottom;
                if (heightDifference > 0) {
                    register_text.setVisibility(View.GONE);
                } else {
                    register_text.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_relativilayout.getLayoutParams();
                if (layoutParams.bottomMargin == heightDifference) return; // 边距未变时不再请求布局，免得布局循环
                // Only the bottom margin is set; the other three margins are reset to 0.
                layoutParams.setMargins(0, 0, 0, heightDifference);
                bottom_relativilayout.requestLayout();
            }
        });


    }


    /**
     * Height in pixels from the default display's metrics, used as the reference for the visible
     * frame's bottom edge.
     */
    private int getScreenHeight() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker sends back no Intent, for example when the user leaves with back, the
        // current country stays as it is.
        if (data != null) {
            if (requestCode == 8) {
                // The picker returns the code and the name under "countrycode" and
                // "countrynamecn"; both labels are updated from it.
                areaCode = data.getStringExtra("countrycode");
                nationalName.setText(data.getStringExtra("countrynamecn"));
                nationalNum.setText(areaCode);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so onTick and onFinish never run against the views of a
        // destroyed activity.
        if(timeCount != null){
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Countdown that drives the send-code button: each tick shows the seconds left, and the finish
     * restores the label and enables the button again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example 45300 ms left shows "(45)".
            obtainSeccode.setText("重新发送(" +millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that the send-code success disabled, allowing a new code
            // request.
            obtainSeccode.setText("重新获取验证码");
            obtainSeccode.setEnabled(true);
        }
    }

}
