/*
 * Binds an Alipay withdrawal account from a holder name and an account string typed by the user. A
 * tap on the bind button trims both inputs, rejects empty ones, and checks the account against a
 * mobile-number or email pattern before BindAlipay sends a JSON request. The reply is handled on
 * the main thread. On success a short-lived dialog is shown, then a PayAccount event is posted on
 * the default EventBus and the activity finishes. On a refused, malformed or failed reply a
 * failure dialog is shown instead.
 */
package cn.com.sysato.libcommon.money;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.money.PayAccount;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.DialogUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/***
 * 绑定支付宝账号
 */
public class BindAlipayActivity extends BaseActivity {

    /**
     * These views are looked up in initView and are null until then; the click listener reads the
     * two edit fields on every tap.
     */
    EditText account_name_edt;
    EditText account_account_edt;
    TextView tixian_bind_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle("绑定支付宝账号");
        account_name_edt = (EditText) findViewById(R.id.account_name_edt);
        account_account_edt = (EditText) findViewById(R.id.account_account_edt);
        tixian_bind_tv = (TextView) findViewById(R.id.tixian_bind_tv);

        tixian_bind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_name = account_name_edt.getText().toString().trim();
                String account = account_account_edt.getText().toString().trim();
                // A field that is empty after trimming only shows a toast, so no request is sent
                // and ValidateAlipayAccount never receives an empty string.
                if ("".equals(account_name) || "".equals(account) || account_name == null || account == null) {
                    Utils.showToast(BindAlipayActivity.this, "开户人姓名和账号不能为空", Toast.LENGTH_SHORT);
                } else {
                    if (ValidateAlipayAccount(account)) {
                        BindAlipay(account_name, account);
                    } else {
                        Utils.showToast(BindAlipayActivity.this, "请输入正确的支付宝帐号", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }


    @Override
    public boolean isTranslucent() {
        return true;
    }


    /**
     * 验证手机号或者邮箱
     */
    public boolean ValidateAlipayAccount(String mobilephone) {
        // An optional leading 0, then a listed two-digit prefix, one more digit and eight digits.
        // For example, "13812345678" matches as "13" + "8" + "12345678", while "15412345678" fails
        // because 4 is not allowed after 15.
        String mobilephoneReg = "0?(13[0-9]|15[012356789]|16[012356789]|19[012356789]|18[0123456789]|14[0123456789]|17[0123456789])[0-9]{8}";
        String emailReg = "([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+";
        Pattern mobilephonePattern = Pattern.compile(mobilephoneReg);
        Matcher mobilephoneMatcher = mobilephonePattern.matcher(mobilephone);
        Pattern emailPattern = Pattern.compile(emailReg);
        Matcher emailMatcher = emailPattern.matcher(mobilephone);
        // matches() must cover the whole string, so trailing extra characters fail; passing either
        // pattern is enough.
        return mobilephoneMatcher.matches() || emailMatcher.matches();
    }

    private void BindAlipay(String account_name, String account) {
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", account_name);
            jsonObject.put("payType", 1);
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Results are observed on the main thread so that the dialogs created in the callbacks run
        // on the UI thread.
        CommonNetapi.AddAlipayAccounts(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest", "BindAlipay=s=>" + s);
                    try {
                        JSONObject resulto = new JSONObject(s);
                        // A missing "result" or "withdrawAccount" key throws JSONException, which
                        // lands in the catch and shows the failure dialog.
                        boolean result = resulto.getBoolean("result");
                        resulto.getString("message");
                        if (result) {
                            String id = resulto.getString("withdrawAccount");
                            ShowBindSuccessDialog(id, account_name, account);
                        } else {
                            // A false result is reported to the user as the account being already
                            // bound.
                            DialogUtils.ShowSuccessFailDialog(this, "账号已绑定", false, "bind");
                        }
                    } catch (JSONException e) {
                        DialogUtils.ShowSuccessFailDialog(this, "绑定失败", false, "bind");
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Network or stream errors show the same failure dialog as an unparsable
                    // reply.
                    DialogUtils.ShowSuccessFailDialog(this, "绑定失败", false, "bind");
                    throwable.printStackTrace();
                    LogUtil.d("xyutesttt", "BindAlipay=s=>" + throwable.getMessage());
                });

    }

    private void ShowBindSuccessDialog(String id, String account_name, String account) {
        View view = getLayoutInflater().inflate(R.layout.dialog_bind, null);
        final Dialog dialog = new Dialog(this, R.style.normaldialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView bindtiptv = (TextView) view.findViewById(R.id.dialog_bind_tip_tv);
        bindtiptv.setText("绑定成功");
        dialog.show();
        // The background thread waits 500 ms so the success text stays visible. It then dismisses
        // the dialog, posts the new account with payType 1 (matching the request), and finishes.
        // If the sleep is interrupted, all three steps are skipped and the screen stays open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    dialog.dismiss();
                    EventBus.getDefault().post(new PayAccount(id, account_name, account, 1));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
