/*
 * A screen for sending money from the user's wallet to another user. It shows the recipient's name
 * and avatar, from the local contact database or else from the server. It also loads the wallet
 * balance and checks that a payment password exists. Entering a non-zero amount enables the
 * transfer button, which opens a popup for the payment password. The password goes to
 * CheckOldPayPwd, then sendTransFer, then sendMessage, which closes the screen. A loading dialog
 * is shown before each request and dismissed on every outcome of the callbacks.
 */
package cn.com.sysato.app.main.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import cn.com.sysato.libcommon.bean.UserInfoDetail;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.money.SetPayPwdActivity;
import cn.com.sysato.libcommon.money.moneyutils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.ForgetPswUtil;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.PswInputView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Opened through ARouter with this path. Callers must pass the recipient id as the "userId" string
 * extra.
 */
@Route(path = "/main/transfertouser")
public class TransferToUserActivity extends BaseActivity {

    private LinearLayout linearlayout;
    /**
     * The amount field. Its text is parsed to a double in three places: the enable check, the
     * transfer click and the request body.
     */
    private EditText num_text;
    private PswInputView modify_paypwd_psw;
    private Button transfer_btn;
    /**
     * Anchor view used to center the payment popup.
     */
    private LinearLayout linearLayout;
    private ImageView iv_userhead;
    private TextView username;
    /**
     * Recipient as cached in the local contact table, or null when it is not stored there.
     */
    private EaseUser easeUser;
    /**
     * Raw id from the intent. The "yomo_online_" prefix is stripped only for lookups; the transfer
     * body sends the id unchanged.
     */
    private String userId;
    /**
     * Balance as a string, set only by initDatas, from the server or from the locally stored
     * wallet. The transfer click parses it to compare against the amount.
     */
    private String funds;
    private TextView dialog_num_text;
    private ImageView cancel;
    /**
     * Full-screen focusable popup that holds the amount label and the password input. It is built
     * once in initView and reused for every attempt.
     */
    private PopupWindow popupWindow;
    private Button pay_btn;
    /**
     * Whether the wallet already has a payment password. When false, initDatas opens the
     * set-password dialog.
     */
    private boolean havePassword;

    @Override
    protected int getLayoutId() {
        return R.layout.transfer_user_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        findViewById(R.id.left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading dialog for the wallet request started by initDatas below; that request's
        // callbacks dismiss it.
        showDialog();
        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
        username = (TextView) findViewById(R.id.username);
        num_text = (EditText) findViewById(R.id.num_text);
        transfer_btn = (Button) findViewById(R.id.transfer_btn);
        linearLayout = (LinearLayout) findViewById(R.id.view);
        moneyutils.setPricePoint(num_text);
        // The extra is needed here because the next lines call replace on it.
        userId = getIntent().getStringExtra("userId");
        initDatas();
        // For example, "yomo_online_42" is looked up as "42".
        easeUser = YomoDBManager.getInstance().quaryContact(new String[]{userId.replace("yomo_online_", "")});
        if (null != easeUser) {
            // A non-empty remark name wins over the nickname.
            username.setText(TextUtils.isEmpty(easeUser.getRemarkName()) ? easeUser.getNickname() : easeUser.getRemarkName());
            RequestOptions myOptions = new RequestOptions()
                    .error(R.mipmap.default_user)
                    .transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 3)));
            // The stored avatar path is appended to the media base address. Failed loads show the
            // default avatar, and the image is drawn with rounded corners.
            Glide.with(this).load("https://media-store.example/" + easeUser.getAvatar()).apply(myOptions).into(iv_userhead);

        } else {
            // Contact not cached locally, load it from the server
            HttpNetUtils.getUserById(userId.replace("yomo_online_", "")).doOnSubscribe(() -> {
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {

                        // Name and avatar are applied only when the response has "result" true;
                        // otherwise the views keep their layout defaults.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optBoolean gives false for a missing key, so getBoolean runs only
                            // when the key exists and cannot throw.
                            if (jsonObject.optBoolean("result") && jsonObject.getBoolean("result")) {
                                Gson gson = new Gson();
                                UserInfoDetail userDetil = gson.fromJson(s, UserInfoDetail.class);
                                username.setText(userDetil.getUser().getUserName());
                                RequestOptions myOptions = new RequestOptions()
                                        .placeholder(R.mipmap.default_user)
                                        .error(R.mipmap.default_user)
                                        .transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 3)))
                                        .fitCenter();
                                Glide.with(this)
                                        .load("https://media-store.example/" + userDetil.getUser().getAvatarOssUrl())
                                        .apply(myOptions)
                                        .into(iv_userhead);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
        // Content of the payment popup: the amount label, the password input, a cancel icon and a
        // pay button.
        View view = View.inflate(this, R.layout.pay_red_layout, null);
        dialog_num_text = (TextView) view.findViewById(R.id.dialog_num_text);
        TabLayout tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        View layout_tab_two = View.inflate(this, R.layout.red_layout_tab2, null);
        View layout_tab = View.inflate(this, R.layout.red_layout_tab, null);
        // Only the tab wrapping red_layout_tab2 is added to the TabLayout.
        TabLayout.Tab payTag = tablayout.newTab().setCustomView(layout_tab_two);
        tablayout.newTab().setCustomView(layout_tab);
        tablayout.addTab(payTag);

        cancel = (ImageView) view.findViewById(R.id.cancel);
        modify_paypwd_psw = (PswInputView) view.findViewById(R.id.modify_paypwd_psw);
        cancel.setOnClickListener(v -> popupWindow.dismiss());
        // The popup takes focus so the password field can get keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the PopupWindow can handle outside touches and the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        moneyutils.setPricePoint(num_text);

        // The button stays disabled until the watcher sees a non-zero amount.
        transfer_btn.setEnabled(false);
        pay_btn = (Button) view.findViewById(R.id.pay_btn);
        pay_btn.setVisibility(View.GONE);
        num_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text disables the button. "0" or "0.00" parse to 0 and also disable it,
                // while "12.5" enables it.
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(num_text.getText().toString().trim())) {
                    transfer_btn.setEnabled(false);
                } else {
                    if (0 == Double.parseDouble(num_text.getText().toString().trim())) {
                        transfer_btn.setEnabled(false);
                    } else {
                        transfer_btn.setEnabled(true);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Selecting a tab shows the password input and keeps the pay button hidden.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                modify_paypwd_psw.setVisibility(View.VISIBLE);
                pay_btn.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        transfer_btn.setOnClickListener(v -> {
            // Example: with funds "100.00", an input of "150" shows the low-balance toast, while
            // "80" opens the popup.
            if (Double.parseDouble(num_text.getText().toString().trim()) > Double.parseDouble(funds)) {
                Utils.showToast(TransferToUserActivity.this, "余额不足...", Toast.LENGTH_SHORT);
            } else {
                // The label uses the double's string form, so an input of "80" shows as "￥ 80.0".
                dialog_num_text.setText("￥ " + Double.parseDouble(num_text.getText().toString().trim()));
                popupWindow.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
            }
        });

        modify_paypwd_psw.setInputCallBack(new PswInputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                // The popup is closed and the input cleared at once, while the password check runs
                // in the background behind the loading dialog.
                showDialog();
                CheckOldPayPwd(result);
                modify_paypwd_psw.clearResult();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends the entered password to the server for checking. "result" false shows the server's
     * message. "validate" false hands the input view and the response to ForgetPswUtil. Only when
     * both are true does it call sendTransFer, leaving the dialog up until that request answers.
     * Every other path, including parse and network errors, dismisses the dialog.
     */
    private void CheckOldPayPwd(String s) {

        CommonNetapi.CheckPayPwd(s).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtil.i("devlog", "CheckOldPayPwd=s=>" + result);
                    JSONObject object;
                    try {
                        object = new JSONObject(result);
                        if (object.getBoolean("result")) {
                            if (object.getBoolean("validate")) {
                                sendTransFer();
                            } else {
                                dismissDialog();
                                ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                                forgetPswUtil.forgetPsw(this, modify_paypwd_psw, null, object);
                            }
                        } else {
                            dismissDialog();
                            Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        dismissDialog();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }

    /**
     * Builds the request from the raw userId and the amount re-read from num_text at this moment.
     * A "result" of true passes the three order ids from the response to sendMessage. A false
     * result, a malformed response or a network error shows the failure toast instead.
     */
    private void sendTransFer() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("funds", Double.parseDouble(num_text.getText().toString().trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonNetapi.transferMoney(jsonObject).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Dismissed first, so every successful response clears the loading dialog
                    // before branching.
                    dismissDialog();
                    LogUtil.d("devlog", "转账" + s);
                    try {
                        JSONObject jsonObject1 = new JSONObject(s);
                        if (jsonObject1.getBoolean("result")) {
                            sendMessage(jsonObject1.getString("orderId"), jsonObject1.getString("outTradeNo"), jsonObject1.getString("payOrderId"));
                        } else {
                            Utils.showToast(this, "转账失败...", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        dismissDialog();
                        Utils.showToast(this, "转账失败...", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }, throwable -> {
                    dismissDialog();
                    Utils.showToast(this, "转账失败...", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    /**
     * Prompts the user to set a payment password. Tapping the link opens SetPayPwdActivity with
     * type 5 and dismisses the dialog. The dismiss listener finishes this screen on any dismissal,
     * including the link tap and a touch outside, so the transfer page closes whenever this prompt
     * closes.
     */
    private void ShowSetPwdDialog() {
        View view = getLayoutInflater().inflate(cn.com.sysato.lib.common.R.layout.dialog_set_paypwd, null);
        Dialog SetpwdDialog = new Dialog(this, cn.com.sysato.lib.common.R.style.normaldialog_style);
        SetpwdDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SetpwdDialog.setCanceledOnTouchOutside(true);
        TextView dialog_goset_tv = (TextView) view.findViewById(cn.com.sysato.lib.common.R.id.dialog_goset_tv);
        dialog_goset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TransferToUserActivity.this, SetPayPwdActivity.class);
                // SetPayPwdActivity reads type 5 to choose its mode.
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


    /**
     * Loads the wallet. funds comes from "userWallet" when present. In every other case it falls
     * back to the locally stored wallet: result false, no "userWallet", bad JSON or a network
     * error. havePassword is updated only when "userWallet" is present.
     */
    private void initDatas() {
        CommonNetapi.getDibs()
                .doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Closes the loading dialog opened in initView.
                    dismissDialog();

                    LogUtil.i("devlog", s);

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getBoolean("result")) {
                            if (null != jsonObject.optJSONObject("userWallet")) {
                                JSONObject userWallet = jsonObject.getJSONObject("userWallet");
                                funds = userWallet.getString("funds");
                                // getBoolean throws when the key is missing, and the catch below
                                // then takes funds from local storage, replacing the value read
                                // just before.
                                havePassword = userWallet.getBoolean("havePassword");
                                if (!havePassword) {
                                    ShowSetPwdDialog();
                                }
                            } else {
                                // Fall back to the locally stored wallet balance
                                funds = CurrentUserSharePrefence.getUserWallet(TransferToUserActivity.this).getFunds();
                            }

                        } else {
                            funds = CurrentUserSharePrefence.getUserWallet(TransferToUserActivity.this).getFunds();
                        }

                    } catch (JSONException e) {
                        funds = CurrentUserSharePrefence.getUserWallet(TransferToUserActivity.this).getFunds();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    funds = CurrentUserSharePrefence.getUserWallet(TransferToUserActivity.this).getFunds();
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }

    /**
     * The three order ids are accepted but not used; the method only closes the screen after a
     * successful transfer.
     */
    private void sendMessage(String orderId, String outTradeNo, String payOrderId) {

        finish();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
