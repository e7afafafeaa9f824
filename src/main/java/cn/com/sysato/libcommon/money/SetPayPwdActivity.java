/*
 * Runs a six-digit payment password screen as a small state machine keyed by the integer type
 * extra, where each completed entry in the PswInputView advances or rewinds that state. Type 0
 * checks the old password with the server and, on success, relaunches this activity with type 1
 * and the old password as an extra, then closes itself. Types 1, 3 and 5 take a first entry and
 * move to 2, 4 and 6, which take a confirmation; CheckMewPayPwd either submits a matching pair
 * through SetPayPwd or drops back one step. On a successful save the shared preference
 * havePassword is set to the string true and the screen finishes.
 */
package cn.com.sysato.libcommon.money;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.net.CommonNetapi;
import cn.com.sysato.libcommon.util.ForgetPswUtil;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NormalDialog;
import cn.com.sysato.libcommon.view.PswInputView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class SetPayPwdActivity extends BaseActivity {
    /**
     * Digit entry view whose InputCallBack drives every state change; ShowIm and HindeIm are
     * called on it when the screen opens, closes or shows a dialog.
     */
    private PswInputView set_paypwd_psw;
    /**
     * Current step, read from the intent extra with default 0 and then rewritten by the callback
     * and CheckMewPayPwd; steps run from 0 to 6, and any other value sets no hint and ignores
     * input.
     */
    private int type;
    /**
     * First entry of a new password and its confirmation; both are overwritten on each pass, so a
     * mismatch followed by a new first entry discards the earlier pair.
     */
    String NewPayPwa1, NewPayPwa2;
    private TextView set_paypwd_hint_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpaypwd;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        set_paypwd_hint_tv = findViewById(R.id.set_paypwd_hint_tv);
        set_paypwd_psw = findViewById(R.id.set_paypwd_psw);
        type = getIntent().getIntExtra("type", 0);
        // Step 0 prompts for the old password, steps 1, 3 and 5 for a new one, and 2, 4 and 6 for
        // its confirmation.
        if (type == 0) {
            setToolbarTitle("修改支付密码");
            set_paypwd_hint_tv.setText("请输入原六位数字支付密码");
        } else if (type == 1) {
            setToolbarTitle("支付密码设置");
            set_paypwd_hint_tv.setText("请输入新六位数字支付密码");
        } else if (type == 2) {
            setToolbarTitle("支付密码设置");
            set_paypwd_hint_tv.setText("请确认六位数支付密码");
        } else if (type == 3) {
            setToolbarTitle("支付密码设置");
            set_paypwd_hint_tv.setText("请输入新六位数字支付密码");
        } else if (type == 4) {
            setToolbarTitle("支付密码设置");
            set_paypwd_hint_tv.setText("请确认六位数支付密码");
        } else if (type == 5) {
            setToolbarTitle("支付密码设置");
            set_paypwd_hint_tv.setText("请输入六位数支付密码");
        } else if (type == 6) {
            setToolbarTitle("支付密码设置");
            set_paypwd_hint_tv.setText("请确认六位数支付密码");
        }
        set_paypwd_psw.ShowIm();

        // Each branch schedules clearResult 200 ms later, so the branch's own work, such as hint
        // changes and network calls, starts before the view is cleared; the branch itself uses
        // only the result string.
        set_paypwd_psw.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                if (type == 0) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    // The old password is only verified here; this instance keeps type 0, and a
                    // success hands over to a new instance.
                    CheckOldPayPwd(result);
                } else if (type == 1) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    // oldpaypwd is set by CheckOldPayPwd; when it is null or empty, the entry is
                    // cleared and nothing else happens, so the step never advances.
                    String oldpaypwdstr = getIntent().getStringExtra("oldpaypwd");
                    if (!"".equals(oldpaypwdstr) && oldpaypwdstr != null) {
                        // Reusing the old password is rejected: the input is hidden and a dialog
                        // is shown whose button calls ShowIm again, while type stays 1.
                        if (result.equals(oldpaypwdstr)) {
                            set_paypwd_psw.HindeIm();
                            showTipDialog();
                        } else {
                            NewPayPwa1 = result;
                            type = 2;
                            set_paypwd_hint_tv.setText("请确认六位数支付密码");
                        }
                    }
                } else if (type == 2) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    NewPayPwa2 = result;
                    // For example, entries 123456 then 123456 submit the password; 123456 then
                    // 654321 return to type 1 with a mismatch toast.
                    CheckMewPayPwd(NewPayPwa1, NewPayPwa2);
                } else if (type == 3) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    // Type 3 is a first-entry step with no comparison against an old password,
                    // unlike type 1.
                    NewPayPwa1 = result;
                    type = 4;
                    set_paypwd_hint_tv.setText("请确认六位数支付密码");
                } else if (type == 4) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    NewPayPwa2 = result;
                    CheckMewPayPwd(NewPayPwa1, NewPayPwa2);
                } else if (type == 5) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    NewPayPwa1 = result;
                    type = 6;
                    set_paypwd_hint_tv.setText("请确认六位数支付密码");
                } else if (type == 6) {
                    set_paypwd_psw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            set_paypwd_psw.clearResult();
                        }
                    }, 200);
                    NewPayPwa2 = result;
                    CheckMewPayPwd(NewPayPwa1, NewPayPwa2);
                }
            }
        });
    }

    private void CheckOldPayPwd(String result) {
        // The reply is parsed as JSON with boolean result and validate; result false shows its
        // message, validate false hands the reply to ForgetPswUtil, and a parse error or failed
        // call shows an old password error toast.
        CommonNetapi.CheckPayPwd(result)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    LogUtil.d("xyutest", "CheckOldPayPwd=s=>" + s);
                    try {
                        JSONObject info = new JSONObject(s);
                        if (info.getBoolean("result")) {
                            if (info.getBoolean("validate")) {
                                Intent intent = new Intent();
                                intent.setClass(SetPayPwdActivity.this,
                                        SetPayPwdActivity.class);
                                intent.putExtra("type", 1);
                                // The verified old password is passed on so the next step can
                                // reject an identical new one.
                                intent.putExtra("oldpaypwd", result);
                                startActivity(intent);
                                set_paypwd_psw.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        set_paypwd_psw.HindeIm();
                                    }
                                });
                                // Inside the lambda this is the activity, so the old-password step
                                // closes after the new step is started.
                                this.finish();
                            } else {
                                ForgetPswUtil forgetPswUtil = new ForgetPswUtil();
                                forgetPswUtil.forgetPsw(SetPayPwdActivity.this,
                                        set_paypwd_psw, null,
                                        info);
                            }
                        } else {
                            Toast.makeText(SetPayPwdActivity.this, info.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showToast(this, "原密码错误", Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Utils.showToast(this, "原密码错误", Toast.LENGTH_SHORT);
                });
    }

    // 弹窗提示密码一致
    private void showTipDialog() {

        // Inflated without a parent and given full width and wrapped height; outside touches do
        // not cancel it, and its button restores the input through ShowIm after dismissing.
        View view = this.getLayoutInflater().inflate(R.layout.loayout_dialog_toast, null);
        final Dialog dialog = new Dialog(SetPayPwdActivity.this, R.style.normaldialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView toast_content_tv = (TextView) view.findViewById(R.id.toast_content_tv);
        TextView toast_sure_tv = view.findViewById(R.id.toast_sure_tv);

        toast_content_tv.setText("新老密码一致，请重新输入");
        toast_sure_tv.setText("确定");
        toast_sure_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                set_paypwd_psw.ShowIm();
            }
        });
        dialog.show();
    }

    /**
     * The parameters shadow the fields of the same names, and the comparison uses the values
     * passed in; type decides which first-entry step a mismatch returns to, 4 to 3, 2 to 1 and 6
     * to 5.
     */
    private void CheckMewPayPwd(String NewPayPwa1, String NewPayPwa2) {
        if (NewPayPwa1.equals(NewPayPwa2)) {
            SetPayPwd(NewPayPwa2);
        } else {
            //和初始不一致
            if (type == 4) {
                set_paypwd_hint_tv.setText("请输入新六位数字支付密码");
                type = 3;
                Utils.showToast(this, "密码不一致", Toast.LENGTH_SHORT);
            } else if (type == 2) {
                set_paypwd_hint_tv.setText("请输入新六位数字支付密码");
                type = 1;
                Utils.showToast(this, "密码不一致", Toast.LENGTH_SHORT);
            } else if (type == 6) {
                set_paypwd_hint_tv.setText("请输入六位数支付密码");
                type = 5;
                Utils.showToast(this, "密码不一致", Toast.LENGTH_SHORT);
            }
        }
    }

    private void SetPayPwd(String result) {
        // showDialog is matched by dismissDialog at the start of both subscriber handlers.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is a JSON object with the single key payPassword holding the
            // confirmed entry.
            jsonObject.put("payPassword", result);
            CommonNetapi.SetPayPwd(jsonObject)
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        dismissDialog();
                        LogUtil.d("xyutest", "SetPayPwd=s=>" + s);
                        try {
                            JSONObject info = new JSONObject(s);
                            if (info.getBoolean("result")) {
                                set_paypwd_psw.HindeIm();

                                // havePassword marks that a password exists; only the first
                                // successful save sets it, and only then does type 6 open
                                // SetPayEncryptedActivity. Types 2 and 4 toast success either way,
                                // and each successful branch finishes this screen.
                                if (!"true".equals(SharedPreferencesUtils.getString("havePassword"))) {
                                    SharedPreferencesUtils.putString("havePassword", "true");
                                    if (type == 6) {
                                        Intent intent = new Intent();
                                        intent.setClass(this,
                                                SetPayEncryptedActivity.class);
                                        startActivity(intent);
                                    } else if (type == 2) {
                                        Utils.showToast(SetPayPwdActivity.this, "密码设置成功",
                                                Toast.LENGTH_SHORT);
                                    } else if (type == 4) {
                                        Utils.showToast(SetPayPwdActivity.this, "密码设置成功",
                                                Toast.LENGTH_SHORT);
                                    }
                                    // HindeIm is called directly above and again through post,
                                    // which runs it later from the view's message queue.
                                    set_paypwd_psw.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            set_paypwd_psw.HindeIm();
                                        }
                                    });
                                    this.finish();
                                } else {
                                    if (type == 2) {
                                        Utils.showToast(SetPayPwdActivity.this, "密码设置成功",
                                                Toast.LENGTH_SHORT);
                                    } else if (type == 4) {
                                        Utils.showToast(SetPayPwdActivity.this, "密码设置成功",
                                                Toast.LENGTH_SHORT);
                                    }
                                    set_paypwd_psw.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            set_paypwd_psw.HindeIm();
                                        }
                                    });
                                    this.finish();
                                }
                            } else {
                                Toast.makeText(SetPayPwdActivity.this, info.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed still sets havePassword, while the
                            // screen stays open with no toast.
                            if (!"true".equals(SharedPreferencesUtils.getString("havePassword"))) {
                                SharedPreferencesUtils.putString("havePassword", "true");
                            }
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        // A failed call leaves type and NewPayPwa1 unchanged, so the next entry is
                        // taken as the confirmation again.
                        dismissDialog();
                        throwable.printStackTrace();
                        Utils.showToast(SetPayPwdActivity.this, "密码设置失败", Toast.LENGTH_SHORT);
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so all key events stop here; back opens a confirmation dialog
        // instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
        }
        return true;
    }

    private void Back() {
        // Confirming hides the input and finishes; cancelling only dismisses, leaving type and any
        // first entry as they were.
        NormalDialog.Builder builder = new NormalDialog.Builder(
                SetPayPwdActivity.this, false, "center");
        builder.setTitle("");
        builder.setMessage("是否放弃修改密码");
        builder.setRight_color("#41a3eb");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                set_paypwd_psw.post(new Runnable() {

                    @Override
                    public void run() {
                        set_paypwd_psw.HindeIm();
                    }
                });
                finish();
            }
        });
        builder.setLeft_color("#41a3eb");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void DragFinsh() {
        // Hides the input before finishing, as the other exit paths in this screen do.
        set_paypwd_psw.HindeIm();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must be 11; any other pair is ignored.
        if (requestCode == 11 && resultCode == 11) {
            set_paypwd_psw.HindeIm();
            finish();
        }
    }
}
