/*
 * Lets a user withdraw wallet change to an account typed on screen. On start the screen loads the
 * current balance from the server, and a button opens a password dialog. Confirming that dialog
 * checks the form fields against the loaded balance, then posts a withdrawal request. Both network
 * replies are handled on the main thread, where Gson turns the JSON into a bean whose result flag
 * picks the branch. The balance field written by the wallet fetch is the only state the checks
 * read back, so the balance check relies on that fetch having finished.
 */
package cn.com.sysato.libcommon.money;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.BaseBean;
import cn.com.sysato.libcommon.bean.money.Wallet;
import cn.com.sysato.libcommon.dialog.InputPwdDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class WithdrawCashActivity extends BaseActivity {
    private static final String TAG = "WithdrawCashActivity";
    private Button mBtn;
    /**
     * Balance from the last successful wallet fetch. It stays 0.0 until then, and since the
     * minimum is 1, every amount is refused as exceeding the balance.
     */
    private double mChange;
    private EditText mEditAliAccount;
    private EditText mEditAliName;
    private EditText mEditRMBNum;
    private ImageView mImgBack;
    /**
     * Created once in initView and reused. Its confirm listener is where the withdrawal flow
     * starts, and a successful withdrawal dismisses it.
     */
    private InputPwdDialog mInputPwdDialog;

    public WithdrawCashActivity() {
    }

    protected int getLayoutId() {
        return R.layout.activity_withdraw_cash;
    }

    protected void initView() {
        this.mEditAliAccount = (EditText) this.rootView.findViewById(R.id.edit_ali_account);
        this.mEditAliName = (EditText) this.rootView.findViewById(R.id.edit_ali_name);
        this.mEditRMBNum = (EditText) this.rootView.findViewById(R.id.edit_rmb_num);
        this.mBtn = (Button) this.rootView.findViewById(R.id.btn_withdraw_cash);
        this.mImgBack = (ImageView) this.rootView.findViewById(R.id.img_back);
        this.mInputPwdDialog = new InputPwdDialog();
        // Listeners are attached before the balance request starts, so the button responds even
        // before the balance has arrived.
        this.initListener();
        this.getChange();
    }

    private void initListener() {
        this.mImgBack.setOnClickListener(v -> WithdrawCashActivity.this.finish());
        this.mEditRMBNum.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The button only opens the password dialog; all field checks run later, when the dialog
        // reports a confirmed password.
        this.mBtn.setOnClickListener(v -> WithdrawCashActivity.this.mInputPwdDialog.show(WithdrawCashActivity.this.getFragmentManager(), "InputPwdDialog"));
        this.mInputPwdDialog.setOnInputPwdConfirmListener(new InputPwdDialog.OnInputPwdConfirmListener() {
            public void onInputPwdConfirmListener(String password) {
                String aliAccount = WithdrawCashActivity.this.mEditAliAccount.getText().toString().trim();
                String aliName = WithdrawCashActivity.this.mEditAliName.getText().toString().trim();
                String money = WithdrawCashActivity.this.mEditRMBNum.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with a toast: account,
                // name, amount present, amount parseable, amount at least 1, amount within
                // balance, then password non-empty.
                if (TextUtils.isEmpty(aliAccount)) {
                    Toast.makeText(YoMoApplication.mNowContext, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(aliName)) {
                    Toast.makeText(YoMoApplication.mNowContext, "身份信息不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(money)) {
                    Toast.makeText(YoMoApplication.mNowContext, "提现金额不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    double moneyInt;
                    try {
                        moneyInt = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        Toast.makeText(YoMoApplication.mNowContext, "提现金额格式有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, "0.5" parses but is below 1, while "12.5" against a balance of
                    // 10.0 passes this check but fails the next.
                    if (moneyInt < 1.0D) {
                        Toast.makeText(YoMoApplication.mNowContext, "提现金额不能小于1", Toast.LENGTH_SHORT).show();
                    } else if (moneyInt > WithdrawCashActivity.this.mChange) {
                        Toast.makeText(YoMoApplication.mNowContext, "对不起，您的零钱余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // The server checks the entered login password
                        if (TextUtils.isEmpty(password)) {
                            Toast.makeText(YoMoApplication.mNowContext, "登录密码不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            WithdrawCashActivity.this.withdrawCash(aliAccount, aliName, moneyInt, password);
                        }

                    }
                }
            }
        });
    }

    public boolean isSwpeBack() {
        return false;
    }

    public boolean isTranslucent() {
        return true;
    }

    /**
     * The amount is sent as a JSON number under funds, together with account, real name and
     * password.
     */
    private void withdrawCash(String aliAccount, String aliName, double money, String loginPassword) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("funds", money);
            jsonObject.put("account", aliAccount);
            jsonObject.put("realName", aliName);
            jsonObject.put("password", loginPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // doOnSubscribe shows the progress dialog as soon as the request is subscribed, and each
        // outcome below dismisses it.
        HttpNetUtils.withdrawCash(jsonObject).doOnSubscribe(() -> {
            WithdrawCashActivity.this.showDialog();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            LogUtils.json(json);
            Gson gson = new Gson();
            BaseBean baseBean = gson.fromJson(json, BaseBean.class);
            // On success both dialogs close, the server message is shown and the activity
            // finishes. On failure only the progress dialog closes, so the password dialog stays
            // open for another attempt.
            if (baseBean.isResult()) {
                WithdrawCashActivity.this.dismissDialog();
                WithdrawCashActivity.this.mInputPwdDialog.dismiss();
                Toast.makeText(YoMoApplication.mNowContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                WithdrawCashActivity.this.finish();
            } else {
                WithdrawCashActivity.this.dismissDialog();
                Toast.makeText(YoMoApplication.mNowContext, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }, throwable -> {
            WithdrawCashActivity.this.dismissDialog();
            Toast.makeText(YoMoApplication.mNowContext, "提现失败", Toast.LENGTH_SHORT).show();
            throwable.printStackTrace();
        });
    }

    /**
     * The reply is observed on the main thread, and its funds value becomes the balance used by
     * the withdrawal checks. A false result flag leaves the previous balance unchanged.
     */
    private void getChange() {
        CommonNetapi.getDibs().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            LogUtils.json(json);
            Gson gson = new Gson();
            Wallet wallet = gson.fromJson(json, Wallet.class);
            if (wallet.isResult()) {
                double serverChange = wallet.getUserWallet().getFunds();
                SharedPreferencesUtils.getString("funds");
                this.mChange = serverChange;
            }

        }, throwable -> {
            // A failed fetch only shows a toast, so the balance keeps its previous value, which is
            // 0.0 if no fetch has succeeded.
            Toast.makeText(YoMoApplication.mNowContext, "获取零钱失败", Toast.LENGTH_SHORT).show();
            throwable.printStackTrace();
        });
    }
}
