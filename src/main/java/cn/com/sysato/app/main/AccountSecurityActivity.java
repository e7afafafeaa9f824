/*
 * Shows the account security screen, with the YOMO number, the phone number and whether the phone
 * is bound to WeChat. It links to the password, phone and block-list screens. The mIsBindWX flag
 * decides what a tap on the WeChat row does: bound opens the unbind dialog, unbound sends a WeChat
 * authorization request. The bind state is fetched from the server on every onResume and on every
 * BindWXUpdateUI event. Unbinding goes through the dialog's listener to unbindWX, which updates
 * the same label and flag.
 */
package cn.com.sysato.app.main;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.bean.PhoneIsBindWXBean;
import cn.com.sysato.app.main.ui.blackmenu.BlackMenuActivity;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.UnbindWeixinDialog;
import cn.com.sysato.libcommon.event.BindWXUpdateUI;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/accountsecurity")
public class AccountSecurityActivity extends BaseActivity {
    private static final String TAG = "AccountSecurityActivity";
    LinearLayout change_layout, phone_layout;
    TextView phone_text, yomoid;
    private IWXAPI api;
    private LinearLayout mLayoutBlackMenu;
    private TextView mTvWeixinTip;
    /**
     * Starts false and stays false until a server reply says the phone is bound, so a tap before
     * the first reply starts the bind flow.
     */
    private boolean mIsBindWX;
    private LinearLayout mLayoutWeixin;
    private UnbindWeixinDialog mUnbindWeixinDialog;

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_security_layout;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so eventDispose only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.accountsecurity));
        // Created before initListener runs, because initListener attaches the unbind listener to
        // this instance.
        mUnbindWeixinDialog = new UnbindWeixinDialog(this);
        yomoid = findViewById(R.id.yomoid);
        change_layout = findViewById(R.id.change_layout);
        phone_text = findViewById(R.id.phone_text);
        phone_layout = findViewById(R.id.phone_layout);
        mLayoutBlackMenu = (LinearLayout) findViewById(R.id.black_menu_layout);
        mLayoutWeixin = findViewById(R.id.linear_weixin);
        mTvWeixinTip = findViewById(R.id.tv_weixin_bind_tip);
        // The header text comes from the stored current user. The bind query in changeWXUI uses
        // the phone number from the separately stored UserInfo.
        BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(this);
        yomoid.setText(currentUser.getYomoNumber());
        phone_text.setText(currentUser.getAreaCode() + currentUser.getMobilephone());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The app must be registered with the WeChat SDK before sendReq in the click handler can
        // reach WeChat.
        api.registerApp("YOUR_WECHAT_APP_ID");
        initListener();
    }

    private void initListener() {
        change_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/changepass").navigation();
            }
        });
        phone_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ARouter.getInstance().build("/main/changephone").navigation();
            }
        });
        mLayoutBlackMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackMenuActivity.newInstance(AccountSecurityActivity.this);
            }
        });
        mLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsBindWX) {
                    mUnbindWeixinDialog.show();
                } else {
                    // The SDK returns the state string with the authorization response, so
                    // whatever handles that response can tell a bind request from other requests.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "type_bind";
                    api.sendReq(req);
                }
            }
        });
        mUnbindWeixinDialog.setOnUnbindListener(new UnbindWeixinDialog.OnUnbindListener() {
            @Override
            public void onUnbind(boolean isUnbind) {
                // A false result means the user declined in the dialog, so nothing is sent to the
                // server.
                if (isUnbind) {
                    unbindWX();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label is refreshed when the user comes back from WeChat
        // authorization or another screen.
        changeWXUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the refresh touch views directly, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDispose(BindWXUpdateUI event) {
        changeWXUI();
    }

    private void changeWXUI() {
        UserInfo info = UserInfoSharePrefence.getUserInfoSharedPrefence(YoMoApplication.mNowContext);
        HttpNetUtils.phoneIsBindedWX(info.getMobilephone())
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            Log.e(TAG, "手机号是否绑定微信:" + s);
                            Gson gson = new Gson();
                            PhoneIsBindWXBean bindWXBean = gson.fromJson(s, PhoneIsBindWXBean.class);
                            // A true result means the phone is bound: the label shows the bound
                            // WeChat nickname and later taps open the unbind dialog. Otherwise the
                            // label shows the unbound text and taps start authorization.
                            if (bindWXBean.isResult()) {
                                mTvWeixinTip.setText(bindWXBean.getUserMapWX().getNickName());
                                mIsBindWX = true;
                            } else {
                                mTvWeixinTip.setText("未绑定");
                                mIsBindWX = false;
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }

    private void unbindWX() {
        HttpNetUtils.unbindWXInLogined()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            try {
                                // The label and flag are reset only after the reply parses and
                                // holds a "message" field. A JSONException skips the reset, so the
                                // screen still shows the account as bound.
                                String msg = new JSONObject(s).getString("message");
                                Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                mTvWeixinTip.setText("未绑定");
                                mIsBindWX = false;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }
}
