/*
 * Runs the launch screen's start-up. On creation it asks for a set of runtime permissions and,
 * whatever the user answers, asks the server for the latest app version. A newer version opens an
 * optional or forced update dialog; otherwise init() picks a route from stored preferences: the
 * welcome screen on first run, a saved phone/password login, a WeChat bind check, or the password
 * login screen. A successful server login stores the user data and then signs into the NIM chat
 * service, and only a successful chat login opens MainActivity. A failed version check or password
 * login raises one shared retry dialog, and the index field decides which of the two it repeats.
 */
package cn.com.sysato;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.sysato.app.main.bean.WXBindBean;
import cn.com.sysato.app.main.login.LoginActivity;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.app.main.util.DataUtil;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.WXLoginBean;
import cn.com.sysato.libcommon.dialog.UpdateAppDialog;
import cn.com.sysato.libcommon.event.CheckVersionEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.receiver.NetStateReceiver;
import cn.com.sysato.libcommon.update.CustomVersionDialogActivity;
import cn.com.sysato.libcommon.update.UpdateService;
import cn.com.sysato.libcommon.update.core.AllenChecker;
import cn.com.sysato.libcommon.update.core.VersionParams;
import cn.com.sysato.libcommon.update.utils.AppUtils;
import cn.com.sysato.libcommon.util.ConfigUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.FileUtils;
import cn.com.sysato.libcommon.util.GlideImageLoader;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NetUtil;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.StatisticsUtil;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.util.imagepicker.ImagePicker;
import cn.com.sysato.libcommon.util.imagepicker.view.CropImageView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.util.DemoCache;
import com.netease.nim.uikit.util.NimUtils;
import com.netease.nim.uikit.util.Preferences;
import com.netease.nim.uikit.util.SysInfoUtil;
import com.netease.nim.uikit.util.UserPreferences;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class LaunchActivity extends AppCompatActivity implements NetStateReceiver.NetListener {
    private static final String TAG = "LaunchActivity";
    /**
     * Because the flag is static it keeps its value across instances for the life of the process;
     * the first onResume sets it to false and nothing here sets it back.
     */
    private static boolean firstEnter = true; // 用于标记冷启动，热启动不会重新走该Activity的生命周期
    private boolean isEnd = false;
    private IWXAPI api;
    private final int PERMISSION_REQUEST_NOTICE = 1001;
    private RxPermissions rxPermissions;
    /**
     * Chooses what the retry dialog's ensure button repeats: 1 repeats the saved-credential login,
     * any other value repeats the version check. The CheckVersion error path sets 0 and the Login
     * error path sets 1.
     */
    private int index = 0;
    /**
     * Update type from the last version response (0 optional, 1 forced). The update dialog
     * listener reads it when the user declines, to choose between continuing with init() and
     * showing a toast.
     */
    private int mType = 0;
    /**
     * Download address built in CheckVersion by appending the response's osskey to a fixed prefix;
     * the accept branch of the update dialog opens it in a browser.
     */
    private String mLastApkUrl;
    private UpdateAppDialog mUpdateAppDialog = null;
    /**
     * 网络连接状态
     */
    private boolean connected;
    /**
     * Retry dialog, created on the first showTip call and reused on every later failure.
     */
    private Dialog centerDialog;


    @Override
    public void onNetStateChanged(boolean connected) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the window is built
        // with it.
        setTheme(R.style.ThemeSwipeBacknoTranslucent);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so CheckVersionEvent reaches this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        //去掉System Bar（电池、信号那一条）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        // 查看当前网络状
        connected = NetUtil.isConnected(this);
        // Sets up the image picker and starts the permission request, which leads to the version
        // check.
        showSplashView();
        // The version-check response handler calls show() on this dialog, so it is created here in
        // onCreate together with its listener.
        mUpdateAppDialog = new UpdateAppDialog(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Accepting opens mLastApkUrl in a browser and closes the launch screen. Declining an
        // optional update (mType 0) continues start-up with init(). Declining a forced update
        // (mType 1) only shows a toast, so start-up does not continue.
        mUpdateAppDialog.setOnUpdateAppListener((updateApp) -> {
            if (updateApp) {
                final String downloadPath = mLastApkUrl;
                AppUtils.openBrowserUpdate(YoMoApplication.yomoApp, downloadPath);
                finish();
            } else {
                if (mType == 0) {//可选升级
                    init();
                } else if (mType == 1) {//强制更新
                    Toast.makeText(YoMoApplication.yomoApp, "请更新最新应用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Nothing waits for this request: it runs alongside the permission and version flow.
        getSystemConfig();
    }

    /**
     * Fetches the system configuration and saves its string form through ConfigUtils. On error it
     * only prints the stack trace, and this method saves nothing.
     */
    private void getSystemConfig() {
        NetApi.getsystemConfig()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(systemConfig -> {
                    ConfigUtils.saveConfig(LaunchActivity.this, systemConfig.toString());
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void onIntent() {
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            // 若还未登录，不进入主界面
            if (!SysInfoUtil.stackResumed(LaunchActivity.this)) {
                startActivity(new Intent(LaunchActivity.this, LoginByPassWordActivity.class));
            }
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);
                    return;
                } else {
                    if (intent.hasExtra("EXTRA_JUMP_P2P") || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                        parseNormalIntent(intent);
                    }
                }
            }

            if (!firstEnter && intent == null) {
                finish();
            } else {
                showMainActivity();
            }
        }
    }

    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    /**
     * Configures the shared image picker first, then starts the permission request that leads into
     * the version check.
     */
    private void showSplashView() {
        initImagePicker();
        startApp();
    }

    /**
     * 图片选择器，快速裁剪
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame is set to 800 by 800, while the output size below is set to 1000 by 1000.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with doPauseCount in onPause, so each resume counted here has a matching pause.
        StatisticsUtil.doResumeCount(this);

        // Clears the static cold-start flag once this activity has been resumed. Any later
        // instance in the same process sees false.
        if (firstEnter) {
            firstEnter = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.doPauseCount(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from delivering events to an
        // activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 检查权限
     */
    private void startApp() {
        // just request permissions
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one combined boolean for the whole request, true only if every
        // permission was granted. The subscriber ignores it, so CheckVersion runs whether or not
        // the permissions were granted.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.BROADCAST_STICKY, Manifest.permission.RECORD_AUDIO)
                .subscribe(aBoolean -> CheckVersion());
    }

    private void goToSet() {
        if (Build.VERSION.SDK_INT >= 1) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            Utils.showToast(this, "请设置允许通知", Toast.LENGTH_SHORT);
            startActivityForResult(intent, PERMISSION_REQUEST_NOTICE);

        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            Utils.showToast(this, "请设置允许通知", Toast.LENGTH_SHORT);
            startActivityForResult(intent, PERMISSION_REQUEST_NOTICE);
        }
    }

    private void init() {
        // The stored flag is compared with the string "false". Any other value, including a
        // missing one, counts as a first launch and leads to WelcomeActivity.
        String isFirst = SharedPreferencesUtils.ReadAappParameter("isFirstin4");
        Log.e("LaunchActivity", "isFirst:" + isFirst);
        // auto_login selects the saved login method: 1 means phone and password, 2 means WeChat,
        // and any other value (the default is 0) goes straight to the password login screen.
        int loginType = (int) SPUtil.get(YoMoApplication.mNowContext, "auto_login", 0);
        if ("false".equals(isFirst)) {//不是第一次进入App
            UserInfo bean = UserInfoSharePrefence.getUserInfoSharedPrefence(this);
            if (loginType == 1) {//手机登录
                LogUtils.eTag(TAG, "LOGIN_PHONE");
                // Automatic phone login needs a stored phone number, a stored password and the
                // automatic-login flag. If any of the three is missing, the user is sent to manual
                // login.
                if (TextUtils.isEmpty(bean.getMobilephone()) || TextUtils.isEmpty(bean.getPassword()) || !bean.isAutomaticLogin()) {
                    LogUtils.eTag(TAG, "LOGIN_PHONE-2");
                    // 注册用户、选择登录格
                    startActivity(new Intent(this, LoginByPassWordActivity.class));
                    finish();
                } else {
                    LogUtils.eTag(TAG, "LOGIN_PHONE-1");
                    Login(bean);
                }
            } else if (loginType == 2) {//微信登录
                LogUtils.eTag(TAG, "LOGIN_WX");
                loginAction();
            } else {//直接进完整登录页
                LogUtils.eTag(TAG, "都不是");
                // 注册用户、选择登录格
                startActivity(new Intent(this, LoginByPassWordActivity.class));
                finish();
            }
        } else { // 第一次进入App
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    private void loginAction() {
        // Both ids default to an empty string when nothing is stored. If either one is empty, the
        // user goes to password login without any network call.
        String openId = (String) SPUtil.get(YoMoApplication.mNowContext, "open_id", "");
        String unionId = (String) SPUtil.get(YoMoApplication.mNowContext, "union_id", "");
        if(TextUtils.isEmpty(openId)||TextUtils.isEmpty(unionId)){
            // 注册用户、选择登录格
            startActivity(new Intent(this, LoginByPassWordActivity.class));
            finish();
            return;
        }
        HttpNetUtils.checkWXBindState(openId, unionId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Gson gson = new Gson();
                    WXBindBean wxBindBean = gson.fromJson(s, WXBindBean.class);
                    if (wxBindBean.isResult()) {
                        turnToHome(s);
                    } else {
                        startActivity(new Intent(this, LoginByPassWordActivity.class));
                        finish();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    startActivity(new Intent(this, LoginByPassWordActivity.class));
                    finish();
                });
    }

    private void turnToHome(String wxLoginStr) {
        // 用户 bean
        UserInfo userInfo = new UserInfo();
        Gson gson = new Gson();
        WXLoginBean wxLoginBean = gson.fromJson(wxLoginStr, WXLoginBean.class);
        // Requires a true result, a current user and a non-empty user name; only then are the
        // profile and current user saved and the chat login attempted.
        if (wxLoginBean.isResult() && wxLoginBean.getCurrentUser() != null && !TextUtils.isEmpty(wxLoginBean.getCurrentUser().getUserName())) {
            userInfo.setMobilephone(wxLoginBean.getCurrentUser().getMobilephone());
            userInfo.setUserName(wxLoginBean.getCurrentUser().getUserName());
            userInfo.setAutomaticLogin(true);
            // The numeric id is turned into a string by concatenating it with an empty string, so
            // 42 becomes "42".
            userInfo.setId("" + wxLoginBean.getCurrentUser().getId());
            // 保存自动登录
            UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, this);

            // The value read back here comes from the user info stored just above and is written
            // again through setUserInfo, so these two calls depend on that earlier write.
            String objectId = UserInfoSharePrefence.getUserInfos(this);
            UserInfoSharePrefence.setUserInfo(objectId, this);
            // Any stored current user is cleared before the converted user from this response is
            // written.
            CurrentUserSharePrefence.clearData(this);
            CurrentUserSharePrefence.setCurrentUserSharedPrefence(convertCurrenUser(wxLoginBean.getCurrentUser()), this);
            // Without a chat account there is nothing to pass to loginIM, so the user is sent to
            // password login.
            if (null != wxLoginBean.getCurrentUser().getEasemobAccount()) {
                loginIM(wxLoginBean.getCurrentUser().getEasemobAccount().getUserName(), wxLoginBean.getCurrentUser().getEasemobAccount().getPassword());
            } else {
                startActivity(new Intent(this, LoginByPassWordActivity.class));
                finish();
            }
        }
    }

    /**
     * Copies the fields the app keeps from the WeChat login response into the BaseUser.CurrentUser
     * type that CurrentUserSharePrefence stores. Only the chat account's user name is copied, not
     * its password. When the response has no chat account, no account is set on the user.
     */
    private BaseUser.CurrentUser convertCurrenUser(WXLoginBean.CurrentUserEntity currentUser) {
        BaseUser.CurrentUser user = new BaseUser.CurrentUser();
        user.setAvatarOssUrl(currentUser.getAvatarOssUrl());

        BaseUser.CurrentUser.EasemobAccount account = new BaseUser.CurrentUser.EasemobAccount();
        if (null != currentUser.getEasemobAccount()) {
            account.setUserName(currentUser.getEasemobAccount().getUserName());
            user.setEasemobAccount(account);
        }

        user.setGender(currentUser.getGender());
        user.setId(currentUser.getId());
        user.setMobilephone(currentUser.getMobilephone());
        user.setUserName(currentUser.getUserName());
        user.setYomoNumber(currentUser.getYomoNumber());
        return user;
    }

    /**
     * 检测版本信息
     */
    private void CheckVersion() {
        Log.e("CheckVersion:", "CheckVersion");
        // The reply is JSON with a boolean result. When result is true it also holds a downloadApk
        // object with versionCode, versionName, content, osskey and type.
        NetApi.CheckVersion()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.e("CheckVersion:", "" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean result = jsonObject.getBoolean("result");
                        // A false result skips the update check and continues start-up with
                        // init().
                        if (!result) {
                            init();
                        } else {
                            JSONObject downloadApko = jsonObject.getJSONObject("downloadApk");
                            int versionCode = downloadApko.getInt("versionCode");
                            String versionName = downloadApko.getString("versionName");
                            String content = downloadApko.getString("content");
                            String osskey = downloadApko.getString("osskey");
                            int type = downloadApko.getInt("type");
                            // Stored before the dialog is shown, because the dialog listener reads
                            // mType when the user declines.
                            mType = type;
                            PackageManager packageManager = getPackageManager();
                            // The installed package's versionCode is the value compared with the
                            // server's versionCode below.
                            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            LogUtils.e("apk--osskey:" + osskey);
                            mLastApkUrl = "https://downloads.example/" + osskey;
                            int app_versionCode = packageInfo.versionCode;
                            // If the built address ends with "illegal", the update is skipped and
                            // start-up continues with init().
                            if (!mLastApkUrl.endsWith("illegal")) {//升级链接正常时
                                // Only a strictly higher server version shows the dialog. For
                                // example, with installed code 12, a server code of 13 shows it,
                                // while 12 or 11 goes on to init().
                                if (versionCode > app_versionCode) {//version_code比当前版本号高，需要升级
                                    if (type == 0) { // 0表示可选升级
                                        mUpdateAppDialog.setForceUpdate(false);
                                        mUpdateAppDialog.show();
                                    } else if (type == 1) { // “1”表示强制升级
                                        mUpdateAppDialog.setForceUpdate(true);
                                        mUpdateAppDialog.show();
                                    }

                                } else {
                                    init();
                                }
                            } else {
                                init();
                            }
                        }
                    }
                    catch(Exception e){

                        // Any failure while parsing the reply or looking up the package continues
                        // start-up with init(), as if no update were available.
                        init();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // A network failure sets index 0, so the retry dialog's ensure button runs
                    // this version check again.
                    index = 0;
                    showTip();
                    throwable.printStackTrace();
                    LogUtil.i("xyutest", "CheckVersion--throwable");
                });
    }

    private void DealUpdate(int type, String download_url, String instructions, PackageInfo packageInfo) {
        VersionParams.Builder builder = new VersionParams.Builder()
                .setRequestUrl("http://www.baidu.com")//随便设置个正确的网址即可
                .setService(UpdateService.class);

        stopService(new Intent(this, UpdateService.class));

        String pauseTime = "30";
        String address = FileUtils.getStorageDirectory() + File.separator + "apk" + File.separator;
        String download_name = packageInfo.packageName + packageInfo.versionName + ".apk";

        try {
            if (!pauseTime.isEmpty())
                if (Long.valueOf(pauseTime) > 0)
                    builder.setPauseRequestTime(Long.valueOf(pauseTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!address.isEmpty())
            builder.setDownloadAPKPath(address);

        if (!download_name.isEmpty())
            builder.setDownloadAPKPathName(download_name);

        CustomVersionDialogActivity.customVersionDialogIndex = 1;
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        CustomVersionDialogActivity.isCustomDownloading = true;
        //自定义进度条UI
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        builder.setSilentDownload(false);
        builder.setForceRedownload(false);

        Bundle bundle = new Bundle();
        bundle.putCharSequence("download_url", download_url);
        bundle.putCharSequence("instructions", instructions);
        File DirFile = new File(address);
        File down_file = new File(address + download_name);
        FileUtils.delteOtherFiles(DirFile, down_file);
        AllenChecker.startVersionCheck(this, builder.build(), bundle);
    }

    /**
     * 登录操作
     */
    private void Login(UserInfo bean) {
        /************************ 登录网络 *************************/
        LogUtil.i("yulei111", "=" + System.currentTimeMillis());
        // Posts the stored credentials. On a true result the reply is parsed as BaseUser and its
        // id is copied into the stored UserInfo. The phone number, area code and country id from
        // that UserInfo are then copied onto the current user before both are saved.
        NetsApi.postLoginByPassword(bean, this)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.i("yulei111", "=" + System.currentTimeMillis());
                    //处理返回码
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            LogUtil.i("yulei", s);
                            Gson gson = new Gson();
                            BaseUser user = gson.fromJson(s, BaseUser.class);
                            // userInfo is the same object as bean, not a copy, so the id and the
                            // automatic-login flag set below also change the caller's instance.
                            UserInfo userInfo = bean;
                            userInfo.setId("" + gson.fromJson(s, BaseUser.class).getCurrentUser().getId());
                            //将自定登录至为true
                            userInfo.setAutomaticLogin(true);
                            user.getCurrentUser().setMobilephone(userInfo.getMobilephone());
                            user.getCurrentUser().setAreaCode(userInfo.getAreaCode());
                            // The country id is kept as a string in UserInfo and is parsed to an
                            // int for the current user.
                            user.getCurrentUser().setCountryId(Integer.parseInt(userInfo.getCountryId()));
                            UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, this);
                            CurrentUserSharePrefence.clearData(this);
                            CurrentUserSharePrefence.setCurrentUserSharedPrefence(user.getCurrentUser(), this);

                            // As in turnToHome, the chat login runs only when the reply includes a
                            // chat account; without one the user goes to password login.
                            if (null != user.getCurrentUser().getEasemobAccount()) {
                                loginIM(user.getCurrentUser().getEasemobAccount().getUserName(), user.getCurrentUser().getEasemobAccount().getPassword());
                            } else {
                                // 注册用户、选择登录格
                                startActivity(new Intent(this, LoginByPassWordActivity.class));
                                finish();
                            }
                        } else {
                            // 注册用户、选择登录格
                            startActivity(new Intent(this, LoginByPassWordActivity.class));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // A network failure sets index 1, so the retry dialog repeats this login with
                    // credentials read again from storage.
                    index = 1;
                    showTip();
                    throwable.printStackTrace();
                });
    }

    private void showTip() {
        // The dialog and its listeners are built only once. Because the ensure listener reads
        // index when clicked, this one dialog serves both the version-check retry and the login
        // retry.
        if (centerDialog == null) {
            @SuppressLint("InflateParams") View typeView = View.inflate(this, R.layout.ensure_ly, null);
            centerDialog = new Dialog(this, R.style.dialog_style);//加载dialog布局文件并设置属性
            centerDialog.setContentView(typeView);
            // Touching outside the dialog does not close it, so the user has to choose cancel,
            // which closes the launch screen, or ensure, which retries.
            centerDialog.setCanceledOnTouchOutside(false);
            typeView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerDialog.dismiss();
                    finish();
                }
            });
            typeView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerDialog.dismiss();
                    if (index == 1) {
                        // Credentials are reloaded from storage at click time because the listener
                        // is created only once and cannot hold the bean of a later call.
                        UserInfo bean = UserInfoSharePrefence.getUserInfoSharedPrefence(LaunchActivity.this);
                        Login(bean);
                    } else {
                        CheckVersion();
                    }
                }
            });
        }
        centerDialog.show();
    }

    private void onLogout() {
        // 清理缓存&注销监听
        DataUtil.logout(1);
        // 返回登录页面
        startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * ********************************************** 登录 **********************************************
     */

    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * Signs into the NIM chat service with the given account and token. On success it records the
     * login state, starts kicking out other clients, caches and saves the account, sets up
     * notifications and opens MainActivity. On failure or exception it clears the stored login
     * through UserInfoSharePrefence.loginOut and returns to password login.
     */
    private void loginIM(final String account, final String token) {
        // The pending request is kept in loginRequest until one of the three callbacks clears it
        // through onLoginDone.
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.d("main", "登录聊天服务器成功！");
                // The state is written as the string "login" only on the success path.
                SharedPreferencesUtils.WriteAappParameter("loginState", "login");
                onLoginDone();
                // From this point clientsObserver receives the list of other online clients and
                // kicks each one out.
                registerObservers(true);
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);
                // 初始化消息提醒配
                initNotificationConfig();
                startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailed(int code) {
                // 登录失败
                LogUtil.d("main", "登录聊天服务器失败！");
                onLoginDone();
                UserInfoSharePrefence.loginOut(LaunchActivity.this);
                startActivity(new Intent(LaunchActivity.this, LoginByPassWordActivity.class));
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                // 网络错误
                onLoginDone();
                UserInfoSharePrefence.loginOut(LaunchActivity.this);
                startActivity(new Intent(LaunchActivity.this, LoginByPassWordActivity.class));
                finish();
            }
        });
    }

    /**
     * Drops the reference to the finished login request. Each of the three loginIM callbacks calls
     * this first.
     */
    private void onLoginDone() {
        loginRequest = null;
    }

    /**
     * Stores the chat account and token through the UI kit's Preferences, after DemoCache has been
     * given the account.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status-bar config has been saved yet, the cached default is used and saved as
        // the user's config. The fields below are then set on whichever config was chosen, and the
        // result is applied through updateStatusBarNotificationConfig.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 通知铃声的uri字符串
        statusBarNotificationConfig.notificationSound = "android.resource://cn.com.sysato/raw/message";
        // 设置自动折叠
        statusBarNotificationConfig.notificationFolded = true;
        // 是否响铃
        statusBarNotificationConfig.ring = true;
        // 是否震动
        statusBarNotificationConfig.vibrate = false;
        // 呼吸灯色
        statusBarNotificationConfig.ledARGB = 0xff00ff00;
        // 呼吸灯亮起时长
        statusBarNotificationConfig.ledOnMs = 1000;
        // 呼吸灯熄灭时长
        statusBarNotificationConfig.ledOffMs = 1500;
        // 角标是否可显示
        statusBarNotificationConfig.showBadge = true;
        // 更新通知栏配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && messages.size() <= 1) {
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0)));
        } else {
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(messages.size() - 1)));
        }
    }

    /**
     * 注册/注销监听
     */
    private void registerObservers(boolean register) {
        // true adds clientsObserver for other logged-in clients and false removes it; this class
        // calls it only with true, after a successful chat login.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
    }

    /**
     * 多端在线监听，踢掉其它端
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {

        // Receives the other clients logged in to the same account. A null or empty list is
        // ignored; otherwise each client in the list is kicked off.
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }

            for (OnlineClient c : onlineClients) {
                // 其它端被踢下线
                NimUtils.kickOtherOut(c);
            }
        }
    };

    /**
     * Handles a version-check event on the main thread: type 1 closes the launch screen, and any
     * other type continues start-up with init().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckVersionEvent event) {
        if (1 == event.getType()) {
            finish();
        } else {
            init();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings screen opened with PERMISSION_REQUEST_NOTICE runs the
        // version check again. Other request codes are only passed to super.
        if (PERMISSION_REQUEST_NOTICE == requestCode) {
            CheckVersion();
        }


    }
}
