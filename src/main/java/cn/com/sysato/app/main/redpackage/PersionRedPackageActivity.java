/*
 * Sends a one-recipient red packet to the chat partner whose id arrives in the "userid" intent
 * extra. On start it loads the wallet balance into funds, falling back to a cached value. It also
 * watches the amount field to enable the send button and show the amount with two decimals.
 * Sending posts a balance order with payType 2 to looseRed. An Alipay path instead posts payType
 * 1, runs the Alipay SDK on a worker thread, hands the result to mHandler and reports it to the
 * server through resultPayCallBack. Each path the server confirms stores the returned arRedId in
 * redId, sends the red packet chat message through sendMessage and finishes the activity.
 */
package cn.com.sysato.app.main.redpackage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.dialog.CenterDialog;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.SetPayPwdActivity;
import cn.com.sysato.libcommon.money.alipay.PayResult;
import cn.com.sysato.libcommon.money.moneyutils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.ForgetPswUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.PswInputView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.extension.RedackageAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * description: 发送红包
 */

@Route(path = "/main/persion")
public class PersionRedPackageActivity extends BaseActivity {

    /**
     * input_num_text holds the amount and is parsed again with Double.parseDouble wherever a value
     * is needed. content_edit holds the greeting, which is replaced by the default wish when
     * blank.
     */
    private EditText input_num_text, content_edit;

    private LinearLayout linearlayout;
    private CenterDialog centerDialog;

    //钱包余额
    private String funds;

    private TextView dialog_num_text;
    private TextView left_text;
    private TextView num_text;
    private Button send_package;
    //转账需要的参数
    private String userId;
    private transient Container container;
    /**
     * Full-screen payment sheet built once in initView from pay_red_layout. Its two tabs switch
     * between the password input and the pay button.
     */
    private PopupWindow popupWindow;
    private ImageView cancel;
    private PswInputView modify_paypwd_psw;
    private Button pay_btn;

    //是否设置支付密码
    private boolean havePassword;
    /**
     * Message code that the Alipay worker thread sets and mHandler matches to pick out payment
     * results.
     */
    private static final int SDK_PAY_FLAG = 1;
    private LinearLayout view;
    /**
     * Set from the server's arRedId just before sendMessage, which puts it into the chat
     * attachment.
     */
    private String redId;

    @Override
    protected int getLayoutId() {
        return R.layout.person_red_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * The loading dialog is shown before initDatas so that it covers the balance request, and
     * initDatas's callbacks dismiss it. funds stays null until that request answers.
     */
    @Override
    protected void initView() {
        showDialog();
        userId = getIntent().getStringExtra("userid");
        initDatas();
        input_num_text = (EditText) findViewById(R.id.input_num_text);
        content_edit = (EditText) findViewById(R.id.content_edit);
        num_text = (TextView) findViewById(R.id.num_text);
        send_package = (Button) findViewById(R.id.send_package);
        view = (LinearLayout) findViewById(R.id.view);
        //关闭当前页面
        findViewById(R.id.left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        // The tab views are custom layouts. In the listener below, position 0 goes with the
        // password input and position 1 with pay_btn.
        View inflate = View.inflate(this, R.layout.pay_red_layout, null);
        dialog_num_text = (TextView) inflate.findViewById(R.id.dialog_num_text);
        final TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tablayout);
        View dialogTab1 = View.inflate(this, R.layout.red_layout_tab2, null);
        View dialogTab2 = View.inflate(this, R.layout.red_layout_tab, null);
        final TabLayout.Tab tab1 = tabLayout.newTab().setCustomView(dialogTab1);
        final TabLayout.Tab tab2 = tabLayout.newTab().setCustomView(dialogTab2);
        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        cancel = (ImageView) inflate.findViewById(R.id.cancel);
        modify_paypwd_psw = (PswInputView) inflate.findViewById(R.id.modify_paypwd_psw);
        cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        //设置Edittext 输入框格式
        moneyutils.setPricePoint(input_num_text);
        // Stays disabled until the watcher sees a non-blank, non-zero amount.
        send_package.setEnabled(false);
        pay_btn = (Button) inflate.findViewById(R.id.pay_btn);
        // Runs on every edit. Blank or zero text disables sending and shows 0.00. Any other amount
        // enables the button and is shown with two decimals, so typing 12.5 shows 12.50, 3 shows
        // 3.00 and 0.129 shows 0.13.
        input_num_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果输入框为空，发送按钮禁用
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(input_num_text.getText().toString().trim())) {
                    send_package.setEnabled(false);
                    num_text.setText("0.00");
                } else if (0 == Double.parseDouble(input_num_text.getText().toString().trim())) {
                    send_package.setEnabled(false);
                    num_text.setText("0.00");

                } else {
                    send_package.setEnabled(true);
                    double money = Double.parseDouble(input_num_text.getText().toString().trim());
                    if (0 != money) {
                        DecimalFormat df = new DecimalFormat("######0.00");
                        String money1 = df.format(money);
                        num_text.setText("" + money1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Picks the payment view for the chosen tab by comparing the entered amount with funds.
        // With funds 5.00 and an amount of 8, picking tab 0 ends on tab 1 with the pay button
        // shown. With an amount of 3, tab 0 shows the password input.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //先判断金额是否够
                if (Double.parseDouble(input_num_text.getText().toString().trim()) > Double.parseDouble(funds)) {
                    //金额不够 切换到第二个支付方式
                    if (tab.getPosition() == 0) {
                        // Selecting tab 1 here calls onTabSelected again with position 1, which
                        // takes the else branch and sets the same visibility a second time.
                        tabLayout.getTabAt(1).select();
                        Utils.showToast(PersionRedPackageActivity.this, "余额不足..", Toast.LENGTH_SHORT);
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    } else {
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    //金额可以
                    if (tab.getPosition() == 0) {
                        //输入支付密码
                        modify_paypwd_psw.setVisibility(View.VISIBLE);
                        pay_btn.setVisibility(View.GONE);

                    } else {
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //发送红包
        send_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double aDouble = Double.parseDouble(input_num_text.getText().toString().trim());
                if (Double.parseDouble(input_num_text.getText().toString().trim()) < 0.1) {
                    Utils.showToast(PersionRedPackageActivity.this, "所发金币最少为0.1", Toast.LENGTH_SHORT);
                    return;
                }
                //先判断金额是否够
                if (Double.parseDouble(input_num_text.getText().toString().trim()) > Double.parseDouble(funds)) {
                    Utils.showToast(PersionRedPackageActivity.this, "余额不足..", Toast.LENGTH_SHORT);
                } else {
                    showDialog();
                    sendRedPackage();
                }
            }
        });
        // When the password view reports a finished entry, only the loading dialog is dismissed.
        modify_paypwd_psw.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                dismissDialog();
            }
        });


    }

    /**
     * Checks a payment password with the server. On result true with validate false, the response
     * and the password view are handed to ForgetPswUtil; with validate true nothing more happens
     * here. Result false shows the server's message, and a JSON error or failed request shows a
     * generic check-failed toast.
     */
    private void CheckOldPayPwd(final String result) {
        CommonNetapi.CheckPayPwd(result)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtil.i("yulei", "CheckOldPayPwd=s=>" + response);
                    JSONObject info;
                    try {
                        info = new JSONObject(response);
                        if (info.getBoolean("result")) {
                            if (!info.getBoolean("validate")) {
                                dismissDialog();
                                final ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                                forgetPswUtil.forgetPsw(this, modify_paypwd_psw, null, info);


                            }
                        } else {
                            dismissDialog();
                            Toast.makeText(this, info.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                        Utils.showToast(this, "密码校验失败", Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                    Utils.showToast(this, "密码校验失败", Toast.LENGTH_SHORT);
                });
    }

    //支付宝支付
    private void alipayRedPackage() {
        // Builds the same order body as sendRedPackage but with payType 1. The id sent drops the
        // "yomo_online_" prefix, so "yomo_online_42" goes out as "42". A JSON error is only
        // logged, and the request is still sent with the fields set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payType", 1);
            jsonObject.put("userId", userId.replace("yomo_online_", ""));
            JSONObject json = new JSONObject();
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(content_edit.getText().toString().trim())) {
                json.put("remark", "恭喜发财,万事如意");
            } else {
                json.put("remark", content_edit.getText().toString().trim());
            }
            json.put("sendType", 0);
            json.put("redAmount", Double.parseDouble(input_num_text.getText().toString().trim()));
            json.put("redNum", 1);
            json.put("visiType", 0);
            jsonObject.put("arRed", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On result true the server's orderInfo string goes to AliPay. The loading dialog is
        // dismissed in both branches.
        HttpNetUtils.alipayRed(jsonObject)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtil.i("yulei", "支付宝发红包" + response);
                    try {
                        JSONObject resulto = new JSONObject(response);
                        boolean result = resulto.getBoolean("result");
                        if (result) {
                            String orderInfo = resulto.getString("orderInfo");
                            AliPay(orderInfo);
                        } else {
                            Toast.makeText(this, resulto.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        dismissDialog();
                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The handler is created with the activity on the main thread. Results posted from the Alipay
     * worker thread are therefore handled on the UI thread, where toasts may be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in AliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtil.i("xyutest", "支付--回调-payResult" + payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The raw map is passed on rather than payResult, because
                        // resultPayCallBack reads its "result" entry as JSON.
                        resultPayCallBack((Map<String, String>) msg.obj);
                    } else {
                        Toast.makeText(PersionRedPackageActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付回调
     */
    public void resultPayCallBack(Map<String, String> map) {
        String results = map.get("result");
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        try {
            jsonObject = new JSONObject(results);
            jsonObject1 = jsonObject.getJSONObject("alipay_trade_app_pay_response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            HttpNetUtils.alipayCallback(jsonObject1.getString("total_amount"),
                    jsonObject.getString("sign"), jsonObject.getString("sign_type"),
                    jsonObject1.getString("out_trade_no"), jsonObject1.getString("trade_no"),
                    jsonObject1.getString("code"), jsonObject1.getString("msg"), jsonObject1.getString("app_id"),
                    jsonObject1.getString("auth_app_id"), jsonObject1.getString("charset"),
                    jsonObject1.getString("timestamp"), jsonObject1.getString("seller_id"))

                    .doOnSubscribe(() -> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        LogUtil.i("yulei", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getBoolean("result")) {
                                redId = jsonObj.getString("arRedId");
                                sendMessage();
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                finish();
                            } else {
                                Utils.showToast(PersionRedPackageActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
     * travels back to mHandler in a Message tagged SDK_PAY_FLAG. The true argument asks the SDK to
     * show its own loading indicator.
     */
    private void AliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PersionRedPackageActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Balance payment path: the body matches alipayRedPackage except for payType 2, and it is sent
     * to looseRed. On result true the returned arRedId becomes redId, the chat message goes out
     * and the activity finishes. Result false or a failed request shows a retry toast. The loading
     * dialog is dismissed on every outcome, including a JSON error.
     */
    private void sendRedPackage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payType", 2);
            jsonObject.put("userId", userId.replace("yomo_online_", ""));
            JSONObject json = new JSONObject();
            if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(content_edit.getText().toString().trim())) {
                json.put("remark", "恭喜发财,万事如意");
            } else {
                json.put("remark", content_edit.getText().toString().trim());
            }
            json.put("sendType", 0);
            // Parsed from the field again, so redAmount is a JSON number, for example 12.5 rather
            // than the displayed "12.50".
            json.put("redAmount", Double.parseDouble(input_num_text.getText().toString().trim()));
            json.put("redNum", 1);
            json.put("visiType", 0);
            jsonObject.put("arRed", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.looseRed(jsonObject)

                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Log.i("yulei", "发红包" + response);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.getBoolean("result")) {
                            redId = jsonObj.getString("arRedId");

                            //发送红包消息
                            sendMessage();
                            finish();
                        } else {
                            Utils.showToast(PersionRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);
                        }
                        dismissDialog();
                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                    Utils.showToast(PersionRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);
                });
    }

    /**
     * Confirms a red packet order with a security password and the order sign through
     * looseRedCallBack. On success it does the same as resultPayCallBack, and result false shows a
     * retry toast. The loading dialog is dismissed after either result or a JSON error.
     */
    private void redCallBack(String securityPwd, String arRedSign) {
        HttpNetUtils.looseRedCallBack(securityPwd, arRedSign)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    LogUtil.i("yulei", "发红包回调" + response);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.getBoolean("result")) {
                            redId = jsonObj.getString("arRedId");
                            sendMessage();
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            finish();
                        } else {
                            Utils.showToast(PersionRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);

                        }
                        dismissDialog();
                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Asks the user to set a payment password. Tapping the prompt opens SetPayPwdActivity with
     * type 5 and dismisses the dialog. The dismiss listener finishes this activity, so any
     * dismissal, including a tap outside, also closes the red packet screen.
     */
    private void ShowSetPwdDialog() {
        View v = getLayoutInflater().inflate(cn.com.sysato.lib.common.R.layout.dialog_set_paypwd, null);
        final Dialog SetpwdDialog = new Dialog(this, cn.com.sysato.lib.common.R.style.normaldialog_style);
        SetpwdDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        SetpwdDialog.setCanceledOnTouchOutside(true);
        TextView dialog_goset_tv = (TextView) v.findViewById(cn.com.sysato.lib.common.R.id.dialog_goset_tv);
        dialog_goset_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(PersionRedPackageActivity.this, SetPayPwdActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
                SetpwdDialog.dismiss();
            }
        });
        SetpwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        //最后显示dialog
        SetpwdDialog.show();
    }

    /**
     * Fetches the wallet and sets funds from userWallet.personalNum, caching it under
     * "personalNum". A missing wallet, result false, bad JSON or a failed request all fall back to
     * the cached string. Both the success and error callbacks dismiss the loading dialog from
     * initView.
     */
    private void initDatas() {
        CommonNetapi.getDibs()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissDialog();
                    LogUtil.i("yulei", response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("result")) {
                            if (jsonObject.optJSONObject("userWallet") != null) {
                                // Kept as a string and parsed only when compared with the entered
                                // amount.
                                funds = jsonObject.getJSONObject("userWallet").getString("personalNum");
                                SharedPreferencesUtils.putString("personalNum", funds);
                            } else {
                                funds = SharedPreferencesUtils.getString("personalNum");

                            }
                        } else {
                            funds = SharedPreferencesUtils.getString("personalNum");

                        }

                    } catch (JSONException e) {
                        funds = SharedPreferencesUtils.getString("personalNum");
                        e.printStackTrace();
                    }
                }, throwable -> {
                    funds = SharedPreferencesUtils.getString("personalNum");
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }

    /**
     * 发送红包消息
     */
    private void sendMessage() {
        // Builds the red packet attachment from the remark (the default wish when blank), redId,
        // and the current user's name, avatar and id as a string. It is sent as a custom
        // one-to-one message to userId with "[红包]" as its text. Here userId is used as given,
        // without the prefix removal done for the order bodies. The same message is then posted as
        // a SendMessageEvent on the default EventBus.
        RedackageAttachment attachment = new RedackageAttachment(TextUtils.isEmpty(content_edit.getText().toString().trim()) ? "恭喜发财,万事如意" : content_edit.getText().toString().trim(), 0,
                CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName(), CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl(),
                redId, CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "", "", false);
        LogUtil.i("yulei", "" + attachment.getType());
        IMMessage message = MessageBuilder.createCustomMessage(userId, SessionTypeEnum.P2P, "[红包]", attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        EventBus.getDefault().post(new SendMessageEvent(message));
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }

}
