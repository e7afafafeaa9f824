/*
 * Runs the sign-up screen for a user whose phone, area code and SMS data arrive as a serialized
 * "baseUser" extra, and collects a nickname, gender and country. A valid click on the next button
 * writes those fields into baseUser and calls regirsterUser, which chains three asynchronous
 * steps: registration, password login and then login to the NIM chat service through loginIM.
 * Between the login reply and the IM login it rewrites a comma-separated list of recent accounts
 * and the stored current user in preferences. The single loading dialog is shared by all three
 * steps, and each failure path dismisses it and shows a toast or returns to password login. A
 * global layout listener watches the soft keyboard to move the bottom layout, and the country
 * picker reports back through onActivityResult under request code 8.
 */
package cn.com.sysato.app.main.login;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.WebActivity;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.RegexUtil;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.LodingDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Reachable through ARouter at "/login/register"; the view fields are bound in initView, and
 * baseUser, countryId and isSelectMan hold the form state sent to the server.
 */
@Route(path = "/login/register")
public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    private TextView login_register_next_btn, login_text, register_text;
    private LinearLayout login_register_select_nationality;
    private EditText login_register_input_name;
    /**
     * Comes from the intent extra and is changed in place: name, country and gender on submit,
     * then automatic login, before being passed to both the register and the login requests.
     */
    private UserInfo baseUser;
    /**
     * Created lazily on the first submit and reused for both the "registering" and "logging in"
     * messages; callbacks check for null and for showing before dismissing it.
     */
    private LodingDialog dialog;
    private TextView login_register_national_name;
    private TextView login_register_national_num;
    /**
     * Loaded once in initView; after login it maps the user's area code to a Chinese country name
     * for the recent-account entry.
     */
    private List<CountryInfo> countryInfoList;
    /**
     * 登录请求
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private RadioButton women_btn;
    private RadioButton man_btn;
    private RadioButton baomi_btn;
    private RadioGroup radio_group;
    private RelativeLayout bottom_relativilayout;
    private ImageView clear_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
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
     * Posts baseUser to the register endpoint; on success it posts the same user to password login
     * and saves the account data; otherwise it dismisses the dialog and shows a numbered failure
     * toast.
     */
    private void regirsterUser() {
        if (dialog == null) {
            dialog = new LodingDialog(this);
        }
        dialog.setMessage("注册中...");
        dialog.show();
        // observeOn(mainThread) is needed because the callbacks update the dialog and show toasts,
        // which must happen on the UI thread.
        NetsApi.postRegister(baseUser, this).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    LogUtils.eTag(TAG, "注册:\n" + json);
                    try {
                        LogUtil.i("dev", "注册" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean returns false when "result" is missing or not a boolean,
                        // which leads to toast 4; a body that is not JSON throws and leads to
                        // toast 5; a request error reaches the throwable handler and toast 6.
                        if (jsonObject.optBoolean("result")) {
                            if (jsonObject.getBoolean("result")) {
                                dialog.setMessage("登录中...");
                                // Automatic login is set before the user is persisted so that the
                                // saved copy carries the flag.
                                baseUser.setAutomaticLogin(true);
                                UserInfoSharePrefence.setUserInfoSharedPrefence(baseUser,this);
                                NetsApi.postLoginByPassword(baseUser, this).doOnSubscribe(() -> {

                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(s -> {

                                            try {
                                                JSONObject jsonObject1 = new JSONObject(s);
                                                // Set only once loginIM has been started, because
                                                // from then on the IM callbacks own the dialog and
                                                // navigation; if it stays false, this callback
                                                // closes the dialog and reports a failed login.
                                                boolean imLoginStarted = false;
                                                if (jsonObject1.getBoolean("result")) {
                                                    // Records that this login followed a fresh
                                                    // registration.
                                                    SPUtil.put(RegisterActivity.this,"first_regist",true);
                                                    Gson gson = new Gson();
                                                    // Gson maps the whole login reply onto BaseUser; the
                                                    // phone and area code of its current user are then
                                                    // overwritten with the values entered for
                                                    // registration.
                                                    BaseUser baseUsers = gson.fromJson(jsonObject1.toString(), BaseUser.class);
                                                    if (baseUsers != null) {
                                                        if (baseUsers.getCurrentUser() != null) {
                                                            baseUsers.getCurrentUser().setMobilephone(baseUser.getMobilephone());
                                                            baseUsers.getCurrentUser().setAreaCode(baseUser.getAreaCode());
                                                            // The stored value holds entries of the form
                                                            // "areaCode=countryName=phone" joined by commas,
                                                            // with the newest entry first.
                                                            String select_areaCodes = UserInfoSharePrefence.getUserInfos(RegisterActivity.this);
                                                            // Default name used when no CountryInfo has a
                                                            // matching country code.
                                                            String country_name = "中国大陆";
                                                            for (CountryInfo countryInfo : countryInfoList) {
                                                                if (countryInfo.getCountry_code().equals(baseUser.getAreaCode())) {
                                                                    country_name = countryInfo.getCountry_name_cn();
                                                                    break;
                                                                }
                                                            }
                                                            // An empty store becomes a single entry, for example
                                                            // "86=name=13800000000".
                                                            if (TextUtils.isEmpty(select_areaCodes)) {
                                                                select_areaCodes = baseUser.getAreaCode() + "=" + country_name + "=" + baseUser.getMobilephone();
                                                            } else {
                                                                String[] areaCodes = select_areaCodes.split(",");
                                                                List<String> areaCodeList = new ArrayList<>();
                                                                for (int i = 0; i < areaCodes.length; i++) {
                                                                    areaCodeList.add(areaCodes[i]);
                                                                }
                                                                // An existing identical entry is removed so that it
                                                                // moves to the front and is not repeated. A new
                                                                // entry added to a list of eight or more first drops
                                                                // the entry at index 7, so a list of eight stays at
                                                                // eight.
                                                                if (areaCodeList.contains(baseUser.getAreaCode() + "=" + country_name + "=" + baseUser.getMobilephone())) {
                                                                    areaCodeList.remove(baseUser.getAreaCode() + "=" + country_name + "=" + baseUser.getMobilephone());
                                                                } else {
                                                                    if (areaCodeList.size() >= 8) {
                                                                        areaCodeList.remove(7);
                                                                    }
                                                                }
                                                                areaCodeList.add(0, baseUser.getAreaCode() + "=" + country_name + "=" + baseUser.getMobilephone());
                                                                // Rebuilds the string with commas only between
                                                                // entries, so ["a","b"] becomes "a,b" with no
                                                                // trailing comma.
                                                                select_areaCodes = "";
                                                                for (int i = 0; i < areaCodeList.size(); i++) {
                                                                    if (i != areaCodeList.size() - 1) {
                                                                        select_areaCodes += areaCodeList.get(i) + ",";
                                                                    } else {
                                                                        select_areaCodes += areaCodeList.get(i);
                                                                    }
                                                                }
                                                            }
                                                            UserInfoSharePrefence.setUserInfo(select_areaCodes,RegisterActivity.this);
                                                            // Existing current-user data is cleared before the
                                                            // new user is written so that no fields are left
                                                            // from a previous account.
                                                            CurrentUserSharePrefence.clearData(RegisterActivity.this);
                                                            CurrentUserSharePrefence.setCurrentUserSharedPrefence(baseUsers.getCurrentUser(),RegisterActivity.this);
                                                            // IM login only starts when the reply includes a
                                                            // chat account; without one the flow ends in the
                                                            // failure toast below.
                                                            if (baseUsers.getCurrentUser().getEasemobAccount() != null) {
                                                                loginIM(baseUsers.getCurrentUser().getEasemobAccount().getUserName(), baseUsers.getCurrentUser().getEasemobAccount().getPassword());
                                                                imLoginStarted = true;
                                                            }
                                                        }

                                                    }
                                                }
                                                if (!imLoginStarted) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    Utils.showToast(RegisterActivity.this, "登录失败,请重试", Toast.LENGTH_SHORT);
                                                }
                                            } catch (JSONException e) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                Utils.showToast(RegisterActivity.this, "登录失败,请重试1", Toast.LENGTH_SHORT);
                                                e.printStackTrace();
                                            }

                                        }, throwable -> {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            Utils.showToast(RegisterActivity.this, "登录失败,请重试2", Toast.LENGTH_SHORT);
                                            throwable.printStackTrace();
                                        });

                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Utils.showToast(RegisterActivity.this, TextUtils.isEmpty(jsonObject.getString("message")) ? "注册失败,请重试3" : jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Utils.showToast(RegisterActivity.this, "注册失败,请重试4", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Utils.showToast(RegisterActivity.this, "注册失败,请重试5", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    throwable.printStackTrace();
                    Utils.showToast(RegisterActivity.this, "注册失败,请重试6", Toast.LENGTH_SHORT);
                });
    }

    /**
     * Called with the other clients signed in to the same chat account; each one is kicked out,
     * and a null or empty list is ignored. It is registered only after a successful IM login.
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }

            for (OnlineClient client : onlineClients) {
                // 踢掉
                NimUtils.kickOtherOut(client);
            }
        }
    };

    /**
     * Passes the flag to observeOtherClients, so true subscribes clientsObserver and false would
     * unsubscribe it; this screen only calls it with true.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
    }

    /**
     * Applies the saved notification toggle and status-bar settings to NIMClient. When no status
     * config has been saved, the default from DemoCache is used and written back, so later loads
     * find a stored value.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 登录云信IM
     */
    private void loginIM(final String account, final String token) {
        // 登录
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            // Runs after a successful IM login. It records the "login" state, starts kicking other
            // clients, caches and saves the account and token, applies notification settings, and
            // then replaces this screen with MainActivity.
            @Override
            public void onSuccess(LoginInfo param) {

                onLoginDone();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                LogUtil.d("main", "登录聊天服务器成功！");
                SharedPreferencesUtils.WriteAappParameter("loginState", "login");
                registerObservers(true);
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);

                // 初始化消息提醒配置
                initNotificationConfig();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                finish();
            }

            // An IM failure code closes the activities managed by MyActivityManager and sends the
            // user to password login, even though registration and password login have succeeded.
            @Override
            public void onFailed(int code) {
                onLoginDone();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                LogUtil.d("main", "登录聊天服务器失败！");
                MyActivityManager.exit(RegisterActivity.this);
                startActivity(new Intent(RegisterActivity.this, LoginByPassWordActivity.class));
                finish();
            }

            // Exceptions during IM login take the same path as a failure code.
            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                LogUtil.d("main", "登录聊天服务器失败！");
                MyActivityManager.exit(RegisterActivity.this);
                startActivity(new Intent(RegisterActivity.this, LoginByPassWordActivity.class));
                finish();
            }
        });
    }

    /**
     * Called first in every IM callback, so the finished request is no longer referenced.
     */
    private void onLoginDone() {
        loginRequest = null;
    }

    /**
     * Persists the IM account and token through the UI kit's Preferences, the same values passed
     * to NimUIKit.login.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * The keyboard height is the screen height minus the bottom of the visible window frame. For
     * example, with a 2000 px screen and a frame bottom at 1200, the height is 800: register_text
     * is hidden and the bottom layout gets an 800 px bottom margin. When the keyboard closes, the
     * frame bottom returns to the screen height, so the height is 0 and the text shows again.
     */
    private void resetSendMsgRl() {// 键盘弹出时把底部布局顶上去
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int screenHeight = getScreenHeight();// 屏幕的高度
                        int keyboardHeight =
                                screenHeight - ((int) rect.bottom);
                        if (keyboardHeight > 0) {
                            register_text.setVisibility(View.GONE);
                        } else {
                            register_text.setVisibility(View.VISIBLE);
                        }
                        // 底部布局的下边距设为键盘高度
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_relativilayout.getLayoutParams();
                        if (layoutParams.bottomMargin == keyboardHeight) return; // 边距未变时不再请求布局，免得布局循环
                        layoutParams.setMargins(0, 0, 0, keyboardHeight);
                        bottom_relativilayout.requestLayout();
                    }
                }
        );
    }

    /**
     * Reads heightPixels from the default display's metrics; resetSendMsgRl compares it with the
     * visible frame on every layout pass.
     */
    private int getScreenHeight() {

        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

    private int position;
    /**
     * Default country sent with the registration until the picker returns a "countryid" extra.
     */
    private String countryId = "100042";
    /**
     * Gender code sent as the gender: "0" for women_btn, "1" for man_btn and "2" for any other
     * checked button; it stays "1" if the user changes nothing.
     */
    private String isSelectMan = "1";

    @Override
    protected void initView() {
        // Requires the "baseUser" extra, because the next line dereferences it right away.
        baseUser = (UserInfo) getIntent().getSerializableExtra("baseUser");
        LogUtils.eTag(TAG, "intent中的param:" + baseUser.getParam() + "  smsId" + baseUser.getSmsId());
        countryInfoList = CountryListUtil.getCountryList(this);
        women_btn = (RadioButton) findViewById(R.id.women_btn);
        man_btn = (RadioButton) findViewById(R.id.women_btn);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        login_text = (TextView) findViewById(R.id.login_text);
        register_text = (TextView) findViewById(R.id.register_text);
        bottom_relativilayout = (RelativeLayout) findViewById(R.id.bottom_relativilayout);
        baomi_btn = (RadioButton) findViewById(R.id.baomi_btn);
        login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterActivity.this, LoginByPassWordActivity.class));
                finish();
            }
        });
        // Reads the checked id from the group rather than the button fields, so the mapping
        // depends only on the layout ids.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.women_btn) {
                    isSelectMan = "0";
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.man_btn) {
                    isSelectMan = "1";
                } else {
                    isSelectMan = "2";
                }
            }
        });
        // Opens the user agreement in WebActivity, which receives the page through its "title" and
        // "url" extras.
        findViewById(R.id.yomo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.app.example//agreement/skip/userAgreement");
                startActivity(intent);
            }
        });
        login_register_input_name = (EditText) findViewById(R.id.login_register_input_name);
        clear_name = (ImageView) findViewById(R.id.clear_name);
        // login_register_next_btn is assigned further down, but this watcher only runs when the
        // text changes, so the field is set by then. An empty or whitespace-only name gives the
        // button one background and hides the clear icon; any other text shows the icon and gives
        // the button the other background.
        login_register_input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(login_register_input_name.getText().toString().trim())) {
                    login_register_next_btn.setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    clear_name.setVisibility(View.GONE);
                } else {
                    clear_name.setVisibility(View.VISIBLE);
                    login_register_next_btn.setBackgroundResource(R.drawable.login_6f97ff_shape);
                }
            }
        });
        // Clearing the text fires the watcher above, which hides this icon again.
        clear_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                login_register_input_name.setText("");
            }
        });
        login_register_select_nationality = (LinearLayout) findViewById(R.id.login_register_select_nationality);
        login_register_national_num = (TextView) findViewById(R.id.login_register_national_num);
        login_register_national_name = (TextView) findViewById(R.id.login_register_national_name);
        login_register_next_btn = (TextView) findViewById(R.id.login_register_next_btn);
        // Checks run in order: an empty trimmed name shows one toast, a name rejected by
        // validateNickName shows another, and only a valid name is copied into baseUser with the
        // current country and gender before registering.
        login_register_next_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String user_name = login_register_input_name.getText().toString().trim();
                if (TextUtils.isEmpty(user_name)) {
                    Utils.showToast(RegisterActivity.this, getResources().getString(R.string.register_name_toast), Toast.LENGTH_SHORT);
                } else {
                    if (!RegexUtil.validateNickName(user_name)) {
                        Utils.showToast(RegisterActivity.this, getResources().getString(R.string.register_name_Illegal), Toast.LENGTH_SHORT);
                    } else {
                        baseUser.setUserName(user_name);
                        baseUser.setCountryId(countryId);
                        baseUser.setGender(isSelectMan);
                        regirsterUser();
                    }
                }
            }
        });
        // Request code 8 is the one onActivityResult handles; the "type" extra is read by the
        // picker activity.
        login_register_select_nationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, RegisterSelectorCountryActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 8);
            }
        });
        // Installs the keyboard listener once, after the views it changes have been bound.
        resetSendMsgRl();
    }

    /**
     * A null intent, for example when the picker closes without a result, is ignored. resultCode
     * is not checked, and for request 8 the country id and both labels are taken directly from the
     * extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 8:
                countryId = data.getStringExtra("countryid");
                login_register_national_name.setText(data.getStringExtra("countrynamecn"));
                login_register_national_num.setText(data.getStringExtra("countrycode"));
                break;
            default:
                break;
        }
    }
}
