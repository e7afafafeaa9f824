/*
 * Drives a phone-and-password login screen. It checks the input, passes the credentials to a
 * LoginPresenter and handles the JSON reply in loadData. A successful reply that carries a user
 * name is saved to several preference stores. The number is pushed onto a comma-separated history
 * of up to eight "areaCode=countryName=phone" entries, and the reply's credentials are used to log
 * into the NetEase IM SDK through loginIM; MainActivity opens only after that IM login succeeds. A
 * reply with a blank user name instead offers a dialog that leads to PerfectActivity. The fields
 * areaCode, countryName and userInfo are shared by the input handlers, the country picker result,
 * the saved-number dropdown and the login path, so whichever of these ran last decides what is
 * sent and saved.
 */
package cn.com.sysato.app.main.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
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
import cn.com.sysato.app.main.login.loginpresenter.LoginPresenter;
import cn.com.sysato.app.main.login.loginview.LoginView;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.util.CountryListUtil;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.CountryInfo;
import cn.com.sysato.libcommon.view.DialogUtil;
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
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed by ARouter at "/login/bypassword"; it implements LoginView and passes itself to the
 * LoginPresenter it builds as that view.
 */
@Route(path = "/login/bypassword")
public class LoginByPassWordActivity extends BaseActivity implements LoginView {
    private TextView nationalNum;
    private TextView nationalName;
    private TextView login_by_password_btn;
    private EditText inputPhone;
    private EditText inputPassword;
    /**
     * True while the password is shown in plain text; the see_pass button flips it.
     */
    private boolean isExamine = false;
    /**
     * Request object handed to the presenter and later filled with server fields and persisted;
     * created once in initView and reused across attempts.
     */
    private UserInfo userInfo;
    /**
     * Loading dialog shown on a login tap and closed with a success or failure text by loadData or
     * the IM callbacks.
     */
    private LodingDialog dialog;
    /**
     * Retry/exit prompt; its buttons close centerDialog, the dialog this wrapper returns.
     */
    private EnsureDialog ensureDialog;
    private Dialog perfectDialog;
    private Dialog alertDialog;
    private CenterDialog centerDialog;
    private EnsureDialog deleteDialog;
    private CenterDialog deleteCenterDialog;
    /**
     * Trimmed password taken on the latest login tap or visibility toggle.
     */
    private String password;
    private ImageView see_pass;
    private ImageView clear_pass;
    private ImageView clear_phone;
    private LinearLayout arcecode_layout;
    /**
     * Starts as "+86" and the mainland name. initView replaces it from the newest saved entry, and
     * the country picker or a dropdown row can replace it later. Both values are sent with the
     * login and written into saved entries.
     */
    private String areaCode = "+86";
    private String countryName = "中国大陆";
    private String countryCode;
    /**
     * Country list loaded in initView; position below holds the index of its "+86" entry.
     */
    private List<CountryInfo> countryInfoList;
    /**
     * Built on the first arrow tap and reused on later taps.
     */
    private RecyclerAdapter<String> phoneAdapter;
    private RecyclerView recyclerview;
    private int position;
    private ImageView arrow_image;
    /**
     * Trimmed phone read on the latest login tap; loadData uses a local of the same name, not this
     * field.
     */
    private String phoneNum;
    /**
     * SDK handle created and registered in initView and used by the third-party login button.
     */
    private IWXAPI api;
    private ImageView mImgWeixin;
    private LinearLayout mLinearThirdLogin;
    private RelativeLayout relativeLayout;
    private TextView login_text;
    private RelativeLayout bottom_relativilayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_by_password_activity;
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
     * Parses the login reply. When "result" is false, the server "message" is shown in an alert.
     * When it is true, the JSON is mapped onto BaseUser with Gson; a blank user name leads to the
     * profile dialog, otherwise the user is persisted and the IM login starts. A JSONException,
     * including one from a missing "result" key, ends with a failure text on the loading dialog.
     * If Gson yields no current user, no further step runs.
     */
    @Override
    public void loadData(String data) {
        LogUtil.i("devlog", "login response received");
        try {
            JSONObject j = new JSONObject(data);
            if (j.getBoolean("result")) {
                final Gson gson = new Gson();
                final BaseUser baseUser = gson.fromJson(j.toString(), BaseUser.class);
                if (baseUser != null && baseUser.getCurrentUser() != null) {
                    // The typed number and selected area code replace what the server returned, so
                    // the saved data matches what the user entered.
                    baseUser.getCurrentUser().setMobilephone(inputPhone.getText().toString().trim());
                    baseUser.getCurrentUser().setAreaCode(areaCode);
                    if (TextUtils.isEmpty(baseUser.getCurrentUser().getUserName())) {
                        showPerfectDialog(baseUser.getCurrentUser());
                    } else {
                        userInfo.setMobilephone(baseUser.getCurrentUser().getMobilephone());
                        userInfo.setAreaCode(baseUser.getCurrentUser().getAreaCode());
                        userInfo.setCountryId("" + baseUser.getCurrentUser().getCountryId());
                        userInfo.setUserName(baseUser.getCurrentUser().getUserName());
                        // Marks the account for automatic login; userInfo still holds the password
                        // set on the login tap when it is saved on the next lines.
                        userInfo.setAutomaticLogin(true);
                        userInfo.setAuthId(baseUser.getCurrentUser().getAuthId());
                        userInfo.setId(baseUser.getCurrentUser().getId() + "");
                        UserInfoSharePrefence.setUserInfoSharedPrefence(userInfo, this);
                        // Reads the comma-separated login history; this local shadows the phoneNum
                        // field.
                        String phoneNum = UserInfoSharePrefence.getUserInfos(this);
                        if (TextUtils.isEmpty(phoneNum)) {
                            //直接存
                            phoneNum = areaCode + "=" + countryName + "=" + baseUser.getCurrentUser().getMobilephone();
                        } else {
                            //存这之前先看看这个手机号用过没，如果用过就删除了重排到第一个，如果没用过，先看看有几个号码了，如果8个了就删除第8个
                            String[] array = phoneNum.split(",");
                            List<String> list = new ArrayList<>();
                            for (int j1 = 0; j1 < array.length; j1++) {
                                list.add(array[j1]);
                            }
                            // Example: history "A,B,C" where B equals the current entry gives
                            // "B,A,C", because B is removed and then reinserted first. With eight
                            // distinct entries and a new number, index 7 (the oldest) is dropped,
                            // so the list stays at eight.
                            if (list.contains(areaCode + "=" + countryName + "=" + baseUser.getCurrentUser().getMobilephone())) {
                                list.remove(areaCode + "=" + countryName + "=" + baseUser.getCurrentUser().getMobilephone());
                            } else {
                                if (list.size() >= 8) {
                                    list.remove(7);
                                }
                            }
                            list.add(0, areaCode + "=" + countryName + "=" + baseUser.getCurrentUser().getMobilephone());
                            // Rejoins the list with commas and no trailing comma, e.g. [X, A]
                            // becomes "X,A".
                            phoneNum = "";
                            for (int j2 = 0; j2 < list.size(); j2++) {
                                if (j2 != list.size() - 1) {
                                    phoneNum = phoneNum + list.get(j2) + ",";
                                } else {
                                    phoneNum = phoneNum + list.get(j2);
                                }
                            }
                        }
                        UserInfoSharePrefence.setUserInfo(phoneNum, this);

                        // Clears the stored current user before writing the new one.
                        CurrentUserSharePrefence.clearData(this);
                        CurrentUserSharePrefence.setCurrentUserSharedPrefence(baseUser.getCurrentUser(), this);
                        // The IM login uses the user name and password inside the easemob account
                        // object; without that object the attempt ends here with a failure text.
                        if (baseUser.getCurrentUser().getEasemobAccount() != null) {
                            loginIM(baseUser.getCurrentUser().getEasemobAccount().getUserName(), baseUser.getCurrentUser().getEasemobAccount().getPassword());
                        } else {
                            dialog.dismissWithFailure("登录失败...");
                        }
                    }
                }
            } else {
                // The server rejected the login: the loading dialog closes and the server's
                // message is shown with a single confirm button.
                dialog.dismiss();
                alertDialog = new DialogUtil(this, j.getString("message"), getResources().getString(R.string.ensure), null, R.color.color_f44336);
                alertDialog.show();
            }
        } catch (JSONException e) {
            dialog.dismissWithFailure("登录失败...");
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog only on the first call and reuses it afterwards, so its button listener
     * keeps the currentUser from that first call. The button opens PerfectActivity with the user,
     * the request userInfo and the country name, then cancels the dialog; this screen stays open.
     */
    private void showPerfectDialog(final BaseUser.CurrentUser currentUser) {
        dismissDialog();
        if (perfectDialog == null) {
            final View typeView = View.inflate(this, R.layout.ar_location_layout, null);
            perfectDialog = new Dialog(this, R.style.dialog_style);
            perfectDialog.setContentView(typeView);
            perfectDialog.setCanceledOnTouchOutside(true);
            TextView text_comment = (TextView) typeView.findViewById(R.id.text_comment);
            text_comment.setText("信息尚未完善，请完善注册信息");
            typeView.findViewById(R.id.ensure).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(LoginByPassWordActivity.this, PerfectActivity.class);
                    intent.putExtra("currentUser", currentUser);
                    intent.putExtra("userInfo", userInfo);
                    intent.putExtra("countryName", countryName);
                    startActivity(intent);
                    perfectDialog.cancel();
                }
            });
        }
        perfectDialog.show();
    }

    /**
     * Pending IM login; loginIM sets it and onLoginDone nulls it on every outcome.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * Logs into the IM SDK with the account and token from the login reply. Every callback clears
     * loginRequest first. UI work is posted with runOnUiThread so that dialog and activity calls
     * run on the main thread whatever thread the SDK calls back on.
     */
    private void loginIM(final String account, final String token) {
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.d("main", "登录聊天服务器成功！");
                onLoginDone();
                // Records the logged-in state and starts watching other clients of the same
                // account, which clientsObserver then kicks out.
                SharedPreferencesUtils.WriteAappParameter("loginState" , "login");
                registerObservers(true);
                LoginByPassWordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithSuccess("登录成功!");
                        DemoCache.setAccount(account);
                        // Saves account and token to the IM preferences, applies notification
                        // settings and sets auto_login to 1, then replaces this screen with
                        // MainActivity.
                        saveLoginInfo(account, token);
                        // 初始化消息提醒
                        initNotificationConfig();
                        // 进入主界面
                        SPUtil.put(YoMoApplication.mNowContext, "auto_login", 1);
                        Intent intent = new Intent(LoginByPassWordActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }

            @Override
            public void onFailed(int code) {
                LogUtil.d("main", "登录聊天服务器失败！");
                onLoginDone();
                LoginByPassWordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithFailure("登录失败...");
                        Utils.showToast(LoginByPassWordActivity.this, "连接服务器失败", Toast.LENGTH_SHORT);
                    }
                });

            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.d("main", "登录聊天服务器失败！");
                onLoginDone();
                LoginByPassWordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithFailure("登录失败...");
                        Utils.showToast(LoginByPassWordActivity.this, "连接服务器失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private void onLoginDone() {
        loginRequest = null;
    }

    /**
     * Stores the IM account and token through the UI kit preferences.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the user's notification toggle, then the status bar config. When no config is stored
     * yet, the DemoCache default is saved so that later reads find it.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // A null config means none has been stored yet.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sets up dialogs, views and listeners, then prefills the form from the saved history.
     * inputPassword is assigned before the prefill at the end; setting the phone text fires the
     * phone watcher, which reads inputPassword.
     */
    @Override
    protected void initView() {
        dialog = new LodingDialog(this);
        dialog.setMessage("登录中...");
        // Retry re-runs the presenter request. Exit calls UserInfoSharePrefence.loginOut and
        // closes the screen. Both buttons cancel centerDialog, which is taken from ensureDialog
        // just below.
        ensureDialog = new EnsureDialog(this, "连接服务器失败", "重试", "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getData(false);
                centerDialog.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoSharePrefence.loginOut(LoginByPassWordActivity.this);
                centerDialog.cancel();
                finish();
            }
        });
        centerDialog = ensureDialog.getDialog();
        userInfo = new UserInfo();
        nationalNum = (TextView) findViewById(R.id.login_register_national_num);
        nationalName = (TextView) findViewById(R.id.login_register_national_name);
        login_by_password_btn = (TextView) findViewById(R.id.login_by_password_btn);
        inputPhone = (EditText) findViewById(R.id.login_register_input_phone);
        clear_phone = (ImageView) findViewById(R.id.clear_phone);
        arcecode_layout = (LinearLayout) findViewById(R.id.arcecode_layout);
        mImgWeixin = (ImageView) findViewById(R.id.img_weixin);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        arrow_image = (ImageView) findViewById(R.id.arrow_image);
        see_pass = (ImageView) findViewById(R.id.see_pass);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativilayout);
        bottom_relativilayout = (RelativeLayout) findViewById(R.id.bottom_relativilayout);
        login_text = (TextView)findViewById(R.id.login_text);
        // Installs the layout listener that keeps the bottom panel above the keyboard.
        resetSendMsgRl();
        // Tapping the background closes the saved-number dropdown.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);

                }
            }
        });
        mLinearThirdLogin = (LinearLayout) findViewById(R.id.linear_third);
        // The third-party login row is shown only when isWeixinAvilible finds the app installed.
        if (isWeixinAvilible(this)) {
            mLinearThirdLogin.setVisibility(View.VISIBLE);
        } else {
            mLinearThirdLogin.setVisibility(View.GONE);
        }
        // Creates the API with the app id and registers that id before any request is sent.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        mImgWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests authorization with the user-info scope and state "type_login", then
                // finishes this screen right after sending.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "type_login";
                api.sendReq(req);
                finish();
            }
        });
        // Phone watcher: an empty trimmed phone hides the clear icon. The button gets the 6f97ff
        // shape only when both phone and password are non-empty, otherwise the a0c0fe shape; the
        // password watcher applies the same rule, so the button look follows both fields.
        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (android.text.TextUtils.isEmpty(inputPhone.getText().toString().trim())) {
                    clear_phone.setVisibility(View.GONE);
                    login_by_password_btn
                            .setBackgroundResource(R.drawable.login_a0c0fe_shape);
                } else {
                    if (!android.text.TextUtils.isEmpty(inputPassword.getText().toString()
                            .trim())) {
                        login_by_password_btn
                                .setBackgroundResource(R.drawable.login_6f97ff_shape);
                    } else {
                        login_by_password_btn
                                .setBackgroundResource(R.drawable.login_a0c0fe_shape);
                    }
                    clear_phone.setVisibility(View.VISIBLE);
                }
            }
        });
        // Also closes the dropdown; the empty text then makes the watcher hide this icon.
        clear_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                }
                inputPhone.setText("");
            }
        });
        // Requires a non-empty trimmed phone, then a non-empty trimmed password, and shows the
        // matching hint toast otherwise. A new LoginPresenter is built on each tap with the
        // current userInfo. The loading dialog shown here is closed later by loadData or the IM
        // callbacks.
        login_by_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                }

                phoneNum = inputPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum)) {
                    password = inputPassword.getText().toString().trim();
                    if (!TextUtils.isEmpty(password)) {
                        userInfo.setMobilephone(phoneNum);
                        userInfo.setPassword(password);
                        userInfo.setAreaCode(areaCode);
                        dialog.show();
                        mPresenter = new LoginPresenter(userInfo, LoginByPassWordActivity.this, LoginByPassWordActivity.this);
                        mPresenter.getData(false);
                    } else {
                        Utils.showToast(LoginByPassWordActivity.this, getResources().getString(R.string.register_hint_password), Toast.LENGTH_SHORT);
                    }
                } else {
                    Utils.showToast(LoginByPassWordActivity.this, getResources().getString(R.string.register_hint_phone), Toast.LENGTH_SHORT);
                }
            }
        });
        // Opens the country picker with request code 8, which onActivityResult checks for.
        arcecode_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                }
                Intent intent = new Intent(LoginByPassWordActivity.this, RegisterSelectorCountryActivity.class);
                startActivityForResult(intent, 8);
            }
        });
        // The register link replaces this screen; the forget-password link below opens on top of
        // it and keeps it.
        findViewById(R.id.register_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                }
                startActivity(new Intent(LoginByPassWordActivity.this, RegisterFirstActivity.class));
                finish();
            }
        });
        findViewById(R.id.login_forget_password_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                }
                startActivity(new Intent(LoginByPassWordActivity.this, ForgetPasswordActivity.class));
            }
        });
        inputPassword = (EditText) findViewById(R.id.login_register_input_password);
        clear_pass = (ImageView) findViewById(R.id.clear_pass);
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                                // Mirrors the phone watcher: clear icon follows the password
                                // field, and the button shape needs both fields non-empty.
                                if (TextUtils.isEmpty(inputPassword.getText().toString().trim())) {
                                    login_by_password_btn
                                            .setBackgroundResource(R.drawable.login_a0c0fe_shape);
                                    clear_pass.setVisibility(View.GONE);
                                } else {
                                    clear_pass.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(inputPhone.getText().toString().trim())) {
                                        login_by_password_btn
                                                .setBackgroundResource(R.drawable.login_6f97ff_shape);
                                    } else {
                                        login_by_password_btn
                                                .setBackgroundResource(R.drawable.login_a0c0fe_shape);
                                    }
                                }
                            }
        });
        // Emptying the field fires the password watcher, which hides this icon and resets the
        // button shape.
        clear_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputPassword.setText("");
            }
        });
        // Switches between the visible and hidden password input types. setInputType can move the
        // cursor, so the selection is set back to the end of the trimmed text.
        see_pass.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                password = inputPassword.getText().toString().trim();
                if (isExamine) {
                    isExamine = false;
                    see_pass.setImageResource(R.mipmap.register_see_pre);
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isExamine = true;
                    see_pass.setImageResource(R.mipmap.register_see);
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                inputPassword.setSelection(password.length());
            }
        });
        // Builds "code  name" labels and stores the index of the "+86" country in position; with
        // no match, position keeps its previous value.
        countryInfoList = CountryListUtil.getCountryList(this);
        String[] strings = new String[countryInfoList.size()];
        for (int i = 0; i < countryInfoList.size(); i++) {
            strings[i] = countryInfoList.get(i).getCountry_code() + "  "
                    + countryInfoList.get(i).getNameEnCn();
            if (countryInfoList.get(i).getCountry_code().equals("+86")) {
                position = i;
            }
        }
        //获取这段区间的所有手机号码,如果为空就隐藏箭头
        String savedPhones = UserInfoSharePrefence.getUserInfos(this);
        // Saved entries look like "areaCode=countryName=phone", joined by commas, newest first.
        // With no saved entries the arrow stays hidden and the defaults stay.
        if (TextUtils.isEmpty(savedPhones)) {
            arrow_image.setVisibility(View.GONE);
        } else {
            String[] array = savedPhones.split(",");
            if (array.length >= 1) {
                arrow_image.setVisibility(View.VISIBLE);
            } else {
                arrow_image.setVisibility(View.GONE);
            }
            // The newest entry fills in the area code, country name and phone; a phone part equal
            // to the text "null" is not put in the field.
            String[] one = array[0].split("=");
            areaCode = one[0];
            countryName = one[1];
            nationalName.setText(countryName);
            nationalNum.setText(areaCode);
            if (!TextUtils.isEmpty(one[2]) && !one[2].equals("null")) {
                inputPhone.setText(one[2]);
                inputPhone.setSelection(one[2].length());
            }
            // Arrow tap: hides the keyboard, rereads the history and shows the dropdown. Row 0 is
            // built from the current input plus a trailing space; for example, an empty field with
            // default country gives "+86=中国大陆= ", whose phone part " " is shown blank.
            arrow_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    String userInfos = UserInfoSharePrefence.getUserInfos(LoginByPassWordActivity.this);
                    String[] phones = userInfos.split(",");
                    recyclerview.setVisibility(View.VISIBLE);
                    final List<String> list = new ArrayList<>();
                    for (int i = 0; i < phones.length; i++) {
                        list.add(phones[i]);
                    }
                    list.add(0, areaCode + "=" + countryName + "=" + inputPhone.getText().toString().trim() + " ");
                    if (phoneAdapter == null) {
                        phoneAdapter = new RecyclerAdapter<String>(R.layout.select_phone_layout, list) {
                            @Override
                            protected void onBindData(RecyclerViewHolder viewHolder, final int position, String item) {
                                ImageView image = (ImageView) viewHolder.findViewById(R.id.image);
                                ImageView delete_image = (ImageView) viewHolder.findViewById(R.id.delete_image);
                                ImageView arrow_img = (ImageView) viewHolder.findViewById(R.id.arrow_image);
                                TextView phone_text = (TextView) viewHolder.findViewById(R.id.phone_text);
                                if (position == 0) {
                                    arrow_img.setVisibility(View.VISIBLE);
                                } else {
                                    arrow_img.setVisibility(View.GONE);
                                }
                                String[] one = item.split("=");
                                // A typed number keeps the trailing space in row 0, e.g. "123 ",
                                // and is shown as is.
                                if (" ".equals(one[2])) {
                                    phone_text.setText("");
                                } else {
                                    phone_text.setText("" + one[2]);
                                }
                                arrow_img.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        recyclerview.setVisibility(View.GONE);
                                    }
                                });
                                delete_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        /**
                                         * 第一项是当前输入的号码，只清空输入框并刷新第一项
                                         * 其他项弹出dialog确认后删除，并保存剩余号码
                                         */
                                        if (position == 0) {
                                            // Clears the field and rebuilds row 0 from the
                                            // now-empty input; nothing is written to preferences.
                                            inputPhone.setText("");
                                            list.remove(0);
                                            list.add(0, areaCode + "=" + countryName + "=" + inputPhone.getText().toString().trim() + " ");
                                            phoneAdapter.clear();
                                            phoneAdapter.addItems(list);
                                        } else {
                                            deleteDialog = null;
                                            if (deleteDialog == null) {
                                                deleteDialog = new EnsureDialog(LoginByPassWordActivity.this, "确定删除YOMO号?", "取消", "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        deleteCenterDialog.cancel();
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // After confirming, the row is removed and the
                                                        // history is rewritten from row 1 onward, skipping
                                                        // row 0 because it only holds the typed input. E.g.
                                                        // rows [typed, A, B] minus A saves "B". If only row
                                                        // 0 is left, an empty string is saved and the arrow
                                                        // and dropdown are hidden.
                                                        deleteCenterDialog.cancel();
                                                        list.remove(position);
                                                        phoneAdapter.clear();
                                                        phoneAdapter.addItems(list);
                                                        String phone = "";
                                                        if (list.size() > 1) {
                                                            for (int i = 1; i < list.size(); i++) {
                                                                if (i != list.size() - 1) {
                                                                    phone = phone + list.get(i) + ",";
                                                                } else {
                                                                    phone = phone + list.get(i);
                                                                }
                                                            }
                                                        } else {
                                                            arrow_image.setVisibility(View.GONE);
                                                            recyclerview.setVisibility(View.GONE);
                                                        }
                                                        UserInfoSharePrefence.setUserInfo(phone, LoginByPassWordActivity.this);
                                                    }
                                                });
                                                deleteCenterDialog = deleteDialog.getDialog();
                                            }
                                            deleteCenterDialog.show();
                                        }
                                    }
                                });
                            }
                        };
                        recyclerview.setLayoutManager(new LinearLayoutManager(LoginByPassWordActivity.this));
                        recyclerview.setAdapter(phoneAdapter);
                        // Tapping a saved row (not row 0) loads its area code, country and phone
                        // into the form; a blank or " " phone part empties the field. Row 0 only
                        // closes the dropdown.
                        phoneAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position != 0) {
                                    //进行赋值
                                    String[] one = list.get(position).split("=");
                                    areaCode = one[0];
                                    countryName = one[1];
                                    nationalName.setText(countryName);
                                    nationalNum.setText(areaCode);
                                    if (!TextUtils.isEmpty(one[2]) && !" ".equals(one[2])) {
                                        inputPhone.setText(one[2]);
                                        inputPhone.setSelection(one[2].length());
                                    } else {
                                        inputPhone.setText("");
                                    }

                                    recyclerview.setVisibility(View.GONE);
                                } else {
                                    recyclerview.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                    // Each arrow tap refills the adapter with the freshly built list.
                    phoneAdapter.clear();
                    phoneAdapter.addItems(list);
                }
            });
        }
    }

    /**
     * Walks every installed package looking for "com.tencent.mm"; a null list or no match returns
     * false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Back first closes an open dropdown and consumes the key; otherwise it finishes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recyclerview.getVisibility() == View.VISIBLE) {
                recyclerview.setVisibility(View.GONE);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only request code 8 with a result intent updates the form. The "countrycode" and
     * "countrynamecn" extras become areaCode and countryName, which the next login sends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 8) {
                areaCode = data.getStringExtra("countrycode");
                countryName = data.getStringExtra("countrynamecn");
                nationalName.setText(countryName);
                nationalNum.setText(areaCode);
            }
        }
    }

    /**
     * Adds or removes clientsObserver on the SDK auth observer service: true after IM success,
     * false in onDestroy.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
    }

    /**
     * Each time other online clients of this account are reported, every one of them is kicked out
     * through NimUtils; a null or empty list does nothing.
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            // 其他端登录的信息
            for (OnlineClient client : onlineClients) {
                NimUtils.kickOtherOut(client);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    /**
     * On each global layout, diff is the screen height minus the bottom of the visible window
     * frame. A positive diff is treated as the keyboard being up: login_text is hidden and
     * bottom_relativilayout gets a bottom margin of diff. E.g. height 1920 and visible bottom 1200
     * give a 720 px margin; when diff goes back to 0, the margin returns to 0 too.
     */
    private void resetSendMsgRl() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取View可见区域的bottom
                decorView.getWindowVisibleDisplayFrame(rect);
                int defaultDisplayHeight = getScreenHeight();
                int diff = defaultDisplayHeight - rect.bottom;
                if (diff > 0) {  //说明键盘弹起了
                    login_text.setVisibility(View.GONE);
                } else {
                    //说明键盘隐藏
                    login_text.setVisibility(View.VISIBLE);
                }

                // Assumes the bottom panel sits in a RelativeLayout; the cast fails otherwise.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) bottom_relativilayout.getLayoutParams();
                if (layoutParams.bottomMargin == diff) return; // 边距未变时不再请求布局，免得布局循环
                layoutParams.setMargins(0,0,0,diff);
                bottom_relativilayout.requestLayout();
            }
        });
    }

    /**
     * Returns the default display's heightPixels, the full height that the visible frame bottom is
     * compared with.
     */
    private int getScreenHeight() {
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }
}
