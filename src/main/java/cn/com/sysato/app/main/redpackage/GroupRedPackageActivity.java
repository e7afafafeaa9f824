/*
 * Builds, pays for and posts a red packet to a group chat. In pin mode (isPin true) the amount
 * field is the total; in normal mode it is the amount per packet, and the total is count × amount.
 * initView loads the group's member count and the wallet balance in the background, then adds
 * listeners that keep num_text and the send button in step with isPin, inputPeronNum and the
 * amount field. Payment runs on one of two paths. The wallet path goes password input →
 * CheckOldPayPwd → sendRedPackage → redCallBack. The Alipay path goes pay_btn → alipayRedPackage →
 * AliPay (worker thread) → mHandler → resultPayCallBack. On success both paths store redId, call
 * sendMessage to post the packet into the team chat, and finish the activity.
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
import android.view.Gravity;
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
import cn.com.sysato.libcommon.bean.TeamDetailBean;
import cn.com.sysato.libcommon.db.UserGroup;
import cn.com.sysato.libcommon.db.YomoDBManager;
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
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.PswInputView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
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
 * 群红包界面
 */
@Route(path = "/main/groupred")
public class GroupRedPackageActivity extends BaseActivity {
    private ImageView cancel;
    private PswInputView modify_paypwd_psw;//支付密码
    private Button pay_btn;
    private PopupWindow popupWindow;
    private TextView seletbtn;
    private TextView unseletbtn;
    private ImageView imageView;
    private TextView personnum;
    private TextView textview;
    /**
     * True for a pin red packet, where the amount field is the total. False for a normal packet,
     * where the amount field is per packet and the total is inputPeronNum times it. unseletbtn
     * flips it, and setText re-applies the labels.
     */
    private boolean isPin = true;
    /**
     * Member count of the group, taken from the getTeamDetail response. It caps the packet count
     * field, so until that response arrives any count typed above 0 is clamped to 0.
     */
    private int personNum = 0;
    /**
     * Packet count after clamping to personNum. It is 0 while the count field is empty, and the
     * send button stays disabled while it is 0.
     */
    private int inputPeronNum = 0;
    private String userId;
    private LinearLayout view;
    private EditText input_personnum_text;
    private String teamId;
    /**
     * Formats amounts with exactly two decimals for display, e.g. 3.5 becomes "3.50" and 7 becomes
     * "7.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Wallet balance as a string, read with Double.parseDouble wherever the required total is
     * compared with it. initDatas fills it from the server, or from the locally cached wallet on
     * any failure, and it stays null until that request finishes.
     */
    private String funds;
    private EditText input_num_text;
    private TextView num_text;
    private CenterDialog centerDialog;
    /**
     * Message code that carries the Alipay result map from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Id of the created red packet returned as "arRedId" by either payment callback. sendMessage
     * puts it into the chat attachment.
     */
    private String redId;
    private EditText content_edit;
    private Button send_package;
    /**
     * Taken from the wallet response; when false, ShowSetPwdDialog is opened.
     */
    private boolean havePassword;
    private LinearLayout linearlayout;
    private TextView dialog_num_text;
    private TextView left_text;

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can show toasts after the blocking payV2 call on the worker
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result map from payV2. A status equal to "9000" hands
                    // that same map to resultPayCallBack, and any other status only shows a
                    // failure toast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtil.i("xyutest", "支付--回调-payResult" + payResult.toString());
                    payResult.getResult();

                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {

                        resultPayCallBack((Map<String, String>) msg.obj);
                    } else {
                        //没有支付成功
                        Toast.makeText(GroupRedPackageActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.group_red_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Runs the whole screen setup. It starts the team detail and wallet requests first, then wires
     * the form, the payment popup and every listener, and ends with setText so the labels match
     * the initial pin mode.
     */
    @Override
    protected void initView() {
        seletbtn = findViewById(R.id.seletbtn);
        unseletbtn = findViewById(R.id.unseletbtn);
        personnum = findViewById(R.id.personnum);
        textview = findViewById(R.id.textview);
        imageView = findViewById(R.id.imageView);
        input_personnum_text = findViewById(R.id.input_personnum_text);
        // Loading dialog that stays up until initDatas gets a response or an error.
        showDialog();
        // The "userid" extra is the group chat id. It finds the local UserGroup whose group id
        // becomes teamId for the payment requests, and sendMessage later uses it as the team
        // session id.
        userId = getIntent().getStringExtra("userid");
        teamId = YomoDBManager.getInstance().quaryByEmGroup(new String[]{userId}).getGroupid();
        //查群信息
        UserGroup group = YomoDBManager.getInstance().quaryByEmGroup(new String[]{userId});
        // Parses the team detail with Gson, and only when isResult is true stores the member count
        // in personNum and shows it. On error only the stack trace is printed, so personNum stays
        // 0.
        HttpNetUtils.getTeamDetail(group.getGroupid()).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("yulei", s);
            TeamDetailBean teamDetailBean = new Gson().fromJson(s, TeamDetailBean.class);
            if (teamDetailBean.isResult()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        personNum = teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size();
                        personnum.setText("本群共" + teamDetailBean.getvTeamDetail().getTeam().getTeamMapUsers().size() + "人");
                    }
                });

            }
        }, throwable -> {
            throwable.printStackTrace();
        });
        //获取钱包余额
        initDatas();
        input_num_text = findViewById(R.id.input_num_text);
        content_edit = findViewById(R.id.content_edit);
        num_text = findViewById(R.id.num_text);
        send_package = findViewById(R.id.send_package);
        view = findViewById(R.id.view);
        findViewById(R.id.left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        // The payment popup is inflated once and reused for every send. Tab position 0
        // (myTabView2) is the wallet path showing the password input, and position 1 (myTabView)
        // is the Alipay path showing pay_btn.
        View mPopView = View.inflate(this, R.layout.pay_red_layout, null);
        dialog_num_text = mPopView.findViewById(R.id.dialog_num_text);
        TabLayout tabLayout = mPopView.findViewById(R.id.tablayout);
        View myTabView2 = View.inflate(this, R.layout.red_layout_tab2, null);
        View myTabView = View.inflate(this, R.layout.red_layout_tab, null);
        TabLayout.Tab tab2 = tabLayout.newTab().setCustomView(myTabView2);
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(myTabView);
        tabLayout.addTab(tab2);
        tabLayout.addTab(tab);
        cancel = mPopView.findViewById(R.id.cancel);
        modify_paypwd_psw = mPopView.findViewById(R.id.modify_paypwd_psw);
        // Cancel only hides the popup; the entered amount and count stay, so the user can tap send
        // again.
        cancel.setOnClickListener(view -> popupWindow.dismiss());
        popupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        moneyutils.setPricePoint(input_num_text);
        // Stays disabled until one of the text watchers or setText finds both an amount and a
        // count.
        send_package.setEnabled(false);//默认不可用
        pay_btn = mPopView.findViewById(R.id.pay_btn);
        // Amount field watcher; it reads the field itself rather than the CharSequence argument.
        // An empty or zero amount disables send and shows 0.00. In pin mode it shows the entered
        // total and enables send only when the count is non-zero and the total is at least 0.01
        // per packet: 5 packets need at least 0.05, so 0.04 keeps the button disabled. In normal
        // mode it shows count × amount, e.g. 3 × 2.5 shows "￥ 7.50", and enables send for any
        // non-zero count.
        input_num_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(input_num_text.getText().toString().trim())) {
                    send_package.setEnabled(false);
                    num_text.setText("￥ 0.00");
                } else {
                    if (0.00 == Double.parseDouble(input_num_text.getText().toString().trim())) {
                        send_package.setEnabled(false);
                        num_text.setText("￥ 0.00");
                    } else {

                        //需要根据金额来判断按钮是否可以用
                        if (isPin) {
                            num_text.setText("￥ " + df.format(Double.parseDouble(input_num_text.getText().toString().trim())));
                            if (inputPeronNum == 0) {
                                send_package.setEnabled(false);
                            } else {
                                if ((0.01 * inputPeronNum) > Double.parseDouble(input_num_text.getText().toString().trim())) {
                                    send_package.setEnabled(false);
                                } else {
                                    send_package.setEnabled(true);
                                }
                            }
                        } else {
                            if (inputPeronNum == 0) {
                                send_package.setEnabled(false);
                                num_text.setText("￥ 0.00");
                            } else {
                                send_package.setEnabled(true);
                                num_text.setText("￥ " + df.format(inputPeronNum * Double.parseDouble(input_num_text.getText().toString().trim())));
                            }

                        }


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Count field watcher. A count above personNum is rewritten to personNum; that setText
        // triggers this watcher again with the clamped text, which then passes the check. For
        // example, with personNum 8, typing 12 leaves "8" and inputPeronNum 8. After clamping it
        // repeats the amount watcher's checks, so changing either field gives the same button
        // state.
        input_personnum_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(input_personnum_text.getText().toString().trim())) {
                    inputPeronNum = 0;
                    num_text.setText("￥ 0.00");
                } else {
                    if (Integer.parseInt(input_personnum_text.getText().toString().trim()) > personNum) {
                        input_personnum_text.setText(personNum + "");
                        inputPeronNum = personNum;
                    } else {
                        inputPeronNum = Integer.parseInt(input_personnum_text.getText().toString().trim());
                    }
                    if (TextUtils.isEmpty(input_num_text.getText().toString().trim())) {
                        send_package.setEnabled(false);
                        num_text.setText("￥ 0.00");
                    } else {
                        if (0.00 == Double.parseDouble(input_num_text.getText().toString().trim())) {
                            send_package.setEnabled(false);
                            num_text.setText("￥ 0.00");
                        } else {
                            if (isPin) {
                                num_text.setText("￥ " + df.format(Double.parseDouble(input_num_text.getText().toString().trim())));
                                if (inputPeronNum == 0) {
                                    send_package.setEnabled(false);
                                } else {
                                    if ((0.01 * inputPeronNum) > Double.parseDouble(input_num_text.getText().toString().trim())) {
                                        send_package.setEnabled(false);
                                    } else {
                                        send_package.setEnabled(true);
                                    }
                                }

                            } else {
                                if (inputPeronNum == 0) {
                                    send_package.setEnabled(false);
                                    num_text.setText("￥ 0.00");
                                } else {
                                    send_package.setEnabled(true);
                                    num_text.setText("￥ " + df.format(inputPeronNum * Double.parseDouble(input_num_text.getText().toString().trim())));
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Recomputes the required total: the amount in pin mode, or count × amount in normal mode.
        // It then shows the input that fits the tab. When the total exceeds funds, choosing the
        // wallet tab bounces to tab 1 with an "insufficient balance" toast. For example, with
        // funds 10.00 and normal mode 3 × 4 = 12, only the Alipay button is offered.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //判断单个红包的时候，总共需要的钱是否大于钱包中的钱
                if ((isPin ? Double.parseDouble(input_num_text.getText().toString().trim()) : inputPeronNum * Double.parseDouble(input_num_text.getText().toString().trim())) > Double.parseDouble(funds)) {
                    if (tab.getPosition() == 0) {
                        tabLayout.getTabAt(1).select();
                        Utils.showToast(GroupRedPackageActivity.this, "余额不足..", Toast.LENGTH_SHORT);
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    } else {
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tab.getPosition() == 0) {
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

        // Puts the total to be paid in the popup header, shows the popup centred over the form,
        // then preselects the tab by comparing the total with funds.
        send_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isPin) {
                    dialog_num_text.setText("￥ " + df.format(Double.parseDouble(input_num_text.getText().toString().trim())));

                } else {
                    dialog_num_text.setText("￥ " + df.format(inputPeronNum * Double.parseDouble(input_num_text.getText().toString().trim())));

                }
                popupWindow.showAtLocation(GroupRedPackageActivity.this.view, Gravity.CENTER, 0, 0);
                // 比较红包总金额与钱包余额
                if (isPin) {
                    if (Double.parseDouble(input_num_text.getText().toString().trim()) > Double.parseDouble(funds)) {
                        // Visibility is also set here because the tab may already be selected, and
                        // then selecting it again reaches only the empty onTabReselected.
                        tabLayout.getTabAt(1).select();
                        Utils.showToast(GroupRedPackageActivity.this, "余额不足..", Toast.LENGTH_SHORT);
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.getTabAt(0).select();
                        modify_paypwd_psw.setVisibility(View.VISIBLE);
                        pay_btn.setVisibility(View.GONE);
                    }
                } else {
                    if ((inputPeronNum * Double.parseDouble(input_num_text.getText().toString().trim())) > Double.parseDouble(funds)) {
                        tabLayout.getTabAt(1).select();
                        Utils.showToast(GroupRedPackageActivity.this, "余额不足..", Toast.LENGTH_SHORT);
                        modify_paypwd_psw.setVisibility(View.GONE);
                        pay_btn.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.getTabAt(0).select();
                        modify_paypwd_psw.setVisibility(View.VISIBLE);
                        pay_btn.setVisibility(View.GONE);
                    }
                }
            }
        });
        // When the last password digit is entered, the loading dialog opens and the password goes
        // to the server. The dialog stays open through sendRedPackage if the password is accepted.
        modify_paypwd_psw.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                showDialog();
                CheckOldPayPwd(result);
            }
        });

        // Switches between pin and normal mode. The amount field is not converted; only its
        // meaning and the shown total change.
        unseletbtn.setOnClickListener(view -> {
            if (isPin) {
                isPin = false;
            } else {
                isPin = true;
            }
            setText();
        });

        // Alipay path; it starts from the currently entered amount and count.
        pay_btn.setOnClickListener((view) -> {
            alipayRedPackage();
        });
        setText();
    }

    /**
     * Relabels the form for the current mode and recomputes num_text and the send button. The
     * button is enabled when the amount is non-empty and inputPeronNum is non-zero. The shown
     * total is the entered amount in pin mode and inputPeronNum × amount in normal mode.
     */
    private void setText() {
        if (isPin) {
            imageView.setVisibility(View.VISIBLE);
            textview.setText("总金额");
            seletbtn.setText("当前为拼手气红包,");
            unseletbtn.setText("改为普通红包");
            if (TextUtils.isEmpty(input_num_text.getText().toString().trim())) {
                num_text.setText("￥ 0.00");
                send_package.setEnabled(false);
            } else {
                if (inputPeronNum == 0) {
                    num_text.setText("￥ 0.00");
                    send_package.setEnabled(false);
                } else {
                    send_package.setEnabled(true);
                    num_text.setText("￥ " + df.format(Double.parseDouble(input_num_text.getText().toString().trim())));
                }
            }

        } else {
            imageView.setVisibility(View.GONE);
            textview.setText("单个金额");
            seletbtn.setText("当前为普通红包,");
            unseletbtn.setText("改为拼手气红包");
            if (TextUtils.isEmpty(input_num_text.getText().toString().trim())) {
                num_text.setText("￥ 0.00");
                send_package.setEnabled(false);
            } else {
                if (inputPeronNum == 0) {
                    send_package.setEnabled(false);
                    num_text.setText("￥ 0.00");
                } else {
                    send_package.setEnabled(true);
                    num_text.setText("￥ " + df.format(inputPeronNum * Double.parseDouble(input_num_text.getText().toString().trim())));
                }

            }


        }
    }

    /**
     * Checks the entered wallet password with the server. If both "result" and "validate" are true
     * it goes on to sendRedPackage. If "validate" is false it passes the response and the input
     * view to ForgetPswUtil. If "result" is false it shows the server's message. A parse error or
     * request failure clears the input so the password can be typed again.
     */
    private void CheckOldPayPwd(String result) {
        CommonNetapi.CheckPayPwd(result).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {

            LogUtil.i("yulei", "CheckOldPayPwd=s=>" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getBoolean("result")) {
                    if (jsonObject.getBoolean("validate")) {
                        sendRedPackage();
                    } else {
                        dismissDialog();
                        ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                        forgetPswUtil.forgetPsw(this, modify_paypwd_psw, null, jsonObject);
                    }


                } else {
                    dismissDialog();
                    Toast.makeText(GroupRedPackageActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
                modify_paypwd_psw.clearResult();
                dismissDialog();
                Utils.showToast(GroupRedPackageActivity.this, "密码校验失败", Toast.LENGTH_SHORT);
            }
        }, throwable -> {
            throwable.printStackTrace();
            modify_paypwd_psw.clearResult();
            dismissDialog();
            Utils.showToast(GroupRedPackageActivity.this, "密码校验失败", Toast.LENGTH_SHORT);

        });
    }

    /*去支付宝支付*/
    private void alipayRedPackage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payType", 1);//支付类型
            jsonObject.put("teamId", teamId);//群ID
            JSONObject json = new JSONObject();
            // A blank remark is replaced by the default greeting; sendRedPackage and sendMessage
            // use the same default, so the stored packet and the chat card agree.
            if (TextUtils.isEmpty(content_edit.getText().toString().trim())) {
                json.put("remark", "恭喜发财,万事如意");
            } else {
                json.put("remark", content_edit.getText().toString().trim());
            }

            // Server value 1 marks a pin packet and 0 a normal packet.
            json.put("sendType", isPin ? 1 : 0);//红包类型
            // Example: a normal packet with count 4 and amount 0.5 sends redAmount 2.0 and redNum
            // 4, while a pin packet with amount 2 sends redAmount 2.0 unchanged.
            json.put("redAmount", isPin ? Double.parseDouble(input_num_text.getText().toString().trim()) : Integer.parseInt(input_personnum_text.getText().toString().trim()) * Double.parseDouble(input_num_text.getText().toString().trim()));//注意 拼手气红包  就是「填写的金额」，普通红包 数量*单个

            json.put("redNum", Integer.parseInt(input_personnum_text.getText().toString().trim()));//红包数量
            json.put("visiType", 0);//可见类型
            jsonObject.put("arRed", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.alipayRed(jsonObject).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("yulei", "支付宝发红包" + s);
            try {
                JSONObject jsonObject1 = new JSONObject(s);
                boolean result = jsonObject1.getBoolean("result");
                if (result) {
                    String orderInfo = jsonObject1.getString("orderInfo");
                    AliPay(orderInfo);
                } else {
                    Toast.makeText(GroupRedPackageActivity.this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            } catch (JSONException e) {
                dismissDialog();
                e.printStackTrace();
            }
        }, throwable -> {
            dismissDialog();
            throwable.printStackTrace();
            Utils.showToast(GroupRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);
        });
    }

    /*零钱发红包*/
    private void sendRedPackage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payType", 0);//支付类型
            jsonObject.put("teamId", teamId);//群ID
            JSONObject json = new JSONObject();
            if (TextUtils.isEmpty(content_edit.getText().toString().trim())) {
                json.put("remark", "恭喜发财,万事如意");
            } else {
                json.put("remark", content_edit.getText().toString().trim());
            }

            json.put("sendType", isPin ? 1 : 0);//红包类型
            json.put("redAmount", isPin ? Double.parseDouble(input_num_text.getText().toString().trim()) : Integer.parseInt(input_personnum_text.getText().toString().trim()) * Double.parseDouble(input_num_text.getText().toString().trim()));//注意 拼手气红包  就是「填写的金额」，普通红包 数量*单个

            json.put("redNum", Integer.parseInt(input_personnum_text.getText().toString().trim()));//红包数量
            json.put("visiType", 0);//可见类型
            jsonObject.put("arRed", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.looseRed(jsonObject).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("yulei", "发红包" + s);
            try {
                JSONObject jsonObj = new JSONObject(s);
                if (jsonObj.getBoolean("result")) {

                    redCallBack(jsonObj.getString("orderId"), jsonObj.getString("outTradeNo"));
                } else {
                    Utils.showToast(this, "发送失败,请重试", Toast.LENGTH_SHORT);
                }
                // Closes the loading dialog opened on password entry once the response is handled;
                // the redCallBack request started just above goes on in the background.
                dismissDialog();
            } catch (JSONException e) {
                dismissDialog();
                e.printStackTrace();
            }
        }, throwable -> {
            dismissDialog();
            throwable.printStackTrace();
            Utils.showToast(GroupRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);
        });
    }

    /*跳转支付宝成功后 回调*/
    public void resultPayCallBack(Map<String, String> map) {

        String results = map.get("result");//支付后返回的信息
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
                    jsonObject.getString("sign"),
                    jsonObject.getString("sign_type"),
                    jsonObject1.getString("out_trade_no"),
                    jsonObject1.getString("trade_no"),
                    jsonObject1.getString("code"),
                    jsonObject1.getString("msg"),
                    jsonObject1.getString("app_id"),
                    jsonObject1.getString("auth_app_id"),
                    jsonObject1.getString("charset"),
                    jsonObject1.getString("timestamp"),
                    jsonObject1.getString("seller_id")).doOnSubscribe(() -> {

            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                LogUtil.i("yulei", s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // On confirmation the chat message is sent before finish so the packet id in
                    // redId is still available. On a false result the popup stays open and only a
                    // toast is shown.
                    if (jsonObj.getBoolean("result")) {
                        redId = jsonObj.getString("arRedId");
                        sendMessage();
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        finish();
                    } else {
                        Utils.showToast(this, "发送失败,请重试", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, throwable -> {
                throwable.printStackTrace();
                Utils.showToast(GroupRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //零钱支付回调
    private void redCallBack(String orderId, String outTradeNo) {
        HttpNetUtils.looseRedCallBack(orderId, outTradeNo).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            LogUtil.i("yulei", "发红包回调" + s);

            try {
                JSONObject jsonObj = new JSONObject(s);
                if (jsonObj.getBoolean("result")) {
                    redId = jsonObj.getString("arRedId");
                    sendMessage();
                    // The popup is dismissed before finish so its window is not left attached to a
                    // finishing activity.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    finish();
                } else {
                    Utils.showToast(this, "发送失败,请重试", Toast.LENGTH_SHORT);
                }
                dismissDialog();

            } catch (JSONException e) {
                dismissDialog();
                e.printStackTrace();
            }
        }, throwable -> {
            dismissDialog();
            throwable.printStackTrace();
            Utils.showToast(GroupRedPackageActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);
        });
    }

    /*
    调支付宝APP支付
     */
    private void AliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GroupRedPackageActivity.this);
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
     * Shown when the wallet has no pay password. The link opens SetPayPwdActivity with type 5.
     * Every dismissal, including a touch outside the dialog, also finishes this activity, so a red
     * packet cannot be sent without setting a password first.
     */
    private void ShowSetPwdDialog() {
        View layout = getLayoutInflater().inflate(
                cn.com.sysato.lib.common.R.layout.dialog_set_paypwd, null);
        final Dialog SetpwdDialog = new Dialog(GroupRedPackageActivity.this, cn.com.sysato.lib.common.R.style.normaldialog_style);
        SetpwdDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SetpwdDialog.setCanceledOnTouchOutside(true);
        TextView dialog_goset_tv = layout.findViewById(cn.com.sysato.lib.common.R.id.dialog_goset_tv);
        dialog_goset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GroupRedPackageActivity.this, SetPayPwdActivity.class);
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
        SetpwdDialog.show();
    }

    /*获取钱包余额*/
    private void initDatas() {
        CommonNetapi.getDibs().doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dismissDialog();
            LogUtil.i("yulei", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getBoolean("result")) {
                    if (jsonObject.optJSONObject("userWallet") != null) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("userWallet");
                        funds = jsonObject1.getString("funds");
                        havePassword = jsonObject1.getBoolean("havePassword");
                        if (!havePassword) {
                            ShowSetPwdDialog();
                        }
                    } else {
                        //本地缓存的数据
                        funds = CurrentUserSharePrefence.getUserWallet(GroupRedPackageActivity.this).getFunds();
                    }
                } else {
                    //本地缓存的数据
                    funds = CurrentUserSharePrefence.getUserWallet(GroupRedPackageActivity.this).getFunds();
                }
            } catch (JSONException e) {
                funds = CurrentUserSharePrefence.getUserWallet(GroupRedPackageActivity.this).getFunds();
                e.printStackTrace();
            }
        }, throwable -> {
            funds = CurrentUserSharePrefence.getUserWallet(GroupRedPackageActivity.this).getFunds();

            dismissDialog();
            throwable.printStackTrace();
        });
    }

    /**
     * Builds a red packet attachment from the remark (same default greeting), the sender's name,
     * avatar and id from the cached user, and redId. The attachment is sent as a custom team
     * message to the userId session with "[红包]" as its text, and the message is also posted on
     * EventBus so subscribers receive the outgoing message.
     */
    private void sendMessage() {
        RedackageAttachment attachment = new RedackageAttachment(TextUtils.isEmpty(content_edit.getText().toString().trim()) ? "恭喜发财,万事如意" : content_edit.getText().toString().trim(), 1, CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName(), CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl(), redId, CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId() + "", "", false);
        IMMessage message = MessageBuilder.createCustomMessage(userId, SessionTypeEnum.Team, "[红包]", attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        EventBus.getDefault().post(new SendMessageEvent(message));
    }
}
