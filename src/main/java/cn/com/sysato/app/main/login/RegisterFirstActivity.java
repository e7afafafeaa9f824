/*
 * Runs the first registration screen: the user enters a phone number, requests an SMS code, then
 * types the code and a password, and the server checks the code before a filled UserInfo goes to
 * RegisterActivity. initView wires every listener, and three text watchers keep the next button's
 * background in step with whether phone, password and code are all non-blank. getCode stores the
 * server's smsId and starts a 60-second TimeCount that blocks resends through isSendCode.
 * validCode needs that smsId, so the next button will not proceed until a code has been sent. The
 * country picker returns through onActivityResult with request code 8 and replaces the area code
 * copied into UserInfo.
 */
package cn.com.sysato.app.main.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.WebActivity;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 注册第一页
 * 首先注册--获取验证码 --输入密码-- 验证 跳转注册第二页
 */
@Route(path = "/login/registerfirst")
public class RegisterFirstActivity extends BaseActivity {
    /**
     * Tag passed to LogUtils for this screen's log lines.
     */
    private static final String TAG = "RegisterFirstActivity";
    /**
     * Id returned by the last successful code request. It stays empty until then, and the next
     * button treats empty as "no code requested yet"; validCode later parses it with
     * Integer.parseInt.
     */
    private String smsId = "";
    /**
     * Code as typed, captured when the next button is clicked and sent to validCode.
     */
    private String seccode;
    /**
     * Captured on the next click and also by the see-password toggle; this is the value copied
     * into UserInfo.
     */
    private String password;
    /**
     * True while the password field shows plain text; see_pass flips it.
     */
    private boolean isExamine = false;//是否查看密码
    private TextView register_text;//没有账号 立即注册
    private LinearLayout selectNationality;//选择国家布局
    private String fromYomoNumber;  //邀请人
    /**
     * Bottom area whose bottom margin is set to the keyboard height by resetSendMsgRl.
     */
    private RelativeLayout bottom_relativilayout;
    private TextView login_register_next_btn;        //下一步按钮
    private EditText login_register_invite_num;      //邀请人号码
    private EditText login_register_input_phone;     //手机号
    private EditText login_register_input_password;  //密码
    private EditText login_register_input_code;      //验证码
    private ImageView see_pass;           //查看密码图标
    private ImageView clear_pass;         //清除密码图标
    private ImageView clear_phone;        //清除手机号图标
    /**
     * Null while no countdown exists; getCode creates it lazily and later reuses it, and onDestroy
     * cancels it.
     */
    private TimeCount timeCount;          //自定义倒计时
    private TextView send_code_text;//发送验证码文本
    private TextView login_register_national_num;//区号
    private TextView login_register_national_name;//国家  地区名称
    private TextView login_text;//登录文本
    /**
     * Refreshed from the phone field on every send-code and next click; validCode copies it into
     * UserInfo.
     */
    private String mobilePhone;//用户输入的手机号码
    /**
     * Replaced by the country picker result; it is stored in UserInfo but never sent with the code
     * request.
     */
    private String countrycode = "+86";//国家区域代号
    /**
     * False while a countdown runs. TimeCount.onFinish, a server refusal and a failed or
     * unparsable request each set it back to true.
     */
    private boolean isSendCode = true;//是否可以发送验证码-默认发送
    /**
     * Built only after the server confirms the code, then handed to RegisterActivity.
     */
    private UserInfo baseUser;//注册信息实体类
    /**
     * Read from the "welcome" intent extra. When true, leaving this screen opens
     * LoginByPassWordActivity first.
     */
    private boolean isWelcome;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_first;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    //键盘弹起时，调整底部布局的下边距，使其始终处于键盘的上面
    private void resetSendMsgRl() {
        // The listener fires on every global layout pass, including when the soft keyboard opens
        // or closes.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // The hidden height is the screen height minus the bottom of the visible
                        // frame. For example, a 1920 px screen with the visible frame ending at
                        // 1200 px gives 720, the keyboard height; with nothing covering the bottom
                        // it is 0 or less.
                        int screenHeight = getScreenHeight();
                        int heightDifference = screenHeight - r.bottom;
                        // The "register" text is hidden while the keyboard covers part of the
                        // screen.
                        if (heightDifference > 0) {
                            register_text.setVisibility(View.GONE);
                        } else {
                            register_text.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_relativilayout.getLayoutParams();
                        if (params.bottomMargin == heightDifference) return; // 边距未变时不再请求布局，免得布局循环
                        // Raising the bottom margin by the hidden height lifts the bottom layout
                        // above the keyboard.
                        params.setMargins(0, 0, 0, heightDifference);
                        bottom_relativilayout.requestLayout();
                    }
                });
    }

    /**
     * Returns the default display's height in pixels, used as the reference for the visible frame.
     */
    private int getScreenHeight() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    protected void initView() {
        isWelcome = this.getIntent().getBooleanExtra("welcome", false);
        // Hides the shared toolbar from the base layout.
        findViewById(R.id.tb_common).setVisibility(View.GONE);
        selectNationality = (LinearLayout) findViewById(R.id.login_register_select_nationality);
        login_register_national_num = (TextView) findViewById(R.id.login_register_national_num);
        login_register_national_name = (TextView) findViewById(R.id.login_register_national_name);
        login_register_invite_num = (EditText) findViewById(R.id.login_register_invite_num);
        login_text = (TextView) findViewById(R.id.login_text);//登录文本-跳往登录页面
        send_code_text = (TextView) findViewById(R.id.send_code_text);//请求验证码按钮
        login_register_input_phone = (EditText) findViewById(R.id.login_register_input_phone);//手机号码输入框
        login_register_input_password = (EditText) findViewById(R.id.login_register_input_password);//密码输入框
        login_register_input_code = (EditText) findViewById(R.id.login_register_input_code);
        clear_pass = (ImageView) findViewById(R.id.clear_pass);//清除密码输入框内容
        clear_phone = (ImageView) findViewById(R.id.clear_phone);//清除号码输入框内容
        see_pass = (ImageView) findViewById(R.id.see_pass);//查看密码的切换
        register_text = (TextView) findViewById(R.id.register_text);//没有账号? 立即注册
        login_register_next_btn = (TextView) findViewById(R.id.login_register_next_btn);//下一步
        bottom_relativilayout = (RelativeLayout) findViewById(R.id.bottom_relativilayout);
        //键盘弹起时保持底部布局可见
        resetSendMsgRl();
        login_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When the screen was opened from the welcome flow, the password login screen is
                // started before finishing. Otherwise finishing just returns to the previous
                // screen.
                if(isWelcome){
                    startActivity(new Intent(RegisterFirstActivity.this,LoginByPassWordActivity.class));
                }
                finish();
            }
        });//登录页面转换
        // The three watchers share one rule: the next button gets the 6f97ff background only when
        // phone, password and code are all non-blank after trim, and a0c0fe otherwise. A field
        // holding only spaces counts as empty. The button stays clickable either way, and its own
        // listener repeats the real checks.
        login_register_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password watcher also shows the clear icon only while the trimmed password
                // is non-empty.
                if (TextUtils.isEmpty(login_register_input_password.getText().toString().trim())) {
                    clear_pass.setVisibility(View.GONE);
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    if (TextUtils.isEmpty(login_register_input_phone.getText().toString().trim()) || TextUtils.isEmpty(login_register_input_code.getText().toString().trim())) {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    } else
                        login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                    clear_pass.setVisibility(View.VISIBLE);
                }
            }
        });
        login_register_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password watcher, driving the phone clear icon.
                if (TextUtils.isEmpty(login_register_input_phone.getText().toString().trim())) {
                    clear_phone.setVisibility(View.GONE);
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    if (TextUtils.isEmpty(login_register_input_password.getText().toString().trim()) || TextUtils.isEmpty(login_register_input_code.getText().toString().trim())) {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    } else
                        login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                    clear_phone.setVisibility(View.VISIBLE);
                }
            }
        });
        // The code field has no clear icon, so this watcher only updates the button background.
        login_register_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(login_register_input_code.getText().toString().trim())) {
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    if (TextUtils.isEmpty(login_register_input_password.getText().toString().trim()) || TextUtils.isEmpty(login_register_input_phone.getText().toString().trim())) {
                        login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    } else
                        login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                }
            }
        });
        clear_phone.setOnClickListener(new NoDoubleClickListener() {//删除手机号码的内容
            @Override
            public void onNoDoubleClick(View v) {
                // Setting empty text fires the phone watcher, which hides the clear icon and dims
                // the next button.
                login_register_input_phone.setText("");
            }
        });

        clear_pass.setOnClickListener(new NoDoubleClickListener() {//删除密码的内容
            @Override
            public void onNoDoubleClick(View v) {
                login_register_input_password.setText("");
            }
        });

        send_code_text.setOnClickListener(new NoDoubleClickListener() {//发送验证码
            @Override
            public void onNoDoubleClick(View v) {
                mobilePhone = login_register_input_phone.getText().toString().trim();
                // While a countdown is running, the request is refused and a wait message is shown
                // instead.
                if (isSendCode) { //可以发送验证码
                    if (TextUtils.isEmpty(mobilePhone)) {
                        Utils.showToast(RegisterFirstActivity.this, getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT);
                    } else if (!RegexUtil.isMobile(mobilePhone)) {
                        Utils.showToast(RegisterFirstActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT);
                    } else {
                        // Only the number is passed; the selected area code is not part of the
                        // code request.
                        getCode(mobilePhone);
                    }
                } else {
                    Utils.showToast(RegisterFirstActivity.this, "60S后可重新获取", Toast.LENGTH_SHORT);
                }
            }
        });

        login_register_next_btn.setOnClickListener(new NoDoubleClickListener() { //下一步
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in a fixed order: phone empty, phone format, code empty, password
                // empty, password rule, then smsId present. The first failure shows a toast and
                // stops.
                mobilePhone = login_register_input_phone.getText().toString().trim();
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(mobilePhone)) {
                    Utils.showToast(RegisterFirstActivity.this, getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT);
                } else if (!RegexUtil.isMobile(mobilePhone)) {
                    Utils.showToast(RegisterFirstActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT);
                } else {
                    seccode = login_register_input_code.getText().toString().trim();
                    if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(seccode)) {
                        Utils.showToast(RegisterFirstActivity.this, getResources().getString(R.string.register_seccode_empty), Toast.LENGTH_SHORT);
                    } else {
                        password = ((EditText) findViewById(R.id.login_register_input_password)).getText().toString().trim();
                        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(password)) {
                            Utils.showToast(RegisterFirstActivity.this, getResources().getString(R.string.register_password_empty), Toast.LENGTH_SHORT);
                        } else if (!RegexUtil.validetePassword(password)) {
                            Utils.showToast(RegisterFirstActivity.this, getResources().getString(R.string.register_password_illegal), Toast.LENGTH_SHORT);
                        } else {
                            // An empty smsId means no code request has succeeded on this screen,
                            // so the code cannot be validated yet.
                            if (TextUtils.isEmpty(smsId)) {
                                Utils.showToast(RegisterFirstActivity.this, "请获取验证码", Toast.LENGTH_SHORT);
                                return;
                            }
                            validCode(seccode);
                        }
                    }
                }
            }
        });

        selectNationality.setOnClickListener(new NoDoubleClickListener() { //选择国家
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(RegisterFirstActivity.this, RegisterSelectorCountryActivity.class);
                // Request code 8 is the one onActivityResult matches to read the chosen country.
                startActivityForResult(intent, 8);
            }
        });

        // Opens the user agreement in WebActivity, passing the title and url extras.
        findViewById(R.id.yomo_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(RegisterFirstActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.app.example//agreement/skip/userAgreement");
                startActivity(intent);
            }
        });

        see_pass.setOnClickListener(new NoDoubleClickListener() { //查看密码
            @Override
            public void onNoDoubleClick(View v) {
                // The trimmed text is read only to place the cursor at the end after the input
                // type changes. A trimmed length never exceeds the field length, so the index
                // stays in range.
                password = login_register_input_password.getText().toString().trim();
                if (isExamine) {
                    isExamine = false;
                    see_pass.setImageResource(R.mipmap.register_see_pre);
                    login_register_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isExamine = true;
                    see_pass.setImageResource(R.mipmap.register_see);
                    // Adding the visible-password variation shows the text in plain form; the
                    // branch above returns to the masked variation.
                    login_register_input_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                login_register_input_password.setSelection(password.length());
            }
        });
    }


    /**
     * 验证验证码是否正确
     */
    private void validCode(final String param) {
        // Sends the typed code, the stored smsId and the current phone field to the server;
        // results are handled on the main thread so views can be updated.
        NetsApi.getValidCode(param, smsId, this, login_register_input_phone.getText().toString().trim())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })//网络访问之前执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // The reply is expected as JSON with a boolean "result" and a
                            // "message". optBoolean yields false when "result" is missing or not a
                            // boolean, which leads to the message branch.
                            if (jsonObject.optBoolean("result")) {
                                if (jsonObject.getBoolean("result")) {
                                    // UserInfo is filled from the values captured on the next
                                    // click: phone, area code, password and code, plus the stored
                                    // smsId.
                                    baseUser = new UserInfo();
                                    baseUser.setMobilephone(mobilePhone);  //手机号码
                                    baseUser.setAreaCode(countrycode);     //区号
                                    baseUser.setPassword(password);        //密码
                                    // The auth id is "yomo_" followed by the phone; for example,
                                    // phone 123 gives "yomo_123".
                                    baseUser.setAuthId("yomo_" + mobilePhone);
                                    baseUser.setParam(param);
                                    // smsId must be a decimal integer string here because it is
                                    // parsed with Integer.parseInt.
                                    baseUser.setSmsId(Integer.parseInt(smsId));
                                    LogUtils.eTag(TAG,"跳往下一页时--param:"+param+"  smsId:"+smsId);
                                    // The inviter number is set only when its field is non-blank
                                    // after trim.
                                    if (!TextUtils.isEmpty(login_register_invite_num.getText().toString().trim())) {
                                        baseUser.setFromYomoNumber(login_register_invite_num.getText().toString().trim());
                                    }
                                    Intent intent = new Intent(RegisterFirstActivity.this, RegisterActivity.class);
                                    intent.putExtra("baseUser", baseUser);
                                    startActivity(intent);
                                    // Finishing means Back from the next page does not return to
                                    // this screen.
                                    finish();
                                } else {
                                    if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                                        Utils.showToast(RegisterFirstActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                        timeCount.cancel();
                                        timeCount = null;
                                        send_code_text.setText("重新获取验证码");
                                        isSendCode = true;
                                    }
                                }
                            } else {
                                // The server's message is shown only when non-empty. A missing
                                // "message" key throws JSONException, which is caught below.
                                if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(jsonObject.getString("message"))) {
                                    Utils.showToast(RegisterFirstActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the user sees no feedback.
                            e.printStackTrace();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any request error shows a generic network-error toast; the countdown
                        // state is left unchanged.
                        throwable.printStackTrace();
                        Utils.showToast(RegisterFirstActivity.this, "网络异常请重试!", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void getCode(final String mobilephone)  {
        // Requests an SMS code for the number. The reply controls the countdown, the smsId and
        // whether sending is allowed again.
        NetsApi.getSmsCode(mobilephone, this)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })//网络访问之前执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        LogUtils.eTag(TAG, "getCode\n" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // getBoolean throws when "result" is missing or not a boolean; the
                            // catch below then re-enables sending.
                            if (jsonObject.getBoolean("result")) {
                                // Sending stays blocked until TimeCount.onFinish or a later
                                // failure sets the flag back.
                                isSendCode = false;
                                // An existing timer is cancelled and restarted, so every
                                // successful send restarts the countdown from 60 seconds with
                                // 1-second ticks.
                                if (timeCount == null) {
                                    timeCount = new TimeCount(60000, 1000, RegisterFirstActivity.this);
                                } else {
                                    timeCount.cancel();
                                }
                                timeCount.start();
                                Utils.showToast(RegisterFirstActivity.this, "验证码已发送", Toast.LENGTH_SHORT);
                                // Overwrites any earlier id, so validation always uses the most
                                // recently sent code.
                                smsId = jsonObject.getString("smsId");
                                LogUtils.eTag(TAG,"验证码已发送后--smsId:"+smsId);
                            } else {
                                // On refusal with a non-empty message, the countdown is stopped
                                // and discarded, the label reset and sending allowed again. An
                                // empty message leaves all state as it was.
                                if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                                    Utils.showToast(RegisterFirstActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                    if (timeCount != null) {
                                        timeCount.cancel();
                                        timeCount = null;
                                    }
                                    send_code_text.setText("重新获取验证码");
                                    isSendCode = true;
                                }
                            }

                        } catch (JSONException e) {
                            // A reply that cannot be parsed still allows another attempt.
                            isSendCode = true;
                            e.printStackTrace();
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request re-enables sending but shows no toast and leaves the
                        // label unchanged.
                        isSendCode = true;
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //选择地域后返回
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, for example when the picker is left without a choice, nothing
        // changes.
        if (data != null) {
            if (requestCode == 8) {
                // The picker returns the dialing code in "countrycode" and the display name in
                // "countrynamecn"; the code replaces the "+86" default.
                countrycode = data.getStringExtra("countrycode");
                login_register_national_name.setText(data.getStringExtra("countrynamecn"));
                login_register_national_num.setText(countrycode);

            } else if (requestCode == 10) {
                // Request code 10 and result code 101 both close this screen as well.
                finish();
            } else if (resultCode == 101) {
                finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the login text: it opens the login screen first when coming from the
        // welcome flow, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isWelcome){
                startActivity(new Intent(RegisterFirstActivity.this,LoginByPassWordActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to this screen's views after it is
        // destroyed.
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Countdown for the resend button. It holds the activity and writes its send_code_text and
     * isSendCode fields directly.
     */
    static class TimeCount extends CountDownTimer {
        private RegisterFirstActivity registerFirstActivity;

        public TimeCount(long millisInFuture, long countDownInterval, RegisterFirstActivity registerFirstActivity) {
            // getCode passes 60000 ms total and 1000 ms per tick.
            super(millisInFuture, countDownInterval);
            this.registerFirstActivity = registerFirstActivity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 59400 ms left shows 59.
            registerFirstActivity.send_code_text.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label is reset and sending a new code is allowed again.
            registerFirstActivity.send_code_text.setText("重新获取验证码");
            registerFirstActivity.isSendCode = true;
        }
    }


}
