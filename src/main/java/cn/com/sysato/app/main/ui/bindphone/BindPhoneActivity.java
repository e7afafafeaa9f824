/*
 * Runs the screen where a user who arrived with a WXUserInfo links a phone number and is then
 * signed in. newInstance puts the WXUserInfo into the intent, and initView reads it back. The
 * send-code label checks the number, starts a 60-second countdown and requests an SMS code; the
 * reply's sms id is kept in mSmsId. The login button runs wxBindMobilephoe, which checks the
 * stored ids and both input fields and then sends the bind request with that sms id. On success,
 * login saves the user to shared preferences and calls loginIM, which signs in to NIM, saves the
 * account and token, applies notification settings and opens MainActivity.
 */
package cn.com.sysato.app.main.ui.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.WXSmsCodeBean;
import cn.com.sysato.app.main.bean.WXUserInfo;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.WXLoginBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.util.DemoCache;
import com.netease.nim.uikit.util.NimUtils;
import com.netease.nim.uikit.util.Preferences;
import com.netease.nim.uikit.util.UserPreferences;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Layout and swipe or translucency behaviour come from the BaseActivity hooks overridden below;
 * initView runs the view lookups and wires the listeners.
 */
public class BindPhoneActivity extends BaseActivity {
    private static final String TAG = "BindPhoneActivity";
    /**
     * Intent extra key; newInstance writes under it and initView reads under it, so both must use
     * the same constant.
     */
    public static final String WX_USER_INFO = "wx_user_info";
    /**
     * Stays -1 until a send-code reply reports success, and is passed to the bind request as it
     * is, so binding without a fetched code sends -1.
     */
    private int mSmsId = -1;
    private EditText mEditPhoneNum;
    private EditText mEditCode;
    private Button mBtnLogin;
    private TimeCount mTimeCount;
    public TextView mTvSendCode;
    private WXUserInfo mWXUserInfo;
    /**
     * Holds the pending NIM login future; every NIM callback resets it to null through
     * onLoginDone.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private ImageView mImgBack;

    /**
     * Starts this screen with the WXUserInfo as a Serializable extra, the only way the shown code
     * supplies mWXUserInfo.
     */
    public static void newInstance(Context context, WXUserInfo userInfo) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(WX_USER_INFO, userInfo);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        mTvSendCode = (TextView) rootView.findViewById(R.id.tv_send_code);
        mEditPhoneNum = (EditText) rootView.findViewById(R.id.edit_phone_num);
        mEditCode = (EditText) rootView.findViewById(R.id.edit_code);
        mBtnLogin = (Button) rootView.findViewById(R.id.btn_login);
        // Unlike the other views, this one is found through the activity's findViewById rather
        // than through rootView.
        mImgBack = (ImageView) findViewById(R.id.img_back);
        // Countdown of 60000 ms ticking every 1000 ms, so the label counts down about 60 seconds
        // and then shows the retry text.
        mTimeCount = new TimeCount(60000, 1000, this);
        if (getIntent() != null) {
            // mWXUserInfo is read once here, and wxBindMobilephoe reads it on every tap.
            mWXUserInfo = (WXUserInfo) getIntent().getSerializableExtra(WX_USER_INFO);
        }
        initListener();
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the binding flow for the password login screen and finishes this
                // activity, so it is not kept on the back stack.
                startActivity(new Intent(BindPhoneActivity.this, LoginByPassWordActivity.class));
                finish();
            }
        });

        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobilephone = mEditPhoneNum.getText().toString().trim();
                // The number must pass RegexUtil.isMobile before any request is made; a failing
                // number only shows a toast.
                if (!RegexUtil.isMobile(mobilephone)) {
                    Toast.makeText(YoMoApplication.mNowContext, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mobilephone)) {
                    Toast.makeText(YoMoApplication.mNowContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request is sent and runs whatever the reply
                    // turns out to be.
                    mTimeCount.start();
                    getWXSmsCode(mobilephone);
                }

            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxBindMobilephoe();
            }
        });
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    /**
     * Asks the server for an SMS code for the number and handles the JSON reply on the main
     * thread, where the toasts are shown.
     */
    private void getWXSmsCode(String mobilephone) {
        HttpNetUtils
                .getWXSmsCode(mobilephone)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            LogUtils.eTag(TAG, result);
                            Gson gson = new Gson();
                            WXSmsCodeBean wxSmsCodeBean = gson.fromJson(result, WXSmsCodeBean.class);
                            // Only a successful reply overwrites mSmsId, so asking again replaces
                            // the earlier id; in both cases the server's message is shown as a
                            // toast.
                            if (wxSmsCodeBean.isResult()) {
                                mSmsId = wxSmsCodeBean.getSmsId();
                                Toast.makeText(YoMoApplication.mNowContext, wxSmsCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(YoMoApplication.mNowContext, wxSmsCodeBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> {
                            // A network or parsing error is only printed, so mSmsId keeps its last
                            // value and the countdown keeps running.
                            throwable.printStackTrace();
                        }
                );

    }

    /**
     * Checks the inputs in a fixed order: openid, unionid and nickname from mWXUserInfo (each
     * failure only logged), then the phone field and the code field (each failure shown as a
     * toast). It sends the bind request only when all of them are present.
     */
    private void wxBindMobilephoe(){

        String openid="";
        String unionid="";
        String nickname="";
        String mobilephone="";
        String sex="";
        String headimgurl="";
        String country="";
        String verification="";
        if (!TextUtils.isEmpty(mWXUserInfo.getOpenid())) {
            openid = mWXUserInfo.getOpenid();
            if( !TextUtils.isEmpty(mWXUserInfo.getUnionid())) {
                unionid = mWXUserInfo.getUnionid();
                if (!TextUtils.isEmpty(mWXUserInfo.getNickname())) {
                    nickname = mWXUserInfo.getNickname();
                    mobilephone = mEditPhoneNum.getText().toString().trim();
                    if (TextUtils.isEmpty(mobilephone)) {
                        Toast.makeText(YoMoApplication.mNowContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The numeric sex value is sent as its decimal string, so 1 becomes "1".
                        sex = String.valueOf(mWXUserInfo.getSex());
                        // headimgurl and country are copied without an empty check, unlike openid,
                        // unionid and nickname.
                        headimgurl=mWXUserInfo.getHeadimgurl();
                        country=mWXUserInfo.getCountry();
                        verification = mEditCode.getText().toString().trim();
                        if(TextUtils.isEmpty(verification))
                        {
                            Toast.makeText(YoMoApplication.mNowContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            // Sends the eight user fields together with mSmsId, which ties the
                            // entered code to the last successful send-code reply.
                            HttpNetUtils
                                    .bindWxUnbind(openid, unionid, nickname, mobilephone, sex, headimgurl, country, verification, mSmsId)
                                    .doOnSubscribe(() -> {
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            result -> {
                                                // These four values are saved as soon as any reply
                                                // arrives, before its result flag is checked, so
                                                // they are stored even when binding fails.
                                                SPUtil.put(YoMoApplication.mNowContext, "open_id", mWXUserInfo.getOpenid());
                                                SPUtil.put(YoMoApplication.mNowContext, "union_id", mWXUserInfo.getUnionid());
                                                SPUtil.put(YoMoApplication.mNowContext, "nick_name", mWXUserInfo.getNickname());
                                                SPUtil.put(YoMoApplication.mNowContext, "head_img_url", mWXUserInfo.getHeadimgurl());
                                                Gson gson = new Gson();
                                                WXLoginBean wxLoginBean = gson.fromJson(result, WXLoginBean.class);
                                                // A true result hands the raw JSON to login, which
                                                // parses it again and stores the user.
                                                if (wxLoginBean.isResult()) {
                                                    login(result);
                                                } else {
                                                    Toast.makeText(YoMoApplication.mNowContext, "绑定失败", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            throwable -> {
                                                throwable.printStackTrace();
                                                Toast.makeText(YoMoApplication.mNowContext, "绑定失败", Toast.LENGTH_SHORT).show();
                                                // A network or parse error sets auto_login to 0;
                                                // loginIM's success path later sets it to 2.
                                                SPUtil.put(YoMoApplication.mNowContext, "auto_login", 0);
                                            }
                                    );
                        }
                    }
                } else {
                    Log.e(TAG, "nickname为空");
                }
            }else {
                Log.e(TAG, "unionid为空");
            }
        } else {
            Log.e(TAG, "openid为空");
        }

    }

    /**
     * 登录请求数据处理，将bean 转化成本地bean,把用户数据保存在sharedprefence中
     *
     * @param result result
     */
    private void login(String result) {
        // Builds a local UserInfo from the reply and saves it to preferences; nothing is saved
        // unless the reply succeeded and has a current user with a non-empty userName.
        UserInfo userInfo = new UserInfo();
        Gson gson = new Gson();
        WXLoginBean loginBean = gson.fromJson(result, WXLoginBean.class);
        if (loginBean.isResult() && loginBean.getCurrentUser() != null && !TextUtils.isEmpty(loginBean.getCurrentUser().getUserName())) {
            //移动手机号
            userInfo.setMobilephone(loginBean.getCurrentUser().getMobilephone());
            //用户名
            userInfo.setUserName(loginBean.getCurrentUser().getUserName());
            //是否自动登录
            userInfo.setAutomaticLogin(true);
            //用户id
            userInfo.setId("" + loginBean.getCurrentUser().getId());
            // Saves the user, reads back the name string made from the stored user infos, and
            // saves that string again through setUserInfo.
            UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, this);
            String name = UserInfoSharePrefence.getUserInfos(this);
            UserInfoSharePrefence.setUserInfo(name, this);
            //清除当前登录信息
            CurrentUserSharePrefence.clearData(this);
            CurrentUserSharePrefence.setCurrentUserSharedPrefence(convertCurrenUser(loginBean.getCurrentUser()), this);

            // Chat login happens only when the reply has an EasemobAccount; without it the user is
            // saved but stays on this screen.
            if (loginBean.getCurrentUser().getEasemobAccount() != null) {
                LogUtils.eTag(TAG, "环信登录");
                loginIM(loginBean.getCurrentUser().getEasemobAccount().getUserName(), loginBean.getCurrentUser().getEasemobAccount().getPassword());

            }

        }
    }


    /**
     * Copies the reply's user entity into the shared BaseUser.CurrentUser model. Only the
     * EasemobAccount userName is copied, and the account object is attached only when the entity
     * has one, so it can stay unset.
     */
    private BaseUser.CurrentUser convertCurrenUser(WXLoginBean.CurrentUserEntity currentUserEntity) {
        BaseUser.CurrentUser currentUser = new BaseUser.CurrentUser();
        currentUser.setAvatarOssUrl(currentUserEntity.getAvatarOssUrl());
        BaseUser.CurrentUser.EasemobAccount easemobAccount = new BaseUser.CurrentUser.EasemobAccount();
        if (currentUserEntity.getEasemobAccount() != null) {
            easemobAccount.setUserName(currentUserEntity.getEasemobAccount().getUserName());
            currentUser.setEasemobAccount(easemobAccount);
        }
        currentUser.setGender(currentUserEntity.getGender());
        currentUser.setId(currentUserEntity.getId());
        currentUser.setMobilephone(currentUserEntity.getMobilephone());
        currentUser.setUserName(currentUserEntity.getUserName());
        currentUser.setYomoNumber(currentUserEntity.getYomoNumber());
        return currentUser;
    }

    // 监听在线的客户端
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // A null or empty list means there are no other clients to act on.
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            for (OnlineClient client : onlineClients) {
                // Each other online client reported for this account is kicked out through
                // NimUtils.
                NimUtils.kickOtherOut(client);
            }
        }
    };

    /**
     * 倒数时间计算类，每s回调一次
     */
    static class TimeCount extends CountDownTimer {
        /**
         * Holds the activity so that each tick can update its send-code label.
         */
        private BindPhoneActivity activity;

        public TimeCount(long millisInFuture, long countDownInterval, BindPhoneActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, for example 42500 ms left shows 42.
            activity.mTvSendCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // At the end the label changes to the retry text; the click listener stays set during
            // the whole countdown.
            activity.mTvSendCode.setText("重新获取验证码");
        }
    }

    /**
     * Logs in to NIM with the account name and password from the bind reply, used as the LoginInfo
     * token. Success moves on to MainActivity; failure or an exception only shows toasts.
     */
    private void loginIM(String account, String token) {

        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtils.eTag(TAG, "登录聊天服务器成功！");
                // Clears loginRequest first in every callback, so the field holds a future only
                // while a login is pending.
                onLoginDone();
                SharedPreferencesUtils.WriteAappParameter("loginState", "login");
                // The online-client observer is registered only after a successful login, so
                // kicking other clients starts from then on.
                registerObservers(true);
                // The cache, preference, toast and navigation steps are posted to the UI thread
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoCache.setAccount(account);
                        // Saves the account and token in the NIM Preferences after DemoCache gets
                        // the account and before notifications are set up.
                        saveLoginInfo(account, token);
                        // 初始化消息提醒
                        initNotificationConfig();
                        // The value 2 written here is the one shown success path for auto_login;
                        // the bind error path writes 0.
                        SPUtil.put(YoMoApplication.mNowContext, "auto_login", 2);
                        Toast.makeText(YoMoApplication.mNowContext, "登录成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                LogUtils.eTag(TAG, "登录聊天服务器失败！");
                // A failed chat login leaves the user on this screen even though binding and
                // saving the user have already succeeded.
                onLoginDone();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(YoMoApplication.mNowContext, "登录失败...", Toast.LENGTH_SHORT).show();
                        Utils.showToast(BindPhoneActivity.this, "连接服务器失败", Toast.LENGTH_SHORT);
                    }
                });

            }

            @Override
            public void onException(Throwable exception) {
                // 通知登录异常
                LogUtil.d("main", "登录聊天服务器失败！");
                // Handled like onFailed: clear the pending request, then show the same two toasts
                // on the UI thread.
                onLoginDone();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(YoMoApplication.mNowContext, "登录失败...", Toast.LENGTH_SHORT).show();
                        Utils.showToast(BindPhoneActivity.this, "连接服务器失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


    private void onLoginDone() {
        loginRequest = null;
    }

    /**
     * The flag decides whether clientsObserver is added or removed at the NIM auth observer
     * service.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
    }

    /**
     * Saves the NIM credentials through the UI kit's Preferences helper, separate from this app's
     * own SPUtil values.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the stored notification toggle, then the status bar config, to NIMClient.
     */
    private void initNotificationConfig() {
        // 通知声音、震动、ticker
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 状态栏通知栏样式
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status bar config has been stored yet, the DemoCache default is used and saved,
        // so later calls find a stored value.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


}
